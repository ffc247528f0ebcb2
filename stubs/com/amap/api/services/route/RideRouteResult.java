// Stand-in for AMap's RideRouteResult: the ride route answer, which the stand-in's RouteSearch never gives.
package com.amap.api.services.route;

public class RideRouteResult {
}
