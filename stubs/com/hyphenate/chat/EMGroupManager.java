/*
 * Stand-in for the Hyphenate chat SDK and its server: group chats. The in-process server has one-to-one
 * chats only, so an account has no groups to load.
 */
package com.hyphenate.chat;

public class EMGroupManager {

    EMGroupManager() {
    }

    public void loadAllGroups() {
        // No groups exist on the in-process server.
    }
}
