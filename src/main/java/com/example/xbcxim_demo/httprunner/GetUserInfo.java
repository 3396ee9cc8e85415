/*
 * Loads one user's profile: posts user_id from event parameter 0, lets User.setData fill a new
 * User from the JSON reply, and returns that User as the event's result.
 */
package com.example.xbcxim_demo.httprunner;

import com.example.xbcxim_demo.app.HttpUrl;
import com.example.xbcxim_demo.modle.User;
import com.garbenor.core.Event;
import com.garbenor.core.HttpRunner;

import java.util.HashMap;

import org.json.JSONObject;

public class GetUserInfo extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		String id = (String) event.getParamAtIndex(0);
		// Built with the requested id before the request, so the id comes from the caller rather
		// than the reply.
		User user = new User(id);
		
		HashMap<String, String> value = new HashMap<String, String>();
		value.put("user_id", id);
		JSONObject jObject = doPost(HttpUrl.GetUserInfo, value);
		user.setData(jObject);
		event.addReturnParam(user);
		event.setSuccess(true);
	}
}
