/*
 * Checks two push paths against the stub server. The first uploads the push client id after each
 * login and whenever the id changes. The second turns a pushed message into a notification whose
 * tap runs the push service and opens the right screen. tapNotificationOf posts a test message,
 * taps the latest notification and starts the push service with the intent that tap sends. The
 * service controller is kept so tearDown can destroy it before closing all screens, and the
 * private nextStarted skips started screens of other classes.
 */
package com.health.patient.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.evtario.patientbase.WebViewActivity;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.CardSteps;
import com.health.patient.IntentUtils;
import com.health.patient.PatientApplication;
import com.health.patient.appointmentdetail.ScheduleAppointmentDetailActivity;
import com.health.patient.login.LoginActivity;
import com.health.patient.main.MainActivity;
import com.push.wrapper.PushUtil;
import com.seldafen.util.DialogActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

/** Push client id upload, and pushed messages from the notification to their screens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * The account every test logs in with, using password "123456".
     */
    private static final String MOBILE = "13800000000";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Set by tapNotificationOf; stays null when a test posts no message.
     */
    private ServiceController<PushManagerService> service;

    @Before
    public void setUp() {
        Stubs.pointAppAtStubs();
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            // Runs after every test, including failed ones, so the started service is always
            // ended.
            service.destroy();
        }
        CardSteps.closeAll();
    }

    @Test
    public void theClientIdIsUploadedAfterLoginAndAgainWhenThePushServiceChangesIt() {
        CardSteps.open(MainActivity.class, new Intent(app, MainActivity.class));
        logIn(CardSteps.open(LoginActivity.class, IntentUtils.gotoLoginActivityIntent(app, false)));
        final String clientId = PushUtil.getClientId(app);
        // The upload is asynchronous, so the test polls the stub's debug endpoint until it returns
        // the same id for this mobile.
        Stubs.waitFor(() -> clientId.equals(Stubs.request("GET", "debug/push_token?mobile=" + MOBILE)));

        // Replacing the id must trigger a new upload without another login.
        PushUtil.setTestClientId(app, "0123456789abcdef0123456789abcdef");
        Stubs.waitFor(() -> "0123456789abcdef0123456789abcdef".equals(Stubs.request("GET", "debug/push_token?mobile=" + MOBILE)));

        // After a logout, the next user's login uploads the id for that user too.
        PatientApplication.getInstance().exitLogin(null);
        CardSteps.login("13900000000");
        Stubs.waitFor(() -> "0123456789abcdef0123456789abcdef".equals(Stubs.request("GET", "debug/push_token?mobile=13900000000")));
    }

    @Test
    public void anAppointmentReminderOpensTheAppointmentDetail() {
        logIn(CardSteps.open(LoginActivity.class, IntentUtils.gotoLoginActivityIntent(app, false)));
        String uid = AppSharedPreferencesHelper.getCurrentUid();
        // Type 0 carries an appointment id as its param, and the message is addressed to the
        // logged-in user's uid.
        tapNotificationOf(message(uid, 0, "A-1001"));

        Intent detail = nextStarted(ScheduleAppointmentDetailActivity.class);
        assertEquals("A-1001", detail.getStringExtra("appointment_id"));
    }

    @Test
    public void aPushForAnotherUserOnlyShowsADialog() {
        logIn(CardSteps.open(LoginActivity.class, IntentUtils.gotoLoginActivityIntent(app, false)));
        // The uid differs from the logged-in user's, so instead of the detail a dialog names that
        // uid and the message content.
        tapNotificationOf(message("someone-else", 0, "A-1001"));

        CardSteps.open(DialogActivity.class, nextStarted(DialogActivity.class));
        TextView text = (TextView) ShadowDialog.getLatestDialog().findViewById(com.seldafen.R.id.tv_msg);
        assertEquals(app.getString(R.string.error_account_prompt, "someone-else", "Your visit is tomorrow"),
                text.getText().toString());
    }

    @Test
    public void aPushWhileLoggedOutAsksForALoginFirstAndThenOpensTheReport() {
        // The uid is fetched straight from the API, so the app itself stays logged out.
        String uid = CardSteps.api("login", "", "mobile", MOBILE, "password", "123456").getString("user_guid");
        String report = Stubs.url() + "h5/report.html";
        // Type 1 carries a page URL as its param.
        tapNotificationOf(message(uid, 1, report));

        // While logged out, the very next screen must be the login screen, read without skipping
        // any.
        Intent login = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(CardSteps.open(LoginActivity.class, login));
        Intent web = nextStarted(WebViewActivity.class);
        assertEquals(report, web.getStringExtra("url"));
    }

    /**
     * Builds the JSON body with the fixed title that tapNotificationOf checks and the content the
     * dialog test expects.
     */
    private static String message(String uid, int type, String param) {
        JSONObject message = new JSONObject();
        message.put("messageUid", uid);
        message.put("type", type);
        message.put("param", param);
        message.put("title", "Reminder");
        message.put("content", "Your visit is tomorrow");
        return message.toJSONString();
    }

    /** The push service delivers the message; the user taps the notification the app posts. */
    private void tapNotificationOf(String message) {
        PushUtil.sendTestMessage(app, message);
        // Idling the main looper runs the queued work that posts the notification.
        ShadowLooper.idleMainLooper();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> notifications = shadowOf(manager).getAllNotifications();
        // The last notification posted is the one for this message.
        Notification notification = notifications.get(notifications.size() - 1);
        assertEquals("Reminder", shadowOf(notification).getContentTitle().toString());
        try {
            // Sending the content intent does what a tap would do; a cancelled intent fails the
            // test.
            notification.contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new AssertionError(e);
        }
        Intent intent = shadowOf(app).getNextStartedService();
        // Other services may be started as well, so started-service intents are popped until the
        // push service's own intent turns up.
        while (!PushManagerService.class.getName().equals(intent.getComponent().getClassName())) {
            intent = shadowOf(app).getNextStartedService();
        }
        // The command runs with flags 0 and start id 1.
        service = Robolectric.buildService(PushManagerService.class, intent).create().startCommand(0, 1);
    }

    private void logIn(LoginActivity login) {
        ((EditText) login.findViewById(R.id.username)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.password)).setText("123456");
        CardSteps.findText(login.getWindow().getDecorView(), "Log in").performClick();
        // The login screen finishes once login succeeds, which ends the wait.
        Stubs.waitFor(login::isFinishing);
    }

    /** The next screen of that class the app starts (the main screen may come first). */
    private Intent nextStarted(Class<?> cls) {
        final Intent[] next = new Intent[1];
        // Each poll pops one started intent and keeps it only if it targets the class, so intents
        // for other screens are dropped for good.
        Stubs.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null
                && cls.getName().equals(next[0].getComponent().getClassName()));
        return next[0];
    }
}
