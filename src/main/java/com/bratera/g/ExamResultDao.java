/*
 * Stores and reads exam results in the SQLite table resultbean through the shared DatabaseHelper,
 * which calls createTable and dropTable when it creates or upgrades the schema. insert and query
 * open the writable database when no handle is held and close it before returning, so after either
 * call database is null again. Both methods are synchronized on the DAO instance. query returns
 * null instead of a list when rawQuery yields no cursor.
 */
package com.bratera.g;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratera.h.DatabaseHelper;
import com.bratera.model.CJsonExamInfo;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class ExamResultDao {
    DatabaseHelper dbHelper;
    /**
     * This field is null until open runs, and close sets it back to null.
     */
    SQLiteDatabase database;
    Context context;

    public ExamResultDao(Context ctx) {
        this.dbHelper = DatabaseHelper.getInstance(ctx);
        this.context = ctx;
    }

    public void open() {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        database.close();
        // Clearing the handle lets the next insert or query reopen it through the null check.
        database = null;
    }

    public static void createTable(SQLiteDatabase db) {
        // CREATE TABLE IF NOT EXISTS makes repeated calls harmless, and every column except _id is
        // TEXT.
        String createTableSql = "CREATE TABLE IF NOT EXISTS resultbean("
                + "_id INTEGER PRIMARY KEY, "
                + "identify TEXT, "
                + "date TEXT, "
                + "start_time TEXT, "
                + "end_time TEXT, "
                + "subject TEXT, "
                + "score TEXT, "
                + "name TEXT "
                + ")";
        // The parameter is typed SQLiteDatabase, so for any non-null db this test holds and the
        // instrumented path runs.
        if (db instanceof SQLiteDatabase) {
            SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) db;
            NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, createTableSql);
        } else
            db.execSQL(createTableSql);
    }

    public static void dropTable(SQLiteDatabase db) {
        String dropTableSql = "DROP TABLE IF EXISTS resultbean";
        if (db instanceof SQLiteDatabase) {
            SQLiteDatabase sqLiteDatabase = db;
            NBSSQLiteInstrumentation.execSQL(sqLiteDatabase, dropTableSql);
        } else
            db.execSQL(dropTableSql);
    }

    public synchronized void insert(CJsonExamInfo resultbean) {
        if (database == null)
            open();
        // The order must match the column list below: user id number to identify, kskm to subject,
        // start and end dates, score, then crdate to date. name is never written, so it stays
        // NULL.
        Object[] params = new Object[]{resultbean.getUserSfzhm(), resultbean.getKskm(), resultbean.getStartDate(), resultbean.getEndDate(), resultbean.getSocre(), resultbean.getCrdate()};
        String sqlInsert = "INSERT INTO resultbean(identify, subject, start_time, end_time, score, date) VALUES(?,?,?,?,?,?)";
        database.execSQL(sqlInsert, params);
        close();
    }

    /**
     * identify1 and key are pasted into the SQL as column names and must be resultbean columns;
     * only iden and value are bound. Example: ("identify", "X", "subject", "1") gives WHERE
     * identify = ? AND subject = ? with args ["X", "1"].
     */
    public synchronized List<CJsonExamInfo> query(String identify1, String iden, String key, String value) {
        if (database == null)
            open();
        // The read runs inside a transaction, and both exit paths end it before closing.
        database.beginTransaction();
        List<CJsonExamInfo> list = new ArrayList<CJsonExamInfo>();
        // values are bound as arguments instead of being pasted into the SQL text
        String sql = "SELECT * FROM resultbean WHERE " + identify1 + " = ?" + " AND " + key + " = ?";
        // String.valueOf turns a null argument into the text "null", which is then matched
        // literally.
        String[] selectionArgs = new String[]{String.valueOf(iden), String.valueOf(value)};
        Cursor c = null;
        if (database instanceof SQLiteDatabase) {
            SQLiteDatabase sqLiteDatabase = (SQLiteDatabase) database;
            c = NBSSQLiteInstrumentation.rawQuery(sqLiteDatabase, sql, selectionArgs);
        } else
            c = database.rawQuery(sql, selectionArgs);
        if (c != null) {
            while (c.moveToNext()) {
                CJsonExamInfo resultbean = new CJsonExamInfo();
                // identify is not copied back, so the returned items carry no user id number.
                resultbean.setCrdate(c.getString(c.getColumnIndex("date")));
                resultbean.setStartDate(c.getString(c.getColumnIndex("start_time")));
                resultbean.setEndDate(c.getString(c.getColumnIndex("end_time")));
                resultbean.setSocre(c.getString(c.getColumnIndex("score")));
                resultbean.setKskm(c.getString(c.getColumnIndex("subject")));
                resultbean.setUserName(c.getString(c.getColumnIndex("name")));
                list.add(resultbean);
            }
        } else {
            // A missing cursor yields null rather than an empty list, so callers must handle both.
            database.setTransactionSuccessful();
            database.endTransaction();
            close();
            return null;
        }
        // The cursor is closed before the transaction ends and the database closes.
        c.close();
        database.setTransactionSuccessful();
        database.endTransaction();
        close();
        return list;
    }
}
