/*
 * Extends the XMPP-based IM system with blacklist and friend-verification operations, exposed as
 * event runners registered in onCreate. Incoming friend applications go into a thread-safe ordered
 * set of user ids, which callers read through IM_GetFriendVerify and clear one at a time through
 * IM_HandleFriendVerify. Blacklist checks and listings read the inherited mMapIdBlackList, and
 * loadBlackList is called after each roster update.
 */
package com.example.xbcxim_demo.app;

import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.im.XIMSystem;
import com.garbenor.im.XMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * 本地xmpp服务代理。主要接收xmpp各种事件报告，收发消息，登陆登出等等。主要实现各种IM功能。
 * set 系列操作代理实现
 */
public class DemoIMSystem extends XIMSystem{

	//待处理的好友验证请求（服务器在每次登陆时会重发未处理的请求）
	private final Set<String> mSetIdFriendVerify = Collections.synchronizedSet(new LinkedHashSet<String>());

	@Override
	public void onCreate() {
		// The base setup runs before the demo runners are registered.
		super.onCreate();
		managerRegisterRunner(DemoEventCoce.IM_CheckeIdInBlack, new CheckeIdInBlack());
		managerRegisterRunner(DemoEventCoce.IM_AddIdToBlack, new AddIdToBlack());
		managerRegisterRunner(DemoEventCoce.IM_DeleteIdFromBlack, new DeleteIdFromBlack());
		managerRegisterRunner(DemoEventCoce.IM_GetBlackMembe, new GetBlackMember());
		
		//退出群组
		managerRegisterRunner(DemoEventCoce.IM_QuitGroupChat, new ExQuitGroupChatRunner());
		
		//好友验证
		managerRegisterRunner(DemoEventCoce.IM_GetFriendVerify, new GetFriendVerify());
		managerRegisterRunner(DemoEventCoce.IM_HandleFriendVerify, new HandleFriendVerify());
	}
	
	@Override
	protected void onReceiveAddFriendApply(String userId) {
		super.onReceiveAddFriendApply(userId);
		// Duplicate ids from repeated server resends collapse in the set, and the order of first
		// arrival is kept.
		mSetIdFriendVerify.add(userId);
	}

	@Override
	protected void updateContactsByRoster() {
		super.updateContactsByRoster();
		// A failing blacklist load is only printed, so the roster update already done by the
		// superclass still stands.
		try{
			loadBlackList();
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}
	
	@Override
	protected void onReceiveMessage(XMessage xm) {
		super.onReceiveMessage(xm);
		
		if(xm.getType() == 5){//文件消息
			System.out.println("xxxxxx:"+xm.getDisplayName());
		}
	}
	
	//退出群组
	private class ExQuitGroupChatRunner extends IMEventRunner{

		@Override
		protected boolean onExecute(Event event) throws Exception {
			String groupId = (String) event.getParamAtIndex(0);
			doExQuitGroupChat(groupId);
			return true;
		}
		
	}
	
	//从黑名单移除
	private class DeleteIdFromBlack implements EventManager.OnEventRunner{
		@Override
		public void onEventRun(Event event) throws Exception {
			// Parameter 0 must be a List of user ids; any other type fails the cast, and the
			// exception propagates out of the runner.
			List<String> ids = (List<String>) event.getParamAtIndex(0);
			doDeleteBlackList(ids);
			event.setSuccess(true);
		}
		
	}
	
	//添加到黑名单
	private class AddIdToBlack implements EventManager.OnEventRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			List<String> ids = (List<String>) event.getParamAtIndex(0);
			doAddBlackList(ids);
			event.setSuccess(true);
		}
		
	}
	
	//检查联系人是否在黑名单里面
	private class CheckeIdInBlack implements EventManager.OnEventRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			String id = (String) event.getParamAtIndex(0);
			// Success carries the answer: it is true only when the id is a key of the blacklist
			// map.
			event.setSuccess(mMapIdBlackList.containsKey(id));
		}
		
	}
	
	//获取黑名单列表
	private class GetBlackMember implements EventManager.OnEventRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			event.addReturnParam(new ArrayList<String>(mMapIdBlackList.keySet()));
			event.setSuccess(true);
		}
		
	}
	
	//获取待处理的好友验证请求
	private class GetFriendVerify implements EventManager.OnEventRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			// Copying iterates the synchronized set, which needs the set's own lock held so a
			// concurrent add cannot break the iteration.
			synchronized (mSetIdFriendVerify) {
				event.addReturnParam(new ArrayList<String>(mSetIdFriendVerify));
			}
			event.setSuccess(true);
		}
		
	}
	
	//好友验证请求已处理
	private class HandleFriendVerify implements EventManager.OnEventRunner{

		@Override
		public void onEventRun(Event event) throws Exception {
			String id = (String) event.getParamAtIndex(0);
			// Success is true only if the id was pending; an unknown or already handled id gives
			// false.
			event.setSuccess(mSetIdFriendVerify.remove(id));
		}
		
	}
	
}
