/*
 * Stand-in for the PLDroidPlayer SDK: buffering progress in percent. The stand-in view buffers
 * nothing, so it never calls it.
 */
package com.pili.pldroid.player;

public interface PLOnBufferingUpdateListener {
    void onBufferingUpdate(int percent);
}
