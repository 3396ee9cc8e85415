/*
 * Browses a directory tree that starts at the path passed in the "root" extra, listing directories
 * before files, and lets the user add files to the shared DemoSelectResourceManager selection.
 * root stays fixed while temroot follows the directory on screen: tapping a directory moves
 * temroot down, and back moves it up until it equals root, after which back closes the screen. The
 * adapter asks for and changes selection state through FileAdapterListener; each change refreshes
 * the list and the size/count footer. Send opens the single or group chat named by the manager.
 */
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SelectOrgnizeFileActivity extends XBaseActivity implements View.OnClickListener,FileAdapterListener{

	Button send;
	ListView listView;
	/**
	 * root is the fixed starting directory and temroot the one currently listed; back navigation
	 * relies on comparing the two.
	 */
	String root = "";
	String temroot = "";
	SelectRecieveAdapter adapter;
	
	TextView path;
	
	TextView sizet;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		root = getIntent().getStringExtra("root");
		temroot = root;
		// The title comes from the "name" extra set by lunch.
		mTextViewTitle.setText(getIntent().getStringExtra("name"));
		
		sizet = (TextView) findViewById(R.id.size);
		send = (Button) findViewById(R.id.send);
		send.setOnClickListener(this);
		path = (TextView) findViewById(R.id.path);
		path.setVisibility(View.VISIBLE);
		adapter = new SelectRecieveAdapter(this);
		listView = (ListView) findViewById(R.id.lv);
		listView.setAdapter(adapter);
		updateList();
		update();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		// Reuses the activity_selectaudio layout, so it must provide the size, send, path and lv
		// views looked up in onCreate.
		ba.mActivityLayoutId = R.layout.activity_selectaudio;
	}
	
	protected void update(){
		sizet.setText(getString(R.string.select_size, DemoSelectResourceManager.getInstance().getSize()));
		send.setText(getString(R.string.select_send, DemoSelectResourceManager.getInstance().getCount()));
	}
	
	/**
	 * Lists temroot into the adapter and shows the path above the list; if listFiles returns null,
	 * the adapter keeps its previous contents.
	 */
	protected void updateList(){
		path.setText(temroot);
		File file = new File(temroot);
		File[] lists = file.listFiles();
		List<SelectRecieveAdapter.file> filse = new ArrayList<SelectRecieveAdapter.file>();
		List<SelectRecieveAdapter.file> filesx = new ArrayList<SelectRecieveAdapter.file>();
		if (lists!=null) {
			// directories first, then plain files
			for (File f : lists) {
				if (f.isDirectory()) {
					filse.add(new SelectRecieveAdapter.file(f));
				}else {
					filesx.add(new SelectRecieveAdapter.file(f));
				}
			}
			// Within each group, entries keep the order listFiles returned, which File does not
			// sort.
			filse.addAll(filesx);
			adapter.replaceAll(filse);
		}
		
		
	}

	@Override
	public boolean isSelected(SelectRecieveAdapter.file pic) {
		return DemoSelectResourceManager.getInstance().fileIsSelected(pic);
	}

	@Override
	public void onSelected(SelectRecieveAdapter.file pic) {
		
		// a directory entry opens that directory instead of being selected
		if (pic.getType()==Integer.MAX_VALUE) {
			temroot = pic.getPath();
			updateList();
			return;
		}
		// notifyDataSetChanged lets the adapter re-ask isSelected for each visible row, and update
		// refreshes the footer totals.
		DemoSelectResourceManager.getInstance().addFile(pic);
		adapter.notifyDataSetChanged();
		update();
	}

	@Override
	public void onRemoved(SelectRecieveAdapter.file pic) {
		DemoSelectResourceManager.getInstance().deleteFile(pic);
		adapter.notifyDataSetChanged();
		update();
	}
	
	@Override
	public void onClick(View v) {
		
		// Only the send button is registered with this listener, so any click means send.
		if (DemoSelectResourceManager.getInstance().isSingle()) {
			DemoSingleChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
		}else {
			DemoGroupChatActivity.launch(this, DemoSelectResourceManager.getInstance().getId(), DemoSelectResourceManager.getInstance().getName());
		}
		finish();
	}
	
	@Override
	public void onBackPressed() {
		// Comparison is exact string equality; for example, with root "/storage/sd" and temroot
		// "/storage/sd/DCIM/Camera", back goes to "/storage/sd/DCIM", then to root, and the third
		// back closes the screen.
		if (!temroot.equals(root)) {
			File file = new File(temroot);
			temroot = file.getParent();
			updateList();
		}else {
			super.onBackPressed();
		}
	}
	
	/**
	 * Passes the start directory as "root" and the screen title as "name"; both are read in
	 * onCreate.
	 */
	public static void lunch(Activity activity,String root,String name){
		Intent intent = new Intent(activity, SelectOrgnizeFileActivity.class);
		intent.putExtra("root", root);
		intent.putExtra("name", name);
		activity.startActivity(intent);
	}
}
