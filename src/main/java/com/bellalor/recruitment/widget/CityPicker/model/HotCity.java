/*
 * City with empty pinyin whose group is always the fixed hot-city label, whatever its name.
 */
package com.bellalor.recruitment.widget.CityPicker.model;

/**
 * 热门城市。列表里的热门城市行和它格子里的城市都用它，分组名固定为 "热门城市"。
 */
public class HotCity extends City {

    public HotCity(String name, String province, String code) {
        super(name, province, "", code);
    }

    @Override
    public String getSection() {
        return "热门城市";
    }
}
