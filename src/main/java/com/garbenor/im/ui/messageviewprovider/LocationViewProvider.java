/*
 * Renders type 6 messages as rows whose content area holds one address TextView. The base getView
 * calls onCreateViewHolder and then onSetViewHolder only for a newly inflated row, so the address
 * view is added exactly once per row. It then calls onUpdateView on every bind, recycled rows
 * included, which puts the message content into that view.
 */
package com.garbenor.im.ui.messageviewprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.utils.FindIDUtils;

/**
 * Location messages, sent and received: the address, the content of the message. The ext object
 * holds the place as "latitude,longitude".
 */
public class LocationViewProvider extends CommonViewProvider {

    public LocationViewProvider(IMMessageViewProvider.OnViewClickListener l) {
        super(l);
    }

    @Override
    public boolean acceptHandle(XMessage message) {
        // 6 = location message
        return message.getType() == 6;
    }

    @Override
    protected CommonViewHolder onCreateViewHolder() {
        // Returns the subclass holder because onSetViewHolder and onUpdateView cast to
        // LocationViewHolder; a plain CommonViewHolder would make those casts throw
        // ClassCastException.
        return new LocationViewHolder();
    }

    @Override
    protected void onSetViewHolder(View view, CommonViewHolder viewHolder, XMessage xm) {
        // The super call must come first, since it finds mContentView, which the inflate below
        // uses as its parent.
        super.onSetViewHolder(view, viewHolder, xm);
        LocationViewHolder lViewHolder = (LocationViewHolder) viewHolder;
        // Inflated with attachToRoot false so the container supplies the layout params, then added
        // by addView.
        lViewHolder.mTextViewAddress = (TextView) LayoutInflater.from(view.getContext())
                .inflate(FindIDUtils.getLayoutResIDByName(view.getContext(), "message_content_location"), lViewHolder.mContentView, false);
        lViewHolder.mContentView.addView(lViewHolder.mTextViewAddress);
    }

    @Override
    protected void onUpdateView(CommonViewHolder viewHolder, XMessage m) {
        ((LocationViewHolder) viewHolder).mTextViewAddress.setText(m.getContent());
    }

    protected static class LocationViewHolder extends CommonViewHolder {
        public TextView mTextViewAddress;
    }
}
