// Stand-in for the old Baidu map SDK's BMapManager: nothing to load or check, so every call succeeds.
package com.baidu.mapapi;

import android.content.Context;

public class BMapManager {
    public BMapManager(Context context) {
    }

    public boolean init(String key, MKGeneralListener listener) {
        return true;
    }

    public boolean start() {
        return true;
    }

    public void destroy() {
    }
}
