/*
 * Callbacks through which a picture grid reads and toggles each picture's selection.
 */
package com.example.xbcxim_demo.adapter;

import com.garbenor.utils.GetLocalFileUtils.PictureInfo;

public interface PicAdapterListener {
	boolean isSelected(PictureInfo info);
	void onSelected(PictureInfo info);
	void onRemoved(PictureInfo info);
}
