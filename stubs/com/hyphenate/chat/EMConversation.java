/*
 * Stand-in for the Hyphenate chat SDK and its server: one account's one-to-one conversation with
 * another user. It keeps the whole history (the SDK's local database) and, as the SDK does, holds only
 * the newest part of it "in memory" (getAllMessages); loadMoreMsgFromDB adds older pages to that part.
 * After a login only the latest message is in memory.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {

    public enum EMConversationType {
        Chat
    }

    /** The whole history, oldest first. */
    private final List<EMMessage> messages = new ArrayList<>();
    /** Index in messages of the oldest message in memory: memory is messages[loadedFrom, size). */
    private int loadedFrom;

    EMConversation() {
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<>(messages.subList(loadedFrom, messages.size()));
    }

    public synchronized int getAllMsgCount() {
        return messages.size();
    }

    /**
     * Loads up to pageSize messages older than startMsgId into memory and returns them, oldest first.
     * A null, empty or unknown startMsgId means older than the oldest message in memory.
     */
    public synchronized List<EMMessage> loadMoreMsgFromDB(String startMsgId, int pageSize) {
        int end = indexOf(startMsgId);
        if (end < 0) {
            end = loadedFrom;
        }
        int begin = Math.max(0, end - pageSize);
        List<EMMessage> page = new ArrayList<>(messages.subList(begin, end));
        loadedFrom = Math.min(loadedFrom, begin);
        return page;
    }

    public synchronized EMMessage getMessage(String msgId) {
        int index = indexOf(msgId);
        return index < 0 ? null : messages.get(index);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized EMMessage getLatestMessageFromOthers() {
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (messages.get(i).direct() == EMMessage.Direct.RECEIVE) {
                return messages.get(i);
            }
        }
        return null;
    }

    public synchronized int getUnreadMsgCount() {
        int count = 0;
        for (EMMessage message : messages) {
            if (message.isUnread()) {
                count++;
            }
        }
        return count;
    }

    public synchronized void markAllMessagesAsRead() {
        for (EMMessage message : messages) {
            message.setUnread(false);
        }
    }

    public synchronized void markMessageAsRead(String msgId) {
        int index = indexOf(msgId);
        if (index >= 0) {
            messages.get(index).setUnread(false);
        }
    }

    /**
     * Appends a message unless one with its id is already there (a resent message). Returns whether
     * it was added.
     */
    synchronized boolean addMessage(EMMessage message) {
        if (indexOf(message.getMsgId()) >= 0) {
            return false;
        }
        messages.add(message);
        return true;
    }

    synchronized EMMessage findMessage(String msgId) {
        int index = indexOf(msgId);
        return index >= 0 ? messages.get(index) : null;
    }

    /**
     * Leaves only the latest message in memory, as after a fresh login.
     */
    synchronized void keepLatestInMemory() {
        loadedFrom = Math.max(0, messages.size() - 1);
    }

    private int indexOf(String msgId) {
        if (msgId == null) {
            return -1;
        }
        for (int i = messages.size() - 1; i >= 0; i--) {
            if (msgId.equals(messages.get(i).getMsgId())) {
                return i;
            }
        }
        return -1;
    }
}
