package com.garbenor.im.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.garbenor.core.NameObject;
import com.garbenor.core.XApplication;
import com.garbenor.im.IMKernel;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Store of id-keyed objects (such as vCards and chat room pictures), kept serialized, one row an
 * id. An object is saved as itself, so reading with a superclass returns the subclass that was
 * saved. bLocalUser keeps the row for the logged-in IM user only; false shares it between users.
 * Also opens the database of the logged-in IM user, which holds the recent chats and one message
 * table a chat (see the runners of this package).
 */
public class XDB {

	/**
	 * Keyed by (owner, id), so the same id can be held once shared and once for each user.
	 */
	private static final String TABLE = "xdb_object";

	private static XDB sInstance;

	/**
	 * There is one instance for each process, and every method is synchronized on it, so calls
	 * into it run one at a time.
	 */
	public static synchronized XDB getInstance() {
		if (sInstance == null) {
			sInstance = new XDB(XApplication.getApplication());
		}
		return sInstance;
	}

	private final Context mContext;

	private final SQLiteOpenHelper mHelper;

	private SQLiteOpenHelper mUserHelper;

	private String mUserHelperOwner;

	private XDB(Context context) {
		mContext = context;
		mHelper = new SQLiteOpenHelper(context, "xdb.db", null, 1) {
			@Override
			public void onCreate(SQLiteDatabase db) {
				db.execSQL("create table " + TABLE
						+ " (owner text not null, id text not null, data blob, primary key (owner, id))");
			}

			@Override
			public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			}
		};
	}

	/**
	 * Null when no row has this id or the stored object is not a c.
	 */
	public synchronized <T> T readById(String id, Class<T> c, boolean bLocalUser) {
		Cursor cursor = mHelper.getReadableDatabase().query(TABLE, new String[]{"data"}, "owner=? and id=?",
				new String[]{getOwner(bLocalUser), id}, null, null, null);
		try {
			if (cursor.moveToFirst()) {
				Object obj = deserialize(cursor.getBlob(0));
				// The class check stops a row of another type from throwing; the caller gets null
				// instead.
				if (c.isInstance(obj)) {
					return c.cast(obj);
				}
			}
			return null;
		} finally {
			cursor.close();
		}
	}

	/**
	 * Stores obj under its id.
	 */
	public synchronized void updateOrInsert(NameObject obj, boolean bLocalUser) {
		ContentValues cv = new ContentValues();
		cv.put("owner", getOwner(bLocalUser));
		cv.put("id", obj.getId());
		// Throws IllegalArgumentException when obj, or anything it holds, cannot be serialized;
		// nothing is written in that case.
		cv.put("data", serialize(obj));
		mHelper.getWritableDatabase().replace(TABLE, null, cv);
	}

	/**
	 * The database of the IM user logged in now; another user gets another database.
	 */
	public synchronized SQLiteDatabase getUserDatabase() {
		String owner = getOwner(true);
		// A change of logged-in user closes the previous helper and the database it handed out, so
		// callers should not keep that database across a login change.
		if (mUserHelper == null || !owner.equals(mUserHelperOwner)) {
			if (mUserHelper != null) {
				mUserHelper.close();
			}
			mUserHelper = new SQLiteOpenHelper(mContext, "xbim_" + owner + ".db", null, 1) {
				@Override
				public void onCreate(SQLiteDatabase db) {
					// Made once for each user database; the message tables are made later by the
					// runners, when first used.
					db.execSQL("create table recentchat (userid text primary key, name text, activitytype integer,"
							+ " content text, updatetime integer, unreadcount integer, is_top integer)");
				}

				@Override
				public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
				}
			};
			mUserHelperOwner = owner;
		}
		return mUserHelper.getWritableDatabase();
	}

	private static String getOwner(boolean bLocalUser) {
		// bLocalUser false, or no logged-in user, gives the shared owner, so per-user rows then
		// fall among the shared ones.
		String user = bLocalUser ? IMKernel.getLocalUser() : null;
		return user == null ? "" : user;
	}

	private static byte[] serialize(Serializable obj) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(obj);
			oos.close();
			return bos.toByteArray();
		} catch (Exception e) {
			throw new IllegalArgumentException("cannot store " + obj.getClass().getName(), e);
		}
	}

	/**
	 * A row that no longer reads (its class changed) counts as missing.
	 */
	private static Object deserialize(byte[] data) {
		try {
			ObjectInputStream ois = new ObjectInputStream(new ByteArrayInputStream(data));
			try {
				return ois.readObject();
			} finally {
				ois.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
