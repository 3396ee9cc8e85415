/*
 * List adapter that shows ReplyInfo items as ChatReplyItemView rows, with an edit mode that can be
 * switched on or off. Rows are recycled through a ViewHolder kept in the view tag, and alertData
 * replaces the whole data set.
 */
package com.health.im.chat.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.health.im.chat.domain.ReplyInfo;
import com.health.im.chat.widget.ChatReplyItemView;
import com.seldafen.app.MyBaseAdapter;

import java.util.ArrayList;

public class ChatReplyListAdapter extends MyBaseAdapter<ReplyInfo>{
	private boolean mIsEdit;
	public void setIsEdit(boolean isEdit) {
		mIsEdit = isEdit;
	}
	public ChatReplyListAdapter(Context context) {
		super(context);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ReplyInfo chat = getItem(position);
		// A recycled row is rebound with both the current edit flag and the item, so a setIsEdit
		// change reaches existing rows when they are next redrawn.
		if(convertView != null && convertView instanceof ChatReplyItemView) {
			ViewHolder holder = (ViewHolder)convertView.getTag();
			holder.view.setIsEdit(mIsEdit);
			holder.view.setChat(chat);
		} else {
			ChatReplyItemView FView = new ChatReplyItemView(mContext,chat, mIsEdit);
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
	public ReplyInfo getItem(int position) {
		// Positions past the end return null instead of throwing.
		return mList == null || position >= mList.size() ? null : mList.get(position);
	}
	
	public void alertData(ArrayList<ReplyInfo> list){
		// The existing list's contents are replaced rather than its reference, then the list view
		// is told to redraw.
		mList.clear();
		mList.addAll(list);
		notifyDataSetChanged();
	}
	
	public static class ViewHolder {
		ChatReplyItemView view;
	}
}
