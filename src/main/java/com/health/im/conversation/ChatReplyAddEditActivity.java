/*
 * Lets the user write a new quick-reply text or change an existing one, capped at 300 characters,
 * and saves it on the server. The launching intent picks the mode through the from-type extra and,
 * for editing, carries the ReplyInfo to change. onCreate reads these before initTitle and
 * initView, which both branch on that mode. Saving trims the text, sends an add or update request
 * with the current user token, and on success posts an AddChatReplyEvent (true for add, false for
 * update) with the reply id and content, then closes the screen. A TextWatcher keeps the
 * remaining-character label current and cuts text beyond the limit.
 */
package com.health.im.conversation;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.health.im.chat.domain.ReplyInfo;
import com.health.im.chat.event.AddChatReplyEvent;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldafen.app.BaseActivity;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.EventBusUtils;
import com.seldafen.util.Logger;
import com.seldafen.util.StringUtil;
import com.seldafen.util.ToastUtil;

public class ChatReplyAddEditActivity extends BaseActivity {

	/**
	 * Values of the from-type extra; any other value, or none, leaves the title and text unset and
	 * only logs an error.
	 */
	public static final String FROM_TYPE_CREATE_REPLAY = "create_replay";
	public static final String FROM_TYPE_EDIT_REPLAY = "edit_replay";
	/**
	 * Extra keys read in onCreate; ChatReplyListActivity fills them when it opens this screen.
	 */
	public static final String INTENT_PARAM_REPLAY_INFO = "replay_info";
	public static final String INTENT_PARAM_FROM_TYPE = "replay_from_type";
	
	/**
	 * Character limit; the remain label shows MAXCOUNT minus the current length, so 300 typed
	 * characters show 0.
	 */
	private static final int MAXCOUNT = 300;

	private EditText update_replay_et;
	private TextView text_remain;

	private String mFromType;
	private ReplyInfo mInfo;
	
	public void onCreate(Bundle saveInstanceState) {
		super.onCreate(saveInstanceState);
		setContentView(R.layout.activity_reply_add_edit);

		// Extras may be absent, leaving mFromType and mInfo null, which later falls into the
		// unknown-type branches.
		final Bundle bd = getIntent().getExtras();
		if (bd != null) {
			mFromType = bd.getString(INTENT_PARAM_FROM_TYPE);
			mInfo = bd.getParcelable(INTENT_PARAM_REPLAY_INFO);
		}
		initTitle();
		update_replay_et = (EditText) findViewById(R.id.update_replay_et);
		// The watcher is attached before initView fills the field, so setting the text there also
		// runs afterTextChanged, which needs text_remain found on the next line.
		update_replay_et.addTextChangedListener(mTextWatcher);
		text_remain = (TextView) findViewById(R.id.text_remain);
		initView();
	}

	private void initView() {
		if (FROM_TYPE_CREATE_REPLAY.equals(mFromType)) {
			text_remain.setText(getString(R.string.quick_reply_font_remain, MAXCOUNT));
		} else if (FROM_TYPE_EDIT_REPLAY.equals(mFromType)) {
			if (mInfo != null) {
				String content = mInfo.getContent();
				update_replay_et.setText(content);

				// Starting count: a 40-character reply shows 260 remaining.
				text_remain.setText(getString(R.string.quick_reply_font_remain, MAXCOUNT - update_replay_et.length()));
				update_replay_et.requestFocus();
				// Puts the cursor after the loaded text so typing continues at its end.
				update_replay_et.setSelection(update_replay_et.getText().toString().length());
			}
		} else {
			Logger.e("have no this type: " + mFromType);
		}
	}

	private void initTitle() {
		if (FROM_TYPE_CREATE_REPLAY.equals(mFromType)) {
			decodeSystemTitle(R.string.quick_reply_add, backClickListener);
			overrideTitleActionBtn(R.string.quick_reply_save, saveClickListener);
		} else if (FROM_TYPE_EDIT_REPLAY.equals(mFromType)) {
			decodeSystemTitle(R.string.quick_reply_edit, backClickListener);
			overrideTitleActionBtn(R.string.quick_reply_save, saveClickListener);
		} else {
			Logger.e("have no this type: " + mFromType);
		}
	}

