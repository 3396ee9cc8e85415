/*
 * Registers an account from event parameters 0 to 2 (account, password, display name), posting the
 * password as an MD5 digest, and returns the new user_id string.
 */
package com.example.xbcxim_demo.httprunner;

import com.example.xbcxim_demo.app.HttpUrl;
import com.garbenor.core.Event;
import com.garbenor.core.HttpRunner;
import com.garbenor.utils.Encrypter;

import java.util.HashMap;

import org.json.JSONObject;

public class RegesterRunner extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		Key=HttpUrl.KEY;
		String account = (String) event.getParamAtIndex(0);
		// Hashed exactly as in LoginRunner, so a password registered here matches the one sent at
		// login.
		String pass = Encrypter.encryptByMD5((String) event.getParamAtIndex(1));
		String name = (String) event.getParamAtIndex(2);
		HashMap<String, String> mapValues = new HashMap<String, String>();
		mapValues.put("account", account);
		mapValues.put("pass", pass);
		mapValues.put("name", name);
		JSONObject object = doPost(HttpUrl.Regester, mapValues);
		// A reply without user_id throws here, leaving the event unmarked as successful.
		String uidString = object.getString("user_id");
		event.addReturnParam(uidString);
		event.setSuccess(true);
	}
}
