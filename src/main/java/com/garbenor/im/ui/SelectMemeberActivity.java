/*
 * Base screen for choosing members: a confirm button, a horizontal strip of chosen member avatars
 * and a panel that can be shown or hidden. HorizontalAdapter keeps a placeholder entry with id "0"
 * as the last item, inserts each new member before it, and rewrites the confirm button text with
 * the member count excluding that placeholder. onEnsureClicked and onDelectedMember are empty
 * hooks run on confirm and on removal from the strip.
 */
package com.garbenor.im.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garbenor.adapter.SetBaseAdapter;
import com.garbenor.core.PicUrlObject;
import com.garbenor.core.XApplication;
import com.garbenor.im.VCardProvider;
import com.garbenor.utils.FindIDUtils;
import com.garbenor.view.HorizontalListView;

public class SelectMemeberActivity extends XBaseActivity implements
		View.OnClickListener {
	private Button ensure;
	protected HorizontalListView hlv;
	private View selectmember;
	/**
	 * When true, tapping an avatar in the strip removes that member.
	 */
	protected boolean cancancle = false;
	protected HorizontalAdapter mHorizontalAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ensure = (Button) findViewById(FindIDUtils.getIdResIDByName(this,
				"ensure"));
		ensure.setOnClickListener(this);
		hlv = (HorizontalListView) findViewById(FindIDUtils.getIdResIDByName(
				this, "hlv"));
		selectmember = findViewById(FindIDUtils.getIdResIDByName(this,
				"selectmember"));
		// Created after ensure is found, since the adapter constructor writes the button text.
		mHorizontalAdapter = new HorizontalAdapter();
		hlv.setAdapter(mHorizontalAdapter);

	}

	protected void showSelectView() {
		selectmember.setVisibility(View.VISIBLE);
	}

	protected void hideSelectView() {
		selectmember.setVisibility(View.GONE);
	}

	protected PicUrlObject createObject(final String id) {
		return new PicUrlObject(id);
	}

	protected void onDelectedMember(PicUrlObject picobj) {

	}

	protected void onEnsureClicked() {

	}

	@Override
	public void onClick(View v) {
		if (ensure == v) {
			onEnsureClicked();

		}
	}

	private class ViewHolder {
		public ImageView headImage;
	}

	public class HorizontalAdapter extends
			SetBaseAdapter<PicUrlObject> implements View.OnClickListener {

		public HorizontalAdapter() {
			// The placeholder goes in first so every later addItem can insert before it.
			mListObject.add(createObject("0"));
			// Format argument 0, since the strip holds only the placeholder.
			ensure.setText(getString(
					FindIDUtils.getStringResIDByName(
							XApplication.getApplication(), "surenum"), 0));
		}

		@Override
		public View getView(int position, View v, ViewGroup parent) {

			ViewHolder viewHolder = null;
			// Row views are reused; the ViewHolder in the row tag avoids repeated findViewById
			// calls.
			if (v == null) {
				v = LayoutInflater.from(parent.getContext()).inflate(
						FindIDUtils.getLayoutResIDByName(parent.getContext(),
								"adapter_addmember"), null);
				viewHolder = new ViewHolder();
				viewHolder.headImage = (ImageView) v.findViewById(FindIDUtils
						.getIdResIDByName(parent.getContext(), "img"));
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			PicUrlObject picObj = (PicUrlObject) getItem(position);
			viewHolder.headImage.setBackgroundColor(Color.rgb(240, 240, 240));
			viewHolder.headImage.setOnClickListener(this);
			// The tag lets onClick find which entry was tapped.
			viewHolder.headImage.setTag(picObj);

			// id "0" is the trailing "add member" placeholder
			if ("0".equals(picObj.getId()) == true) {
				viewHolder.headImage
						.setImageResource(FindIDUtils.getDrawableResIDByName(
								parent.getContext(), "mychat_add_dashed"));
			} else {

				VCardProvider.getInstance().setAvatar(viewHolder.headImage,
						picObj.getId());

			}

			return v;
		}

		@Override
		public void onClick(View v) {
			if (cancancle) {
				PicUrlObject picObj = (PicUrlObject) v.getTag();
				// The placeholder is never removed, so the size-minus-one count stays correct.
				if (picObj != null && "0".equals(picObj.getId()) == false) {
					deleteItem(picObj);
					onDelectedMember(picObj);
				}
			}
		}

		@Override
		public void addItem(PicUrlObject bean) {
			// Inserting at size-1 keeps the placeholder last; e.g. with two members plus the
			// placeholder, the new one goes to index 2 and the button shows 3.
			mListObject.add(mListObject.size() - 1, bean);
			notifyDataSetChanged();
			hlv.resetPosition();
			ensure.setText(getString(
					FindIDUtils.getStringResIDByName(
							XApplication.getApplication(), "surenum"),
					getCount() - 1));
		}

		public void deleteItem(PicUrlObject bean) {
			// List.remove drops the first equal entry; with no match the list is unchanged but the
			// count is still rewritten.
			mListObject.remove(bean);
			notifyDataSetChanged();
			hlv.resetPosition();
			ensure.setText(getString(
					FindIDUtils.getStringResIDByName(
							XApplication.getApplication(), "surenum"),
					getCount() - 1));
		}

		/**
		 * Membership is by equals, the same test deleteItem relies on.
		 */
		public boolean isSelected(PicUrlObject bean) {
			return mListObject.contains(bean);
		}

	}
}
