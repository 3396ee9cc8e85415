/*
 * Renders file messages received from others in the chat list. acceptHandle decides whether this
 * provider owns a message, and onCreateViewHolder builds the holder. onSetViewHolder inflates the
 * file layout into that holder, onSetViewTag tags its views with the message, and onUpdateView
 * refreshes the texts and progress. onClick reads the message back from the clicked view's tag, so
 * a click is handled only after tagging has run.
 */
package com.example.xbcxim_demo.viewprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.health.im.R;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.im.ui.messageviewprovider.CommonViewProvider;

public class DemoFileViewLeftProvider extends CommonViewProvider {

	public DemoFileViewLeftProvider(IMMessageViewProvider.OnViewClickListener l) {
		super(l);
	}
	

	/**
	 * Accepts only messages from others; messages sent by self go to DemoFileViewRightProvider.
	 */
	@Override
	public boolean acceptHandle(XMessage message) {
		// 5 = file message
		return !message.isFromSelf() && message.getType() == 5;
	}

	@Override
	protected CommonViewHolder onCreateViewHolder() {
		return new XFileViewHolder();
	}

	@Override
	protected void onSetViewHolder(View view, CommonViewHolder viewHolder,
			XMessage xm) {
		super.onSetViewHolder(view, viewHolder, xm);
		
		// The layout is inflated with no parent, so layout_ attributes on its root are ignored.
		// addView then places it in the content container with default params.
		View v = LayoutInflater.from(view.getContext()).inflate(R.layout.message_content_file, null);
		XFileViewHolder fViewHolder = (XFileViewHolder) viewHolder;
		fViewHolder.mImageViewIcon = (ImageView) v.findViewById(R.id.ivIcon);
		fViewHolder.mTextViewName = (TextView) v.findViewById(R.id.tvName);
		fViewHolder.mTextViewStatus = (TextView) v.findViewById(R.id.tvStatus);
		fViewHolder.mProgressBar = (ProgressBar) v.findViewById(R.id.pb);
		fViewHolder.mTextViewLook = (TextView) v.findViewById(R.id.look);

		fViewHolder.mContentView.addView(v);
		
		fViewHolder.mTextViewLook.setOnClickListener(this);
		
		fViewHolder.mButton.setVisibility(View.GONE);
		
	}

	/**
	 * A delegate can take over tagging by returning true. Otherwise each clickable view carries
	 * the message, so onClick can recover it with getTag().
	 */
	@Override
	protected void onSetViewTag(CommonViewHolder viewHolder, final XMessage m) {
		if(mDelegate == null || !mDelegate.onSetViewTag(viewHolder, m)){
			XFileViewHolder fViewHolder = (XFileViewHolder) viewHolder;
			fViewHolder.mImageViewAvatar.setTag(m);
			fViewHolder.mContentView.setTag(m);
			fViewHolder.mButton.setTag(m);
			fViewHolder.mViewWarning.setTag(m);
			fViewHolder.mCheckBox.setTag(m);
			fViewHolder.mTextViewLook.setTag(m);
		}
	}

	@Override
	public void onClick(View v) {
		// Every click is reported with its message and view id. A checkbox click also updates the
		// selection map, keyed by message id, before onCheckChanged runs.
		if(mOnViewClickListener != null){
			mOnViewClickListener.onViewClicked((XMessage)v.getTag(), v.getId());
		}
		if(v.getId() == R.id.cb){
			CheckBox cb = (CheckBox) v;
			XMessage xm = (XMessage)cb.getTag();
			if(cb.isChecked()){
				mMapIdToCheckMessage.put(xm.getId(), xm);
			}else{
				mMapIdToCheckMessage.remove(xm.getId());
			}
			onCheckChanged(xm);
		}
	}

	/**
	 * The state is checked in this order: a download in progress shows progress. Otherwise an
	 * existing file means received, a finished download whose file is gone means failed, and
	 * anything else is still waiting to be received.
	 */
	@Override
	protected void onUpdateView(CommonViewHolder viewHolder, XMessage m) {
		XFileViewHolder fViewHolder = (XFileViewHolder) viewHolder;

		fViewHolder.mTextViewName.setText(m.getDisplayName());
		 
		fViewHolder.mTextViewLook.setVisibility(View.VISIBLE);
		
		if (m.isFileDownloading()){
			fViewHolder.mProgressBar.setVisibility(View.VISIBLE);
			fViewHolder.mProgressBar.setProgress(m.getFileDownloadPercentage());
			fViewHolder.mTextViewStatus.setText(R.string.receiving);
			fViewHolder.mTextViewStatus.setTextColor(0xff535353);
			fViewHolder.mTextViewLook.setText(R.string.tab_chat_receivecancle);  
		} 
		else {
				fViewHolder.mProgressBar.setVisibility(View.GONE);
				if(m.isFileExists()){
					fViewHolder.mTextViewStatus.setText(R.string.tab_chat_receivesuccess);
					fViewHolder.mTextViewStatus.setTextColor(0xff535353);
					fViewHolder.mTextViewLook.setText(R.string.tab_chat_looKfile);  
				}
				else {
					 // 已下载过但文件不存在，视为接收失败
					 if(m.isDownloaded()){
						 fViewHolder.mTextViewStatus.setText(R.string.tab_chat_receivefail);
						 // Failure is the only state shown in a different text color.
						 fViewHolder.mTextViewStatus.setTextColor(0xffa40000);
						 fViewHolder.mTextViewLook.setText(R.string.tab_chat_rereceive); 
					 }else{
						 fViewHolder.mTextViewStatus.setText(R.string.tab_chat_sendtoyou);
						 fViewHolder.mTextViewStatus.setTextColor(0xff535353);
						 fViewHolder.mTextViewLook.setText(R.string.tab_chat_receivefile);
					 }
				}
		}
	}
	
	/*
	 * 文件显示大小
	 */
	protected String getFileSizeShow(long filesize){
    	// Sizes below 1024 are shown in whole bytes, larger ones in kilobytes by integer division.
    	// For example, 1023 gives "1023B", 1536 gives "1KB", and 1048576 gives "1024KB", because
    	// there is no larger unit.
    	String fs = "";
        if(filesize < 1024){
        	fs = filesize + "B";
        }else{
        	filesize /= 1024;
        	fs = filesize + "KB";
        }
        return fs;
	}
	protected static class XFileViewHolder extends CommonViewHolder{
		public ImageView mImageViewIcon;
		public TextView mTextViewName;
		public TextView mTextViewStatus;
		public ProgressBar mProgressBar;
		public TextView mTextViewLook;
	}
}
