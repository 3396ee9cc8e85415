/*
 * Downloads one file per queued intent over HTTP GET on the IntentService worker thread, writes it
 * to a given or default directory, and then acts on it according to its type. onHandleIntent reads
 * every option from the intent extras and builds the notification if asked. It then streams the
 * body in 10,240-byte chunks while pushing percentage updates, and hands the finished file to
 * openDownloadByFileType, which either launches the package installer or offers the image to a
 * viewer. The notification builder and manager are shared fields that exist only when
 * notifications were requested, so each use of them sits behind that same flag. Optional toasts
 * and notification text report success or failure afterwards.
 */
package com.seldafen.upgrade;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StatFs;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.health.im.AppSharedPreferencesHelper;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.seldafen.R;
import com.seldafen.event.DownloadEvent;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.ToastUtil;
import com.seldafen.util.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadService extends IntentService {
	/**
	 * Also names the IntentService worker thread through the constructor.
	 */
	private static final String TAG = DownloadService.class.getSimpleName();
	/**
	 * Extra keys read by onHandleIntent; callers put values under these names in the start
	 * intent's bundle. A missing boolean reads as false, and a missing int reads as 0, which is
	 * the APK type.
	 */
	public static final String DOWNLOAD_URL = "DOWNLOAD_URL";
	public static final String DOWNLOAD_FILE_TYPE = "DOWNLOAD_FILE_TYPE";
	public static final String DOWNLOAD_FILE_PATH = "DOWNLOAD_FILE_PATH";
	public static final String DOWNLOAD_FILE_NAME = "DOWNLOAD_FILE_NAME";

	public static final String DOWNLOAD_SHOW_NOTIFICATION = "DOWNLOAD_SHOW_NOTIFICATION";
	public static final String DOWNLOAD_SHOW_NOTIFICATION_TITLE = "DOWNLOAD_SHOW_NOTIFICATION_TITLE";
	public static final String DOWNLOAD_SHOW_NOTIFICATION_MSG_FAILURE = "DOWNLOAD_SHOW_NOTIFICATION_MSG_FAILURE";
	public static final String DOWNLOAD_SHOW_NOTIFICATION_MSG_SUCCESSE = "DOWNLOAD_SHOW_NOTIFICATION_MSG_SUCCESSE";

	public static final String DOWNLOAD_SHOW_TOAST = "DOWNLOAD_SHOW_TOAST";
	public static final String DOWNLOAD_SHOW_TOAST_MSG_FAILURE = "DOWNLOAD_SHOW_TOAST_MSG_FAILURE";
	public static final String DOWNLOAD_SHOW_TOAST_MSG_SUCCESSE = "DOWNLOAD_SHOW_TOAST_MSG_SUCCESSE";

	/**
	 * File type codes that pick both the default notification title and the action taken after the
	 * download; any other value gets the default title and no action.
	 */
	public static final int DOWNLOAD_FILE_TYPE_APK = 0;
	public static final int DOWNLOAD_FILE_TYPE_ICON = 1;

	/**
	 * Bytes per read call in the copy loop; progress is recomputed after each read.
	 */
	public static final int BUFFER_SIZE = 10 * 1024;
	/**
	 * Every progress, result and tap-target update reuses this id, so each notify replaces the
	 * single download notification instead of adding another.
	 */
	private static final int NOTIFICATION_ID = 0;
	/**
	 * Created in createNotification only when notifications are requested; both stay null
	 * otherwise.
	 */
	private NotificationManager mNotificationManager;
	private NotificationCompat.Builder mBuilder;
	/**
	 * Handler for Toast
	 */
	private Handler mHandler;

	public DownloadService() {
		super(TAG);
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Built in onCreate, so it is tied to the main thread's looper; showToast posts through it
		// because onHandleIntent runs on the worker thread.
		mHandler = new Handler();
	}

	@Override
	protected void onHandleIntent(Intent intent) {

		// Stops with only a log line when there is no bundle, since every option comes from it.
		if (intent == null || intent.getExtras() == null) {
			Logger.e(TAG, "DownloadServcie intent illegal");
			return;
		}

		// A missing network is reported by toast before any notification or file is created.
		if (!Utils.isNetworkAvailable(this)) {
			showToast(getString(R.string.download_network_error));
			return;
		}

		Bundle bundle = intent.getExtras();
		final String url = bundle.getString(DOWNLOAD_URL);
		final int fileType = bundle.getInt(DOWNLOAD_FILE_TYPE);
		final String filePath = bundle.getString(DOWNLOAD_FILE_PATH);
		final String fileName = bundle.getString(DOWNLOAD_FILE_NAME);
		final boolean isShowNotification = bundle.getBoolean(DOWNLOAD_SHOW_NOTIFICATION);
		final String notificationTitle = bundle.getString(DOWNLOAD_SHOW_NOTIFICATION_TITLE);
		final String notificationFailureMsg = bundle.getString(DOWNLOAD_SHOW_NOTIFICATION_MSG_FAILURE);
		final String notificationSucceseMsg = bundle.getString(DOWNLOAD_SHOW_NOTIFICATION_MSG_SUCCESSE);
		final boolean isShowToast = bundle.getBoolean(DOWNLOAD_SHOW_TOAST);
		final String failureMsg = bundle.getString(DOWNLOAD_SHOW_TOAST_MSG_FAILURE);
		final String succeseMsg = bundle.getString(DOWNLOAD_SHOW_TOAST_MSG_SUCCESSE);
		Logger.d(TAG, "url: " + url + ", fileType: " + fileType + ", filePath: " + filePath + ", fileName: "
				+ fileName + ", isShowNotification: " + isShowNotification + ", isShowToast: " + isShowToast
				+ ", notificationTitle: " + notificationTitle + ", isNotificationFailureMsg: "
				+ notificationFailureMsg + ", isNotificationSucceseMsg: " + notificationSucceseMsg);

		// Turns true only after the whole body is written and the follow-up action has run; any
		// exception on the way leaves it false and selects the failure messages below.
		boolean isDownloadSucess = false;
		createNotification(fileType, isShowNotification, notificationTitle);

		InputStream in = null;
		FileOutputStream out = null;

		try {
			URL newUrl = new URL(url);
			HttpURLConnection urlConn = (HttpURLConnection) newUrl.openConnection();
			urlConn.setRequestMethod("GET");
			urlConn.setDoOutput(false);
			urlConn.setConnectTimeout(10 * 1000);
			urlConn.setReadTimeout(10 * 1000);
			urlConn.setRequestProperty("Connection", "Keep-Alive");
			urlConn.setRequestProperty("Charset", "UTF-8");
			// Identity encoding asks the server not to compress, so the Content-Length read next
			// matches the bytes the loop will count.
			urlConn.setRequestProperty("Accept-Encoding", "identity");

			long total = urlConn.getContentLength();
			// Compares the reported length with free space; returning here still runs the finally
			// block but skips the result handling below, so neither success nor failure messages
			// appear.
			if (total > getAvailableInternalMemorySize()) {
				ToastUtil.getInstance(DownloadService.this).makeText(R.string.mobile_storage_space);
				return;
			}

			long downloaded = 0;
			int curPro = 0;
			in = urlConn.getInputStream();
			urlConn.connect();

			// Without a given name, the last URL segment is used; for example, a URL ending in
			// /files/app.apk gives app.apk.
			String newFileName = fileName;
			if (TextUtils.isEmpty(newFileName)) {
				newFileName = url.substring(url.lastIndexOf("/") + 1, url.length());
			}

			// Without a given directory, the image loader library's cache directory for this app
			// is used.
			String newFilePath = filePath;
			if (TextUtils.isEmpty(newFilePath)) {
				newFilePath = StorageUtils.getCacheDirectory(this).getAbsolutePath();
			}

			// An existing file with the same name is reused, and the FileOutputStream truncates
			// it.
			File apkFile = createFile(newFilePath, newFileName);
			if (apkFile == null) {
				Logger.e(TAG, "DownloadServcie create file fail");
			} else {
				out = new FileOutputStream(apkFile);
				byte[] buffer = new byte[BUFFER_SIZE];
				int len;
				while ((len = in.read(buffer)) != -1) {
					downloaded += len;
					out.write(buffer, 0, len);
					// Percentage of the reported length; for example, 51,200 of 204,800 bytes
					// gives 25. The notification is refreshed only when this whole number changes,
					// which keeps updates to about one per percent.
					int pro = (int) (downloaded * 100 / total);

					if (pro != curPro) {
						updateProgress(isShowNotification, pro);
					}
					curPro = pro;
				}

				// Clears the progress display and starts the type-specific action before success
				// is recorded, so an exception thrown from it counts as a failure.
				openDownloadByFileType(apkFile, fileType, isShowNotification, isShowToast);
				isDownloadSucess = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Streams are closed here on every path, including the early storage return and
			// exceptions; close failures are only printed.
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// On success the notification text is only set on the builder and no notify follows, so
		// what is shown is whatever openDownloadByFileType left.
		if (isDownloadSucess) {
			if (isShowToast && !TextUtils.isEmpty(succeseMsg)) {
				ToastUtil.getInstance(DownloadService.this).makeText(succeseMsg);
			}
			if (isShowNotification && !TextUtils.isEmpty(notificationSucceseMsg)) {
				mBuilder.setContentText(notificationSucceseMsg);
			}
		} else {
			if (isShowToast && !TextUtils.isEmpty(failureMsg)) {
				ToastUtil.getInstance(DownloadService.this).makeText(failureMsg);
			}
			// The failure text is posted only when both the flag and a message are present;
			// otherwise the last progress notification stays as it was.
			if (isShowNotification && !TextUtils.isEmpty(notificationFailureMsg)) {
				mBuilder.setContentText(notificationFailureMsg);
				mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
			}
		}
	}

	/**
	 * Sets up the shared manager and builder; an empty title falls back to a per-type string from
	 * createNotificationTitle. Nothing appears until the first notify call.
	 */
	private void createNotification(int fileType, boolean isShow, String title) {
		if (isShow) {
			mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
			mBuilder = new NotificationCompat.Builder(this);
			if (TextUtils.isEmpty(title)) {
				title = getString(createNotificationTitle(fileType));
			}
			mBuilder.setContentTitle(title).setSmallIcon(getApplicationInfo().icon);
		}
	}

	/**
	 * Refreshes the text and the progress bar (maximum 100), attaches a pending intent wrapping an
	 * empty Intent that FLAG_CANCEL_CURRENT recreates on each call, then reposts under the shared
	 * id.
	 */
	private void updateProgress(boolean isShow, int progress) {
		if (isShow) {
			mBuilder.setContentText(getString(R.string.download_progress, progress)).setProgress(100, progress, false);
			PendingIntent contentIntent = PendingIntent.getActivity(DownloadService.this, 0, new Intent(),
					PendingIntent.FLAG_CANCEL_CURRENT);
			mBuilder.setContentIntent(contentIntent);
			mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
		}
	}

	/**
	 * Gets the available size of the external storage
	 * 
	 * @return the available size in bytes
	 * 
	 */
	private long getAvailableInternalMemorySize() {
		// Free bytes are block size times available blocks; for example, 4,096 × 1,000 gives
		// 4,096,000.
		File path = Environment.getExternalStorageDirectory();
		StatFs stat = new StatFs(path.getPath());
		long blockSize = stat.getBlockSize();
		long availableBlocks = stat.getAvailableBlocks();
		return blockSize * availableBlocks;
	}

	/**
	 * create a file
	 * 
	 * @param filePath
	 * @param fileName
	 * @return file
	 */
	private File createFile(String filePath, String fileName) {
		// Creates missing parent directories first. The File is assigned before createNewFile, so
		// null comes back only if an exception occurs earlier, such as building a File from a null
		// path; a later failure is logged, but the File is still returned.
		File file = null;
		try {
			File path = new File(filePath);
			if (!path.exists()) {
				path.mkdirs();
			}
			file = new File(path, fileName);
			if (!file.exists()) {
				file.createNewFile();
			}
		} catch (Exception e) {
			Logger.e(TAG, "create file fail");
		}
		return file;
	}

	/**
	 * Maps a file type code to a title string resource, with a default for unknown codes.
	 */
	private int createNotificationTitle(int fileType) {
		int result;
		switch (fileType) {
		case DownloadService.DOWNLOAD_FILE_TYPE_APK:
			result = R.string.download_notification_apk_title;
			break;
		case DownloadService.DOWNLOAD_FILE_TYPE_ICON:
			result = R.string.download_notification_icon_title;
			break;
		default:
			result = R.string.download_notification_default_title;
			break;
		}
		return result;
	}

	/**
	 * After clearing the builder's progress bar, cancelAll removes every notification this app
	 * posted, not only the download one. The icon branch then posts a fresh notification, while
	 * the APK branch leaves none.
	 */
	private void openDownloadByFileType(File file, int fileType, boolean isShowNotification, boolean isToast) {
		if (isShowNotification) {
			mBuilder.setContentText(getString(R.string.download_success)).setProgress(0, 0, false);
			mNotificationManager.cancelAll();
		}

		switch (fileType) {
		case DownloadService.DOWNLOAD_FILE_TYPE_APK:
			installApk(file, isShowNotification, isToast);
			break;
		case DownloadService.DOWNLOAD_FILE_TYPE_ICON:
			openIcon(file, isShowNotification, isToast);
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the stored upgrade flag that UpgradeService sets on starting, then opens the package
	 * installer at once; the notification and toast flags are not used here.
	 */
	private void installApk(File file, boolean isShowNotification, boolean isToast) {
		// 设置标志
		AppSharedPreferencesHelper.setUpgrade(DownloadService.this, false);
		// 直接提示安装
		setupInstallUI(file);
	}

	/**
	 * Prepares an installer intent and runs chmod on the downloaded path in a separate process
	 * without waiting for it. It then attaches the intent to the notification, posts a
	 * DownloadEvent carrying the file path, or both, according to the flags.
	 */
	private void installByclickNotification(File file, boolean isShowNotification, boolean isToast) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		String[] command = { "chmod", "777", file.toString() };

		ProcessBuilder builder = new ProcessBuilder(command);
		try {
			builder.start();
		} catch (IOException e) {
			e.printStackTrace();
		}

		installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		if (isShowNotification) {
			setContentIntentForNotification(installIntent);
		}
		if (isToast) {
			EventBusUtils.postEventBus(new DownloadEvent(file.getAbsolutePath()));
		}
	}

	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service rather than
	 * from an activity; a null file is ignored.
	 */
	private void setupInstallUI(File file) {
		if (file != null) {
			Intent installIntent = new Intent(Intent.ACTION_VIEW);
			installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(installIntent);
		}

	}

	private void openIcon(File file, boolean isShowNotification, boolean isToast) {
		Intent fileIntent = new Intent(android.content.Intent.ACTION_VIEW);
		fileIntent.addCategory(Intent.CATEGORY_DEFAULT);
		fileIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		fileIntent.setDataAndType(Uri.fromFile(file), "image/*");
		if (isShowNotification) {
			setContentIntentForNotification(fileIntent);
		}
		if (isToast) {
			EventBusUtils.postEventBus(new DownloadEvent(file.getAbsolutePath()));
		}
	}

	/**
	 * FLAG_UPDATE_CURRENT with request code 0 updates the extras of a matching pending intent.
	 * Assigning FLAG_AUTO_CANCEL replaces all other notification flags, so the notification
	 * disappears when tapped.
	 */
	private void setContentIntentForNotification(Intent intent) {
		PendingIntent fileIntentPendingIntent = PendingIntent.getActivity(this, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(fileIntentPendingIntent);
		Notification n = mBuilder.build();
		n.flags = Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(NOTIFICATION_ID, n);
	}

	/**
	 * Display Toast
	 * 
	 * @param msg
	 */
	private void showToast(final String msg) {
		// Posting to the main-thread handler lets the toast be shown from the worker thread.
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				ToastUtil.getInstance(DownloadService.this).makeText(msg);
			}
		});
	}
}
