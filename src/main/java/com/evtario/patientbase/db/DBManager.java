/*
 * Central SQLite access point: one shared DBManager opens a readable and a writable handle through
 * its DBOpenHelper, and the table classes route their inserts, updates, deletes and queries
 * through it. Writes go through writeDb under WRITE_LOCK, and reads go through readDb under
 * READ_LOCK. When a call throws, the matching handle is closed and reopened from the helper, then
 * the call is retried once. Failures are never rethrown. Callers instead get -1 or 0 as the
 * result, or a null Cursor. DBOpenHelper builds the six tables on first open and migrates older
 * schemas on upgrade.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 数据库管理类，应用数据层
 */
public class DBManager {

    private static final String DB_FILENAME = "Doctor.db";
    /**
     * Raising this number makes the helper call onUpgrade on existing databases. The branches
     * there only distinguish old versions below 10 and below 11.
     */
    public static final int DB_VERSION = 11;

    private static final String TAG = DBManager.class.getSimpleName();
    private static DBManager instance = null;
    /**
     * The two locks are separate objects. Writers serialise among themselves and readers among
     * themselves, but a query never waits for a write in progress.
     */
    private static final Lock WRITE_LOCK = new ReentrantLock();
    private static final Lock READ_LOCK = new ReentrantLock();

    private final String Tag = DBManager.class.getSimpleName();

    /**
     * Both handles are set in the constructor and stay null if opening failed. initReadDb and
     * initWriteDb replace them after a failed call, and release closes them without nulling them.
     */
    private SQLiteDatabase readDb = null;
    private SQLiteDatabase writeDb = null;

    public DBOpenHelper helper = null;

    /**
     * Inner helper that owns the schema. It is created once per DBManager, so the same helper
     * backs both handles and every reopen.
     */
    public class DBOpenHelper extends SQLiteOpenHelper {
        private DBOpenHelper(Context context) {
            super(context, DB_FILENAME, null, DB_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            AccountDB.createTable(db);
            MyInfoDB.createTable(db);
            DepartmentCategoryDB.createTable(db);
            DepartmentInfoDB.createTable(db);
            DoctorInfoDB.createTable(db);
            HospitalDetailDB.createTable(db);
        }

        /**
         * Drops all six tables, used before a full rebuild by onCreate.
         */
        private void dropTables(SQLiteDatabase db) {
            AccountDB.dropTable(db);
            MyInfoDB.dropTable(db);
            DepartmentCategoryDB.dropTable(db);
            DepartmentInfoDB.dropTable(db);
            DoctorInfoDB.dropTable(db);
            HospitalDetailDB.dropTable(db);
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			try {
				Log.d(TAG, "onUpgrade, oldVersion = " + oldVersion + ", newVersion = " + newVersion);
				if (oldVersion < 10) {
					dropTables(db);
					onCreate(db);
				} else if (oldVersion < 11) { // 如果老版本号小于11,就新增DepartmentCategoryDB,DepartmentInfoDB,DoctorInfoDB,HospitalDetailDB
					DepartmentCategoryDB.createTable(db);
					DepartmentInfoDB.createTable(db);
					DoctorInfoDB.createTable(db);
					HospitalDetailDB.createTable(db);
				}
			} catch (Exception e) {
				// Any exception during migration falls back to a full drop and rebuild.
				// DepartmentCategoryDB and DepartmentInfoDB catch their own SQLException in
				// createTable, so their create failures never reach this branch.
				e.printStackTrace();
				dropTables(db);
				onCreate(db);
			}
		}
    }

