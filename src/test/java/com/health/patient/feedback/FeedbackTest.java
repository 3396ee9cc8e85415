/*
 * Covers the feedback screen in three cases. In the first, a logged-in user reaches it from the me
 * tab, sees the contact link, submits text, and the screen closes with a success toast. In the
 * second, submitting with no text shows a prompt and the screen stays open. In the third, with no
 * active network, submitting shows the failure prompt, and a newly opened feedback screen shows
 * the text typed before.
 */
package com.health.patient.feedback;

import static com.health.patient.CardSteps.login;
import static com.health.patient.CardSteps.open;
import static com.health.patient.HosScreens.findText;
import static com.health.patient.login.LoginTest.promptText;
import static com.health.patient.myappointmenttab.AppointmentTabTest.meItem;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Feedback from the me tab; an empty feedback is not sent; without network it is kept as a draft. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {

    /**
     * Opens the screen directly, without an intent, for the cases that do not depend on the me
     * tab.
     */
    private static FeedbackActivity openFeedback() {
        return Robolectric.buildActivity(FeedbackActivity.class).setup().get();
    }

    private static void submit(FeedbackActivity screen) {
        // Finds the button by its visible text in the whole window, so a change to the label
        // breaks this lookup.
        findText(screen.getWindow().getDecorView(), "Submit").performClick();
    }

    @Test
    public void feedbackFromTheMeTabIsSent() {
        Stubs.pointAppAtStubs();
        login("13800000000");
        // meItem returns the intent that the me tab entry with this key starts.
        Intent intent = meItem("yijianfankui");
        assertEquals(FeedbackActivity.class.getName(), intent.getComponent().getClassName());

        FeedbackActivity screen = open(FeedbackActivity.class, intent);
        TextView link = (TextView) screen.findViewById(R.id.feedback_link);
        // The link text is filled from a server answer, so this polls until it contains the
        // expected number.
        Stubs.waitFor(() -> link.getText().toString().contains("123456789"));
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("The waiting room is cold");
        submit(screen);
        // A successful send closes the screen, so its finishing state marks completion.
        Stubs.waitFor(screen::isFinishing);
        assertEquals(screen.getString(R.string.feedback_toast_commit_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyFeedbackIsNotSent() {
        Stubs.pointAppAtStubs();
        FeedbackActivity screen = openFeedback();
        submit(screen);
        // For empty text the prompt shows this string resource, and the screen stays open.
        assertEquals(screen.getString(R.string.feedback_dialog_commit_success), promptText());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void withoutNetworkTheFeedbackIsKeptAsADraft() {
        Stubs.pointAppAtStubs();
        FeedbackActivity screen = openFeedback();
        ((EditText) screen.findViewById(R.id.feedback_content)).setText("Parking is full");
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the app see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        submit(screen);
        assertEquals(screen.getString(R.string.feedback_dialog_commit_failure), promptText());

        // A fresh screen shows the text from the failed attempt, so the unsent feedback was kept
        // and restored.
        FeedbackActivity again = openFeedback();
        assertEquals("Parking is full", ((EditText) again.findViewById(R.id.feedback_content)).getText().toString());
    }
}
