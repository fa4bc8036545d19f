package com.ixtafen.cross_stitch.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixtafen.cross_stitch.bean.CellOp;
import com.ixtafen.cross_stitch.bean.FlossInfo;
import com.ixtafen.cross_stitch.data.StitchData;
import com.ixtafen.cross_stitch.listener.CrossStitchListener;
import com.ixtafen.cross_stitch.listener.PreviewListener;
import com.ixtafen.cross_stitch.listener.SimpleAnimatorListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

public class CrossStitchView3 extends View {
    /**
     * Symbol text size as a fraction of the cell size, for example 40 px cells get 24 px text.
     */
    private static final float CELL_TEXT_RATIO = 0.6f;

    /**
     * Its right and bottom are used as the view's width and height in the bounds, visible-range
     * and transition math.
     */
    private Rect viewRect;
    private int rows, cols;
    /**
     * Expected symbol of each cell, indexed [row][col]; every value must be a key of symbolInfos
     * because drawCell and commitChanges look it up.
     */
    private char[][] targetGrid;
    /**
     * True once a cell holds a stitch, whether the symbol was right or wrong.
     */
    private boolean[][] filledGrid;
    /**
     * Only read by drawCell, to choose the flagged bitmap for a cell that is still unfilled.
     */
    private boolean[][] flaggedGrid;
    /**
     * True when a filled cell holds a symbol other than its target; the placed symbol is then kept
     * in wrongGrid.
     */
    private boolean[][] errorGrid;
    // symbol actually placed on a wrong cell
    private char[][] wrongGrid;
    /**
     * Number of true entries in errorGrid, kept in step by applyCell.
     */
    private int errorCount;
    /**
     * Cells that are unfilled or wrongly filled; applyCell adjusts it per cell and commitChanges
     * recounts it from the grids when it disagrees with the per-symbol totals.
     */
    private int remainCount;
    /**
     * Counts at the last full preview refresh; commitChanges compares against them to decide when
     * to push the whole data set again.
     */
    private int lastErrorCount;
    private int lastRemainCount;
    /**
     * Per-symbol floss data: remaining count, colour, and the bitmaps drawCell and applyCell paint
     * with.
     */
    private Map<Character, FlossInfo> symbolInfos;

    /**
     * Up to ten committed strokes, each a set of ops from one gesture; add appends at the tail and
     * pop removes from the head, so the oldest stroke is dropped first.
     */
    private ArrayDeque<Set<CellOp>> undoStack;
    /**
     * Emptied whenever a new stroke is committed, with onRedoCleared reported.
     */
    private Stack<Set<CellOp>> redoStack;
    /**
     * Ops of the gesture in progress. Each op is stored after applyCell has flipped it, so
     * applying it again reverts its cell, which the two-finger path relies on.
     */
    private Set<CellOp> currentChanges;

    /**
     * Source and destination rects for the zoom transition; fromSrcRect and toDstRect are set once
     * per transition to the full view, the other two every frame.
     */
    private Rect fromSrcRect;
    private Rect toSrcRect;
    private RectF fromDstRect;
    private RectF toDstRect;

    private Paint highlightPaint;
    private Paint hintTextPaint;
    private Paint textPaint;
    private Paint clearPaint;
    private Paint previewPaint;

    /**
     * Bitmap shown on screen; bufferCanvas draws into it. The swaps in redrawBuffer and
     * toggleModeAt move bufferCanvas together with displayBitmap and spareCanvas together with
     * cachedBitmap, so each pair stays matched.
     */
    private Bitmap displayBitmap;

    // animation cache
    private Bitmap animFromBitmap;
    private Bitmap animToBitmap;
    private Paint transitionPaint;

    /**
     * Previous frame, kept so redrawBuffer can copy it shifted instead of drawing every cell
     * again.
     */
    private Bitmap cachedBitmap;
    /**
     * Selects the back-side bitmaps in drawCell and the mirrorFitScale and maxBackScale limits.
     */
    private boolean backSide;

    private float cellHalfSize;
    private float textBaselineOffset;
    /**
     * Cell size in pixels of the fixed-resolution image drawn through cellCanvas, independent of
     * the current zoom.
     */
    private int baseCellSize;
    private Canvas bufferCanvas;
    private Canvas spareCanvas;

    /**
     * applyCell paints or clears one baseCellSize square per changed cell through this canvas.
     */
    private Canvas cellCanvas;
    /**
     * previewBitmap is drawn faintly at the current scale in preview mode; fillBitmap is drawn
     * over it scaled by previewSourceScale * scale / previewFitScale.
     */
    private Bitmap previewBitmap;
    private Bitmap fillBitmap;
    /**
     * True until the first stroke after a save is committed; onModified fires only when it goes
     * from true to false.
     */
    private boolean saved = true;
    private VelocityTracker velocityTracker;
    private int minFlingVelocity;
    private int maxFlingVelocity;
    /**
     * Factor applied to fillBitmap when scale equals previewFitScale; at other scales it grows in
     * proportion to scale.
     */
    private float previewSourceScale;
    private float previewFitScale;
    /**
     * Current cell size in pixels; the buffer grid steps by its integer part.
     */
    private float scale;

    /**
     * Both matrices are reset and reused on every preview draw.
     */
    private Matrix fillMatrix;
    private Matrix previewMatrix;

    private float pinchStartScale;
    /**
     * minPreviewScale is the lower bound pinch zoom may reach in preview mode.
     */
    private float maxPreviewScale;
    private float minPreviewScale;

    public CrossStitchView3(Context context) {
        this(context, null);
    }

