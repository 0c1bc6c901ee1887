// Stand-in for the old Baidu map SDK's MKBusLineResult (bus line result): the app only receives it in empty callbacks.
package com.baidu.mapapi;

public class MKBusLineResult {
}
