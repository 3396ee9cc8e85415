/*
 * Base for event runners that call the server over HTTP. doPost adds the common signed parameters,
 * posts through HttpUtils and passes the body to onHandleHttpRet. That method returns the parsed
 * JSON only when its ok field is the string "true" and throws otherwise, so callers get either a
 * successful response or an exception.
 */
package com.garbenor.core;

import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.garbenor.im.IMKernel;
import com.garbenor.utils.Encrypter;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.utils.HttpUtils;
import com.garbenor.utils.SystemUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public abstract class HttpRunner implements EventManager.OnEventRunner{
	
	/**
	 * Sent as the key parameter, so it is part of every signature.
	 */
	public static String Key = "YOUR_SIGN_KEY";
	
	protected boolean checkRequestSuccess(JSONObject jo){
		// A missing or non-string ok field is caught and read as failure.
		boolean bOK = false;
		try{
			 bOK = "true".equals(jo.getString("ok"));
		}catch(Exception e){e.printStackTrace();}
		return bOK;
	}
	
	protected boolean checkRequestSuccess(String strJson){
		boolean bOK = false;
		JSONObject jo;
		try {
			// Text that is not valid JSON is caught and read as failure.
			jo = new JSONObject(strJson);
			bOK = "true".equals(jo.getString("ok"));
		} catch (Exception e) {e.printStackTrace();}		
		return bOK;
	}
	
	protected JSONObject doPost(String strUrl,HashMap<String, String> mapvalue)throws Exception{
		return doPost(strUrl, mapvalue,null);
	}
	
	protected JSONObject doPost(String strUrl,HashMap<String, String> mapvalue, HashMap<String, String> mapfile)throws Exception{
		return doPost(strUrl, mapvalue,mapfile,null, null, null);
	}
	
	protected JSONObject doPost(String strUrl,HashMap<String, String> mapvalue, HashMap<String, String> mapfile,HttpUtils.ProgressRunnable pr, Handler notify, AtomicBoolean mAtomicBoolean)throws Exception{
		// A null map is replaced so the common parameters and sign still have somewhere to go.
		if(mapvalue == null)
			mapvalue = new HashMap<String, String>();
		XApplication.getLogger().info(getClass().getName()+" execute url = " + mapvalue.toString());
		// Only the additions to mapvalue are used here, so the common parameters and sign travel
		// in the POST body while strUrl is posted unchanged.
		addUrlCommonParams(strUrl, mapvalue);
		XApplication.getLogger().info(getClass().getName()+" execute url = " + strUrl);
		String ret = HttpUtils.doPost(strUrl, mapvalue, mapfile, pr, notify, mAtomicBoolean);
		return onHandleHttpRet(ret);
	}

	protected JSONObject onHandleHttpRet(String ret)throws Exception{
		XApplication.getLogger().info(getClass().getName()+" ret:"+ret);
		// An empty body is reported as a disconnect through a string resource id.
		if(TextUtils.isEmpty(ret)){
			throw new StringIdException(FindIDUtils.getStringResIDByName(XApplication.getApplication(),
					"toast_disconnect"));
		}
		JSONObject jo = new JSONObject(ret);
		if(checkRequestSuccess(jo)){
			return jo;
		}else{
			// Without an error field the exception message is empty.
			String error = "";
			if(jo.has("error")){
				error = jo.getString("error");
			}
			throw new Exception(error);
		}
	}
	
	/**
	 * Adds the common request parameters to the url and to allvalue, then signs
	 * the sorted, url-encoded parameters with MD5.
	 */
	protected String addUrlCommonParams(String strUrl, HashMap<String, String> allvalue) {
			StringBuilder buf = new StringBuilder(strUrl);
			String strDeviceUUID = Encrypter.encryptBySHA1(SystemUtils.getDeviceUUID(XApplication.getApplication()));
			String strUser = IMKernel.getLocalUser();
			long lTime = System.currentTimeMillis() / 1000;
			
			// The key goes into the map only, not the URL, yet it is still part of the signed
			// string.
			allvalue.put("key", Key);
			String v = "android";
			// The first appended parameter starts with ? or & depending on whether the URL already
			// has a query.
			if(!strUrl.contains("?")){
				buf.append("?device="+v);
			}else{
				buf.append("&device="+v);
			}
			allvalue.put("device", v);
			v = SystemUtils.getVersionName(XApplication.getApplication());
			buf.append("&ver="+v);
			allvalue.put("ver", v);
			buf.append("&deviceuuid="+strDeviceUUID);
			allvalue.put("deviceuuid", strDeviceUUID);
			// The user parameter is added only when a local user is known.
			if (!TextUtils.isEmpty(strUser)) {
				buf.append("&user="+strUser);
				allvalue.put("user", strUser);
			}
			buf.append("&timesign="+lTime);
			allvalue.put("timesign", "" + lTime);

			buf.append("&width=")
				.append(XApplication.getScreenWidth())
				.append("&height=")
				.append(XApplication.getScreenHeight())
				.append("&dpi=")
				.append(XApplication.getScreenDpi());
			allvalue.put("width", "" + XApplication.getScreenWidth());
			allvalue.put("height", "" + XApplication.getScreenHeight());
			allvalue.put("dpi", "" + XApplication.getScreenDpi());
			
			// The signature sorts keys in String order, skips null or empty values, URI-encodes
			// each value and joins the pairs with &. For example, {a=1, b=x y} gives a=1&b=x%20y,
			// which is then MD5-hashed. sign is added afterwards, so it is not part of its own
			// input.
			List<String> list = new ArrayList<String>(allvalue.keySet());
			Collections.sort(list);
			StringBuilder b = new StringBuilder();
			for(String item : list){
				if(!TextUtils.isEmpty(allvalue.get(item)))
					b.append("&" + item + "=" + Uri.encode(allvalue.get(item)));
			}
			// Only the leading & is dropped, so later separators stay in place.
			String resultString = b.toString().replaceFirst("&", "");
			resultString = Encrypter.encryptByMD5(resultString);
			System.out.println("value:"+resultString);
			buf.append("&sign="+resultString);
			allvalue.put("sign", resultString);
			
			return buf.toString();
	}
}
