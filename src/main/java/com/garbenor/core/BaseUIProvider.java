package com.garbenor.core;

import android.content.Context;

/**
 * Holds which factory builds the title bar views of the IM screens; the factory is made with a
 * (Context) constructor.
 */
public class BaseUIProvider {

	private static Class<? extends SimpleBaseUIFactory> sBaseUIFactoryClass = SimpleBaseUIFactory.class;

	/**
	 * Set this before the first screen's onCreate. The class needs a public (Context) constructor.
	 */
	public static void setBaseUIFactoryClass(Class<? extends SimpleBaseUIFactory> c) {
		sBaseUIFactoryClass = c;
	}

	public static SimpleBaseUIFactory createBaseUIFactory(Context context) {
		try {
			return sBaseUIFactoryClass.getConstructor(Context.class).newInstance(context);
		} catch (Exception e) {
			// Reflection failures are rethrown unchecked, so the screen's onCreate fails.
			throw new RuntimeException(e);
		}
	}
}
