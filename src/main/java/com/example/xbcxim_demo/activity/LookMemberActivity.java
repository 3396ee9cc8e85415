/*
 * Lists the member ids received under the "data" extra, as GroupChatInfoActivity sends them. Each
 * row gets its avatar and name from VCardProvider, looked up by the id.
 */
package com.example.xbcxim_demo.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.im.VCardProvider;
import com.garbenor.im.ui.XBaseActivity;

public class LookMemberActivity extends XBaseActivity {
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		ListView listview = (ListView) findViewById(R.id.lv);
		myMemberAdapter myAdapter = new myMemberAdapter();
		// Rows follow the order in which the sender collected the ids.
		myAdapter.addAll(getIntent().getStringArrayListExtra("data"));
		listview.setAdapter(myAdapter);
	}

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mActivityLayoutId = R.layout.activity_lookmember;
		attribute.mTitleText = "群成员";
		attribute.mAddBackButton = true;
	}

	private class myMemberAdapter extends SetBaseAdapter<String> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row view is inflated only when there is none to recycle; a reused row has its
			// avatar and name overwritten below, so earlier data does not linger.
			if (convertView == null) {
				convertView = LayoutInflater.from(XApplication.getApplication()).inflate(R.layout.adapter_blacklist, null);
			}
			ImageView ivAvatar = (ImageView) convertView.findViewById(R.id.ivAvatar);
			TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
			VCardProvider.getInstance().setAvatar(ivAvatar, (String) getItem(position),
					false);
			VCardProvider.getInstance().setName(tvName, (String) getItem(position),
					false);
			return convertView;
		}
	}
}