    public CrossStitchView3(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The undo deque starts with room for ten sets, the same limit ACTION_UP enforces.
     */
    public CrossStitchView3(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        undoStack = new ArrayDeque<>(10);
        redoStack = new Stack<>();
        currentChanges = new HashSet<>();

        initScrollConfig();
        initPaints();
    }

    private void initScrollConfig() {
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private void initPaints() {
        highlightPaint = new Paint();
        hintTextPaint = new Paint();
        textPaint = new Paint();
        // An alpha of 35 out of 255 makes the preview image a faint backdrop under fillBitmap.
        previewPaint = new Paint();
        previewPaint.setAlpha(35);

        hintTextPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextAlign(Paint.Align.CENTER);

        hintTextPaint.setColor(0xFF6C5E33);
        textPaint.setColor(0xFF000000);

        hintTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        hintTextPaint.setAntiAlias(true);
        textPaint.setAntiAlias(true);

        highlightPaint.setColor(0x4C000000);

        // CLEAR mode erases pixels to transparent; applyCell uses it to wipe a cell's square in
        // cellCanvas.
        clearPaint = new Paint();
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        fromSrcRect = new Rect();
        toSrcRect = new Rect();
        fromDstRect = new RectF();
        toDstRect = new RectF();
        transitionPaint = new Paint();
        transitionPaint.setAntiAlias(true);
        fillMatrix = new Matrix();
        previewMatrix = new Matrix();
    }

    /**
     * View position of the top-left corner of cell (0,0); cell (r,c) starts at (offsetX + c*size,
     * offsetY + r*size).
     */
    private int offsetX, offsetY;

    /**
     * Starts at the value createStitch rejects for fills.
     */
    private char selectedSymbol = '\u0100';
    /**
     * When set, createStitch rejects any fill whose symbol differs from the cell's target; erasing
     * is still allowed.
     */
    private boolean protectMode;
    /**
     * Set on ACTION_DOWN when the view is in preview or not at the fit scale for its side;
     * single-finger moves then place no stitches.
     */
    private boolean scrollOnly;
    /**
     * Passed to createStitch as backout, so strokes erase instead of fill while set.
     */
    private boolean markMode;

    /**
     * Updated after every processed move, so stitchAlongStroke measures each step's direction from
     * the previous point, not from the first touch.
     */
    private float touchDownX;
    private float touchDownY;
    /**
     * True while a single-finger stroke may still stitch and commit; a second finger clears it.
     */
    private boolean touchActive;
    /**
     * Cell of the last processed point; at ACTION_DOWN it may lie outside the grid.
     */
    private int lastRow, lastCol;
    /**
     * Recorded only for scroll-only downs; a preview touch shorter than 200 ms counts as a tap.
     */
    private long downTime;

    /**
     * Cleared on ACTION_UP and when an animation swallows the down; moves and ups are ignored
     * until a fresh ACTION_DOWN sets it.
     */
    private boolean gestureActive;
    /**
     * When not null, applyCell appends cols * r + c for each correct fill; with 50 columns, cell
     * (2,3) adds 103.
     */
    private ArrayList<Integer> changedIndices;

    private boolean pinching;
    private boolean pinchInitPending;
    /**
     * Damps pinch zoom: the scale becomes start * (ratio * 0.5 + 0.5), so doubling the finger
     * distance gives 1.5 times the scale.
     */
    private float pinchSensitivity = 0.5f;
    /**
     * False forces redrawBuffer to clear and redraw every visible cell instead of shifting the
     * cached frame.
     */
    private boolean bufferValid = false;
    /**
     * Offsets used as both pan limits when scale equals previewFitScale.
     */
    private int fitOffsetX;
    private int fitOffsetY;

    private boolean previewMode;
    /**
     * normalFitScale and mirrorFitScale are the cell sizes centerView snaps to on the front and
     * back side, and the only scales at which a stroke stitches; maxBackScale caps pinch zoom on
     * the back side.
     */
    private int normalFitScale;
    private int mirrorFitScale;
    private int maxBackScale;

    /**
     * Recomputes pan limits and text metrics for the current scale, and requires viewRect and
     * crossStitchListener. When the grid is smaller than the view on an axis, min and max collapse
     * to their midpoint: with a 1080 px wide view, 40 columns and scale 20, minOffsetX is 1080 -
     * 800 = 280, above maxOffsetX 0, so both become 140 and the grid sits centred.
     */
    private void updateScaleBounds() {
        if (scale == previewFitScale) {
            maxOffsetX = minOffsetX = fitOffsetX;
            maxOffsetY = minOffsetY = fitOffsetY;
        } else {
            Rect rect = viewRect;
            minOffsetX = rect.right - cols * scale;
            minOffsetY = rect.bottom - rows * scale;
            maxOffsetX = 0;
            // The top limit is the listener's top offset, so the first row can rest below whatever
            // occupies that space.
            maxOffsetY = crossStitchListener.getTopOffset();
            if (minOffsetX > maxOffsetX) {
                maxOffsetX = minOffsetX = (minOffsetX + maxOffsetX) / 2;
            }
            if (minOffsetY > maxOffsetY) {
                maxOffsetY = minOffsetY = (minOffsetY + maxOffsetY) / 2;
            }
        }

        hintTextPaint.setTextSize(scale * CELL_TEXT_RATIO);
        textPaint.setTextSize(scale * CELL_TEXT_RATIO);
        Paint.FontMetrics fontMetrics = hintTextPaint.getFontMetrics();
        cellHalfSize = scale / 2;
        // The font ascent is negative, so subtracting it moves the baseline down by about half the
        // text height from the cell centre.
        textBaselineOffset = (scale / 2) - (fontMetrics.ascent + fontMetrics.leading) / 2;
    }

    /**
     * Draws the visible cells into bufferCanvas and records the drawn range for the next call.
     * Example with 30 px cells, offsetY -95 and a 600 px tall view: startRow = 95 / 30 = 3 and
     * endRow = (600 + 95 - 1) / 30 = 23; every index is then clamped into the grid.
     */
    private void redrawBuffer() {
        // Preview mode is painted straight from previewBitmap and fillBitmap in onDraw, so the
        // cell buffer is not touched.
        if (previewMode) return;

        int currentCellSize = (int) scale;
        int startRow = -offsetY / currentCellSize;
        int startCol = -offsetX / currentCellSize;
        int endRow = (viewRect.bottom - offsetY - 1) / currentCellSize;
        int endCol = (viewRect.right - offsetX - 1) / currentCellSize;
        startRow = startRow < 0 ? 0 : rows <= startRow ? rows - 1 : startRow;
        endRow = endRow < 0 ? 0 : rows <= endRow ? rows - 1 : endRow;
        startCol = startCol < 0 ? 0 : cols <= startCol ? cols - 1 : startCol;
        endCol = endCol < 0 ? 0 : cols <= endCol ? cols - 1 : endCol;

        // Incremental path: swap the bitmap pairs, copy the old frame shifted by the offset
        // change, then redraw the strips at the edges. A strip loop draws nothing when its range
        // did not grow on that side, because its start then exceeds its end; each strip is also
        // gated on the previous offset lying inside the extended overscroll range on that side.
        if (bufferValid) {
            Bitmap tmp = displayBitmap;
            Canvas tmpCanvas = bufferCanvas;
            bufferCanvas = spareCanvas;
            displayBitmap = cachedBitmap;
            cachedBitmap = tmp;
            spareCanvas = tmpCanvas;
            // Clearing first leaves transparent any area that neither the copy nor the strips
            // cover, such as space beyond the grid while overscrolled.
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // Shifts the old frame by the offset delta; scrolling from offsetX -100 to -130 draws
            // it 30 px further left.
            bufferCanvas.drawBitmap(cachedBitmap, offsetX - cacheOffsetX, offsetY - cacheOffsetY, null);
            if (cacheOffsetY > extendedMinY) {
                drawVisibleCells(bufferCanvas, startRow, startCol, cacheStartRow, endCol,
                        offsetX, offsetY, currentCellSize, cellHalfSize, textBaselineOffset);
            }
            if (cacheOffsetX > extendedMinX) {
                drawVisibleCells(bufferCanvas, startRow, startCol, endRow, cacheStartCol,
                        offsetX, offsetY, currentCellSize, cellHalfSize, textBaselineOffset);
            }
            if (cacheOffsetY < extendedMaxY) {
                drawVisibleCells(bufferCanvas, cacheEndRow, startCol, endRow, endCol,
                        offsetX, offsetY, currentCellSize, cellHalfSize, textBaselineOffset);
            }
            if (cacheOffsetX < extendedMaxX) {
                drawVisibleCells(bufferCanvas, startRow, cacheEndCol, endRow, endCol,
                        offsetX, offsetY, currentCellSize, cellHalfSize, textBaselineOffset);
            }
        } else {
            bufferCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            drawVisibleCells(bufferCanvas, startRow, startCol, endRow, endCol,
                    offsetX, offsetY, currentCellSize, cellHalfSize, textBaselineOffset);
        }
        // The preview listener receives the new visible range on every redraw, so it must be set
        // before the first one.
        previewListener.onVisibleRangeChanged(startRow, startCol, endRow, endCol);
        cacheStartRow = startRow;
        cacheStartCol = startCol;
        cacheEndRow = endRow;
        cacheEndCol = endCol;
        cacheOffsetX = offsetX;
        cacheOffsetY = offsetY;
        bufferValid = true;
    }

    /**
     * Row and column ranges are inclusive, and positions advance by whole cellSize steps from the
     * view offset.
     */
    private void drawVisibleCells(Canvas canvas, int rowStart, int colStart, int rowEnd, int colEnd,
                                  int offX, int offY, int cellSize, float hdw, float hdh) {
        int y = offY + rowStart * cellSize;
        for (int r = rowStart; r <= rowEnd; r++, y += cellSize) {
            int x = offX + colStart * cellSize;
            for (int c = colStart; c <= colEnd; c++, x += cellSize) {
                drawCell(canvas, r, c, x, y, cellSize, hdw, hdh, backSide);
            }
        }
    }

    private int cacheOffsetX;
    private int cacheOffsetY;
    private float extendedMinX;
    private float extendedMaxX;
    private float extendedMinY;
    private float extendedMaxY;
    private int cacheStartRow;
    private int cacheStartCol;
    private int cacheEndRow;
    private int cacheEndCol;

    /**
     * Called when a stroke ends. It checks the per-symbol remaining totals against remainCount and
     * rebuilds both from the grids if they differ, then reports progress and pushes full data to
     * the preview after a large change.
     */
    private void commitChanges() {
        int remains = 0;
        for (char key : symbolInfos.keySet()) {
            remains += symbolInfos.get(key).getRemaining();
        }

        // A recount counts each unfilled or wrongly filled cell once and credits it to its target
        // symbol, so remainCount again equals the per-symbol sum.
        if (remainCount != remains) {
            for (char key : symbolInfos.keySet()) {
                symbolInfos.get(key).resetRemaining();
            }
            remainCount = 0;
            for (int r = 0; r < rows; r++) {
                for (int c = 0; c < cols; c++) {
                    if (!filledGrid[r][c] || errorGrid[r][c]) {
                        remainCount++;
                        symbolInfos.get(targetGrid[r][c]).addRemaining();
                    }
                }
            }
        }
        // While any error exists only the error count is reported; otherwise the remaining count
        // is reported exactly up to 100, and as "many" above that.
        if (crossStitchListener != null) {
            if (errorCount > 0) {
                crossStitchListener.onErrorCountChanged(errorCount);
            } else {
                if (remainCount <= 100) {
                    crossStitchListener.onRemainCountChanged(remainCount);
                } else {
                    crossStitchListener.onManyRemaining();
                }
                crossStitchListener.onNoErrors();
            }
        }

        // Example: remaining falls from 500 to 380 with errors unchanged, so 120 > 100 triggers a
        // full preview update and resets the baselines. crossStitchListener and previewListener
        // are both used here without a null check.
        if (Math.abs(lastRemainCount - remainCount) + Math.abs(lastErrorCount - errorCount) > 100) {
            crossStitchListener.onLargeProgressChange();
            previewListener.onDataChanged(targetGrid, filledGrid, errorGrid, wrongGrid, symbolInfos);
            lastRemainCount = remainCount;
            lastErrorCount = errorCount;
        }

        // If the listener's top offset no longer matches the upper vertical limit, the limits and
        // overscroll bounds are recomputed for the current scale.
        if (!previewMode && crossStitchListener.getTopOffset() != maxOffsetY) {
            updateScaleBounds();
            computeBounceLimits();
        }
    }

    /**
     * Reports a symbol as still needing stitches; used after erasing, when that symbol's count has
     * just grown.
     */
    private void notifySymbolRemaining(char symbolKey) {
        if (symbolInfos.get(symbolKey).getRemaining() > 0) {
            if (crossStitchListener != null) {
                crossStitchListener.onSymbolRemaining(symbolKey);
            }
        }
    }

    /**
     * Fires only when the symbol's remaining count is exactly zero.
     */
    private void notifySymbolDone(char symbolKey) {
        if (symbolInfos.get(symbolKey).getRemaining() == 0) {
            if (crossStitchListener != null) {
                crossStitchListener.onSymbolCompleted(symbolKey);
            }
        }
    }

    /**
     * Raw pan position before damping; drag, pinch and fling write these, and the clamp methods
     * turn them into offsetX/offsetY.
     */
    private float floatOffsetX, floatOffsetY;

    /**
     * For each edge, sets the extended bound half a view beyond the pan limit, plus the raw
     * positions that map onto that bound under the drag curve (linear*) and the fling curve
     * (spring*). Example: a 1000 px wide view with maxOffsetX 0 gives extendedMaxX 500 and
     * linearMaxX = 500^1.25 ≈ 2364, and clampOffsetXBounce maps 2364^0.8 back to 500. Both halving
     * steps use integer division.
     */
    public void computeBounceLimits() {
        extendedMaxX = maxOffsetX + viewRect.width() / 2;
        springMaxX = (float) Math.pow(extendedMaxX - maxOffsetX, 1.5384615659713745) * 1.25f + maxOffsetX;
        linearMaxX = (float) Math.pow(extendedMaxX - maxOffsetX, 1.25) + maxOffsetX;
        extendedMinX = minOffsetX - viewRect.width() / 2;
        springMinX = minOffsetX - (float) Math.pow(minOffsetX - extendedMinX, 1.5384615659713745) * 1.25f;
        linearMinX = minOffsetX - (float) Math.pow(minOffsetX - extendedMinX, 1.25);
        extendedMaxY = maxOffsetY + viewRect.height() / 2;
        springMaxY = (float) Math.pow(extendedMaxY - maxOffsetY, 1.5384615659713745) * 1.25f + maxOffsetY;
        linearMaxY = (float) Math.pow(extendedMaxY - maxOffsetY, 1.25) + maxOffsetY;
        extendedMinY = minOffsetY - viewRect.height() / 2;
        springMinY = minOffsetY - (float) Math.pow(minOffsetY - extendedMinY, 1.5384615659713745) * 1.25f;
        linearMinY = minOffsetY - (float) Math.pow(minOffsetY - extendedMinY, 1.25);
    }

    /**
     * Maps the pointer to a cell clamped into the grid. A jump of more than one cell on either
     * axis fills a straight run in the direction of travel when that direction is within 22.5
     * degrees of an axis, and only the current cell otherwise.
     */
    private void stitchAlongStroke(MotionEvent event) {
        /* event 坐标 */
        float x = event.getX();
        float y = event.getY();

        /* 当前行、列 */
        int currRow = (int) ((y - offsetY) / scale);
        int currCol = (int) ((x - offsetX) / scale);
        if (currRow < 0) currRow = 0;
        else if (currRow >= rows) currRow = rows - 1;
        if (currCol < 0) currCol = 0;
        else if (currCol >= cols) currCol = cols - 1;

        int gapRow = Math.abs(currRow - lastRow);
        int gapCol = Math.abs(currCol - lastCol);

        int[] toDoRow, toDoCol;
        // Screen y grows downward, so after the conversion below a drag straight up gives atan2 =
        // -90, normalised to 270, and 360 - 270 = 90, which selects the upward branch.
        if (gapRow > 1 || gapCol > 1) {
            float lineX = x - touchDownX;
            float lineY = y - touchDownY;

            /* 弧度转角度 */
            double angle = Math.atan2(lineY, lineX) * 180 / Math.PI;

            /* 逆时针角度换算 */
            angle = 360 - (angle < 0 ? angle + 360 : angle);
            // The run keeps lastRow, so small vertical drift inside this sector is ignored, and
            // its length is the full column gap starting next to the last cell.
            if ((angle < 22.5) || (angle > 337.5)) {
                /* 向右，宽度gapCol */
                toDoRow = new int[gapCol];
                toDoCol = new int[gapCol];
                for (int i = 0; i < gapCol; i++) {
                    toDoRow[i] = lastRow;
                    toDoCol[i] = lastCol + i + 1;
                }
            } else if (angle > 67.5 && angle < 112.5) {
                /* 向上，高度gapRow */
                toDoRow = new int[gapRow];
                toDoCol = new int[gapRow];
                for (int i = 0; i < gapRow; i++) {
                    toDoRow[i] = lastRow - i - 1;
                    toDoCol[i] = lastCol;
                }
            } else if (angle > 157.5 && angle < 202.5) {
                /* 向左，宽度gapCol */
                toDoRow = new int[gapCol];
                toDoCol = new int[gapCol];
                for (int i = 0; i < gapCol; i++) {
                    toDoRow[i] = lastRow;
                    toDoCol[i] = lastCol - 1 - i;
                }
            } else if (angle > 247.5 && angle < 292.5) {
                /* 向下，高度gapRow */
                toDoRow = new int[gapRow];
                toDoCol = new int[gapRow];
                for (int i = 0; i < gapRow; i++) {
                    toDoRow[i] = lastRow + i + 1;
                    toDoCol[i] = lastCol;
                }
            } else {
                toDoRow = new int[1];
                toDoCol = new int[1];
                toDoRow[0] = currRow;
                toDoCol[0] = currCol;
            }
        } else {
            /* gapRow、gapCol最大为1，现对gapRow、gapCol共同为0的情况进行屏蔽 */
            if (gapRow + gapCol == 0) {
                // Moving inside the same cell still moves the reference point, so the next
                // direction is measured from here.
                touchDownX = x;
                touchDownY = y;
                lastRow = currRow;
                lastCol = currCol;
                return;
            }

            toDoRow = new int[1];
            toDoCol = new int[1];
            toDoRow[0] = currRow;
            toDoCol[0] = currCol;
        }

        // Run cells outside the grid are skipped here; createStitch returns null for cells it
        // rejects or that would not change.
        for (int i = 0; i < toDoRow.length; i++) {
            if (toDoRow[i] >= 0 && toDoRow[i] < rows
                    && toDoCol[i] >= 0 && toDoCol[i] < cols) {
                CellOp op = createStitch(toDoRow[i], toDoCol[i], markMode, selectedSymbol);
                if (op == null) continue;
                // In mark mode the op's symbol has been rewritten by applyCell to the symbol that
                // was removed, so that symbol is the one reported.
                if (markMode) {
                    notifySymbolRemaining(op.getSymbol());
                }
                currentChanges.add(op);
            }
        }

        // Only the selected symbol can have been completed by fills, so it is checked once after
        // the whole run.
        if (!markMode) {
            notifySymbolDone(selectedSymbol);
        }

        touchDownX = x;
        touchDownY = y;
        lastRow = currRow;
        lastCol = currCol;

        invalidate(viewRect);
        previewListener.invalidatePreview();
    }

    /**
     * Converts floatOffsetX into offsetX. Inside the limits the two are equal; past a limit the
     * overshoot is damped, by overshoot^0.8 when dragging and by 0.8 * overshoot^0.65 during a
     * fling. For example, a raw overshoot of 100 while dragging gives 100^0.8 ≈ 39.8, so offsetX
     * ends 39 px past the limit. Returns false once the raw value passes the linear or spring
     * limit, pinning offsetX to the extended bound and the raw value to that limit. Passing
     * measure recomputes that limit first, which the pinch path needs because its bounds change
     * with the scale.
     */
    private boolean clampOffsetXBounce(boolean decelerate, boolean measure) {
        if (floatOffsetX > maxOffsetX) {
            if (decelerate) {
                if (measure) {
                    extendedMaxX = maxOffsetX + viewRect.width() / 2;
                    springMaxX = (float) Math.pow(extendedMaxX - maxOffsetX, 1.5384615659713745) * 1.25f + maxOffsetX;
                }
                if (floatOffsetX > springMaxX) {
                    offsetX = (int) extendedMaxX;
                    floatOffsetX = springMaxX;

                    return false;
                } else {
                    offsetX = (int) ((float) Math.pow(floatOffsetX - maxOffsetX, 0.65f) * 0.8f + maxOffsetX);
                }
            } else {
                if (measure) {
                    extendedMaxX = maxOffsetX + viewRect.width() / 2;
                    linearMaxX = (float) Math.pow(extendedMaxX - maxOffsetX, 1.25f) + maxOffsetX;
                }
                if (floatOffsetX > linearMaxX) {
                    offsetX = (int) extendedMaxX;
                    floatOffsetX = linearMaxX;

                    return false;
                } else {
                    offsetX = (int) ((float) Math.pow(floatOffsetX - maxOffsetX, 0.8f) + maxOffsetX);
                }
            }
        } else if (floatOffsetX < minOffsetX) {
            if (decelerate) {
                if (measure) {
                    extendedMinX = minOffsetX - viewRect.width() / 2;
                    springMinX = minOffsetX - (float) Math.pow(minOffsetX - extendedMinX, 1.5384615659713745) * 1.25f;
                }
                if (floatOffsetX < springMinX) {
                    offsetX = (int) extendedMinX;
                    floatOffsetX = springMinX;

                    return false;
                } else {
                    offsetX = (int) (minOffsetX - (float) Math.pow(minOffsetX - floatOffsetX, 0.65f) * 0.8f);
                }
            } else {
                if (measure) {
                    extendedMinX = minOffsetX - viewRect.width() / 2;
                    linearMinX = minOffsetX - (float) Math.pow(minOffsetX - extendedMinX, 1.25f);
                }
                if (floatOffsetX < linearMinX) {
                    offsetX = (int) extendedMinX;
                    floatOffsetX = linearMinX;

                    return false;
                } else {
                    offsetX = (int) (minOffsetX - (float) Math.pow(minOffsetX - floatOffsetX, 0.8f));
                }
            }
        } else {
            offsetX = (int) floatOffsetX;
        }
        return true;
    }

    /**
     * Vertical counterpart of clampOffsetXBounce, with the same curves, limits and return rule
     * applied to floatOffsetY, offsetY and the view height.
     */
    private boolean clampOffsetYBounce(boolean decelerate, boolean measure) {
        if (floatOffsetY > maxOffsetY) {
            if (decelerate) {
                if (measure) {
                    extendedMaxY = maxOffsetY + viewRect.height() / 2;
                    springMaxY = (float) Math.pow(extendedMaxY - maxOffsetY, 1.5384615659713745) * 1.25f + maxOffsetY;
                }
                if (floatOffsetY > springMaxY) {
                    offsetY = (int) extendedMaxY;
                    floatOffsetY = springMaxY;

                    return false;
                } else {
                    offsetY = (int) ((float) Math.pow(floatOffsetY - maxOffsetY, 0.65f) * 0.8f + maxOffsetY);
                }
            } else {
                if (measure) {
                    extendedMaxY = maxOffsetY + viewRect.height() / 2;
                    linearMaxY = (float) Math.pow(extendedMaxY - maxOffsetY, 1.25f) + maxOffsetY;
                }
                if (floatOffsetY > linearMaxY) {
                    offsetY = (int) extendedMaxY;
                    floatOffsetY = linearMaxY;

                    return false;
                } else {
                    offsetY = (int) ((float) Math.pow(floatOffsetY - maxOffsetY, 0.8f) + maxOffsetY);
                }
            }
        } else if (floatOffsetY < minOffsetY) {
            if (decelerate) {
                if (measure) {
                    extendedMinY = minOffsetY - viewRect.height() / 2;
                    springMinY = minOffsetY - (float) Math.pow(minOffsetY - extendedMinY, 1.5384615659713745) * 1.25f;
                }
                if (floatOffsetY < springMinY) {
                    offsetY = (int) extendedMinY;
                    floatOffsetY = springMinY;

                    return false;
                } else {
                    offsetY = (int) (minOffsetY - (float) Math.pow(minOffsetY - floatOffsetY, 0.65f) * 0.8f);
                }
            } else {
                if (measure) {
                    extendedMinY = minOffsetY - viewRect.height() / 2;
                    linearMinY = minOffsetY - (float) Math.pow(minOffsetY - extendedMinY, 1.25f);
                }
                if (floatOffsetY < linearMinY) {
                    offsetY = (int) extendedMinY;
                    floatOffsetY = linearMinY;

                    return false;
                } else {
                    offsetY = (int) (minOffsetY - (float) Math.pow(minOffsetY - floatOffsetY, 0.8f));
                }
            }
        } else {
            offsetY = (int) floatOffsetY;
        }
        return true;
    }

    /**
     * Goes the other way, from the displayed offsetX to a raw floatOffsetX on the chosen curve, so
     * a fling or drag that starts while overscrolled continues from where the view is drawn. For
     * the drag curve it is the exact inverse: 39.8^1.25 ≈ 100. The fling exponent 1.538… is the
     * reciprocal of 0.65.
     */
    private void easeOffsetX(boolean decelerate) {
        if (offsetX > maxOffsetX) {
            if (decelerate) {
                floatOffsetX = (float) Math.pow(offsetX - maxOffsetX, 1.5384615659713745) * 1.25f + maxOffsetX;
            } else {
                floatOffsetX = (float) Math.pow(offsetX - maxOffsetX, 1.25f) + maxOffsetX;
            }
        } else if (offsetX < minOffsetX) {
            if (decelerate) {
                floatOffsetX = minOffsetX - (float) Math.pow(minOffsetX - offsetX, 1.5384615659713745) * 1.25f;
            } else {
                floatOffsetX = minOffsetX - (float) Math.pow(minOffsetX - offsetX, 1.25f);
            }
        } else {
            floatOffsetX = offsetX;
        }
    }

    /**
     * Vertical counterpart of easeOffsetX.
     */
    private void easeOffsetY(boolean decelerate) {
        if (offsetY > maxOffsetY) {
            if (decelerate) {
                floatOffsetY = (float) Math.pow(offsetY - maxOffsetY, 1.5384615659713745) * 1.25f + maxOffsetY;
            } else {
                floatOffsetY = (float) Math.pow(offsetY - maxOffsetY, 1.25f) + maxOffsetY;
            }
        } else if (offsetY < minOffsetY) {
            if (decelerate) {
                floatOffsetY = minOffsetY - (float) Math.pow(minOffsetY - offsetY, 1.5384615659713745) * 1.25f;
            } else {
                floatOffsetY = minOffsetY - (float) Math.pow(minOffsetY - offsetY, 1.25f);
            }
        } else {
            floatOffsetY = offsetY;
        }
    }

    private float springMaxX;
    private float linearMaxX;
    private float springMinX;
    private float linearMinX;

    /**
     * The mode value stored is 0 in preview, 2 on the back side and 1 on the front side;
     * crossStitchListener must be set for the save state.
     */
    public StitchData getData() {
        StitchData data = new StitchData(targetGrid, filledGrid, errorGrid, wrongGrid, previewMode
                ? 0
                : backSide
                ? 2
                : 1,
                offsetX, offsetY,
                remainCount, errorCount, selectedSymbol,
                crossStitchListener.getSaveState(),
                changedIndices, symbolInfos);

        return data;
    }

    public int getErrorNum() {
        return errorCount;
    }

    public Bitmap getFillBitmap() {
        return fillBitmap;
    }

    /**
     * Entry i is true when the symbol whose char code is i has nothing left to stitch.
     */
    public boolean[] getFinished() {
        int length = symbolInfos.size();
        boolean[] result = new boolean[length];
        // The loop counter is a char so that it can be used directly as the map key.
        for (char i = 0; i < length; i++) {
            result[i] = symbolInfos.get(i).getRemaining() <= 0;
        }
        return result;
    }

    public int getRemainNum() {
        return remainCount;
    }

    public char getSelectedCharPos() {
        return selectedSymbol;
    }

    public void setCrossStitchListener(CrossStitchListener listener) {
        this.crossStitchListener = listener;
    }

    private CrossStitchListener crossStitchListener;
    private float springMaxY;
    private float linearMaxY;
    private float springMinY;
    private float linearMinY;
    private float maxOffsetX = 0;
    private float maxOffsetY = 0;
    private float minOffsetX;
    private float minOffsetY;
    private float pinchStartOffsetX;
    private float pinchStartOffsetY;

    public void setProtectMode(boolean protectMode) {
        this.protectMode = protectMode;
    }

    /**
     * Setting this back to true after a save makes the next committed stroke report onModified
     * again.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    private float pinchCenterX;
    private float pinchCenterY;
    private double pinchStartDistance;

    private PreviewListener previewListener;

    // Leaves preview mode or flips the stitch side, zooming around (px, py) to the given cell size.
    private void toggleModeAt(float px, float py, int targetScale) {
        // The new offset keeps the grid point under (px, py) in place: going from scale 10 to 40
        // at px 500 with offsetX 100 gives tx = 500 - 4 * 400 = -1100.
        float newScale = targetScale;
        int tx = (int) (px - newScale / this.scale * (px - offsetX));
        int ty = (int) (py - newScale / this.scale * (py - offsetY));
        // These limits repeat the arithmetic of updateScaleBounds in integers for the target
        // scale, collapsing to a midpoint when the grid is smaller than the view.
        int minX = viewRect.right - cols * targetScale;
        int minY = viewRect.bottom - rows * targetScale;
        int maxY;
        if (minY > crossStitchListener.getTopOffset()) {
            maxY = (minY + crossStitchListener.getTopOffset()) / 2;
            minY = maxY;
        } else {
            maxY = crossStitchListener.getTopOffset();
        }
        int maxX;
        if (minX > 0) {
            maxX = minX / 2;
            minX = maxX;
        } else {
            maxX = 0;
        }
        // Leaving preview: the current preview rendering is painted into spareCanvas, so
        // cachedBitmap holds it as the "from" image, and the mode then switches to the front side.
        if (previewMode) {
            spareCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            previewMatrix.setScale(this.scale, this.scale);
            previewMatrix.postTranslate(offsetX, offsetY);
            spareCanvas.drawBitmap(previewBitmap, previewMatrix, previewPaint);
            float matrixScale = previewSourceScale * this.scale / previewFitScale;
            fillMatrix.setScale(matrixScale, matrixScale);
            fillMatrix.postTranslate(offsetX, offsetY);
            spareCanvas.drawBitmap(fillBitmap, fillMatrix, null);
            previewMode = false;
            backSide = false;

            crossStitchListener.onPreviewModeChanged(false);
        } else {
            // Flipping sides: the swap moves the old frame into cachedBitmap as the "from" image,
            // so the full redraw below lands in the other bitmap.
            Bitmap tmp = displayBitmap;
            Canvas tmpCanvas = bufferCanvas;
            bufferCanvas = spareCanvas;
            displayBitmap = cachedBitmap;
            cachedBitmap = tmp;
            spareCanvas = tmpCanvas;
            backSide = !backSide;
        }
        crossStitchListener.onModeChanged(previewMode, backSide);
        int fromX = offsetX;
        int fromY = offsetY;
        float fromScale = this.scale;
        floatOffsetX = offsetX = Math.min(maxX, Math.max(tx, minX));
        floatOffsetY = offsetY = Math.min(maxY, Math.max(ty, minY));
        this.scale = newScale;
        updateScaleBounds();
        // The buffer must be drawn from scratch because both the scale and the side may have
        // changed.
        bufferValid = false;
        redrawBuffer();

        // Animates from the old frame in cachedBitmap at its old scale and offset to the new frame
        // in displayBitmap.
        startZoomTransition(fromX, fromY, fromScale, cachedBitmap, offsetX, offsetY, this.scale, displayBitmap);
    }

    private ValueAnimator scrollAnimator;

    private ValueAnimator transitionAnimator;

    /**
     * Cross-fades and zooms between two snapshots. The larger-scale image fills the view at k = 0
     * and shrinks onto its place at the smaller scale by k = 1 while fading out; the smaller-scale
     * image is cropped to match at k = 0 and shown whole at k = 1. Zooming out runs k from 0 to 1,
     * zooming in runs it back from 1 to 0.
     */
    private void startZoomTransition(final int fromX, final int fromY, final float fromScale,
                                     Bitmap fromBitmap, final int toX, final int toY,
                                     final float toScale, Bitmap toBitmap) {
        fromSrcRect.set(0, 0, viewRect.right, viewRect.bottom);
        toDstRect.set(0, 0, viewRect.right, viewRect.bottom);

        // s1 is the larger scale, s2 the smaller one
        float s1, s2;
        final float tx1;
        final float ty1;
        boolean f;
        if (fromScale > toScale) {
            f = false;
            animFromBitmap = fromBitmap;
            animToBitmap = toBitmap;
            s1 = fromScale;
            s2 = toScale;
            // tx1 is where the larger view's top-left lands in the smaller view. From scale 40 at
            // offset -1100 to scale 10 at offset 100, that origin lies 27.5 cells into the grid,
            // so tx1 = 100 + 27.5 * 10 = 375.
            tx1 = toX - fromX * toScale / fromScale;
            ty1 = toY - fromY * toScale / fromScale;
        } else {
            f = true;
            animFromBitmap = toBitmap;
            animToBitmap = fromBitmap;
            s2 = fromScale;
            s1 = toScale;
            tx1 = fromX - toX * fromScale / toScale;
            ty1 = fromY - toY * fromScale / toScale;
        }
        final float aa = f ? 1.0f : 0.0f;
        final float bb = f ? 0.0f : 1.0f;
        transitionAnimator = ValueAnimator.ofFloat(aa, bb);
        transitionAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float k = (Float) animation.getAnimatedValue();
                final float k2 = 1 - k;

                // ss2 moves from s1 at k = 0 to s2 at k = 1, and the large image's destination is
                // scaled by ss2 / s1 and shifted by tx1 * k.
                float ss2 = s2 * k + s1 * k2;
                float tx2 = tx1 * k;
                float ty2 = ty1 * k;
                float right = viewRect.right * ss2 / s1;
                float bottom = viewRect.bottom * ss2 / s1;

                fromDstRect.set(tx2, ty2, right + tx2, bottom + ty2);

                // The crop into the small image runs from a window of view size times s2/s1 at
                // (tx1, ty1) when k = 0 to the whole view when k = 1, so its contents line up with
                // the large image above it.
                tx2 = tx1 * (s1 * k2 / ss2);
                right = viewRect.right * s2 / ss2;
                ty2 = ty1 * (s1 * k2 / ss2);
                bottom = viewRect.bottom * s2 / ss2;
                toSrcRect.set((int) tx2, (int) ty2, (int) (tx2 + right), (int) (ty2 + bottom));

                // The large image is opaque at k = 0 and transparent at k = 1.
                transitionPaint.setAlpha((int) (k2 * 255));

                invalidate(viewRect);
            }
        });
        transitionAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // When interrupted, the scale and offsets are set to the interpolated values at
                // the current k so the view stays where the animation left it.
                final float k = (Float) ((ValueAnimator) animation).getAnimatedValue();
                final float k2 = 1 - k;

