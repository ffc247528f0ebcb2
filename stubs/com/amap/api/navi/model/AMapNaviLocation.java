// Stand-in for AMap's AMapNaviLocation: the position the engine matched to the road; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
