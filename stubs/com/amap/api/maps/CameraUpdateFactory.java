// Stand-in for AMap's CameraUpdateFactory: camera moves to a zoom, a point, or a box fitted into the map.
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public class CameraUpdateFactory {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 20f;

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(current.target, clamp(zoom));
            }
        };
    }

    public static CameraUpdate newLatLngZoom(final LatLng target, final float zoom) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                return new CameraPosition(target, clamp(zoom));
            }
        };
    }

    /** Centres the box and takes the largest zoom at which it fits inside the map less padding on each side. */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate() {
            @Override
            CameraPosition apply(CameraPosition current, int width, int height) {
                LatLng sw = bounds.southwest;
                LatLng ne = bounds.northeast;
                double spanX = MapView.mercatorX(ne.longitude) - MapView.mercatorX(sw.longitude);
                double spanY = MapView.mercatorY(sw.latitude) - MapView.mercatorY(ne.latitude);
                double fitX = Math.max(width - 2 * padding, 1) / (MapView.TILE * spanX);
                double fitY = Math.max(height - 2 * padding, 1) / (MapView.TILE * spanY);
                float zoom = (float) (Math.log(Math.min(fitX, fitY)) / Math.log(2));
                LatLng centre = new LatLng((sw.latitude + ne.latitude) / 2, (sw.longitude + ne.longitude) / 2);
                return new CameraPosition(centre, clamp(zoom));
            }
        };
    }

    private static float clamp(float zoom) {
        return Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
    }
}
