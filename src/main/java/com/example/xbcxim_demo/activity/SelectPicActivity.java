/*
 * Shows every picture returned by GetLocalFileUtils.getAllPic in a grid and lets the user add or
 * remove pictures from the shared DemoSelectResourceManager selection. onCreate shows a progress
 * dialog and loads the list in a background task, whose onPostExecute fills the adapter and
 * dismisses the dialog. The adapter asks isSelected for each item and reports taps through
 * PicAdapterListener; each change is written to the manager, then the grid is redrawn and the
 * footer re-read. Send opens the single or group chat with the manager's id and name and closes
 * this screen.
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

import com.example.xbcxim_demo.adapter.PicAdapterListener;
import com.example.xbcxim_demo.adapter.SelectPicAdapter;
import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.GetLocalFileUtils;

import java.util.List;

public class SelectPicActivity extends XBaseActivity implements View.OnClickListener,PicAdapterListener{

	GridView grid;
	
	SelectPicAdapter adapter;
	
	Button send;
	
	TextView sizet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		sizet = (TextView) findViewById(R.id.size);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
		
		// The activity is passed as the adapter's PicAdapterListener, which routes selection
		// queries and taps back here.
		adapter = new SelectPicAdapter(this);
		grid = (GridView) findViewById(R.id.grid);
		grid.setAdapter(adapter);
		MyAsyncTask myTask = new MyAsyncTask();// 加载数据
		showProgressDialog();
		myTask.execute("");
		// The footer depends only on the manager, not on the loaded list, so it is filled before
		// the background load finishes.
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
		ba.mTitleTextStringId = R.string.select_pic;
	}
	
	/**
	 * Loads the picture list off the UI thread and hands it to the adapter on the UI thread.
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, List<GetLocalFileUtils.PictureInfo>> {

        @Override
        protected List<GetLocalFileUtils.PictureInfo> doInBackground(String... params) {
        	return GetLocalFileUtils.getAllPic(SelectPicActivity.this);
        }

        @Override
        protected void onPostExecute(List<GetLocalFileUtils.PictureInfo> result) {
            super.onPostExecute(result);
            // Replaces whatever the grid held with the freshly loaded list.
            adapter.replaceAll(result);
            dismissProgressDialog();
        }
    }

	@Override
	public boolean isSelected(GetLocalFileUtils.PictureInfo pic) {
		// Selection state lives in the manager, so pictures chosen earlier stay checked when this
		// screen is reopened in the same session.
		return DemoSelectResourceManager.getInstance().picIsSelected(pic);
	}

	@Override
	public void onSelected(GetLocalFileUtils.PictureInfo pic) {
		DemoSelectResourceManager.getInstance().addPic(pic);
		// Redraws the grid so the item's selected state is re-read, then updates the size and
		// count in the footer.
		adapter.notifyDataSetChanged();
		update();
	}

	@Override
	public void onRemoved(GetLocalFileUtils.PictureInfo pic) {
		DemoSelectResourceManager.getInstance().deletePic(pic);
		adapter.notifyDataSetChanged();
		update();
	}
	
	@Override
	public void onClick(View v) {
		
		// Only the send button uses this listener.
		if (send==v) {
			if (DemoSelectResourceManager.getInstance().isSingle()) {
				DemoSingleChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			}else {
				DemoGroupChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			}
			// Closes the grid after the chat screen is started.
			finish();
		}
		
	}
	
	public static void lunch(Activity activity){
		Intent intent = new Intent(activity, SelectPicActivity.class);
		activity.startActivity(intent);
	}
	
}
