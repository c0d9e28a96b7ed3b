/*
 * Stand-in for the android-pickers library (cn.addapp.pickers): the address picker. Three linked
 * wheels: the provinces given, the cities of the current province, the counties of the current
 * city (the province wheel can be hidden, the county wheel left out). setSelectedItem preselects by
 * name. "确定" tells the OnLinkageListener the province, city and county chosen; the county is
 * null when the county wheel is left out or the city has none.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.addapp.pickers.adapter.ArrayWheelAdapter;
import cn.addapp.pickers.entity.Area;
import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnItemPickListener;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.widget.WheelView;

public class AddressPicker extends WheelPicker {

    private final List<Province> provinces = new ArrayList<>();
    private boolean hideProvince;
    private boolean hideCounty;
    private int provinceIndex;
    private int cityIndex;
    private int countyIndex;
    private OnLinkageListener onLinkageListener;

    public AddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity);
        this.provinces.addAll(provinces);
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /**
     * Preselects the areas with these names; a name not found leaves the first entry.
     */
    public void setSelectedItem(String province, String city, String county) {
        provinceIndex = Math.max(0, indexOf(provinces, province));
        cityIndex = Math.max(0, indexOf(cities(), city));
        countyIndex = Math.max(0, indexOf(counties(), county));
    }

    public void setOnLinkageListener(OnLinkageListener listener) {
        onLinkageListener = listener;
    }

    private static int indexOf(List<? extends Area> areas, String name) {
        for (int i = 0; i < areas.size(); i++) {
            if (areas.get(i).getAreaName() != null && areas.get(i).getAreaName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    private List<City> cities() {
        if (provinceIndex >= provinces.size() || provinces.get(provinceIndex).getCities() == null) {
            return Collections.emptyList();
        }
        return provinces.get(provinceIndex).getCities();
    }

    private List<County> counties() {
        List<City> cities = cities();
        if (cityIndex >= cities.size() || cities.get(cityIndex).getCounties() == null) {
            return Collections.emptyList();
        }
        return cities.get(cityIndex).getCounties();
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);

        final WheelView provinceView = makeWheel();
        final WheelView cityView = makeWheel();
        final WheelView countyView = makeWheel();
        provinceView.setAdapter(new ArrayWheelAdapter<Province>(provinces));
        provinceView.setCurrentItem(provinceIndex);
        cityView.setAdapter(new ArrayWheelAdapter<City>(cities()));
        cityView.setCurrentItem(cityIndex);
        countyView.setAdapter(new ArrayWheelAdapter<County>(counties()));
        countyView.setCurrentItem(countyIndex);

        provinceView.setOnItemPickListener(new OnItemPickListener<Province>() {
            @Override
            public void onItemPicked(int index, Province item) {
                provinceIndex = index;
                cityIndex = 0;
                countyIndex = 0;
                cityView.setAdapter(new ArrayWheelAdapter<City>(cities()));
                countyView.setAdapter(new ArrayWheelAdapter<County>(counties()));
            }
        });
        cityView.setOnItemPickListener(new OnItemPickListener<City>() {
            @Override
            public void onItemPicked(int index, City item) {
                cityIndex = index;
                countyIndex = 0;
                countyView.setAdapter(new ArrayWheelAdapter<County>(counties()));
            }
        });
        countyView.setOnItemPickListener(new OnItemPickListener<County>() {
            @Override
            public void onItemPicked(int index, County item) {
                countyIndex = index;
            }
        });

        if (!hideProvince) {
            layout.addView(provinceView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        layout.addView(cityView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        if (!hideCounty) {
            layout.addView(countyView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        return layout;
    }

    @Override
    public void onSubmit() {
        if (onLinkageListener == null || provinceIndex >= provinces.size()) {
            return;
        }
        Province province = provinces.get(provinceIndex);
        List<City> cities = cities();
        City city = cityIndex < cities.size() ? cities.get(cityIndex) : null;
        List<County> counties = counties();
        County county = !hideCounty && countyIndex < counties.size() ? counties.get(countyIndex) : null;
        onLinkageListener.onAddressPicked(province, city, county);
    }
}
