/*
 * Lists installed-package entries with icon, name, size and time, plus a check mark. Selection
 * state lives in the ApkAdapterListener passed in. Rows ask it when they are bound and notify it
 * when tapped. The adapter keeps no selection of its own, so the listener decides when the list
 * redraws.
 */
package com.example.xbcxim_demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xbcxim_demo.app.DemoUtils;
import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.utils.GetLocalFileUtils.ApkInfo;

public class SelectApkAdapter extends SetBaseAdapter<ApkInfo> {

	ApkAdapterListener mAdapterListener;

	public SelectApkAdapter(ApkAdapterListener mAdapterListener) {
		this.mAdapterListener = mAdapterListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_fileitem, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.Update((ApkInfo) this.getItem(position));
		return convertView;
	}

	class ViewHolder implements OnClickListener {
		private View view;
		private ImageView check, pic;
		private TextView name, size, time;

		public ViewHolder(View view) {
			this.view = view;
			check = (ImageView) view.findViewById(R.id.check);
			pic = (ImageView) view.findViewById(R.id.pic);
			name = (TextView) view.findViewById(R.id.name);
			size = (TextView) view.findViewById(R.id.size);
			time = (TextView) view.findViewById(R.id.time);

			// The whole row is the tap target, not only the check mark.
			this.view.setOnClickListener(this);
		}

		public void Update(ApkInfo apkInfo) {
			// The bound item is kept on the check view. The click handler reads it from there, so
			// after recycling it always acts on the row's current item.
			check.setTag(apkInfo);
			check.setSelected(mAdapterListener.isSelected(apkInfo));
			pic.setImageDrawable(apkInfo.getIcon());
			name.setText(apkInfo.getAppname());
			// Size and time are formatted by DemoUtils. The time value is passed through
			// unchanged, unlike the audio adapter, which scales it.
			size.setText(DemoUtils.getSize(apkInfo.getSize()));
			time.setText(DemoUtils.getTime(apkInfo.getTime()));
		}

		@Override
		public void onClick(View v) {
			// A tap toggles the item. Selected items go to onRemoved, others to onSelected. This
			// adapter does not change the check mark itself.
			ApkInfo audioInfo = (ApkInfo) check.getTag();
			if (mAdapterListener.isSelected(audioInfo)) {
				mAdapterListener.onRemoved(audioInfo);
			} else {
				mAdapterListener.onSelected(audioInfo);
			}
		}
	}
}
