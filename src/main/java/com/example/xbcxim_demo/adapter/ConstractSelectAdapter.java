/*
 * Fills each row of a contact picker with avatar, name and a check mark. Whether a contact counts
 * as selected is not stored here. Each time a row is bound, the adapter asks a CheckSelected
 * callback set from outside. The caller must refresh the list after changing its selection, so the
 * check marks are recomputed.
 */
package com.example.xbcxim_demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoVCardProvider;
import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.IMContact;
import com.garbenor.view.RoundAngleImageView;

public class ConstractSelectAdapter extends SetBaseAdapter<IMContact> {
	
	/**
	 * Optional. While it is null, no row shows as checked.
	 */
	CheckSelected mCheckSelected;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_constractselect, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update((IMContact) this.getItem(position));
		return convertView;
	}

	class ViewHolder {
		RoundAngleImageView head;
		TextView name;
		ImageView check;

		public ViewHolder(View v) {
			head = (RoundAngleImageView) v.findViewById(R.id.head);
			name = (TextView) v.findViewById(R.id.name);
			check=(ImageView) v.findViewById(R.id.check);
		}

		public void update(IMContact w) {
			DemoVCardProvider.getInstance().setAvatar(head, w.getId());
			name.setText(w.getName());
			// The state is set in both branches because the row may be recycled. Without the else,
			// a view that showed a checked contact would keep its mark for the next one.
			if(mCheckSelected!=null&&mCheckSelected.oncheckselected(w)){
				check.setSelected(true);
			}else{
				check.setSelected(false);
			}
		}

	}
	
	public void setmCheckSelected(CheckSelected mCheckSelected){
		this.mCheckSelected=mCheckSelected;
	}
	
	/**
	 * Answers whether a given contact should show as checked when its row is bound.
	 */
	public interface CheckSelected{
		boolean oncheckselected(IMContact w);
	}
}
