/*
 * Stand-in for the Hyphenate chat SDK and its server: the logged-in account's blacklist on the
 * in-process server. A blocked user's messages to the account fail; with both, the account's messages
 * to that user fail too.
 */
package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

public class EMContactManager {

    EMContactManager() {
    }

    public void addUserToBlackList(String username, boolean both) throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("user is not logged in");
        }
        EMChatServer.account(user).blackList.put(username, both);
    }
}
