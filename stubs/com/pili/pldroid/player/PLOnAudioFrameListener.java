/*
 * Stand-in for the PLDroidPlayer SDK: decoded audio frames. The stand-in view decodes none, so it
 * never calls it.
 */
package com.pili.pldroid.player;

public interface PLOnAudioFrameListener {
    void onAudioFrameAvailable(byte[] data, int size, int samplerate, int channel, int datawidth, long ts);
}
