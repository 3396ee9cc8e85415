package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ListView;

import com.example.xbcxim_demo.ImDemo;
import com.garbenor.adapter.OrganizeAdapter.Organize;
import com.health.im.R;
import com.health.patient.CardSteps;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.Callable;

/** The contacts tab: the organisation tree of the IM API, down to a colleague's detail screen. */
@RunWith(RobolectricTestRunner.class)
public class Constract_TabActivityTest {

	@After
	public void tearDown() {
		// login() starts the IM service, so every test stops it.
		ImDemo.stopIM();
	}

	/**
	 * Runs the main looper a task and a 16 ms frame at a time until the condition holds: the
	 * tree's lists slide in with a Scroller that reposts itself until its time is up.
	 */
	private static void frames(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			// When idle, real time passes so network threads can post. Otherwise exactly one task
			// runs, so each Scroller step sees a new clock.
			if (looper.isIdle()) {
				Thread.sleep(10);
			} else {
				looper.runOneTask();
			}
			// The clock moves 16 ms every turn, even when idle, so the Scroller's delayed reposts
			// fall due.
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
		}
	}

	/** About a second of frames: the slide ends, and the tree takes taps again. */
	private static void settle() throws Exception {
		final int[] frame = {0};
		// The condition turns true on the 71st call, after 70 turns of 16 ms, about 1.1 s of clock
		// time.
		frames(() -> ++frame[0] > 70);
	}

	private static ListView level(ViewGroup lists, int index) {
		return (ListView) lists.getChildAt(index);
	}

	private static String name(ListView list, int position) {
		return ((Organize) list.getItemAtPosition(position)).getName();
	}

	@Test
	public void departmentsOpenDownToAColleague() throws Exception {
		Constract_TabActivity contacts = (Constract_TabActivity) ImDemo.tab(ImDemo.login(), 2);
		ViewGroup lists = (ViewGroup) contacts.findViewById(R.id.layoutListView);
		// Waits until the top level holds at least two departments.
		frames(() -> level(lists, 0).getAdapter().getCount() >= 2);
		assertEquals("信息中心", name(level(lists, 0), 0));

		CardSteps.tapRow(level(lists, 0), 0);
		// The next level exists only once its ListView is added and filled.
		frames(() -> lists.getChildAt(1) instanceof ListView && level(lists, 1).getAdapter().getCount() == 2);
		assertEquals("软件组", name(level(lists, 1), 0));

		settle();
		CardSteps.tapRow(level(lists, 1), 0);
		frames(() -> lists.getChildAt(2) instanceof ListView && level(lists, 2).getAdapter().getCount() == 2);
		assertEquals("王芳", name(level(lists, 2), 1));

		settle();
		CardSteps.tapRow(level(lists, 2), 1);
		Intent detail = CardSteps.nextStarted();
		assertEquals(UserDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The colleague's user id is passed as a string extra.
		assertEquals("100002", detail.getStringExtra("id"));
	}
}
