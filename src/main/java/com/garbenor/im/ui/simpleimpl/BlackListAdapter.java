/*
 * Binds each IM user id held by the set to an adapter_blacklist row, filling the avatar and the
 * name through VCardProvider.
 */
package com.garbenor.im.ui.simpleimpl;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.VCardProvider;
import com.garbenor.utils.FindIDUtils;

/**
 * Rows of the black list: the avatar and name of each IM user id.
 */
public class BlackListAdapter extends SetBaseAdapter<String> {

	private Context mContext;

	public BlackListAdapter(Context context) {
		mContext = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when no recycled view is passed in.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					FindIDUtils.getLayoutResIDByName(mContext, "adapter_blacklist"), parent, false);
		}
		// No holder is cached, so both views are looked up again on every call.
		ImageView ivAvatar = (ImageView) convertView.findViewById(FindIDUtils.getIdResIDByName(mContext, "ivAvatar"));
		TextView tvName = (TextView) convertView.findViewById(FindIDUtils.getIdResIDByName(mContext, "tvName"));
		// The item is cast to String, so the set must hold user ids.
		String imUser = (String) getItem(position);
		VCardProvider.getInstance().setAvatar(ivAvatar, imUser, false);
		VCardProvider.getInstance().setName(tvName, imUser, false);
		return convertView;
	}
}
