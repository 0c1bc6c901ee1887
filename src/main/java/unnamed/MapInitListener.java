/*
 * Satisfies the MKGeneralListener interface with empty bodies, so any error code passed in is
 * discarded.
 */
package unnamed;

import com.baidu.mapapi.MKGeneralListener;

/**
 * 百度地图初始化回调: 网络状态与授权结果, 不做处理。
 */
public final class MapInitListener implements MKGeneralListener {
    @Override
    public void onGetNetworkState(int error) {
    }

    @Override
    public void onGetPermissionState(int error) {
    }
}
