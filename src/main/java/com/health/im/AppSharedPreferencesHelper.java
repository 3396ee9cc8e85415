/*
 * Persists app and login settings as key-value pairs in one private SharedPreferences file named
 * by APP_SHARD. Each getter reads its key with a fixed default, and each setter writes one key and
 * commits synchronously. Methods taking a Context open the file through that context, the others
 * through a handle cached from BaseApplication, and both reach the same file. Some keys are built
 * at call time from a user, the current uid or the package name. The frequent-conversation list is
 * kept as one comma-separated string.
 */
package com.health.im;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.seldafen.app.BaseApplication;
import com.seldafen.util.SystemFunction;

import java.util.Arrays;
import java.util.List;

/**
 * 应用程序共享变量
 */
public class AppSharedPreferencesHelper {

	/**
	 * These strings are the stored key names. Changing one leaves values saved under the old name
	 * unreachable.
	 */
	public static final String APP_NEED_UPDATE = "app_need_update";
	public static final String APP_VERSION = "app_version";
	public static final String APP_UPDATE_INFO = "update_info";
	public static final String CURRENT_USER_HEADER_PICTURE = "current_user_header_picture";
	public static final String LAST_MESS_TIME = "last_mess_time";
	public static final String IS_APPOINTMENT_NOTICE_OPENED = "is_appointment_notice_opened";
	
	public static final String CURRENT_EASEMOBUSER = "current_easemobuser";
	public static final String CURRENT_EASEMOB_PASSWORD = "current_easemob_password";
	
	public static final String CURRENT_UID = "current_uid";
	public static final String CURRENT_USER_TOKEN = "current_uesr_token";
	public static final String CURRENT_USER_NAME = "current_uesr_name";
	public static final String NOTIFICATION_SOUND_OPENED = "notification_sound_opened";
	public static final String CURRENT_HOSPITAL_GUID = "current_hospital_guid";
	public static final String CURRENT_HOSPITAL_NAME = "current_hospital_name";
	public static final String CURRENT_HOSPITAL_TELEPHONE = "current_hospital_telephone";
	
	public static final String IS_USERD_XBKP_IM = "is_userd_xbkp_im";
	public static final String ONLINE_CUSTOMER_SERVICE_XBKP_USER = "online_customer_service_xbkp_user";
	public static final String ASSISTANT_XBKP_USER = "online_assistant_xbkp_user";
	public static final String IS_CURRENT_APPOINTMENT_NOTICE_OPENED = "is_current_appointment_notice_opened";

	private static final String XB_SERVICE_HELLO_USER = "SERVICE_HELLO_USER"; 
	private static final String XB_SERVICE_HELLO_LOGIN_ACCOUNT = "SERVICE_HELLO_LOGIN_ACCOUNT";
 	private static final String XB_SERVICE_HELLO_TIME = "SERVICE_HELLO_TIME";
 	/**
 	 * The underscore-prefixed constants are suffixes appended to a package name or a user. For
 	 * example, "u1" + SERIAL_NUMBER gives "u1_serial_number".
 	 */
 	private static final String COUNT_NEW_PATIENTS = "_count_new_patients";
 	private static final String ENABLE_BACKSTAGE_TEST_URL = "enable_backstage_test_url";
 	private static final String BACKSTAGE_TEST_URL = "backstage_test_url";
 	
 	private static final String HOSPTIALIZATION_NUMBER = "_hospitalization_number";
 	private static final String SERIAL_NUMBER = "_serial_number";
 	
 	
	/**
	 * File name opened by both getSharedPreferences overloads.
	 */
	public static final String APP_SHARD = "_health_app_doctor";
	public static final String APP_INSTALLED = "app_installed";
	public static boolean getAppNeedUpdate(Context context) {

		return getSharedPreferences(context).getBoolean(APP_NEED_UPDATE, false);
	}

	public static void setAppNeedUpdate(Context context, boolean status) {
		getSharedPreferences(context).edit().putBoolean(APP_NEED_UPDATE, status).commit();
	}
	
	public static void setAppVersion(Context context,String appVersion){
		getSharedPreferences(context).edit().putString(APP_VERSION, appVersion).commit();
	}
	
	public static String getAppVersion(Context context){
		// Reports "1.0.0" until a version has been stored.
		return getSharedPreferences(context).getString(APP_VERSION, "1.0.0");
	}
	
	public static void setUpdateInfo(Context context,String info){
		getSharedPreferences(context).edit().putString(APP_UPDATE_INFO, info).commit();
	}
	
	public static String getUpdateInfo(Context context){
		return getSharedPreferences(context).getString(APP_UPDATE_INFO, "");
	}
	
