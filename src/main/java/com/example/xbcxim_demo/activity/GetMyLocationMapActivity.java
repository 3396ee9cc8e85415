/*
 * Requests the device location when created and centers the marker on the first successful fix
 * only, while keeping the latest fix. The title button returns that fix as longitude, latitude and
 * a description with RESULT_OK. If no fix has arrived yet, it shows an error and stays open.
 */
package com.example.xbcxim_demo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.Marker;
import com.example.xbcxim_demo.app.DemoLocationManager;
import com.health.im.R;
import com.garbenor.core.BaseActivity;

/**
 *	
 *	example of activity to show the location of the device
 *
 */
public class GetMyLocationMapActivity extends MarkerMapActivity{
	
	/**
	 * Stays true until the first successful fix. Later fixes only replace ownLocation and do not
	 * move the marker.
	 */
	protected boolean		CameraUpdateOnce = true;
	private AMapLocation 	ownLocation;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		addTextButtonInTitleRight(R.string.send);
		
		requestGetLocation();
	}
	 
	protected AMapLocation getCurrentLocation(){
		return ownLocation;
	}
	
	@Override
	public void onGetLocationFinished(AMapLocation location,boolean bSuccess) {
		if(bSuccess){
			if(CameraUpdateOnce){
				setMarkerLocation(location);
				CameraUpdateOnce = false;
			}
			ownLocation = location;
		}
	}

	@Override
	protected void updateMarker(Marker marker, AMapLocation location) {
		// An anchor of (0.5, 1) puts the bottom center of the icon on the coordinates.
		marker.setAnchor(0.5f, 1.f);
		marker.setDraggable(false);
		marker.setIcon(BitmapDescriptorFactory.defaultMarker(0.0f));
	}

	@Override
	protected void onInitAttribute(BaseActivity.BaseAttribute ba) {
		super.onInitAttribute(ba);
		ba.mAddBackButton = true;
		ba.mTitleTextStringId = R.string.locationinfo;
	}
	
	@Override
	protected void onTitleRightButtonClicked(View v) {
		super.onTitleRightButtonClicked(v);
		// Failed location results never set ownLocation, so sending is refused until one succeeds.
		if(getCurrentLocation() != null){
			Intent data = new Intent();
			data.putExtra("lng", getCurrentLocation().getLongitude());
			data.putExtra("lat", getCurrentLocation().getLatitude());
			data.putExtra("location", DemoLocationManager.getLocationDesc(getCurrentLocation()));
			setResult(Activity.RESULT_OK, data);
			finish();
		}else{
			mToastManager.show(R.string.getlocationinfoerror);
		}
	}

	@Override
	public boolean onMarkerClick(Marker arg0) {
		return false;
	}
	
}
