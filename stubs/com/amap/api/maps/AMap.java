// Stand-in for AMap's AMap: the state of one MapView (markers, lines, camera, my-location settings, listeners).
package com.amap.api.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public static final int LOCATION_TYPE_LOCATE = 1;

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    private final MapView view;
    final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 10f);
    private final UiSettings uiSettings = new UiSettings();
    private MyLocationStyle myLocationStyle = new MyLocationStyle();
    private boolean myLocationEnabled;
    private int myLocationType = LOCATION_TYPE_LOCATE;
    private OnMarkerClickListener onMarkerClickListener;
    private InfoWindowAdapter infoWindowAdapter;

    private final Marker.Owner markerOwner = new Marker.Owner() {
        @Override
        public void showInfoWindow(Marker marker) {
            // When no adapter is set, the stub shows no window at all, unlike AMap, which then
            // opens a default info window with the marker's title and snippet.
            if (!marker.getOptions().isInfoWindowEnable() || infoWindowAdapter == null || !view.hasMarker(marker)) {
                return;
            }
            View window = infoWindowAdapter.getInfoWindow(marker);
            if (window == null) {
                window = infoWindowAdapter.getInfoContents(marker);
            }
            if (window != null) {
                view.showInfoWindow(marker, window);
            }
        }

        @Override
        public void hideInfoWindow(Marker marker) {
            view.hideInfoWindow(marker);
        }

        @Override
        public void remove(Marker marker) {
            view.removeMarker(marker);
        }
    };

    AMap(MapView view) {
        this.view = view;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markerOwner);
        view.addMarker(marker);
        return marker;
    }

    public Polyline addPolyline(PolylineOptions options) {
        final Polyline[] line = new Polyline[1];
        line[0] = new Polyline(options, () -> {
            polylines.remove(line[0]);
            view.invalidate();
        });
        polylines.add(line[0]);
        view.invalidate();
        return line[0];
    }

    /** Removes every marker, line and info window. */
    public void clear() {
        view.removeAllMarkers();
        polylines.clear();
        view.invalidate();
    }

    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, view.getWidth(), view.getHeight());
        view.requestLayout();
        view.invalidate();
    }

    public CameraPosition getCameraPosition() {
        return camera;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public boolean isMyLocationEnabled() {
        return myLocationEnabled;
    }

    /** With LOCATION_TYPE_LOCATE, enabling locates once and centres the camera on the device's last known fix. */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        if (!enabled || myLocationType != LOCATION_TYPE_LOCATE) {
            return;
        }
        // The stub only moves the camera once, to the last known fix, and draws no my-location dot
        // or accuracy circle, unlike AMap, which shows them and keeps them updated.
        LocationManager manager = (LocationManager) view.getContext().getSystemService(Context.LOCATION_SERVICE);
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER}) {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) {
                    moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(fix.getLatitude(), fix.getLongitude()), camera.zoom));
                    return;
                }
            }
        } catch (SecurityException e) {
            // Without the location permission the camera stays where it is.
        }
    }

    public int getMyLocationType() {
        return myLocationType;
    }

    public void setMyLocationType(int type) {
        myLocationType = type;
    }

    public MyLocationStyle getMyLocationStyle() {
        return myLocationStyle;
    }

    public void setMyLocationStyle(MyLocationStyle style) {
        myLocationStyle = style;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        onMarkerClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** A tap on a marker's view: the listener may take it, else the marker's info window opens. */
    void onMarkerClick(Marker marker) {
        if (onMarkerClickListener == null || !onMarkerClickListener.onMarkerClick(marker)) {
            marker.showInfoWindow();
        }
    }
}
