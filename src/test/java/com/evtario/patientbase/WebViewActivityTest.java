package com.evtario.patientbase;

import static com.health.patient.CardSteps.login;
import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.CardSteps.open;
import static com.health.patient.myappointmenttab.AppointmentTabTest.meItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.SchemeActivity;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.hosarticle.HosArticleListActivity;
import com.health.patient.main.MainActivity;
import com.health.patient.mycardlist.newversion.AddRegistrationCardActivity;
import com.health.patient.mycardlist.newversion.RegistrationCardListActivity;
import com.seldafen.util.SystemFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Web pages and the taogu:// bridge, and the satisfaction page. A WebView here loads nothing:
 * the links a page would follow are handed to the WebViewClient the screen installs.
 */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {

    /** A news page, opened as the lists open theirs (PatientUiUtils.gotoWebViewActivity). */
    private static WebViewActivity openPage(String title) {
        // The intent is built from the application context, so it carries no calling activity,
        // like an intent sent from a list screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra(BaseConstantDef.URL_JSON_KEY_TITLE, title);
        // The page sits under Stubs.url(), so it is on the same host that the stubbed app talks
        // to.
        intent.putExtra(BaseConstantDef.URL_JSON_KEY_URL, Stubs.url() + "h5/news/1.html");
        return open(WebViewActivity.class, intent);
    }

    private static WebView webView(WebViewActivity page) {
        return (WebView) page.findViewById(R.id.webView1);
    }

    /** The page follows a link: the screen's WebViewClient decides, as the WebView would ask it. */
    private static boolean follow(WebViewActivity page, String link) {
        // The client is read from the shadow on every call, so it is whichever client the screen
        // installed while it was created. A true result means the screen took the link; false
        // means the WebView would load it itself.
        WebViewClient client = shadowOf(webView(page)).getWebViewClient();
        return client.shouldOverrideUrlLoading(webView(page), link);
    }

    private static String bridge(String kind, String json) {
        return "taogu://" + kind + "?" + Uri.encode(json);
    }

    /** The screen of this app that an intent the bridge fires reaches. */
    private static String resolved(Intent intent) {
        // resolveActivity with flags 0 matches explicit intents and the manifest's intent filters
        // alike, so both kinds compare by class name. It gives null when no activity takes the
        // intent.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        return info == null ? null : info.activityInfo.name;
    }

    @Test
    public void satisfactionPageFromTheMeTabCarriesTheUser() {
        Stubs.pointAppAtStubs();
        // A login is needed because the screen puts the current user's token into the satisfaction
        // URL.
        login("13800000000");
        Intent intent = meItem("manyidupingjia");
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Satisfaction survey", intent.getStringExtra("title"));
        assertEquals(SystemFunction.getSatisfactionUrl(), intent.getStringExtra("url"));

        WebViewActivity page = open(WebViewActivity.class, intent);
        String loaded = shadowOf(webView(page)).getLastLoadedUrl();
        // The screen appends its parameters with '&', so the survey URL must already carry a
        // query. The hospital guid comes first.
        assertTrue(loaded, loaded.startsWith(SystemFunction.getSatisfactionUrl() + "&hospitalguid="));
        // The token and the version parameter must sit next to each other, in this order.
        assertTrue(loaded, loaded.contains("&token=" + AppSharedPreferencesHelper.getCurrentUserToken() + "&version=2.0"));
    }

    @Test
    public void viewLinkOpensThePageThroughTheSchemeScreen() {
        Stubs.pointAppAtStubs();
        WebViewActivity page = openPage("News");
        String next = Stubs.url() + "h5/news/2.html";
        // true means the screen consumed the view link. It fires an intent that the scheme screen
        // picks up, rather than loading the page in place.
        assertTrue(follow(page, bridge("view", "{\"url\":\"" + next + "\",\"title\":\"More news\"}")));
        Intent view = nextStarted();
        assertEquals(SchemeActivity.class.getName(), resolved(view));

        // The scheme screen turns the view intent into an explicit WebViewActivity intent, taking
        // its url and title from the JSON, and then finishes itself.
        SchemeActivity scheme = open(SchemeActivity.class, view);
        Intent target = nextStarted();
        assertEquals(WebViewActivity.class.getName(), target.getComponent().getClassName());
        assertEquals(next, target.getStringExtra("url"));
        assertEquals("More news", target.getStringExtra("title"));
        assertTrue(scheme.isFinishing());
        // A view link to another site's page opens no page in the app.
        follow(page, bridge("view", "{\"url\":\"https://news.elsewhere.example/2.html\"}"));
        SchemeActivity elsewhere = open(SchemeActivity.class, nextStarted());
        assertTrue(elsewhere.isFinishing());
        // The scheme screen finished here without starting anything, so no further activity is
        // queued.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // A plain link is left to the WebView.
        assertFalse(follow(page, next));
    }

    @Test
    public void bridgeHandlersOpenTheirScreens() {
        Stubs.pointAppAtStubs();
        WebViewActivity page = openPage("Guide");
        // params is itself a JSON string nested inside the JSON, hence the double escaping. Its
        // idPath is passed on as an extra of the list screen.
        follow(page, bridge("bussiness", "{\"handler\":\"commonlist\",\"params\":\"{\\\"title\\\":\\\"Patient guide\\\",\\\"idPath\\\":\\\"3\\\"}\"}"));
        Intent list = nextStarted();
        assertEquals(HosArticleListActivity.class.getName(), resolved(list));
        assertEquals("3", list.getStringExtra("idPath"));

        follow(page, bridge("bussiness", "{\"handler\":\"doctorDetail\",\"params\":\"{\\\"doctor_guid\\\":\\\"d0c7a001-0000-4000-8000-000000000001\\\"}\"}"));
        assertEquals(DoctorDetailActivity.class.getName(), resolved(nextStarted()));
        follow(page, bridge("logic", "{\"handler\":\"select_patient\",\"callback\":\"onCard\"}"));
        assertEquals(RegistrationCardListActivity.class.getName(), resolved(nextStarted()));
        follow(page, bridge("bussiness", "{\"handler\":\"add_patient\",\"callback\":\"onCard\"}"));
        assertEquals(AddRegistrationCardActivity.class.getName(), resolved(nextStarted()));
        // The phone number from params becomes the data of a tel: intent.
        follow(page, bridge("functional", "{\"handler\":\"phoneCall\",\"params\":\"0371-60000000\"}"));
        assertEquals("tel:0371-60000000", nextStarted().getDataString());
        follow(page, bridge("logic", "{\"handler\":\"gohome\"}"));
        assertEquals(MainActivity.class.getName(), resolved(nextStarted()));
    }

    @Test
    public void bridgeAnswersThePageAndGoesBack() {
        Stubs.pointAppAtStubs();
        login("13800000000");
        WebViewActivity page = openPage("News");
        follow(page, bridge("logic", "{\"handler\":\"fetch_user_token\",\"callback\":\"gotToken\"}"));
        // The token is passed to the named callback as a bare argument, with no quotes, through a
        // javascript: URL loaded into the WebView.
        assertEquals("javascript:gotToken(" + AppSharedPreferencesHelper.getCurrentUserToken() + ")",
                shadowOf(webView(page)).getLastLoadedUrl());
        follow(page, bridge("functional", "{\"handler\":\"goback\"}"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void withoutNetworkThePageSaysSo() {
        Stubs.pointAppAtStubs();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as being offline. This has to be set before the page opens,
        // because the status shown is the one checked at opening.
        shadowOf(cm).setActiveNetworkInfo(null);
        WebViewActivity page = openPage("News");
        TextView status = (TextView) page.findViewById(R.id.page_status_view);
        assertEquals(View.VISIBLE, status.getVisibility());
        assertEquals(page.getString(R.string.page_status_no_internet), status.getText().toString());
    }
}
