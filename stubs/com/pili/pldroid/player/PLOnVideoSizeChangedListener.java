/*
 * Stand-in for the PLDroidPlayer SDK: the video's size in pixels, when it is known.
 */
package com.pili.pldroid.player;

public interface PLOnVideoSizeChangedListener {
    void onVideoSizeChanged(int width, int height);
}
