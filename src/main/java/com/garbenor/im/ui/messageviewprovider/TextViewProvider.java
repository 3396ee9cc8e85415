/*
 * Shows type 1 messages as rows whose content container holds one TextView. The base getView
 * builds the TextViewHolder, calls onSetViewHolder once for a fresh row so the text view is
 * inflated and added a single time, and then calls onUpdateView on each bind to replace the text
 * with the message content.
 */
package com.garbenor.im.ui.messageviewprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.utils.FindIDUtils;

/**
 * Text messages, sent and received: the text in the bubble.
 */
public class TextViewProvider extends CommonViewProvider {

    public TextViewProvider(IMMessageViewProvider.OnViewClickListener l) {
        super(l);
    }

    @Override
    public boolean acceptHandle(XMessage message) {
        // 1 = text message
        return message.getType() == 1;
    }

    @Override
    protected CommonViewHolder onCreateViewHolder() {
        // onSetViewHolder and onUpdateView cast the holder to TextViewHolder, so this override is
        // required.
        return new TextViewHolder();
    }

    @Override
    protected void onSetViewHolder(View view, CommonViewHolder viewHolder, XMessage xm) {
        // Runs first so mContentView is found before it serves as the parent and container below.
        super.onSetViewHolder(view, viewHolder, xm);
        TextViewHolder tViewHolder = (TextViewHolder) viewHolder;
        tViewHolder.mTextView = (TextView) LayoutInflater.from(view.getContext())
                .inflate(FindIDUtils.getLayoutResIDByName(view.getContext(), "message_content_text"), tViewHolder.mContentView, false);
        tViewHolder.mContentView.addView(tViewHolder.mTextView);
    }

    @Override
    protected void onUpdateView(CommonViewHolder viewHolder, XMessage m) {
        ((TextViewHolder) viewHolder).mTextView.setText(m.getContent());
    }

    protected static class TextViewHolder extends CommonViewHolder {
        public TextView mTextView;
    }
}
