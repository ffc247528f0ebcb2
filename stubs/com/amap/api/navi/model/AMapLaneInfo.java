// Stand-in for AMap's AMapLaneInfo: the lanes at the next junction; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapLaneInfo {
}
