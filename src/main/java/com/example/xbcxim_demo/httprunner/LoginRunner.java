/*
 * Logs in by posting the account and an MD5 digest of the password, then returns the user_id
 * string from the reply as the event's single result.
 */
package com.example.xbcxim_demo.httprunner;

import com.example.xbcxim_demo.app.HttpUrl;
import com.garbenor.core.Event;
import com.garbenor.core.HttpRunner;
import com.garbenor.utils.Encrypter;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginRunner extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		Key=HttpUrl.KEY;
		String name = (String) event.getParamAtIndex(0);
		// Only the digest is sent; RegesterRunner hashes the same way, so both must keep the same
		// scheme for registered passwords to match at login.
		String pwd = Encrypter.encryptByMD5((String) event.getParamAtIndex(1));
		HashMap<String, String> mapValues = new HashMap<String, String>();
		mapValues.put("account", name);
		mapValues.put("pass", pwd);
		JSONObject object = doPost(HttpUrl.Login, mapValues);
		// getString throws when user_id is absent, so success is set only when the reply carries
		// an id.
		String uidString = object.getString("user_id");
		event.addReturnParam(uidString);
		event.setSuccess(true);
	}
}
