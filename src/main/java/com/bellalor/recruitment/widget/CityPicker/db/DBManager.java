/*
 * Reads the city table through the app's generic com.bellalor.recruitment.db.DBManager, opened by
 * the database name. Each public query opens the database, reads through a cursor, and closes both
 * before returning. getAllCities and searchCity share queryCities, which orders rows by pinyin and
 * then name and turns each row into a City. searchCityCode looks for an exact name and province
 * after trimSuffix.
 */
package com.bellalor.recruitment.widget.CityPicker.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bellalor.recruitment.widget.CityPicker.model.City;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市数据库：assets/cities.db（表 cities：name, province, pinyin, code）。
 * 第一次查询时复制到应用的 databases 目录，之后只读查询。
 */
public class DBManager {
    private static final String DB_NAME = "cities.db";
    private static final String TABLE_NAME = "cities";

    private Context context;

    public DBManager(Context context) {
        this.context = context;
    }

    private SQLiteDatabase openDB() {
        // A new helper is built on every call, so no connection stays open between queries.
        return new com.bellalor.recruitment.db.DBManager(context, DB_NAME).openDB();
    }

    /**
     * 全部城市，按拼音排序（同一首字母的城市连在一起）。返回的列表可以修改。
     */
    public List<City> getAllCities() {
        return queryCities(null, null);
    }

    /**
     * 按名称或拼音模糊搜索城市，没有结果时返回空列表。
     */
    public List<City> searchCity(String keyword) {
        // The keyword is passed as a bound argument, so quotes are not interpreted, but % and _
        // inside it still act as LIKE wildcards.
        String like = "%" + keyword + "%";
        return queryCities("name LIKE ? OR pinyin LIKE ?", new String[]{like, like});
    }

    /**
     * 按城市名和省份查城市编码，找不到返回 null。
     * 定位结果带 "市"/"省" 后缀（如 深圳市、广东省），库里存的是不带后缀的名称，先去掉再查。
     */
    public String searchCityCode(String city, String province) {
        String code = null;
        SQLiteDatabase db = openDB();
        // Only the first matching row's code is used.
        Cursor cursor = db.query(TABLE_NAME, new String[]{"code"}, "name = ? AND province = ?",
                new String[]{trimSuffix(city), trimSuffix(province)}, null, null, null);
        if (cursor.moveToFirst()) {
            code = cursor.getString(0);
        }
        cursor.close();
        db.close();
        return code;
    }

    private List<City> queryCities(String selection, String[] selectionArgs) {
        List<City> result = new ArrayList<>();
        SQLiteDatabase db = openDB();
        Cursor cursor = db.query(TABLE_NAME, new String[]{"name", "province", "pinyin", "code"},
                selection, selectionArgs, null, null, "pinyin, name");
        while (cursor.moveToNext()) {
            // The column order above fixes the City constructor's argument order: name, province,
            // pinyin, code.
            result.add(new City(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3)));
        }
        cursor.close();
        db.close();
        return result;
    }

    private static String trimSuffix(String name) {
        if (name == null) {
            return "";
        }
        name = name.trim();
        // The length check keeps a lone "市" intact. " 深圳市 " trims to "深圳市" and then "深圳", and
        // "广东省" becomes "广东"; at most one suffix character is removed.
        if (name.length() > 1 && (name.endsWith("市") || name.endsWith("省"))) {
            return name.substring(0, name.length() - 1);
        }
        return name;
    }
}