	public static void setCurrentUserPicture(String url){
		
		getSharedPreferences().edit().putString(CURRENT_USER_HEADER_PICTURE, url).commit();
	}
	public static String getCurrentUserPickture(){
		return getSharedPreferences().getString(CURRENT_USER_HEADER_PICTURE, "");
	}
	
	public static void setCurrentUid(String uid){
		getSharedPreferences().edit().putString(CURRENT_UID, uid).commit();
	}
	
	public static String getCurrentUid(){
		return getSharedPreferences().getString(CURRENT_UID, "");
	}
	
	public static void setCurrentUserToken(String token){
		getSharedPreferences().edit().putString(CURRENT_USER_TOKEN, token).commit();
	}
	
	public static String getCurrentUserToken(){
		return getSharedPreferences().getString(CURRENT_USER_TOKEN, "");
	}
	
	public static void setCurrentUserName(String name){
		getSharedPreferences().edit().putString(CURRENT_USER_NAME, name).commit();
	}
	
	public static String getCurrentUserName(){
		return getSharedPreferences().getString(CURRENT_USER_NAME, "");
	}
	
	
	
	public static void setCurrentHospitalGuid(String hospital_guid){
		getSharedPreferences().edit().putString(CURRENT_HOSPITAL_GUID, hospital_guid).commit();
	}
	
	public static String getCurrentHospitalGuid(){
		return getSharedPreferences().getString(CURRENT_HOSPITAL_GUID, "");
	}
	
	public static void setCurrentHospitalName(String hospital_name){
		getSharedPreferences().edit().putString(CURRENT_HOSPITAL_NAME, hospital_name).commit();
	}
	
	public static String getCurrentHospitalName(){
		return getSharedPreferences().getString(CURRENT_HOSPITAL_NAME, "");
	}
	
	public static void setCurrentHospitalTelephone(String hospital_telephone){
		getSharedPreferences().edit().putString(CURRENT_HOSPITAL_TELEPHONE, hospital_telephone).commit();
	}
	
	public static String getCurrentHospitalTelephone(){
		return getSharedPreferences().getString(CURRENT_HOSPITAL_TELEPHONE, "");
	}
	
	/**
	 * Stores the current wall-clock time in milliseconds; getLastTime returns 0 if this was never
	 * called.
	 */
	public static void setLastTime(){
		long time = System.currentTimeMillis();
		
		getSharedPreferences().edit().putLong(LAST_MESS_TIME, time).commit();
	}
	
	public static long getLastTime(){
		
		return getSharedPreferences().getLong(LAST_MESS_TIME, 0L);
	}
	
	/**
	 * Writes IS_CURRENT_APPOINTMENT_NOTICE_OPENED, a separate key from the one isNoticeOpened
	 * reads and setNoticeOpened writes.
	 */
	public static void setCurrentNoticeOpened(boolean isOpened){
		
		getSharedPreferences().edit().putBoolean(IS_CURRENT_APPOINTMENT_NOTICE_OPENED, isOpened).commit();
	}
	
	public static boolean isNoticeOpened(){
		
		return getSharedPreferences().getBoolean(IS_APPOINTMENT_NOTICE_OPENED, false);
	}
	
	public static void setNoticeOpened(boolean isOpened){
		
		getSharedPreferences().edit().putBoolean(IS_APPOINTMENT_NOTICE_OPENED, isOpened).commit();
	}
	
	public static void setIsUserdXbkpIm(boolean value){
		getSharedPreferences().edit().putBoolean(IS_USERD_XBKP_IM, value).commit();
	}
	
	public static void setOnLineCustomerServiceXbkpUser(String customer_service_xbkp_user){
		
		// Null and empty input are both stored as "", so the getter returns "" rather than null.
		getSharedPreferences().edit().putString(ONLINE_CUSTOMER_SERVICE_XBKP_USER, TextUtils.isEmpty(customer_service_xbkp_user)?"":customer_service_xbkp_user).commit();
	}
	
	public static String getOnLineCustomerServiceXbkpUser(){
		return getSharedPreferences().getString(ONLINE_CUSTOMER_SERVICE_XBKP_USER, "");
	}
	
	public static void setAssistantXbkpUser(String assistant_xbkp_user){
		getSharedPreferences().edit().putString(ASSISTANT_XBKP_USER,assistant_xbkp_user).commit();
	}
	
	public static String getAssistantXbkpUser(){
		return getSharedPreferences().getString(ASSISTANT_XBKP_USER, "");
	}
	
