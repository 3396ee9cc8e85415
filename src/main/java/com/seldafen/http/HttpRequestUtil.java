package com.seldafen.http;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.seldafen.R;
import com.seldafen.event.TokenExpiredEvent;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Base of the HTTP helpers: one Volley queue for the whole process, requests tagged with the
 * creating context, and the {code, codeDesc, msg, data} answer routed to an HttpRequestListener.
 * Code 0 goes to onSuccess with the whole answer; any other code goes to onFailure.
 */
public abstract class HttpRequestUtil {
    private static final String TAG = HttpRequestUtil.class.getSimpleName();

    private static final int RESPONSE_SUC_CODE = 0;
    /** Produced here, never by the server: there is no network, nothing was sent. */
    private static final int ERROR_CODE_NO_NETWORK = 1000;
    /** The server's answer when the token is invalid or has expired. */
    private static final int ERROR_CODE_TOKEN_EXPIRED = 1001;
    /** The answer was not JSON or had no code. */
    private static final int ERROR_CODE_BAD_RESPONSE = -1;

    private static final String DEFAULT_METHOD_KEY = "method";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_CODE = "code";
    private static final String KEY_CODE_DESC = "codeDesc";

    private static final int TIMEOUT_MS = 15 * 1000;

    /**
     * One queue is shared by every instance. It is created by the first constructor and kept for
     * the life of the process.
     */
    private static RequestQueue sRequestQueue;

    protected Context mContext;
    /**
     * Defaults to the context. After setRequestTag, cancelPendingRequests(context) no longer
     * reaches these requests.
     */
    private Object mRequestTag;
    private HttpRequestListener mRequestListener;
    // Kept on the instance: a reused instance sends the params of its last put() again.
    private final Map<String, String> mParams = new HashMap<String, String>();

    private Response.Listener<String> mStringResponseHandler = new Response.Listener<String>() {
        @Override
        public void onResponse(String response) {
            handleResponse(response);
        }
    };

    /**
     * JSON answers are turned back into text and take the same path as string answers.
     */
    protected Response.Listener<JSONObject> mJsonObjectResponseHandler = new Response.Listener<JSONObject>() {
        @Override
        public void onResponse(JSONObject response) {
            handleResponse(response.toString());
        }
    };

    protected Response.ErrorListener mErrorResponseHandler = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {
            Logger.e(TAG, "request error: " + error);
            // No HTTP answer at all (no connection, timeout) counts as no network.
            int code = error.networkResponse != null ? error.networkResponse.statusCode : ERROR_CODE_NO_NETWORK;
            // An HTTP 500, for example, reaches onFailure as code 500 with the request_failure
            // text.
            handleFailure(code, null);
        }
    };

    public HttpRequestUtil(Context context) {
        mContext = context;
        // BaseActivity and BaseApplication cancel with themselves as the tag.
        mRequestTag = context;
        // Guards against two constructors on different threads each creating a queue.
        synchronized (HttpRequestUtil.class) {
            if (sRequestQueue == null) {
                // Uses the application context, so the shared queue does not hold on to the first
                // activity.
                sRequestQueue = Volley.newRequestQueue(context.getApplicationContext());
            }
        }
    }

    public static void cancelPendingRequests(Object tag) {
        if (sRequestQueue != null) {
            sRequestQueue.cancelAll(tag);
        }
    }

    public abstract String getBaseUrl();

    /**
     * Name of the form field that carries the method name.
     */
    protected String getMethodKey() {
        return DEFAULT_METHOD_KEY;
    }

    public void setRequestTag(String tag) {
        mRequestTag = tag;
    }

    /**
     * Must be set before any request. Both failure and response handling call it without a null
     * check.
     */
    public void setRequestCallBack(HttpRequestListener requestListener) {
        mRequestListener = requestListener;
    }

    protected void put(String key, String value) {
        mParams.put(key, value);
    }

    public void doAsyncRequestPost(String method, String token, HttpRequestListener requestListener) {
        setRequestCallBack(requestListener);
        doAsyncRequestPost(method, token);
    }

    /**
     * Posts a form to getBaseUrl(): the method under getMethodKey(), the token under "token" and
     * every put() param.
     */
    public void doAsyncRequestPost(String method, String token) {
        // The no-network failure is reported synchronously, before this method returns, and
        // nothing is queued.
        if (!isNetworkAvailable()) {
            handleFailure(ERROR_CODE_NO_NETWORK, null);
            return;
        }

        // A copy is taken because Volley calls getParams later. Later put() calls therefore do not
        // change a queued request.
        final Map<String, String> params = new HashMap<String, String>(mParams);
        params.put(getMethodKey(), method);
        // The method and token replace any put() param with the same key.
        params.put(KEY_TOKEN, token);
        // Only the keys are logged: the values may hold passwords and the token.
        Logger.d(TAG, "post " + getBaseUrl() + ", " + getMethodKey() + " = " + method + ", keys = " + params.keySet());

        StringRequest request = new StringRequest(Request.Method.POST, getBaseUrl(),
                mStringResponseHandler, mErrorResponseHandler) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        addToRequestQueue(request);
    }

    protected void addToRequestQueue(Request<?> request) {
        // Each request takes the tag current at queue time.
        request.setTag(mRequestTag);
        // Volley's default retry count applies, so a timed-out POST can be sent again.
        request.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        sRequestQueue.add(request);
    }

    /**
     * A non-JSON answer or a missing code gives -1, so this returns false.
     */
    public boolean isResponseOkay(String responseJson) {
        return getResponseCode(responseJson) == RESPONSE_SUC_CODE;
    }

    protected boolean isNetworkAvailable() {
        return Utils.isNetworkAvailable(mContext);
    }

    /**
     * Passes the failure to the listener; a null msg is replaced by a default text. The text is
     * shown only when the listener's onFailure returns true.
     */
    protected void handleFailure(int code, String msg) {
        if (msg == null) {
            // Only code 1000 gets the network text; every other code gets request_failure.
            msg = mContext.getString(code == ERROR_CODE_NO_NETWORK ? R.string.network_error : R.string.request_failure);
        }
        Logger.e(TAG, "request failure, code = " + code + ", msg = " + msg);
        // The listener decides whether the text is shown by returning true.
        if (mRequestListener.onFailure(code, msg)) {
            Utils.showMsg(mContext, msg);
        }
    }

    private void handleResponse(String response) {
        int code = getResponseCode(response);
        Logger.d(TAG, "response code = " + code);
        if (code == RESPONSE_SUC_CODE) {
            // The listener gets the whole raw answer and reads data itself.
            mRequestListener.onSuccess(response);
            return;
        }

        if (code == ERROR_CODE_TOKEN_EXPIRED) {
            // AppBaseApplication logs the user out and asks for a new login.
            EventBusUtils.postEventBus(new TokenExpiredEvent(response));
        }
        String msg = null;
        try {
            // A missing codeDesc gives null, and handleFailure then uses the default text.
            msg = new JSONObject(response).optString(KEY_CODE_DESC, null);
        } catch (JSONException e) {
            // not JSON: the default text is used
        }
        handleFailure(code, msg);
    }

    private static int getResponseCode(String responseJson) {
        try {
            return new JSONObject(responseJson).optInt(KEY_CODE, ERROR_CODE_BAD_RESPONSE);
        } catch (JSONException e) {
            return ERROR_CODE_BAD_RESPONSE;
        }
    }
}
