/*
 * Gives SelectListActivity the app rows. loadItems supplies the installed packages, which the base
 * class loads off the main thread, and createAdapter supplies SelectApkAdapter. This class is
 * passed to that adapter as its ApkAdapterListener. The three listener methods read and change the
 * shared DemoSelectResourceManager selection, and each change ends in onSelectionChanged, so the
 * check marks and the size and count totals stay current.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;

import com.example.xbcxim_demo.adapter.ApkAdapterListener;
import com.example.xbcxim_demo.adapter.SelectApkAdapter;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.GetLocalFileUtils;

import java.util.List;

/**
 * List of every installed app package; works the same way as the picture picker, but with APK
 * rows.
 */
public class SelectApkActivity extends SelectListActivity<GetLocalFileUtils.ApkInfo> implements ApkAdapterListener {

	@Override
	protected SetBaseAdapter<GetLocalFileUtils.ApkInfo> createAdapter() {
		return new SelectApkAdapter(this);
	}

	@Override
	protected List<GetLocalFileUtils.ApkInfo> loadItems() {
		// Called on the AsyncTask worker thread, not the main thread.
		return GetLocalFileUtils.getAllPackage(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.select_apk;
	}

	@Override
	public boolean isSelected(GetLocalFileUtils.ApkInfo info) {
		return DemoSelectResourceManager.getInstance().apkIsSelected(info);
	}

	@Override
	public void onSelected(GetLocalFileUtils.ApkInfo info) {
		// The selection is kept in the shared manager rather than in this screen, so it also
		// counts toward the totals that update reads.
		DemoSelectResourceManager.getInstance().addApk(info);
		onSelectionChanged();
	}

	@Override
	public void onRemoved(GetLocalFileUtils.ApkInfo info) {
		// Redraws after removal as well, so the unchecked row and the lower totals appear at once.
		DemoSelectResourceManager.getInstance().deleteApk(info);
		onSelectionChanged();
	}

	public static void lunch(Activity activity) {
		activity.startActivity(new Intent(activity, SelectApkActivity.class));
	}
}