	public static void saveLastXbServiceHello(final String userId,final String user, final long serviceHelloTime){
		
		// All three values go through one editor and one commit, so the name, account and time are
		// stored together.
		getSharedPreferences().edit().putString(XB_SERVICE_HELLO_USER, user)
		.putString(XB_SERVICE_HELLO_LOGIN_ACCOUNT, userId)
		.putLong(XB_SERVICE_HELLO_TIME, serviceHelloTime).commit();
	}
	
	public static long getLastXbServiceHelloTime(){
		
		return getSharedPreferences().getLong(XB_SERVICE_HELLO_TIME, 0L);
	}
	
	public static String getLastXbHelloAccountId(){
		return getSharedPreferences().getString(XB_SERVICE_HELLO_LOGIN_ACCOUNT,"");
	}
	
	
	public static String getLastXbServiceHelloName(){
		return getSharedPreferences().getString(XB_SERVICE_HELLO_USER,"");
	}
	
	/**
	 * Used by the methods that take a Context; it opens the same APP_SHARD file as the cached
	 * handle.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		return context.getSharedPreferences(APP_SHARD, Context.MODE_PRIVATE);
	}
	
	private static SharedPreferences  mSharedPreferences;
	
	/**
	 * Fetches the handle from the BaseApplication instance on first use and keeps it for later
	 * calls. The BaseApplication instance must therefore be available before the first call.
	 */
	public static SharedPreferences getSharedPreferences(){
		if(mSharedPreferences == null){
			mSharedPreferences = BaseApplication.getInstance().getSharedPreferences(APP_SHARD, Context.MODE_PRIVATE);
		}
		return mSharedPreferences;
	}
	
	private static SharedPreferences.Editor mEditor;
	/**
	 * The editor is created once and reused; clear() goes through it.
	 */
	public static SharedPreferences.Editor getEditor(){
		if(mEditor == null){
			mEditor = getSharedPreferences().edit();
		}
		return mEditor;
	}
	
	public static void clear(){
		// Removes every key in the file, including login data, per-user values and the
		// conversation list, and then commits.
		mEditor = getEditor();
		mEditor.clear();
		mEditor.commit();
	}
	
	/**
	 * 获取常用聊天者
	 */
	public static List<String> getTopConversations(){
		// Returns null rather than an empty list when nothing is stored. "bob,alice," splits into
		// [bob, alice] because String.split drops the trailing empty entry. The list comes from
		// Arrays.asList, so it is fixed-size.
		List<String> conversName = null;
		String tops = getSharedPreferences().getString("conversaiont_tops", "");
		if(!TextUtils.isEmpty(tops)){
			conversName = Arrays.asList(tops.split(","));
		}
		return conversName;
	}
	
	/**
	 * 设置为常用联系人
	 * @param conversName
	 */
	public static void addTopConversation(final String conversName){
		// Names are lower-cased and new ones are prepended with a trailing comma. Starting empty,
		// adding "Bob" stores "bob,", and then adding "Alice" stores "alice,bob,". A name already
		// present leaves the string unchanged.
		String name  = conversName.toLowerCase();
		List<String> conversation = getTopConversations();
		if(conversation != null){
		if(!conversation.contains(name)){
			String temp = name+","+getSharedPreferences().getString("conversaiont_tops", "");
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putString("conversaiont_tops", temp);
			editor.commit();
		  }
		}else{
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putString("conversaiont_tops", name+",");
			editor.commit();
		}
	}
	
	/**
	 * Case-insensitive membership test against the stored list; returns false when no list is
	 * stored.
	 */
	public static boolean isTopConversation(String converse){
		boolean isTop = false;
		if(getTopConversations() != null){
			isTop = getTopConversations().contains(converse.toLowerCase());
		}
		return isTop;
	}
	
	/**
	 * 从常用联系人中移除
	 */
	public static void removeTopConversation(String conversName){
		// Deletes the lower-cased name and its following comma from the stored string, so removing
		// "Alice" from "alice,bob," leaves "bob,".
		if(isTopConversation(conversName)){
			String tempConser = getSharedPreferences().getString("conversaiont_tops", "");
			SharedPreferences.Editor editor = getSharedPreferences().edit();
			editor.putString("conversaiont_tops", tempConser.replace(conversName.toLowerCase()+",", ""));
			editor.commit();
		}
	}

	/**
	 * Returns a fixed display label when the name matches the stored online-service user, or
	 * failing that the assistant user. Returns null for empty or unmatched names.
	 */
	public static String getKnownNickName(String name) {
		
		if (!TextUtils.isEmpty(name)) {
			
			if (AppSharedPreferencesHelper.isOnlineXbkpServiceUser(name)) {
				return "在线帮助";
			}
			if (AppSharedPreferencesHelper.isXbkpAssistant(name)) {
				return "私人助理";
			}
		}
		return null;
	}

