/*
 * Draws a horizontal progress bar: a grey rounded track along the bottom of the view, with a
 * left-to-right blue gradient fill whose width is the view width times progress. setProgress
 * stores the value and invalidates. onDraw rebuilds the clip path and gradient only when the view
 * size has changed since the last draw.
 */
package com.ixtafen.questionnaire.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

public final class QuestionnaireProgress extends View {
    /**
     * Expected as a fraction of the width and not clamped, so values above 1 are cut off by the
     * clip and negative ones leave the fill off-screen.
     */
    private float progress;

    private int lastWidth;
    private int lastHeight;

    /**
     * Corner radii scale with screen density: 4 and 12 density-independent pixels, e.g. 8 and 24
     * pixels at density 2.
     */
    private float fillRadius = getContext().getResources().getDisplayMetrics().density * 4;
    private float trackRadius = getContext().getResources().getDisplayMetrics().density * 12;

    private Path clipPath = new Path();
    private final Paint fillPaint;
    private final RectF fillRect;
    private final int trackColor;
    private final int gradientStart;
    private final int gradientEnd;

    {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        fillPaint = paint;
        fillRect = new RectF();
        trackColor = Color.parseColor("#D6D6D6");
        gradientStart = Color.parseColor("#00AFFF");
        gradientEnd = Color.parseColor("#1D6BFF");
    }

    public QuestionnaireProgress(Context context) {
        super(context);
    }

    public final float getProgress() {
        return this.progress;
    }

    @Override // android.view.View
    protected void onDraw(Canvas canvas) {
        if (canvas == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        canvas.save();
        if (lastWidth != width || lastHeight != height) {
            lastWidth = width;
            lastHeight = height;
            clipPath.reset();
            Path path = clipPath;
            // The track is 2 * trackRadius tall and sits at the bottom, so with a corner radius of
            // half its height its ends are full semicircles.
            RectF rectF = new RectF(0.0f, height - (trackRadius * 2), width, height);
            float f = trackRadius;
            path.addRoundRect(rectF, f, f, Path.Direction.CW);
            fillPaint.setShader(new LinearGradient(0.0f, 0.0f, width, 0.0f, gradientStart, gradientEnd, Shader.TileMode.CLAMP));
        }
        canvas.clipPath(clipPath);
        canvas.drawColor(trackColor);
        float progressWidth = width * progress;
        // Starting the fill at -fillRadius pushes its left rounded corners outside the view, so
        // only the leading edge is rounded; e.g. width 300 and progress 0.4 put that edge at x =
        // 120.
        fillRect.set(-fillRadius, 0.0f, progressWidth, height);
        RectF rectF2 = fillRect;
        float f2 = fillRadius;
        canvas.drawRoundRect(rectF2, f2, f2, fillPaint);
        canvas.restore();
    }

    public final void setProgress(float f) {
        this.progress = f;
        invalidate();
    }

    public QuestionnaireProgress(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public QuestionnaireProgress(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
    }
}
