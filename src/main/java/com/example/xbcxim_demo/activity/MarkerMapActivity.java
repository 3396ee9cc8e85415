/*
 * Provides an abstract map-screen base. It takes the AMap from BaseMapActivity, hides its built-in
 * location, scale and zoom controls, and keeps a single marker for the latest location.
 * setMarkerLocation removes the previous marker, adds a new one at the location's coordinates and
 * passes it to the subclass's updateMarker to fill in.
 */
package com.example.xbcxim_demo.activity;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

public abstract class MarkerMapActivity extends BaseMapActivity implements
		AMap.OnMarkerClickListener {

	private AMap aMap;
	private Marker marker;

	@Override
	protected void onInitAttribute(BaseAttribute attribute) {
		super.onInitAttribute(attribute);
		attribute.mAddBackButton = true;
	}

	@Override
	protected void onSetAMap(AMap amap) {
		aMap = amap;
		aMap.setOnMarkerClickListener(this);
		aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示
		aMap.getUiSettings().setScaleControlsEnabled(false);// 控制比例尺控件是否显示
		aMap.getUiSettings().setZoomControlsEnabled(false);// 控制放大缩小按钮
		aMap.invalidate();
	}

	@Override
	public boolean onMarkerClick(Marker marker) {
		// Returning false keeps the map's default marker-click handling.
		return false;
	}

	/**
	 * Needs onSetAMap to have run first, because aMap is only assigned there.
	 */
	protected void setMarkerLocation(AMapLocation location) {
		Location(location);
		if (marker != null) {
			// 清除上一个Marker
			marker.remove();
		}
		marker = aMap.addMarker(new MarkerOptions());
		// If addMarker returns null, the new marker gets no position and updateMarker is not
		// called.
		if (marker != null) {
			marker.setPosition(new LatLng(location.getLatitude(), location
					.getLongitude()));
			// 更新marker里的数据
			updateMarker(marker, location);
		}
	}

	protected abstract void updateMarker(Marker marker, AMapLocation amapLocation);

}
