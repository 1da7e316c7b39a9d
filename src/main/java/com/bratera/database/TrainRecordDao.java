/*
 * Stores a student's training sessions in the train_record table of the SQLite file at
 * AppConfig.DB_PATH, with the begin, end and train times encrypted through TripleDesCipher. All
 * instances share one static connection. Each data method opens it when it is null and closes it
 * after its statement, so every call works on a fresh connection. Saved rows start with state 0,
 * markRecordDone sets them to 1, getPendingRecords returns the state 0 rows, and deleteRecords
 * removes a student's rows.
 */
package com.bratera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.bratera.config.AppConfig;
import com.bratera.model.TrainRecord;
import com.bratera.util.ResourceInstaller;
import com.bratera.util.TripleDesCipher;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.ArrayList;
import java.util.List;

public class TrainRecordDao {

    /**
     * Static, so every instance shares this one connection; closeDatabase sets it back to null so
     * the next call reopens it.
     */
    private static SQLiteDatabase db;
    private Context context;

    public TrainRecordDao(Context context) {
        this.context = context;
    }

    public void openDatabase() {
        try {
            if (db == null) {
                // Runs only when no connection is open, just before opening one; any exception is
                // printed and swallowed, and db stays null.
                new ResourceInstaller().initTransRules(context);
                db = SQLiteDatabase.openOrCreateDatabase(AppConfig.DB_PATH, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void closeDatabase() {
        try {
            if (db != null) {
                db.close();
                db = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存一条训练记录
     * 训练时间小于等于5使用新增功能，大于5使用update功能
     */
    public void saveRecord(String studentId, String beginTime, String endTime, String trainTime) {
        // Parsed outside the try block, so a non-numeric trainTime throws NumberFormatException to
        // the caller instead of being printed.
        int tmpTime = Integer.valueOf(trainTime);
        if (db == null) {
            openDatabase();
        }
        try {
            beginTime = TripleDesCipher.encrypt(beginTime);
            endTime = TripleDesCipher.encrypt(endTime);
            trainTime = TripleDesCipher.encrypt(trainTime);
            String where = "student_id=? and begin_time=?";
            // The match uses the encrypted beginTime, so a row is found only if encrypt returns
            // the same text for the same input as when the row was inserted.
            String[] whereArgs = {studentId, beginTime};
            ContentValues values = new ContentValues();
            // Example: trainTime "3" inserts a new row with state "0", while "12" rewrites
            // end_time and train_time of the row for this student and begin time and leaves its
            // state unchanged.
            if (tmpTime <= 5) {
                values.put("student_id", studentId);
                values.put("begin_time", beginTime);
                values.put("end_time", endTime);
                values.put("train_time", trainTime);
                values.put("state", "0");
                // Any non-null db is a SQLiteDatabase, so the instrumented call is the branch
                // taken.
                if (!(db instanceof SQLiteDatabase)) {
                    db.insert("train_record", null, values);
                } else {
                    NBSSQLiteInstrumentation.insert((SQLiteDatabase) db, "train_record", null, values);
                }
            } else {
                values.put("end_time", endTime);
                values.put("train_time", trainTime);
                if (!(db instanceof SQLiteDatabase)) {
                    db.update("train_record", values, where, whereArgs);
                } else {
                    NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "train_record", values, where, whereArgs);
                }
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取state为0的训练记录
     */
    public List<TrainRecord> getPendingRecords(String studentId) {
        List<TrainRecord> list = new ArrayList<>();
        try {
            if (db == null) {
                openDatabase();
            }
            String where = "state=0 and student_id=?";
            String[] whereArgs = {studentId};
            Cursor cursor = null;
            if (!(db instanceof SQLiteDatabase)) {
                cursor = db.query("train_record", null, where, whereArgs, null, null, null);
            } else {
                cursor = NBSSQLiteInstrumentation.query((SQLiteDatabase) db, "train_record", null, where, whereArgs, null, null, null);
            }
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    do {
                        // Columns are read by position from a query of all columns: position 0 is
                        // kept as stored, and positions 1 to 3 are decrypted.
                        list.add(new TrainRecord(cursor.getString(0), TripleDesCipher.decrypt(cursor.getString(1)), TripleDesCipher.decrypt(cursor.getString(2)), TripleDesCipher.decrypt(cursor.getString(3))));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception, the records gathered so far are returned, possibly none.
        return list;
    }

    /**
     * 将记录的状态置成1
     */
    public void markRecordDone(String studentId, String beginTime) {
        if (db == null) {
            openDatabase();
        }
        try {
            beginTime = TripleDesCipher.encrypt(beginTime);
            String where = "student_id=? and begin_time=?";
            String[] whereArgs = {studentId, beginTime};
            ContentValues values = new ContentValues();
            // Only the state changes; the row keeps its encrypted times.
            values.put("state", 1);
            if (!(db instanceof SQLiteDatabase)) {
                db.update("train_record", values, where, whereArgs);
            } else {
                NBSSQLiteInstrumentation.update((SQLiteDatabase) db, "train_record", values, where, whereArgs);
            }
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除该学员的训练记录
     */
    public void deleteRecords(String studentId) {
        if (db == null) {
            openDatabase();
        }
        try {
            String where = "student_id=?";
            String[] whereArgs = {studentId};
            // Removes all of the student's rows, whatever their state.
            db.delete("train_record", where, whereArgs);
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
