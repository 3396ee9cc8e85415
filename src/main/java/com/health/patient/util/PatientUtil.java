/*
 * Static helpers for the patient screens: reading the current user's profile from MyInfoDB to
 * judge whether it is complete, checking login with a re-login dialog, resolving the hospital GUID
 * with a built-in default, and opening consultation and article screens with that GUID. Home-page
 * configuration comes from the asset "first_page_item", parsed as JSON with fastjson. Three static
 * maps cache the raw asset text per file name, the config strings per key and the parsed item
 * lists per category. Nothing here clears these caches, so they last as long as the class stays
 * loaded.
 */
package com.health.patient.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.health.patient.IntentUtils;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.evtario.patientbase.bean.FirstPageItemListModel;
import com.evtario.patientbase.bean.PatientInfoModel;
import com.evtario.patientbase.db.MyInfoDB;
import com.seldafen.util.StringUtil;
import com.seldafen.widget.MyDialogFactory;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 工具类 首先验证app登陆 验证用户完善信息
 */

public class PatientUtil {
    /**
     * Kept static so the confirm listener can dismiss it; each expired-login check replaces it.
     */
    private static Dialog dialog;

	/**
	 * Complete means a non-empty name and a gender above 0, so gender 0 counts as incomplete. The
	 * result is also false when no profile row exists.
	 */
	public static boolean checkPerfectInfo(Context context) {
        PatientInfoModel info = getPatientInfo(context);
        boolean flag = false;
        if (info != null) {
            if (!StringUtil.isEmpty(info.getName())
                    && info.getGender() > 0) {
            	flag = true;
			}
        }
        return flag;
    }
	
	/**
	 * Returns null when MyInfoDB has no row for the current uid; otherwise the profile is built by
	 * parsePatientInfo.
	 */
	public static PatientInfoModel getPatientInfo(Context context){
		PatientInfoModel info = null;
        Cursor c = MyInfoDB.getInstance(context).query(
                AppSharedPreferencesHelper.getCurrentUid());
        if(c != null){
        	if(c.moveToFirst()){
        		info = PatientInfoModel.parsePatientInfo(context, 
        				MyInfoDB.getInstance(context).query(
        		                AppSharedPreferencesHelper.getCurrentUid()));
        	}
        	c.close();
        }
        return info;
	}
	
    /**
     * 获取当前医院GUID
     */
    public static String getHospitalGuid(){
    	String guid = AppSharedPreferencesHelper.getCurrentHospitalGuid();
    	// Falls back to a fixed GUID when none is stored.
    	if(StringUtil.isEmpty(guid)){
    		guid = "60b32249-515d-4d51-af1b-789df48be16a";
    	}
    	return guid;
    }
	
    /**
     * When the login for the current uid has expired, shows a dialog and returns false so the
     * caller can stop; its confirm button dismisses the dialog and opens the login screen.
     */
    public static boolean checkIsLoging(final Activity context){
    	boolean loginValid = false;
    	if(IntentUtils.isLoginExpired(context, AppSharedPreferencesHelper.getCurrentUid())){
    		dialog = MyDialogFactory.getDialogFactory()
    				.showCommonDialog(
    						context,
    						context.getString(R.string.re_login_tips),
    						context.getString(com.alnevex.fuyou.R.string.common_cancel),
    						context.getString(com.seldafen.R.string.login),
    						null,
    						new View.OnClickListener() {
    							@Override
    							public void onClick(View v) {
    								dialog.dismiss();
    								IntentUtils.gotoLoginActivity(context, false);
    							}
    						}, 0, com.seldafen.R.color.text_enable_color);
    	}else{
    		loginValid = true;
    	}
    	
    	return loginValid;
    }
    
	/**
	 * Raw asset text, keyed by file name.
	 */
	private static HashMap<String, String> cachePage = new HashMap<String, String>();
	private static HashMap<String, String> cacheConfigItems = new HashMap<String, String>();
	/**
	 * Parsed home-page lists, keyed by category.
	 */
	private static HashMap<String, ArrayList<FirstPageItemListModel>> cachePageItems = new HashMap<String, ArrayList<FirstPageItemListModel>>();
	private static String loadFirstPageItem(final Context context) {
		return loadFirstPageItem(context,"first_page_item");
	}
	/**
	 * Lines are joined with "\n", including one after the last line. On any exception the method
	 * returns null and caches nothing, so the next call tries the asset again.
	 */
	private static String loadFirstPageItem(final Context context, String fileName) {
		if (cachePage.containsKey(fileName)) {
			return cachePage.get(fileName);
		}
		String Result = null;
		try {
			InputStream is = context.getResources().getAssets().open(fileName);
			BufferedReader br = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			StringBuffer buf = new StringBuffer();
			String line = null;
			while ((line = br.readLine()) != null) {
				buf.append(line).append("\n");
			}
			Result = buf.toString();
			cachePage.put(fileName, Result);
		} catch (Exception e) {

		}

		return Result;
	}
	
