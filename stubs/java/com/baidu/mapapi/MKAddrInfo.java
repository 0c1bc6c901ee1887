// Stand-in for the old Baidu map SDK's MKAddrInfo (reverse-geocoding result): the app only receives it in empty callbacks.
package com.baidu.mapapi;

public class MKAddrInfo {
}
