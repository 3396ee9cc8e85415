/*
 * Lists audio files with a fixed audio icon, display name, size and time, plus a check mark.
 * Selection state is owned by the AudioAdapterListener. Each bind queries it and each row tap
 * reports to it. The adapter keeps nothing else between calls, so the listener is responsible for
 * redrawing.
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
import com.garbenor.utils.GetLocalFileUtils.AudioInfo;

public class SelectAudioAdapter extends SetBaseAdapter<AudioInfo> {

	AudioAdapterListener mAdapterListener;

	public SelectAudioAdapter(AudioAdapterListener mAdapterListener) {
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
		holder.Update((AudioInfo) this.getItem(position));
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

			// The whole row handles taps. The handler reads its item from the check view's tag.
			this.view.setOnClickListener(this);
		}

		public void Update(AudioInfo audioInfo) {
			// Each bind replaces the tag, so the click handler always sees the item currently
			// shown in the row.
			check.setTag(audioInfo);
			check.setSelected(mAdapterListener.isSelected(audioInfo));
			// Every audio entry gets the same icon. No per-file artwork is loaded.
			pic.setImageResource(R.drawable.file_mp3);
			name.setText(audioInfo.getDisplay_name());
			size.setText(DemoUtils.getSize(audioInfo.getSize()));
			// getTime is multiplied by 1000 before formatting, unlike the APK and file adapters.
			// The L suffix keeps the product in long arithmetic.
			time.setText(DemoUtils.getTime(audioInfo.getTime() * 1000L));
		}

		@Override
		public void onClick(View v) {
			// Toggles through the listener. onRemoved is called when the item is already selected,
			// onSelected otherwise.
			AudioInfo audioInfo = (AudioInfo) check.getTag();
			if (mAdapterListener.isSelected(audioInfo)) {
				mAdapterListener.onRemoved(audioInfo);
			} else {
				mAdapterListener.onSelected(audioInfo);
			}
		}
	}
}
