/*
 * Searches users by a keyword from event parameter 0, sent as field k, and returns a list of
 * PicUrlObject built from each items entry's user_id, name and avatar. An empty items array gives
 * an empty list, while a missing array or field throws before setSuccess.
 */
package com.example.xbcxim_demo.httprunner;

import com.example.xbcxim_demo.app.HttpUrl;
import com.garbenor.core.Event;
import com.garbenor.core.HttpRunner;
import com.garbenor.core.PicUrlObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchRunner extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		Key=HttpUrl.KEY;
		String key = (String) event.getParamAtIndex(0);
		HashMap<String, String> mapValues = new HashMap<String, String>();
		mapValues.put("k", key);
		JSONObject object = doPost(HttpUrl.Search, mapValues);
		JSONArray jsonArray = object.getJSONArray("items");
		int length = jsonArray.length();
		List<PicUrlObject> users = new ArrayList<PicUrlObject>();
		for (int i = 0; i < length; i++) {
			JSONObject jsonObject = jsonArray.getJSONObject(i);
			PicUrlObject user = new PicUrlObject(jsonObject.getString("user_id"));
			user.setName(jsonObject.getString("name"));
			// This reply names the picture field avatar, unlike pic in the organisation reply.
			user.setPicUrl(jsonObject.getString("avatar"));
			users.add(user);
		}
		event.addReturnParam(users);
		event.setSuccess(true);
	}
}
