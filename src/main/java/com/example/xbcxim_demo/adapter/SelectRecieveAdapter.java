/*
 * Lists the entries of a file system location, where directories and files are rendered
 * differently. Each java.io.File is first wrapped in the nested file class. That class records
 * path and name and derives a type code from the extension, plus an icon resource for that code.
 * Directories get the type Integer.MAX_VALUE and no size or time. The row binder uses that type to
 * hide the size, time and check mark. Taps on any row go to the FileAdapterListener, which owns
 * the selection.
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

import java.io.File;

public class SelectRecieveAdapter extends SetBaseAdapter<SelectRecieveAdapter.file> {

	FileAdapterListener mAdapterListener;

	public SelectRecieveAdapter(FileAdapterListener mAdapterListener) {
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
		holder.Update((file) this.getItem(position));
		return convertView;
	}

	/**
	 * Snapshot of one file's display data, taken when the wrapper is built. Later changes on disk
	 * are not reflected.
	 */
	public static class file {
		String path;
		String name;
		long size;
		long time;
		int picid;
		int type;

		public file(File target) {
			path = target.getAbsolutePath();
			if (target.isDirectory()) {
				name = target.getName();
				// directories are marked with the largest type value
				type = Integer.MAX_VALUE;
				picid = R.drawable.file_dir;
			} else {
				// A file name is cut after its first underscore, for example "123_report.pdf"
				// becomes "report.pdf" and "a_b_c.txt" becomes "b_c.txt". Directory names are kept
				// whole.
				if(target.getName().contains("_")){
					name=target.getName().substring(target.getName().indexOf("_")+1);
				}else{
					name=target.getName();
				}
				// The extension is lower-cased before lookup, so "PHOTO.PNG" maps the same as
				// "photo.png".
				type = DemoUtils.FileType.gettype(DemoUtils.getExtention(path)
						.toLowerCase());
				// Only files set size and time. Directories keep the default 0 for both.
				size = target.length();
				time = target.lastModified();
				// The type code picks the icon. Any code not listed here gets file_other.
				if (type == DemoUtils.FileType.VEDIO) {
					picid = R.drawable.file_avi;
				} else if (type == DemoUtils.FileType.DOC) {
					picid = R.drawable.file_doc;
				} else if (type == DemoUtils.FileType.AUDIO) {
					picid = R.drawable.file_mp3;
				} else if (type == DemoUtils.FileType.PDF) {
					picid = R.drawable.file_pdf;
				} else if (type == DemoUtils.FileType.PIC) {
					picid = R.drawable.file_png;
				} else if (type == DemoUtils.FileType.PPT) {
					picid = R.drawable.file_ppt;
				} else if (type == DemoUtils.FileType.TXT) {
					picid = R.drawable.file_txt;
				} else if (type == DemoUtils.FileType.XLS) {
					picid = R.drawable.file_xls;
				} else if (type == DemoUtils.FileType.ZIP) {
					picid = R.drawable.file_zip;
				} else if (type == DemoUtils.FileType.APK) {
					picid = R.drawable.file_apk;
				} else {
					picid = R.drawable.file_other;
				}
			}

		}

		public String getName() {
			return name;
		}

		public long getSize() {
			return size;
		}

		public long getTime() {
			return time;
		}

		public int getPicid() {
			return picid;
		}

		public int getType() {
			return type;
		}

		public String getPath() {
			return path;
		}
	}

	class ViewHolder implements OnClickListener {
		private View view;
		private ImageView check, pic;
		private TextView name, size, time;
		private View info;

		public ViewHolder(View view) {
			this.view = view;
			info=view.findViewById(R.id.info);
			check = (ImageView) view.findViewById(R.id.check);
			pic = (ImageView) view.findViewById(R.id.pic);
			name = (TextView) view.findViewById(R.id.name);
			size = (TextView) view.findViewById(R.id.size);
			time = (TextView) view.findViewById(R.id.time);

			// The whole row is clickable, directories included. onClick does not check the type,
			// so a directory tap also reaches the listener.
			this.view.setOnClickListener(this);
		}

		public void Update(file fileInfo) {
			check.setTag(fileInfo);
			// Reads the field directly, which holds the same value as getPicid().
			pic.setImageResource(fileInfo.picid);
			name.setText(fileInfo.getName());
			// A directory hides the info block and the check mark, and the listener is not asked
			// about its selection.
			if (fileInfo.getType() == Integer.MAX_VALUE) {
				info.setVisibility(View.GONE);
				check.setVisibility(View.GONE);
			} else {
				// Visibility is set again for files because a recycled row may have been a
				// directory whose views were hidden.
				check.setVisibility(View.VISIBLE);
				check.setSelected(mAdapterListener.isSelected(fileInfo));
				info.setVisibility(View.VISIBLE);
				size.setText(DemoUtils.getSize(fileInfo.getSize()));
				time.setText(DemoUtils.getTime(fileInfo.getTime()));
			}
		}

		@Override
		public void onClick(View v) {
			// Toggles the row's current item through the listener: onRemoved when selected,
			// onSelected otherwise.
			file audioInfo = (file) check.getTag();
			if (mAdapterListener.isSelected(audioInfo)) {
				mAdapterListener.onRemoved(audioInfo);
			} else {
				mAdapterListener.onSelected(audioInfo);
			}
		}
	}
}
