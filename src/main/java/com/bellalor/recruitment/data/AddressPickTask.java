/*
 * Works in two phases. doInBackground reads and parses the asset away from the main thread, then
 * onPostExecute builds and shows the picker on the main thread. The callback and the hide flags
 * must be set before execute, because onPostExecute reads them afterwards. A read or parse error,
 * or an empty list, goes to onAddressInitFailed instead of the picker. A completed choice arrives
 * through onAddressPicked on the same callback object.
 */
package com.bellalor.recruitment.data;

import android.app.Activity;
import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import cn.addapp.pickers.entity.City;
import cn.addapp.pickers.entity.County;
import cn.addapp.pickers.entity.Province;
import cn.addapp.pickers.listeners.OnLinkageListener;
import cn.addapp.pickers.picker.AddressPicker;

/**
 * 地址选择：在后台读取 assets/city.json（省 → 市 → 区县），读完后弹出省市区三级选择器。
 * execute 的参数依次是默认选中的省、市、区县名称。
 */
public class AddressPickTask extends AsyncTask<String, Void, ArrayList<Province>> {
    private static final String ADDRESS_FILE = "city.json";

    private Activity activity;
    private Callback callback;
    /**
     * These stay empty strings when execute is given fewer than three names.
     */
    private String selectedProvince = "";
    private String selectedCity = "";
    private String selectedCounty = "";
    private boolean hideProvince = false;
    private boolean hideCounty = false;

    public AddressPickTask(Activity activity) {
        this.activity = activity;
    }

    public void setHideProvince(boolean hideProvince) {
        this.hideProvince = hideProvince;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected ArrayList<Province> doInBackground(String... params) {
        // Example: execute("P", "C") sets the province and the city, and the county stays empty.
        if (params != null) {
            if (params.length > 0) selectedProvince = params[0];
            if (params.length > 1) selectedCity = params[1];
            if (params.length > 2) selectedCounty = params[2];
        }
        InputStream is = null;
        try {
            is = activity.getAssets().open(ADDRESS_FILE);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int length;
            // Reads the whole asset into memory in chunks of 8192 bytes until read reports no more
            // data.
            while ((length = is.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            // Decoded as UTF-8 explicitly, so non-ASCII names come out the same whatever the
            // platform's default charset is.
            String json = out.toString("UTF-8");
            // The anonymous TypeToken subclass keeps the generic type, so Gson builds Province
            // objects instead of generic maps.
            return new Gson().fromJson(json, new TypeToken<ArrayList<Province>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure to open, read or parse becomes null, which onPostExecute treats as a
            // failed load.
            return null;
        } finally {
            // The stream is null when opening the asset itself failed, so there is nothing to
            // close.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onPostExecute(ArrayList<Province> result) {
        // Without a callback nothing happens at all: no picker and no failure notice.
        if (callback == null) {
            return;
        }
        if (result == null || result.isEmpty()) {
            callback.onAddressInitFailed();
            return;
        }
        AddressPicker picker = new AddressPicker(activity, result);
        picker.setHideProvince(hideProvince);
        picker.setHideCounty(hideCounty);
        picker.setSelectedItem(selectedProvince, selectedCity, selectedCounty);
        // Callback extends OnLinkageListener, so the same object is handed to the picker for the
        // selection result.
        picker.setOnLinkageListener(callback);
        picker.show();
    }

    /**
     * Joins the picker's selection listener with a failure hook, so the caller supplies a single
     * object that handles both outcomes.
     */
    public interface Callback extends OnLinkageListener {

        void onAddressInitFailed();

        @Override
        void onAddressPicked(Province province, City city, County county);
    }
}
