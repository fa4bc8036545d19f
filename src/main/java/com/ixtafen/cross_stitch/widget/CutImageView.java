/*
 * Image view that, when selected, draws a rounded square outline sized in density units behind its
 * image.
 */
package com.ixtafen.cross_stitch.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixtafen.cross_stitch.AppSettings;

public class CutImageView extends AppCompatImageView {
    private Paint paint;
    private float cornerRadius;
    private RectF rect;

    public CutImageView(Context context) {
        this(context, null);
    }

    public CutImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CutImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Sizes scale with density. At density 3, padding is 18 px and size is 120 - 18 = 102 px,
        // so the outline spans 18 to 102 on both axes.
        float unit = AppSettings.INSTANCE.getScreenDensity();
        cornerRadius = 2 * unit;
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is one density unit wide with rounded caps and joins; the corner radius is
        // two units.
        paint.setStrokeWidth(unit);
        paint.setColor(0xFFF6F24E);
        int padding = (int) (6 * unit);
        int size = ((int) (40 * unit)) - padding;
        rect = new RectF(padding, padding, size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn before super.onDraw, so the image paints over it where they
        // overlap.
        if (isSelected()) {
            canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint);
        }
        super.onDraw(canvas);
    }
}
