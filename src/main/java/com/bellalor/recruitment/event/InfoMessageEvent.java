/*
 * Event carrying one Hyphenate EMMessage, fixed at construction since no setter exists.
 */
package com.bellalor.recruitment.event;

import com.hyphenate.chat.EMMessage;

/**
 * 收到的聊天消息（索要视频简历）
 */
public class InfoMessageEvent {

    private EMMessage emMessage;

    public InfoMessageEvent(EMMessage emMessage) {
        this.emMessage = emMessage;
    }

    public EMMessage getEmMessage() {
        return emMessage;
    }
}
