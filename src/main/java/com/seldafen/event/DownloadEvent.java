/*
 * Carries one file path string, set by the constructor, in a public field.
 */
package com.seldafen.event;

public class DownloadEvent {
    public String mFilePath;

    public DownloadEvent(String filePath) {
        mFilePath = filePath;
    }
}
