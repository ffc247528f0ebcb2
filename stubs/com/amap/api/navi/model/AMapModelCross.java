// Stand-in for AMap's AMapModelCross: a 3D junction view; the stand-in never reports one.
package com.amap.api.navi.model;

public class AMapModelCross {
}
