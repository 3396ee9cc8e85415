/*
 * A freshly registered account without name or sex taps the message button on a doctor's detail.
 * The detail offers Complete profile and starts the profile form for a result. The test fills
 * name, sex and birth date, saves, checks the result, and hands it back to the detail with
 * receiveResult, which is how a Robolectric test delivers an activity result. The detail's button
 * must then read Request sent.
 */
package com.health.patient.minedetail;

import static com.health.patient.CardSteps.nextStarted;
import static com.health.patient.login.LoginTest.clickDialogText;
import static com.health.patient.login.LoginTest.clickText;
import static com.health.patient.login.LoginTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.doctordetail.DoctorDetailActivity;
import com.health.patient.login.LoginTest;
import com.health.patient.register.RegisterTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A patient without name and sex completes the profile before the follow request goes out. */
@RunWith(RobolectricTestRunner.class)
public class MineDetailUpdateTest {

    /**
     * User id given to DoctorDetailActivity.startFromUserId; the detail screen started for it is
     * the one whose message button this test drives.
     */
    private static final String DOCTOR_NEEDING_APPROVAL = "d0c7a001-0000-4000-8000-000000000003";

    @Test
    public void theCompletedProfileLetsTheFollowRequestGoOut() {
        LoginTest.startLoggedOut();
        RegisterTest.registerNewAccount();
        DoctorDetailActivity.startFromUserId(RuntimeEnvironment.getApplication(), DOCTOR_NEEDING_APPROVAL);
        DoctorDetailActivity detail = Robolectric.buildActivity(DoctorDetailActivity.class, nextStarted()).setup().get();
        TextView sendMsg = (TextView) detail.findViewById(R.id.send_msg_btn);
        sendMsg.performClick();
        clickDialogText("Complete profile");
        // The form is started for a result, so it is read from the for-result queue.
        // request.intent is kept so receiveResult can be matched to that request later.
        ShadowActivity.IntentForResult request = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(MineDetailUpdateActivity.class.getName(), request.intent.getComponent().getClassName());

        MineDetailUpdateActivity update = Robolectric.buildActivity(MineDetailUpdateActivity.class, request.intent).setup().get();
        type(update, R.id.edit_name, "Bob");
        update.findViewById(R.id.radio_btn_woman).performClick();
        long now = SystemClock.uptimeMillis();
        // The birth-date field opens its picker on a touch-down, not a click, so a single
        // ACTION_DOWN at the view's origin is dispatched.
        update.findViewById(R.id.edit_age).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 1990, 4, 20 sets the twentieth of May 1990.
        picker.updateDate(1990, 4, 20);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Stubs.waitFor(() -> !picker.isShowing());
        clickText(update, "Save");
        Stubs.waitFor(update::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(update).getResultCode());
        Intent result = shadowOf(update).getResultIntent();
        // The form must finish with RESULT_OK and need_apply_right_now set to true. After this
        // result is passed back, the detail's button turns to Request sent with no further tap.
        assertTrue(result.getBooleanExtra("need_apply_right_now", false));

        shadowOf(detail).receiveResult(request.intent, Activity.RESULT_OK, result);
        Stubs.waitFor(() -> "Request sent".equals(sendMsg.getText().toString()));
    }
}
