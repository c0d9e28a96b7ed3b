/*
 * Stand-in for the PLDroidPlayer SDK: the player options. The options are kept as given; the
 * stand-in view decodes nothing, so none of them changes what it does.
 */
package com.pili.pldroid.player;

import java.util.HashMap;
import java.util.Map;

public class AVOptions {

    // 解码方式
    public static final String KEY_MEDIACODEC = "mediacodec";

    private final Map<String, Integer> integers = new HashMap<>();

    public void setInteger(String key, int value) {
        integers.put(key, value);
    }
}
