/*
 * Keeps hospital details in a local SQLite table and forwards inserts, guid-filtered queries,
 * updates and deletes to DBManager. Table creation and removal are static and take the database
 * from the caller; everything else goes through the lazily built singleton and its application
 * context. Column names and types come from the nested Columns enum, so adding a column means
 * adding a constant and appending it in createTable.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldafen.util.Logger;

public class HospitalDetailDB {

    private static final String TAG = HospitalDetailDB.class.getSimpleName();

    private static volatile HospitalDetailDB mDao;//记得加上volatile关键字保证内存可见性
    private Context mContext;
    public static final PatientTable TABLE = PatientTable.TBHospitalInfo;
    private static final String TABLE_NAME = TABLE.getTableName();
    /**
     * The second null check inside the lock stops two threads that raced past the first from both
     * building an instance. Only the first call's context is used.
     */
    public static HospitalDetailDB getInstance(Context context) {
        if (mDao == null) {
            synchronized (HospitalDetailDB.class) {
                if (mDao == null) {
                    HospitalDetailDB temp = new HospitalDetailDB(context.getApplicationContext());
                    mDao = temp;
                }

            }
        }
        return mDao;
    }

    /**
     * Each constant carries a name and SQL type; toString joins them, e.g. HOSPITAL_GRADE gives
     * "grade INTEGER" for the CREATE statement, and getName gives "grade" alone.
     */
    public enum Columns {
        // @formatter:off
        Local_ID("_id", "INTEGER PRIMARY KEY AUTOINCREMENT"),
        HOSPITAL_GUID("guid", "TEXT"),
        HOSPITAL_NAME("name", "TEXT"),
        HOSPITAL_IMAGE("image", "TEXT"),
        HOSPITAL_TYPE("type", "TEXT"),
        HOSPITAL_GRADE("grade", "INTEGER"),
        HOSPITAL_PROVINCE_ID("province_id", "INTEGER"),
        HOSPITAL_CITY_ID("city_id", "TEXT"),
        HOSPITAL_ADDRESS("address", "TEXT"),
        HOSPITAL_TELEPHONE("telephone", "TEXT"),
        HOSPITAL_ROUTE_INFO("route_info", "TEXT"),
        HOSPITAL_PROVINCE_NAME("province_name", "TEXT"),
        HOSPITAL_CITY_NAME("city_name", "TEXT"),
        HOSPITAL_GRADE_NAME("grade_name", "TEXT"),
        HOSPITAL_ICON("icon", "TEXT"),
        HOSPITAL_INTRODUCTION("introduction", "TEXT");// @formatter:on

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



    private HospitalDetailDB(Context context) {
        mContext = context;
    }

    /**
     * 创建医院信息表.
     */
    public static void createTable(SQLiteDatabase db) {

        StringBuilder create_sql = new StringBuilder();
        // Sixteen definitions in enum order, separated by commas. IF NOT EXISTS leaves a table
        // that already exists untouched, so a changed column list here does not alter it; guid is
        // not declared UNIQUE.
        create_sql.append("create table IF NOT EXISTS ").append(TABLE_NAME).append("(").append(Columns.Local_ID.toString()).append(",")
                .append(Columns.HOSPITAL_GUID.toString()).append(",")
                .append(Columns.HOSPITAL_NAME.toString()).append(",")
                .append(Columns.HOSPITAL_IMAGE.toString()).append(",")
                .append(Columns.HOSPITAL_TYPE.toString()).append(",")
                .append(Columns.HOSPITAL_GRADE.toString()).append(",")
                .append(Columns.HOSPITAL_PROVINCE_ID.toString()).append(",")
                .append(Columns.HOSPITAL_CITY_ID.toString()).append(",")
                .append(Columns.HOSPITAL_ADDRESS.toString()).append(",")
                .append(Columns.HOSPITAL_TELEPHONE.toString()).append(",")
                .append(Columns.HOSPITAL_ROUTE_INFO.toString()).append(",")
                .append(Columns.HOSPITAL_PROVINCE_NAME.toString()).append(",")
                .append(Columns.HOSPITAL_CITY_NAME.toString()).append(",")
                .append(Columns.HOSPITAL_GRADE_NAME.toString()).append(",")
                .append(Columns.HOSPITAL_ICON.toString()).append(",")
                .append(Columns.HOSPITAL_INTRODUCTION.toString())
                .append(");");

        Log.d(TAG, create_sql.toString());
        // SQL errors while creating are logged and swallowed rather than thrown.
        try {
            db.execSQL(create_sql.toString());
        } catch (SQLException e) {
            Logger.e(TAG, e.toString());
        }
    }

    /**
     * 删除医院信息表.
     */
    public static void dropTable(SQLiteDatabase db) {
        // Unlike createTable, any error here is not caught and reaches the caller.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
    }

    /**
     * 插入记录
     *
     * @param cv 插入的数据
     * @return 插入是否成功
     */
    public boolean insert(ContentValues cv) {
        // false means either a null cv, logged without touching the database, or a -1 from
        // DBManager's insert.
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
        // All rows with this guid match; the caller receives the cursor and it is not closed here.
        return DBManager.getInstance(mContext).queryBySeletion(TABLE_NAME, Columns.HOSPITAL_GUID.getName() + "=?", new String[]{guid});
    }

    /**
     * 更新guid对应的记录
     *
     * @param guid 要更新记录的guid
     * @param cv   更新的内容
     */
    public int update(String guid, ContentValues cv) {
        // Applies cv to every row whose guid equals the argument and returns DBManager's result
        // unchanged.
        return DBManager.getInstance(mContext).update(TABLE_NAME, cv, Columns.HOSPITAL_GUID.getName() + "=?", new String[]{guid});
    }

    /**
     * 删除guid对应的记录
     *
     * @param guid
     */
    public int delete(String guid) {
        // Removes every row with this guid, duplicates included.
        return DBManager.getInstance(mContext).delete(TABLE_NAME, Columns.HOSPITAL_GUID.getName() + "=?", new String[]{guid});
    }


    /**
     * 更新表中指定guid对应的记录的指定列
     *
     * @param guid
     * @param columName
     * @param colValue
     */
    public void updateColumn(String guid, String columName, String colValue) {

        // Values go in as text; for INTEGER columns such as grade, SQLite's integer affinity
        // stores "3" as the number 3. The row count from update is discarded.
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

        String string = "";
        // The projection holds only columName. No cursor or no row leaves "", a NULL cell yields
        // null from getString, and with several rows for the guid only the first is read.
        Cursor c = DBManager.getInstance(mContext).query(TABLE_NAME, new String[]{columName}, Columns.HOSPITAL_GUID.getName() + "=?", new String[]{uid}, null, null, null);

        if (c != null) {
            if (c.moveToFirst()) {

                string = c.getString(c.getColumnIndex(columName));
            }
            c.close();
        }
        return string;
    }
}
