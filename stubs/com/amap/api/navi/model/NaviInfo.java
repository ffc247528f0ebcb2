// Stand-in for AMap's NaviInfo: the guidance at the current position; the stand-in never reports one.
package com.amap.api.navi.model;

public class NaviInfo {
}
