/*
 * Stand-in for the Hyphenate chat SDK and its server: the client of the chat server that lives in
 * the app's process (EMChatServer). Any user name can log in; the server remembers the password of
 * an account's first login and refuses another one afterwards. One account is logged in at a time.
 * Login reports on the server thread, as the SDK reports on a background thread.
 */
package com.hyphenate.chat;

import android.content.Context;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final EMContactManager contactManager = new EMContactManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private volatile Context context;
    private volatile String currentUser;

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context.getApplicationContext();
    }

    /**
     * The application context given to init; PathUtil makes its folders under it.
     */
    public Context getContext() {
        return context;
    }

    public void login(final String username, final String password, final EMCallBack callback) {
        EMChatServer.post(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
                    callback.onError(EMChatServer.ERROR_INVALID_USER_NAME, "username or password is empty");
                    return;
                }
                if (currentUser != null) {
                    callback.onError(EMChatServer.ERROR_USER_ALREADY_LOGIN, "user " + currentUser + " is already logged in");
                    return;
                }
                EMChatServer.Account account = EMChatServer.account(username);
                synchronized (account) {
                    if (account.password == null) {
                        account.password = password;
                    } else if (!account.password.equals(password)) {
                        callback.onError(EMChatServer.ERROR_INVALID_PASSWORD, "invalid password");
                        return;
                    }
                }
                synchronized (account.conversations) {
                    for (EMConversation conversation : account.conversations.values()) {
                        conversation.keepLatestInMemory();
                    }
                }
                currentUser = username;
                callback.onSuccess();
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
                chatManager.deliverOfflineMessages(account);
            }
        });
    }

    public void logout(boolean unbindToken) {
        currentUser = null;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    /**
     * The logged-in user name, or null.
     */
    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (!connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }
}
