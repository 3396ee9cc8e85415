/*
 * Runs the recent-chats tab. After reloading RecentChatManager it replaces the base list with
 * ImUtils's conversations, and it also keeps a local list of group notification messages. That
 * list is loaded over HTTP at creation when IMApplication says it is needed. It grows at the front
 * on GroupSendSucRefreshEvent, empties on GroupMsgClearEvent, and goes to GroupSendListActivity
 * when the group-send item is tapped. A tip view appears when there is no active network, both at
 * creation and on NetWorkChangedEvent, and tapping it opens wireless settings. mLastTime is reset
 * on resume and after each item click, so each statistics report gets the start of the current
 * interval.
 */
package com.example.xbcxim_demo.activity;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.IMApplication;
import com.health.im.ImUtils;
import com.health.im.R;
import com.health.im.chat.domain.GroupMsgInfo;
import com.health.im.chat.domain.GroupMsgList;
import com.health.im.chat.event.GroupMsgClearEvent;
import com.health.im.chat.event.GroupSendSucRefreshEvent;
import com.health.im.chat.event.RefreshGroupMsgListEvent;
import com.health.im.conversation.GroupSendListActivity;
import com.health.im.event.NotificationConversationEvent;
import com.health.im.event.RefreshConversationEvent;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.evtario.statistics.StatisticsUtils;
import com.garbenor.im.RecentChat;
import com.garbenor.im.RecentChatManager;
import com.garbenor.im.ui.simpleimpl.RecentChatActivity;
import com.seldafen.event.NetWorkChangedEvent;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;

import java.util.ArrayList;
import java.util.Collection;

public class Message_TabActivity extends RecentChatActivity{

