/*
 * Stand-in for the Hyphenate chat SDK and its server: not an SDK class, the chat server itself,
 * living in the app's process. It keeps every account by user name: the password given at its first
 * login, its conversations, its blacklist and the messages that reached it while it was logged out.
 * Logins, deliveries and their callbacks run one after another on the server's own thread.
 */
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

final class EMChatServer {

    static final int ERROR_INVALID_USER_NAME = 101;
    static final int ERROR_USER_ALREADY_LOGIN = 200;
    static final int ERROR_USER_NOT_LOGIN = 201;
    static final int ERROR_INVALID_PASSWORD = 202;
    static final int ERROR_USER_BLOCKED = 210;

    static final class Account {
        /** Null until the first login sets it. */
        String password;
        /** Conversations by the other user's name; callers lock this map while they walk it. */
        final Map<String, EMConversation> conversations = Collections.synchronizedMap(
                new LinkedHashMap<String, EMConversation>());
        /** Blocked user names; the value tells whether the block also stops messages to them. */
        final Map<String, Boolean> blackList = Collections.synchronizedMap(new HashMap<String, Boolean>());
        /** Messages (command messages too) that arrived while the account was logged out. */
        final List<EMMessage> offlineMessages = new ArrayList<>();

        EMConversation conversation(String userName) {
            synchronized (conversations) {
                EMConversation conversation = conversations.get(userName);
                if (conversation == null) {
                    conversation = new EMConversation();
                    conversations.put(userName, conversation);
                }
                return conversation;
            }
        }
    }

    private static final Map<String, Account> ACCOUNTS = new HashMap<>();

    private static final ExecutorService SERVER_THREAD = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "hyphenate-server");
            thread.setDaemon(true);
            return thread;
        }
    });

    private EMChatServer() {
    }

    static Account account(String userName) {
        synchronized (ACCOUNTS) {
            Account account = ACCOUNTS.get(userName);
            if (account == null) {
                account = new Account();
                ACCOUNTS.put(userName, account);
            }
            return account;
        }
    }

    static void post(Runnable task) {
        SERVER_THREAD.execute(task);
    }

    /**
     * Whether a message from sender may not reach receiver: the receiver blocked the sender, or the
     * sender blocked the receiver both ways.
     */
    static boolean isBlocked(String sender, String receiver) {
        return account(receiver).blackList.containsKey(sender)
                || Boolean.TRUE.equals(account(sender).blackList.get(receiver));
    }
}
