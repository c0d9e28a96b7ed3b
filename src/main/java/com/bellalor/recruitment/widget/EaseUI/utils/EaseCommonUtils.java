/*
 * Helpers for the chat UI: they map a chat type to a Hyphenate conversation type, check whether
 * external storage is mounted, and turn a message into a one-line preview string for lists, with
 * the labels read from the given Context's localized resources.
 */
package com.bellalor.recruitment.widget.EaseUI.utils;

import android.content.Context;
import android.os.Environment;

import com.bellalor.recruitment.R;
import com.bellalor.recruitment.constant.SysConfig;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

public class EaseCommonUtils {

    /**
     * 聊天类型换成会话类型。应用里只有单聊（chatType 1），所以都是 Chat。
     */
    public static EMConversation.EMConversationType getConversationType(int chatType) {
        return EMConversation.EMConversationType.Chat;
    }

    /**
     * 外部存储是否可用
     */
    public static boolean isSdcardExist() {
        // Storage counts as available only when its state string equals the mounted constant;
        // read-only or removed media give false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 消息的一行摘要：文字消息是文字（换行换成空格），视频简历、图片、视频是 [视频简历]、[图片]、[视频]，其它是 [消息]
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                // A video résumé is sent as a text message marked with a boolean attribute, so the
                // attribute is checked before the body is read; a message without the attribute
                // reads as false.
                if (message.getBooleanAttribute(SysConfig.VIDEORESUME, false)) {
                    return context.getString(R.string.ease_digest_video_resume);
                }
                // For example, a text of "hi" and "there" on two lines becomes "hi there".
                return ((EMTextMessageBody) message.getBody()).getMessage().replace('\n', ' ');
            case IMAGE:
                return context.getString(R.string.ease_digest_picture);
            case VIDEO:
                return context.getString(R.string.ease_digest_video);
            default:
                return context.getString(R.string.ease_digest_other);
        }
    }
}
