/*
 * Holds one city's name, province, pinyin and code, and derives the list group it belongs to from
 * its pinyin; the two subclasses replace that group with a fixed label.
 */
package com.bellalor.recruitment.widget.CityPicker.model;

import android.text.TextUtils;

/**
 * 城市：名称、省份、拼音和城市编码。
 * 城市列表的一行，选中后作为 EventBus 事件发给首页。
 */
public class City {
    private String name;
    private String province;
    private String pinyin;
    private String code;

    public City(String name, String province, String pinyin, String code) {
        this.name = name;
        this.province = province;
        this.pinyin = pinyin;
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public String getProvince() {
        return province;
    }

    /**
     * 分组名：拼音首字母（大写），不是字母的归入 "#"。
     * 列表的分组标题、右侧索引和 scrollToSection 都按它分组。
     */
    public String getSection() {
        if (TextUtils.isEmpty(pinyin)) {
            return "#";
        }
        // Example: pinyin "beijing" gives "B"; pinyin that starts with a digit or a non-Latin
        // character, and empty or null pinyin, give "#". The substring is safe because empty
        // pinyin has already returned.
        String first = pinyin.substring(0, 1).toUpperCase();
        if (first.charAt(0) >= 'A' && first.charAt(0) <= 'Z') {
            return first;
        }
        return "#";
    }
}
