package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.example.xbcxim_demo.adapter.FileAdapterListener;
import com.example.xbcxim_demo.adapter.SelectRecieveAdapter;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Lists the files received in chats (the RecieveFile folder DemoIMMessage saves them to);
 * checking one adds it to the shared selection, and send returns to the chat.
 */
public class RecieveFileLookActivity extends SelectListActivity<SelectRecieveAdapter.file> implements FileAdapterListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter.replaceAll(loadItems());
	}

	@Override
	protected SetBaseAdapter<SelectRecieveAdapter.file> createAdapter() {
		return new SelectRecieveAdapter(this);
	}

	@Override
	protected List<SelectRecieveAdapter.file> loadItems() {
		// The folder is missing until the first file is received; listFiles then gives null.
		File[] files = new File(SystemUtils.getExternalCachePath(this) + File.separator + "RecieveFile").listFiles();
		List<SelectRecieveAdapter.file> list = new ArrayList<SelectRecieveAdapter.file>();
		if (files != null) {
			for (File f : files) {
				list.add(new SelectRecieveAdapter.file(f));
			}
		}
		return list;
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.select_recieve;
	}

	@Override
	public boolean isSelected(SelectRecieveAdapter.file info) {
		return DemoSelectResourceManager.getInstance().fileIsSelected(info);
	}

	@Override
	public void onSelected(SelectRecieveAdapter.file info) {
		DemoSelectResourceManager.getInstance().addFile(info);
		onSelectionChanged();
	}

	@Override
	public void onRemoved(SelectRecieveAdapter.file info) {
		DemoSelectResourceManager.getInstance().deleteFile(info);
		onSelectionChanged();
	}

	public static void lunch(Activity activity) {
		activity.startActivity(new Intent(activity, RecieveFileLookActivity.class));
	}
}