	private View.OnClickListener saveClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The trimmed text is what gets checked and sent; whitespace-only input counts as
			// empty and only shows the hint toast.
			String editValue = update_replay_et.getText().toString().trim();
			if (StringUtil.isEmpty(editValue)) {
				ToastUtil.getInstance(ChatReplyAddEditActivity.this).makeText(R.string.quick_reply_edit_hint);
			} else {
				if (FROM_TYPE_CREATE_REPLAY.equals(mFromType)) {
					addChatQuickReplyList(editValue);
				} else if (FROM_TYPE_EDIT_REPLAY.equals(mFromType)) {
					if (mInfo != null) {
						// Unchanged content skips the network call and just closes the screen.
						if (editValue.equals(mInfo.getContent())) {
							Logger.d("same to old replay info");
							finish();
						} else {
							updateChatQuickReplyList(editValue, mInfo.getReply_id());	
						}						
					} else {
						Logger.e("old reply info is null ");
					}
				} else {
					Logger.e("have no this type: " + mFromType);
				}
			}
		}
	};

	/**
	 * On success the server's data object must hold reply_id, which becomes the id of the new
	 * ReplyInfo; if parseDataObject gives null nothing else happens and the screen stays open. On
	 * failure only the loading view is hidden, so the user can save again.
	 */
	private void addChatQuickReplyList(final String content) {
		showLoadingView();
		final EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
		request.doQuickReplyAdd(content, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

			@Override
			public void onSuccess(String obj) {
				dismissLoadingView();
				final JSONObject data = EvtarioHttpRequestUtil.parseDataObject(obj);
				if (data != null) {
					final long backReplayId = data.getLong("reply_id");
					onAddReplySuc(backReplayId, content);
				}
			}

			@Override
			public boolean onFailure(int returnCode, String errorMessage) {
				dismissLoadingView();
				return true;
			}
		});
	}

	/**
	 * The response body is not read; the event is built from the id and content already known
	 * here.
	 */
	private void updateChatQuickReplyList(final String content, final long replay_id) {
		showLoadingView();
		final EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
		request.doQuickReplyUpdate(content, replay_id, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

			@Override
			public void onSuccess(String obj) {
				dismissLoadingView();
				ReplyInfo info = new ReplyInfo();
				info.setReply_id(replay_id);
				info.setContent(content);
				// false marks the event as an edit, so the list updates the matching entry instead
				// of inserting a new one.
				EventBusUtils.postEventBus(new AddChatReplyEvent(false, info));
				ToastUtil.getInstance(ChatReplyAddEditActivity.this).makeText(R.string.quick_reply_update_suc);
				finish();
			}

			@Override
			public boolean onFailure(int returnCode, String errorMessage) {
				dismissLoadingView();
				return true;
			}
		});
	}

	private void onAddReplySuc(final long backReplayId, final String content) {
		// runOnUiThread makes the event post, toast and finish happen on the main thread whichever
		// thread delivers the callback.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				ReplyInfo newInfo = new ReplyInfo();
				newInfo.setReply_id(backReplayId);
				newInfo.setContent(content);
				postEventBus(new AddChatReplyEvent(true, newInfo));
				ToastUtil.getInstance(ChatReplyAddEditActivity.this).makeText(R.string.quick_reply_add_suc);
				finish();
			}
		});
	}

	/**
	 * temp keeps the CharSequence handed to beforeTextChanged, and afterTextChanged measures its
	 * length; editEnd is the cursor end read after the change.
	 */
	private final TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editEnd;

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			temp = s;
			return;
		}

		@Override
		public void afterTextChanged(Editable s) {
			editEnd = update_replay_et.getSelectionEnd();
			text_remain.setText(getString(R.string.quick_reply_font_remain, MAXCOUNT - temp.length()));
			if (temp.length() > MAXCOUNT) {

				ToastUtil.getInstance(ChatReplyAddEditActivity.this).makeText(
						R.string.quick_reply_font_size);
				// Removes the characters over the limit just before the cursor end, or from the
				// start of the text when the cursor is too near it.
				int excess = Math.max(1, s.length() - MAXCOUNT);
				// Example: 305 characters with the cursor end at 305 gives excess 5 and deletes
				// 300 to 305; with the cursor end at 2 the start is clamped to 0 and the first 5
				// characters go.
				int delStart = Math.max(0, editEnd - excess);
				s.delete(delStart, Math.min(s.length(), delStart + excess));
				// setText runs this watcher again with the shortened text, and the label is then
				// rewritten from the new length.
				update_replay_et.setText(s);
				int remainValue = MAXCOUNT - s.length();
				text_remain.setText(getString(R.string.quick_reply_font_remain, remainValue));

				update_replay_et.setSelection(temp.length());
			}
		}

	};

}
