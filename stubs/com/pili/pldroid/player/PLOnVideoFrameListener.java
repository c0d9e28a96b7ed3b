/*
 * Stand-in for the PLDroidPlayer SDK: decoded video frames. The stand-in view decodes none, so it
 * never calls it.
 */
package com.pili.pldroid.player;

public interface PLOnVideoFrameListener {
    void onVideoFrameAvailable(byte[] data, int size, int width, int height, int format, long ts);
}
