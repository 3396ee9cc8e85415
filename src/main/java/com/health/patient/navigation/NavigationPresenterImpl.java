/*
 * Finds the hospital's coordinates and the device's own location, then hands both to the view.
 * getHospitalPosition shows progress and asks the interactor for the hospital data. On success,
 * the response's data object supplies the hospital latitude and longitude, which are kept in
 * fields, and a Baidu location request is started. When a location arrives, the listener hides
 * progress, passes the device location with the stored coordinates to the view, and stops the
 * client.
 */
package com.health.patient.navigation;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class NavigationPresenterImpl implements NavigationPresenter,
        OnGetHospitalPositionFinishedListener {

    private Context mContext;
    private NavigationInteractor mNavigationInteractor;
    private NavigationView mNavigationView;

    /**
     * Hospital coordinates from the last successful response, kept as strings and read later by
     * the location listener when a fix arrives.
     */
    private String mHostLatitude;
    private String mHostLongitude;

    public NavigationPresenterImpl(NavigationView view, Context context) {
        this.mContext = context;
        this.mNavigationView = view;
        mNavigationInteractor = new NavigationInteractorImpl(mContext);
    }

    @Override
    public void getHospitalPosition(String hospital_guid) {
        mNavigationView.showProgress();
        mNavigationInteractor.getHospitalPosition(hospital_guid, this);
    }


    @Override
    public void onGetHospitalPositionSuccess(final String result) {
        // Expects a "data" object holding "latitude" and "longitude"; a response without "data"
        // is handled as a failure.
        JSONObject jsonObject = JSONObject.parseObject(result);
        JSONObject data = jsonObject.getJSONObject("data");
        if (data == null) {
            // The whole response body is passed as the error message, and the failure path only
            // hides progress.
            onGetHospitalPositionFailure(result);
            return;
        }
        mHostLatitude = data.getString("latitude");
        mHostLongitude = data.getString("longitude");
        LocationClientOption clientOption = new LocationClientOption();
        clientOption.setAddrType("all");// 返回的定位结果包含地址信息
        clientOption.setTimeOut(15);
        clientOption.setProdName(mContext.getPackageName());
        // Requests coordinates in Baidu's bd09ll system, so the device location the view receives
        // is in that system.
        clientOption.setCoorType("bd09ll");
        clientOption.setPriority(2);// 设置网络优先
        // A new client is created for every successful hospital response; it is stopped in its own
        // listener after the first location.
        final LocationClient locationClient = new LocationClient(mContext, clientOption);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                mNavigationView.hideProgress();
                mNavigationView.onGetLocalPositionSuccess(location, mHostLatitude, mHostLongitude);
                // Stopping here makes each lookup one-shot, so later fixes do not reach the view
                // again.
                locationClient.stop();
            }
        });
        locationClient.requestLocation();
        locationClient.start();

    }

    @Override
    public void onGetHospitalPositionFailure(String errorMsg) {
        // Only hides progress: the error text is not shown, and the view gets no position call.
        mNavigationView.hideProgress();
    }
}
