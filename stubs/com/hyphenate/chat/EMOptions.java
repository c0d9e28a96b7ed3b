/*
 * Stand-in for the Hyphenate chat SDK and its server: the options handed to EMClient.init. The
 * in-process server needs none, so it holds nothing.
 */
package com.hyphenate.chat;

public class EMOptions {
}
