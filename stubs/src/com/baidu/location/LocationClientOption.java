/*
 * Stand-in for the Baidu location SDK class com.baidu.location.LocationClientOption. The options
 * only tune the real location service; the LocationClient stand-in reads none of them.
 */
package com.baidu.location;

public class LocationClientOption {

    public void setAddrType(String addrType) {
    }

    public void setTimeOut(int timeOut) {
    }

    public void setProdName(String prodName) {
    }

    public void setCoorType(String coorType) {
    }

    public void setPriority(int priority) {
    }
}
