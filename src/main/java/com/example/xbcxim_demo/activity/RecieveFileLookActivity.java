package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xbcxim_demo.adapter.FileAdapterListener;
import com.example.xbcxim_demo.adapter.SelectRecieveAdapter;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files received in chats (the RecieveFile folder DemoIMMessage saves them to);
 * checking one adds it to the shared selection, and send returns to the chat.
 */
public class RecieveFileLookActivity extends XBaseActivity implements View.OnClickListener, FileAdapterListener {

	ListView listView;

	SelectRecieveAdapter adapter;

	Button send;

	TextView sizet;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		sizet = (TextView) findViewById(R.id.size);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);

		adapter = new SelectRecieveAdapter(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter);

		// The folder is missing until the first file is received; listFiles then gives null.
		File[] files = new File(SystemUtils.getExternalCachePath(this) + File.separator + "RecieveFile").listFiles();
		List<SelectRecieveAdapter.file> list = new ArrayList<SelectRecieveAdapter.file>();
		if (files != null) {
			for (File f : files) {
				list.add(new SelectRecieveAdapter.file(f));
			}
		}
		adapter.replaceAll(list);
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
		ba.mTitleTextStringId = R.string.select_recieve;
	}

	@Override
	public boolean isSelected(SelectRecieveAdapter.file info) {
		return DemoSelectResourceManager.getInstance().fileIsSelected(info);
	}

	@Override
	public void onSelected(SelectRecieveAdapter.file info) {
		DemoSelectResourceManager.getInstance().addFile(info);
		adapter.notifyDataSetChanged();
		update();
	}

	@Override
	public void onRemoved(SelectRecieveAdapter.file info) {
		DemoSelectResourceManager.getInstance().deleteFile(info);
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
		activity.startActivity(new Intent(activity, RecieveFileLookActivity.class));
	}
}
