/*
 * Runs the login screen. Once both fields are non-empty after trimming, it pushes an Http_Login
 * event with the email and password. onCreate registered for that event, which is how the outcome
 * reaches eventRunEnd. On success it stores the login info in DemoApplication, opens MainActivity
 * and closes itself; on failure it shows a toast. The register button swaps to RegisterActivity.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.example.xbcxim_demo.app.DemoApplication;
import com.example.xbcxim_demo.app.DemoEventCoce;
import com.health.im.R;
import com.garbenor.core.Event;
import com.garbenor.core.EventManager;
import com.garbenor.im.ui.XBaseActivity;

public class LoginActivity extends XBaseActivity implements
		android.view.View.OnClickListener, EventManager.OnEventListener {

	EditText email, pass;
	Button login, register;

	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		// The title bar is hidden on this screen.
		mRelativeLayoutTitle.setVisibility(android.view.View.GONE);
		email = (EditText) findViewById(R.id.email);
		pass = (EditText) findViewById(R.id.pass);
		login = (Button) findViewById(R.id.login);
		register = (Button) findViewById(R.id.register);
		login.setOnClickListener(this);
		register.setOnClickListener(this);
		// This registration is what routes the Http_Login result pushed from onClick back into
		// eventRunEnd.
		addAndManageEventListener(DemoEventCoce.Http_Login);
	}

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mActivityLayoutId = R.layout.activity_login;
	}

	@Override
	public void onClick(View v) {
		if (v == login) {
			String emailStr = email.getText().toString().trim();
			String passStr = pass.getText().toString().trim();
			// Thanks to the trim above, whitespace-only input counts as empty and is rejected with
			// a toast.
			if (TextUtils.isEmpty(emailStr) || TextUtils.isEmpty(passStr)) {
				mToastManager.show(R.string.toast_completeinpute);
			} else {
				pushEvent(DemoEventCoce.Http_Login, emailStr, passStr);
			}
		} else if (v == register) {
			RegisterActivity.lunch(this);
			// Closing login keeps it off the back stack behind the register screen.
			finish();
		}
	}
    
	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if (event.isSuccess()) {
			// The arguments are param 0 (the email pushed in onClick), return param 0 from the
			// login handler, and param 1 (the password).
			DemoApplication
					.regesterIMloginInfo((String) event.getParamAtIndex(0),
							(String) event.getReturnParamAtIndex(0),
							(String) event.getParamAtIndex(1));
			MainActivity.lunch(this);
			finish();
		} else {
			mToastManager.show(R.string.toast_loginfaile);
		}
	}

	public static void lunch(Activity activity) {
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}
}
