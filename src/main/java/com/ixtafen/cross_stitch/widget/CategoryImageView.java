/*
 * Image view for category pictures that always center-crops. It takes its height from its width in
 * one of two fixed proportions chosen by setPortrait. A canvas draw filter forces anti-aliasing
 * and bitmap filtering on for everything it draws.
 */
package com.ixtafen.cross_stitch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class CategoryImageView extends AppCompatImageView {

    private boolean portrait = true;

    public CategoryImageView(Context context) {
        this(context, null);
    }

    public CategoryImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Adds the anti-alias and bitmap-filter flags to every paint used on the canvas and clears
     * none.
     */
    private PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(
            0,
            Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(drawFilter);
        super.onDraw(canvas);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            d.setFilterBitmap(false);
            // Portrait gives w * 9 / 16, so 1080 becomes 607; otherwise w * 678 / 2048, so 1080
            // becomes 357. Only bitmap drawables get this height; other content keeps the size
            // from super.onMeasure.
            setMeasuredDimension(w, w * (portrait ? 9 : 678) / (portrait ? 16 : 2048));
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        Drawable d = getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            d.setFilterBitmap(true);
        }
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
        // Re-measure because the height proportion depends on this flag.
        requestLayout();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Ignores the requested type, including one from XML attributes, so the image fills the
        // fixed proportion and the excess is cropped.
        super.setScaleType(ScaleType.CENTER_CROP);
    }
}
