/*
 * Static helpers that build an Intent for a web page or an article list screen. Each passes the
 * intent through BaseActivity.encodeSystemTitle, then starts it from the given activity.
 */
package com.evtario.patientbase;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.health.im.AppSharedPreferencesHelper;
import com.seldafen.app.BaseActivity;

public class PatientUiUtils {
    public static void gotoWebViewActivity(Activity activity, String title, String url) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra(BaseConstantDef.URL_JSON_KEY_TITLE, title);
        intent.putExtra(BaseConstantDef.URL_JSON_KEY_URL, url);
        // The returned intent replaces the local one, so whatever encodeSystemTitle returns is
        // what gets started.
        intent = BaseActivity.encodeSystemTitle(activity,intent);
        activity.startActivity(intent);
    }

    public static void gotoArticleListActivity(Activity activity,String title,String idPath){
        Intent intent = new Intent();
        // Opens the article list of this app by its class name; NEW_TASK is set, so a new task may
        // be started.
        intent.setClassName(activity.getPackageName(),"com.health.patient.hosarticle.HosArticleListActivity");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Bundle bd = new Bundle();
        // The hospital id is read from stored preferences at call time, not taken from a
        // parameter.
        bd.putString("hospital_id", AppSharedPreferencesHelper.getCurrentHospitalGuid());
        // TITLE and hospital_id are literal keys here, while idPath uses the shared constant.
        bd.putString("TITLE",title);
        bd.putString(BaseConstantDef.URL_QUERY_IDPATH, idPath);
        intent.putExtras(bd);
        // This runs after the Bundle is attached, so encodeSystemTitle sees every extra.
        intent = BaseActivity.encodeSystemTitle(activity,intent);
        activity.startActivity(intent);
    }
}