    /**
     * Opening the read handle first and the write handle second in separate try blocks means one
     * failure does not prevent the other. A null handle makes the first later call throw, which
     * triggers the reopen path.
     */
    private DBManager(Context context) {
        helper = new DBOpenHelper(context);
        try {
            readDb = helper.getReadableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            writeDb = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取DBManager实例
     */
    public static DBManager getInstance(Context context) {

        // Double-checked creation of the single instance. Only the first caller's Context reaches
        // the helper, and later Context arguments are ignored.
        if (instance == null) {
            synchronized (DBManager.class) {
                if (instance == null) {
                    instance = new DBManager(context);
                }
            }
        }
        return instance;
    }
    
    /*关闭读写数据库*/
    public void release(){
    	// Closing errors are swallowed. After release, any later call on a closed handle throws
    	// inside the wrapper and is handled by the reopen-and-retry path.
    	try
    	{
	    	if(readDb!=null){
	    		readDb.close();
	    	}
    	}
    	catch(Exception e)
    	{}
    	try
    	{
	    	if(writeDb != null){
	    		writeDb.close();
	    	}
    	}
    	catch(Exception e){}
    }

    /**
     * @see android.database.sqlite.SQLiteDatabase#insert(String,
     * String, ContentValues)
     */
    public long insert(String table, String nullColumnHack, ContentValues values) {
        // Starts at -1, so a caller sees -1 when both the first attempt and the retry after
        // reopening throw. This matches the failure value the table classes test for.
        long id = -1;
        try {
            WRITE_LOCK.lock();
            id = writeDb.insert(table, nullColumnHack, values);
        } catch (Exception e) {
            e.printStackTrace();
            initWriteDb();
            try {
                id = writeDb.insert(table, nullColumnHack, values);
            } catch (Exception e2) {

            }
        } finally {
            WRITE_LOCK.unlock();
        }
        return id;
    }

    /**
     * @see android.database.sqlite.SQLiteDatabase#delete(String,
     * String, String[])
     */
    public int delete(String table, String whereClause, String[] whereArgs) {
        // Stays 0 when both attempts throw, which callers such as the update-then-insert helpers
        // read the same as "no row matched".
        int count = 0;
        try {
            WRITE_LOCK.lock();
            count = writeDb.delete(table, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            initWriteDb();
            try {
                count = writeDb.delete(table, whereClause, whereArgs);
            } catch (Exception e2) {

            }
        } finally {
            WRITE_LOCK.unlock();
        }
        return count;
    }

    /**
     * @see android.database.sqlite.SQLiteDatabase#update(String,
     * ContentValues, String, String[])
     */
    public int update(String table, ContentValues values, String whereClause, String[] whereArgs) {
        // Table classes treat a result of 0 or less as "no row matched" and fall back to insert. A
        // double failure here therefore leads to an insert attempt.
        int count = 0;
        try {
            WRITE_LOCK.lock();
            count = writeDb.update(table, values, whereClause, whereArgs);
        } catch (Exception e) {
            e.printStackTrace();
            initWriteDb();
            try {
                count = writeDb.update(table, values, whereClause, whereArgs);
            } catch (Exception e2) {

            }
        } finally {
            WRITE_LOCK.unlock();
        }
        return count;
    }

    /**
     * @see android.database.sqlite.SQLiteDatabase#replace(String,
     * String, ContentValues)
     */
    public long replace(String table, String nullColumnHack, ContentValues initialValues) {
        // Unlike insert, this starts at 0, so when both attempts throw the caller gets 0 rather
        // than -1.
        long id = 0;
        try {
            WRITE_LOCK.lock();
            id = writeDb.replace(table, nullColumnHack, initialValues);
        } catch (Exception e) {
            e.printStackTrace();
            initWriteDb();
            try {
                id = writeDb.replace(table, nullColumnHack, initialValues);
            } catch (Exception e2) {

            }
        } finally {
            WRITE_LOCK.unlock();
        }
        return id;
    }

    /**
     * @see android.database.sqlite.SQLiteDatabase#query(String,
     * String[], String, String[], String, String, String)
     */
    public Cursor query(String table, String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy) {
        // The read lock only covers creating the Cursor. The caller reads and closes it after the
        // lock is released, and gets null when both attempts throw.
        Cursor cur = null;
        try {
            READ_LOCK.lock();
            cur = readDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
        } catch (Exception e) {
            initReadDb();
            try {
                cur = readDb.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
            } catch (Exception e2) {
            }
            e.printStackTrace();
        } finally {
            READ_LOCK.unlock();
        }
        return cur;
    }

    /**
     * Shorthand for query with every column, no grouping and no ordering. Only the WHERE clause
     * and its arguments are supplied, and a null selection returns all rows.
     */
    public Cursor queryBySeletion(String table, String selection, String[] selectionArgs) {
        Cursor cur = null;
        String[] table_columns = null;
        String table_groupBy = null;
        String table_having = null;
        String table_orderBy = null;
        try {
            READ_LOCK.lock();
            cur = readDb.query(table, table_columns, selection, selectionArgs, table_groupBy, table_having, table_orderBy);
        } catch (Exception e) {
            initReadDb();
            try {
                cur = readDb.query(table, table_columns, selection, selectionArgs, table_groupBy, table_having, table_orderBy);
            } catch (Exception e2) {
            }
            e.printStackTrace();
        } finally {
            READ_LOCK.unlock();
        }
        return cur;
    }

    /**
     * Returns every column of every row in the table, with the same retry and null-on-failure
     * behaviour as query.
     */
    public Cursor queryAll(String table) {
        Cursor cur = null;
        String[] table_columns = null;
        String table_selection = null;
        String[] table_selectionArgs = null;
        String table_groupBy = null;
        String table_having = null;
        String table_orderBy = null;
        try {
            READ_LOCK.lock();
            cur = readDb.query(table, table_columns, table_selection, table_selectionArgs, table_groupBy, table_having, table_orderBy);
        } catch (Exception e) {
            initReadDb();
            e.printStackTrace();
            try {
                cur = readDb.query(table, table_columns, table_selection, table_selectionArgs, table_groupBy, table_having, table_orderBy);
            } catch (Exception e1) {
            }
        } finally {
            READ_LOCK.unlock();
        }
        return cur;
    }

    /**
     * Close errors and reopen errors are both swallowed. If reopening fails, readDb keeps the
     * closed handle, so the caller's retry throws again and it returns null.
     */
    private void initReadDb() {

        try {
            if (readDb != null) {
                readDb.close();
            }
        } catch (Exception e) {

        }

        try {

            readDb = helper.getReadableDatabase();
        } catch (Exception e) {

        }
    }

    /**
     * Called while WRITE_LOCK is held by the write wrappers, so no other wrapper write can use the
     * handle while it is swapped.
     */
    private void initWriteDb() {
        try {
            if (writeDb != null) {
                writeDb.close();
            }
        } catch (Exception e) {

        }

        try {

            writeDb = helper.getWritableDatabase();
        } catch (Exception e) {

        }
    }

    /**
     * Returns whatever handle is current at call time. The table classes use it to open
     * transactions around batches of wrapper writes that go through this same field.
     */
    public SQLiteDatabase getWriteDb() {
        return writeDb;
    }

    public DBOpenHelper getDBOpenHelper() {
        return helper;
    }
}
