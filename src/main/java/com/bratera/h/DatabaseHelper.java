/*
 * Serves as a process-wide SQLiteOpenHelper for database MiaxisDb, version 1, handed out by
 * getInstance so callers share one helper. Schema work is delegated to ExamResultDao: onCreate
 * builds resultbean, and onUpgrade drops and rebuilds it, which discards stored results.
 */
package com.bratera.h;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.bratera.g.ExamResultDao;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static String DB_NAME = "MiaxisDb";
    public static int DB_VERSION = 1;
    private static DatabaseHelper instance;

    public DatabaseHelper(Context context) {
        this(context, DB_NAME, null, DB_VERSION);
    }

    public DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    public static synchronized DatabaseHelper getInstance(Context ctx) {
        if (instance == null) {
            // The first caller's context is the one this shared helper keeps.
            instance = new DatabaseHelper(ctx);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        ExamResultDao.createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Because DB_VERSION is the version being opened, any older stored version triggers a drop
        // and a recreate, and existing rows are lost.
        if (oldVersion != DB_VERSION) {
            ExamResultDao.dropTable(db);
            ExamResultDao.createTable(db);
        }
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The base SQLiteOpenHelper implementation rejects downgrades by throwing.
        super.onDowngrade(db, oldVersion, newVersion);
    }
}