	 /*
     * 添加缓存  首页items
     */
	private static void addCacheConfigItems(String key ,String items){
		// Null or empty values are not cached, so those keys are looked up again on every call.
		if(items != null && !items.isEmpty()){
			cacheConfigItems.put(key, items);
		}
	}
	
	/**
	 * 获取缓存 首页items
	 */
	private static String getCacheConfigItems(String key){
		return cacheConfigItems.get(key);
	}
	
	
	/**
	 * 读取首页items数据
	 * @param context 上下文
	 * @param key category
	 */
	public static String loadConfigItem(final Context context, String key) {
		// On a cache miss the whole asset is parsed and the key's value is returned as a string;
		// the result is null when the key is absent.
		String config = getCacheConfigItems(key);
		if(config == null || config.isEmpty()){
			String pageItemJsonStr = loadFirstPageItem(context);
			JSONObject body = JSONObject.parseObject(pageItemJsonStr);
			config = body.getString(key);
			if(config != null){
				addCacheConfigItems(key, config);
			}
		}
		return config;
	}
	
	 /*
     * 添加缓存  首页items
     */
	private static  void addCachePageItems(String key , ArrayList<FirstPageItemListModel> items){
		if(items != null && !items.isEmpty()){
			cachePageItems.put(key, items);
		}
	}
	
	/**
	 * 获取缓存 首页items
	 */
	private static ArrayList<FirstPageItemListModel> getCachePageItems(String key){
		return cachePageItems.get(key);
	}
	
	 /**
     * 解析首页配置列表
     * @param context 上下文
     * @param category 类型名称
     * @return　包含FirstPageItemInfo的ArrayList数组，FirstPageItemInfo为列表项。
     */
	public static ArrayList<FirstPageItemListModel> loadPageItem(final Context context, String category) {
		// The category value is an array of arrays, and each inner array becomes one
		// FirstPageItemListModel. For example, {"home":[[a,b],[c]]} gives two models, holding two
		// items and one item.
		ArrayList<FirstPageItemListModel> items = getCachePageItems(category);
		if(items == null || items.isEmpty()){
			String pageItemJsonStr = loadFirstPageItem(context);
			JSONObject body = JSONObject.parseObject(pageItemJsonStr);
			String itemInfoStr = body.getString(category);
			if(itemInfoStr != null){
				JSONArray jsonArray = JSONObject.parseArray(itemInfoStr);
				if (jsonArray != null) {
					items = new ArrayList<FirstPageItemListModel>();
					for (int i = 0; i < jsonArray.size(); i++) {
						ArrayList<FirstPageItemInfo> info = (ArrayList<FirstPageItemInfo>) JSONObject
								.parseArray(jsonArray.get(i).toString(),
										FirstPageItemInfo.class);
						FirstPageItemListModel model = new FirstPageItemListModel();
						model.setFirst_page_array(info);
						items.add(model);
					}
				}
				// An empty list is not cached, so such a category is parsed again on each call.
				addCachePageItems(category, items);
			}
		}
		
		return items;
	}
    
	
	/**
	 * 跳转到IM界面 带上hospital guid
	 * @param activity
	 * @param resId
	 * @param serviceTag
	 */
	public static void gotoConsultationActivity(Activity activity, int resId, String serviceTag) {  
        // The string resource is resolved here and passed as the title, together with the current
        // hospital GUID.
        IntentUtils.gotoConsultationActivity(activity, getHospitalGuid(), activity.getString(resId), serviceTag);
    }
    
	/**
	 * 跳转文章列表
	 * @param activity
	 * @param title
	 * @param idPath
	 */
    public static void gotoArticleListActivity(Activity activity, String title, String idPath){
    	IntentUtils.gotoArticleListActivity(activity, getHospitalGuid(), title, idPath);
    }
    
    /**
     * 获取application name
     * @param context 上下文
     * @return　应用程序名称
     */
    public static String getApplicationName(Context context) {
    	PackageManager packageManager = null;
    	ApplicationInfo applicationInfo = null;
    	try {
    	packageManager = context.getApplicationContext().getPackageManager();
    	applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
    	} catch (PackageManager.NameNotFoundException e) {
    	applicationInfo = null;
    	}
    	String applicationName =
    	(String) packageManager.getApplicationLabel(applicationInfo);
    	return applicationName;
    }
    
}
