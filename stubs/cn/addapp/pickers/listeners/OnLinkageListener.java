/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): told the province, city and
 * county chosen when an address picker is confirmed; the county is null when there is none.
 */
package cn.addapp.pickers.listeners;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;

public interface OnLinkageListener {
    void onAddressPicked(Province province, City city, County county);
}
