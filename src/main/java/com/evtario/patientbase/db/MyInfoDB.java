/*
 * Holds the patient's own profile in a local SQLite table, matched by a text guid, and passes
 * every insert, query, update and delete to DBManager with a guid=? filter. createTable and
 * dropTable are static and need the caller's database, while the other methods run on the
 * singleton from getInstance. Columns supplies the definitions for the table and the names for
 * filters and ContentValues keys.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldafen.util.Logger;

public class MyInfoDB {
    public static final int ACCOUNTTYPE_PHONE_OR_EMAIL = 1;
    public static final int ACCOUNTTYPE_QQ = 2;
    public static final int ACCOUNTTYPE_SINA = 3;
    private static final String TAG = MyInfoDB.class.getSimpleName();

    private static volatile MyInfoDB mDao;//记得加上volatile关键字保证内存可见性
    private Context mContext;
    public static final PatientTable TABLE = PatientTable.TBPatientInfo;
    private static final String TABLE_NAME = TABLE.getTableName();
    /**
     * Double-checked locking builds one instance and only the first call's context counts. That
     * context is kept exactly as passed, not converted to the application context, and the
     * singleton retains it for as long as it lives.
     */
    public static MyInfoDB getInstance(Context context) {
        if (mDao == null) {
            synchronized (MyInfoDB.class) {
                if (mDao == null) {
                    MyInfoDB temp = new MyInfoDB(context);
                    mDao = temp;
                }

            }
        }
        return mDao;
    }

    /**
     * toString gives "name TYPE" for createTable, e.g. AGE becomes "age INTEGER"; getName gives
     * "age" for queries and ContentValues keys.
     */
    public enum Columns {
        // @formatter:off
        Local_ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT"),// 本地数据库id
        USER_GUID("guid", "TEXT"),
        PATIENT_NAME("patient_name", "TEXT"),
        AVATAR("avatar", "TEXT"),
        GENDER("gender", "INTEGER"),
        BIRTHDATE("birthdate", "TEXT"),
        MOBILE("mobile", "TEXT"),
        ID_CARD("id_card", "TEXT"),
        RESIDENCE("residence", "TEXT"),
        AUDIT("audit", "TEXT"),
        AGE("age", "INTEGER");
        // @formatter:on

        private String CloumusName = null;// 列名
        private String CloumusTypeDes = null;// 列的数据类型描述

        Columns(String name, String typeDes) {
            this.CloumusName = name;

            this.CloumusTypeDes = typeDes;
        }

        public String getName() {

            return CloumusName;
        }

        public String toString() {
            return CloumusName + " " + CloumusTypeDes;
        }

    }

    private MyInfoDB(Context context) {
        mContext = context;
    }

    /**
     * 创建个人信息表.
     */
    public static void createTable(SQLiteDatabase db) {

        StringBuilder create_sql = new StringBuilder();
        // Eleven definitions in enum order, comma-joined. IF NOT EXISTS means an existing table is
        // left as it is even when Columns changes, and guid is not UNIQUE.
        create_sql.append("create table IF NOT EXISTS ").append(TABLE_NAME).append("(").append(Columns.Local_ID.toString()).append(",")
                .append(Columns.USER_GUID.toString()).append(",")
                .append(Columns.PATIENT_NAME.toString()).append(",")
                .append(Columns.AVATAR.toString()).append(",")
                .append(Columns.GENDER.toString()).append(",")
                .append(Columns.BIRTHDATE.toString()).append(",")
                .append(Columns.MOBILE.toString()).append(",")
                .append(Columns.ID_CARD.toString()).append(",")
                .append(Columns.RESIDENCE.toString()).append(",")
                .append(Columns.AUDIT.toString()).append(",")
                .append(Columns.AGE.toString())
                .append(");");

        Log.d(TAG, create_sql.toString());
        // A failed CREATE is logged but not thrown, so callers cannot tell it failed.
        try {
            db.execSQL(create_sql.toString());
        } catch (SQLException e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * 删除个人信息表.
     */
    public static void dropTable(SQLiteDatabase db) {
        // Errors are not caught here and propagate to the caller.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * 插入记录
     *
     * @param cv 插入的数据
     * @return 插入是否成功
     */
    public boolean insert(ContentValues cv) {
        // Success is any DBManager result other than -1; a null cv fails without a database call.
        boolean ret = false;
        if (cv == null) {
            Logger.e(TAG, "try to insert a null value to table: " + TABLE_NAME);
        } else if (-1 != DBManager.getInstance(mContext).insert(TABLE_NAME, null, cv)) {
            ret = true;
        }
        return ret;
    }

    /**
     * 查找guid对应的记录
     *
     * @param uid
     * @return 查找的结果游标
     */
    public Cursor query(String uid) {
        // The argument is bound to the ? placeholder; the cursor is returned open.
        return DBManager.getInstance(mContext).queryBySeletion(TABLE_NAME, Columns.USER_GUID.getName() + "=?", new String[]{uid});
    }

    /**
     * 更新guid对应的记录
     *
     * @param uid 要更新记录的uid
     * @param cv  更新的内容
     */
    public int update(String uid, ContentValues cv) {
        // Every row whose guid equals uid is changed, since guid allows duplicates; the return is
        // DBManager's result as is.
        return DBManager.getInstance(mContext).update(TABLE_NAME, cv, Columns.USER_GUID.getName() + "=?", new String[]{uid});
    }

    /**
     * 删除guid对应的记录
     *
     * @param uid
     */
    public int delete(String uid) {
        // Deletes all rows carrying this guid.
        return DBManager.getInstance(mContext).delete(TABLE_NAME, Columns.USER_GUID.getName() + "=?", new String[]{uid});
    }


    /**
     * 更新表中指定guid对应的记录的指定列
     *
     * @param uid
     * @param columName
     * @param colValue
     */
    public void updateColumn(String uid, String columName, String colValue) {

        // Only String values are accepted; SQLite's INTEGER affinity turns a text such as "1" for
        // gender into the integer 1. The update count is not returned.
        ContentValues cv = new ContentValues();
        cv.put(columName, colValue);
        update(uid, cv);
    }


    /**
     * 查询表中指定guid对应的记录的指定列值
     *
     * @param uid
     * @param columName
     * @return 指定的列值
     */
    public String queryColum(String uid, String columName) {

        String string = "";
        // Asks for just the one column. The default "" survives a null cursor or no match; a NULL
        // cell makes getString return null, and only the first of duplicate rows is read.
        Cursor c = DBManager.getInstance(mContext).query(TABLE_NAME, new String[]{columName}, Columns.USER_GUID.getName() + "=?", new String[]{uid}, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {

                string = c.getString(c.getColumnIndex(columName));
            }
            c.close();
        }
        return string;
    }
}
