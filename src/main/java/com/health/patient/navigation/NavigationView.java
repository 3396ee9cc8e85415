/*
 * Screen callbacks for progress and for receiving the device location together with the hospital's
 * coordinates.
 */
package com.health.patient.navigation;

import com.baidu.location.BDLocation;

public interface NavigationView {
    void showProgress();

    void hideProgress();

    void onGetLocalPositionSuccess(BDLocation location, String hostLatitude, String hostLongitude);
}
