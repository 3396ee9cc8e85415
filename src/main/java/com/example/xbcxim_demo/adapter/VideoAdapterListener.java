/*
 * Callbacks through which a video grid reads and toggles each video's selection.
 */
package com.example.xbcxim_demo.adapter;

import com.garbenor.utils.GetLocalFileUtils.VideoInfo;

public interface VideoAdapterListener {
	boolean isSelected(VideoInfo audioinfo);
	void onSelected(VideoInfo audioinfo);
	void onRemoved(VideoInfo audioinfo);
}
