/*
 * Callbacks from the city list adapter: dismiss receives the tapped position and city, and locate
 * asks for a new location fix.
 */
package com.bellalor.recruitment.widget.CityPicker.adapter;

import com.bellalor.recruitment.widget.CityPicker.model.City;

/**
 * 城市列表的回调：选中了某个城市，或点了定位行要求重新定位。
 */
public interface InnerListener {
    void dismiss(int position, City city);

    void locate();
}
