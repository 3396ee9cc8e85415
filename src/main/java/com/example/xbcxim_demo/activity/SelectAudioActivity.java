package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xbcxim_demo.adapter.AudioAdapterListener;
import com.example.xbcxim_demo.adapter.SelectAudioAdapter;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.GetLocalFileUtils;

import java.util.List;

/**
 * List of every audio file on the device; works the same way as the picture picker, but with
 * audio rows.
 */
public class SelectAudioActivity extends XBaseActivity implements View.OnClickListener, AudioAdapterListener {

	ListView listView;

	SelectAudioAdapter adapter;

	Button send;

	TextView sizet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sizet = (TextView) findViewById(R.id.size);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);

		adapter = new SelectAudioAdapter(this);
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
		ba.mTitleTextStringId = R.string.select_audio;
	}

	/**
	 * Loads the audio list off the main thread, then fills the list and closes the progress
	 * dialog.
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, List<GetLocalFileUtils.AudioInfo>> {

		@Override
		protected List<GetLocalFileUtils.AudioInfo> doInBackground(String... params) {
			return GetLocalFileUtils.getAllAudio(SelectAudioActivity.this);
		}

		@Override
		protected void onPostExecute(List<GetLocalFileUtils.AudioInfo> result) {
			super.onPostExecute(result);
			adapter.replaceAll(result);
			dismissProgressDialog();
		}
	}

	@Override
	public boolean isSelected(GetLocalFileUtils.AudioInfo info) {
		return DemoSelectResourceManager.getInstance().audioIsSelected(info);
	}

	@Override
	public void onSelected(GetLocalFileUtils.AudioInfo info) {
		DemoSelectResourceManager.getInstance().addAudio(info);
		adapter.notifyDataSetChanged();
		update();
	}

	@Override
	public void onRemoved(GetLocalFileUtils.AudioInfo info) {
		DemoSelectResourceManager.getInstance().deleteAudio(info);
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
		activity.startActivity(new Intent(activity, SelectAudioActivity.class));
	}
}
