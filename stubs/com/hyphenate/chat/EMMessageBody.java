/*
 * Stand-in for the Hyphenate chat SDK and its server: the common type of a message's content
 * (text, image, video or command).
 */
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
