// Stand-in for AMap's AimLessModeStat: the figures of cruising without a route; the stand-in never reports one.
package com.amap.api.navi.model;

public class AimLessModeStat {
}
