// Stand-in for AMap's MyLocationStyle: the colours of the my-location accuracy circle.
package com.amap.api.maps.model;

public class MyLocationStyle {
    private int strokeColor = 0xff0000ff;
    private int radiusFillColor = 0x220000ff;

    public MyLocationStyle strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        radiusFillColor = color;
        return this;
    }

    public int getStrokeColor() {
        return strokeColor;
    }

    public int getRadiusFillColor() {
        return radiusFillColor;
    }
}
