/*
 * ImageView that keeps a reference to the bitmap it was given, so code holding the view can get it
 * back with getBitmap. setBitmap updates the field and the drawn image together.
 */
package com.cn7782.iqingren.view.waterfall_ver2;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 瀑布流中的一张缩略图；记住所显示的位图，以便回收。
 */
public class WaterFallImageView extends ImageView {
    private Bitmap bitmap;

    public WaterFallImageView(Context context) {
        super(context);
    }

    public WaterFallImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /** null 时只解除与原位图的关联 */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        setImageBitmap(bitmap);
    }
}
