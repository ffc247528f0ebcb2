// Stand-in for AMap's MapView: a FrameLayout showing its AMap in Web Mercator; each marker is a labelled child view, lines are drawn beneath, the info window sits above its marker.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MapView extends FrameLayout {
    /** Pixels across the whole world at zoom 0. */
    static final double TILE = 256;
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private final AMap map = new AMap(this);
    private final Map<Marker, View> markerViews = new LinkedHashMap<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Marker infoWindowMarker;
    private View infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public AMap getMap() {
        return map;
    }

    /** Restores the camera that onSaveInstanceState kept. */
    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(camera[0], camera[1]), (float) camera[2]));
        }
    }

    /**
     * Empty here, unlike AMap's MapView, where onResume and onPause resume and pause the map's
     * rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        map.clear();
    }

    public void onSaveInstanceState(Bundle outState) {
        CameraPosition camera = map.getCameraPosition();
        outState.putDoubleArray(KEY_CAMERA, new double[]{camera.target.latitude, camera.target.longitude, camera.zoom});
    }

    void addMarker(final Marker marker) {
        // Each marker here is a TextView with its title as text and its icon above, so titles show
        // on the map itself, unlike AMap, where the title appears only in the info window.
        TextView label = new TextView(getContext());
        label.setText(marker.getTitle());
        label.setGravity(Gravity.CENTER);
        if (marker.getOptions().getIcon() != null) {
            label.setCompoundDrawablesWithIntrinsicBounds(0, marker.getOptions().getIcon().getResourceId(), 0, 0);
        }
        label.setOnClickListener(v -> map.onMarkerClick(marker));
        markerViews.put(marker, label);
        addView(label, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    boolean hasMarker(Marker marker) {
        return markerViews.containsKey(marker);
    }

    void removeMarker(Marker marker) {
        hideInfoWindow(marker);
        View label = markerViews.remove(marker);
        if (label != null) {
            removeView(label);
        }
    }

    void removeAllMarkers() {
        for (Marker marker : new ArrayList<>(markerViews.keySet())) {
            removeMarker(marker);
        }
    }

    void showInfoWindow(Marker marker, View window) {
        if (infoWindow != null) {
            removeView(infoWindow);
        }
        infoWindowMarker = marker;
        infoWindow = window;
        addView(window, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Removes the info window if it belongs to this marker. */
    void hideInfoWindow(Marker marker) {
        if (infoWindow != null && infoWindowMarker == marker) {
            removeView(infoWindow);
            infoWindow = null;
            infoWindowMarker = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        for (Map.Entry<Marker, View> entry : markerViews.entrySet()) {
            MarkerOptions options = entry.getKey().getOptions();
            View label = entry.getValue();
            PointF at = toScreen(options.getPosition());
            int x = Math.round(at.x - options.getAnchorU() * label.getMeasuredWidth());
            int y = Math.round(at.y - options.getAnchorV() * label.getMeasuredHeight());
            label.layout(x, y, x + label.getMeasuredWidth(), y + label.getMeasuredHeight());
        }
        if (infoWindow != null) {
            View label = markerViews.get(infoWindowMarker);
            int x = (label.getLeft() + label.getRight() - infoWindow.getMeasuredWidth()) / 2;
            int y = label.getTop() - infoWindow.getMeasuredHeight();
            infoWindow.layout(x, y, x + infoWindow.getMeasuredWidth(), y + infoWindow.getMeasuredHeight());
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        for (Polyline line : map.polylines) {
            List<LatLng> points = line.getPoints();
            Path path = new Path();
            for (int i = 0; i < points.size(); i++) {
                PointF at = toScreen(points.get(i));
                if (i == 0) {
                    path.moveTo(at.x, at.y);
                } else {
                    path.lineTo(at.x, at.y);
                }
            }
            linePaint.setColor(line.getColor());
            linePaint.setStrokeWidth(line.getWidth());
            canvas.drawPath(path, linePaint);
        }
        super.dispatchDraw(canvas);
    }

    /** Where a coordinate falls in this view for the map's camera. */
    PointF toScreen(LatLng point) {
        CameraPosition camera = map.getCameraPosition();
        double scale = TILE * Math.pow(2, camera.zoom);
        double x = (mercatorX(point.longitude) - mercatorX(camera.target.longitude)) * scale + getWidth() / 2.0;
        double y = (mercatorY(point.latitude) - mercatorY(camera.target.latitude)) * scale + getHeight() / 2.0;
        return new PointF((float) x, (float) y);
    }

    /** Web Mercator x of a longitude, 0..1 west to east. */
    static double mercatorX(double longitude) {
        return (longitude + 180) / 360;
    }

    /** Web Mercator y of a latitude, 0..1 north to south. */
    static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }
}
