/*
 * Decides how to deliver an app upgrade. It looks in the APK download directory for an archive
 * whose package name and version code match the requested newest version and hands that archive to
 * the installer; otherwise it starts DownloadService to fetch one. A stored upgrade flag is set to
 * true when each request starts and back to false when the installer is launched, either here or
 * by DownloadService after its download. The current version code is read only for logging.
 */
package com.seldafen.upgrade;

import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.R;
import com.seldafen.common.CommonConstantDef;
import com.seldafen.util.Logger;
import com.seldafen.util.Utils;

import java.io.File;
import java.util.Date;

public class UpgradeService extends IntentService {
	private static final String TAG = UpgradeService.class.getSimpleName();
	private static final String FILE_SUFFIX = ".apk";

	/**
	 * Extra keys for the start intent; the package name and newest version code select a local
	 * archive, and the URL is used only when none matches.
	 */
	public static final String PACKAGE_NAME = "UpgradeService:PACKAGE_NAME";
	public static final String NEWEST_VERSION_CODE = "UpgradeService:NEWEST_VERSION_CODE";
	public static final String CURRENT_VERSION_CODE = "UpgradeService:CURRENT_VERSION_CODE";
	public static final String UPGRADE_URL = "UpgradeService:UPGRADE_URL";

	public UpgradeService() {
		super(TAG);
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		if (intent == null) {
			return;
		}

		// The flag stays true until an installer is launched, so a failed download leaves it set.
		AppSharedPreferencesHelper.setUpgrade(this, true);
		Bundle bundle = intent.getExtras();
		String packName = bundle.getString(PACKAGE_NAME);
		int newestVersionCode = bundle.getInt(NEWEST_VERSION_CODE);
		int currentVersionCode = bundle.getInt(CURRENT_VERSION_CODE);
		String url = bundle.getString(UPGRADE_URL);

		Logger.d(TAG,
				"UpgradeService:onHandleIntent: url: " + url + ", newestVersionCode: " + newestVersionCode
						+ ", currentVersionCode: " + currentVersionCode);

		File apkFile = checkLocalNewestApk(packName, newestVersionCode);
		Logger.d(TAG, "UpgradeService:onHandleIntent: apk: " + apkFile);

		if (apkFile != null) {
			installLocalApk(apkFile);
		} else {
			downloadNewestApk(url);
		}
	}

	/**
	 * Requests a download into the shared APK directory under a millisecond-timestamp name plus
	 * .apk, so each download gets a new file. Only failure messages are supplied, so a successful
	 * download adds no toast, and the installer is opened by DownloadService's APK branch.
	 */
	private void downloadNewestApk(String url) {
		Intent downloadIntent = new Intent(this, DownloadService.class);
		downloadIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		Bundle bundle = new Bundle();
		bundle.putString(DownloadService.DOWNLOAD_URL, url);
		bundle.putInt(DownloadService.DOWNLOAD_FILE_TYPE, DownloadService.DOWNLOAD_FILE_TYPE_APK);
		bundle.putString(DownloadService.DOWNLOAD_FILE_PATH, CommonConstantDef.DOWNLOAD_APK_FILE_PATH);
		bundle.putString(DownloadService.DOWNLOAD_FILE_NAME, new Date().getTime() + FILE_SUFFIX);

		bundle.putBoolean(DownloadService.DOWNLOAD_SHOW_TOAST, true);
		bundle.putBoolean(DownloadService.DOWNLOAD_SHOW_NOTIFICATION, true);
		bundle.putString(DownloadService.DOWNLOAD_SHOW_NOTIFICATION_TITLE, Utils.getAppName(this));
		bundle.putString(DownloadService.DOWNLOAD_SHOW_NOTIFICATION_MSG_FAILURE,
				getString(R.string.notification_download_failure));
		bundle.putString(DownloadService.DOWNLOAD_SHOW_TOAST_MSG_FAILURE, getString(R.string.toast_upgrade_failure));
		downloadIntent.putExtras(bundle);
		startService(downloadIntent);
	}

	/**
	 * Launches the installer from the service's context, hence FLAG_ACTIVITY_NEW_TASK, and clears
	 * the upgrade flag right after starting it.
	 */
	private void installLocalApk(File file) {
		Intent installIntent = new Intent(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		installIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(installIntent);

		AppSharedPreferencesHelper.setUpgrade(this, false);
	}

	/**
	 * Reads the package info of each .apk archive; files the package manager cannot parse yield
	 * null and are skipped. The loop does not stop at a match, so when several archives match, the
	 * last one in listFiles order is returned.
	 */
	private File checkLocalNewestApk(String packName, int newestVersionCode) {
		File targetFile = null;
		File downloadDir = new File(CommonConstantDef.DOWNLOAD_APK_FILE_PATH);
		File[] files = getLocalFilesByDirectory(downloadDir);
		Logger.d(TAG, "UpgradeService:checkLocalNewestApk: files: " + files);

		if (files != null) {
			PackageInfo packinfo = null;
			PackageManager pm = UpgradeService.this.getApplicationContext().getPackageManager();
			for (File file : files) {
				Logger.d(TAG, "UpgradeService:checkLocalNewestApk: file: " + file.getName());
				String fileType = getFileExtension(file);
				if (TextUtils.equals("apk", fileType)) {
					Logger.d(TAG, "UpgradeService:checkLocalNewestApk: apk file: " + file.getName());
					packinfo = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_ACTIVITIES);

					if (packinfo != null) {
						String packageName = packinfo.packageName;
						int versionCode = packinfo.versionCode;

						Logger.d(TAG, "UpgradeService:checkLocalNewestApk: file: " + file.getName() + ", packname: "
								+ packageName + ", versioncode: " + versionCode);

						if (TextUtils.equals(packName, packageName) && versionCode == newestVersionCode) {
							targetFile = file;
						}
					}
				}
			}
		}
		return targetFile;
	}

	/**
	 * Returns null when the path is not a directory, so a missing download directory yields no
	 * candidates.
	 */
	private File[] getLocalFilesByDirectory(File path) {
		if (path.isDirectory()) {
			return path.listFiles();
		}
		return null;
	}

	/**
	 * Returns the text after the last dot; for example, app.v2.apk gives apk, while names with no
	 * dot or only a leading dot, such as .apk, give null. The comparison in checkLocalNewestApk is
	 * case-sensitive, so APK does not match.
	 */
	private String getFileExtension(File file) {
		String extension = null;

		if (file != null) {
			String name = file.getName();
			if (name.lastIndexOf(".") != -1 && name.lastIndexOf(".") != 0) {
				extension = name.substring(name.lastIndexOf(".") + 1);
			}
		}
		return extension;
	}
}
