/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): a county (district) of a city.
 */
package cn.addapp.pickers.entity;

public class County extends Area {

    private String cityId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }
}
