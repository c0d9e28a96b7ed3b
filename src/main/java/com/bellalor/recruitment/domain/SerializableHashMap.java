/*
 * Serializable wrapper around a String map; the field is typed as the Map interface, so
 * serializing works only if the map set here is itself serializable.
 */
package com.bellalor.recruitment.domain;

import java.io.Serializable;
import java.util.Map;

/**
 * 描述:在 Intent 中传递表单
 */
public class SerializableHashMap implements Serializable {
    private Map<String, String> map;

    public Map<String, String> getMap() {
        return map;
    }

    public void setMap(Map<String, String> map) {
        this.map = map;
    }
}
