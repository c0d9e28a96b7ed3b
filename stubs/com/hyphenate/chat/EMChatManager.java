/*
 * Stand-in for the Hyphenate chat SDK and its server: the logged-in account's conversations and the
 * sending of messages through the in-process server. A sent message enters the sender's conversation
 * at once (command messages enter none); the server then puts a received copy into the receiver's
 * conversation with the sender and tells the message listeners on its own thread when the receiver is
 * the logged-in account, or keeps it and tells them at the receiver's next login.
 */
package com.hyphenate.chat;

import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {

    private final List<EMMessageListener> messageListeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    public void sendMessage(final EMMessage message) {
        final String from = EMClient.getInstance().getCurrentUser();
        message.setFrom(from);
        message.setStatus(EMMessage.Status.INPROGRESS);
        if (from != null && message.getType() != EMMessage.Type.CMD && message.getTo() != null) {
            EMChatServer.account(from).conversation(message.getTo()).addMessage(message);
        }
        EMChatServer.post(new Runnable() {
            @Override
            public void run() {
                String to = message.getTo();
                // the sender must still be logged in when the server takes the message (a lost connection fails it)
                if (from == null || !from.equals(EMClient.getInstance().getCurrentUser())) {
                    fail(message, EMChatServer.ERROR_USER_NOT_LOGIN, "user is not logged in");
                    return;
                }
                if (TextUtils.isEmpty(to)) {
                    fail(message, EMChatServer.ERROR_INVALID_USER_NAME, "message has no receiver");
                    return;
                }
                if (EMChatServer.isBlocked(from, to)) {
                    fail(message, EMChatServer.ERROR_USER_BLOCKED, "user " + from + " is blocked by " + to);
                    return;
                }
                EMMessage received = message.copyForReceiver();
                boolean isNew = true;
                if (received.getType() != EMMessage.Type.CMD) {
                    isNew = EMChatServer.account(to).conversation(from).addMessage(received);
                }
                message.setStatus(EMMessage.Status.SUCCESS);
                EMCallBack callback = message.getMessageStatusCallback();
                if (callback != null) {
                    callback.onSuccess();
                }
                if (!isNew) {
                    return;
                }
                if (to.equals(EMClient.getInstance().getCurrentUser())) {
                    notifyReceived(Collections.singletonList(received));
                } else {
                    EMChatServer.Account receiver = EMChatServer.account(to);
                    synchronized (receiver.offlineMessages) {
                        receiver.offlineMessages.add(received);
                    }
                }
            }
        });
    }

    private void fail(EMMessage message, int code, String error) {
        message.setStatus(EMMessage.Status.FAIL);
        EMCallBack callback = message.getMessageStatusCallback();
        if (callback != null) {
            callback.onError(code, error);
        }
    }

    /**
     * Runs on the server thread right after a login: tells the listeners what came while the account
     * was logged out.
     */
    void deliverOfflineMessages(EMChatServer.Account account) {
        List<EMMessage> messages;
        synchronized (account.offlineMessages) {
            messages = new ArrayList<>(account.offlineMessages);
            account.offlineMessages.clear();
        }
        if (!messages.isEmpty()) {
            notifyReceived(messages);
        }
    }

    private void notifyReceived(List<EMMessage> messages) {
        List<EMMessage> chatMessages = new ArrayList<>();
        List<EMMessage> cmdMessages = new ArrayList<>();
        for (EMMessage message : messages) {
            if (message.getType() == EMMessage.Type.CMD) {
                cmdMessages.add(message);
            } else {
                chatMessages.add(message);
            }
        }
        for (EMMessageListener listener : messageListeners) {
            if (!chatMessages.isEmpty()) {
                listener.onMessageReceived(chatMessages);
            }
            if (!cmdMessages.isEmpty()) {
                listener.onCmdMessageReceived(cmdMessages);
            }
        }
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!messageListeners.contains(listener)) {
            messageListeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        messageListeners.remove(listener);
    }

    /**
     * Marks a received message as read on both sides and tells the sender's listeners, if the sender
     * is the logged-in account.
     */
    public void ackMessageRead(final String to, final String msgId) throws HyphenateException {
        final String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("user is not logged in");
        }
        EMMessage own = EMChatServer.account(user).conversation(to).findMessage(msgId);
        if (own != null) {
            own.setAcked(true);
        }
        EMChatServer.post(new Runnable() {
            @Override
            public void run() {
                EMMessage sent = EMChatServer.account(to).conversation(user).findMessage(msgId);
                if (sent == null) {
                    return;
                }
                sent.setAcked(true);
                if (to.equals(EMClient.getInstance().getCurrentUser())) {
                    List<EMMessage> read = Collections.singletonList(sent);
                    for (EMMessageListener listener : messageListeners) {
                        listener.onMessageRead(read);
                    }
                }
            }
        });
    }

    /**
     * The logged-in account's conversation with the given user, or null when no account is logged in
     * or when it does not exist and may not be created.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return null;
        }
        EMChatServer.Account account = EMChatServer.account(user);
        if (createIfNotExists) {
            return account.conversation(id);
        }
        return account.conversations.get(id);
    }

    /**
     * The server's history is this account's own store, so fetching it leaves only the conversation
     * to be made.
     */
    public void fetchHistoryMessages(String id, EMConversation.EMConversationType type, int pageSize, String startMsgId)
            throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("user is not logged in");
        }
        EMChatServer.account(user).conversation(id);
    }

    /**
     * The logged-in account's conversations by user name (the live map: lock it while walking it);
     * an empty map when no account is logged in.
     */
    public Map<String, EMConversation> getAllConversations() {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            return Collections.synchronizedMap(new HashMap<String, EMConversation>());
        }
        return EMChatServer.account(user).conversations;
    }

    /**
     * The logged-in account's message with that id, from any of its conversations; null when none.
     */
    public EMMessage getMessage(String msgId) {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.getMessage(msgId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Puts every conversation's latest message in memory.
     */
    public void loadAllConversations() {
        Map<String, EMConversation> conversations = getAllConversations();
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                if (conversation.getAllMessages().isEmpty()) {
                    conversation.keepLatestInMemory();
                }
            }
        }
    }
}
