/*
 * Stores doctor records in a local SQLite table keyed by a text guid, sending each read and write
 * through DBManager. The static createTable and dropTable act on a database the caller supplies,
 * while the instance methods need the singleton from getInstance, whose application context is
 * passed to DBManager on every call. The Columns enum feeds both the table definition and the bare
 * names used in each guid=? filter.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldafen.util.Logger;

public class DoctorInfoDB {

    private static final String TAG = DoctorInfoDB.class.getSimpleName();

    private static volatile DoctorInfoDB mDao;//记得加上volatile关键字保证内存可见性
    private Context mContext;
    public static final PatientTable TABLE = PatientTable.TBDoctorInfo;
    private static final String TABLE_NAME = TABLE.getTableName();
    /**
     * Double-checked locking: the outer check skips the lock once the instance exists, and the
     * inner one stops two threads that both saw null from each building one. Only the first
     * caller's context is used and later arguments are ignored; the application context is kept so
     * the singleton holds no activity.
     */
    public static DoctorInfoDB getInstance(Context context) {
        if (mDao == null) {
            synchronized (DoctorInfoDB.class) {
                if (mDao == null) {
                    DoctorInfoDB temp = new DoctorInfoDB(context.getApplicationContext());
                    mDao = temp;
                }

            }
        }
        return mDao;
    }

    /**
     * toString gives the column definition used in createTable, e.g. DOCTOR_FRIEND becomes "friend
     * INTEGER", while getName gives just "friend" for filters and ContentValues keys.
     */
    public enum Columns {
        // @formatter:off
        Local_ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT"),
        DOCTOR_GUID("guid", "TEXT"),
        DOCTOR_AVATAR("avatar", "TEXT"),
        DOCTOR_NAME("doctor_name", "TEXT"),
        DOCTOR_TITLE("title", "TEXT"),
        DOCTOR_SKILL("skill", "TEXT"),
        DOCTOR_INTRODUCTION("introduction", "TEXT"),
        DOCTOR_HOSPITAL_NAME("hospital_name", "TEXT"),
        DOCTOR_DEPARTMENT_NAME("department_name", "TEXT"),
        DOCTOR_FRIEND("friend", "INTEGER"),
        DOCTOR_APPLY_FRIEND("apply_friend", "INTEGER");// @formatter:on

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



    private DoctorInfoDB(Context context) {
        mContext = context;
    }

    /**
     * 创建医生信息表.
     */
    public static void createTable(SQLiteDatabase db) {

        StringBuilder create_sql = new StringBuilder();
        // Definitions follow the enum order, comma-joined with none after the last. With IF NOT
        // EXISTS an existing table keeps its old layout even if the columns change, and guid has
        // no UNIQUE constraint, so one guid can be stored twice.
        create_sql.append("create table IF NOT EXISTS ").append(TABLE_NAME).append("(").append(Columns.Local_ID.toString()).append(",")
                .append(Columns.DOCTOR_GUID.toString()).append(",")
                .append(Columns.DOCTOR_AVATAR.toString()).append(",")
                .append(Columns.DOCTOR_NAME.toString()).append(",")
                .append(Columns.DOCTOR_TITLE.toString()).append(",")
                .append(Columns.DOCTOR_SKILL.toString()).append(",")
                .append(Columns.DOCTOR_INTRODUCTION.toString()).append(",")
                .append(Columns.DOCTOR_HOSPITAL_NAME.toString()).append(",")
                .append(Columns.DOCTOR_DEPARTMENT_NAME.toString()).append(",")
                .append(Columns.DOCTOR_FRIEND.toString()).append(",")
                .append(Columns.DOCTOR_APPLY_FRIEND.toString())
                .append(");");

        Log.d(TAG, create_sql.toString());
        // A creation failure is only logged, so the caller carries on as if the table exists.
        try {
            db.execSQL(create_sql.toString());
        } catch (SQLException e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * 删除医生信息表.
     */
    public static void dropTable(SQLiteDatabase db) {
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * 插入记录
     *
     * @param cv 插入的数据
     * @return 插入是否成功
     */
    public boolean insert(ContentValues cv) {
        // Returns false for null input, which is logged, or for a -1 result from DBManager; any
        // other result counts as success.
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
     * @param guid
     * @return 查找的结果游标
     */
    public Cursor query(String guid) {
        // The guid is bound as a parameter, not pasted into the SQL; the returned cursor is not
        // closed here.
        return DBManager.getInstance(mContext).queryBySeletion(TABLE_NAME, Columns.DOCTOR_GUID.getName() + "=?", new String[]{guid});
    }

    /**
     * 更新guid对应的记录
     *
     * @param guid 要更新记录的guid
     * @param cv   更新的内容
     */
    public int update(String guid, ContentValues cv) {
        // Every row sharing this guid receives the values in cv.
        return DBManager.getInstance(mContext).update(TABLE_NAME, cv, Columns.DOCTOR_GUID.getName() + "=?", new String[]{guid});
    }

    /**
     * 删除guid对应的记录
     *
     * @param guid
     */
    public int delete(String guid) {
        return DBManager.getInstance(mContext).delete(TABLE_NAME, Columns.DOCTOR_GUID.getName() + "=?", new String[]{guid});
    }


    /**
     * 更新表中指定guid对应的记录的指定列
     *
     * @param guid
     * @param columName
     * @param colValue
     */
    public void updateColumn(String guid, String columName, String colValue) {

        ContentValues cv = new ContentValues();
        cv.put(columName, colValue);
        // The count from update is dropped, so a guid with no row changes nothing and reports
        // nothing; the column name is not checked against Columns.
        update(guid, cv);
    }

    /**
     * 更新表中指定guid对应的记录的指定列
     *
     * @param guid
     * @param columName
     * @param colValue
     */
    public void updateColumn(String guid, String columName, int colValue) {

        ContentValues cv = new ContentValues();
        cv.put(columName, colValue);
        update(guid, cv);
    }

    /**
     * 查询表中指定guid对应的记录的指定列值
     *
     * @param uid
     * @param columName
     * @return 指定的列值
     */
    public String queryColum(String uid, String columName) {

        // Yields "" when there is no cursor or no matching row, but a stored SQL NULL comes back
        // from getString as null. With duplicate guids only the first row is read.
        String string = "";
        Cursor c = DBManager.getInstance(mContext).query(TABLE_NAME, new String[]{columName}, Columns.DOCTOR_GUID.getName() + "=?", new String[]{uid}, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {

                string = c.getString(c.getColumnIndex(columName));
            }
            c.close();
        }
        return string;
    }
}
