/*
 * Stand-in for the Hyphenate chat SDK and its server: the listener of the connection to the chat
 * server. The in-process server is "connected" when a login succeeds.
 */
package com.hyphenate;

public interface EMConnectionListener {

    void onConnected();

    void onDisconnected(int error);
}
