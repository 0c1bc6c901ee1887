// Stand-in for the text-to-speech SDK's player: speaks nothing and keeps no data, so clearing it does nothing.
package unnamed;

import android.content.Context;

public final class TtsPlayer {
    public TtsPlayer(Context context) {
    }

    public void clear() {
    }
}
