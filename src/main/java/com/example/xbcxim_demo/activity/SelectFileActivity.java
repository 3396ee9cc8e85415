/*
 * Shows the starting screen for picking files to send in a chat: counts for the pic, audio, vedio
 * and app rows, a RecieveFileLookActivity row, and rows that browse storage roots. onCreate resets
 * the shared DemoSelectResourceManager selection, starts a background task that fills in the
 * counts, and shows a storage row for each mounted card of each kind among the first two entries
 * returned by GetLocalFileUtils.getAllSDCard. Each row opens a sub-screen that adds to the
 * manager's selection, and onResume re-reads that selection so the footer shows what was picked
 * elsewhere. Send opens the single or group chat the manager names and closes this screen.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoSelectResourceManager;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.GetLocalFileUtils;

import java.util.List;

public class SelectFileActivity extends XBaseActivity implements View.OnClickListener{

	
	TextView pic,audio,vedio,app;
	
	Button send;
	
	View recieve;
	View internal;
	View sdinternal;
	View extra;
	TextView size;
	View sdinternalline;
	View extraline;

	/**
	 * Storage entries from getAllSDCard; only the first two are ever consulted, by onCreate,
	 * getInternalPath and getExtraPath alike.
	 */
	List<GetLocalFileUtils.SDCardInfo> lists; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// Reset on every creation, so anything picked during an earlier visit is gone before any
		// sub-screen can add to the selection.
		DemoSelectResourceManager.getInstance().clean();
		
		super.onCreate(savedInstanceState);
		
		pic = (TextView) findViewById(R.id.pic);
		audio = (TextView) findViewById(R.id.audio);
		vedio = (TextView) findViewById(R.id.vedio);
		app = (TextView) findViewById(R.id.app);
		
		recieve = findViewById(R.id.recieve);
		internal = findViewById(R.id.internal);
		sdinternal = findViewById(R.id.sdinternal);
		sdinternalline = findViewById(R.id.sdinternalline);
		extra = findViewById(R.id.extra);
		extraline = findViewById(R.id.extraline);
		size = (TextView) findViewById(R.id.size);
		send = (Button) findViewById(R.id.send);
		
		pic.setOnClickListener(this);
		audio.setOnClickListener(this);
		vedio.setOnClickListener(this);
		app.setOnClickListener(this);
		recieve.setOnClickListener(this);
		internal.setOnClickListener(this);
		sdinternal.setOnClickListener(this);
		extra.setOnClickListener(this);
		send.setOnClickListener(this);
		
		// The progress dialog shown next stays up until onPostExecute dismisses it, once all four
		// counts are ready.
		MyAsyncTask myTask = new MyAsyncTask();// 加载数据
		showProgressDialog();
		myTask.execute("");	
		
		// Runs on the UI thread while the count task works in the background.
		lists = GetLocalFileUtils.getAllSDCard(this); 
		// Both optional storage rows start hidden; setSDView can only reveal rows, so a row
		// appears only when a matching mounted card is found.
		extra.setVisibility(View.GONE);
		extraline.setVisibility(View.GONE);
		sdinternal.setVisibility(View.GONE);
		sdinternalline.setVisibility(View.GONE);
		// With three or more entries the rest are ignored; for example [mounted internal,
		// unmounted external] reveals only the sdinternal row.
		if (lists.size()>=2) {
			setSDView(lists.get(0));
			setSDView(lists.get(1));
		}else if (lists.size()>=1) {
			setSDView(lists.get(0));
		}
	}
	
	
	/**
	 * An unmounted entry changes nothing; a mounted one reveals the sdinternal row and divider if
	 * it is internal, otherwise the extra row and divider.
	 */
	protected void setSDView(GetLocalFileUtils.SDCardInfo sdif){
		if (!sdif.isMounted()) {
			return;
		}
		if (sdif.isInternal()) {
			sdinternal.setVisibility(View.VISIBLE);
			sdinternalline.setVisibility(View.VISIBLE);
		}else {
			extra.setVisibility(View.VISIBLE);
			extraline.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns the mount point of the first of the first two entries that is both internal and
	 * mounted, or null when lists is null or no such entry exists.
	 */
	protected String getInternalPath() {
		if (lists==null) {
			return null;
		}
		if(lists.size()>0&&lists.get(0).isInternal()&&lists.get(0).isMounted()){
			return lists.get(0).getMountPoint();
		}else if(lists.size()>1&&lists.get(1).isInternal()&&lists.get(1).isMounted()){
			return lists.get(1).getMountPoint();
		}
		return null;
	}
	
	/**
	 * Same search as getInternalPath but for an entry that is not internal, so a second external
	 * card beyond the first two is never returned.
	 */
	protected String getExtraPath(){
		if (lists==null) {
			return null;
		}
		if(lists.size()>0&&!lists.get(0).isInternal()&&lists.get(0).isMounted()){
			return lists.get(0).getMountPoint();
		}else if(lists.size()>1&&!lists.get(1).isInternal()&&lists.get(1).isMounted()){
			return lists.get(1).getMountPoint();
		}
		return null;
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return from a sub-screen, so the footer reflects additions and removals
		// made there.
		update();
	}
	
	protected void update(){
		// Both texts are format strings filled from the shared selection: its total size and the
		// number of chosen items.
		size.setText(getString(R.string.select_size, DemoSelectResourceManager.getInstance().getSize()));
		send.setText(getString(R.string.select_send, DemoSelectResourceManager.getInstance().getCount()));
	}
	
	/**
	 * Counts are gathered off the UI thread into the fields below and applied in onPostExecute on
	 * the UI thread; the String result is always null and not used.
	 */
	private class MyAsyncTask extends AsyncTask<String, Integer, String> {
		
		int npic,naudio,nvedio,napp;

        @Override
        protected String doInBackground(String... params) {
        	npic = GetLocalFileUtils.getAllPicSize(SelectFileActivity.this);
        	naudio = GetLocalFileUtils.GetAllAudioSize(SelectFileActivity.this);
        	nvedio = GetLocalFileUtils.getAllVideoSize(SelectFileActivity.this);
        	napp = GetLocalFileUtils.getAllPackageSize(SelectFileActivity.this);
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Each count is shown in parentheses, so 12 pictures display as "(12)".
            pic.setText("("+npic+")");
            audio.setText("("+naudio+")");
            vedio.setText("("+nvedio+")");
            app.setText("("+napp+")");
            dismissProgressDialog();
        }
    }
	
	public static void lunch(Activity activity){
		activity.startActivity(new Intent(activity, SelectFileActivity.class));
	}


	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields set in onCreate.
		if (pic==v) {
			SelectPicActivity.lunch(this);
		}else if (audio==v) {
			SelectAudioActivity.lunch(this);
		}else if (vedio==v) {
			SelectVideoActivity.lunch(this);
		}else if (app==v) {
			SelectApkActivity.lunch(this);
		}else if (recieve==v) {
			RecieveFileLookActivity.lunch(this);
		}else if (internal==v) {
			// The internal row always browses from the filesystem root.
			SelectOrgnizeFileActivity.lunch(this,"/",getString(R.string.select_internal));
		}else if (sdinternal==v) {
			// This row is visible only when one of the first two entries is a mounted internal
			// card, the same test getInternalPath applies, so the path passed here matches the
			// visible row.
			SelectOrgnizeFileActivity.lunch(this,getInternalPath(),getString(R.string.select_sdinternal));
		}else if (extra==v) {
			SelectOrgnizeFileActivity.lunch(this,getExtraPath(),getString(R.string.select_extra));
		}else if (send==v) {
			// The manager decides whether the selection goes to a single or a group chat, using
			// its stored id and name.
			if (DemoSelectResourceManager.getInstance().isSingle()) {
				DemoSingleChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			}else {
				DemoGroupChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
			}
			// Closes the picker after handing off to the chat screen.
			finish();
		}
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.select_file;
	}

	
}
