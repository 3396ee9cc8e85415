/*
 * Stores departments, each tagged with its category, in one SQLite table whose schema comes from
 * the Columns enum. The enum's toString supplies column definitions for CREATE TABLE, and getName
 * supplies names for WHERE clauses. Single-row reads and writes are keyed on the department id
 * column and go through DBManager's locked, retrying wrappers. The batch method upserts a
 * category's departments inside one transaction on DBManager's write handle. Unlike the category
 * table, it never clears existing rows, so departments absent from a new list stay stored.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evtario.patientbase.bean.DepartmentInfo;
import com.seldafen.util.Logger;

import java.util.ArrayList;

public class DepartmentInfoDB {

    private final static String TAG = DepartmentInfoDB.class.getSimpleName();

    /**
     * The table name comes from the shared PatientTable enum, cached in TABLE_NAME for SQL
     * building.
     */
    public final static PatientTable TABLE = PatientTable.TBDepartmentInfo;
    private final static String TABLE_NAME = TABLE.getTableName();
    private Context mContext = null;
    private static volatile DepartmentInfoDB mDao = null;

    /**
     * Rows are looked up by DEPARTMENT_ID ("id") or DEPARTMENT_CATEGORY_ID ("category_id").
     * Neither is unique, and Local_ID is only the autoincrement row key.
     */
    public enum Columns {
        Local_ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT"),
        DEPARTMENT_CATEGORY_ID("category_id", "INTEGER"),
        DEPARTMENT_ID("id", "INTEGER"), DEPARTMENT_NAME("name", "TEXT"),
        DEPARTMENT_APP_NUMBER("app_number", "INTEGER"), DEPARTMENT_PINYIN("pinyin", "TEXT"), DEPARTMENT_DEPTSEQ("deptSeq", "INTEGER");

        private String CloumusName = null;
        private String CloumusTypeDes = null;

        Columns(String name, String typeDes) {
            this.CloumusName = name;
            this.CloumusTypeDes = typeDes;
        }

        public String getName() {
            return CloumusName;
        }

        /**
         * Produces "name type", for example "category_id INTEGER", used as one entry of the CREATE
         * TABLE column list.
         */
        public String toString() {
            return (CloumusName + " " + CloumusTypeDes);
        }
    }

    /**
     * Keeps the application Context, since this single instance is shared for the life of the
     * process.
     */
    public static DepartmentInfoDB getInstance(Context context) {
        if (mDao == null) {
            synchronized (DepartmentInfoDB.class) {
                if (mDao == null) {
                    DepartmentInfoDB temp = new DepartmentInfoDB(context.getApplicationContext());
                    mDao = temp;
                }
            }
        }
        return mDao;
    }

    private DepartmentInfoDB(Context context) {
        mContext = context;
    }

    /**
     * Builds "create table IF NOT EXISTS <table>(_id INTEGER PRIMARY KEY AUTOINCREMENT,category_id
     * INTEGER,id INTEGER,name TEXT,app_number INTEGER,pinyin TEXT,deptSeq INTEGER);". Running it
     * again leaves the table as is, and an SQLException is only logged.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder create_sql = new StringBuilder();
        create_sql.append("create table IF NOT EXISTS ").append(TABLE_NAME).append("(")
                .append(Columns.Local_ID.toString()).append(",")
                .append(Columns.DEPARTMENT_CATEGORY_ID.toString()).append(",")
                .append(Columns.DEPARTMENT_ID.toString()).append(",")
                .append(Columns.DEPARTMENT_NAME.toString()).append(",")
                .append(Columns.DEPARTMENT_APP_NUMBER.toString()).append(",")
                .append(Columns.DEPARTMENT_PINYIN.toString()).append(",")
                .append(Columns.DEPARTMENT_DEPTSEQ.toString()).append(");");
        Log.d(TAG, create_sql.toString());
        try {
            db.execSQL(create_sql.toString());
        } catch (SQLException e) {
            Logger.e(TAG, e.toString());
        }
    }

    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * A null cv is logged and reported as false. Any DBManager result other than -1 counts as
     * success.
     */
    public boolean insert(ContentValues cv) {
        boolean ret = false;
        if (cv == null) {
            Logger.e(TAG, "try to insert a null value to table: " + TABLE_NAME);
        } else {
            if (-1L != DBManager.getInstance(mContext).insert(TABLE_NAME, null, cv)) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * Looks up rows by department id bound as text. The Cursor may be null after a double failure
     * in DBManager and must be closed by the caller.
     */
    public Cursor query(String guid) {

        Cursor c = DBManager.getInstance(mContext).queryBySeletion(TABLE_NAME
                , Columns.DEPARTMENT_ID.getName() + "=?"
                , new String[]{guid});
        return c;
    }
    
    /**
     * Returns all departments stored under one category, or null if the query failed twice in
     * DBManager.
     */
    public Cursor querybyCategoryId(String categoryId){

        Cursor c = DBManager.getInstance(mContext).queryBySeletion(TABLE_NAME
                , Columns.DEPARTMENT_CATEGORY_ID.getName() + "=?"
                , new String[]{categoryId});
        return c;

    }

    /**
     * Updates every row whose department id matches. A result of 0 or less is what the batch
     * method treats as "not stored yet".
     */
    public int update(String guid, ContentValues cv) {

        return DBManager.getInstance(mContext).update(TABLE_NAME, cv,
                Columns.DEPARTMENT_ID.getName() + "=?", new String[]{guid});
    }

    public int delete(String guid) {
        return DBManager.getInstance(mContext).delete(TABLE_NAME,
                Columns.DEPARTMENT_ID.getName() + "=?", new String[]{guid});
    }
    
    /**
     * The value is stored as a string whatever the column's type, and the update count is dropped.
     */
    public void updateColumn(String guid, String columName, String colValue) {
        ContentValues cv = new ContentValues();
        cv.put(columName, colValue);
        update(guid, cv);
    }

    /**
     * Gives "" for a null cursor or no match, and null if the stored column is null. Only the
     * first matching row is read.
     */
    public String queryColum(String uid, String columName) {
        String string = "";
        Cursor c = DBManager.getInstance(mContext).query(TABLE_NAME,
                new String[]{columName}, Columns.DEPARTMENT_ID.getName() + "=?",
                new String[]{uid}, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                string = c.getString(c.getColumnIndex(columName));
            }
            c.close();
        }
        return string;
    }
    
    /**
     * Does nothing for a null list. An empty list opens and commits a transaction without changing
     * any rows.
     */
    public void insertDepartmentList(int category_id, ArrayList<DepartmentInfo> list) {
        if (list != null) {
            SQLiteDatabase db = DBManager.getInstance(mContext).getWriteDb();
            db.beginTransaction();
            try {
                ContentValues cv = null;
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    DepartmentInfo info = list.get(i);
                    cv = DepartmentInfo.buildDepartmentInfo(mContext, category_id, info);
                    // The update is keyed by department id only, not by category. A department id
                    // that already exists under another category is rewritten with the values
                    // built for this call instead of getting a second row.
                    count = update(String.valueOf(info.getId()), cv);
                    if (count <= 0) {
                        insert(cv);
                    }
                }
                // Reached only when the whole loop ran without throwing. Otherwise endTransaction
                // rolls back every update and insert made in this batch.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("insert department list : " + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }

}
