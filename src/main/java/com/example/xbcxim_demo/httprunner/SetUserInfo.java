/*
 * Updates the user profile by posting six strings taken in fixed order from event parameters 0 to
 * 5: pic, thumb_pic, name, usersign, phone and tel. The reply body is not read; success is set
 * once doPost returns without throwing, so callers get no return parameter.
 */
package com.example.xbcxim_demo.httprunner;

import com.example.xbcxim_demo.app.HttpUrl;
import com.garbenor.core.Event;
import com.garbenor.core.HttpRunner;

import java.util.HashMap;

public class SetUserInfo extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		String pic = (String) event.getParamAtIndex(0);
		String thumb_pic =(String) event.getParamAtIndex(1);
		String name = (String) event.getParamAtIndex(2);
		String usersign = (String) event.getParamAtIndex(3);
		String phone = (String) event.getParamAtIndex(4);
		String tel = (String) event.getParamAtIndex(5);
		HashMap<String, String> valueMap = new HashMap<String, String>();
		valueMap.put("pic", pic);
		valueMap.put("thumb_pic", thumb_pic);
		valueMap.put("name", name);
		valueMap.put("usersign", usersign);
		valueMap.put("phone", phone);
		valueMap.put("tel", tel);
		doPost(HttpUrl.SetUserInfo,valueMap);
		event.setSuccess(true);
	}
}