                float tx2, ty2;
                if (f) {
                    tx2 = toX;
                    ty2 = toY;
                } else {
                    tx2 = fromX;
                    ty2 = fromY;
                }

                scale = s2 * k + s1 * k2;
                floatOffsetX = offsetX = (int) (tx1 * k + tx2 * scale / s1);
                floatOffsetY = offsetY = (int) (ty1 * k + ty2 * scale / s1);

                onViewportMoved();
                invalidate(viewRect);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Android calls onAnimationEnd after a cancel as well, so the limits are refreshed
                // for whichever scale was reached.
                updateScaleBounds();
                computeBounceLimits();
            }
        });
        // No duration is set, so ValueAnimator's default duration applies.
        transitionAnimator.setInterpolator(new DecelerateInterpolator());
        transitionAnimator.start();
    }

    /**
     * Animates to the fit scale for the current mode, zooming about the view centre so the centre
     * cell stays put before clamping.
     */
    public void centerView() {
        float m = previewMode ? previewFitScale : backSide ? mirrorFitScale : normalFitScale;
        int sx = (int) (viewRect.right / 2f - m / scale * (viewRect.right / 2f - offsetX));
        int sy = (int) (viewRect.bottom / 2f - m / scale * (viewRect.bottom / 2f - offsetY));

        animateTo(sx, sy, m);
    }

    /**
     * Clamps the target offsets to the limits at scale m, computed as in toggleModeAt, cancels any
     * running scroll animation, and starts a new one only if the position or scale would change.
     */
    private void animateTo(int sx, int sy, float m) {
        int minX = (int) (viewRect.right - cols * m);
        int minY = (int) (viewRect.bottom - rows * m);
        int maxY;
        if (minY > crossStitchListener.getTopOffset()) {
            maxY = (minY + crossStitchListener.getTopOffset()) / 2;
            minY = maxY;
        } else {
            maxY = crossStitchListener.getTopOffset();
        }
        int maxX;
        if (minX > 0) {
            maxX = minX / 2;
            minX = maxX;
        } else {
            maxX = 0;
        }
        int tx = Math.min(maxX, Math.max(sx, minX));
        int ty = Math.min(maxY, Math.max(sy, minY));
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        if (tx != offsetX || ty != offsetY || m != scale) {
            animateScaleTo(tx, ty, m);
        }
    }


    /**
     * Animates from the current offsets and scale to the targets over 500 ms; the parameter scale
     * shadows the field. k runs from 1 to 0, so each value goes from its start to its target.
     */
    private void animateScaleTo(final float tx1, final float ty1, final float scale) {
        final float temp_start = offsetX, temp_start2 = offsetY;
        final float sTemp = scale - this.scale;
        // A pure pan keeps the cell size, so each frame can use the incremental redrawBuffer; a
        // scale change only updates limits per frame and redraws the buffer once at the end.
        final boolean instant = sTemp == 0;
        scrollAnimator = ValueAnimator.ofFloat(1, 0);
        scrollAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                final float k = (Float) animation.getAnimatedValue();
                if (!instant) {
                    CrossStitchView3.this.scale = scale - sTemp * k;
                }
                CrossStitchView3.this.offsetX = (int) (tx1 - (tx1 - temp_start) * k);
                CrossStitchView3.this.offsetY = (int) (ty1 - (ty1 - temp_start2) * k);
                if (!previewMode) {
                    if (instant) {
                        redrawBuffer();
                    } else {
                        updateScaleBounds();
                        onViewportMoved();
                    }
                } else {
                    updateScaleBounds();
                }
                invalidate(viewRect);
            }
        });
        scrollAnimator.addListener(new SimpleAnimatorListener() {
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animation) {
                // The float offsets are synced to the int offsets so a following drag or fling
                // starts from the displayed position.
                floatOffsetX = offsetX;
                floatOffsetY = offsetY;
                cancelled = true;
                if (!previewMode) {
                    onViewportMoved();
                }
                invalidate(viewRect);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Cancel is followed by end; the flag stops the final redraw from overriding the
                // cancelled state.
                if (cancelled) return;
                updateScaleBounds();
                // The raw offsets are re-derived from the final int offsets with the drag curve so
                // the next drag continues smoothly.
                easeOffsetX(false);
                easeOffsetY(false);
                if (!instant && !previewMode) {
                    redrawBuffer();
                    computeBounceLimits();
                }
                invalidate(viewRect);
            }
        });
        scrollAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        scrollAnimator.setDuration(500);
        scrollAnimator.start();
    }

    private boolean clampOffsetX(boolean decelerate) {
        return clampOffsetXBounce(decelerate, false);
    }

    private boolean clampOffsetY(boolean decelerate) {
        return clampOffsetYBounce(decelerate, false);
    }

    /**
     * During a transition the smaller-scale image is drawn first and the larger, fading one over
     * it; preview mode draws previewBitmap faintly with fillBitmap on top.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (displayBitmap == null) return;
        if (transitionAnimator != null && transitionAnimator.isRunning()) {
            canvas.drawBitmap(animToBitmap, toSrcRect, toDstRect, null);
            canvas.drawBitmap(animFromBitmap, fromSrcRect, fromDstRect, transitionPaint);
        } else if (previewMode) {
            previewMatrix.setScale(scale, scale);
            previewMatrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(previewBitmap, previewMatrix, previewPaint);
            float matrixScale = previewSourceScale * this.scale / previewFitScale;
            fillMatrix.setScale(matrixScale, matrixScale);
            fillMatrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(fillBitmap, fillMatrix, null);
        } else {
            Bitmap bit = Bitmap.createScaledBitmap(displayBitmap, displayBitmap.getWidth() / 2,
                    displayBitmap.getHeight() / 2, false);
            long time = System.currentTimeMillis();
            canvas.drawBitmap(bit,
                    new Rect(0, 0, bit.getWidth(), bit.getHeight()),
                    new RectF(0, 0, canvas.getWidth(), canvas.getHeight()), null);
            Log.i("CrossStitchView3", "onDraw:endXS " + (System.currentTimeMillis() - time));
            Log.i("CrossStitchView3", "onDraw: " + displayBitmap.getWidth() + " " + displayBitmap.getHeight());
        }
    }

    /**
     * Handles one gesture at a time, always consuming the event. A single finger at fit scale
     * stitches, a second finger reverts the stroke and pinches, and lifting commits the stroke,
     * flings or re-centres.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean scrollOnlyGesture = false;
        // A centring or zoom animation swallows the whole gesture; a fling is cancelled instead so
        // the finger stops it, and its cancel flag keeps it from re-centring.
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            if (!(scrollAnimator instanceof FlingAnimator)) {
                touchActive = true;
                pinchInitPending = true;
                scrollOnly = false;
                gestureActive = false;
                return true;
            }
            scrollAnimator.cancel();
        }
        // Touches during a zoom transition are swallowed and the gesture is marked inactive, so
        // its later moves and up are ignored.
        if (transitionAnimator != null && transitionAnimator.isRunning()) {
            touchActive = true;
            pinchInitPending = true;
            scrollOnly = false;
            gestureActive = false;
            return true;
        }
        // Events from a gesture whose down was swallowed are dropped here because gestureActive
        // stayed false.
        if (!gestureActive && event.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                gestureActive = true;
                touchActive = true;
                pinchInitPending = true;
                pinching = false;
                // Stitching is only allowed on the normal view at exactly the fit scale for the
                // current side.
                if (previewMode || (backSide ? scale != mirrorFitScale : scale != normalFitScale)) {
                    scrollOnlyGesture = true;
                }
                scrollOnly = scrollOnlyGesture;
                if (!scrollOnlyGesture && !previewMode) {
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    // Math.floor makes a point just left of or above the grid map to -1, so the
                    // bounds check rejects it; a plain cast would truncate -0.5 to 0 and stitch
                    // the edge cell.
                    int row = (int) Math.floor((touchDownY - offsetY) / scale);
                    lastRow = row;
                    int col = (int) Math.floor((touchDownX - offsetX) / scale);
                    lastCol = col;
                    if (row < rows && col < cols && row >= 0 && col >= 0) {
                        CellOp op = createStitch(row, col, markMode, selectedSymbol);
                        if (op != null) {
                            if (markMode) {
                                notifySymbolRemaining(op.getSymbol());
                            } else {
                                notifySymbolDone(selectedSymbol);
                            }
                            invalidate(viewRect);
                            previewListener.invalidatePreview();
                            currentChanges.add(op);
                        }
                    }
                } else {
                    // downTime is only used to detect a short tap in preview mode.
                    downTime = System.currentTimeMillis();
                }
                break;
            case MotionEvent.ACTION_UP:
                gestureActive = false;
                boolean fling;
                // In preview, a touch shorter than 200 ms with no second finger leaves preview,
                // zooming to normalFitScale around the tap; a longer one just ends.
                if (previewMode) {
                    if (touchActive) {
                        if (System.currentTimeMillis() - downTime < 200) {
                            toggleModeAt(event.getX(), event.getY(), normalFitScale);
                        }
                        return true;
                    }
                    fling = false;
                } else {
                    // touchActive still being true means no second finger appeared, so the stroke
                    // is committed. commitChanges runs even when the stroke changed nothing.
                    if (touchActive) {
                        commitChanges();
                        if (currentChanges.size() > 0) {
                            // keep at most 10 undo steps, reusing the oldest set
                            Set<CellOp> recycled;
                            // Once ten steps are stored, the oldest set is removed from the head,
                            // emptied, and reused as the next currentChanges.
                            if (undoStack.size() >= 10) {
                                recycled = undoStack.pop();
                                recycled.clear();
                            } else {
                                recycled = new HashSet<>();
                            }
                            undoStack.add(currentChanges);
                            currentChanges = recycled;
                            if (!redoStack.isEmpty()) {
                                redoStack.clear();
                                if (crossStitchListener != null) {
                                    crossStitchListener.onRedoCleared();
                                }
                            }
                            if (crossStitchListener != null) {
                                crossStitchListener.onUndoAdded();
                            }
                            // crossStitchListener is used here without a null check.
                            if (saved) {
                                crossStitchListener.onModified();
                            }
                            saved = false;
                        }
                        return true;
                    }
                    // Reaching here in normal mode means a second finger was used; a pinch in a
                    // stitchable gesture may end in a fling, while scroll-only gestures just
                    // refresh the overscroll bounds before centering.
                    if (!scrollOnly) {
                        fling = true;
                    } else {
                        computeBounceLimits();
                        fling = false;
                    }
                }
                if (fling) {
                    int pointerId = event.getPointerId(0);
                    // Velocity is in px per second, capped at maxFlingVelocity; dividing by 1000
                    // gives px per millisecond, which FlingAnimator multiplies by elapsed
                    // milliseconds.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float yVelocity = velocityTracker.getYVelocity(pointerId);
                    float xVelocity = velocityTracker.getXVelocity(pointerId);
                    // An axis already past its pan limit starts the fling in locked mode.
                    if (Math.abs(xVelocity) > minFlingVelocity || Math.abs(yVelocity) > minFlingVelocity) {
                        new FlingAnimator(xVelocity / 1000f, yVelocity / 1000f,
                                floatOffsetX > maxOffsetX || floatOffsetX < minOffsetX,
                                floatOffsetY > maxOffsetY || floatOffsetY < minOffsetY).start();
                        return true;
                    }
                }
                // Without a fling the view animates back to the fit scale and a clamped position.
                centerView();
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // a second finger reverts the stroke drawn so far
                    if (touchActive && !previewMode && currentChanges.size() > 0) {
                        // Re-applying each op reverts its cell. A cell that was filled is erased
                        // again, so its symbol has stitches remaining; a cell that was erased is
                        // refilled and checked for completion.
                        for (CellOp op : currentChanges) {
                            char symbol = op.getSymbol();
                            if (applyCell(op)) {
                                if (op.isErase()) {
                                    notifySymbolDone(symbol);
                                    continue;
                                }
                                notifySymbolRemaining(op.getSymbol());
                            }
                        }
                        currentChanges.clear();
                        previewListener.invalidatePreview();
                        invalidate(viewRect);
                    }
                    // With touchActive false, no further stitching happens and ACTION_UP will not
                    // commit a stroke.
                    touchActive = false;
                    float dx = event.getX(0) - event.getX(1);
                    float dy = event.getY(0) - event.getY(1);
                    double distance = Math.sqrt(dx * dx + dy * dy);
                    float centerX = (event.getX(0) + event.getX(1)) / 2f;
                    float centerY = (event.getY(0) + event.getY(1)) / 2f;
                    // The first two-finger move only records the baseline distance, midpoint,
                    // scale and raw offsets.
                    if (pinchInitPending) {
                        pinchStartDistance = distance;
                        pinchCenterX = centerX;
                        pinchCenterY = centerY;
                        pinchStartScale = scale;
                        pinchStartOffsetX = floatOffsetX;
                        pinchStartOffsetY = floatOffsetY;
                        pinchInitPending = false;
                    } else {
                        pinching = true;
                        if (!previewMode && !scrollOnly && false) {
                            double distanceChange = Math.abs(distance - pinchStartDistance);
                            float moveX = centerX - pinchCenterX;
                            double move = Math.sqrt(moveX * (centerY - pinchCenterY)
                                    + (centerY - pinchCenterY) * (centerY - pinchCenterY));
                            if (distanceChange > 30.0) {
                                pinching = true;
                            } else if (move > 30.0) {
                                pinching = true;
                            }
                        }
                        // Example: start scale 40 with the fingers going from 200 to 300 px apart
                        // gives ratio 1.5 and a new scale of 40 * (0.75 + 0.5) = 50.
                        double ratio = distance / pinchStartDistance;
                        float newScale = (float) (pinchStartScale
                                * (ratio * pinchSensitivity - pinchSensitivity + 1.0));
                        boolean clamped;
                        // Preview has only a lower bound, the front side has none, and the back
                        // side has only an upper bound.
                        if (previewMode) {
                            if (newScale < minPreviewScale) {
                                newScale = minPreviewScale;
                                clamped = true;
                            } else {
                                clamped = false;
                            }
                        } else if (!backSide) {
                            clamped = false;
                        } else {
                            if (newScale > maxBackScale) {
                                newScale = maxBackScale;
                                clamped = true;
                            } else {
                                clamped = false;
                            }
                        }
                        if (!clamped || newScale != scale) {
                            scale = newScale;
                            updateScaleBounds();
                        }
                        // Keeps the grid point under the starting midpoint under the current
                        // midpoint. With start offset 0, midpoint 500 and scale 40 to 50, the
                        // offset becomes 0 - 0.25 * 500 = -125, and the point 12.5 cells in stays
                        // at -125 + 12.5 * 50 = 500.
                        floatOffsetX = pinchStartOffsetX + centerX - pinchCenterX
                                - (scale / pinchStartScale - 1f) * (pinchCenterX - pinchStartOffsetX);
                        floatOffsetY = pinchStartOffsetY + centerY - pinchCenterY
                                - (scale / pinchStartScale - 1f) * (pinchCenterY - pinchStartOffsetY);
                        // Rebasing at the clamp means further spreading past the limit does not
                        // build up, and reversing the pinch responds at once.
                        if (clamped) {
                            // restart the pinch from the clamped state
                            pinchStartDistance = distance;
                            pinchCenterX = centerX;
                            pinchCenterY = centerY;
                            pinchStartScale = scale;
                            pinchStartOffsetX = floatOffsetX;
                            pinchStartOffsetY = floatOffsetY;
                        }
                        // Normal mode applies the drag rubber band, re-measured because the limits
                        // moved with the scale; preview offsets follow the raw values directly.
                        if (!previewMode) {
                            clampOffsetXBounce(false, true);
                            clampOffsetYBounce(false, true);
                            onViewportMoved();
                        } else {
                            offsetX = (int) floatOffsetX;
                            offsetY = (int) floatOffsetY;
                        }
                        invalidate(viewRect);
                    }
                } else if (touchActive && !previewMode && !scrollOnly) {
                    // A single finger extends the stroke only while it may still stitch.
                    stitchAlongStroke(event);
                    invalidate(viewRect);
                }
                break;
        }
        return true;
    }

    // Hook after the viewport changed; nothing to do here.
    private void onViewportMoved() {
    }

    /**
     * backout means erase. Returns the applied op, or null when the fill is blocked by protect
     * mode, has no floss data, or the cell would not change.
     */
    private CellOp createStitch(int row, int col, boolean backout, char symbol) {
        if (protectMode && !backout && symbol != targetGrid[row][col])
            return null;
        // A fill with no symbol chosen yet ('\u0100') has no colour to draw or count.
        if (!backout && symbolInfos.get(symbol) == null)
            return null;

        CellOp op = new CellOp(row, col, backout, symbol);
        if (applyCell(op)) {
            return op;
        } else {
            return null;
        }
    }

    /**
     * Changes one cell and returns false if nothing changed: erasing an empty cell or filling an
     * already filled one. On success the op becomes its own inverse, with its erase flag flipped
     * and its symbol set to what was removed, so applying it again restores the cell. Example:
     * erasing a cell holding wrong symbol B over target A decrements errorCount and stores B, so
     * re-applying fills B and records the error again.
     */
    private boolean applyCell(CellOp op) {
        int c = op.getCol();
        int r = op.getRow();
        boolean backout = op.isErase();
        char symbol = op.getSymbol();

        if (backout) {
            if (!filledGrid[r][c]) {
                return false;
            }
            if (errorGrid[r][c]) {
                errorGrid[r][c] = false;

                errorCount--;
                // The op keeps the wrong symbol, so undoing the erase restores the same mistake.
                op.setSymbol(wrongGrid[r][c]);
            } else {
                remainCount++;
                symbolInfos.get(targetGrid[r][c]).addRemaining();
                op.setSymbol(targetGrid[r][c]);
            }
            filledGrid[r][c] = false;
            op.setErase(false);
        } else {
            if (filledGrid[r][c]) {
                return false;
            }
            filledGrid[r][c] = true;

            // A correct fill lowers both the total and the symbol's own remaining count, keeping
            // them equal to what commitChanges checks.
            if (targetGrid[r][c] == symbol) {
                remainCount--;
                symbolInfos.get(symbol).removeRemaining();
                if (changedIndices != null) {
                    changedIndices.add(cols * r + c);
                }
            } else {
                errorCount++;
                errorGrid[r][c] = true;
                wrongGrid[r][c] = symbol;
            }
            op.setErase(true);
        }

        // Each change is drawn in three places: the preview listener, the base-size image through
        // cellCanvas, and the zoomed buffer. A fill uses the colour of the placed symbol, which
        // may be a wrong one.
        if (backout) {
            previewListener.clearCell(r, c, false);
            cellCanvas.drawRect(c * baseCellSize, r * baseCellSize,
                    (c + 1) * baseCellSize, (r + 1) * baseCellSize, clearPaint);
        } else {
            previewListener.setCell(r, c, symbolInfos.get(op.getSymbol()).getColor(), false);
            cellCanvas.drawBitmap(symbolInfos.get(op.getSymbol()).getFillBitmap(), c * baseCellSize, baseCellSize * r, null);
        }
        // The cell position comes from the current offsets; a cell outside the view is simply
        // clipped by the canvas.
        int currentCellSize = (int) scale;
        int x = c * currentCellSize + offsetX;
        int y = offsetY + currentCellSize * r;
        drawCell(bufferCanvas, r, c, x, y, scale, cellHalfSize, textBaselineOffset, backSide);

        return true;
    }

    /**
     * Chooses one of eight bitmaps by side, filled state, error state and flag, and draws it at
     * its own pixel size at (cx, cy). Wrongly filled cells use the error bitmap of the placed
     * symbol; all other cells use the bitmaps of the target symbol.
     */
    private void drawCell(Canvas dest, int row, int col, int cx, int cy, float s, float hdw, float hdh, boolean backSide) {
        if (filledGrid[row][col]) {
            if (backSide) {
                if (errorGrid[row][col]) {
                    FlossInfo flossInfo = symbolInfos.get(wrongGrid[row][col]);
                    dest.drawBitmap(flossInfo.getBackErrorBitmap(), cx, cy, null);
                } else {
                    FlossInfo flossInfo = symbolInfos.get(targetGrid[row][col]);
                    dest.drawBitmap(flossInfo.getBackStitchBitmap(), cx, cy, null);
                }
            } else {
                if (errorGrid[row][col]) {
                    FlossInfo flossInfo = symbolInfos.get(wrongGrid[row][col]);
                    dest.drawBitmap(flossInfo.getFrontErrorBitmap(), cx, cy, null);
                } else {
                    FlossInfo flossInfo = symbolInfos.get(targetGrid[row][col]);
                    dest.drawBitmap(flossInfo.getFrontStitchBitmap(), cx, cy, null);
                }
            }
        } else {
            FlossInfo flossInfo = symbolInfos.get(targetGrid[row][col]);
            if (backSide) {
                if (flaggedGrid[row][col]) {
                    dest.drawBitmap(flossInfo.getBackFlaggedBitmap(), cx, cy, null);
                } else {
                    dest.drawBitmap(flossInfo.getBackEmptyBitmap(), cx, cy, null);
                }
            } else {
                if (flaggedGrid[row][col]) {
                    dest.drawBitmap(flossInfo.getFrontFlaggedBitmap(), cx, cy, null);
                } else {
                    dest.drawBitmap(flossInfo.getFrontEmptyBitmap(), cx, cy, null);
                }
            }
        }
    }

    public void setPreViewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * Fling that animates speed (px per ms) down to zero and moves the raw offsets each frame,
     * acting as its own update and lifecycle listener. An axis inside its limits moves along the
     * fling direction with decelerating speed; a locked axis, one that is overscrolled, moves at
     * its constant starting velocity under the spring curve, with a much shorter duration.
     */
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener,
            Animator.AnimatorListener {
        private float unitX;
        private float unitY;
        private long startTime;
        private float speed;
        private boolean lockX;
        private boolean lockY;
        private float velocityY;
        private float velocityX;
        private boolean cancelled;

        private FlingAnimator(float velocityX, float velocityY, boolean lockX, boolean lockY) {
            float v = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
            this.speed = v;
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            // Callers start a fling only when some velocity component is non-zero, so v is
            // positive here.
            this.unitX = velocityX / v;
            this.unitY = velocityY / v;
            this.lockX = lockX;
            this.lockY = lockY;
            cancelled = false;

            super.setFloatValues(v, 0);
            super.addUpdateListener(this);
            super.addListener(this);
        }

        /**
         * Marks a cancel from outside or from a restart so onAnimationEnd does not also re-centre.
         */
        @Override
        public void cancel() {
            cancelled = true;
            super.cancel();
        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (Float) animation.getAnimatedValue();

            long timeMillis = System.currentTimeMillis();
            final int elapsedTime = (int) (timeMillis - startTime);
            // Distance by the trapezoid rule: speed falling from 2 to 1.8 px/ms over 16 ms moves
            // (2 + 1.8) / 2 * 16 = 30.4 px.
            float s = ((speed + value) / 2) * elapsedTime;
            startTime = timeMillis;
            speed = value;
            if (lockX) {
                floatOffsetX += velocityX * elapsedTime;
            } else {
                floatOffsetX += unitX * s;
            }
            if (lockY) {
                floatOffsetY += velocityY * elapsedTime;
            } else {
                floatOffsetY += s * unitY;
            }
            // The non-short-circuit | makes both clamps run so both offsets update; the fling
            // stops only when both axes have hit their spring limits, and it clears cancelled so
            // onAnimationEnd re-centres.
            if (!(clampOffsetX(true) | clampOffsetY(true))) {
                redrawBuffer();
                invalidate(viewRect);
                cancelled = false;
                super.cancel();
                return;
            }
            // crossing a bound on an axis restarts the fling with that axis' lock switched
            if (!(floatOffsetX > maxOffsetX) && !(floatOffsetX < minOffsetX)) {
                // Crossing a pan limit on an axis restarts the fling at the current speed with
                // that axis unlocked or locked. The new animator's start eases the locked axis'
                // raw offset from the drawn one, so motion stays continuous.
                if (lockX) {
                    cancel();
                    redrawBuffer();
                    invalidate(viewRect);
                    new FlingAnimator(speed * unitX, speed * unitY, false,
                            floatOffsetY > maxOffsetY || floatOffsetY < minOffsetY).start();
                    return;
                }
            } else if (!lockX) {
                cancel();
                redrawBuffer();
                invalidate(viewRect);
                new FlingAnimator(speed * unitX, speed * unitY, true,
                        floatOffsetY > maxOffsetY || floatOffsetY < minOffsetY).start();
                return;
            }
            // Same rule for the vertical axis, keeping the horizontal lock as it now stands.
            if (!(floatOffsetY > maxOffsetY) && !(floatOffsetY < minOffsetY)) {
                if (lockY) {
                    cancel();
                    redrawBuffer();
                    invalidate(viewRect);
                    new FlingAnimator(speed * unitX, speed * unitY,
                            floatOffsetX > maxOffsetX || floatOffsetX < minOffsetX, false).start();
                    return;
                }
            } else if (!lockY) {
                cancel();
                redrawBuffer();
                invalidate(viewRect);
                new FlingAnimator(speed * unitX, speed * unitY,
                        floatOffsetX > maxOffsetX || floatOffsetX < minOffsetX, true).start();
                return;
            }

            redrawBuffer();
            invalidate(viewRect);
        }

        @Override
        public void start() {
            // Seeds the frame timer and switches any locked axis' raw offset onto the spring curve
            // before the first frame.
            startTime = System.currentTimeMillis();
            if (lockX) {
                easeOffsetX(true);
            }
            if (lockY) {
                easeOffsetY(true);
            }
            // A free fling lasts about 600 ms times the square root of the speed, for example 848
            // ms at 2 px/ms; a locked one lasts a tenth of that.
            if (!lockY && !lockX) {
                setInterpolator(new DecelerateInterpolator(2));
                setDuration((int) (Math.pow(Math.abs(speed), 0.5) * 600));
            } else {
                setDuration((int) (Math.pow(Math.abs(speed), 0.5) * 60));
            }

            // Registering as scrollAnimator lets a new touch find and cancel this fling.
            scrollAnimator = this;
            super.start();
        }

        @Override
        public void onAnimationStart(Animator animation) {

        }

        @Override
        public void onAnimationEnd(Animator animation) {
            easeOffsetX(false);
            easeOffsetY(false);
            if (!cancelled) {
                centerView();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {

        }

        @Override
        public void onAnimationRepeat(Animator animation) {

        }
    }

}
