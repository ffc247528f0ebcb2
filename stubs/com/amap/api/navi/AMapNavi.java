// Stand-in for AMap's AMapNavi: one navigation engine per process; it plans a drive from Android's last known fix to the given end and tells its listeners on the main looper.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;

public class AMapNavi {
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
    private static AMapNavi instance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<AMapNaviListener> listeners = new ArrayList<>();
    final List<AMapNaviView> views = new ArrayList<>();

    private AMapNavi(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) {
            instance = new AMapNavi(context);
        }
        return instance;
    }

    /** Adds the listener and tells it, later on the main looper, that the engine is ready. */
    public void addAMapNaviListener(final AMapNaviListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
        handler.post(() -> {
            if (listeners.contains(listener)) {
                listener.onInitNaviSuccess();
            }
        });
    }

    public void removeAMapNaviListener(AMapNaviListener listener) {
        listeners.remove(listener);
    }

    /** Does nothing: the stand-in speaks no guidance. */
    public void setUseInnerVoice(boolean useInnerVoice) {
    }

    /** The strategy code of the chosen preferences, one bit each. */
    public int strategyConvert(boolean avoidCongestion, boolean avoidSpeed, boolean avoidCost,
                               boolean prioritiseHighSpeed, boolean multipleRoute) {
        return (avoidCongestion ? 1 : 0) | (avoidSpeed ? 2 : 0) | (avoidCost ? 4 : 0)
                | (prioritiseHighSpeed ? 8 : 0) | (multipleRoute ? 16 : 0);
    }

    /**
     * Plans from the device's last known fix to the end in to. Listeners get onCalculateRouteSuccess,
     * or onCalculateRouteFailure when the device has no fix to start from.
     */
    public boolean calculateDriveRoute(List<NaviLatLng> to, List<NaviLatLng> wayPoints, int strategy) {
        final boolean planned = lastFix() != null;
        handler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                if (planned) {
                    listener.onCalculateRouteSuccess(new AMapCalcRouteResult(0));
                } else {
                    listener.onCalculateRouteFailure(new AMapCalcRouteResult(2));
                }
            }
        });
        return planned;
    }

    /** Starts guidance on the planned route: listeners get onStartNavi and the navigation views show it. */
    public boolean startNavi(int naviType) {
        handler.post(() -> {
            for (AMapNaviListener listener : new ArrayList<>(listeners)) {
                listener.onStartNavi(naviType);
            }
            for (AMapNaviView view : views) {
                view.showNavigating();
            }
        });
        return true;
    }

    /** Drops the answers not yet delivered: no guidance runs in the stand-in. */
    public void stopNavi() {
        handler.removeCallbacksAndMessages(null);
    }

    /** Ends this engine; the next getInstance makes a new one. */
    public void destroy() {
        stopNavi();
        listeners.clear();
        synchronized (AMapNavi.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    private Location lastFix() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : PROVIDERS) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    return fix;
                }
            }
        } catch (SecurityException e) {
            // Without the location permission there is no fix.
        }
        return null;
    }
}
