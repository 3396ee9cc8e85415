package com.garbenor.im.ui;

import java.util.List;

/**
 * An expression panel of the chat edit view: the expressions a tap inserts into the text. The
 * classes in IMGlobalSetting.editViewExpProviders extend it; the edit view makes one of each
 * with the no-argument constructor.
 */
public abstract class EditViewExpressionProvider {

	/**
	 * Each string is inserted at the cursor as it is. Subclasses need a public no-argument
	 * constructor.
	 */
	public abstract List<String> getExpressions();
}
