/*
 * Stores account records in one SQLite table whose schema is generated from the Columns enum.
 * Lookups, updates and deletes match on the guid column. A single lazily created instance holds
 * the application Context and routes all inserts, queries, updates and deletes through DBManager.
 * The static createTable and dropTable act on a database the caller supplies. hasAccount and
 * queryColum log failures and return defaults instead of throwing; query hands back a raw Cursor.
 */
package com.evtario.patientbase.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.seldafen.util.Logger;

public class AccountDB
{
	private static final String TAG = AccountDB.class.getSimpleName();

	public static final PatientTable TABLE = PatientTable.TBAccount;
	private static final String TABLE_NAME = TABLE.getTableName();

	/**
	 * volatile so the double-checked locking in getInstance publishes a fully constructed instance
	 * to other threads.
	 */
	private static volatile AccountDB mDao;

	private Context mContext;
	
	/**
	 * Each constant pairs a column name with its SQL type text; changing a type here affects only
	 * tables created afterwards, since createTable uses IF NOT EXISTS.
	 */
	public enum Columns 
	{
		Local_ID("_id"                          ,"INTEGER PRIMARY KEY AUTOINCREMENT"),
		USER_GUID("guid"                        ,"TEXT"),
		LOGIN_GUID("login"                      ,"TEXT"),
		USER_TOKEN("token"                      ,"TEXT"),
		EXPIRE("expire"                         ,"INTEGER"),
		EASEMOB_USER("easemob_user"             ,"TEXT"),
		EASEMOB_PASSWORD("easemob_password"     ,"TEXT"),
		HOSPITAL_GUID("hospital_guid"           ,"TEXT"),
		NAME("name"                             ,"TEXT"),
		ASSISTANT_GUID("assistant_guid"         ,"TEXT"),
		CUSTOMER_SERVICE_GUID("customer_service_guid",  "TEXT"),
		CUSTOMER_SERVICE_EASEMOB_USER(
				"customer_service_easemob_user"         ,"TEXT"),
		ASSISTANT_EASEMOB_USER("assistant_easemob_user" ,"TEXT");

		private     String CloumusName         = null;
		private     String CloumusTypeDes      = null;
		
		Columns(String name, String typeDes) 
		{
			CloumusName          = name;
			CloumusTypeDes  = typeDes;
		}

		public String getName() 
		{
			return CloumusName;
		}
	
		/**
		 * Yields for example "expire INTEGER" for EXPIRE, used in the CREATE statement, while
		 * getName yields just "expire" for WHERE clauses.
		 */
		public String toString()
		{
			return CloumusName + " " + CloumusTypeDes;
		}
	}
	
	public static AccountDB getInstance(Context ctx)
	{
		// The outer check skips locking once the instance exists; the inner one stops two threads
		// that both passed it from creating two instances.
		if (null == mDao)
		{
			synchronized (AccountDB.class)
			{
				if (null == mDao)
				{
					// Only the first caller's Context is used, reduced to its application Context;
					// later calls' arguments are ignored.
					AccountDB temp = new AccountDB(ctx.getApplicationContext());
					mDao = temp;
				}
			}
		}
		return mDao;
	}

	private AccountDB(Context context)
	{
		this.mContext = context;
	}
	
