/*
 * Resolves a user's display name and avatar URL from a memory map, then the local database, then
 * an asynchronous network load pushed as an IM_LoadVCard event, and paints them into views. Views
 * passed to setName and setAvatar are remembered against the user id. When the load finishes,
 * onLoadVCardSuccess caches and stores the record and repaints those views. getInstance returns
 * the last instance constructed, or null before any.
 */
package com.garbenor.im;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.health.im.AppSharedPreferencesHelper;
import com.seldavio.utils.ImageUtils;
import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.core.PicUrlObject;
import com.garbenor.core.XApplication;
import com.garbenor.im.db.XDB;
import com.garbenor.utils.FindIDUtils;
import com.seldafen.util.StringUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import net.tsz.afinal.FinalBitmap;

public class VCardProvider extends IMModule implements EventManager.OnEventListener{
	
	protected static VCardProvider sInstance;
	
	public static VCardProvider getInstance(){
		return sInstance;
	}
	
	/**
	 * Weak keys drop views once collected; each value is the user the view last showed, so a late
	 * load repaints only views still showing that user.
	 */
	protected WeakHashMap<ImageView, String> mMapImageViewToId = new WeakHashMap<ImageView, String>();
	protected WeakHashMap<TextView, String> mMapTextViewToId = new WeakHashMap<TextView, String>();
	
	protected Map<String, PicUrlObject> mMapIdToVCard = new ConcurrentHashMap<String, PicUrlObject>();
	/**
	 * Used as a set of users with a network load in flight, to stop duplicate requests.
	 */
	protected Map<String,String> mMapLoadingId = new ConcurrentHashMap<String, String>();
	protected Map<String,PicUrlObject> mMapIdToChatRoomInfo = new HashMap<String, PicUrlObject>();
	
	protected VCardProvider(){
		sInstance = this;
	}
	
	@Override
	protected void onInitial(IMKernel kernel) {
		// Without this registration eventRunEnd never runs, loading marks are never cleared and no
		// user is requested again.
		AndroidEventManager.getInstance().addEventListener(EventCode.IM_LoadVCard, this,false);
	}
	
	@Override
	protected void onRelease() {
		AndroidEventManager.getInstance().removeEventListener(EventCode.IM_LoadVCard, this);
	}
	
	@Deprecated
	public Bitmap loadAvatar(String imUser) {
		PicUrlObject p = loadVCard(imUser, false);
		return p == null ? null : loadAvatar(imUser, p.getPicUrl());
	}
	
	@Deprecated
	public Bitmap loadAvatar(String imUser,String url){
		return FinalBitmap.create(IMKernel.getInstance().getContext()).getBitmapFromCache(url);
	}
	@Deprecated
	public String loadUserName(String imUser){
		PicUrlObject p = loadVCard(imUser, false);
		return p == null ? "" : p.getName();
	}
	
	public void setAvatar(ImageView iv, String imUser) {
		setAvatar(iv, imUser, false);
	}
	public void setAvatar(ImageView iv, String imUser,boolean bUpdate) {
		if(TextUtils.isEmpty(imUser)){
			mMapImageViewToId.remove(iv);
		}else{
			// A miss returns null while a load is queued; the default picture stays until
			// onLoadVCardSuccess repaints this view.
			PicUrlObject p = loadVCard(imUser, bUpdate);
			if(p!=null){
				String url = p.getPicUrl();
				if(!TextUtils.isEmpty(url)){
					ImageUtils.getRoundedDisplay().setImage(url, iv);
				}else{
					iv.setImageResource(FindIDUtils.getDrawableResIDByName(XApplication.getApplication(), "pro_default_160"));
				}
			}else{
				iv.setImageResource(FindIDUtils.getDrawableResIDByName(XApplication.getApplication(), "pro_default_160"));
			}
			mMapImageViewToId.put(iv, imUser);
		}
	}
	
	public void setName(TextView tv, String imUser) {
		setName(tv, imUser, false);
	}
	
	public void setName(TextView tv, String imUser,String defaultName){
		setName(tv, imUser, defaultName,false);
	}
	
	public void setName(TextView tv, String imUser,boolean bUpdate){
		setName(tv,imUser,null,bUpdate);
	}
	
