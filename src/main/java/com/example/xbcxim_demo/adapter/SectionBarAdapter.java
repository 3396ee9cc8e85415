/*
 * Adapter that always shows exactly one row: a section title. The title comes from
 * setTitleNameString. Callers need to refresh the list after changing it, since only getView reads
 * the field.
 */
package com.example.xbcxim_demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.health.im.R;

public class SectionBarAdapter extends BaseAdapter {

	/**
	 * Starts empty, so a bar shown before any title is set displays no text.
	 */
	protected String titleNameString="";
	
	public int type = 1;
	

	@Override
	public int getCount() {
		// There is always a single item, whatever the title holds.
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return titleNameString;
	}
	
	public void setTitleNameString(String title){
		this.titleNameString=title;
	}


	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView tv_title;
		// A recycled view is reused only if its tag is a TextView. A view tagged with something
		// else is discarded and a new one is inflated.
		if (convertView == null || !(convertView.getTag() instanceof TextView)) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_sectionbaritem, null);
			tv_title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(tv_title);
		} else {
			tv_title = (TextView) convertView.getTag();
		}
		tv_title.setText(titleNameString);

		return convertView;
	}

}
