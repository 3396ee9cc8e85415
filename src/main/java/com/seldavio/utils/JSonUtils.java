/*
 * Wraps fastjson parsing so that malformed input yields null instead of an exception. Each failure
 * is printed and logged under this class's tag, so callers must check the result for null.
 */
package com.seldavio.utils;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

public class JSonUtils {
    private final static String TAG = JSonUtils.class.getSimpleName();

    /**
     * Binds the text to an instance of clazz through fastjson's property mapping; any exception,
     * including a type mismatch, returns null.
     */
    public static final <T> T parseObjectWithoutException(String text, Class<T> clazz) {
        T object = null;
        try {
            object = JSON.parseObject(text, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parseObjectWithoutException, exception = " + e.getMessage());
        }
        return object;
    }

    public static JSONObject parseObjectWithoutException(String text) {
        JSONObject jsonObject = null;
        try {
            jsonObject = JSON.parseObject(text);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "parseObjectWithoutException, exception = " + e.getMessage());
        }
        return jsonObject;
    }
}
