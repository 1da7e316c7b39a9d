package com.bratera.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratera.config.AppConfig;
import com.bratera.entity.City;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 城市搜索: looks up the leaf areas of area1212.db (copied by DatabaseHelper.openAreaDb) whose
 * name contains the keyword or whose pinyin or initials start with it. The results stay in
 * searchResults until the next search or reset.
 */
public class CityManager {

    public static List<City> searchResults = new ArrayList<City>();
    private static CityManager instance;

    private CityManager() {
    }

    public static synchronized CityManager getInstance() {
        if (instance == null) {
            instance = new CityManager();
        }
        return instance;
    }

    /**
     * 清空搜索结果
     */
    public void reset() {
        searchResults.clear();
    }

    /**
     * 按名称或拼音搜索, null 清空结果
     */
    public void search(String keyword) {
        searchResults.clear();
        if (keyword == null) {
            return;
        }
        SQLiteDatabase database = null;
        Cursor cursor = null;
        try {
            String path = AppConfig.databaseDir + File.separator + "area1212.db";
            database = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
            String[] args = {"1", "%" + keyword + "%", keyword + "%", keyword + "%"};
            cursor = database.rawQuery("SELECT code, name FROM DIC_AREA_CODE WHERE leaf = ?"
                    + " AND (name LIKE ? OR pinyin LIKE ? OR jianpin LIKE ?) ORDER BY name_sort", args);
            while (cursor.moveToNext()) {
                searchResults.add(new City(cursor.getString(0), cursor.getString(1)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            if (database != null) {
                database.close();
            }
        }
    }
}
