/*
 * Runs each download on its own daemon thread, keyed by message id in a concurrent map that
 * isDownloading and getPercentage read from other threads. requestDownload starts the thread and
 * stopDownload sets the cancel flag that the copy loop checks once per buffer. The thread removes
 * its map entry when it ends, then marks and saves the message unless the download was stopped.
 */
package com.garbenor.im.messageprocessor;

import com.garbenor.im.XMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Downloads the file of a received file message from its URL (the content) to its file path. When
 * the download ends, well or not, the message is marked downloaded and saved; a stopped download
 * leaves no file and no mark. bWait: the call returns only once the download has ended.
 */
public class FileMessageDownloadProcessor {

    private static FileMessageDownloadProcessor sInstance;

    public static synchronized FileMessageDownloadProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new FileMessageDownloadProcessor();
        }
        return sInstance;
    }

    private final Map<String, Download> mMapIdToDownload = new ConcurrentHashMap<String, Download>();

    protected FileMessageDownloadProcessor() {
    }

    /**
     * Does nothing while the message is downloading.
     */
    public void requestDownload(final XMessage m, boolean bWait) {
        Download download = mMapIdToDownload.get(m.getId());
        if (download == null) {
            final Download newDownload = new Download();
            newDownload.mThread = new Thread(getClass().getSimpleName()) {
                @Override
                public void run() {
                    download(m, newDownload);
                }
            };
            // A daemon thread does not keep the process alive while a download is pending.
            newDownload.mThread.setDaemon(true);
            // The entry is put before the thread starts, so isDownloading is already true when
            // this call returns and a second request for the same id reuses it.
            mMapIdToDownload.put(m.getId(), newDownload);
            newDownload.mThread.start();
            download = newDownload;
        }
        if (bWait) {
            waitFor(download);
        }
    }

    public void stopDownload(XMessage m, boolean bWait) {
        Download download = mMapIdToDownload.get(m.getId());
        if (download != null) {
            // This only sets the flag; the loop in download sees it after its next read returns,
            // so a stop can wait on a slow network until then.
            download.mCancel.set(true);
            if (bWait) {
                waitFor(download);
            }
        }
    }

    private static void waitFor(Download download) {
        try {
            download.mThread.join();
        } catch (InterruptedException e) {
            // Restores the interrupt status that join cleared, so the caller can still see it was
            // interrupted.
            Thread.currentThread().interrupt();
        }
    }

    public boolean isDownloading(XMessage m) {
        return mMapIdToDownload.containsKey(m.getId());
    }

    public int getPercentage(XMessage m) {
        Download download = mMapIdToDownload.get(m.getId());
        return download == null ? 0 : download.mPercentage;
    }

    private void download(XMessage m, Download download) {
        // For a received message this is the cache file named by the message id, whose folder
        // mkdirs creates below.
        File file = new File(m.getFilePath());
        boolean bCancelled = false;
        try {
            file.getParentFile().mkdirs();
            HttpURLConnection conn = (HttpURLConnection) new URL(m.getContent()).openConnection();
            try {
                // getContentLength gives -1 when the server sends no length; then the total > 0
                // check leaves the percentage at 0. Example: 4096 of 16384 bytes read gives 4096 *
                // 100 / 16384 = 25, computed in long so large files do not overflow.
                long total = conn.getContentLength();
                InputStream is = conn.getInputStream();
                OutputStream os = new FileOutputStream(file);
                try {
                    byte[] buf = new byte[8192];
                    long read = 0;
                    int n;
                    while ((n = is.read(buf)) != -1) {
                        if (download.mCancel.get()) {
                            throw new InterruptedIOException("download stopped");
                        }
                        os.write(buf, 0, n);
                        read += n;
                        if (total > 0) {
                            download.mPercentage = (int) (read * 100 / total);
                        }
                    }
                } finally {
                    os.close();
                    is.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure, a stop included, deletes the partial file; only the cancel flag tells a
            // stop from an error.
            file.delete();
            bCancelled = download.mCancel.get();
        }
        mMapIdToDownload.remove(m.getId());
        // An error still counts as ended: the message is marked downloaded with no file, which
        // isDownloaded together with isFileExists reports as a failed download.
        if (!bCancelled) {
            m.setDownloaded(true);
            m.updateDB();
        }
    }

    /**
     * State of one running download, shared between its thread and the callers that stop, wait for
     * or poll it.
     */
    private static class Download {
        final AtomicBoolean mCancel = new AtomicBoolean();
        Thread mThread;
        int mPercentage;
    }
}
