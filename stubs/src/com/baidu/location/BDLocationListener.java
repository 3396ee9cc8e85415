/*
 * Stand-in for the Baidu location SDK interface com.baidu.location.BDLocationListener: receives
 * the results LocationClient delivers on the main looper.
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
