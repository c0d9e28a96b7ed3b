/*
 * Stand-in for the PLDroidPlayer SDK: told when the video can't be played; true means handled.
 */
package com.pili.pldroid.player;

public interface PLOnErrorListener {
    boolean onError(int errorCode);
}
