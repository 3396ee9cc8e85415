/*
 * Renders file messages sent by self. It reuses the left provider's holder, layout and click
 * handling, and replaces only the ownership test and the status logic.
 */
package com.example.xbcxim_demo.viewprovider;

import android.view.View;

import com.health.im.R;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;

public class DemoFileViewRightProvider  extends DemoFileViewLeftProvider {

	public DemoFileViewRightProvider(IMMessageViewProvider.OnViewClickListener l) {
		super(l);
	}
	

	/**
	 * Mirrors the left provider's test, so each file message matches exactly one of the two
	 * providers.
	 */
	@Override
	public boolean acceptHandle(XMessage message) {
		// 5 = file message
		return message.isFromSelf() && message.getType() == 5;
	}

	/**
	 * Upload is checked before download, so a message doing both shows as sending. With neither
	 * running, isUploadSuccess alone picks success or failure; file existence on disk is not
	 * consulted here.
	 */
	@Override
	protected void onUpdateView(CommonViewProvider.CommonViewHolder viewHolder, XMessage m) {
		XFileViewHolder fViewHolder = (XFileViewHolder) viewHolder;

		fViewHolder.mTextViewName.setText(m.getDisplayName());
		fViewHolder.mTextViewLook.setVisibility(View.VISIBLE);
	
		if (m.isFileUploading()) {
			fViewHolder.mProgressBar.setVisibility(View.VISIBLE);
			fViewHolder.mProgressBar.setProgress(m.getFileUploadPercentage());
			fViewHolder.mTextViewStatus.setTextColor(0xff535353);
			fViewHolder.mTextViewStatus.setText(R.string.sending);
			fViewHolder.mTextViewLook.setText(R.string.tab_chat_receivecancle);
		} else if(m.isFileDownloading()) {
			fViewHolder.mProgressBar.setVisibility(View.VISIBLE);
			fViewHolder.mProgressBar.setProgress(m.getFileDownloadPercentage());
			fViewHolder.mTextViewStatus.setTextColor(0xff535353);
			fViewHolder.mTextViewStatus.setText(R.string.receiving);
			fViewHolder.mTextViewLook.setText(R.string.tab_chat_receivecancle);
		}
		else {
				fViewHolder.mProgressBar.setVisibility(View.GONE);
				if(m.isUploadSuccess()){
					fViewHolder.mTextViewStatus.setTextColor(0xff535353);
					fViewHolder.mTextViewStatus.setText(R.string.tab_chat_sendsuccess);
					fViewHolder.mTextViewLook.setText(R.string.tab_chat_looKfile);
				}
				else {
					 // Any finished message not marked as uploaded successfully ends up here and
					 // is offered a resend action.
					 fViewHolder.mTextViewStatus.setText(R.string.tab_chat_sendfail);
					 fViewHolder.mTextViewStatus.setTextColor(0xffa40000);
					 fViewHolder.mTextViewLook.setText(R.string.tab_chat_resend);
				}
		}
	}
}