    private View noNetWorkTipView;
    /**
     * Shared by the HTTP callback, onEventMainThread and onItemClick; sent messages go in at index
     * 0, so the newest come first.
     */
    private ArrayList<GroupMsgInfo> groupMsgList = new ArrayList<GroupMsgInfo>();
    /**
     * Start time handed to the statistics reports; it is reset right after each report so the next
     * one covers only the time since then.
     */
    private long mLastTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        noNetWorkTipView = findViewById(R.id.no_network_prompt);
        // Runs after noNetWorkTipView is looked up; if that view is null, setShowPrompt leaves it
        // alone.
        setShowPrompt();
        if(IMApplication.getInstance().isNeedLoadGroupMsg()){
        	//加载群通知消息列表
        	loadGroupMsgList();
        }
    }

    @Override
    protected void onInitAttribute(BaseAttribute ba) {
        super.onInitAttribute(ba);
        ba.mTitleTextStringId = R.string.message;
    }

    @Override
    protected Collection<RecentChat> onFilterRecentChats(Collection<RecentChat> rcs) {
        // The rcs argument is ignored, which is why reloadMessgeList can pass null.
        RecentChatManager.getInstance().reLoadAllRecentChat();
        return ImUtils.loadXbkpConversationsWithRecentChat();
    }

    @Override
    protected boolean isLogined() {
        // Logged-in state is decided by IMApplication.isMyServerLogined.
        return IMApplication.getInstance().isMyServerLogined();
    }

    @Override
    protected void onLoginCompleted(String result) {
        super.onLoginCompleted(result);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mLastTime = System.currentTimeMillis();
    }
    
    @Override
    protected void onItemClick(RecentChat rc) {
    	// The group-send entry is recognized by its id and opens GroupSendListActivity instead of
    	// the base chat handling.
    	if(ImUtils.isGroupSendItem(rc.getId())){
    		Bundle bd = new Bundle();
    		// Passes the current group message list under "msg_list"; putParcelableArrayList
    		// requires GroupMsgInfo to be Parcelable.
    		bd.putParcelableArrayList("msg_list", groupMsgList);
    		startActivityBase(GroupSendListActivity.class, bd);
    		// For example, if the screen resumed at 1000 ms and the tap comes at 6000 ms, the
    		// report gets 1000 and mLastTime then becomes 6000.
    		StatisticsUtils.reportViewGroupMsgEvent(this,mLastTime);
    		mLastTime = System.currentTimeMillis();
    	}else{
    		super.onItemClick(rc);
    		// Assistant ids are identified through AppSharedPreferencesHelper; every other chat
    		// gets the dialog report.
    		if (isAssistantClicked(rc.getId())) {
    			StatisticsUtils.reportViewPersonalAssistantAtMsgEvent(this,mLastTime);
    			mLastTime = System.currentTimeMillis();
    		}else{
    			StatisticsUtils.reportViewDialogEvent(this,mLastTime);
    			mLastTime = System.currentTimeMillis();
    		}
    	}
    }
    
    /**
	 * 加载群通知消息列表
	 */
	private void loadGroupMsgList() {
		EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
		// The list changes only when both the data object and the parsed GroupMsgList are
		// non-null.
		request.doGroupMessageGroup(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {
			@Override
			public void onSuccess(String result) {
				final JSONObject data = EvtarioHttpRequestUtil.parseDataObject(result);
				if (data != null) {
					GroupMsgList response = JSonUtils.parseObjectWithoutException(data.toJSONString(), GroupMsgList.class);
					if (response != null) {
						// Clearing before addAll replaces the contents outright: with 3 old
						// entries and 2 fetched, 2 remain.
						groupMsgList.clear();
						groupMsgList.addAll(response.getMessage_array());
						//notify view refresh
						EventBusUtils.postEventBus(new RefreshGroupMsgListEvent(groupMsgList));
					} else {
						Logger.e("loadGroupMsgList, invalid group model result = " + result);
					}
				}
			}

			@Override
			public boolean onFailure(int status, String msg) {
				// On failure the list keeps its previous contents.
				return true;
			}
		});

	}
	
    @Override
    public void onEventMainThread(Object iEvent) {
    	if(iEvent instanceof GroupSendSucRefreshEvent){
    		GroupSendSucRefreshEvent dEvent = (GroupSendSucRefreshEvent) iEvent;
			if (dEvent.mInfo != null) {
				// A null mInfo is ignored; otherwise the sent message becomes the first entry.
				groupMsgList.add(0, dEvent.mInfo);
			}
    	}else if(iEvent instanceof GroupMsgClearEvent){
    		groupMsgList.clear();
    	}else if(iEvent instanceof RefreshConversationEvent){
    		// 忽略
    	}else if(iEvent instanceof NotificationConversationEvent){
    		// Notification events rebuild the adapter's contents from onFilterRecentChats.
    		reloadMessgeList();
    	}else if(iEvent instanceof NetWorkChangedEvent){
        	NetWorkChangedEvent dEvent = (NetWorkChangedEvent) iEvent;
        	showNetWorkDisconnected(dEvent.mNetWorkConnected);
    	}else{
    		// Any event not matched above goes to the base handler.
    		super.onEventMainThread(iEvent);
    	}
    	
	}
    /**
     * 网络连接情况提示
     */
    private void showNetWorkDisconnected(boolean isconnected) {
        if (noNetWorkTipView != null) {
            // Connected hides the tip (GONE); disconnected shows it.
            noNetWorkTipView.setVisibility(isconnected ? View.GONE : View.VISIBLE);
        }
    }

    public void setShowPrompt() {

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = connManager.getActiveNetworkInfo();

        // Only the presence of an active network is checked here.
        if (activeNetwork != null) {
            // 有连接时
            showNetWorkDisconnected(true);
        } else {
            // 没有连接
            showNetWorkDisconnected(false);
        }

        if (noNetWorkTipView != null) {
            noNetWorkTipView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // 设置无线网络
                    Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 刷新最近消息
     */
    private void reloadMessgeList() {
        if (mAdapter != null) {
            // Does nothing until the base class has an adapter; the null argument works because
            // onFilterRecentChats ignores it.
            mAdapter.replaceAll(onFilterRecentChats(null));
        }
    }
    
    /**
     * Takes a View so it can serve as a click handler; the view itself is not used.
     */
    public void gotoLogin(View v) {
        IMApplication.getInstance().gotoLogin(Message_TabActivity.this);
    }
    
    private boolean isAssistantClicked(String username) {
		return AppSharedPreferencesHelper.isXbkpAssistant(username);
	}
}
