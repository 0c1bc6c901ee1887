// Stand-in for the old Baidu map SDK's MKTransitRouteResult (transit route result): the app only receives it in empty callbacks.
package com.baidu.mapapi;

public class MKTransitRouteResult {
}
