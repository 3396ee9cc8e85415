/*
 * Abstract Application base that publishes itself as a process-wide singleton once onCreate runs
 * and keeps a synchronized registry of live activities. Activities are registered and removed
 * through addActivity and delActivity, and the finishActivity overloads walk that registry to
 * close all activities or all but one. exitLogin runs logout, then the onLoginExit hook, then
 * finishes the calling activity. Most account accessors return empty, null or false defaults for
 * subclasses to override.
 */
package com.health.im;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.TextUtils;

import com.example.xbcxim_demo.app.DemoApplication;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class IMApplication extends DemoApplication{
	public static final String Tag = IMApplication.class.getSimpleName();
	
	/**
	 * Null until onCreate has run, so callers of getInstance before then receive null.
	 */
	private static IMApplication mInstance = null;
	 
	/**
	 * Not deduplicated: adding the same activity twice stores it twice. Access goes through the
	 * synchronized methods below.
	 */
	private List<Activity> mActivityLists = new LinkedList<Activity>();
	public IMApplication() {	
	}
	@Override
	public void onCreate(){
		super.onCreate();
		mInstance = this;
	}
	
	public static IMApplication getInstance(){
		return mInstance;
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		System.gc();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}
	
	/**
	 * 添加activity
	 * 
	 * @param activity
	 */
	public synchronized void addActivity(Activity activity) {
		mActivityLists.add(activity);
	}
	
	/**
	 * 删除activity
	 * 
	 * @param activity
	 */
	public synchronized void delActivity(Activity activity) {
		// Scans from the end and removes by identity, so only the most recently added entry for
		// this activity is removed and an earlier duplicate stays. An activity that was never
		// added is ignored.
		int nSize = mActivityLists.size();
		for (int i = nSize - 1; i >= 0; i--) {
			if (activity == mActivityLists.get(i)) {
				mActivityLists.remove(i);
				break;
			}
		}
	}

	public synchronized boolean isActivityRuning(String name) {
		boolean bFlag = false;
		if (null != mActivityLists && mActivityLists.size() > 0){
			for (Activity activity : mActivityLists) {
				// Compares the simple class name, unlike finishActivity(String), which compares
				// the fully qualified name.
				if (activity.getClass().getSimpleName().equals(name)) {
					bFlag = true;
					break;
				}
			}
		}
		
		return bFlag;
	}
	
	/**
	 * 关闭所有Activity
	 */
	public synchronized void finishActivity() {
		for (Activity act : mActivityLists) {
			if (null != act) {
				if (act.isFinishing() == false){
					act.finish();
				}
			}
		}
	}
	
	/**
	 * 关闭所有Activity，除了...
	 */
	public synchronized void finishActivity(Activity cls) {
		for (Activity act : mActivityLists) {
			if (null != act) {
				// Skips any registered activity whose class the given activity is an instance of.
				// For example, passing an instance of class A keeps every registered A open.
				if (act.isFinishing() == false && !act.getClass().isInstance(cls)){
					act.finish();
				}
			}
		}
	}

	/**
	 * 关闭所有Activity，除了...
	 * 
	 * @param keepAliveActivity
	 */
	public synchronized void finishActivity(String keepAliveActivity) {
		for (Activity act : mActivityLists) {
			if (null != act) {
				if (act.isFinishing() == false ) {
					// keepAliveActivity must be the fully qualified class name as returned by
					// getName.
					if (!act.getClass().getName().equals(keepAliveActivity)) {
						act.finish();
					}
				}
			}
		}
	}
	
	/**
	 * 退出登陆方法
	 */
	public final synchronized void exitLogin(Activity activity) {
		// The IM session is torn down before the subclass hook runs, and the passed activity
		// finishes last. A null activity only skips that last step.
		logout();
		onLoginExit(activity);
		if (activity != null) {
			activity.finish();
		}
	}

	protected void onLoginExit(Activity activity) {
	}
	
	public abstract boolean isNeedLoadGroupMsg();
	
	public String getUserName() {
		return "";
	}
	
	public String getPassword() {
		return "";
	}
	
	public void setUserName(String strName) {
		
	}
	
	public void setPassword(String strPassword) {
		
	}
	
	public void logout() {
		DemoApplication.logoutIM();
		DemoApplication.cleaerImDate();
	}
	
	public Intent getMainActivityIntent(){
		return null; 
	}
	
	public String getCurrentUid() {
		return "";
	}

	public boolean isLogined() {
		return false;
	}
	
	public List<String>getTopConversationNameList()
	{
		// A fresh list is built on every call, so callers may modify it; ImUtils removes entries
		// from it.
		List<String> nameList = new ArrayList<String>();	
		String name =  AppSharedPreferencesHelper.getAssistantXbkpUser();
		if(!TextUtils.isEmpty(name))
		{
			// Lower-cased here, and ImUtils matches it against conversation ids with
			// case-sensitive contains.
			nameList.add(name.toLowerCase());
		}
		return nameList;
	}
	
	public String getAppToken() {
		return "";
	}
	public String getUserGuid()
	{
		return "";
	}
	
	public abstract boolean isMyServerLogined();
	
	public void startMyPatientActivity(Activity parentActivity) {
		
	}
	
	public boolean availableGroupMessage() {
		return false;
	}

	public void gotoLogin(Activity activity) {
		
	};
}
