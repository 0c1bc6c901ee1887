// Stand-in for the push client (androidpn-style ServiceManager): connects to no push server, so no notice ever arrives.
package unnamed;

import android.content.Context;

public final class PushServiceManager {
    public PushServiceManager(Context context) {
    }

    public void setIcon(int iconId) {
    }

    public void start() {
    }

    public void stop() {
    }
}
