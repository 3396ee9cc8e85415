/*
 * Base class for the app's activities; it only forwards onCreate to BaseActivity and adds no
 * behaviour of its own.
 */
package com.evtario.appbase;

import android.os.Bundle;

import com.health.im.BaseActivity;

public abstract class AppBaseActivity extends BaseActivity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	
}
