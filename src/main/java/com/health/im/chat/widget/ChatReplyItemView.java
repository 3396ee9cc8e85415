/*
 * Shows one reply's text in a list row, with a checkbox that appears only in edit mode. init
 * builds the layout and runs from the three-argument constructor or after XML inflation. setChat
 * and setUI then refresh the text and checkbox visibility from the current reply and edit flag.
 * Every checkbox change posts a ChatReplySelectEvent carrying the reply bound at that moment.
 */
package com.health.im.chat.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.health.im.R;
import com.health.im.chat.domain.ReplyInfo;
import com.health.im.chat.event.ChatReplySelectEvent;
import com.seldafen.app.SNSItemView;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;

/**
 * 回复的item
 */
public class ChatReplyItemView extends SNSItemView{
	
	private ReplyInfo mChat;
	private boolean mIsEdit;
	
	private CheckBox select_item;
	private TextView content;
	
	public ChatReplyItemView(Context context) {
		super(context);
	}
	public ChatReplyItemView(Context context, ReplyInfo chat,boolean isEdit) {
		super(context);
		mChat = chat;
		mIsEdit = isEdit;
		init();
	}
	
	/**
	 * 设置记录
	 * @param chat
	 */
	public void setChat(ReplyInfo chat){
		mChat = chat;
		setUI();
	}
	public ReplyInfo getChat(){
		return mChat;
	}
	/**
	 * Only stores the flag; the checkbox visibility changes on the next setUI or setChat call.
	 */
	public void setIsEdit(boolean isEdit){
		mIsEdit = isEdit;
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}
	
	private void init(){
		// Clears earlier children so that running init again, for example after inflation, leaves
		// just one inflated row.
		removeAllViews();
		LayoutInflater factory = LayoutInflater.from(mContext);
        View convertView = factory.inflate(R.layout.row_chat_reply_item, null);
        addView(convertView);
        
        select_item = (CheckBox) convertView.findViewById(R.id.select_item);
        content = (TextView)convertView.findViewById(R.id.content);
        select_item.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//选中
				EventBusUtils.postEventBus(new ChatReplySelectEvent(isChecked,mChat));
			}
		});
        
        setUI();
	}
	public void setUI() {
		if(mChat!=null){
			
			content.setText(mChat.getContent());
			if(mIsEdit)select_item.setVisibility(View.VISIBLE);
			else select_item.setVisibility(View.GONE);
		}
		else{
			Logger.e("mchat is null");
		}
	}
}
