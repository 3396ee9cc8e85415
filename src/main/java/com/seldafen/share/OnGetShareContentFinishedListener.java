/*
 * Share-content callbacks; in ShareInteractorImpl, the url parameter receives the raw result JSON.
 */
package com.seldafen.share;

public interface OnGetShareContentFinishedListener {
    void onSuccess(String url);

    void onFailure(String error);
}
