/*
 * Fills the SelectListActivity picker with the device's audio files. loadItems is run on a
 * background thread by the base class, and SelectAudioAdapter gets this class as its
 * AudioAdapterListener. Through that listener, checking and unchecking a row adds it to or deletes
 * it from the shared DemoSelectResourceManager selection. Each change is followed by
 * onSelectionChanged, which redraws the rows and the size and count shown on screen.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;

import com.example.xbcxim_demo.adapter.AudioAdapterListener;
import com.example.xbcxim_demo.adapter.SelectAudioAdapter;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.BaseActivity;
import com.garbenor.utils.GetLocalFileUtils;

import java.util.List;

/**
 * List of every audio file on the device; works the same way as the picture picker, but with
 * audio rows.
 */
public class SelectAudioActivity extends SelectListActivity<GetLocalFileUtils.AudioInfo> implements AudioAdapterListener {

	@Override
	protected SetBaseAdapter<GetLocalFileUtils.AudioInfo> createAdapter() {
		return new SelectAudioAdapter(this);
	}

	@Override
	protected List<GetLocalFileUtils.AudioInfo> loadItems() {
		// Runs off the main thread inside the base class's AsyncTask, so a slow scan does not
		// block the screen.
		return GetLocalFileUtils.getAllAudio(this);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mTitleTextStringId = R.string.select_audio;
	}

	@Override
	public boolean isSelected(GetLocalFileUtils.AudioInfo info) {
		return DemoSelectResourceManager.getInstance().audioIsSelected(info);
	}

	@Override
	public void onSelected(GetLocalFileUtils.AudioInfo info) {
		// Goes into the same shared selection that the other pickers use, so the totals include
		// items picked elsewhere.
		DemoSelectResourceManager.getInstance().addAudio(info);
		onSelectionChanged();
	}

	@Override
	public void onRemoved(GetLocalFileUtils.AudioInfo info) {
		// Like onSelected, this is followed by a redraw so that the totals drop at once.
		DemoSelectResourceManager.getInstance().deleteAudio(info);
		onSelectionChanged();
	}

	public static void lunch(Activity activity) {
		activity.startActivity(new Intent(activity, SelectAudioActivity.class));
	}
}
