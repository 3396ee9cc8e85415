/*
 * List adapter that shows GroupMsgInfo items as GroupMsgItemView rows, with an edit mode that can
 * be switched on or off. Rows are recycled through a ViewHolder kept in the view tag, and
 * alertData replaces the whole data set.
 */
package com.health.im.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.widget.GroupMsgItemView;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class GroupMsgListAdapter extends MyBaseAdapter<GroupMsgInfo>{
	private boolean mIsEdit;
	public void setIsEdit(boolean isEdit) {
		mIsEdit = isEdit;
	}
	public GroupMsgListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GroupMsgInfo msgInfo = getItem(position);
		if(convertView != null && convertView instanceof GroupMsgItemView) {
			ViewHolder holder = (ViewHolder)convertView.getTag();
			// Only the item is rebound here; the edit flag is applied when a row is created, so a
			// recycled row keeps the flag it was built with.
			holder.view.setMsgInfo(msgInfo);
		} else {
			GroupMsgItemView FView = new GroupMsgItemView(mContext,msgInfo, mIsEdit);
			ViewHolder holder = new ViewHolder();
			FView.setTag(holder);
			holder.view = FView;
			convertView = FView;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public GroupMsgInfo getItem(int position) {
		// Positions past the end return null instead of throwing.
		return mList == null || position >= mList.size() ? null : mList.get(position);
	}
	
	public void alertData(ArrayList<GroupMsgInfo> list){
		// The existing list's contents are replaced rather than its reference, then the list view
		// is told to redraw.
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	public static class ViewHolder {
		GroupMsgItemView view;
	}
}
