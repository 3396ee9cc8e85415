/*
 * Tracks each upload by message id in a concurrent map and pushes an HTTP_PostFile event for it.
 * As a listener of that event code, registered in the constructor, it matches each ended event
 * back to its upload by identity. The progress runnable, passed with a main-looper handler, copies
 * its mPercentage into the upload. On success the URL becomes the content, the message is saved
 * and IM_SendMessage is pushed; on failure only the entry is dropped, so the content stays empty
 * and isUploadSuccess stays false.
 */
package com.garbenor.im.messageprocessor;

import android.os.Handler;
import android.os.Looper;

import com.garbenor.core.AndroidEventManager;
import com.garbenor.core.Event;
import com.garbenor.core.EventCode;
import com.garbenor.core.EventManager;
import com.garbenor.im.XMessage;
import com.garbenor.utils.HttpUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Uploads the file of a sent photo or file message through the app's HTTP_PostFile runner
 * (params: upload type, where 1 asks for a picture with its thumbnail; local path; progress
 * runnable; handler; cancel flag; returns the URL). Once uploaded, the URL becomes the content of
 * the message, which is saved and sent (IM_SendMessage).
 */
public class FileMessageUploadProcessor implements EventManager.OnEventListener {

    private static FileMessageUploadProcessor sInstance;

    public static synchronized FileMessageUploadProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new FileMessageUploadProcessor();
        }
        return sInstance;
    }

    private final Map<String, Upload> mMapIdToUpload = new ConcurrentHashMap<String, Upload>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private FileMessageUploadProcessor() {
        // Registered once, as the instance is a lazily made singleton; the end of every
        // HTTP_PostFile event, whoever pushed it, reaches eventRunEnd.
        AndroidEventManager.getInstance().addEventListener(EventCode.HTTP_PostFile, this, false);
    }

    /**
     * Does nothing while the message is uploading.
     */
    public void requestUpload(XMessage m) {
        if (mMapIdToUpload.containsKey(m.getId())) {
            return;
        }
        final Upload upload = new Upload(m);
        HttpUtils.ProgressRunnable pr = new HttpUtils.ProgressRunnable() {
            @Override
            public void run() {
                upload.mPercentage = mPercentage;
            }
        };
        // Put before the event is pushed, so a second request for the same message returns early.
        mMapIdToUpload.put(m.getId(), upload);
        // 3 = photo message
        upload.mEvent = AndroidEventManager.getInstance().pushEvent(EventCode.HTTP_PostFile,
                m.getType() == 3 ? 1 : m.getType(), (String) m.getExtObj(), pr, mHandler, upload.mCancel);
    }

    public void stopUpload(XMessage m) {
        // Removed at once, so eventRunEnd no longer finds this upload and even a late success
        // neither sets the content nor sends the message.
        Upload upload = mMapIdToUpload.remove(m.getId());
        if (upload != null) {
            upload.mCancel.set(true);
        }
    }

    public boolean isUploading(XMessage m) {
        return mMapIdToUpload.containsKey(m.getId());
    }

    public int getPercentage(XMessage m) {
        Upload upload = mMapIdToUpload.get(m.getId());
        return upload == null ? 0 : upload.mPercentage;
    }

    @Override
    public void eventRunEnd(Event event) {
        for (Upload upload : mMapIdToUpload.values()) {
            // Compared by identity with the event pushEvent returned; HTTP_PostFile events of
            // other callers match no upload and are ignored.
            if (upload.mEvent == event) {
                mMapIdToUpload.remove(upload.mMessage.getId());
                if (event.isSuccess()) {
                    upload.mMessage.setContent((String) event.getReturnParamAtIndex(0));
                    upload.mMessage.updateDB();
                    AndroidEventManager.getInstance().pushEvent(EventCode.IM_SendMessage, upload.mMessage);
                }
                // Each event belongs to at most one upload, so the search ends at the first match.
                break;
            }
        }
    }

    private static class Upload {
        final XMessage mMessage;
        final AtomicBoolean mCancel = new AtomicBoolean();
        Event mEvent;
        int mPercentage;

        Upload(XMessage m) {
            mMessage = m;
        }
    }
}
