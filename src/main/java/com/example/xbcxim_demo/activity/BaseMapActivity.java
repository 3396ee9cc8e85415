/*
 * Base screen for map views: onCreate pulls the AMap out of the map fragment in the
 * activity_basemap layout and hands it to the subclass hook onSetAMap. Subclasses receive location
 * results through the DemoLocationManager listener interface they must implement.
 * requestGetLocation and cancelCurrentLocationListener forward to that manager, and onDestroy
 * cancels the listener. The Location overloads animate the camera to a point.
 */
package com.example.xbcxim_demo.activity;

import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdate;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.SupportMapFragment;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.example.xbcxim_demo.app.DemoLocationManager;
import com.health.im.R;
import com.garbenor.core.BaseActivity;
import com.garbenor.im.ui.XBaseActivity;

public abstract class BaseMapActivity extends XBaseActivity implements DemoLocationManager.OnGetLocationListener{
	private AMap aMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initAMap();
		// initAMap has to run first so the hook receives the fragment's map instead of null.
		onSetAMap(aMap);
	}
	
	public void requestGetLocation(){
		// 30*1000 is 30000, passed straight to the manager as its second argument.
		DemoLocationManager.requestGetLocation(this,30*1000,false);
	}
	
	public void cancelCurrentLocationListener(){
		DemoLocationManager.cancelCurrentLocationListener();
	}
	
	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mActivityLayoutId = R.layout.activity_basemap;
	}
	
	
	protected void initAMap() {
		aMap = ((SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(R.id.map)).getMap();
	}
	
	protected abstract void onSetAMap(AMap aMap);
	
	
	protected void Location(double Latitude,double Longitude){
		// CameraPosition takes target, zoom, tilt and bearing in that order, so this is zoom 12,
		// tilt 0 and bearing 30.
		CameraUpdate cameraUpdate = CameraUpdateFactory
				.newCameraPosition(new CameraPosition(
						new LatLng(Latitude,Longitude),
						12, 0, 30));
		aMap.animateCamera(cameraUpdate);
	}
	
	protected void Location(AMapLocation aMapLocation){
		Location(aMapLocation.getLatitude(),aMapLocation.getLongitude());
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelCurrentLocationListener();
	}

}
