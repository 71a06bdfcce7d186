/*
 * Stand-in for the Baidu location SDK's result (com.baidu.location.BDLocation, not served by any registry).
 * Latitude and longitude are Double.MIN_VALUE when there is no fix, as in the SDK.
 */
package com.baidu.location;

public class BDLocation {

    /** The SDK's result types this stand-in reports. */
    static final int TYPE_GPS = 61;
    static final int TYPE_NONE = 62;
    static final int TYPE_NETWORK = 161;
    static final int TYPE_NO_PERMISSION = 167;

    private final double latitude;
    private final double longitude;
    private final int locType;

    BDLocation(double latitude, double longitude, int locType) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.locType = locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getLocType() {
        return locType;
    }
}
