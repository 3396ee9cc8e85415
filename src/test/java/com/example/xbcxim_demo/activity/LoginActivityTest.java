/*
 * Drives the login screen, which is built fresh before each test after the demo is pointed at its
 * stubs. Each test types an account and password through ImDemo.typeAndLogin, or clicks through to
 * registration. It then checks which activity was started next, or checks that none was and which
 * toast showed. ImDemo.stopIM runs after every test, whether or not that test started IM.
 */
package com.example.xbcxim_demo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.alnevex.fuyou.Stubs;
import com.example.xbcxim_demo.ImDemo;
import com.garbenor.core.XApplication;
import com.health.im.R;
import com.health.patient.CardSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The IM demo's start: log in, register, and the error paths of the login screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	private LoginActivity login;

	@Before
	public void setUp() {
		ImDemo.pointAtStubs();
		// setup() takes the activity through create, start and resume, so its views can be found
		// by id straight away.
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@After
	public void tearDown() {
		ImDemo.stopIM();
	}

	@Test
	public void loginOpensTheTabsAndLogsInToTheImServer() {
		ImDemo.typeAndLogin(login, ImDemo.ACCOUNT, ImDemo.PASSWORD);
		// CardSteps.nextStarted yields the intent the login fired. Its component class tells which
		// screen the app moved to.
		Intent main = CardSteps.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		// The IM login id is read with no wait right after the start. This holds as long as the
		// login info is stored before MainActivity is launched.
		assertEquals("100001", XApplication.getIMLoginInfo().mId);
		ImDemo.open(main);
		// The test ends once startIM returns. The IM server login is exercised rather than
		// asserted.
		ImDemo.startIM();
	}

	@Test
	public void registerMakesAnAccountThatLogsInToTheImServer() {
		login.findViewById(R.id.register).performClick();
		Intent next = CardSteps.nextStarted();
		assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
		// ImDemo.open builds the activity from the intent, so the register screen's fields exist
		// before they are filled.
		RegisterActivity register = (RegisterActivity) ImDemo.open(next);
		((EditText) register.findViewById(R.id.email)).setText("new1@example.com");
		((EditText) register.findViewById(R.id.pass)).setText("secret1");
		((EditText) register.findViewById(R.id.name)).setText("New One");
		register.findViewById(R.id.register).performClick();
		Intent main = CardSteps.nextStarted();
		assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
		ImDemo.open(main);
		ImDemo.startIM();
	}

	@Test
	public void emptyFieldsSendNothing() {
		// A lone space counts as an empty account here, so the completeness check trims or
		// otherwise rejects whitespace-only input.
		ImDemo.typeAndLogin(login, " ", "");
		assertEquals(login.getString(R.string.toast_completeinpute), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordFails() {
		ImDemo.typeAndLogin(login, ImDemo.ACCOUNT, "wrong");
		// A failed login answers asynchronously, so the toast is polled for instead of read at
		// once as in the empty-fields case.
		Stubs.waitFor(() -> login.getString(R.string.toast_loginfaile).equals(ShadowToast.getTextOfLatestToast()));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
