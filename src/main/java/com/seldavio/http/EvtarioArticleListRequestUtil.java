/*
 * Builds and sends the JSON POST that fetches a page of article list entries from the server's
 * common endpoint. getHealthKnowledgeArray collects hospital, paging, path and optional token into
 * a string map. The map overload wraps that map in a JSONObject, and the JSONObject overload
 * resolves the URL and hands a Volley request to the queue inherited from HttpRequestUtil.
 * Responses and errors come back through the inherited handlers to the listener registered with
 * setRequestCallBack.
 */
package com.seldavio.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.http.HttpRequestUtil;
import com.seldafen.util.SystemFunction;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EvtarioArticleListRequestUtil extends HttpRequestUtil {
    private final static String TAG = EvtarioArticleListRequestUtil.class.getSimpleName();

    // request method
    private final static String METHOD_LIST = "list";

    // request body fields
    private final static String PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID = "hospitalGuid";
    private final static String PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX = "pageIndex";
    private final static String PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE = "pageSize";

    private final static String PROTOCOL_KEY_ID_PATH = "idPath";
    //token
    private final static String TOKEN = "token";


    public EvtarioArticleListRequestUtil(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        String host = SystemFunction.getEvtarioHost();
        return host + "common/";
    }

    /**
     * Appends the method to the base URL, so host H and method list give Hcommon/list. An empty
     * base URL yields null instead of a bare method name.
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

    public void doAsyncRequest(String method, JSONObject jsonRequest, HttpRequestListener requestListener) {
        // only the field names are logged, the values may contain the user token
        Log.v(TAG, "addToRequestQueue, method = " + method + ", json object keys = " + jsonRequest.names());
        // A null listener skips registration and leaves the inherited callback as it was rather
        // than clearing it.
        if (requestListener != null) {
            setRequestCallBack(requestListener);
        }

        // Without a network the request is never queued; the inherited failure handler gets code
        // 1000 and no content instead.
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

    public void doAsyncRequest(String method, HashMap<String, String> paraMap, HttpRequestListener requestListener) {
        // Only the keys are logged, as in the JSON overload, before the map is converted and sent
        // through that overload.
        Log.v(TAG, "addToRequestQueue, paraMap keys = " + (paraMap == null ? null : paraMap.keySet()));
        doAsyncRequest(method, new JSONObject(paraMap), requestListener);
    }

    public void getHealthKnowledgeArray(String hospital_guid, int page_index, int page_size, String currentUserToken,
                                       String idPath, HttpRequestListener httpRequestListener) {
        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put(PROTOCOL_KEY_GET_GUIDE_HOSPITAL_GUID, hospital_guid);
        // Page index and size travel as strings because the body map holds only String values;
        // page 2 of size 20 becomes "2" and "20".
        paramMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_INDEX, String.valueOf(page_index));
        paramMap.put(PROTOCOL_KEY_GET_GUIDE_PAGE_SIZE, String.valueOf(page_size));

        paramMap.put(PROTOCOL_KEY_ID_PATH, idPath);

        // The token field is added only for a non-empty token, so callers without one send the
        // body without that key.
        if (!TextUtils.isEmpty(currentUserToken))
            paramMap.put(TOKEN, currentUserToken);

        doAsyncRequest(METHOD_LIST, paramMap, httpRequestListener);
    }

}
