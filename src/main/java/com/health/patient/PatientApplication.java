/*
 * Sets up the database at start-up, enables MultiDex, and supplies the base application's account
 * and navigation hooks from the values held in AppSharedPreferencesHelper. Logout and account
 * deletion set the stored uid and token to empty strings, and an empty uid is what
 * IntentUtils.isLoginExpired treats as expired. Navigation to the login and main screens is
 * delegated to IntentUtils.
 */
package com.health.patient;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.login.LoginActivity;
import com.health.patient.main.MainActivity;
import com.evtario.appbase.AppBaseApplication;
import com.evtario.patientbase.db.DBManager;
import com.evtario.patientbase.db.MyInfoDB;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class PatientApplication extends AppBaseApplication {

	@Override
	public void onCreate() {
		super.onCreate();

		// to init database
		DBManager.getInstance(getApplicationContext());

	}
	/**
	 * 启用 MultiDex
	 * @param base
	 */
	@Override
	protected void attachBaseContext(Context base) {
		super.attachBaseContext(base);
		// MultiDex must be installed here, before any class from a secondary dex file is loaded.
		MultiDex.install(this);
	}

	@Override
	protected void onLoginExit(Activity currentActivity) {


		// 1.清空当前用户全局参数
		resetSharedPreference();

		// 2.关闭activity
		finishActivity(currentActivity);

		// 3.跳转到登陆activity
		Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
		Bundle bd = new Bundle();
		intent.putExtras(bd);
		// NEW_TASK is needed because the start comes from the application context, not from an
		// activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	/**
	 * 重置全局参数
	 */
	private void resetSharedPreference(){
		// Empty strings, not null; isLoginExpired treats an empty uid as expired.
		AppSharedPreferencesHelper.setCurrentUid("");
		AppSharedPreferencesHelper.setCurrentUserToken("");
	}

	/**
	 * 去到应用主界面
	 * @return
	 */
	@Override
	public Intent getMainActivityIntent(){
		return new Intent(this,MainActivity.class);
	}

	@Override
	public String getCurrentUid(){
		return AppSharedPreferencesHelper.getCurrentUid();
	}

	@Override
	public String getAppToken(){
		return AppSharedPreferencesHelper.getCurrentUserToken();
	}

	@Override
	public String getUserGuid(){
		// Returns the same stored uid as getCurrentUid.
		return AppSharedPreferencesHelper.getCurrentUid();
	}

	@Override
	public void gotoLogin(Activity activity) {
		// goHome false, so the login screen does not ask to go home afterwards.
		IntentUtils.gotoLoginActivity(activity,false);
	}

	@Override
	public List<String> getTopConversationNameList() {
		// The customer-service account is added in lower case, and only when one is stored; it is
		// appended to the list that the base class returned.
		List<String> assistantList = super.getTopConversationNameList();
		String onlineCustomServiceAccount  = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
		if(!TextUtils.isEmpty(onlineCustomServiceAccount)){
			assistantList.add(onlineCustomServiceAccount.toLowerCase());
		}
		return assistantList;
	}

	@Override
	public boolean isMyServerLogined() {
		return !IntentUtils.isLoginExpired(this,AppSharedPreferencesHelper.getCurrentUid());
	}

	@Override
	public void deleteAccount() {

		MyInfoDB.getInstance(this).delete(getCurrentUid());
		resetSharedPreference();

	}

	/**
	 * 程序重启
	 */
	@Override
	public void restartApplication() {

		// Clears the task and opens login, then 200 ms later, on the Timer's thread, asks the base
		// class to finish activities recorded under LoginActivity's class name.
		IntentUtils.gotoLoginActivityWithRestart(this);

		TimerTask timerTask = new TimerTask() {
			@Override
			public void run() {
				finishActivity(LoginActivity.class.getName());
			}
		};
		Timer timer = new Timer();
		timer.schedule(timerTask, 200);

	}

	@Override
	public Intent createToMainActivityIntent() {
		return IntentUtils.gotoMainActivityIntent(this);
	}

	@Override
	protected void setXBIMJumpMainActivity(Class c) {
		// Ignores the class passed in and always registers MainActivity.
		super.setXBIMJumpMainActivity(MainActivity.class);
	}

	@Override
	public boolean isNeedLoadGroupMsg() {
		return false;
	}
}
