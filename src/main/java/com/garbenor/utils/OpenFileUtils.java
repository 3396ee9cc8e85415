/*
 * Builds ACTION_VIEW intents for local files. Each public method passes the path and a fixed MIME
 * type to getViewIntent, which wraps the path in a file Uri. Starting the intent is left to the
 * caller.
 */
package com.garbenor.utils;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Intents that open a local file in an app that views its kind of file.
 */
public class OpenFileUtils {

    private static Intent getViewIntent(String path, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setDataAndType(Uri.fromFile(new File(path)), mimeType);
        return intent;
    }

    public static Intent getWordFileIntent(String path) {
        return getViewIntent(path, "application/msword");
    }

    public static Intent getAudioFileIntent(String path) {
        // The wildcard type lets any app that handles audio match, whatever the exact format.
        return getViewIntent(path, "audio/*");
    }

    public static Intent getPdfFileIntent(String path) {
        return getViewIntent(path, "application/pdf");
    }

    public static Intent getImageFileIntent(String path) {
        // The wildcard lets any image viewer match.
        return getViewIntent(path, "image/*");
    }

    public static Intent getPPTFileIntent(String path) {
        return getViewIntent(path, "application/vnd.ms-powerpoint");
    }

    public static Intent getTextFileIntent(String path) {
        return getViewIntent(path, "text/plain");
    }

    public static Intent getVideoFileIntent(String path) {
        return getViewIntent(path, "video/*");
    }

    public static Intent getExcelFileIntent(String path) {
        return getViewIntent(path, "application/vnd.ms-excel");
    }

    public static Intent getChmFileIntent(String path) {
        return getViewIntent(path, "application/x-chm");
    }

    public static Intent getApkFileIntent(String path) {
        // This MIME type is the one Android's package installer handles.
        return getViewIntent(path, "application/vnd.android.package-archive");
    }
}
