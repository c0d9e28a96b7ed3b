/*
 * Each search opens the copied database file read-only, runs a LIKE query on the name column
 * ordered by id, and closes both the cursor and the database before returning, so no connection is
 * kept between calls. The table name comes from the method that is called, not from dbName.
 * searchSchoolName therefore needs a manager built for school.db, and searchProfessionName one
 * built for profession.db.
 */
package com.bellalor.recruitment.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 学校、专业数据库：assets 里的 school.db（表 school）和 profession.db（表 profession），每个表一列 name。
 * 按名字打开，第一次使用时复制到应用的 databases 目录。
 */
public class DBManager {
    private Context context;
    private String dbName;

    public DBManager(Context context, String dbName) {
        this.context = context;
        this.dbName = dbName;
    }

    /**
     * 学校名包含输入内容的学校
     */
    public List<String> searchSchoolName(String input) {
        return searchName("school", input);
    }

    /**
     * 专业名包含输入内容的专业
     */
    public List<String> searchProfessionName(String input) {
        return searchName("profession", input);
    }

    private List<String> searchName(String table, String input) {
        List<String> result = new ArrayList<>();
        SQLiteDatabase db = openDB();
        // The input is bound as a query argument, so quotes in it are not read as SQL, but any %
        // or _ it contains still act as wildcards. Example: "art" becomes "%art%" and matches any
        // name that contains it; SQLite's LIKE ignores case for ASCII letters.
        Cursor cursor = db.query(table, new String[]{"name"}, "name LIKE ?",
                new String[]{"%" + input + "%"}, null, null, "id");
        while (cursor.moveToNext()) {
            result.add(cursor.getString(0));
        }
        cursor.close();
        db.close();
        return result;
    }

    /**
     * 只读打开这个 assets 数据库，第一次使用时先复制出来
     */
    public SQLiteDatabase openDB() {
        File dbFile = context.getDatabasePath(dbName);
        // The copy happens only when the file is missing, so a file that already exists is never
        // refreshed from the assets.
        if (!dbFile.exists()) {
            copyDBFile(dbFile);
        }
        // Read-only access is enough for searching. NO_LOCALIZED_COLLATORS stops Android from
        // creating its android_metadata table, which a read-only connection could not write.
        return SQLiteDatabase.openDatabase(dbFile.getPath(), null,
                SQLiteDatabase.OPEN_READONLY | SQLiteDatabase.NO_LOCALIZED_COLLATORS);
    }

    private void copyDBFile(File dbFile) {
        // The databases directory may not exist yet on a fresh install, and FileOutputStream does
        // not create parent directories.
        dbFile.getParentFile().mkdirs();
        InputStream is = null;
        OutputStream os = null;
        try {
            is = context.getAssets().open(dbName);
            os = new FileOutputStream(dbFile);
            byte[] buffer = new byte[8192];
            int length;
            while ((length = is.read(buffer)) > 0) {
                os.write(buffer, 0, length);
            }
            os.flush();
        } catch (IOException e) {
            e.printStackTrace();
            // Deleting the partial copy means the next openDB call tries the copy again instead of
            // opening a truncated file.
            dbFile.delete();
        } finally {
            try {
                if (os != null) os.close();
                if (is != null) is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
