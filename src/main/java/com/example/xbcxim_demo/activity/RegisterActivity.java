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
import com.garbenor.core.BaseActivity;
import com.garbenor.core.Event;
import com.garbenor.im.ui.XBaseActivity;

/**
 * Creates an IM account (Http_Regester: account, password, name); on success the new account is
 * registered as the IM login, the same way LoginActivity does it, and MainActivity opens.
 */
public class RegisterActivity extends XBaseActivity implements View.OnClickListener {

	EditText email, pass, name;
	Button register;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		email = (EditText) findViewById(R.id.email);
		pass = (EditText) findViewById(R.id.pass);
		name = (EditText) findViewById(R.id.name);
		register = (Button) findViewById(R.id.register);
		register.setOnClickListener(this);
		// Without this, eventRunEnd is never told when the register run pushed from onClick ends.
		addAndManageEventListener(DemoEventCoce.Http_Regester);
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mActivityLayoutId = R.layout.activity_imregister;
		ba.mTitleTextStringId = R.string.title_activity_register;
	}

	@Override
	public void onClick(View v) {
		if (v == register) {
			String emailStr = email.getText().toString().trim();
			String passStr = pass.getText().toString().trim();
			String nameStr = name.getText().toString().trim();
			// The fields are trimmed first, so a field of only spaces counts as empty. Nothing is
			// sent until all three are filled.
			if (TextUtils.isEmpty(emailStr) || TextUtils.isEmpty(passStr) || TextUtils.isEmpty(nameStr)) {
				mToastManager.show(R.string.toast_completeinpute);
			} else {
				// Param order is account (0), password (1), name (2). eventRunEnd reads 0 and 1
				// back by index, so the order must stay.
				pushEvent(DemoEventCoce.Http_Regester, emailStr, passStr, nameStr);
			}
		}
	}

	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		if (event.getEventCode() == DemoEventCoce.Http_Regester) {
			if (event.isSuccess()) {
				// The returned user id is the IM account; the password is the one typed here.
				DemoApplication.regesterIMloginInfo((String) event.getParamAtIndex(0),
						(String) event.getReturnParamAtIndex(0),
						(String) event.getParamAtIndex(1));
				// Finished so that back from the main screen does not return to registration.
				MainActivity.lunch(this);
				finish();
			} else {
				mToastManager.show(R.string.toast_registerfaile);
			}
		}
	}

	/**
	 * LoginActivity finished itself when it opened this screen, so going back opens it again.
	 */
	@Override
	public void onBackPressed() {
		LoginActivity.lunch(this);
		finish();
	}

	public static void lunch(Activity activity) {
		activity.startActivity(new Intent(activity, RegisterActivity.class));
	}
}
