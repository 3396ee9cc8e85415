package com.health.patient;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.alnevex.fuyou.R;
import com.alnevex.fuyou.Stubs;
import com.health.patient.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J1: the splash screen leads through the guide on the first run and straight to the main screen after. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    static Intent nextStarted() {
        final Application app = RuntimeEnvironment.getApplication();
        final Intent[] next = new Intent[1];
        Stubs.waitFor(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void firstRunGoesThroughTheGuideAndLaterRunsStraightToTheMainScreen() {
        Stubs.pointAppAtStubs();
        Robolectric.buildActivity(LoadingActivity.class).setup();
        Intent next = nextStarted();
        assertEquals(GuideViewActivity.class.getName(), next.getComponent().getClassName());

        GuideViewActivity guide = Robolectric.buildActivity(GuideViewActivity.class, next).setup().get();
        guide.onClickStart(guide.findViewById(R.id.guidePages));
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());

        Robolectric.buildActivity(LoadingActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
