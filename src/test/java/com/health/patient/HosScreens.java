package com.health.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.hosdetail.HosDetailActivity;
import com.health.patient.login.LoginActivity;
import com.health.patient.tabsummary.TabSummaryActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Steps the hospital and information tests share: log in, tap list entries, read the next screen. */
public final class HosScreens {

    private HosScreens() {
    }

    /** The next screen the app started (waits for it: some are started after a server answer). */
    public static Intent nextStarted() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        Stubs.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the login screen, as a user does from the login prompt. */
    public static void login(String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("LOGIN_MODE", false);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.doLogin(null);
        Stubs.waitFor(() -> !IntentUtils.isLoginExpired(login, AppSharedPreferencesHelper.getCurrentUid()));
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Taps a row of a list or grid as the user does (the row view the adapter makes). */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Taps the function entry with this id in a grid of entries (home grid, me tab, sub-menus). */
    public static void tapEntry(AdapterView<?> grid, String funcionid) {
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (funcionid.equals(((FirstPageItemInfo) adapter.getItem(i)).getFuncionid())) {
                tapRow(grid, i);
                return;
            }
        }
        throw new AssertionError("no entry " + funcionid);
    }

    /** The shown view with this text (title buttons have no id). */
    public static View findText(View root, String text) {
        if (root instanceof TextView && root.isShown() && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = findText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Home tab -> "Hospital services": the current hospital's page, filled from the server. */
    public static HosDetailActivity openHospitalServices() {
        Stubs.pointAppAtStubs();
        TabSummaryActivity home = Robolectric.buildActivity(TabSummaryActivity.class).setup().get();
        tapEntry((AdapterView<?>) home.findViewById(R.id.main_summary_grid), "zonghefuwu");
        Intent intent = nextStarted();
        assertEquals(HosDetailActivity.class.getName(), intent.getComponent().getClassName());
        HosDetailActivity detail = open(HosDetailActivity.class, intent);
        TextView phone = (TextView) detail.findViewById(R.id.hos_phone);
        Stubs.waitFor(() -> "0371-60000000".equals(phone.getText().toString()));
        return detail;
    }

    /** Starts the screen an intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }
}
