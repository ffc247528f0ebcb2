// Stand-in for AMap's AMapNaviRouteNotifyData: a notice about the planned route; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
}
