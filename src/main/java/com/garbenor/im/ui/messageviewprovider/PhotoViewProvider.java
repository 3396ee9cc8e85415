package com.garbenor.im.ui.messageviewprovider;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.garbenor.core.XApplication;
import com.garbenor.im.XMessage;
import com.garbenor.im.ui.IMMessageViewProvider;
import com.garbenor.utils.FindIDUtils;

import java.io.File;

/**
 * Photo messages, sent and received. A sent photo shows from the file it was sent from while that
 * file exists; otherwise the photo loads from its URL, the content of the message.
 */
public class PhotoViewProvider extends CommonViewProvider {

    public PhotoViewProvider(IMMessageViewProvider.OnViewClickListener l) {
        super(l);
    }

    /**
     * Only photo messages are accepted.
     */
    @Override
    public boolean acceptHandle(XMessage message) {
        // 3 = photo message
        return message.getType() == 3;
    }

    @Override
    protected CommonViewHolder onCreateViewHolder() {
        return new PhotoViewHolder();
    }

    @Override
    protected void onSetViewHolder(View view, CommonViewHolder viewHolder, XMessage xm) {
        super.onSetViewHolder(view, viewHolder, xm);
        PhotoViewHolder pViewHolder = (PhotoViewHolder) viewHolder;
        // The photo view is inflated against the container for its layout params, then added once;
        // recycled rows reuse it.
        pViewHolder.mImageViewPhoto = (ImageView) LayoutInflater.from(view.getContext())
                .inflate(FindIDUtils.getLayoutResIDByName(view.getContext(), "message_content_photo"), pViewHolder.mContentView, false);
        pViewHolder.mContentView.addView(pViewHolder.mImageViewPhoto);
    }

    @Override
    protected void onUpdateView(CommonViewHolder viewHolder, XMessage m) {
        String path = getLocalPath(m);
        String url = path != null ? "file://" + path : m.getContent();
        // chat_img is the placeholder.
        XApplication.setBitmapEx(((PhotoViewHolder) viewHolder).mImageViewPhoto, url,
                FindIDUtils.getDrawableResIDByName(viewHolder.mContentView.getContext(), "chat_img"));
    }

    /**
     * The file a sent photo was sent from, or null when it is gone or the photo was received.
     */
    public static String getLocalPath(XMessage m) {
        // The ext object is read as a String path, and only for sent messages.
        if (m.isFromSelf() && m.getExtObj() != null) {
            String path = (String) m.getExtObj();
            // The file is checked on every bind, so a photo deleted after sending falls back to
            // its URL.
            if (new File(path).exists()) {
                return path;
            }
        }
        return null;
    }

    protected static class PhotoViewHolder extends CommonViewHolder {
        public ImageView mImageViewPhoto;
    }
}
