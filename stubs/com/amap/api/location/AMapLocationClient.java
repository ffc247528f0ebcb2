// Stand-in for AMap's AMapLocationClient: takes Android's last known fix (GPS, network, passive), asks Geocoder for its address and reports once per startLocation on the main looper.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable report = this::report;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Locates once; the fix or its error reaches the listener later on the main looper. */
    public void startLocation() {
        handler.removeCallbacks(report);
        handler.post(report);
    }

    public void stopLocation() {
        handler.removeCallbacks(report);
    }

    /** Stops locating and lets go of the listener; the client is not used again. */
    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private void report() {
        if (listener != null) {
            listener.onLocationChanged(locate());
        }
    }

    private AMapLocation locate() {
        AMapLocation result = new AMapLocation();
        Location fix = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : PROVIDERS) {
                Location last = manager.getLastKnownLocation(provider);
                if (last != null && (option.isMockEnable() || !last.isFromMockProvider())) {
                    fix = last;
                    break;
                }
            }
        } catch (SecurityException e) {
            result.errorCode = 12;
            result.errorInfo = "缺少定位权限";
            return result;
        }
        if (fix == null) {
            result.errorCode = 13;
            result.errorInfo = "定位失败，没有可用的位置";
            return result;
        }
        result.latitude = fix.getLatitude();
        result.longitude = fix.getLongitude();
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address a = found.get(0);
                result.address = a.getMaxAddressLineIndex() >= 0 ? orEmpty(a.getAddressLine(0)) : "";
                result.province = orEmpty(a.getAdminArea());
                result.city = orEmpty(a.getLocality());
                result.district = orEmpty(a.getSubLocality());
                // Android's Address has no city or area code; a geocoder that knows them gives them as extras.
                Bundle extras = a.getExtras();
                if (extras != null) {
                    result.cityCode = orEmpty(extras.getString("citycode"));
                    result.adCode = orEmpty(extras.getString("adcode"));
                }
            }
        } catch (IOException e) {
            // No geocoder answers here: the fix keeps empty address parts.
        }
        return result;
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
