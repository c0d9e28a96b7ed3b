/*
 * City with empty pinyin whose group is always the fixed located-city label, whatever its name.
 */
package com.bellalor.recruitment.widget.CityPicker.model;

/**
 * 定位城市，列表第一行，分组名固定为 "定位城市"。
 */
public class LocatedCity extends City {

    public LocatedCity(String name, String province, String code) {
        super(name, province, "", code);
    }

    @Override
    public String getSection() {
        return "定位城市";
    }
}
