// Stand-in for AMap's WalkRouteResult: the walk route answer, which the stand-in's RouteSearch never gives.
package com.amap.api.services.route;

public class WalkRouteResult {
}
