package com.garbenor.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.widget.ImageView;

import com.garbenor.im.IMLoginInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seldafen.app.BaseApplication;

import java.util.logging.Logger;

/**
 * Application base of the IM library: process-wide handles (application, main thread handler,
 * logger, screen size) and the IM account the kernel logs in with.
 */
public abstract class XApplication extends BaseApplication {

	/**
	 * Shared key that signs the identity values XHttpRunner sends.
	 */
	public static final String HTTP_KEY = "YOUR_HTTP_KEY";

	/**
	 * All login values live in one private file, so cleanIMloginInfo can drop them with one
	 * clear().
	 */
	private static final String PREFS_NAME = "xbim_login";
	private static final String KEY_USER = "user";
	private static final String KEY_PWD = "pwd";

	/**
	 * Connection settings, filled by initXBIMConfig before any login info is created.
	 */
	protected static String SEVER;
	protected static String IP;
	protected static Integer PORT;

	private static XApplication sApplication;
	private static Handler sMainThreadHandler;
	private static Logger sLogger = Logger.getLogger("XApplication");
	private static int sScreenWidth;
	private static int sScreenHeight;
	private static int sScreenDpi;

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first: the static getters and the login preferences depend on it.
		sApplication = this;
		// Created here, on the main thread, so it posts to the main looper.
		sMainThreadHandler = new Handler();
		// Measured once, in the orientation the process started in.
		DisplayMetrics dm = getResources().getDisplayMetrics();
		sScreenWidth = dm.widthPixels;
		sScreenHeight = dm.heightPixels;
		sScreenDpi = dm.densityDpi;
	}

	/**
	 * Null until onCreate has run.
	 */
	public static XApplication getApplication() {
		return sApplication;
	}

	public static Logger getLogger() {
		return sLogger;
	}

	/**
	 * The main thread's handler. Not named getMainThreadHandler: a static method of that name would
	 * clash with the instance method Context.getMainThreadHandler() of Android 9 and later.
	 */
	public static Handler getMainHandler() {
		return sMainThreadHandler;
	}

	public static int getScreenWidth() {
		return sScreenWidth;
	}

	public static int getScreenHeight() {
		return sScreenHeight;
	}

	public static int getScreenDpi() {
		return sScreenDpi;
	}

	/**
	 * Shows the image at url; defaultResId is shown while it loads, when the url is empty and when
	 * the load fails.
	 */
	public static void setBitmapEx(ImageView iv, String url, int defaultResId) {
		// Memory and disk caching mean a url already shown is not downloaded again.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageOnLoading(defaultResId)
				.showImageForEmptyUri(defaultResId)
				.showImageOnFail(defaultResId)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.build();
		ImageLoader.getInstance().displayImage(url, iv, options);
	}

	/**
	 * Stores the IM account so the kernel can log in now and after the next start. Nothing is
	 * connected here: IMKernel.initial or requestStartIM does that.
	 */
	public static void regesterIMloginInfo(String imUser, String pwd) {
		// commit writes synchronously, so the account is stored before IMKernel reads it.
		getLoginPreferences().edit()
				.putString(KEY_USER, imUser)
				.putString(KEY_PWD, pwd)
				.commit();
	}

	/**
	 * The account name is not kept: the kernel logs in with the user id.
	 */
	public static void regesterIMloginInfo(String account, String userId, String pwd) {
		regesterIMloginInfo(userId, pwd);
	}

	public static void cleanIMloginInfo() {
		getLoginPreferences().edit().clear().commit();
	}

	/**
	 * The stored IM account built into login info by the running application, or null when no
	 * user is stored.
	 */
	public static IMLoginInfo getIMLoginInfo() {
		SharedPreferences sp = getLoginPreferences();
		String user = sp.getString(KEY_USER, null);
		// An absent or empty user counts as no stored account.
		if (TextUtils.isEmpty(user)) {
			return null;
		}
		// A missing password is passed on as an empty string.
		return sApplication.createIMLoginInfo(user, sp.getString(KEY_PWD, ""));
	}

	private static SharedPreferences getLoginPreferences() {
		// Needs onCreate to have run; before that, sApplication is null.
		return sApplication.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * The mId of the returned info becomes IMKernel.getLocalUser().
	 */
	public abstract IMLoginInfo createIMLoginInfo(String id, String password);
}
