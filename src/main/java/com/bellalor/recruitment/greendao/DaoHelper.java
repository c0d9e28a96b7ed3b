/*
 * SQLite store of chat contacts, keyed by a unique HX_ID column. One process-wide instance,
 * created lazily from the application context, opens the database. findSaved reads rows into
 * UserInfo objects, while insertUser and updateUser write them through one shared column mapping.
 * Callers choose between insert and update: insert on an existing HX_ID is refused by the unique
 * constraint, and update on a missing one changes no rows.
 */
package com.bellalor.recruitment.greendao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天对象的本地存储（一张表 USER_INFO，按环信 id 查找）。
 */
public class DaoHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "user_info.db";
    /**
     * Raising this makes the framework call onUpgrade with the old and new version numbers.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE_NAME = "USER_INFO";

    /**
     * Shared instance, created and read only inside the synchronized getInstance.
     */
    private static DaoHelper instance;

    private DaoHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    public static synchronized DaoHelper getInstance(Context context) {
        if (instance == null) {
            // Using the application context keeps the singleton from holding on to an Activity
            // that passed itself in.
            instance = new DaoHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // HX_ID is UNIQUE, so a query for one non-null id matches at most one row and findSaved
        // returns at most one element.
        db.execSQL("CREATE TABLE " + TABLE_NAME + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "HX_ID TEXT UNIQUE, NAME TEXT, ICON_URL TEXT, USER_ID TEXT, COMPANY_ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * 按环信 id 查找已保存的聊天对象；没有时返回 null（不是空列表）。
     */
    public List<UserInfo> findSaved(String hxId) {
        // The column order in this projection fixes the indexes 0 to 4 read below; if one changes,
        // the other must follow.
        Cursor cursor = getReadableDatabase().query(TABLE_NAME,
                new String[]{"HX_ID", "NAME", "ICON_URL", "USER_ID", "COMPANY_ID"},
                "HX_ID = ?", new String[]{hxId}, null, null, null);
        // Stays null until the first row arrives, which is why a miss yields null rather than an
        // empty list.
        List<UserInfo> list = null;
        while (cursor.moveToNext()) {
            if (list == null) {
                list = new ArrayList<>();
            }
            UserInfo info = new UserInfo();
            info.setHxId(cursor.getString(0));
            info.setName(cursor.getString(1));
            info.setIconUrl(cursor.getString(2));
            info.setUserId(cursor.getString(3));
            info.setCompanyId(cursor.getString(4));
            list.add(info);
        }
        // Closed after the loop, once every row has been copied into plain objects, so the
        // returned list does not depend on the cursor.
        cursor.close();
        return list;
    }

    public void insertUser(UserInfo info) {
        // On a duplicate HX_ID the UNIQUE constraint makes insert return -1 instead of adding a
        // row.
        getWritableDatabase().insert(TABLE_NAME, null, toValues(info));
    }

    /**
     * 按环信 id 更新
     */
    public void updateUser(UserInfo info) {
        // Rewrites all five columns, HX_ID included, for rows matching the info's own hxId; if
        // none match, nothing is written.
        getWritableDatabase().update(TABLE_NAME, toValues(info), "HX_ID = ?", new String[]{info.getHxId()});
    }

    /**
     * Shared by insert and update so both write the same columns; null fields are stored as SQL
     * NULL.
     */
    private static ContentValues toValues(UserInfo info) {
        ContentValues values = new ContentValues();
        values.put("HX_ID", info.getHxId());
        values.put("NAME", info.getName());
        values.put("ICON_URL", info.getIconUrl());
        values.put("USER_ID", info.getUserId());
        values.put("COMPANY_ID", info.getCompanyId());
        return values;
    }
}
