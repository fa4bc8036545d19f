/*
 * Card view that, while scaled is set, draws each child into an offscreen bitmap, copies it
 * shifted up and to the left, and then clears two fixed rectangles to transparent. onDraw clears
 * the same rectangles for the card's own drawing. When scaled is false, drawing is the same as in
 * CardView.
 */
package com.ixtafen.cross_stitch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.cardview.widget.CardView;

public class ScaleCardView extends CardView {

    private RectF rightRect;
    private RectF bottomRect;
    private Paint paint;
    boolean scaled = false;
    private Canvas cacheCanvas;
    private Bitmap cacheBitmap;

    public ScaleCardView(Context context) {
        this(context, null);
    }

    public ScaleCardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setColor(0xFF000000);
        paint.setStyle(Paint.Style.FILL);
        // With CLEAR, drawRect zeroes the covered pixels whatever the paint color.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        rightRect = new RectF();
        bottomRect = new RectF();
        // Fixed pixel rectangles covering the right half and the bottom half of a 500 x 500 area;
        // they do not follow density or view size.
        rightRect.set(250, 0, 500, 500);
        bottomRect.set(0, 250, 500, 500);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result;
        if (scaled) {
            // The cache is recreated only when it is missing or the canvas size changes; otherwise
            // it is cleared so the previous frame does not show through.
            if (cacheBitmap == null ||
                    (cacheBitmap.getWidth() != canvas.getWidth() || cacheBitmap.getHeight() != canvas.getHeight())) {
                cacheBitmap = Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
            } else {
                cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            }
            result = super.drawChild(cacheCanvas, child, drawingTime);
            // The shift is a quarter of each rectangle's size: 250 / 4 = 62.5 px left and 62.5 px
            // up.
            canvas.drawBitmap(cacheBitmap, -rightRect.width() / 4, -bottomRect.height() / 4, null);
            // Cleared after the child bitmap is drawn, so they also cut away the shifted child.
            canvas.drawRect(rightRect, paint);
            canvas.drawRect(bottomRect, paint);
        } else {
            result = super.drawChild(canvas, child, drawingTime);
        }
        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (scaled) {
            canvas.drawRect(rightRect, paint);
            canvas.drawRect(bottomRect, paint);
        }
    }
}
