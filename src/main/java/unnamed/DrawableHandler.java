/*
 * Carries one background image result back to the thread whose looper it was created on. It passes
 * message.obj, the drawable, to the callback along with the URL fixed at construction.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

final class DrawableHandler extends Handler {
    final ImageLoader loader;
    private final DrawableCallback callback;
    private final String url;

    DrawableHandler(ImageLoader imageLoader, DrawableCallback drawableCallback, String url) {
        this.loader = imageLoader;
        this.callback = drawableCallback;
        this.url = url;
    }

    @Override // android.os.Handler
    public final void handleMessage(Message message) {
        this.callback.onDrawableLoaded((Drawable) message.obj, this.url);
    }
}
