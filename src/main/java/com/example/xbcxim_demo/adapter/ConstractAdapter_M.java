/*
 * Fills each row of a contact list with the contact's avatar and name. Rows are recycled through a
 * ViewHolder kept in the view's tag. ViewHolder.update binds the contact at the requested
 * position.
 */
package com.example.xbcxim_demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.IMContact;
import com.garbenor.view.RoundAngleImageView;

public class ConstractAdapter_M extends SetBaseAdapter<IMContact> {
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		if(convertView==null){
			// Inflation and the findViewById lookups happen only for a new row. A recycled row
			// reuses the holder stored in its tag.
			convertView=LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_constract, null);
			holder=new ViewHolder(convertView);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.update((IMContact)getItem(position));
		return convertView;
	}


	class ViewHolder{		
		RoundAngleImageView head;
		TextView name;
		public ViewHolder(View v){
			head=(RoundAngleImageView) v.findViewById(R.id.head);
			name=(TextView) v.findViewById(R.id.name);
		}
		public void update(IMContact con){
			// The avatar is looked up by contact id through the DemoVCardProvider singleton rather
			// than read from the contact object.
			DemoVCardProvider.getInstance().setAvatar(head, con.getId());
			name.setText(con.getName());
		}
	}

}
