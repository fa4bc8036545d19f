/*
 * Renders a small thumbnail of a cell grid with three layers: a faint copy of a source picture, a
 * bitmap with one pixel per cell, and a red rectangle around the cells currently in view. A caller
 * first builds the cell bitmap with initEmpty or initFilled. It then pushes changes through
 * setPixelColor, clearPixel, refreshPixels and updateViewport. Each change posts message 0 to a
 * Handler that invalidates the view. The parent view's visibility and alpha are driven from here,
 * not this view's own.
 */
package com.ixtafen.cross_stitch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.ixtafen.cross_stitch.AppSettings;

import app.data.ColorInfo;

import java.util.Map;

import app.anim.PreviewListener;

public class PreView extends View implements PreviewListener {
    /**
     * This is the last alpha pushed to the parent. It starts at 0, so the first portrait viewport
     * update always sets it.
     */
    private float lastAlpha;
    private Bitmap pixelBitmap;
    private Bitmap sourceBitmap;
    private Canvas pixelCanvas;
    private Paint pixelPaint;
    private Paint sourcePaint;
    private Paint borderPaint;
    private RectF highlightRect;
    private float scale;
    private float offsetY;
    private float offsetX;
    private RectF destRect;
    private Rect sourceRect;
    /**
     * This is the side, in pixels, of the square the thumbnail is fitted into: 66
     * density-independent pixels.
     */
    private int boardSize;
    private boolean portrait;

    public PreView(Context context) {
        this(context, null);
    }

