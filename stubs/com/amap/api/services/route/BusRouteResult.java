// Stand-in for AMap's BusRouteResult: the bus route answer, which the stand-in's RouteSearch never gives.
package com.amap.api.services.route;

public class BusRouteResult {
}
