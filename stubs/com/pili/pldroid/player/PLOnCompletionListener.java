/*
 * Stand-in for the PLDroidPlayer SDK: told when playback reaches the end of the video.
 */
package com.pili.pldroid.player;

public interface PLOnCompletionListener {
    void onCompletion();
}
