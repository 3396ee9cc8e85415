/*
 * Stores department categories in one SQLite table whose schema is described by the Columns enum.
 * Each column's toString gives the definition used in CREATE TABLE, and getName gives the bare
 * name used in WHERE clauses. Reads and writes are single-row operations keyed on the category id
 * column, all passed through DBManager's locked, retrying wrappers. The batch method replaces the
 * whole table inside one transaction on DBManager's write handle: it clears all rows first and
 * then upserts each category.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.evtario.patientbase.bean.Departments;
import com.seldafen.util.Logger;

import java.util.ArrayList;

public class DepartmentCategoryDB {

    private final static String TAG = DepartmentCategoryDB.class.getSimpleName();

    /**
     * The table name comes from the shared PatientTable enum, and TABLE_NAME caches it for
     * building SQL.
     */
    public final static PatientTable TABLE = PatientTable.TBDepartmentCategory;
    private final static String TABLE_NAME = TABLE.getTableName();
    private Context mContext = null;
    private static volatile DepartmentCategoryDB mDao = null;

    /**
     * Local_ID is an autoincrement row key that callers never pass. Rows are found by CATEGORY_ID
     * ("id"), which has no unique constraint.
     */
    public enum Columns {
        Local_ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT"),
        CATEGORY_ID("id", "INTEGER"), CATEGORY_NAME("name", "TEXT"),
        CATEGORY_APP_NUMBER("app_number", "INTEGER"), CATEGORY_PINYIN("pinyin", "TEXT"), HOSPITAL_DEPTSEQ("deptSeq", "INTEGER");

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
         * Gives "name type", for example "id INTEGER", which createTable joins with commas into
         * the column list.
         */
        public String toString() {
            return (CloumusName + " " + CloumusTypeDes);
        }
    }

    /**
     * Holds the application Context rather than the caller's, because the single instance outlives
     * any activity that first asks for it.
     */
    public static DepartmentCategoryDB getInstance(Context context) {
        if (mDao == null) {
            synchronized (DepartmentCategoryDB.class) {
                if (mDao == null) {
                    DepartmentCategoryDB temp = new DepartmentCategoryDB(context.getApplicationContext());
                    mDao = temp;
                }
            }
        }
        return mDao;
    }

    private DepartmentCategoryDB(Context context) {
        mContext = context;
    }

    /**
     * Builds "create table IF NOT EXISTS <table>(_id INTEGER PRIMARY KEY AUTOINCREMENT,id
     * INTEGER,name TEXT,app_number INTEGER,pinyin TEXT,deptSeq INTEGER);". Because of IF NOT
     * EXISTS, calling it on an existing table is harmless. An SQLException is logged and not
     * thrown to the caller.
     */
    public static void createTable(SQLiteDatabase db) {
        StringBuilder create_sql = new StringBuilder();
        create_sql.append("create table IF NOT EXISTS ").append(TABLE_NAME).append("(")
                .append(Columns.Local_ID.toString()).append(",")
                .append(Columns.CATEGORY_ID.toString()).append(",")
                .append(Columns.CATEGORY_NAME.toString()).append(",")
                .append(Columns.CATEGORY_APP_NUMBER.toString()).append(",")
                .append(Columns.CATEGORY_PINYIN.toString()).append(",")
                .append(Columns.HOSPITAL_DEPTSEQ.toString()).append(");");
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
     * Returns false for a null cv without touching the database. Otherwise it returns true for any
     * result except -1, which is DBManager's failure value.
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
     * Matches the id column as text through a bound argument. The returned Cursor may be null if
     * both query attempts in DBManager failed, and the caller must close it.
     */
    public Cursor query(String guid) {

        Cursor c = DBManager.getInstance(mContext).queryBySeletion(TABLE_NAME
                , Columns.CATEGORY_ID.getName() + "=?"
                , new String[]{guid});
        return c;
    }

    public Cursor queryAll() {
        Cursor c = DBManager.getInstance(mContext).queryBySeletion(TABLE_NAME, null, null);
        return c;
    }

    public int update(String guid, ContentValues cv) {

        return DBManager.getInstance(mContext).update(TABLE_NAME, cv,
                Columns.CATEGORY_ID.getName() + "=?", new String[]{guid});
    }

    public int delete(String guid) {
        return DBManager.getInstance(mContext).delete(TABLE_NAME,
                Columns.CATEGORY_ID.getName() + "=?", new String[]{guid});
    }
    
    /**
     * A null where clause deletes every row. The return value is the count from DBManager, or 0 if
     * the delete failed.
     */
    public int clearAllDepartment() {
        return DBManager.getInstance(mContext).delete(TABLE_NAME,null, null);
    }

    /**
     * Stores colValue as a string even for INTEGER columns. The update count is discarded, so a
     * missing row is silently ignored.
     */
    public void updateColumn(String guid, String columName, String colValue) {
        ContentValues cv = new ContentValues();
        cv.put(columName, colValue);
        update(guid, cv);
    }

    /**
     * Returns "" when the cursor is null or no row matches, and null when the matching row's
     * column is itself null. Only the first matching row is read.
     */
    public String queryColum(String uid, String columName) {
        String string = "";
        Cursor c = DBManager.getInstance(mContext).query(TABLE_NAME,
                new String[]{columName}, Columns.CATEGORY_ID.getName() + "=?",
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
     * A null list changes nothing, but an empty list clears the table and commits, leaving it
     * empty.
     */
    public void insertDepartmentCategoryList(ArrayList<Departments> list) {
        if (list != null) {
            SQLiteDatabase db = DBManager.getInstance(mContext).getWriteDb();
            db.beginTransaction();
            try {
                // Because every row is removed first, update only matches rows added earlier in
                // this same loop. With two entries sharing id 7, the first is inserted and the
                // second overwrites it.
                clearAllDepartment();
                ContentValues cv = null;
                int count = 0;
                for (int i = 0; i < list.size(); i++) {
                    Departments info = list.get(i);
                    cv = Departments.buildDepartments(mContext, info);
                    count = update(String.valueOf(info.getId()), cv);
                    if (count <= 0) {
                        insert(cv);
                    }
                }
                // If anything in the loop throws, this is skipped, and endTransaction rolls back
                // the clear and all inserts, so the previous contents survive.
                db.setTransactionSuccessful();
            } catch (Exception e) {
                Logger.d("insert departments category list : " + e.getMessage());
            } finally {
                db.endTransaction();
            }
        }
    }
    
}
