/*
 * Grid of local videos with a check overlay. Selection is kept by the VideoAdapterListener, which
 * each bind queries and each tap on the thumbnail notifies. A thumbnail already held by the
 * VideoInfo is shown directly. Otherwise, loading is handed to XApplication.setBitmapEx using the
 * thumbnail path from getThumb_data.
 */
package com.example.xbcxim_demo.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.XApplication;
import com.garbenor.utils.GetLocalFileUtils.VideoInfo;

public class SelectVedioAdapter extends SetBaseAdapter<VideoInfo> {

	VideoAdapterListener mAdapterListener;

	public SelectVedioAdapter(VideoAdapterListener mAdapterListener) {
		this.mAdapterListener = mAdapterListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_selectvideo, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update((VideoInfo) getItem(position));
		return convertView;
	}

	class ViewHolder implements OnClickListener {
		private ImageView pic, check;

		public ViewHolder(View view) {
			pic = (ImageView) view.findViewById(R.id.pic);
			check = (ImageView) view.findViewById(R.id.check);
			// Only the thumbnail view is clickable, and it carries the item in its tag.
			pic.setOnClickListener(this);
		}

		public void update(final VideoInfo info) {
			pic.setTag(info);
			check.setSelected(mAdapterListener.isSelected(info));
			// The check mark is visible only for selected videos.
			check.setVisibility(check.isSelected() ? View.VISIBLE : View.GONE);
			if(info.getThumb()!=null){
				pic.setImageBitmap(info.getThumb());
			}else{
				// Receives the ImageView, the path from getThumb_data and the chat_img drawable
				// resource.
				XApplication.setBitmapEx(pic, info.getThumb_data(), R.drawable.chat_img);
			}
		}

		@Override
		public void onClick(View v) {
			// The item is read from the tapped view and toggled through the listener.
			VideoInfo info = (VideoInfo) v.getTag();
			if (mAdapterListener.isSelected(info)) {
				mAdapterListener.onRemoved(info);
			} else {
				mAdapterListener.onSelected(info);
			}
		}
	}
}
