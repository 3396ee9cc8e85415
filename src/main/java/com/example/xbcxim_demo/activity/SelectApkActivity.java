package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xbcxim_demo.adapter.ApkAdapterListener;
import com.example.xbcxim_demo.adapter.SelectApkAdapter;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.GetLocalFileUtils;

import java.util.List;

/**
 * List of every installed app package; works the same way as the picture picker, but with APK
 * rows.
 */
public class SelectApkActivity extends XBaseActivity implements View.OnClickListener, ApkAdapterListener {

	ListView listView;

	SelectApkAdapter adapter;

	Button send;

	TextView sizet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sizet = (TextView) findViewById(R.id.size);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);

		adapter = new SelectApkAdapter(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter);
		MyAsyncTask myTask = new MyAsyncTask();
		showProgressDialog();
		myTask.execute("");
		update();
	}

	protected void update() {
		sizet.setText(getString(R.string.select_size, DemoSelectResourceManager.getInstance().getSize()));
		send.setText(getString(R.string.select_send, DemoSelectResourceManager.getInstance().getCount()));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_selectaudio;
		ba.mTitleTextStringId = R.string.select_apk;
	}

	/**
	 * Loads the package list off the main thread, then fills the list and closes the progress
	 * dialog.
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, List<GetLocalFileUtils.ApkInfo>> {

		@Override
		protected List<GetLocalFileUtils.ApkInfo> doInBackground(String... params) {
			return GetLocalFileUtils.getAllPackage(SelectApkActivity.this);
		}

		@Override
		protected void onPostExecute(List<GetLocalFileUtils.ApkInfo> result) {
			super.onPostExecute(result);
			adapter.replaceAll(result);
			dismissProgressDialog();
		}
	}

	@Override
	public boolean isSelected(GetLocalFileUtils.ApkInfo info) {
		return DemoSelectResourceManager.getInstance().apkIsSelected(info);
	}

	@Override
	public void onSelected(GetLocalFileUtils.ApkInfo info) {
		DemoSelectResourceManager.getInstance().addApk(info);
		adapter.notifyDataSetChanged();
		update();
	}

	@Override
	public void onRemoved(GetLocalFileUtils.ApkInfo info) {
		DemoSelectResourceManager.getInstance().deleteApk(info);
		adapter.notifyDataSetChanged();
		update();
	}

	@Override
	public void onClick(View v) {
		if (send == v) {
			if (DemoSelectResourceManager.getInstance().isSingle()) {
				DemoSingleChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			} else {
				DemoGroupChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			}
			finish();
		}
	}

	public static void lunch(Activity activity) {
		activity.startActivity(new Intent(activity, SelectApkActivity.class));
	}
}
