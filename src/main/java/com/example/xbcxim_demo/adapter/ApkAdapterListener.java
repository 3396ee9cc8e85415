/*
 * Callbacks through which an APK list reads and toggles each entry's selection.
 */
package com.example.xbcxim_demo.adapter;

import com.garbenor.utils.GetLocalFileUtils.ApkInfo;

public interface ApkAdapterListener {
	boolean isSelected(ApkInfo info);
	void onSelected(ApkInfo info);
	void onRemoved(ApkInfo info);
}
