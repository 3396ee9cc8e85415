/*
 * Sends JSON POST requests to the server's mvc endpoint through the Volley queue inherited from
 * HttpRequestUtil. The map overload converts its parameters to a JSONObject and forwards to the
 * JSON overload. That overload registers the listener, resolves the URL from getBaseUrl, and then
 * either queues the request or reports a failure when offline.
 */
package com.seldavio.http;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.http.HttpRequestUtil;
import com.seldafen.util.SystemFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EvtarioHttpMVCRequestUtil extends HttpRequestUtil {
    private final static String TAG = EvtarioHttpMVCRequestUtil.class.getSimpleName();

    public EvtarioHttpMVCRequestUtil(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        String host = SystemFunction.getEvtarioHost();
        return host + "mvc/";
    }

    /**
     * Joins the base URL and method, so host H and method m give Hmvc/m; an empty base gives null.
     */
    private String getUrl(String method) {
        String url = getBaseUrl();
        if (!TextUtils.isEmpty(url)) {
            url += method;
        } else {
            url = null;
        }
        return url;
    }



    public void doAsyncRequest(String method, JSONObject jsonRequest,
                               HttpRequestListener requestListener, String tag) {
        // A null listener leaves the inherited callback unchanged instead of clearing it.
        if (requestListener != null) {
            setRequestCallBack(requestListener);
        }

        // Offline calls never reach the queue; handleFailure receives code 1000 with no content.
        if (isNetworkAvailable()) {
            JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                    getUrl(method), jsonRequest,
                    mJsonObjectResponseHandler, mErrorResponseHandler) {
                @Override
                public Map<String, String> getHeaders() throws AuthFailureError {
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("Accept", "application/json");
                    params.put("Content-Type", "application/json");
                    return super.getHeaders();
                }
            };
            addToRequestQueue(jsonObjectRequest);
        } else {
            handleFailure(1000, null);
        }
    }


    /**
     * Converts the string map to a JSONObject and passes the same method, listener and tag to the
     * JSON overload.
     */
    public void doAsyncRequest(String method, HashMap<String, String> paraMap,
                               HttpRequestListener requestListener, String tag) {
        doAsyncRequest(method, new JSONObject(paraMap), requestListener, tag);
    }
}
