// Stand-in for AMap's AimLessModeCongestionInfo: congestion met while cruising without a route; the stand-in never reports one.
package com.amap.api.navi.model;

public class AimLessModeCongestionInfo {
}
