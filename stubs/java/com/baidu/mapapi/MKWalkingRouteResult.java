// Stand-in for the old Baidu map SDK's MKWalkingRouteResult (walking route result): the app only receives it in empty callbacks.
package com.baidu.mapapi;

public class MKWalkingRouteResult {
}
