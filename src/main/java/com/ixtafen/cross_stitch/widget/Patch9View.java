/*
 * Frame layout that takes its height from its background bitmap's aspect ratio. It sets its
 * padding as fractions of the resulting width and height, so children sit in the same region of
 * the background at any size. The fractions are read from styled attributes at construction and
 * applied during measuring.
 */
package com.ixtafen.cross_stitch.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixtafen.cross_stitch.R;

public class Patch9View extends FrameLayout {
    private float leftPadding;
    private float topPadding;
    private float rightPadding;
    private float bottomPadding;

    public Patch9View(Context context) {
        this(context, null);
    }

    public Patch9View(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Patch9View(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs, defStyleAttr);
    }

    private void readAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.Patch9View, defStyleAttr, 0);
        // The indices choose which styleable entry feeds each side; a missing attribute gives 0.
        leftPadding = ta.getFloat(1, 0);
        topPadding = ta.getFloat(3, 0);
        rightPadding = ta.getFloat(2, 0);
        bottomPadding = ta.getFloat(0, 0);
        // The TypedArray must be recycled once it has been read.
        ta.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        Drawable d = getBackground();
        int w = MeasureSpec.getSize(widthMeasureSpec);
        // A zero width or a non-bitmap background leaves the plain FrameLayout measurement in
        // place.
        if (w != 0 && d != null && d instanceof BitmapDrawable) {
            Bitmap b = ((BitmapDrawable) d).getBitmap();
            // Width 1000 with a 500 x 250 bitmap gives h = 500; a leftPadding of 0.1 then becomes
            // 100 px.
            int h = w * b.getHeight() / b.getWidth();
            setPadding((int)(w * leftPadding), (int)(h * topPadding), (int)(w * rightPadding), (int)(h * bottomPadding));
            // Children are measured again with exact specs so they use the padding just set; the
            // first super.onMeasure ran with the old padding.
            super.onMeasure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));

            setMeasuredDimension(w, h);
        }
    }
}
