package com.garbenor.im.ui;

import com.garbenor.im.XMessageFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * App-wide settings of the chat screens, set by the application at start.
 */
public class IMGlobalSetting {

	/**
	 * Expression panels of the chat edit view, in the order they are shown.
	 */
	public static List<Class<?>> editViewExpProviders = new ArrayList<Class<?>>();

	/**
	 * Makes every message the chat screens create or read.
	 */
	public static XMessageFactory msgFactory;

	/**
	 * What each button of the chat edit view's plugin panel sends, by view id.
	 */
	public static Map<Integer, SendPlugin> mapEditViewBtnIdToSendPlugin = new HashMap<Integer, SendPlugin>();
}
