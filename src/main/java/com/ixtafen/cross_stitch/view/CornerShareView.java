/*
 * Paints four small corner masks over whatever lies beneath the view. Each mask is a white square
 * with its inner quarter-disc cleared to transparent, leaving white only outside the arc. The
 * masks are built once at construction from the screen density, and onDraw only blits them and
 * never rebuilds them.
 */
package com.ixtafen.cross_stitch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.View;

import com.ixtafen.cross_stitch.AppSettings;

public class CornerShareView extends View {

    private Bitmap topLeftBitmap; // 左上角的图片
    private Bitmap bottomLeftBitmap;
    private Bitmap topRightBitmap;
    private Bitmap bottomRightBitmap;
    /**
     * This is both the side of each mask bitmap in pixels and the radius of the cleared circle.
     * Because they share one value, the arc spans exactly one square.
     */
    private int cornerRadius;

    public CornerShareView(Context context) {
        this(context, null);
    }

    public CornerShareView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CornerShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initCorners();
    }

    private void initCorners() {
        // This is two density-independent pixels, truncated: at density 3.0 it is 6 px, giving 6x6
        // masks. createBitmap needs a side above zero, so the density must be at least 0.5.
        cornerRadius = (int) (AppSettings.INSTANCE.getScreenDensity() * 2); // 圆角半径
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR)); // 使用CLEAR模式去除边角

        // 创建四个角的bitmap
        topLeftBitmap = Bitmap.createBitmap(cornerRadius, cornerRadius, Bitmap.Config.ARGB_8888);
        topRightBitmap = Bitmap.createBitmap(cornerRadius, cornerRadius, Bitmap.Config.ARGB_8888);
        bottomLeftBitmap = Bitmap.createBitmap(cornerRadius, cornerRadius, Bitmap.Config.ARGB_8888);
        bottomRightBitmap = Bitmap.createBitmap(cornerRadius, cornerRadius, Bitmap.Config.ARGB_8888);
        Canvas canvasTopLeft = new Canvas(topLeftBitmap);
        canvasTopLeft.drawColor(Color.WHITE);
        canvasTopLeft.drawCircle(cornerRadius, cornerRadius, cornerRadius, paint); // 挖去圆形区域，只留下圆角外的白色
        Canvas canvasTopRight = new Canvas(topRightBitmap);
        canvasTopRight.drawColor(Color.WHITE);
        // Each circle is centred on the mask corner that faces the view's middle: (r,r) top-left,
        // (0,r) top-right, (r,0) bottom-left and (0,0) bottom-right. The cleared quarter-disc
        // therefore always points inward.
        canvasTopRight.drawCircle(0, cornerRadius, cornerRadius, paint);
        Canvas canvasBottomLeft = new Canvas(bottomLeftBitmap);
        canvasBottomLeft.drawColor(Color.WHITE);
        canvasBottomLeft.drawCircle(cornerRadius, 0, cornerRadius, paint);
        Canvas canvasBottomRight = new Canvas(bottomRightBitmap);
        canvasBottomRight.drawColor(Color.WHITE);
        canvasBottomRight.drawCircle(0, 0, cornerRadius, paint);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Each mask is inset by one radius from its two edges. With r = 6 and a width of 300, the
        // top-left mask covers x 6 to 12 and the top-right covers x 288 to 294. A null paint means
        // plain source-over drawing.
        canvas.drawBitmap(topLeftBitmap, cornerRadius, cornerRadius, null);
        canvas.drawBitmap(topRightBitmap, getWidth() - cornerRadius*2, cornerRadius, null);
        canvas.drawBitmap(bottomLeftBitmap, cornerRadius, getHeight() - cornerRadius*2, null);
        canvas.drawBitmap(bottomRightBitmap, getWidth() - cornerRadius*2, getHeight() - cornerRadius*2, null);
    }
}
