/*
 * Uploads one local file as the multipart part named uploadpic and returns the stored file's URL
 * and, when made, its thumbnail URL. Event parameters are, in order: a type compared by its string
 * form, the file path, a progress callback, a Handler and an AtomicBoolean, the last three passed
 * straight to doPost. A type of "1" also asks for a thumbnail.
 */
package com.example.xbcxim_demo.httprunner;

import android.os.Handler;

import com.example.xbcxim_demo.app.HttpUrl;
import com.garbenor.core.Event;
import com.garbenor.core.HttpRunner;
import com.garbenor.utils.HttpUtils;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class UpLoadFile extends HttpRunner{
	@Override
	public void onEventRun(Event event) throws Exception {
		Key=HttpUrl.KEY;
		// toString lets the type arrive as a number or a string, so Integer 1 and "1" both request
		// a thumbnail; a null parameter throws here.
		String type = event.getParamAtIndex(0).toString();
		String filePath = (String) event.getParamAtIndex(1);
		HttpUtils.ProgressRunnable progressRunnable = (HttpUtils.ProgressRunnable) event.getParamAtIndex(2);
		Handler handler = (Handler) event.getParamAtIndex(3);
		AtomicBoolean atomicBoolean = (AtomicBoolean) event.getParamAtIndex(4);
		HashMap<String, String> mapValues = new HashMap<String, String>();
		mapValues.put("name", "uploadpic");
		if (type.equals("1")) {
			mapValues.put("makethumb", "1");
			// Thumbnail settings, sent as JSON text in the thumbparam field: at most 150 by 150
			// with scale true and inflate false.
			JSONObject paramJson = new JSONObject();
			paramJson.put("maxWidth", 150);
			paramJson.put("maxHeight", 150);
			paramJson.put("scale", true);
			paramJson.put("inflate", false);
			mapValues.put("thumbparam", paramJson.toString());
		}
		HashMap<String, String> mapFiles = new HashMap<String, String>();
		mapFiles.put("uploadpic", filePath);
		JSONObject object = doPost(HttpUrl.Upfile, mapValues, mapFiles, progressRunnable, handler, atomicBoolean);
		// Either URL stays null when the reply omits it, and both are always added in the same
		// order, url at index 0 and thumburl at index 1, so callers can read them by position.
		String url = null;
		if (object.has("url")) {
			url = object.getString("url");
		}
		String thumburl = null;
		if (object.has("thumburl")) {
			thumburl = object.getString("thumburl");
		}
		event.addReturnParam(url);
		event.addReturnParam(thumburl);
		event.setSuccess(true);
	}
}