	public static void createTable(SQLiteDatabase db)
	{
		// Columns are appended by hand in enum order, so a constant added to Columns must also be
		// appended here or the table lacks that column.
		StringBuilder create_sql = new StringBuilder();
		create_sql
				.append("create table IF NOT EXISTS ")
				.append(TABLE_NAME)
				.append("(")
				.append(Columns.Local_ID.toString())
				.append(",")
				.append(Columns.USER_GUID.toString())
				.append(",")
				.append(Columns.LOGIN_GUID.toString())
				.append(",")
				.append(Columns.USER_TOKEN.toString())
				.append(",")
				.append(Columns.EXPIRE.toString())
				.append(",")
				.append(Columns.EASEMOB_USER.toString())
				.append(",")
				.append(Columns.EASEMOB_PASSWORD.toString())
				.append(",")
				.append(Columns.HOSPITAL_GUID.toString())
				.append(",")
				.append(Columns.NAME.toString())
				.append(",")
				.append(Columns.ASSISTANT_GUID.toString())
				.append(",")
				.append(Columns.CUSTOMER_SERVICE_GUID.toString())
				.append(",")
				.append(Columns.CUSTOMER_SERVICE_EASEMOB_USER.toString())
				.append(",")
				.append(Columns.ASSISTANT_EASEMOB_USER.toString())
				.append(");");
		Log.d(TAG, create_sql.toString());
		try
		{
			// A failing statement is logged and swallowed, so the caller is not told the table may
			// be missing.
			db.execSQL(create_sql.toString());
		} catch (SQLException e)
		{
			Logger.e(TAG, e.toString());
		}
	}

	public static void dropTable(SQLiteDatabase db)
	{
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	}

	public boolean insert(ContentValues patient)
	{
		if (null == patient)
		{
			Logger.e(TAG,"try to insert a null value to table: " + TABLE_NAME);
			return false;
		}
		
		long result = DBManager.getInstance(mContext).insert(TABLE_NAME,
				null, patient);
		// A result of -1 means the insert failed; any other value counts as success.
		if (-1 == result) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * The caller owns the returned Cursor and must close it.
	 */
	public Cursor query(String uid)
	{
		Cursor c = DBManager.getInstance(mContext).queryBySeletion(TABLE_NAME,
				Columns.USER_GUID.getName() + "=?", new String[]{uid});
		
		return c;
	}

	public int update(String uid, ContentValues cv)
	{
		int result = DBManager.getInstance(mContext).update(TABLE_NAME, cv,
				Columns.USER_GUID.getName() + "=?", new String[]{uid});
		
		return result;
	}

	public int delete(String uid)
	{
		int result = DBManager.getInstance(mContext).delete(TABLE_NAME, 
				Columns.USER_GUID.getName() + "=?", new String[]{uid});
		
		return result;
	}

	public boolean hasAccount() 
	{
		// Starts false so a null cursor or an exception both report no account.
		boolean     res = false;
		Cursor cursor   = null;
		
		try 
		{
			cursor = DBManager.getInstance(mContext).queryAll(TABLE_NAME);
			
			if (null != cursor)
			{
				// True once the table holds any row, whichever user it belongs to.
				if (0 < cursor.getCount())
				{
					res = true; 
				}
			}
		}
		catch(Exception e) 
		{
			Logger.e(TAG,"exception: " + e.getMessage());
		}
		finally
		{
			if (cursor != null)
			{
				cursor.close();
			}
		}
		
		return res;
	}

	public void updateColumn(String uid, String columName, String colValue)
	{
		ContentValues cv = new ContentValues();
		cv.put(columName, colValue);
		
		// The update count is discarded, so a uid with no row goes unnoticed.
		update(uid, cv);
	}

	public String queryColum(String uid, String columName)
	{
		// Returned as the empty string when no row matches, the cursor is null, or the query
		// throws.
		String string  = "";
		Cursor cursor  = null;
		
		try
		{
			cursor = DBManager.getInstance(mContext).query(TABLE_NAME,
						new String[] { columName },
						Columns.USER_GUID.getName() + "=?",
						new String[] { uid }, null, null, null);

			if (null != cursor && cursor.moveToFirst())
			{
				// Only the first matching row is read.
				string = cursor.getString(cursor.getColumnIndex(columName));
			}
		} 
		catch (Exception e) 
		{
			Logger.e(TAG, "exception: " + e.getMessage());
		} 
		finally 
		{
			if (cursor != null) 
			{
				cursor.close();
			}
		}
		
		return string;
	}

	public static final int ACCOUNTTYPE_PHONE_OR_EMAIL  = 1;               // 手机号或E-mail
	public static final int ACCOUNTTYPE_QQ              = 2;               // 腾讯qq
	public static final int ACCOUNTTYPE_SINA            = 3;               // 新浪微博
}