    public PreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaints();
    }

    private void initPaints() {
        float density = AppSettings.INSTANCE.getScreenDensity();
        boardSize = (int) (66 * density);
        pixelPaint = new Paint();
        pixelPaint.setStyle(Paint.Style.FILL);
        pixelPaint.setStrokeJoin(Paint.Join.ROUND);
        pixelPaint.setStrokeCap(Paint.Cap.ROUND);
        // With filtering off, each cell stays a hard-edged block when the small bitmap is
        // stretched up to boardSize.
        pixelPaint.setFilterBitmap(false);
        sourcePaint = new Paint();
        sourcePaint.setStyle(Paint.Style.FILL);
        sourcePaint.setStrokeJoin(Paint.Join.ROUND);
        sourcePaint.setStrokeCap(Paint.Cap.ROUND);
        sourcePaint.setFilterBitmap(false);
        // An alpha of 35 out of 255 makes the source picture a faint backdrop under the coloured
        // cells.
        sourcePaint.setAlpha(35);
        sourceRect = new Rect();
        destRect = new RectF();

        borderPaint = new Paint();
        borderPaint.setColor(Color.RED);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth((int) (2 * density));
        borderPaint.setStrokeCap(Paint.Cap.ROUND);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
        highlightRect = new RectF();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (pixelBitmap != null) {
            // Both bitmaps use the same sourceRect-to-destRect mapping. The source is drawn first
            // so the cell colours sit on top, and the border comes last.
            canvas.drawBitmap(sourceBitmap, sourceRect, destRect, sourcePaint);
            canvas.drawBitmap(pixelBitmap, sourceRect, destRect, pixelPaint);
            canvas.drawRect(highlightRect, borderPaint);
        }
    }

    @Override
    public void updateViewport(int minY, int minX, int maxY, int maxX) {
        if (pixelBitmap == null) {
            return;
        }
        View parent = (View) getParent();
        // hidePreview sets pendingShow. The first viewport update after that shows the parent
        // again, if this view is enabled, and clears the flag.
        if (pendingShow) {
            pendingShow = false;
            if (isEnabled()) {
                parent.setVisibility(VISIBLE);
            }
        }
        // 视口接近右下角时降低透明度
        float alpha = 1.0f;
        // dr is how many cells the viewport's bottom-right cell lies from the grid's last cell,
        // counting columns plus rows. For a 50x40 bitmap with maxX 45 and maxY 37: 50+40-45-37-2 =
        // 6, so alpha is 0.3 + 6*0.07 = 0.72. A dr of 10 gives 1.0 and a dr of 0 gives 0.3.
        int dr = pixelBitmap.getWidth() + pixelBitmap.getHeight() - maxX - maxY - 2;
        if (dr <= 10) {
            alpha = 0.3f + dr * 0.07f;
        }
        // The fade applies only in portrait. setAlpha is skipped when the value is unchanged.
        if (alpha != lastAlpha && portrait) {
            parent.setAlpha(alpha);
            lastAlpha = alpha;
        }
        // Maps the inclusive cell range to view pixels, adding 1 to the max so the rectangle
        // reaches the last cell's far edge. With scale 2.2 and offsetY 22, rows 3 to 5 span y 28.6
        // to 35.2.
        highlightRect.set(minX * scale + offsetX, minY * scale + offsetY,
                (maxX + 1) * scale + offsetX, (maxY + 1) * scale + offsetY);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void setPixelColor(int y, int x, int color, boolean refresh) {
        try {
            // setPixel takes x before y, the reverse of this method's parameters. If it throws,
            // the point is drawn through pixelCanvas instead.
            pixelBitmap.setPixel(x, y, color);
        } catch (Exception e) {
            pixelPaint.setColor(color);
            pixelCanvas.drawPoint(x, y, pixelPaint);
        }
        // Passing refresh as false lets a caller change many cells and then ask for one redraw,
        // for example through requestRedraw.
        if (refresh) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void clearPixel(int y, int x, boolean refresh) {
        try {
            // A value of 0 is fully transparent, so the faint source picture shows through this
            // cell again.
            pixelBitmap.setPixel(x, y, 0);
        } catch (Exception e) {
            pixelPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            pixelCanvas.drawPoint(x, y, pixelPaint);
            // The mode is reset so later fallback drawing in setPixelColor paints colour instead
            // of clearing.
            pixelPaint.setXfermode(null);
        }
        if (refresh) {
            handler.sendEmptyMessage(0);
        }
    }

    @Override
    public void hidePreview() {
        // The flag is set even when nothing is hidden, so the next updateViewport will still make
        // the parent visible.
        pendingShow = true;
        if (isEnabled() && portrait) {
            ((View) getParent()).setVisibility(INVISIBLE);
        }
    }

    @Override
    public void requestRedraw() {
        handler.sendEmptyMessage(0);
    }

    /**
     * This starts as true, so setEnabled keeps the parent invisible until updateViewport has run
     * once.
     */
    private boolean pendingShow = true;

    @Override
    public void setEnabled(boolean enabled) {
        // Disabling always hides the parent, while enabling shows it only when no show is pending.
        super.setEnabled(enabled);
        ((View) getParent()).setVisibility(enabled && !pendingShow ? VISIBLE : INVISIBLE);
    }

    @Override
    public void initFilled(char[][] map, boolean[][] grid, boolean[][] gridMap, char[][] gridMapData, Map colorMap, Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        int rowCount = map.length;
        // At least one row is needed, and every row is taken to be as long as the first.
        int colCount = map[0].length;
        // Fits the grid into the boardSize square with square cells and centres the shorter side.
        // With boardSize 132, 40 rows and 60 columns, scale is 2.2, offsetX is 0 and offsetY is
        // (132 - 88) / 2 = 22, so destRect becomes (0, 22, 132, 110).
        scale = (float) boardSize / Math.max(rowCount, colCount);
        offsetX = (boardSize - scale * colCount) / 2;
        offsetY = (boardSize - scale * rowCount) / 2;
        // Cells whose grid entry is false stay 0 here, so they are transparent in the bitmap.
        int[] pixels = new int[rowCount * colCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                if (grid[i][j]) {
                    // gridMap chooses which char array supplies the colour key. colorMap must hold
                    // a ColorInfo for that char, or getColor fails on null.
                    if (gridMap[i][j]) {
                        pixels[i * colCount + j] = ((ColorInfo) colorMap.get(gridMapData[i][j])).getColor();
                    } else {
                        pixels[i * colCount + j] = ((ColorInfo) colorMap.get(map[i][j])).getColor();
                    }
                }
            }
        }
        pixelBitmap = Bitmap.createBitmap(colCount, rowCount, Bitmap.Config.ARGB_8888);
        pixelBitmap.setPixels(pixels, 0, colCount, 0, 0, colCount, rowCount);
        // pixelCanvas backs the fallback path in setPixelColor and clearPixel, so it must be
        // rebuilt whenever pixelBitmap is replaced.
        pixelCanvas = new Canvas(pixelBitmap);
        sourceRect.set(0, 0, colCount, rowCount);
        destRect.set(offsetX, offsetY, boardSize - offsetX, boardSize - offsetY);
        handler.sendEmptyMessage(0);
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    @Override
    public void initEmpty(int rowCount, int colCount, Bitmap sourceBitmap) {
        this.sourceBitmap = sourceBitmap;
        scale = (float) boardSize / Math.max(rowCount, colCount);
        offsetX = (boardSize - scale * colCount) / 2;
        offsetY = (boardSize - scale * rowCount) / 2;
        // The bitmap starts fully transparent, so only the faint source picture shows until cells
        // are set.
        pixelBitmap = Bitmap.createBitmap(colCount, rowCount, Bitmap.Config.ARGB_8888);
        pixelCanvas = new Canvas(pixelBitmap);
        sourceRect.set(0, 0, colCount, rowCount);
        destRect.set(offsetX, offsetY, boardSize - offsetX, boardSize - offsetY);
        handler.sendEmptyMessage(0);
    }

    @Override
    public void refreshPixels(char[][] map, boolean[][] grid, boolean[][] gridMap, char[][] gridMapData, Map colorMap) {
        // Uses the same colouring as initFilled but writes into the existing bitmap. map must
        // therefore match the size the bitmap was created with, and scale and offsets are not
        // recomputed.
        int rowCount = map.length;
        int colCount = map[0].length;
        int[] pixels = new int[rowCount * colCount];
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < colCount; j++) {
                if (grid[i][j]) {
                    if (gridMap[i][j]) {
                        pixels[i * colCount + j] = ((ColorInfo) colorMap.get(gridMapData[i][j])).getColor();
                    } else {
                        pixels[i * colCount + j] = ((ColorInfo) colorMap.get(map[i][j])).getColor();
                    }
                }
            }
        }
        pixelBitmap.setPixels(pixels, 0, colCount, 0, 0, colCount, rowCount);
        handler.sendEmptyMessage(0);
    }

    /**
     * The no-argument constructor binds this Handler to the looper of the thread that builds the
     * view. A message sent from any thread therefore ends in invalidate on that thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };
}
