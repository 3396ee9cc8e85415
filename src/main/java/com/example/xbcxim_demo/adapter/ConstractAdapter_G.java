/*
 * Fills each row of a group list with an avatar and the group's name. getView reuses a recycled
 * row when one is offered. Otherwise it inflates the row and attaches a ViewHolder as its tag.
 * ViewHolder.update then binds the item at that position.
 */
package com.example.xbcxim_demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.IMGroup;
import com.garbenor.im.ui.LocalAvatar;
import com.garbenor.view.RoundAngleImageView;

public class ConstractAdapter_G extends SetBaseAdapter<IMGroup> {
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			// convertView is null only when no row is available to recycle. Storing the holder as
			// the tag lets later calls skip the findViewById lookups.
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_constract, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.update((IMGroup)getItem(position));
		return convertView;
	}
	
	
	class ViewHolder{
		RoundAngleImageView head;
		TextView name;
		
		public ViewHolder(View v){
			head=(RoundAngleImageView) v.findViewById(R.id.head);
			name=(TextView) v.findViewById(R.id.name);
		}
		
		public void update(IMGroup w){
			// The argument is always 1, so every group row shows the same avatar no matter which
			// group it holds.
			head.setImageResource(LocalAvatar.getAvatarResId(1));
			name.setText(w.getName());
		}
		
	}

}
