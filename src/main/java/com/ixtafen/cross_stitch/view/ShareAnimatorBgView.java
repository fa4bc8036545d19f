/*
 * Draws a fixed background image with a faint copy of a supplied bitmap stretched over the whole
 * view. Nothing is painted until setPixelBitmap hands over a non-null bitmap. That call schedules
 * the redraw with postInvalidate, so it may come from any thread.
 */
package com.ixtafen.cross_stitch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.inapp.cross.stitch.R;

public class ShareAnimatorBgView extends View {
    private Bitmap backgroundBitmap;
    private Rect srcRect = new Rect();
    private Rect dstRect = new Rect();
    private Bitmap pixelBitmap;
    private Paint pixelPaint;

    public ShareAnimatorBgView(Context context) {
        this(context, null);
    }

    public ShareAnimatorBgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareAnimatorBgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initResources();
    }

    private void initResources() {
        backgroundBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.bg);
        pixelPaint = new Paint();
        // An alpha of 35 out of 255 keeps the overlay faint over the background.
        pixelPaint.setAlpha(35);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pixelBitmap != null) {
            dstRect.set(0, 0, getWidth(), getHeight());
            // A view narrower than the background gets the background unscaled from the top-left
            // corner, clipped by the view's bounds.
            if (getWidth() < backgroundBitmap.getWidth()) {
                canvas.drawBitmap(backgroundBitmap, 0, 0, null);
            } else {
                // Otherwise the background is cropped to its full width and a height matching the
                // view's aspect ratio, then scaled to fill. For a 720 px wide background in a
                // 1080x1920 view: 720 * 1920 / 1080 = 1280, so the top 720x1280 is stretched to
                // 1080x1920.
                srcRect.set(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getWidth() * getHeight() / getWidth());
                canvas.drawBitmap(backgroundBitmap, srcRect, dstRect, null);
            }
            srcRect.set(0, 0, pixelBitmap.getWidth(), pixelBitmap.getHeight());
            canvas.drawBitmap(pixelBitmap, srcRect, dstRect, pixelPaint);
        }
    }

    public void setPixelBitmap(Bitmap pixelBitmap) {
        this.pixelBitmap = pixelBitmap;
        postInvalidate();
    }
}
