/*
 * Inflates the chat input layout, fills the expression grid from the registered provider classes,
 * and hides plugin buttons with no registered plugin. After that, every tap goes through onClick,
 * and each text edit switches between the send and plugin buttons. Sends are passed to the
 * listener from setOnEditListener; until one is set, taps on send or a plugin do nothing and the
 * typed text stays.
 */
package com.garbenor.im.ui;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.garbenor.utils.FindIDUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The input bar of a chat: the text with its send button, and two panels that pull up below it,
 * the expressions of the registered expression providers and the send plugins, one button each
 * for the plugin buttons the app registered in IMGlobalSetting.mapEditViewBtnIdToSendPlugin.
 */
public class ChatEditView extends LinearLayout implements View.OnClickListener, TextWatcher {

	public interface OnEditListener {
		public void onSendText(String text);

		public void onSendPlugin(SendPlugin sp);
	}

	private EditText mEditText;
	private View mButtonExpression;
	private View mButtonPlugin;
	private View mButtonSend;
	private GridView mGridViewExpression;
	private ViewGroup mViewPlugin;

	/**
	 * Set only when at least one plugin panel child has a registered id; while it is false,
	 * updateSendButton always shows the send button.
	 */
	private boolean mHasPlugin;

	private OnEditListener mListener;

	public ChatEditView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		LayoutInflater.from(context).inflate(FindIDUtils.getLayoutResIDByName(context, "chat_edit_view"), this, true);
		mEditText = (EditText) findViewById(FindIDUtils.getIdResIDByName(context, "chat_et_input"));
		mButtonExpression = findViewById(FindIDUtils.getIdResIDByName(context, "chat_btn_expression"));
		mButtonPlugin = findViewById(FindIDUtils.getIdResIDByName(context, "chat_btn_plugin"));
		mButtonSend = findViewById(FindIDUtils.getIdResIDByName(context, "chat_btn_send"));
		mGridViewExpression = (GridView) findViewById(FindIDUtils.getIdResIDByName(context, "chat_expression_panel"));
		mViewPlugin = (ViewGroup) findViewById(FindIDUtils.getIdResIDByName(context, "chat_plugin_panel"));

		mEditText.setOnClickListener(this);
		mEditText.addTextChangedListener(this);
		mButtonExpression.setOnClickListener(this);
		mButtonPlugin.setOnClickListener(this);
		mButtonSend.setOnClickListener(this);

		// Final so the item click listener can index it by grid position. Its order is the order
		// of editViewExpProviders, then each provider's own list.
		final List<String> expressions = new ArrayList<String>();
		for (Class<?> c : IMGlobalSetting.editViewExpProviders) {
			try {
				// Needs an accessible no-argument constructor. A class that fails here, or is not
				// an EditViewExpressionProvider, adds nothing, and the remaining providers still
				// load.
				Object provider = c.newInstance();
				if (provider instanceof EditViewExpressionProvider) {
					expressions.addAll(((EditViewExpressionProvider) provider).getExpressions());
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		mGridViewExpression.setAdapter(new ArrayAdapter<String>(context,
				FindIDUtils.getLayoutResIDByName(context, "chat_expression_item"), expressions));
		mGridViewExpression.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				appendText(expressions.get(position));
			}
		});
		// With no expressions the button is gone, so the empty grid can never be toggled open.
		mButtonExpression.setVisibility(expressions.isEmpty() ? View.GONE : View.VISIBLE);

		// Plugin buttons the app did not register are not shown.
		for (int i = 0; i < mViewPlugin.getChildCount(); i++) {
			View child = mViewPlugin.getChildAt(i);
			if (IMGlobalSetting.mapEditViewBtnIdToSendPlugin.containsKey(child.getId())) {
				child.setOnClickListener(this);
				mHasPlugin = true;
			} else {
				child.setVisibility(View.GONE);
			}
		}
		// Sets the buttons for the initial empty text, since afterTextChanged has not run yet.
		updateSendButton();
	}

	public void setOnEditListener(OnEditListener l) {
		mListener = l;
	}

	/**
	 * Inserts text at the cursor.
	 */
	public void appendText(String text) {
		// getSelectionStart gives -1 when the text has no cursor; clamping makes such an insert go
		// at the start.
		int start = Math.max(mEditText.getSelectionStart(), 0);
		mEditText.getText().insert(start, text);
	}

	/**
	 * Hides the expression and plugin panels; with bHideInputMethod the soft keyboard too.
	 */
	public void hideAllPullUpView(boolean bHideInputMethod) {
		mGridViewExpression.setVisibility(View.GONE);
		mViewPlugin.setVisibility(View.GONE);
		if (bHideInputMethod) {
			hideInputMethod();
		}
	}

	private void hideInputMethod() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
	}

	private void togglePullUpView(View v) {
		// Visibility is read before everything is hidden, so a second tap on an open panel closes
		// it, while a tap on a closed one opens it alone.
		boolean bShow = v.getVisibility() != View.VISIBLE;
		hideAllPullUpView(true);
		if (bShow) {
			v.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The send button while there is text; otherwise the plugin button, when there are plugins.
	 */
	private void updateSendButton() {
		// For example, "  " trims to empty: with plugins the plugin button shows; without them the
		// send button stays, but onClick ignores blank text.
		boolean bHasText = mEditText.getText().toString().trim().length() > 0;
		boolean bShowSend = bHasText || !mHasPlugin;
		mButtonSend.setVisibility(bShowSend ? View.VISIBLE : View.GONE);
		mButtonPlugin.setVisibility(bShowSend ? View.GONE : View.VISIBLE);
	}

	@Override
	public void onClick(View v) {
		if (v == mEditText) {
			// The keyboard is left alone here, since tapping the text is how it is used.
			hideAllPullUpView(false);
		} else if (v == mButtonExpression) {
			togglePullUpView(mGridViewExpression);
		} else if (v == mButtonPlugin) {
			togglePullUpView(mViewPlugin);
		} else if (v == mButtonSend) {
			String text = mEditText.getText().toString();
			if (text.trim().length() > 0 && mListener != null) {
				// Cleared before the callback, which gets the untrimmed text. The clear also runs
				// afterTextChanged, which brings back the plugin button.
				mEditText.setText("");
				mListener.onSendText(text);
			}
		} else {
			// Any other view clicked here is a plugin panel child, because those are the only
			// other views this class listens to. Grid items reach appendText through their own
			// item listener instead.
			SendPlugin sp = IMGlobalSetting.mapEditViewBtnIdToSendPlugin.get(v.getId());
			if (sp != null && mListener != null) {
				mListener.onSendPlugin(sp);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateSendButton();
	}
}
