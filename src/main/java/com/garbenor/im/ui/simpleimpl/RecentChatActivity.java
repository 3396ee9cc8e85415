package com.garbenor.im.ui.simpleimpl;

import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.im.IMKernel;
import com.garbenor.im.RecentChat;
import com.garbenor.im.RecentChatManager;
import com.garbenor.im.VCardProvider;
import com.garbenor.im.ui.ActivityType;
import com.garbenor.im.ui.LocalAvatar;
import com.garbenor.im.ui.XBaseActivity;
import com.garbenor.utils.FindIDUtils;

import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

/**
 * The recent chats, with the last message and the unread count of each; a tap opens the chat
 * screen of its activity type. The list is read again when the screen comes back and when the
 * unread counts or a recent chat change. The layout also has the no-network banner
 * (no_network_prompt) and a login prompt, shown while not logged in, whose click calls the
 * subclass's gotoLogin(View).
 */
public class RecentChatActivity extends XBaseActivity {

	protected ListView mListView;

	protected RecentChatAdapter mAdapter;

	private View mViewLoginPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mListView = (ListView) findViewById(FindIDUtils.getIdResIDByName(this, "lv"));
		mViewLoginPrompt = findViewById(FindIDUtils.getIdResIDByName(this, "recentchat_login_prompt"));
		mAdapter = new RecentChatAdapter();
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes the adapter directly, with no header offset.
				RecentChatActivity.this.onItemClick((RecentChat) mAdapter.getItem(position));
			}
		});
		// These are the two codes eventRunEnd refreshes on.
		addAndManageEventListener(EventCode.UnreadMessageCountChanged);
		addAndManageEventListener(EventCode.DB_SaveRecentChat);
	}

	@Override
	protected void onInitAttribute(BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = FindIDUtils.getLayoutResIDByName(this, "activity_recentchat");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The list is read again on every resume, to pick up changes made while another screen was
		// in front.
		refresh();
	}

	private void refresh() {
		// The whole list is replaced on each refresh; nothing is merged.
		mAdapter.replaceAll(onFilterRecentChats(RecentChatManager.getInstance().getAllRecentChat()));
		mViewLoginPrompt.setVisibility(isLogined() ? View.GONE : View.VISIBLE);
	}

	/**
	 * The recent chats to list, in order, out of all of them.
	 */
	protected Collection<RecentChat> onFilterRecentChats(Collection<RecentChat> rcs) {
		// By default every recent chat is listed, in the manager's order.
		return rcs;
	}

	protected boolean isLogined() {
		return IMKernel.getInstance().canLogin();
	}

	@Override
	protected void onLoginCompleted(String result) {
		super.onLoginCompleted(result);
		// The list is read again after login, so the login prompt hides once logged in.
		refresh();
	}

	protected void onItemClick(RecentChat rc) {
		ActivityType.launchChatActivity(this, rc.getActivityType(), rc.getId(), rc.getName());
	}

	@Override
	public void eventRunEnd(Event event) {
		super.eventRunEnd(event);
		int code = event.getEventCode();
		// Other events only get the base class handling.
		if (code == EventCode.UnreadMessageCountChanged || code == EventCode.DB_SaveRecentChat) {
			refresh();
		}
	}

	/**
	 * Rows of adapter_recentchat: avatar (the group default for group chats), name, last
	 * message, time (hour and minute today, else month and day) and unread count.
	 */
	public static class RecentChatAdapter extends SetBaseAdapter<RecentChat> {

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(parent.getContext()).inflate(
						FindIDUtils.getLayoutResIDByName(parent.getContext(), "adapter_recentchat"), parent, false);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.update((RecentChat) getItem(position));
			return convertView;
		}

		class ViewHolder {
			ImageView avatar;
			TextView name;
			TextView content;
			TextView time;
			TextView unread;

			ViewHolder(View v) {
				avatar = (ImageView) v.findViewById(FindIDUtils.getIdResIDByName(v.getContext(), "ivRecentAvatar"));
				name = (TextView) v.findViewById(FindIDUtils.getIdResIDByName(v.getContext(), "tvRecentName"));
				content = (TextView) v.findViewById(FindIDUtils.getIdResIDByName(v.getContext(), "tvRecentContent"));
				time = (TextView) v.findViewById(FindIDUtils.getIdResIDByName(v.getContext(), "tvRecentTime"));
				unread = (TextView) v.findViewById(FindIDUtils.getIdResIDByName(v.getContext(), "tvRecentUnread"));
			}

			void update(RecentChat rc) {
				// 2 = group chat; LocalAvatar type 1 = group
				if (rc.getActivityType() == 2) {
					// A value of 0 means there is no local group avatar, so the named drawable is
					// used.
					int resId = LocalAvatar.getAvatarResId(1);
					avatar.setImageResource(resId != 0 ? resId
							: FindIDUtils.getDrawableResIDByName(avatar.getContext(), "default_avatar_group"));
					VCardProvider.getInstance().setAvatar(avatar, null);
				} else {
					// The default is set first, or a recycled row would show the last avatar while
					// this one loads.
					avatar.setImageResource(FindIDUtils.getDrawableResIDByName(avatar.getContext(), "default_avatar_friend"));
					VCardProvider.getInstance().setAvatar(avatar, rc.getId());
				}
				// An empty name shows the id instead.
				name.setText(TextUtils.isEmpty(rc.getName()) ? rc.getId() : rc.getName());
				content.setText(rc.getContent());
				long t = rc.getTime();
				// A time of 0 or less clears the text, which a recycled row would otherwise keep.
				if (t <= 0) {
					time.setText("");
				} else {
					// For example, a message today at 14:05 shows "14:05"; one on an earlier day
					// shows "03-07".
					String pattern = DateUtils.isToday(t) ? "HH:mm" : "MM-dd";
					time.setText(new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(t)));
				}
				int count = rc.getUnreadMessageCount();
				unread.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
				// The count is set even when hidden; only counts above 0 are shown.
				unread.setText(String.valueOf(count));
			}
		}
	}
}
