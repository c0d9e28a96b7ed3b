/*
 * Stand-in for the Hyphenate chat SDK and its server: the checked exception of the calls that the
 * app catches by name (a missing message attribute, a call made while no account is logged in).
 */
package com.hyphenate.exceptions;

public class HyphenateException extends Exception {

    public HyphenateException(String message) {
        super(message);
    }
}
