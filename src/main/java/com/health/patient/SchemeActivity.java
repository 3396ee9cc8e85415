/*
 * Handles a deep-link intent with host "view": the URI's query is read as a JSON object whose
 * "url" and optional "title" are used to open WebViewActivity. onCreate drives the flow, isAppPage
 * checks the target and startNextWebView launches it. A missing URI, another host or an empty
 * query leaves the activity open doing nothing.
 */
package com.health.patient;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.PatientBaseActivity;
import com.evtario.patientbase.WebViewActivity;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.SystemFunction;

public class SchemeActivity extends PatientBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            String query = uri.getQuery();
            String host = uri.getHost();
            Logger.i("uri.getScheme(): " + uri.getScheme() + " uri.getHost():" + uri.getHost());
            if ("view".equals(host)) {
                if (StringUtil.isEmpty(query)) {
                    // do nothing
                } else {
                    // The whole raw query string, not key=value pairs, is treated as JSON; a query
                    // that yields no object reaches the message branch below.
                    JSONObject jobj = JSonUtils.parseObjectWithoutException(query);
                    if (jobj != null) {
                        String url = jobj.getString("url");
                        if (StringUtil.isEmpty(url)) {
                            Logger.e("taogu://view next url is null");
                            // A rejected link closes the activity without opening anything.
                            finish();
                        } else if (!isAppPage(url)) {
                            Logger.e("taogu://view next url is not a page of the app's servers");
                            finish();
                        } else {
                            String title = jobj.getString("title");

                            startNextWebView(title, url);
                        }
                    } else {
                        // Unlike the url checks, this path shows a message and does not finish.
                        showMsg("UNKNOWN H5 request uri: " + uri);
                    }
                }
            } else {
                // do nothing
            }
        }
    }

    /**
     * Only the app's own pages open in its web view (which adds the user's token): those of the API
     * server and of the H5 page host, with the same scheme.
     */
    private static boolean isAppPage(String url) {
        Uri page = Uri.parse(url);
        for (String appUrl : new String[] {SystemFunction.getEvtarioHost(), SystemFunction.getSatisfactionUrl()}) {
            Uri app = Uri.parse(appUrl);
            // Scheme and host must both match, ignoring case, while port and path are not
            // compared; so a page on a matching host passes, but the same host under a different
            // scheme fails.
            if (app.getScheme().equalsIgnoreCase(page.getScheme()) && app.getHost().equalsIgnoreCase(page.getHost())) {
                return true;
            }
        }
        return false;
    }

    private void startNextWebView(String title, String url) {
        Intent nextIntent = new Intent(this, WebViewActivity.class);
        // Without a non-empty title, the started activity gets no "title" extra at all.
        if (!TextUtils.isEmpty(title)) {
            nextIntent.putExtra("title", title);
        }
        nextIntent.putExtra("url", url);
        startActivity(nextIntent);

        // Finishing here removes this hand-off activity from the back stack.
        finish();
    }
}