	/**
	 * Compares the name with the stored assistant user, ignoring case; an empty name never
	 * matches.
	 */
	public static boolean isXbkpAssistant(final String username) {
		
		boolean bl = false;
		if (!TextUtils.isEmpty(username)) {
			String assistUser = AppSharedPreferencesHelper.getAssistantXbkpUser();
			bl  = username.equalsIgnoreCase(assistUser);
		}
		
		
		return bl;
	}
	
	/**
	 * Same rule as isXbkpAssistant, applied to the stored online-service user.
	 */
	public static boolean isOnlineXbkpServiceUser(final String username) {
		boolean bl = false;
		if (!TextUtils.isEmpty(username)) {
			String serviceUser = AppSharedPreferencesHelper.getOnLineCustomerServiceXbkpUser();
			bl  = username.equalsIgnoreCase(serviceUser);
		}
		
		
		return bl;
	}

	public static boolean isNotificationSoundOpened() {
		
		// Stored per logged-in user: with uid "42" the key is "notification_sound_opened_42".
		// Sound defaults to on when no value exists for that user.
		return AppSharedPreferencesHelper.getSharedPreferences().getBoolean(NOTIFICATION_SOUND_OPENED+"_"+AppSharedPreferencesHelper.getCurrentUid(), true);
	}
	public static void setNotificationSound(boolean status) {
		
		AppSharedPreferencesHelper.getSharedPreferences().edit().putBoolean(NOTIFICATION_SOUND_OPENED+"_"+AppSharedPreferencesHelper.getCurrentUid(), status).commit();
	}
	
	/**
	 * Keyed by the package name plus "_upgrade"; defaults to false.
	 */
	public static boolean isUpgrade(Context ctx){
		return getSharedPreferences(ctx).getBoolean(ctx.getPackageName()+"_upgrade", false);
	}
	
	public static void setUpgrade(Context ctx,boolean upgrade){
		getSharedPreferences(ctx).edit().putBoolean(ctx.getPackageName()+"_upgrade", upgrade).commit();
	}
	
	/**
	 * Reads through the cached handle while the setter writes through ctx. Both resolve to the
	 * APP_SHARD file, so the key packageName + COUNT_NEW_PATIENTS matches.
	 */
	public static int getNewPatientCount(Context ctx){
		return getSharedPreferences().getInt(ctx.getPackageName()+COUNT_NEW_PATIENTS, 0);
	}
	
	public static void setNewPatientCount(Context ctx,int count){
		getSharedPreferences(ctx).edit().putInt(ctx.getPackageName()+COUNT_NEW_PATIENTS, count).commit();
	}
	
	public static boolean isEnableBackStageTestUrl(){
		return getSharedPreferences().getBoolean(ENABLE_BACKSTAGE_TEST_URL, false);
	}
	
	public static void setEnableBackStageTestUrl(Context ctx,Boolean enable){
		getSharedPreferences(ctx).edit().putBoolean(ENABLE_BACKSTAGE_TEST_URL, enable).commit();
	}
	
	/**
	 * Falls back to SystemFunction's current test URL when none has been stored.
	 */
	public static String getBackStageTestServerURL(){
		return getSharedPreferences().getString(BACKSTAGE_TEST_URL, SystemFunction.getBackStageTestUrl());
	}
	
	/**
	 * Once stored, this value takes precedence over SystemFunction's in getBackStageTestServerURL.
	 */
	public static void setBackStageTestServerURL(Context ctx,String url){
		SystemFunction.setBackStageTestUrl(url);
		getSharedPreferences(ctx).edit().putString(BACKSTAGE_TEST_URL, url).commit();
	}

	/**
	 * Keyed per user: user "u1" gives "u1_hospitalization_number". The getter returns "" when
	 * nothing is stored for that user.
	 */
	public static  void setHospitalizationNumber(Context ctx,String user,String number){
		getSharedPreferences(ctx).edit().putString(user+HOSPTIALIZATION_NUMBER, number).commit();
	}
	
	
    public static String getHospitalizationNumber(String user){
		return getSharedPreferences().getString(user+HOSPTIALIZATION_NUMBER, "");
    }
	
    public static  void setSerialNumber(Context ctx,String user,String number){
		getSharedPreferences(ctx).edit().putString(user+SERIAL_NUMBER, number).commit();
	}
	
	
    /**
     * Reads the value setSerialNumber stored under user + SERIAL_NUMBER, or "" if there is none.
     */
    public static String getSerialNumbe(String user){
		return getSharedPreferences().getString(user+SERIAL_NUMBER, "");
    }
}
