/*
 * Application base that reacts to session-ending events posted on the default EventBus by logging
 * out of IM, clearing stored account data and showing a dialog that offers to log in again.
 * Subclasses supply the main-activity intent, the account clearing and the restart.
 */
package com.evtario.appbase;

import android.content.Intent;

import com.health.im.IMApplication;
import com.health.im.ImUtils;
import com.seldafen.event.ImDisconnectedEvent;
import com.seldafen.event.RestartApplicationEvent;
import com.seldafen.event.TokenExpiredEvent;
import com.seldafen.util.DialogActivity;
import com.seldafen.util.Utils;

import de.greenrobot.event.EventBus;

public abstract class AppBaseApplication extends IMApplication
{

	@Override
	public void onCreate()
	{
		super.onCreate();
		// Registration lets EventBus deliver to the onEventMainThread methods below on the main
		// thread; it is undone in onTerminate.
		EventBus.getDefault().register(this);
	}

	
	
	/** 用户 token 过期 后，返回登陆界面 */
	public void onEventMainThread(TokenExpiredEvent event)
	{
		onLoginExit(R.string.re_login_tips);
	}
	/** shell 层 响应，重新启动 应用 */
	public void onEventMainThread(RestartApplicationEvent event)
	{
		restartApplication();
	}

	public void onEventMainThread(ImDisconnectedEvent event)
	{
		setImDisconnected(event.error);
	}
	private void setImDisconnected(int error)
	{
		// Only this error code ends the session; any other disconnect code is ignored.
		if (error == -100001)
		{// 重复登录，退出IM
			onLoginExit(R.string.im_connection_conflict);
		}
	}

	private void onLoginExit(int messageId)
	{
		// Order matters: IM logout and account clearing happen before the dialog is shown, so the
		// dialog never appears over a live session.
		ImUtils.logout();
		deleteAccount();// 清除用户信息
		showDialog(messageId);
	}

	private void showDialog(int messageId)
	{
		// When the app is not running, the main activity is launched first and the dialog activity
		// is started after it.
		if (!Utils.isAppRunning(this))
		{
			startActivity(createToMainActivityIntent());
		}

		Intent intent = new Intent(this, DialogActivity.class);
		intent.putExtra("type", 0);
		intent.putExtra("message", getString(messageId));
		intent.putExtra("leftBtnStr", getString(R.string.im_connection_login_again));
		// The context here is the Application rather than an Activity, and Android needs
		// FLAG_ACTIVITY_NEW_TASK to start an activity from such a context.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onTerminate()
	{
		super.onTerminate();
		EventBus.getDefault().unregister(this);
	}

	/**  创建 MainActivity 的Intent 对象 */
	public abstract Intent createToMainActivityIntent();
	/** 清除用户信息 */
	public abstract void deleteAccount();
	/**  shell 层 响应，重新启动 应用 */
	public abstract void restartApplication();

}
