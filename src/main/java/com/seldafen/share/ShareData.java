package com.seldafen.share;

/**
 * Share content from the data of the shareApp answer, parsed with fastjson. The url key maps to
 * getURL/setURL through fastjson's case-insensitive property match.
 */
public class ShareData {
    /**
     * Each of the three fields stays null when the answer leaves its key out.
     */
    private String URL;
    private String title;
    private String description;

    public String getURL() {
        return URL;
    }

    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
