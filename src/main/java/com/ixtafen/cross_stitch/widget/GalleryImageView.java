/*
 * Image view that fits its bitmap inside the screen's pixel size while keeping the aspect ratio,
 * ignoring the parent's measure specs; FIT_XY then stretches the drawable to exactly those bounds.
 */
package com.ixtafen.cross_stitch.widget;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class GalleryImageView extends AppCompatImageView {
    public GalleryImageView(Context context) {
        this(context, null);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GalleryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.FIT_XY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getDrawable() != null && (getDrawable() instanceof BitmapDrawable)) {
            int w = getResources().getDisplayMetrics().widthPixels;
            int h = getResources().getDisplayMetrics().heightPixels;
            BitmapDrawable d = (BitmapDrawable) getDrawable();
            // Compares aspects by cross-multiplying; when the image is relatively taller than the
            // screen, height is the limit. A 2000 x 1000 image on a 1080 x 1920 screen takes the
            // else branch and becomes 1080 x 540.
            if (d.getIntrinsicHeight() * w > d.getIntrinsicWidth() * h) {
                w = h * d.getIntrinsicWidth() / d.getIntrinsicHeight();
            } else {
                h = w * d.getIntrinsicHeight() / d.getIntrinsicWidth();
            }
            setMeasuredDimension(w, h);
        }
    }


}
