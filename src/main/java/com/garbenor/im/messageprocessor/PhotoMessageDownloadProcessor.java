package com.garbenor.im.messageprocessor;

/**
 * Downloads of photo messages, kept apart from those of file messages.
 */
public class PhotoMessageDownloadProcessor extends FileMessageDownloadProcessor {

    /**
     * This class has its own instance and id map, so photo downloads are tracked apart from those
     * of FileMessageDownloadProcessor.getInstance().
     */
    private static PhotoMessageDownloadProcessor sInstance;

    public static synchronized PhotoMessageDownloadProcessor getInstance() {
        if (sInstance == null) {
            sInstance = new PhotoMessageDownloadProcessor();
        }
        return sInstance;
    }

    private PhotoMessageDownloadProcessor() {
    }
}
