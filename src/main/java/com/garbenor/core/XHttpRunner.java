/*
 * Base for event runners that call the server over HTTP. doGet and the fullest doPost overload
 * both append common signed query parameters, log the url, fetch the body through HttpUtils, then
 * hand it to onHandleHttpRet. onHandleHttpRet returns the parsed JSON only when its "ok" field
 * reads "true" and throws otherwise. The two shorter doPost overloads pass null for files,
 * progress runnable, handler and cancel flag.
 */
package com.garbenor.core;

import android.os.Handler;
import android.text.TextUtils;

import com.garbenor.im.IMKernel;
import com.garbenor.utils.Encrypter;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.HttpUtils;
import com.garbenor.utils.SystemUtils;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class XHttpRunner implements EventManager.OnEventRunner{
	
	/**
	 * Returns false rather than throwing when "ok" is missing or unreadable; the caught exception
	 * is only printed.
	 */
	protected boolean checkRequestSuccess(JSONObject jo){
		boolean bRet = false;
		try{
	        bRet = "true".equals(jo.getString("ok"));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	/**
	 * Same check on raw text, so malformed JSON also yields false instead of an exception.
	 */
	protected boolean checkRequestSuccess(String strJson){
		boolean bRet = false;
		try{
			JSONObject jo = new JSONObject(strJson);
	        bRet = "true".equals(jo.getString("ok"));
		}catch (Exception e) {
			e.printStackTrace();
		}
		return bRet;
	}
	
	protected JSONObject doGet(String url) throws Exception{
		url = addUrlCommonParams(url);
		XApplication.getLogger().info(getClass().getName() + " execute url = "+url);
		String ret = HttpUtils.doGetString(url);
		return onHandleHttpRet(ret);
	}
	
	protected JSONObject doPost(String url,HashMap<String, String> mapValues) throws Exception{
		return doPost(url, mapValues, null);
	}
	
	protected JSONObject doPost(String url,HashMap<String, String> mapValues,HashMap<String, String> mapFiles) throws Exception{
		return doPost(url, mapValues, mapFiles,null,null,null);
	}
	
	protected JSONObject doPost(String url,HashMap<String, String> mapValues,HashMap<String, String> mapFiles,HttpUtils.ProgressRunnable pr,Handler handler,AtomicBoolean cancel) throws Exception{
		url = addUrlCommonParams(url);
		XApplication.getLogger().info(getClass().getName() + " execute url = "+url);
		String ret = HttpUtils.doPost(url, mapValues, mapFiles, pr, handler,cancel);
		return onHandleHttpRet(ret);
	}
	
	/**
	 * Malformed non-empty text throws from the JSONObject constructor. A parsed reply whose "ok"
	 * is not "true" becomes an Exception carrying its "error" string, or an empty message when
	 * that key is absent.
	 */
	protected JSONObject onHandleHttpRet(String ret) throws Exception{
		XApplication.getLogger().info(getClass().getName() + " ret:"+ret);
		if (!TextUtils.isEmpty(ret)) {
			JSONObject jo = new JSONObject(ret);
			if (checkRequestSuccess(jo)) {
				return jo;
			}else{
				String error = "";
				if(jo.has("error")){
					error = jo.getString("error");
				}
				throw new Exception(error);
			}
		}else{
			// An empty or null body is reported with the id of the string resource named
			// toast_disconnect, looked up by name at runtime.
			throw new StringIdException(FindIDUtils.getStringResIDByName(XApplication.getApplication(), "toast_disconnect"));
		}
	}
	
	/**
	 * Every parameter is added with a leading '&', so the given url must already carry a query
	 * part. Each signed value is the plain value, a dash, and the SHA-1 of that value joined with
	 * XApplication.HTTP_KEY.
	 */
	protected String addUrlCommonParams(String url){
		StringBuilder buf = new StringBuilder(url);
		// The device id is hashed once, and that hash, not the raw id, is what gets signed.
		String strDeviceUUID = Encrypter.encryptBySHA1(SystemUtils.getDeviceUUID(XApplication.getApplication()));
		String strUser = IMKernel.getLocalUser();
		long lTime = System.currentTimeMillis();
		buf.append("&device=android")
		.append("&ver="+SystemUtils.getVersionName(XApplication.getApplication()))
		.append("&deviceuuid="+strDeviceUUID+"-"+Encrypter.encryptBySHA1(strDeviceUUID+XApplication.HTTP_KEY));
		// The user parameter is sent only when a local user is known, and its whole signed value
		// is URL-encoded.
		if(!TextUtils.isEmpty(strUser)){
			buf.append("&user="+URLEncoder.encode(strUser+"-"+Encrypter.encryptBySHA1(strUser+XApplication.HTTP_KEY)));
		}
		// Example: at time 1700 the parameter reads timesign=1700- followed by the SHA-1 of "1700"
		// plus the key, so each call carries a fresh signature.
		buf.append("&timesign="+lTime+"-"+Encrypter.encryptBySHA1(lTime+XApplication.HTTP_KEY));
		buf.append("&width="+XApplication.getScreenWidth())
		.append("&height="+XApplication.getScreenHeight())
		.append("&dpi="+XApplication.getScreenDpi());
		return buf.toString();
	}
}
