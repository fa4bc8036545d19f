/*
 * Sizes an image view so its height follows from its width. A fixed ratio set through setRatio
 * wins; otherwise a bitmap drawable's aspect is used, and any other content falls back to normal
 * ImageView measuring.
 */
package com.ixtafen.cross_stitch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AdjustImageView extends AppCompatImageView {

    /**
     * Width divided by height; 0 means no fixed ratio.
     */
    float ratio = 0;
    /**
     * Largest width measured while a ratio is set; it only grows, never shrinks.
     */
    int maxWidth = 0;

    public AdjustImageView(Context context) {
        this(context, null);
    }

    public AdjustImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AdjustImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        if (ratio != 0) {
            // With ratio 1.5 and a 600 px spec the view becomes 600 x 400; a later 500 px spec
            // still yields 600 x 400.
            maxWidth = Math.max(w, maxWidth);
            setMeasuredDimension(maxWidth, (int) (maxWidth / ratio));
            return;
        }
        Drawable d = getDrawable();
        if (d != null && d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            // A 600 px width with a 300 x 450 bitmap gives 600 * 450 / 300 = 900.
            int h = w * b.getHeight() / b.getWidth();
            setMeasuredDimension(w, h);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
        // Re-measure so onMeasure picks up the new ratio.
        requestLayout();
    }
}
