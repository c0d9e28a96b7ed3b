/*
 * Stand-in for the PLDroidPlayer SDK: told when the video is ready, with the time taken in ms.
 */
package com.pili.pldroid.player;

public interface PLOnPreparedListener {
    void onPrepared(int preparedTime);
}
