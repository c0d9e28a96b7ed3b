/*
 * Stand-in for the Hyphenate chat SDK and its server: the content of a command message, an action
 * name that the receiving app acts on. Command messages are handed to onCmdMessageReceived and kept
 * in no conversation.
 */
package com.hyphenate.chat;

public class EMCmdMessageBody extends EMMessageBody {

    private final String action;

    public EMCmdMessageBody(String action) {
        this.action = action;
    }

    public String action() {
        return action;
    }
}
