/*
 * setImageUrl records the address and shows CachedBitmapLoader's cached bitmap when there is one.
 * Otherwise it shows the fallback resource and downloads on a shared background thread. The result
 * is posted to the main thread through a Handler on the main looper, since views may only be
 * changed there.
 */
package com.cn7782.iqingren.view.smartimageview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.CachedBitmapLoader;

/**
 * 显示网络图片的 ImageView：先显示默认图，图片在后台下载完成后换上；下载失败时保留默认图。
 */
public class SmartImageView extends ImageView {
    /**
     * Static, so every SmartImageView shares four download threads, and further requests wait in
     * the queue.
     */
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(4);
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    /**
     * Holds the latest address asked for, which the posted result is compared against.
     */
    private String url;

    public SmartImageView(Context context) {
        super(context);
    }

    public SmartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setImageUrl(final String imageUrl, int fallbackResource) {
        url = imageUrl;
        final CachedBitmapLoader loader = new CachedBitmapLoader(imageUrl);
        Bitmap cached = loader.getBitmap(getContext());
        // A cache hit returns at once, with no background work and no fallback image.
        if (cached != null) {
            setImageBitmap(cached);
            return;
        }
        setImageResource(fallbackResource);
        EXECUTOR.execute(new Runnable() {
            public void run() {
                final Bitmap bitmap = loader.download();
                HANDLER.post(new Runnable() {
                    public void run() {
                        // 期间换了地址的视图不再使用旧图
                        if (bitmap != null && imageUrl.equals(url)) {
                            setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }
}
