/*
 * Shows the user's saved quick replies, loaded from the server at start, and lets the user pick
 * one, edit them or delete them. A plain item click returns the chosen text to the caller as the
 * quick_reply extra with RESULT_OK; in edit mode the same click opens ChatReplyAddEditActivity for
 * that reply instead. conversationList is the local copy handed to the adapter, and deletions
 * change it first and then send the delete request without waiting for its result. Add and edit
 * results arrive as AddChatReplyEvent and checkbox changes as ChatReplySelectEvent, which
 * onEventMainThread applies to the list and the title button.
 */
package com.health.im.conversation;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.health.im.AppSharedPreferencesHelper;
import com.health.im.R;
import com.health.im.chat.adapter.ChatReplyListAdapter;
import com.health.im.chat.domain.ReplyInfo;
import com.health.im.chat.domain.ReplyList;
import com.health.im.chat.event.AddChatReplyEvent;
import com.health.im.chat.event.ChatReplySelectEvent;
import com.health.im.chat.widget.ChatReplyItemView;
import com.seldavio.http.EvtarioHttpRequestUtil;
import com.seldavio.utils.JSonUtils;
import com.seldafen.app.BaseActivity;
import com.seldafen.http.HttpRequestListener;
import com.seldafen.util.Logger;
import com.seldafen.widget.MyDialogFactory;

import java.util.ArrayList;

public class ChatReplyListActivity extends BaseActivity {

	private static final String TAG = ChatReplyListActivity.class.getSimpleName();

	private ListView listView;
	private ChatReplyListAdapter adapter;
	/**
	 * Backing list given to the adapter through alertData after every change.
	 */
	private ArrayList<ReplyInfo> conversationList = new ArrayList<ReplyInfo>();
	private Dialog longclickRemoveDialog;
	// reply the reused remove dialog acts on
	private ReplyInfo longclickRemoveInfo;

