// Stand-in for AMap's AMapNaviInfo: the guidance summary; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapNaviInfo {
}
