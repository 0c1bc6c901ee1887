// Stand-in for the old Baidu map SDK's MKGeneralListener: the callbacks BMapManager.init registers.
package com.baidu.mapapi;

public interface MKGeneralListener {
    void onGetNetworkState(int error);

    void onGetPermissionState(int error);
}
