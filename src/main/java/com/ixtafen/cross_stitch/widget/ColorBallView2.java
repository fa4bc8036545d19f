/*
 * Draws one palette tile for a thread color: a tinted rounded ball, a highlight when selected, an
 * outline, a corner icon, the stitch symbol for the color's number, and a finished or locked
 * badge. setData builds the tinted ball and stores all state, and the smaller setters change
 * single flags. onDraw composes everything into an offscreen buffer and then copies it to the view
 * canvas. While pressed, the view is shown at half opacity.
 */
package com.ixtafen.cross_stitch.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import com.ixtafen.cross_stitch.view.CrossStitchView;

import app.util.BitmapUtils;
import app.util.ViewUtils;

public class ColorBallView2 extends View {
    private int color;
    private boolean finished;
    private boolean locked;
    private boolean selected;
    private int width;
    private int height;
    private int padding;
    private Bitmap ballImage;
    private Bitmap cornerIcon;
    private int number;
    private float unit;
    private Bitmap finishedIcon;
    private Bitmap protectedIcon;
    private float textX;
    private float textY;
    private Bitmap tintBitmap;
    private Paint paint;
    /**
     * Set in setData to twice unit and used for the highlight, outline and ball rounding.
     */
    private float cornerRadius;
    private RectF bounds;
    private Rect dstRect;
    private Rect srcRect;
    private Bitmap buffer;
    private Canvas bufferCanvas;

    public ColorBallView2(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until setData has produced a ball image.
        if (ballImage != null) {
            // The buffer is reused between frames, so it is cleared to fully transparent first;
            // otherwise an old highlight or badge would remain.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Removes any transfer mode left on the shared paint, such as the one set in setData,
            // so the following shapes draw normally.
            paint.setXfermode(null);
            if (selected) {
                bounds.set(0, 0, bufferCanvas.getWidth(), bufferCanvas.getHeight());
                paint.setColor(0xFFF6F24E);
                paint.setStyle(Paint.Style.FILL);
                bufferCanvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);
            }

            bufferCanvas.drawBitmap(ballImage, padding, padding, null);
            paint.setColor(0x99C4C4C4);
            paint.setStyle(Paint.Style.STROKE);
            // The stroke width equals padding, so the outline covers the inset band around the
            // ball.
            paint.setStrokeWidth(padding);
            RectF rect = new RectF(padding, padding, padding + ballImage.getWidth(), padding + ballImage.getHeight());
            bufferCanvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
            paint.setStrokeWidth(0);
            paint.setColor(0xFFFFFFFF);
            bufferCanvas.drawBitmap(cornerIcon, padding, bufferCanvas.getHeight() - padding - cornerIcon.getHeight(), null);

            paint.setStyle(Paint.Style.FILL);
            // Draws the symbol at index number of CrossStitchView.SYMBOLS in white at the stored
            // text position.
            bufferCanvas.drawText(CrossStitchView.SYMBOLS, number, 1, textX, textY, paint);

            // The finished badge takes priority; the locked badge appears only on unfinished
            // tiles. Both sit in the bottom-right corner inside padding.
            if (finished) {
                bufferCanvas.drawBitmap(finishedIcon, bufferCanvas.getWidth() - finishedIcon.getWidth() - padding
                        , bufferCanvas.getHeight() - finishedIcon.getHeight() - padding, null);
            } else if (locked) {
                bufferCanvas.drawBitmap(protectedIcon, bufferCanvas.getWidth() - protectedIcon.getWidth() - padding
                        , bufferCanvas.getHeight() - protectedIcon.getHeight() - padding, null);
            }

            canvas.drawBitmap(buffer, srcRect, dstRect, paint);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Ignores the measure specs and uses the stored width and height.
        setMeasuredDimension(width, height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Half opacity is press feedback; it is restored on release, on cancel, or when
                // the finger leaves the view.
                setAlpha(0.5f);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!ViewUtils.INSTANCE.isTouchInside(this, event)) {
                    setAlpha(1f);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setAlpha(1f);
                break;
        }
        // Returns the superclass result so click handling still works.
        return super.onTouchEvent(event);
    }

    public void setData(int color, int number, boolean selected, boolean finished, boolean locked) {
        this.color = color;
        cornerRadius = unit * 2;
        // Tints tintBitmap with the color and rounds it with cornerRadius; the current ballImage
        // is also handed to the helper.
        ballImage = BitmapUtils.INSTANCE.createRoundedTintBitmap(tintBitmap, ballImage, color, cornerRadius);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0xFF000000);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OVER));
        this.selected = selected;
        this.finished = finished;
        this.number = number;
        this.locked = locked;
        invalidate();
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
        invalidate();
    }

    public void setProtected(boolean protect) {
        this.locked = protect;
    }

    @Override
    public void setSelected(boolean selected) {
        // Only this field drives the highlight; super is not called, so View's own selected state
        // is left unchanged.
        this.selected = selected;
        invalidate();
    }
}
