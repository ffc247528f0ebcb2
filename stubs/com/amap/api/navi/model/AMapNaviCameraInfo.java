// Stand-in for AMap's AMapNaviCameraInfo: a road camera ahead; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapNaviCameraInfo {
}
