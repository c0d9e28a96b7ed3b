/*
 * A single static City slot that any code in the process can read or replace.
 */
package com.bellalor.recruitment.constant;

import com.bellalor.recruitment.widget.CityPicker.model.City;

public class CommonData {

    public static City city;
}
