/*
 * Grid of local pictures with a check overlay. Thumbnails that are not loaded yet are fetched in
 * the background. When a row is bound without a thumbnail, an AsyncTask calls
 * GetLocalFileUtils.getBitmapIfneed. On success the whole adapter is refreshed, so the row rebinds
 * and picks up the thumbnail. A set of in-flight entries stops repeated binds from starting
 * duplicate loads.
 */
package com.example.xbcxim_demo.adapter;

import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.health.im.R;
import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.GetLocalFileUtils;
import com.garbenor.utils.GetLocalFileUtils.PictureInfo;

import java.util.LinkedHashSet;

public class SelectPicAdapter extends SetBaseAdapter<PictureInfo> {

	PicAdapterListener mAdapterListener;

	/**
	 * Pictures whose thumbnail task has started but not finished. An entry is added before the
	 * task runs and removed in onPostExecute.
	 */
	LinkedHashSet<PictureInfo> runingquane;

	public SelectPicAdapter(PicAdapterListener mAdapterListener) {
		this.mAdapterListener = mAdapterListener;
		this.runingquane = new LinkedHashSet<PictureInfo>();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.adapter_selectpic, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.update((PictureInfo) this.getItem(position));
		return convertView;
	}

	class ViewHolder implements OnClickListener {
		private ImageView pic, check;

		public ViewHolder(View view) {
			pic = (ImageView) view.findViewById(R.id.pic);
			check = (ImageView) view.findViewById(R.id.check);
			// Only the picture view is clickable, and it carries the item in its tag.
			pic.setOnClickListener(this);
		}

		public void update(final PictureInfo info) {
			pic.setTag(info);
			check.setSelected(mAdapterListener.isSelected(info));
			// The check mark is visible only while the picture is selected and hidden otherwise.
			check.setVisibility(check.isSelected() ? View.VISIBLE : View.GONE);
			if (info.getThumb() != null) {
				pic.setImageBitmap(info.getThumb());
			} else {
				// Scrolling can bind the same picture many times while its load is running. This
				// check lets only the first bind start a task.
				if (!runingquane.contains(info)) {					
					AsyncTask<String, Void, Boolean> tast = new AsyncTask<String, Void, Boolean>() {
						@Override
						protected Boolean doInBackground(String... params) {
							// The listener passed to the constructor must be an XBaseActivity, or
							// this cast throws once a thumbnail has to be loaded.
							return GetLocalFileUtils.getBitmapIfneed(info,
									(XBaseActivity) mAdapterListener);
						}

						@Override
						protected void onPostExecute(Boolean result) {
							super.onPostExecute(result);
							// The entry leaves the set whatever the result. A failed load (false)
							// is therefore retried the next time the row is bound.
							runingquane.remove(info);
							if(result){
								// Refreshing rebinds the visible rows. The picture that now has a
								// thumbnail takes the branch that sets the bitmap directly.
								notifyDataSetChanged();
							}
						}
					};
					runingquane.add(info);
					tast.execute("");
				}
			}
		}

		@Override
		public void onClick(View v) {
			// The tag comes from the clicked picture view, which holds the item most recently
			// bound to it.
			PictureInfo info = (PictureInfo) v.getTag();
			if (mAdapterListener.isSelected(info)) {
				mAdapterListener.onRemoved(info);
			} else {
				mAdapterListener.onSelected(info);
			}
		}
	}
}
