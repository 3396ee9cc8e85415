/*
 * Checks where the splash screen leads across two launches within one test. The first launch goes
 * to the guide, and the guide's start button leads on to the main screen. The second launch relies
 * on state left by the first and goes straight to the main screen, so the steps must stay in this
 * order.
 */
package com.health.patient;

import static com.health.patient.CardSteps.nextStarted;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The splash screen leads through the guide on the first run and straight to the main screen after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstRunGoesThroughTheGuideAndLaterRunsStraightToTheMainScreen() {
        Stubs.pointAppAtStubs();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(GuideViewActivity.class.getName(), next.getComponent().getClassName());

        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, next).setup().get();
        guide.onClickStart(guide.findViewById(R.id.guidePages));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        // Launching again after the guide was completed, the guide is no longer shown.
        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
