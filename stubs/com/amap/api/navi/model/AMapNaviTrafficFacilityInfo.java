// Stand-in for AMap's AMapNaviTrafficFacilityInfo: a traffic facility ahead; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapNaviTrafficFacilityInfo {
}
