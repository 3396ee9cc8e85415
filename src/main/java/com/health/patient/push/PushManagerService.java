/*
 * Turns a push payload, passed as a JSON string in an intent extra, into the screens it should
 * open. parseMessage parses it into a PushMessage and keeps it in mPushMessage. If the stored
 * login has not expired, the target screens open at once. Otherwise the login screen is started,
 * unless it is already on top, and the service subscribes to the default EventBus.
 * onEventMainThread then opens the targets for the stored message once an OnLoginEvent arrives. A
 * message for another user becomes a dialog; one for the current user opens a screen chosen by its
 * type.
 */
package com.health.patient.push;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alnevex.fuyou.R;
import com.health.im.AppSharedPreferencesHelper;
import com.health.patient.IntentUtils;
import com.health.patient.appointmentdetail.ScheduleAppointmentDetailActivity;
import com.health.patient.login.LoginActivity;
import com.health.patient.main.MainActivity;
import com.seldavio.utils.JSonUtils;
import com.evtario.patientbase.WebViewActivity;
import com.seldafen.event.OnLoginEvent;
import com.seldafen.util.DialogActivity;
import com.seldafen.util.Utils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class PushManagerService extends Service {
    public static final String KEY_MESSAGE = "message";
    public static final String ACTION_RECEIVE_PUSH_MESSAGE = "action.receive.push.message";
    public static final int NOTIFY_ID = 1212;
    private static final String TAG = PushManagerService.class.getSimpleName();
    private static final int TYPE_REGISTER = 0;
    private static final int TYPE_PHYSICAL_EXAMINATION = 1;
    /**
     * The message most recently parsed. startActivities reads it, including after a delayed login,
     * so a second push that arrives before login replaces the pending one.
     */
    private PushMessage mPushMessage;

    public PushManagerService() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // After a sticky restart the system can deliver a null intent; the exception this
            // raises is caught and logged below.
            final String action = intent.getAction();
            if (ACTION_RECEIVE_PUSH_MESSAGE.equals(action)) {
                String message = intent.getStringExtra(KEY_MESSAGE);
                parseMessage(message);
            }
        } catch (Exception e) {
            Log.e(TAG, "Exception occurred:", e);
        }

        // START_STICKY asks the system to recreate the service if it is killed.
        return Service.START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any subscription that is still waiting for a login event.
        getEventBus().unregister(this);
    }

    private void parseMessage(String message) throws Exception {
        if (!TextUtils.isEmpty(message)) {
            // Malformed JSON throws here, and the exception reaches the catch in onStartCommand.
            // The object is serialized again before it is mapped to PushMessage.
            JSONObject jsonObject = JSONObject.parseObject(message);
            mPushMessage = JSonUtils.parseObjectWithoutException(jsonObject.toJSONString(), PushMessage.class);
            // A message with no uid is ignored, as is a null result from the parse.
            if (mPushMessage != null && !TextUtils.isEmpty(mPushMessage.getMessageUid())) {
                if (checkIsLogined()) {
                    startActivities();
                } else {
                    // This is null when the login screen is already on top. In that case no
                    // subscription is made and this message is not replayed after login.
                    Intent intent = createToLoginIntent();
                    if (intent != null) {
                        // Keeps a single subscription when several pushes arrive before login.
                        if (!getEventBus().isRegistered(this)) {
                            getEventBus().register(this);
                        }
                        // NEW_TASK is needed to start an activity from a service context.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    private EventBus getEventBus() {
        return EventBus.getDefault();
    }

    private void startActivities() {
        ArrayList<Intent> intents = createTargetIntents(mPushMessage);
        for (Intent intent : intents) {
            startActivity(intent);
        }
    }

    /**
     * Order matters because startActivities starts the intents in list order. Putting MainActivity
     * at index 0 makes it start first, so the target screen sits above it. An exception, or a null
     * target, leaves the list empty and nothing opens.
     */
    private ArrayList<Intent> createTargetIntents(PushMessage message) {
        ArrayList<Intent> intentArrayList = new ArrayList<>();
        try {
            Intent intent = createTargetIntent(message);
            if (intent != null) {
                intentArrayList.add(intent);
                if (!Utils.isAppRunning(this) || isLoginActivity(Utils.getTopActivityName(this))) {
                    intentArrayList.add(0, createIntent(MainActivity.class));
                }
            }

        } catch (Exception e) {
            Log.e(TAG, "Exception occurred while create target intents ");
        }
        return intentArrayList;
    }

    private Intent createIntent(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        // SINGLE_TOP reuses MainActivity if it is already on top instead of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return intent;
    }

    /**
     * For the current user, only types 0 and 1 yield an intent; any other type gives null and
     * nothing opens. Any uid that does not match, including an empty one, gives the dialog.
     */
    private Intent createTargetIntent(PushMessage message) {
        Intent intent = null;
        if (isSameUser(message.getMessageUid())) {
            if (message.getType() == TYPE_REGISTER) {
                intent = createToRegisterDetailIntent(message);
            } else if (message.getType() == TYPE_PHYSICAL_EXAMINATION) {
                intent = createToPhysicalExaminationIntent(message);
            }
        } else {
            intent = createToDialogActivityIntent(mPushMessage);
        }
        return intent;
    }

    private Intent createToLoginIntent() {
        return isLoginActivity(Utils.getTopActivityName(this)) ? null : IntentUtils.gotoLoginActivityIntent(this, false);
    }

    private Intent createToRegisterDetailIntent(PushMessage message) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // For a registration message, param carries the appointment id; for a physical-examination
        // message it is used as the URL.
        bundle.putString("appointment_id", message.getParam());
        intent.putExtras(bundle);
        intent.setClass(this, ScheduleAppointmentDetailActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent createToPhysicalExaminationIntent(PushMessage message) {
        Intent intent = new Intent();
        String title = getResources().getString(R.string.appointment_medical_details);
        intent.setClass(this, WebViewActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", message.getParam());
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private Intent createToDialogActivityIntent(PushMessage message) {
        Intent intent = new Intent();
        intent.setClass(this, DialogActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("title", getString(R.string.appointment_reminders));
        intent.putExtra("message", getMessage(message));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    private boolean checkIsLogined() {
        // Counts as logged in when the login for the stored current uid has not expired.
        return !IntentUtils.isLoginExpired(this, AppSharedPreferencesHelper.getCurrentUid());
    }

    private boolean isSameUser(String msgUserId) {
        if (TextUtils.isEmpty(msgUserId)) {
            return false;
        } else {
            String currentUid = AppSharedPreferencesHelper.getCurrentUid();
            // An exact string comparison between the message uid and the stored current uid.
            return currentUid.equals(msgUserId);
        }
    }

    /**
     * EventBus delivers this on the main thread. It unregisters first, so one login replays the
     * pending message only once.
     */
    public void onEventMainThread(OnLoginEvent event) {
        getEventBus().unregister(this);
        startActivities();
    }

    private String getMessage(PushMessage message) {
        // Formats the message uid and content into the prompt shown in the dialog.
        return getString(R.string.error_account_prompt, message.getMessageUid(), message.getContent());
    }

    private boolean isLoginActivity(String className) {
        // Compares against the fully qualified class name of LoginActivity.
        return LoginActivity.class.getName().equals(className);
    }

}
