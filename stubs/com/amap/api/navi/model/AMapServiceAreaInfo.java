// Stand-in for AMap's AMapServiceAreaInfo: a service area ahead; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapServiceAreaInfo {
}