	/**
	 * Edit mode flag, toggled by the title button; it decides what an item click does.
	 */
	private boolean mIsEdit;
	/**
	 * Replies checked in edit mode, in check order; their ids form the bulk delete request.
	 */
	private ArrayList<ReplyInfo> mSelectReplyInfo = new ArrayList<ReplyInfo>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_reply_list);
		initTitle();
		listView = (ListView) findViewById(R.id.list);
		adapter = new ChatReplyListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only ChatReplyItemView rows carry a ReplyInfo; clicks on other views are
				// ignored.
				if (ChatReplyItemView.class.isInstance(view)) {
					final ChatReplyItemView item = (ChatReplyItemView) view;
					if (mIsEdit) {
						Bundle bd = new Bundle();
						bd.putString(ChatReplyAddEditActivity.INTENT_PARAM_FROM_TYPE,
								ChatReplyAddEditActivity.FROM_TYPE_EDIT_REPLAY);
						bd.putParcelable(ChatReplyAddEditActivity.INTENT_PARAM_REPLAY_INFO, item.getChat());
						startActivityBase(ChatReplyAddEditActivity.class, bd);
					} else {
						final String conversation = item.getChat().getContent();
						// Returns the text through the launching intent, which gets the extra
						// added before being passed back.
						setResult(RESULT_OK, getIntent().putExtra("quick_reply", conversation));
						finish();
					}
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				if (ChatReplyItemView.class.isInstance(view)) {
					final ChatReplyItemView item = (ChatReplyItemView) view;
					if (item != null) {
						longClickRemove(item.getChat());
					}
				}
				// Returning true consumes the long press, so the ordinary item click does not also
				// run.
				return true;
			}
		});
		loadChatQuickReplyList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * The title action button cycles Edit, then Finish or Delete once something is checked, then
	 * Edit again, each state swapping in its own listener.
	 */
	private void initTitle() {
		decodeSystemTitle(R.string.create_quick_reply, backClickListener);
		overrideTitleActionBtn(R.string.quick_reply_edit, editBtnClickListener);
	}
	
	private View.OnClickListener editBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				overrideTitleActionBtn(R.string.quick_reply_edit_finish, finishBtnClickListener);
				mIsEdit = true;
				adapter.setIsEdit(mIsEdit);
				adapter.notifyDataSetChanged();
			}
		}
	};

	private View.OnClickListener finishBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (adapter != null) {
				overrideTitleActionBtn(R.string.quick_reply_edit, editBtnClickListener);
				mIsEdit = false;
				adapter.setIsEdit(mIsEdit);
				adapter.notifyDataSetChanged();
			}
		}
	};

	private View.OnClickListener removeBtnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Joins the selected ids with commas, so ids 12 and 15 give "12,15" for one delete
			// request.
			StringBuilder ids = new StringBuilder();
			for (ReplyInfo id : mSelectReplyInfo) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(id.getReply_id());
			}

			if (adapter != null) {
				// removeAll matches entries through ReplyInfo.equals; the list changes before the
				// server answers, and a failed delete is only logged.
				conversationList.removeAll(mSelectReplyInfo);
				adapter.alertData(conversationList);
			}

			overrideTitleActionBtn(R.string.quick_reply_edit, editBtnClickListener);
			mIsEdit = false;
			// mSelectReplyInfo is cleared here, so earlier selections do not carry over.
			mSelectReplyInfo.clear();
			adapter.setIsEdit(mIsEdit);
			adapter.notifyDataSetChanged();

			removeQuickReplyList(ids.toString());
		}
	};

	private void longClickRemove(final ReplyInfo info) {
		// The dialog is built once and reused, and its delete listener reads this field, so it is
		// set before showing to act on the reply just long-pressed.
		longclickRemoveInfo = info;
		if (longclickRemoveDialog != null) {
			longclickRemoveDialog.show();
		} else {
			longclickRemoveDialog = MyDialogFactory.getDialogFactory().showCommonDialog(this,
					getString(R.string.quick_reply_remove_msg),
					getString(R.string.cancel),
					getString(R.string.delete),
					null,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							longclickRemoveDialog.dismiss();
							conversationList.remove(longclickRemoveInfo);
							adapter.alertData(conversationList);
							removeQuickReplyList(String.valueOf(longclickRemoveInfo.getReply_id()));
						}
					}, 0, 0);
		}
	}

	/**
	 * On success the data object is parsed into ReplyList and its reply_array replaces the local
	 * list; a missing data object or unparsable model leaves the list as it was, and both
	 * callbacks hide the loading view.
	 */
	private void loadChatQuickReplyList() {
		showLoadingView();
		final EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
		request.doQuickReplyList(AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

			@Override
			public void onSuccess(String obj) {
				Log.d(TAG, "onSuccess, obj = " + obj);
				final JSONObject data = EvtarioHttpRequestUtil.parseDataObject(obj);
				if (data != null) {
					final ReplyList response = JSonUtils.parseObjectWithoutException(data.toJSONString(), ReplyList.class);
					if (response != null) {
						refreshUi(response.getReply_array());
					} else {
						Log.e(TAG, "loadChatQuickReplyList, invalid reply model result = " + obj);
					}
				}

				dismissLoadingView();
			}

			@Override
			public boolean onFailure(int returnCode, String errorMessage) {
				Log.e(TAG, "onFailure, msg = " + errorMessage);
				dismissLoadingView();
				return true;
			}
		});
	}

	private void refreshUi(final ArrayList<ReplyInfo> replyList) {
		// Posted to the UI thread because the list and adapter are changed here.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				conversationList.clear();
				conversationList.addAll(replyList);

				if (adapter != null) {
					adapter.alertData(conversationList);
				}
			}
		});
	}

	/**
	 * reply_id may be one id or a comma-joined list; the result is only logged.
	 */
	private void removeQuickReplyList(String reply_id) {
		final EvtarioHttpRequestUtil request = new EvtarioHttpRequestUtil(this);
		request.doQuickReplyDelete(reply_id, AppSharedPreferencesHelper.getCurrentUserToken(), new HttpRequestListener() {

			@Override
			public void onSuccess(String result) {
				Logger.e("remove quick replay success");
			}

			@Override
			public boolean onFailure(int returnCode, String result) {
				Logger.e("remove quick replay failed");
				return true;
			}
		});
	}

	/**
	 * Opens the editor in create mode when the view's id is container_add_reply; other ids do
	 * nothing.
	 */
	public void onClick(View v) {
		if (R.id.container_add_reply == v.getId()) {
			Bundle bd = new Bundle();
			bd.putString(ChatReplyAddEditActivity.INTENT_PARAM_FROM_TYPE,
					ChatReplyAddEditActivity.FROM_TYPE_CREATE_REPLAY);
			startActivityBase(ChatReplyAddEditActivity.class, bd);
		}
	}

	@Override
	public void onEventMainThread(Object event) {
		if (event instanceof AddChatReplyEvent) {
			AddChatReplyEvent replyEvent = (AddChatReplyEvent) event;
			// A new reply goes to the top of the list.
			if (replyEvent.mIsAdd) {
				if (adapter != null) {
					conversationList.add(0, replyEvent.mInfo);
					adapter.alertData(conversationList);
				}
			} else {
				// indexOf uses ReplyInfo.equals to find the entry; the content is copied onto the
				// existing object, and a reply not in the list is left out.
				int index = conversationList.indexOf(replyEvent.mInfo);
				if (index >= 0) {
					ReplyInfo tmpInfo = conversationList.get(index);
					tmpInfo.setContent(replyEvent.mInfo.getContent());
				}
				adapter.alertData(conversationList);
			}
		} else if (event instanceof ChatReplySelectEvent) {
			ChatReplySelectEvent selectEvent = (ChatReplySelectEvent) event;
			if (selectEvent.mIsChecked) {
				mSelectReplyInfo.add(selectEvent.mInfo);
			} else {
				mSelectReplyInfo.remove(selectEvent.mInfo);
			}

			// The title shows Delete while at least one reply is checked, otherwise Finish.
			if (mSelectReplyInfo.size() > 0) {
				overrideTitleActionBtn(R.string.quick_reply_delete, removeBtnClickListener);
			} else {
				overrideTitleActionBtn(R.string.quick_reply_edit_finish, finishBtnClickListener);
			}

		} else {
			// Any other event goes to BaseActivity's handling.
			super.onEventMainThread(event);
		}
	}
}
