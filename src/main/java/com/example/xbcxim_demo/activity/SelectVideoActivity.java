/*
 * Shows every video returned by GetLocalFileUtils.getAllVideo in a grid and lets the user add or
 * remove videos from the shared DemoSelectResourceManager selection. onCreate shows a progress
 * dialog and starts a background load, whose onPostExecute fills the adapter and dismisses the
 * dialog. The adapter asks isSelected for each item and reports taps through VideoAdapterListener;
 * each change goes to the manager, after which the grid is redrawn and the size/count footer
 * re-read. Send opens the single or group chat named by the manager and closes this screen.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.example.xbcxim_demo.adapter.SelectVedioAdapter;
import com.example.xbcxim_demo.adapter.VideoAdapterListener;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.GetLocalFileUtils;

import java.util.List;

public class SelectVideoActivity extends XBaseActivity implements View.OnClickListener,VideoAdapterListener{

	GridView grid;
	
	SelectVedioAdapter adapter;
	
	Button send;
	
	TextView sizet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sizet = (TextView) findViewById(R.id.size);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
		
		// The activity is handed to the adapter as its VideoAdapterListener, so selection queries
		// and taps come back to the methods below.
		adapter = new SelectVedioAdapter(this);
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		MyAsyncTask myTask = new MyAsyncTask();// 加载数据
		showProgressDialog();
		myTask.execute("");
		// The footer reads only the manager's totals, so it can be filled before the video list
		// arrives.
		update();
	}
	
	
	protected void update(){
		sizet.setText(getString(R.string.select_size, DemoSelectResourceManager.getInstance().getSize()));
		send.setText(getString(R.string.select_send, DemoSelectResourceManager.getInstance().getCount()));
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		// Reuses the activity_selectpic layout, so it must provide the grid, size and send views
		// looked up in onCreate.
		ba.mActivityLayoutId = R.layout.activity_selectpic;
		ba.mTitleTextStringId = R.string.select_vedio;
	}
	
	/**
	 * Loads the video list off the UI thread; onPostExecute then applies it on the UI thread.
	 */
	private class MyAsyncTask  extends AsyncTask<String, Integer, List<GetLocalFileUtils.VideoInfo>> {

        @Override
        protected List<GetLocalFileUtils.VideoInfo> doInBackground(String... params) {
        	return GetLocalFileUtils.getAllVideo(SelectVideoActivity.this);
        }

        @Override
        protected void onPostExecute(List<GetLocalFileUtils.VideoInfo> result) {
            super.onPostExecute(result);
            // Replaces the grid contents with the loaded list before the dialog is dismissed.
            adapter.replaceAll(result);
            dismissProgressDialog();
        }
    }

	@Override
	public boolean isSelected(GetLocalFileUtils.VideoInfo pic) {
		// Selection is kept in the shared manager, so a video chosen earlier shows as selected
		// when this grid is reopened.
		return DemoSelectResourceManager.getInstance().videoIsSelected(pic);
	}

	@Override
	public void onSelected(GetLocalFileUtils.VideoInfo pic) {
		DemoSelectResourceManager.getInstance().addVideo(pic);
		// Redraws the grid so the changed selection shows, then refreshes the size and count
		// totals.
		adapter.notifyDataSetChanged();
		update();
	}

	@Override
	public void onRemoved(GetLocalFileUtils.VideoInfo pic) {
		DemoSelectResourceManager.getInstance().deleteVideo(pic);
		adapter.notifyDataSetChanged();
		update();
	}
	
	@Override
	public void onClick(View v) {
		
		// Only the send button is registered with this listener.
		if (send==v) {
			if (DemoSelectResourceManager.getInstance().isSingle()) {
				DemoSingleChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			}else {
				DemoGroupChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			}
			// Closes this grid once the chat screen has been started.
			finish();
		}
		
	}
	
	public static void lunch(Activity activity){
		Intent intent = new Intent(activity, SelectVideoActivity.class);
		activity.startActivity(intent);
	}
	
}
