// Stand-in for AMap's com.autonavi.tbt.TrafficFacilityInfo: a traffic facility ahead (older form); the stand-in never reports one.
package com.autonavi.tbt;

public class TrafficFacilityInfo {
}
