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

/**
 * Deep link entry. For host "view", the query string is parsed as a JSON object. Its "url" opens
 * in WebViewActivity, with an optional "title".
 */
public class SchemeActivity extends PatientBaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        Uri uri = intent.getData();
        if (uri != null) {
            // getQuery returns the decoded query, which is parsed whole as JSON, for example
            // {"url":"...","title":"..."}.
            String query = uri.getQuery();
            String host = uri.getHost();
            Logger.i("uri.getScheme(): " + uri.getScheme() + " uri.getHost():" + uri.getHost());
            if ("view".equals(host)) {
                if (StringUtil.isEmpty(query)) {
                    // do nothing
                } else {
                    // A null result is reported as an unknown request and the screen stays open.
                    JSONObject jobj = JSonUtils.parseObjectWithoutException(query);
                    if (jobj != null) {
                        String url = jobj.getString("url");
                        // With no url, the link is logged and this screen closes.
                        if (StringUtil.isEmpty(url)) {
                            Logger.e("taogu://view next url is null");
                            finish();
                        } else {
                            String title = jobj.getString("title");

                            startNextWebView(title, url);
                        }
                    } else {
                        showMsg("UNKNOWN H5 request uri: " + uri);
                    }
                }
            } else {
                // do nothing
            }
        }
    }

    private void startNextWebView(String title, String url) {
        Intent nextIntent = new Intent(this, WebViewActivity.class);
        if (!TextUtils.isEmpty(title)) {
            nextIntent.putExtra("title", title);
        }
        nextIntent.putExtra("url", url);
        startActivity(nextIntent);

        // Closes this screen so that going back from the web view skips it.
        finish();
    }
}
