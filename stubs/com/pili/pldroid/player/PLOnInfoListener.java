/*
 * Stand-in for the PLDroidPlayer SDK: notices about the playback (3 = first frame due).
 */
package com.pili.pldroid.player;

public interface PLOnInfoListener {
    void onInfo(int what, int extra);
}
