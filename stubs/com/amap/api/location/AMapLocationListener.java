// Stand-in for AMap's AMapLocationListener: receives each located fix or its error.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
