// Stand-in for AMap's AMapNaviCross: a junction enlargement; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapNaviCross {
}
