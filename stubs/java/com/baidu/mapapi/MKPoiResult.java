// Stand-in for the old Baidu map SDK's MKPoiResult: the places MKSearch found, with one sub-result per keyword of a multi-keyword search.
package com.baidu.mapapi;

import java.util.ArrayList;

public class MKPoiResult {
    ArrayList<MKPoiInfo> pois = new ArrayList<MKPoiInfo>();
    ArrayList<MKPoiResult> multiResults;

    /** One result per keyword, in keyword order (null for a sub-result). */
    public ArrayList<MKPoiResult> getMultiPoiResult() {
        return multiResults;
    }

    /** The places of this result; empty, never null, when there are none. */
    public ArrayList<MKPoiInfo> getAllPoi() {
        return pois;
    }

    public int getNumPois() {
        return pois.size();
    }

    public MKPoiInfo getPoi(int index) {
        return pois.get(index);
    }
}
