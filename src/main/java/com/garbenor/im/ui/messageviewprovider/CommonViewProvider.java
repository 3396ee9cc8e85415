package com.garbenor.im.ui.messageviewprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.garbenor.im.IMKernel;
import com.garbenor.im.VCardProvider;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.utils.FindIDUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * A message row with the parts every message has: the sender's avatar, a content container the
 * subclass fills, a button, a warning mark for a failed upload and a check box. Received messages
 * sit on the left, sent ones on the right. Clicks on the tagged views go to the listener with the
 * message and the view id.
 */
public abstract class CommonViewProvider extends IMMessageViewProvider implements View.OnClickListener {

    /**
     * Tags the views of a row itself when onSetViewTag returns true.
     */
    public interface ViewTagDelegate {
        /**
         * Return true only after tagging the views yourself; onClick casts each clicked view's tag
         * to XMessage, so the tags must be XMessage or null. Returning false lets the default
         * tagging run.
         */
        public boolean onSetViewTag(CommonViewHolder viewHolder, XMessage m);
    }

    /**
     * Null means onSetViewTag tags every view with its message.
     */
    protected ViewTagDelegate mDelegate;

    protected IMMessageViewProvider.OnViewClickListener mOnViewClickListener;

    /**
     * The checked messages, by message id.
     */
    protected Map<String, XMessage> mMapIdToCheckMessage = new HashMap<String, XMessage>();

    /**
     * May be null; onClick then only keeps the checked map up to date.
     */
    public CommonViewProvider(IMMessageViewProvider.OnViewClickListener l) {
        mOnViewClickListener = l;
    }

    @Override
    public View getView(XMessage m, View convertView, ViewGroup parent) {
        CommonViewHolder viewHolder;
        // The left or right layout is chosen only when a row is inflated. A recycled convertView
        // keeps the side it was made for, so it must come from a message of the same direction.
        if (convertView == null) {
            String layout = m.isFromSelf() ? "message_common_right" : "message_common_left";
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    FindIDUtils.getLayoutResIDByName(parent.getContext(), layout), parent, false);
            viewHolder = onCreateViewHolder();
            onSetViewHolder(convertView, viewHolder, m);
            // The row's own tag is the holder; its child views are tagged with the message
            // instead.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommonViewHolder) convertView.getTag();
        }
        // Tags and state are set on every call, because a recycled row shows a different message
        // than the one it was made for.
        onSetViewTag(viewHolder, m);
        onUpdateCommonView(viewHolder, m);
        // The common parts go first, so a subclass can override them in onUpdateView.
        onUpdateView(viewHolder, m);
        return convertView;
    }

    /**
     * A subclass that returns its own holder type must also override onSetViewHolder and
     * onUpdateView, which cast to it.
     */
    protected CommonViewHolder onCreateViewHolder() {
        return new CommonViewHolder();
    }

    /**
     * Finds the common views of a new row and listens to their clicks; subclasses add their
     * content to mContentView after this.
     */
    protected void onSetViewHolder(View view, CommonViewHolder viewHolder, XMessage xm) {
        // Both layouts must have all five ids. A missing one leaves its field null, and the
        // setOnClickListener below throws.
        viewHolder.mImageViewAvatar = (ImageView) view.findViewById(FindIDUtils.getIdResIDByName(view.getContext(), "ivAvatar"));
        viewHolder.mContentView = (ViewGroup) view.findViewById(FindIDUtils.getIdResIDByName(view.getContext(), "viewContent"));
        viewHolder.mButton = view.findViewById(FindIDUtils.getIdResIDByName(view.getContext(), "btnMessageAction"));
        viewHolder.mViewWarning = view.findViewById(FindIDUtils.getIdResIDByName(view.getContext(), "viewWarning"));
        viewHolder.mCheckBox = (CheckBox) view.findViewById(FindIDUtils.getIdResIDByName(view.getContext(), "cb"));
        viewHolder.mImageViewAvatar.setOnClickListener(this);
        viewHolder.mContentView.setOnClickListener(this);
        viewHolder.mButton.setOnClickListener(this);
        viewHolder.mViewWarning.setOnClickListener(this);
        viewHolder.mCheckBox.setOnClickListener(this);
    }

    /**
     * Tags every clickable view with the message, so onClick can read it back; a delegate that
     * returns true does the tagging instead.
     */
    protected void onSetViewTag(CommonViewHolder viewHolder, XMessage m) {
        if (mDelegate == null || !mDelegate.onSetViewTag(viewHolder, m)) {
            viewHolder.mImageViewAvatar.setTag(m);
            viewHolder.mContentView.setTag(m);
            viewHolder.mButton.setTag(m);
            viewHolder.mViewWarning.setTag(m);
            viewHolder.mCheckBox.setTag(m);
        }
    }

    /**
     * Avatar of the sender (this user for sent messages), the warning mark for a sent photo or
     * file whose upload is not running and has not succeeded, and the checked state.
     */
    protected void onUpdateCommonView(CommonViewHolder viewHolder, XMessage m) {
        // A sent message shows this user's avatar, not the stored user id.
        String userId = m.isFromSelf() ? IMKernel.getLocalUser() : m.getUserId();
        // The default first: a recycled row would keep the last avatar while the vCard loads.
        viewHolder.mImageViewAvatar.setImageResource(
                FindIDUtils.getDrawableResIDByName(viewHolder.mImageViewAvatar.getContext(), "default_avatar_friend"));
        VCardProvider.getInstance().setAvatar(viewHolder.mImageViewAvatar, userId);
        // 3 = photo message, 5 = file message
        boolean bFile = m.getType() == 3 || m.getType() == 5;
        // For example, a sent photo that is neither uploading nor uploaded shows the mark. A
        // received file never does.
        boolean bFailed = m.isFromSelf() && bFile && !m.isFileUploading() && !m.isUploadSuccess();
        viewHolder.mViewWarning.setVisibility(bFailed ? View.VISIBLE : View.GONE);
        // The state is set from the map each time, or a recycled check box would keep the last
        // message's state.
        viewHolder.mCheckBox.setChecked(mMapIdToCheckMessage.containsKey(m.getId()));
    }

    /**
     * Shows the content of m in a row made by onSetViewHolder.
     */
    protected abstract void onUpdateView(CommonViewHolder viewHolder, XMessage m);

    @Override
    public void onClick(View v) {
        if (mOnViewClickListener != null) {
            // The listener runs before the check box updates the map, so during a check box click
            // it still sees the old set.
            mOnViewClickListener.onViewClicked((XMessage) v.getTag(), v.getId());
        }
        // A click has already toggled the check box, so isChecked is the new state.
        if (v.getId() == FindIDUtils.getIdResIDByName(v.getContext(), "cb")) {
            CheckBox cb = (CheckBox) v;
            XMessage xm = (XMessage) cb.getTag();
            if (cb.isChecked()) {
                // The map is keyed by id, so a message checked twice stays one entry.
                mMapIdToCheckMessage.put(xm.getId(), xm);
            } else {
                mMapIdToCheckMessage.remove(xm.getId());
            }
            onCheckChanged(xm);
        }
    }

    /**
     * Called after the checked state of xm changed in mMapIdToCheckMessage.
     */
    protected void onCheckChanged(XMessage xm) {
    }

    public static class CommonViewHolder {
        public ImageView mImageViewAvatar;
        public ViewGroup mContentView;
        public View mButton;
        public View mViewWarning;
        public CheckBox mCheckBox;
    }
}
