package com.garbenor.im.ui;

import android.view.View;
import android.view.ViewGroup;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.im.XMessage;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The messages of a chat, oldest first, each shown by the first provider that accepts it. A
 * message no provider accepts is not listed.
 */
public class ChatMessageAdapter extends SetBaseAdapter<XMessage> {

	private final List<IMMessageViewProvider> mProviders;

	public ChatMessageAdapter(List<IMMessageViewProvider> providers) {
		mProviders = providers;
	}

	/**
	 * Whether the list is in multi-select mode: never, as no screen of the library turns it on.
	 */
	public boolean isCheck() {
		return false;
	}

	/**
	 * Adds the messages at index, leaving out those already listed (same id).
	 */
	public void addAll(int index, Collection<XMessage> messages) {
		List<XMessage> toAdd = new ArrayList<XMessage>();
		for (XMessage m : messages) {
			// Messages no provider accepts are dropped here, so getProviderIndex is never -1 for a
			// listed message. Duplicates are checked against the listed messages.
			if (getProviderIndex(m) >= 0 && findById(m.getId()) == null) {
				toAdd.add(m);
			}
		}
		mListObject.addAll(index, toAdd);
		notifyDataSetChanged();
	}

	@Override
	public void addItem(XMessage m) {
		List<XMessage> messages = new ArrayList<XMessage>();
		messages.add(m);
		// This goes through addAll, so new messages pass the same filter; they are added at the
		// bottom.
		addAll(mListObject.size(), messages);
	}

	private XMessage findById(String id) {
		for (XMessage m : mListObject) {
			if (m.getId().equals(id)) {
				return m;
			}
		}
		return null;
	}

	private int getProviderIndex(XMessage m) {
		for (int i = 0; i < mProviders.size(); i++) {
			// The first match wins, so the providers' order decides which one shows a message.
			if (mProviders.get(i).acceptHandle(m)) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Two types a provider: its rows of received and of sent messages differ.
	 */
	@Override
	public int getViewTypeCount() {
		return Math.max(1, mProviders.size() * 2);
	}

	@Override
	public int getItemViewType(int position) {
		XMessage m = mListObject.get(position);
		// For example, a sent message of provider 1 gets 1 * 2 + 1 = 3; with 3 providers, types
		// run from 0 to 5.
		return getProviderIndex(m) * 2 + (m.isFromSelf() ? 1 : 0);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		XMessage m = mListObject.get(position);
		return mProviders.get(getProviderIndex(m)).getView(m, convertView, parent);
	}
}
