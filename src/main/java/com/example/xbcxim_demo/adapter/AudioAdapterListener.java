/*
 * Callbacks through which an audio list reads and toggles each entry's selection.
 */
package com.example.xbcxim_demo.adapter;

import com.garbenor.utils.GetLocalFileUtils.AudioInfo;

public interface AudioAdapterListener {
	boolean isSelected(AudioInfo info);
	void onSelected(AudioInfo info);
	void onRemoved(AudioInfo info);
}
