/*
 * Event carrying a single boolean attention state, set once through the constructor and read with
 * isAttentionFlag.
 */
package com.bellalor.recruitment.event;

/**
 * 详情页关注状态改变
 */
public class UpdateStateEvent {

    private boolean attentionFlag;

    public UpdateStateEvent(boolean attentionFlag) {
        this.attentionFlag = attentionFlag;
    }

    public boolean isAttentionFlag() {
        return attentionFlag;
    }
}