	public void setName(TextView tv, String imUser,String defaultName,boolean bUpdate){
		if(TextUtils.isEmpty(imUser)){
			mMapTextViewToId.remove(tv);
		}else{
			// With a stored nickname the vCard is skipped and defaultName shown; the view is still
			// mapped below, so a later load of this user replaces the text with the vCard name.
			if(StringUtil.isEmpty(AppSharedPreferencesHelper.getKnownNickName(imUser))){
				PicUrlObject p = loadVCard(imUser,bUpdate);
				if(p != null){
					tv.setText(p.getName());
				}else{
					tv.setText(defaultName);
				}
			}else{
				tv.setText(defaultName);
			}
			mMapTextViewToId.put(tv, imUser);
		}
	}
	
	/**
	 * A database hit is cached in memory; a miss returns an empty string and is read again on the
	 * next call.
	 */
	public String getChatRoomPic(String id){
		PicUrlObject p = mMapIdToChatRoomInfo.get(id);
		if(p == null){
			p = XDB.getInstance().readById(id, PicUrlObject.class,false);
			if(p != null){
				mMapIdToChatRoomInfo.put(id, p);
			}
		}
		return p != null ? p.getPicUrl() : "";
	}
	
	/**
	 * A cached record is updated in place; a new one is only written to the database, so the next
	 * getChatRoomPic reads it from there.
	 */
	public void saveChatRoomPic(String id,String pic){
		PicUrlObject p = mMapIdToChatRoomInfo.get(id);
		if(p == null){
			p = new PicUrlObject(id);
		}
		p.setPicUrl(pic);
		XDB.getInstance().updateOrInsert(p, false);
	}
	
	public String getCacheName(String imUser){
		PicUrlObject p = loadVCard(imUser, false);
		return p != null ? p.getName() : "";
	}
	
	/**
	 * Returns what memory or the database holds, possibly null, and queues a network load when
	 * bUpdate is set or both miss, unless one is already in flight. E.g. first call for "u1" with
	 * nothing stored: both miss, bUpdate becomes true, the event is pushed, "u1" is marked and
	 * null returned; a repeat call before the event ends returns null without pushing again.
	 */
	public PicUrlObject loadVCard(String userId,boolean bUpdate){
		PicUrlObject ret = null;
		
		if(TextUtils.isEmpty(userId)){
			return ret;
		}
		
		ret = mMapIdToVCard.get(userId);
		if(ret == null){
			ret = loadVCardFromDB(userId);
			if(ret == null){
				bUpdate = true;
			}else{				
				mMapIdToVCard.put(userId, ret);
			}
		}
		if(bUpdate && !mMapLoadingId.containsKey(userId)){
			loadVCardFromNet(userId);
			mMapLoadingId.put(userId, userId);
		}
		return ret;
	}
	
	protected PicUrlObject loadVCardFromDB(final String userId){
		return XDB.getInstance().readById(userId, PicUrlObject.class,false);
	}
	
	protected void loadVCardFromNet(String imUser){
		AndroidEventManager.getInstance().pushEvent(EventCode.IM_LoadVCard, imUser);
	}

	@Override
	public void eventRunEnd(Event event) {
		int nEventCode = event.getEventCode();
		if(nEventCode == EventCode.IM_LoadVCard){
			String imUser = event.getParamAtIndex(0);
			if(!TextUtils.isEmpty(imUser)){
				if(event.isSuccess()){
					// Cleared on success whether or not a record came back, so a new request for
					// this user can be pushed.
					mMapLoadingId.remove(imUser);
					PicUrlObject p = event.getReturnParamAtIndex(0);
					if(p != null){
						onLoadVCardSuccess(imUser, p);
					}
				}else{
					// The loading mark is cleared on failure too, so a failed user can be retried.
					mMapLoadingId.remove(imUser);
				}
			}
		}
	}
	
	protected void onLoadVCardSuccess(String imUser, PicUrlObject p){
		mMapIdToVCard.put(imUser, p);
		XDB.getInstance().updateOrInsert(p, false);
		if(mMapTextViewToId.size() > 0){
			for(Map.Entry<TextView, String> e : mMapTextViewToId.entrySet()){
				if(e.getValue().equals(imUser)){
					e.getKey().setText(p.getName());
				}
			}
		}
		for(Map.Entry<ImageView, String> e : mMapImageViewToId.entrySet()){
			if(e.getValue().equals(imUser)){
				XApplication.setBitmapEx(e.getKey(), p.getPicUrl(), FindIDUtils.getDrawableResIDByName(XApplication.getApplication(), "pro_default_160"));
			}
		}
	}
}
