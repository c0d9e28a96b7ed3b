/*
 * Stand-in for the Hyphenate chat SDK and its server: one chat message, with its content, its
 * extension attributes, its direction and its send status. The sender's message and the copy that
 * the in-process server puts into the receiver's conversation share one msgId.
 */
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Creates send messages stamped with the logged-in user as sender and CREATE status, and holds
 * their content, attributes, direction and status; its Type and ChatType enums hold fewer values
 * than the SDK's, which also has voice, location and file messages and group and chat-room chats.
 */
public class EMMessage {

    public enum Type {
        TXT, IMAGE, VIDEO, CMD
    }

    public enum Direct {
        SEND, RECEIVE
    }

    public enum Status {
        SUCCESS, FAIL, INPROGRESS, CREATE
    }

    public enum ChatType {
        Chat
    }

    private static final AtomicLong NEXT_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    private final String msgId;
    private final Type type;
    private final Direct direct;
    private final long msgTime;
    private final Map<String, Object> attributes = new HashMap<>();
    private volatile String from;
    private volatile String to;
    private volatile EMMessageBody body;
    private volatile Status status;
    private volatile boolean unread;
    private volatile boolean acked;
    private volatile EMCallBack messageStatusCallback;

    private EMMessage(String msgId, Type type, Direct direct, long msgTime) {
        this.msgId = msgId;
        this.type = type;
        this.direct = direct;
        this.msgTime = msgTime;
    }

    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(String.valueOf(NEXT_ID.incrementAndGet()), type, Direct.SEND,
                System.currentTimeMillis());
        message.from = EMClient.getInstance().getCurrentUser();
        message.status = Status.CREATE;
        return message;
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = createSendMessage(Type.TXT);
        message.addBody(new EMTextMessageBody(content));
        message.setTo(to);
        return message;
    }

    /**
     * The file itself is sent whatever sendOriginal says: the in-process server makes no smaller copy.
     */
    public static EMMessage createImageSendMessage(String imagePath, boolean sendOriginal, String to) {
        EMMessage message = createSendMessage(Type.IMAGE);
        message.addBody(new EMImageMessageBody(new File(imagePath)));
        message.setTo(to);
        return message;
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int duration, String to) {
        EMMessage message = createSendMessage(Type.VIDEO);
        message.addBody(new EMVideoMessageBody(videoPath, thumbPath, duration));
        message.setTo(to);
        return message;
    }

    /**
     * The copy that the server puts into the receiver's conversation: same id, content, attributes
     * and time, received and unread (command messages are never counted as unread).
     */
    EMMessage copyForReceiver() {
        EMMessage copy = new EMMessage(msgId, type, Direct.RECEIVE, msgTime);
        copy.from = from;
        copy.to = to;
        copy.body = body;
        synchronized (attributes) {
            copy.attributes.putAll(attributes);
        }
        copy.status = Status.SUCCESS;
        copy.unread = type != Type.CMD;
        return copy;
    }

    public void setAttribute(String key, String value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public void setAttribute(String key, boolean value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    public void setAttribute(String key, int value) {
        synchronized (attributes) {
            attributes.put(key, value);
        }
    }

    /**
     * Throws when the message carries no such attribute.
     */
    public String getStringAttribute(String key) throws HyphenateException {
        synchronized (attributes) {
            if (!attributes.containsKey(key)) {
                throw new HyphenateException("attribute " + key + " not found");
            }
            Object value = attributes.get(key);
            return value == null ? null : value.toString();
        }
    }

    public String getStringAttribute(String key, String defaultValue) {
        synchronized (attributes) {
            Object value = attributes.get(key);
            return value == null ? defaultValue : value.toString();
        }
    }

    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        synchronized (attributes) {
            Object value = attributes.get(key);
            return value instanceof Boolean ? (Boolean) value : defaultValue;
        }
    }

    public int getIntAttribute(String key, int defaultValue) {
        synchronized (attributes) {
            Object value = attributes.get(key);
            return value instanceof Integer ? (Integer) value : defaultValue;
        }
    }

    public void addBody(EMMessageBody body) {
        this.body = body;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public Type getType() {
        return type;
    }

    public String getMsgId() {
        return msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public Direct direct() {
        return direct;
    }

    /**
     * Always one-to-one in this stub, whereas the SDK returns the chat type set on the message,
     * which may be a group or a chat room.
     */
    public ChatType getChatType() {
        return ChatType.Chat;
    }

    public String getFrom() {
        return from;
    }

    void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /**
     * The other party of this one-to-one message, which is also the id of its conversation.
     */
    public String getUserName() {
        return direct == Direct.SEND ? to : from;
    }

    public String conversationId() {
        return getUserName();
    }

    public Status status() {
        return status;
    }

    public void setStatus(Status status) {
        this.status = status;
    }

    public boolean isAcked() {
        return acked;
    }

    void setAcked(boolean acked) {
        this.acked = acked;
    }

    boolean isUnread() {
        return unread;
    }

    void setUnread(boolean unread) {
        this.unread = unread;
    }

    public void setMessageStatusCallback(EMCallBack callback) {
        this.messageStatusCallback = callback;
    }

    EMCallBack getMessageStatusCallback() {
        return messageStatusCallback;
    }
}
