// Stand-in for the old Baidu map SDK's MKPoiInfo: one place found by MKSearch.
package com.baidu.mapapi;

public class MKPoiInfo {
    public String name;
    public String address;
    public String phoneNum;
    public GeoPoint pt;
}
