/*
 * Fetches one level of the organisation tree and returns it as a single list of Organize items.
 * The department id from event parameter 0 is posted only when non-empty; dept_list entries become
 * ORGANIZE items and user_list entries become MEMBER items with a picture URL. Departments come
 * first in the returned list, followed by members, and the list is the event's only return
 * parameter.
 */
package com.example.xbcxim_demo.httprunner;

import android.text.TextUtils;

import com.example.xbcxim_demo.app.HttpUrl;
import com.garbenor.adapter.OrganizeAdapter.Organize;
import com.garbenor.core.Event;
import com.garbenor.core.HttpRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetOrganizeRunner extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		Key=HttpUrl.KEY;
		String dept_id = (String) event.getParamAtIndex(0);
		HashMap<String, String> value = new HashMap<String, String>();
		// A null or empty id sends no dept_id field at all.
		if(!TextUtils.isEmpty(dept_id)){
			value.put("dept_id", dept_id);
		}
		JSONObject object = doPost(HttpUrl.GetOrganize, value);
		List<Organize> departmentList = new ArrayList<Organize>();
		// getJSONArray and getString throw when a key is missing, so a reply lacking either list
		// or any entry field ends the run with an exception before setSuccess.
		JSONArray departmentArray = object.getJSONArray("dept_list");
		int length=departmentArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject dataJsonObject = departmentArray.getJSONObject(i);
			Organize itemOrganize = new Organize(dataJsonObject.getString("dept_id"));
			itemOrganize.setName(dataJsonObject.getString("name"));
			itemOrganize.setType(Organize.OrganizeType.ORGANIZE);
			departmentList.add(itemOrganize);
		}
		List<Organize> userList = new ArrayList<Organize>();
		JSONArray userArray = object.getJSONArray("user_list");
		length=userArray.length();
		for (int i = 0; i < length; i++) {
			JSONObject dataJsonObject = userArray.getJSONObject(i);
			Organize itemOrganize = new Organize(dataJsonObject.getString("user_id"));
			itemOrganize.setName(dataJsonObject.getString("name"));
			itemOrganize.setPicUrl(dataJsonObject.getString("pic"));
			itemOrganize.setType(Organize.OrganizeType.MEMBER);
			userList.add(itemOrganize);
		}
		// Members are appended after all departments, so 2 departments and 3 users give
		// departments at indexes 0-1 and members at 2-4.
		departmentList.addAll(userList);
		event.addReturnParam(departmentList);
		event.setSuccess(true);
	}
}
