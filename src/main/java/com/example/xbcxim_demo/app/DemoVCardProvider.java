/*
 * Extends the IM library's vCard provider so callers can ask for a User and be called back by id
 * once a load finishes. loadUserInfo registers a listener only when a network load is asked for or
 * no cached User exists, and onLoadVCardSuccess removes and fires it after the base class handles
 * the result. UpdataUser pushes an already built User through the same success path.
 */
package com.example.xbcxim_demo.app;

import com.example.xbcxim_demo.modle.User;
import com.garbenor.core.PicUrlObject;
import com.garbenor.im.VCardProvider;

import java.util.HashMap;

public class DemoVCardProvider extends VCardProvider{
	
	public interface OnLoadUserInfoOverLinstener {
		
		 void LoadUserInfoOverCallBack(String strUserId);
	}
	
	/**
	 * The cast only succeeds when the base class's shared instance was created as this subclass.
	 */
	public static DemoVCardProvider getInstance(){
		return (DemoVCardProvider)sInstance;
	}
	
	/**
	 * One listener per user id: a second request for the same id before completion replaces the
	 * first listener, which is then never called.
	 */
	private HashMap<String, OnLoadUserInfoOverLinstener> mapUseridToInterfaceLinsteners = new HashMap<String, DemoVCardProvider.OnLoadUserInfoOverLinstener>();
	
	public User loadUserInfo(String userid,boolean net, OnLoadUserInfoOverLinstener linstener){
		User v = (User)loadVCard(userid,net);
		if(net||v==null){
			if(linstener!=null){
				mapUseridToInterfaceLinsteners.put(userid, linstener);
			}
		}
		return v;
	}
	
	public void UpdataUser(User user){
		onLoadVCardSuccess(user.getId(), user);
	}
	
	@Override
	protected void onLoadVCardSuccess(String imUser, PicUrlObject p){
		super.onLoadVCardSuccess(imUser, p);
		// Removed rather than read, so each listener fires at most once.
		OnLoadUserInfoOverLinstener linstener = mapUseridToInterfaceLinsteners.remove(imUser);
		if(linstener!=null){
			linstener.LoadUserInfoOverCallBack(imUser);
		}
	}
	
}
