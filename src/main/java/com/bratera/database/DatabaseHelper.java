/*
 * Keeps one static SQLite connection that all instances share, and opens either the question
 * database or the area database from AppConfig.databaseDir, first copying the file out of a raw
 * resource if it is not on disk. Each public query or update opens its database if no connection
 * is held, runs its statements, then closes the connection and clears the field, so the next call
 * opens it again. The open methods do nothing while the field is non-null, so one call must finish
 * and close before a call for the other database starts. Sync results go to a Handler; other
 * failures are printed and become empty lists, zero counts or false.
 */
package com.bratera.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.kestrel.dtmos.R;
import com.bratera.config.AppConfig;
import com.bratera.util.ResourceInstaller;
import com.bratera.model.AreaBean;
import com.bratera.model.CJsonCharacter;
import com.bratera.model.CJsonMarkInfo;
import com.bratera.model.CJsonUpdateQuestion;
import com.bratera.model.Question;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Each public method below opens and closes the connection itself, so callers need no setup beyond
 * the constructor.
 */
public class DatabaseHelper {

    /**
     * Static, so every instance sees the same connection; whichever database was opened last stays
     * in it until closeDatabase sets it back to null.
     */
    private static SQLiteDatabase database;
    /**
     * Used only when copying a database file out of the app's raw resources.
     */
    private Context context;
    public DatabaseHelper(Context mContext) {
        context = mContext;
    }
    /**
     * Returns whatever connection is open right now, which is null after any of the query or
     * update methods has run, since each one closes the connection before returning.
     */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * 打开数据库
     */
    public void openMiaxisDb() {
        // Opens the question database, copying it on first use; if the copy or the open throws,
        // the exception is printed and the field stays null.
        try {

            // A non-null field is taken as already open, even if it holds the area database.
            if (database == null) {

                String path = AppConfig.databaseDir + File.separator + "miaxis_new_0305.db";
                // The file is copied only when missing, so changes written by the update methods
                // survive later opens.
                if (!new File(path).exists()) {
                    new ResourceInstaller().copyRawResource(context, "miaxis_new_0305.db", R.raw.miaxis_new_0305);
                }
                database = SQLiteDatabase.openOrCreateDatabase(path, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }public void openAreaDb() {
        // Same steps as openMiaxisDb, but for the area database, and it is skipped in the same way
        // when any connection is already held.
        try {

            if (database == null) {

                String path = AppConfig.databaseDir + File.separator + "area1212.db";
                if (!new File(path).exists()) {
                    new ResourceInstaller().copyRawResource(context, "area1212.db", R.raw.area1212);
                }
                database = SQLiteDatabase.openOrCreateDatabase(path, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads DIC_AREA_CODE rows into AreaBean objects; sql is used as a raw WHERE clause with no
     * bound arguments, and null or empty reads the whole table.
     */
    public List<AreaBean> queryAreas(String sql) {
        List<AreaBean> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            // If the open fails, the field stays null and the query below throws into the catch,
            // so the caller gets an empty list.
            if (null == database) {
                openAreaDb();
            }
            if (sql != null && !sql.equals("")) {
                cursor = database.query("DIC_AREA_CODE", null, sql, null, null, null, null);
            } else {
                cursor = database.query("DIC_AREA_CODE", null, null, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Columns are read by position: 0, 1, 2, 7 and 8, so the table's column order
                    // must match the AreaBean constructor.
                    AreaBean areaModel = new AreaBean(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(7), cursor.getString(8));
                    list.add(areaModel);
                }
            }
            cursor.close();
            // Closing here means every call pays for the file check and a fresh open.
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Returns only rows whose leaf column equals "1", sorted by name_sort, with the value bound as
     * an argument rather than joined into the SQL.
     */
    public List<AreaBean> queryLeafAreas() {
        List<AreaBean> list = new ArrayList<>();
        try {
            Cursor cursor = null;
            if (null == database) {
                openAreaDb();
            }
            String args[]={"1"};
            cursor = database.rawQuery("SELECT * FROM DIC_AREA_CODE WHERE "
                    + " leaf = ?" + " ORDER BY name_sort ", args);

            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Unlike queryAreas, the fifth value comes from column 9 rather than column 8.
                    AreaBean areaModel = new AreaBean(cursor.getString(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(7), cursor.getString(9));
                    list.add(areaModel);
                }
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
    /**
     * Nulling the field after close lets the next open method run again; any close error is
     * printed and the field is left unchanged.
     */
    public void closeDatabase() {
        try {
            if (database != null) {
                database.close();
                database = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * For each incoming question, updates the QUESTION row with the same _id or inserts a new one,
     * then reports to the handler: what 0 after all rows are written, what 1 for an empty list or
     * any exception, with the version string in obj both times.
     */
    public void syncQuestions(Handler handler,List<CJsonUpdateQuestion> questionList
            , String version) {
        Message message = new Message();
        message.obj = version;
        Cursor cursor = null;
        // The open sits outside the try, but its own catch prints any failure; a null connection
        // then throws at rawQuery and is reported as what 1.
        if (null == database) {
            openMiaxisDb();
        }
        try {
            if (questionList.size() != 0) {
                for (CJsonUpdateQuestion que : questionList) {
                    // Integer.parseInt means a non-numeric id throws here and ends the whole sync
                    // as a failure; for id "12" the clause is " _id = 12".
                    String selection = " _id = " + Integer.parseInt(que.getId());
                    String idArgs[]={que.getId()};
                    cursor = database.rawQuery("SELECT * FROM QUESTION WHERE "
                            + " _id = ? ", idArgs);
                    // There is no transaction, so rows handled before a later failure stay written
                    // even though the handler gets what 1.
                    if (cursor.getCount() > 0) {
                        updateQuestion(que, selection);
                    } else {
                        insertQuestion(que);
                    }
                    cursor.close();
                }
                // The connection is closed only on this path.
                closeDatabase();
                message.what = 0;
                handler.sendMessage(message);
            } else {
                message.what = 1;
                handler.sendMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
            message.what = 1;
            handler.sendMessage(message);
        }
    }

    /**
     * Writes the 15 content columns for an existing row and leaves state, isdone and iscollect
     * alone, so what the user has done with the question is kept.
     */
    private void updateQuestion(CJsonUpdateQuestion mCJsonUpdateQuestion, String where) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", mCJsonUpdateQuestion.getAnswer());
        contentValues.put("car_type", mCJsonUpdateQuestion.getCarType());
        contentValues.put("chapter", mCJsonUpdateQuestion.getChapter());
        contentValues.put("explain", mCJsonUpdateQuestion.getExplain());
        contentValues.put("_id", mCJsonUpdateQuestion.getId());
        contentValues.put("kind", mCJsonUpdateQuestion.getKind());
        contentValues.put("media", mCJsonUpdateQuestion.getMedia());
        contentValues.put("option_a", mCJsonUpdateQuestion.getOpA());
        contentValues.put("option_b", mCJsonUpdateQuestion.getOpB());
        contentValues.put("option_c", mCJsonUpdateQuestion.getOpC());
        contentValues.put("option_d", mCJsonUpdateQuestion.getOpD());
        contentValues.put("option_type", mCJsonUpdateQuestion.getOptionType());
        contentValues.put("question_label", mCJsonUpdateQuestion.getQuestionLabel());
        contentValues.put("question", mCJsonUpdateQuestion.getQuestion());
        contentValues.put("subject", mCJsonUpdateQuestion.getSubject());
        database.update("QUESTION", contentValues, where, null);
    }

    /**
     * Same 15 columns as updateQuestion, plus zero starting values for state, isdone and
     * iscollect, since a new row has no user progress yet.
     */
    private void insertQuestion(CJsonUpdateQuestion mCJsonUpdateQuestion) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("answer", mCJsonUpdateQuestion.getAnswer());
        contentValues.put("car_type", mCJsonUpdateQuestion.getCarType());
        contentValues.put("chapter", mCJsonUpdateQuestion.getChapter());
        contentValues.put("explain", mCJsonUpdateQuestion.getExplain());
        contentValues.put("_id", mCJsonUpdateQuestion.getId());
        contentValues.put("kind", mCJsonUpdateQuestion.getKind());
        contentValues.put("media", mCJsonUpdateQuestion.getMedia());
        contentValues.put("option_a", mCJsonUpdateQuestion.getOpA());
        contentValues.put("option_b", mCJsonUpdateQuestion.getOpB());
        contentValues.put("option_c", mCJsonUpdateQuestion.getOpC());
        contentValues.put("option_d", mCJsonUpdateQuestion.getOpD());
        contentValues.put("option_type", mCJsonUpdateQuestion.getOptionType());
        contentValues.put("question_label", mCJsonUpdateQuestion.getQuestionLabel());
        contentValues.put("question", mCJsonUpdateQuestion.getQuestion());
        contentValues.put("subject", mCJsonUpdateQuestion.getSubject());
        contentValues.put("state", 0);
        contentValues.put("isdone", "0");
        contentValues.put("iscollect", "0");
        database.insert("QUESTION", null, contentValues);
    }

    /**
     * Maps each question row to a Question by column position 0 to 19, with two false values
     * passed between column 16 and column 17.
     */
    public List<Question> queryQuestions(String sql) {
        List<Question> list = new ArrayList<>();
        if (null == database) {
            openMiaxisDb();
        }
        try {
            Cursor cursor = null;
            if (sql != null && !sql.equals("")) {
                cursor = database.query("question", null, sql, null, null, null, null);
            } else {
                cursor = database.query("question", null, null, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    // Changing the question table's column order would shift every value passed to
                    // this constructor.
                    Question question = new Question(cursor.getInt(0), cursor.getInt(1),
                            cursor.getInt(2), cursor.getInt(3), cursor.getString(4),
                            cursor.getString(5), cursor.getString(6), cursor.getInt(7),
                            cursor.getString(8), cursor.getString(9), cursor.getString(10),
                            cursor.getString(11), cursor.getString(12), cursor.getInt(13),
                            cursor.getInt(14), cursor.getInt(15), cursor.getInt(16), false, false,
                            cursor.getString(17), cursor.getString(18), cursor.getInt(19));
                    list.add(question);
                }
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return list;
    }

    /**
     * 获取题目数量
     */
    public int countQuestions(String sql) {
        // Counts question rows matching the raw WHERE clause (all rows when it is null or empty)
        // by reading the full result and taking its row count.
        if (null == database) {
            openMiaxisDb();
        }
        int count = 0;
        try {
            Cursor cursor = null;
            if (sql != null && !sql.equals("")) {
                cursor = database.query("question", null, sql, null, null, null, null);
            } else {
                cursor = database.query("question", null, null, null, null, null, null);
            }
            if (cursor != null) {
                count = cursor.getCount();
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取考试记录数量
     */
    public int countMarkInfos(String sql) {
        // Same as countQuestions, but for APP_MARK_INFO; failures are printed and give 0.
        if (null == database) {
            openMiaxisDb();
        }
        int count = 0;
        try {
            Cursor cursor = null;
            if (sql != null && !sql.equals("")) {
                cursor = database.query("APP_MARK_INFO", null, sql, null, null, null, null);
            } else {
                cursor = database.query("APP_MARK_INFO", null, null, null, null, null, null);
            }
            if (cursor != null) {
                count = cursor.getCount();
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return count;
    }

    /**
     * 获取考试记录数据
     */
    public List<CJsonMarkInfo> queryMarkInfos(String sql) {
        // Reads APP_MARK_INFO rows into CJsonMarkInfo objects from columns 0 to 5, filtered by the
        // optional raw WHERE clause.
        List<CJsonMarkInfo> list = new ArrayList<>();
        if (null == database) {
            openMiaxisDb();
        }
        try {
            Cursor cursor = null;
            if (sql != null && !sql.equals("")) {
                cursor = database.query("APP_MARK_INFO", null, sql, null, null, null, null);
            } else {
                cursor = database.query("APP_MARK_INFO", null, null, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CJsonMarkInfo markInfo = new CJsonMarkInfo(cursor.getInt(0), cursor.getString(1),
                            cursor.getString(2), cursor.getString(3), cursor.getInt(4),
                            cursor.getInt(5));
                    list.add(markInfo);
                }
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 查章节表
     */
    public List<CJsonCharacter> queryChapters(String sql) {
        // Builds one CJsonCharacter per chapter row, setting ID, title, cartype and subject from
        // columns 0 to 3.
        List<CJsonCharacter> list = new ArrayList<>();
        if (null == database) {
            openMiaxisDb();
        }
        try {
            Cursor cursor = null;
            if (sql != null && !sql.equals("")) {
                cursor = database.query("chapter", null, sql, null, null, null, null);
            } else {
                cursor = database.query("chapter", null, null, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    CJsonCharacter character = new CJsonCharacter();
                    character.setID(cursor.getInt(0));
                    character.setTitle(cursor.getString(1));
                    character.setCartype(cursor.getString(2));
                    character.setSubject(cursor.getString(3));
                    list.add(character);
                }
            }
            cursor.close();
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 更新是否做过
     */
    public boolean updateIsDone(Integer id, Integer isDone) {
        // Sets isdone for one question, with the id joined straight into the clause; returns false
        // when the open or the update throws.
        if (null == database) {
            openMiaxisDb();
        }
        boolean result = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("isdone", isDone);
             result =database.update("question", contentValues, " _id = " + id, null) != -1;
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }public boolean updateIsExclude(Integer id, Integer isEx) {
        // Same pattern as updateIsDone, but writes the isexclude column.
        if (null == database) {
            openMiaxisDb();
        }
        boolean result = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("isexclude", isEx);
         result=    database.update("question", contentValues, " _id = " + id, null) != -1;
            closeDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }/**
     * 更新是否做过
     */
    public boolean setDoneWhere(Integer isDone, String sql) {
        // Finds the rows that match the WHERE clause, then updates isdone on each one by its _id
        // (column 0) in a separate statement, with no transaction around them.
        if (null == database) {
            openMiaxisDb();
        }
        boolean result = false;
        try {
            Cursor cursor = null;
            if (sql != null && !sql.equals("")) {
                cursor = database.query("question", null, sql, null, null, null, null);
            } else {
                cursor = database.query("question", null, null, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("isdone", isDone);
                    // Returning false here comes after the earlier rows have been updated, so a
                    // partial run is not undone.
                    if (database.update("question", contentValues, " _id = " + cursor.getInt(0), null) == -1) {
                        return false;
                    }
                }
            }
            cursor.close();
            closeDatabase();
           result =true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 更新是否收藏
     */
    public boolean setCollectWhere(Integer collect, String sql) {
        // Same row-by-row pattern as setDoneWhere, writing iscollect; null or empty sql applies it
        // to every question.
        if (null == database) {
            openMiaxisDb();
        }
        boolean result = false;
        try {
            Cursor cursor = null;
            if (sql != null && !sql.equals("")) {
                cursor = database.query("question", null, sql, null, null, null, null);
            } else {
                cursor = database.query("question", null, null, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("iscollect", collect);
                    if (database.update("question", contentValues,
                            " _id = " + cursor.getInt(0), null) == -1) {
                        return false;
                    }
                }
            }
            cursor.close();
            closeDatabase();
          result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 更新题目状态
     */
    public boolean setStateWhere(Integer state, String sql) {
        // Same row-by-row pattern as setDoneWhere, writing the state column.
        if (null == database) {
            openMiaxisDb();
        }
        boolean result = false;
        try {
            Cursor cursor = null;
            if (sql != null && !sql.equals("")) {
                cursor = database.query("question", null, sql, null, null, null, null);
            } else {
                cursor = database.query("question", null, null, null, null, null, null);
            }
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("state", state);
                    if (database.update("question", contentValues,
                            " _id = " + cursor.getInt(0), null) == -1) {
                        return false;
                    }
                }

            }
            cursor.close();
            closeDatabase();
           result = true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 更新题目是否收藏
     */
    public boolean updateIsCollect(Integer questionId, Integer collect) {
        // Sets iscollect for one question by id; gives false only when opening or updating throws.
        if (null == database) {
            openMiaxisDb();
        }
        boolean result = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("iscollect", collect);
            result = database.update("question", contentValues, " _id = " + questionId, null) != -1;
            closeDatabase();
        } catch (Exception e){
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 更新题目状态
     */
    public boolean updateState(Integer questionId, Integer state) {
        // Sets state for one question by id, with the same result rule as updateIsCollect.
        if (null == database) {
            openMiaxisDb();
        }
        boolean result = false;
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("state", state);
            result  = database.update("question", contentValues, " _id = " + questionId, null) != -1;
            closeDatabase();
           
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * 题库升级
     */
    public boolean executeUpgrade(String[] ss) {
        // Element 0 of ss is skipped, elements 1 to length-2 are run as SQL, and the last element
        // is stored as the version in db_versions row id 1. For example, with four elements,
        // indices 1 and 2 run and index 3 becomes the version.
        if (null == database) {
            openMiaxisDb();
        }
        boolean result = false;
        try {
            // The statements and the version write share one transaction, so if any of them
            // throws, none of the changes are kept.
            database.beginTransaction();
            try {
                // With one or two elements no statement runs but the version is still written; an
                // empty array throws on the version index and returns false.
                for (int i = 1; i < (ss.length - 1); i++) {
                    database.execSQL(ss[i]);
                }
                ContentValues contentValues = new ContentValues();
                contentValues.put("version", ss[ss.length - 1]);
                database.update("db_versions", contentValues, " id = 1", null);
                database.setTransactionSuccessful();
            } finally {
                // Without setTransactionSuccessful, endTransaction rolls back, and the exception
                // then reaches the outer catch.
                database.endTransaction();
            }
            closeDatabase();
            result = true;
        } catch (Exception e){
            // The connection is closed on failure as well, so the next call opens a fresh one.
            closeDatabase();
        }

        return result;
    }
}
