/*
 * Background job that fetches the drawable for one URL, stores it in the ImageLoader's
 * soft-reference cache and posts it to the handler, which delivers it on its own thread. A failed
 * download is cached and delivered as null.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.SoftReference;

final class DrawableLoadTask implements Runnable {
    private final Context context;
    final ImageLoader loader;
    private final Handler handler;
    private final String url;

    DrawableLoadTask(ImageLoader imageLoader, Context context, String url, Handler handler) {
        this.loader = imageLoader;
        this.context = context;
        this.url = url;
        this.handler = handler;
    }

    @Override // java.lang.Runnable
    public final void run() {
        Drawable downloadDrawable = ImageLoader.downloadDrawable(this.context, this.url);
        // A null result is cached too, but its reference yields null, so loadDrawable treats it as
        // a miss and loads again.
        this.loader.cache.put(this.url, new SoftReference<>(downloadDrawable));
        Message message = this.handler.obtainMessage(0, downloadDrawable);
        this.handler.sendMessage(message);
    }
}
