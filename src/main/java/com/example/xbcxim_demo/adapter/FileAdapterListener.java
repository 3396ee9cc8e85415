/*
 * Callbacks through which a file list reads and toggles each file entry's selection.
 */
package com.example.xbcxim_demo.adapter;

import com.example.xbcxim_demo.adapter.SelectRecieveAdapter.file;

public interface FileAdapterListener {
	boolean isSelected(file info);
	void onSelected(file info);
	void onRemoved(file info);
}
