/*
 * Stand-in for the Baidu location SDK's options (com.baidu.location.LocationClientOption, not served by any
 * registry).
 */
package com.baidu.location;

public class LocationClientOption {

    /** Below 1000 ms a start locates once; from 1000 ms on it locates again every scanSpan ms until stopped. */
    int scanSpan;

    /** The coordinate system asked for; this stand-in reports Android's (WGS84) coordinates as they are. */
    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
