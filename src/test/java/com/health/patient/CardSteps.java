package com.health.patient;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.bean.FirstPageItemInfo;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.login.LoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Steps the card and bill tests share: a new user, log in, tap entries and rows, read dialogs. */
public final class CardSteps {

    /** The screens a test started, closed after it so they leave the event bus. */
    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    private CardSteps() {
    }

    /** Starts the screen an intent names, as the system would. */
    public static <T extends Activity> T open(Class<T> cls, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
        // The controller is recorded before setup, so closeAll also closes a screen whose setup
        // threw.
        OPENED.add(controller);
        return controller.setup().get();
    }

    /** Closes the screens the test started (call it after each test). */
    public static void closeAll() {
        for (ActivityController<?> controller : OPENED) {
            try {
                // Each screen goes through pause, stop and destroy in lifecycle order. A failure
                // on one screen is swallowed so the rest still close.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished or never resumed
            }
        }
        // OPENED is static, so it is cleared to keep the next test from closing these screens
        // again.
        OPENED.clear();
    }

    /** The next screen the app started (waits for it: some are started after a server answer). */
    public static Intent nextStarted() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the result is kept in next[0]
        // instead of being read twice.
        Stubs.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in through the login screen, as a user does from the login prompt. */
    public static void login(String mobile) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class);
        intent.putExtra("LOGIN_MODE", false);
        LoginActivity login = open(LoginActivity.class, intent);
        ((EditText) login.findViewById(R.id.username)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        login.doLogin(null);
        Stubs.waitFor(() -> !IntentUtils.isLoginExpired(login, AppSharedPreferencesHelper.getCurrentUid()));
        // Clears the screens the login started, so a later nextStarted returns what the test
        // itself opens.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** One call of the stand-in's API, as another phone would make it (sets up a test's account). */
    public static JSONObject api(String func, String token, String... keyValues) {
        JSONObject params = new JSONObject();
        // keyValues holds pairs, so an odd count throws at i + 1. Example: ("mobile",
        // "13500004567", "operation", "register") gives
        // {"mobile":"13500004567","operation":"register"}.
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put(keyValues[i], keyValues[i + 1]);
        }
        try {
            // The params JSON carries braces and quotes, so it is URL-encoded. The token is "" for
            // calls made before register returns one.
            JSONObject answer = JSONObject.parseObject(Stubs.request("POST", "api?func=" + func + "&token=" + token
                    + "&params=" + URLEncoder.encode(params.toJSONString(), "UTF-8")));
            // A nonzero code fails the test with the whole answer in the message.
            if (answer.getIntValue("code") != 0) {
                throw new AssertionError(func + ": " + answer);
            }
            return answer.getJSONObject("data");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A new account (password 123456) with the given patients added, each a name and an id card
     * (the first becomes the default); returns its mobile.
     */
    public static String newUser(String... nameAndIdCard) {
        // Example: nanoTime % 100000000 = 4567 gives 100004567, and substring(1) gives "00004567".
        // That keeps exactly 8 digits with their leading zeros, for the 11-digit "13500004567".
        String mobile = "135" + String.valueOf(System.nanoTime() % 100000000L + 100000000L).substring(1);
        // Register checks a confirm code, so one is requested first and read back through
        // Stubs.confirmCode.
        api("retrieveConfirmCode", "", "mobile", mobile, "operation", "register");
        String token = api("register", "", "mobile", mobile, "password", "123456",
                "confirm_code", Stubs.confirmCode(mobile, "register")).getString("token");
        for (int i = 0; i < nameAndIdCard.length; i += 2) {
            // Each card binding needs a fresh bind_card code.
            api("retrieveConfirmCode", "", "mobile", mobile, "operation", "bind_card");
            api("hospitalRegistrationCardAdd", token, "name", nameAndIdCard[i], "id_card", nameAndIdCard[i + 1],
                    "gender", "1", "mobile", mobile, "confirm_code", Stubs.confirmCode(mobile, "bind_card"));
        }
        return mobile;
    }

    /** The row views of a list, as its adapter makes them (header and footer rows left out). */
    @SuppressWarnings("unchecked")
    public static <T extends View> List<T> rows(ListView list, Class<T> type) {
        List<T> rows = new ArrayList<>();
        Adapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView makes new views, not the ones on screen. Rows that
            // are not of the given type are skipped.
            View row = adapter.getView(i, null, list);
            if (type.isInstance(row)) {
                rows.add((T) row);
            }
        }
        return rows;
    }

    /** Taps a row of a list or grid as the user does (the row view the adapter makes). */
    public static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        // Passing the adapter's item id gives listeners the same id a real tap would.
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
    }

    /** Taps the function entry with this id in a grid of entries (home grid, me tab, sub-menus). */
    public static void tapEntry(AdapterView<?> grid, String funcionid) {
        Adapter adapter = grid.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Every item must be a FirstPageItemInfo, or the cast throws. The first matching entry
            // is tapped.
            if (funcionid.equals(((FirstPageItemInfo) adapter.getItem(i)).getFuncionid())) {
                tapRow(grid, i);
                return;
            }
        }
        throw new AssertionError("no entry " + funcionid);
    }

    /** The texts of the latest dialog while it shows (list rows too), one a line; "" when none shows. */
    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // A dismissed dialog counts as none, even though getLatestDialog still returns it.
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collectText(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    private static void collectText(View view, StringBuilder text) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            // Only the TextView's own visibility is checked; text inside a hidden container is
            // still collected.
            text.append(((TextView) view).getText()).append('\n');
        }
        // Adapter views are read through their adapter, so off-screen rows count. Their children
        // are not walked as well, so rows are not counted twice.
        if (view instanceof AdapterView && ((AdapterView<?>) view).getAdapter() != null) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                collectText(adapter.getView(i, null, (ViewGroup) view), text);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectText(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Clicks the dialog button that shows this text. */
    public static void clickDialogButton(String label) {
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), label);
    }

    /** Clicks the view under root that shows this text (title buttons have no id). */
    public static void clickText(View root, String label) {
        View view = findText(root, label);
        if (view == null) {
            throw new AssertionError("no view shows " + label);
        }
        view.performClick();
    }

    /** The view under root that shows this text, or null. */
    public static View findText(View view, String label) {
        return findText(view, label, false);
    }

    /** The view under root that shows this text and takes taps (not a screen title of the same text), or null. */
    public static View findButton(View view, String label) {
        return findText(view, label, true);
    }

    private static View findText(View view, String label, boolean clickable) {
        // The search is depth-first, and the first match in child order wins. With clickable set,
        // views that take no taps (such as a title) are passed over.
        if (view instanceof TextView && (!clickable || view.isClickable()) && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), label, clickable);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
