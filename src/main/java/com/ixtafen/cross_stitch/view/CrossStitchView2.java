/*
 * Renders a cross-stitch chart as a grid of cells and lets the user fill or erase cells by tapping
 * and dragging. It also handles two-finger panning and zooming across three display modes:
 * preview, normal and secondary. Each edit goes through createOp and applyOp, which update the
 * filled, wrong and placed arrays, the per-colour remaining counts, the fill bitmap and the
 * on-screen buffer together. A single-finger gesture's edits collect in pendingOps and are pushed
 * onto a bounded undo stack when the finger lifts. Panning, pinching, fling and snap animations
 * all share offsetX/offsetY, targetX/targetY and scale: gestures write the targets, and the clamp
 * methods turn them into drawing offsets. Cells are drawn into a pair of swapped off-screen
 * bitmaps, and onDraw only copies the current one, a cross-fade between two frames, or the scaled
 * preview to the screen.
 */
package com.ixtafen.cross_stitch.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixtafen.cross_stitch.bean.FlossInfo;
import com.ixtafen.cross_stitch.bean.CellOp;
import com.ixtafen.cross_stitch.g.CrossStitchListener;
import com.ixtafen.cross_stitch.g.SimpleAnimatorListener;
import com.ixtafen.cross_stitch.g.PreviewListener;
import com.ixtafen.cross_stitch.h.StitchData;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Coordinates used throughout: offsetX/offsetY is where the grid's top-left corner sits in view
 * pixels, scale is the size of one cell in pixels, and row indices come from y while column
 * indices come from x. For example, with offsetX -200 and scale 40, a touch at x 100 lands in
 * column (100 + 200) / 40 = 7.
 */
public class CrossStitchView2 extends View {

    /**
     * drawCell and drawCellAt treat each value in symbols as an index into this 32-entry table, so
     * every symbol value must be between 0 and 31 for its label to be drawn.
     */
    public static final char[] SYMBOL_CHARS = {'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H',
            'I', 'J', 'K', 'L', 'M', 'N', 'O', 'P',
            'Q', 'R', 'S', 'T', 'U', 'V', 'W', 'X',
            'Y', 'Z', '1', '2', '3', '4', '5', '6'};

    /**
     * markPaint dims marked empty cells, labelPaint and labelPaintDark draw symbol letters on
     * unmarked and marked cells, previewPaint draws the chart image faintly in preview, and
     * clearPaint wipes a cell out of the fill bitmap through its CLEAR transfer mode.
     */
    private Paint markPaint, labelPaint, labelPaintDark, previewPaint, clearPaint;
    //背景图
    private Bitmap fillBitmap, backBitmap, frontBitmap, emptyBitmap, emptyBitmapWide, markedBitmap, markedBitmapWide, previewBitmap;
    //wide
    private Rect srcRectWide, dstRectWide;
    /**
     * During a zoom transition onDraw uses animSrcRect as the source region of animFromBitmap.
     * openScaleImage sets it to the full view, so the whole frame is squeezed into animSrcF.
     */
    private Rect animSrcRect;
    /**
     * Despite its name, this is the source region cut out of animToBitmap; onDraw stretches it
     * over the whole view through animDstF.
     */
    private Rect animDstRect;
    /**
     * animSrcF is where the faded frame lands on screen and changes every animation tick; animDstF
     * stays the full view rectangle.
     */
    private RectF animSrcF, animDstF;
    /**
     * openScaleImage always puts the frame with the larger cell size in animFromBitmap and the
     * smaller one in animToBitmap, whichever direction the zoom goes.
     */
    private Bitmap animFromBitmap, animToBitmap;
    /**
     * previewMatrix and fillMatrix are reset on every use (setScale then postTranslate), so their
     * earlier contents never matter.
     */
    private Matrix previewMatrix, fillMatrix;
    /**
     * Each canvas draws into the bitmap of the same role. redrawIncremental and zoomAt swap
     * frontCanvas with backCanvas at the same moment as frontBitmap with backBitmap, so each
     * canvas stays attached to its own bitmap.
     */
    private Canvas fillCanvas, frontCanvas, backCanvas;

    //切换缩放时的过渡动画
    private ValueAnimator bitmapAnimator;

    /**
     * openScaleImage's update listener changes this paint's alpha on every tick to fade the
     * larger-scale frame in or out.
     */
    private Paint animPaint;

    //缩放/平移动画
    private ValueAnimator flingAnimator;

    //做图
    private Rect viewRect;
    /**
     * drawCellRangeF reuses this single rectangle for every cell it draws.
     */
    private RectF cellRect;

    //数据
    private char[][] symbols;
    /**
     * True once any symbol has been stitched in the cell, right or wrong. remainCount treats a
     * cell as done only when it is filled and not wrong.
     */
    private boolean[][] filled;
    /**
     * A marked empty cell gets the translucent markPaint overlay and its label is drawn with
     * labelPaintDark.
     */
    private boolean[][] marked;
    /**
     * True when the stitched symbol differs from the chart symbol; that stitched symbol is then
     * kept in placed.
     */
    private boolean[][] wrong;
    /**
     * Ops applied during the current single-finger gesture. ACTION_UP moves this set onto
     * undoStack, and a second finger reverts and clears it.
     */
    private Set<CellOp> pendingOps;
    /**
     * ACTION_UP empties this stack whenever a new gesture records at least one edit.
     */
    private Stack<Set<CellOp>> redoStack;
    /**
     * ACTION_UP appends at the tail and pops the head, so once 10 sets are stored the oldest is
     * dropped and its set object is reused as the next pendingOps.
     */
    private ArrayDeque<Set<CellOp>> undoStack;
    /**
     * Only meaningful where wrong is true. applyOp reads it when erasing so that undoing the erase
     * puts the same wrong symbol back.
     */
    private char[][] placed;
    private int rows, cols;
    /**
     * When not null, applyOp adds line * cols + col here for every correct fill. For example, row
     * 3, column 5 in a 40-column chart is stored as 125.
     */
    private ArrayList<Integer> changedIndices;
    /**
     * Keyed by symbol value. Each entry supplies the cell bitmaps, the fill bitmap, the colour and
     * the remaining count for that symbol.
     */
    private Map<Character, FlossInfo> symbolMap;
    /**
     * createOp refuses fills while symbolMap has no entry for this value, so no cell can be filled
     * until a symbol is selected.
     */
    private char selectedChar = '\u0100';

    //画图相关数据
    private float scale, fitScale, textOffsetX, textOffsetY;
    /**
     * Selects the wide cell bitmaps and makes maxScale the rest scale; zoomAt flips it whenever it
     * switches between normal and secondary mode.
     */
    private boolean secondaryMode; //用于大小切换
    /**
     * In preview, onDraw shows the whole chart through previewMatrix and fillMatrix instead of the
     * cell buffer, and cell editing is off.
     */
    private boolean previewMode; //是否是预览
    private boolean fillMode; //为true时擦除格子
    /**
     * Set on ACTION_DOWN when the view is not at its mode's rest scale, and set by the pinch
     * classifier when a two-finger gesture becomes a zoom. While true, single-finger moves edit
     * nothing, two-finger moves scale, and ACTION_UP snaps back through centerView instead of
     * flinging.
     */
    private boolean scrollMode; //是否平移
    /**
     * ACTION_UP calls listener.onModified only when this is still true, so the callback fires once
     * per run of edits until setSaved(true) is called again.
     */
    private boolean saved = true;
    /**
     * Cell sizes in pixels that centerView snaps back to in normal and secondary mode. zoomAt
     * jumps exactly to one of them when a pinch crosses a mode threshold.
     */
    private int defaultScale, maxScale;
    /**
     * Normal-mode pinch thresholds: a pinch that makes the scale smaller than previewEnterScale
     * opens the preview, and one that makes it larger than previewExitScale switches to secondary
     * mode at maxScale.
     */
    private int previewEnterScale, previewExitScale;
    /**
     * Secondary-mode pinch range: below minScaleWide the view falls back to normal mode, and above
     * maxScaleWide the scale is held at the maximum.
     */
    private int minScaleWide, maxScaleWide;
    /**
     * Preview pinch range: below the minimum the scale is held, and above the maximum the view
     * leaves preview for normal mode.
     */
    private float minScalePreview, maxScalePreview;
    /**
     * The factor that fits fillBitmap over the chart at fitScale; at any other preview scale it is
     * multiplied by scale / fitScale.
     */
    private float fillScale;

    /**
     * Integer drawing offsets. Every cell position is derived from these values, never from
     * targetX/targetY.
     */
    private int offsetX, offsetY;
    /**
     * Offsets that place the chart at fitScale; enterPreview jumps to them, and updateTextSize
     * pins the pan bounds to them at that scale.
     */
    private int fitOffsetX, fitOffsetY;

    /**
     * leftBound and topBound are the largest offsets at which the grid's left and top edges still
     * touch the view; rightBoundInit and bottomBoundInit are the smallest offsets that still show
     * the right and bottom edges. Any offset between them needs no rubber-banding.
     */
    private float leftBound = 0, topBound = 0;
    private float rightBoundInit, bottomBoundInit;
    /**
     * Overscroll limits. highBoundX and lowBoundX are offset limits half a view past the edges,
     * and the Wide and 2 variants are the same limits in target space for fling (springback) and
     * drag. On the Y axis the offset limits are maxOffsetY and lowBoundY, highBoundY is the fling
     * target limit, and highBoundY2 and lowBoundY2 are the drag target limits.
     */
    private float highBoundX, highBoundY, lowBoundX, lowBoundY;
    private float maxOffsetY;
    private float highBoundXWide, lowBoundXWide, lowBoundYWide;
    private float highBoundX2, highBoundY2, lowBoundX2, lowBoundY2;

    /**
     * The offsets used at the last redraw. redrawIncremental shifts the previous frame by the
     * difference between these and the current offsets.
     */
    private int lastDrawX, lastDrawY;
    //用于重绘
    private int cacheLeft, cacheTop, cacheRight, cacheBottom;
    /**
     * Size in pixels of one cell inside fillBitmap. applyOp places each cell at col * cellPixels,
     * line * cellPixels there.
     */
    private int cellPixels;
    /**
     * True when frontBitmap holds a frame drawn by redrawIncremental at integer cell size, so the
     * next incremental redraw can shift it instead of redrawing every visible cell. redrawFull and
     * zoomAt set it to false because their frames do not line up with that integer grid.
     */
    private boolean bufferDirty = false;
    private boolean fullCacheValid = false;

    //统计相关
    private int remainCount;
    /**
     * Number of wrong cells. applyOp changes it by one per op; refreshCounts never recounts it.
     */
    private int errorCount;
    /**
     * Counts as they were when previewListener last got a full data update. refreshCounts sends a
     * new one only once the combined change exceeds 100.
     */
    private int lastRemainCount, lastErrorCount;

    /**
     * The cell under the previous touch point. dragSelect fills from this cell toward the finger
     * and then moves it to the new cell.
     */
    private int lastRow, lastCol;

    //上一次触摸的位置
    private float touchDownX, touchDownY;

    // targetX/Y:手指直接造成的偏移，经过弹簧函数约束后直接变换
    // offsetX/Y:实际绘制用的偏移量
    private float targetX, targetY;
    /**
     * Damps pinch scaling: with 0.5, doubling the finger distance multiplies the scale by 1 + (2 -
     * 1) * 0.5 = 1.5 rather than 2.
     */
    private float pinchSensitivity = 0.5f;
    /**
     * Fling thresholds in pixels per second from the platform ViewConfiguration, already adjusted
     * for screen density.
     */
    private int minFlingVelocity, maxFlingVelocity;
    private VelocityTracker velocityTracker;
    /**
     * Cleared when a touch is swallowed by a running animation and on ACTION_UP. While false,
     * every event except ACTION_DOWN is ignored, so the rest of a swallowed gesture does nothing.
     */
    private boolean touchActive;
    /**
     * Stays true while the gesture is a single-finger tap or drag. The first two-finger move
     * clears it, which stops dragSelect and makes ACTION_UP take the pan or fling path instead of
     * committing edits.
     */
    private boolean pendingTap;
    /**
     * When true, the next two-finger move records pinchStart* as the baseline instead of moving or
     * scaling.
     */
    private boolean pinchStarted;
    private boolean pinchLocked; //是否锁定为平移，本次不能再缩放
    /**
     * When true, createOp refuses a fill unless the selected symbol matches the cell's chart
     * symbol.
     */
    private boolean protectMode;
    /**
     * Baseline for the current pinch: finger distance, finger midpoint, scale and target offsets
     * at the first two-finger move. It is reset whenever the scale hits a limit.
     */
    private double pinchStartDistance;
    private float pinchStartCenterX, pinchStartCenterY;
    private float pinchStartScale;
    private float pinchStartOffsetX, pinchStartOffsetY;

    /**
     * Set on ACTION_DOWN in preview or scroll mode; a preview touch released within 200 ms counts
     * as a tap.
     */
    private long touchStartTime;

    private CrossStitchListener listener;
    private PreviewListener previewListener;

    /**
     * The mode is encoded as 0 for preview, 2 for secondary and 1 for normal. The listener's state
     * is read here, so a listener must already be set.
     */
    public StitchData getData() {
        return new StitchData(symbols, filled, wrong, placed, previewMode ? 0 : (secondaryMode ? 2 : 1),
                offsetX, offsetY, remainCount, errorCount, selectedChar, listener.getState(), changedIndices, symbolMap);
    }

    /**
     * @return the error number
     */
    public int getErrorNum() {
        return errorCount;
    }

    public Bitmap getFillBitmap() {
        return fillBitmap;
    }

    /**
     * 各个颜色是否完成
     *
     * @return 各个颜色是否完成
     */
    public boolean[] getFinished() {
        // Assumes symbolMap keys are exactly 0 to size - 1, because every index in that range is
        // looked up.
        int t = symbolMap.size();
        boolean[] finished = new boolean[t];
        // The loop variable is a char so that symbolMap.get boxes it to a Character and matches
        // the map's keys; an int would box to an Integer and find nothing.
        for (char i = 0; i < t; i++) {
            finished[i] = symbolMap.get(i).getRemainCount() <= 0;
        }
        return finished;
    }

    /**
     * @return 剩余格子数
     */
    public int getRemainNum() {
        return remainCount;
    }

    /**
     * @return 当前选中颜色的pos
     */
    public char getSelectedCharPos() {
        return selectedChar;
    }

    public void setCrossStitchListener(CrossStitchListener listener) {
        this.listener = listener;
    }

    public void setPreViewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    public void setProtectMode(boolean protectMode) {
        this.protectMode = protectMode;
    }

    /**
     * Passing true makes the next gesture that records an edit call listener.onModified again.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    public CrossStitchView2(Context context) {
        this(context, null);
    }

    public CrossStitchView2(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CrossStitchView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only the undo structures, touch thresholds and paints are prepared here; the chart data,
        // bitmaps, canvases and viewRect are all used later without being created in this class.
        initState();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until the off-screen front buffer exists.
        if (frontBitmap == null) return;
        // During a zoom transition the smaller-scale frame is stretched over the whole view from
        // the region animDstRect, and the larger-scale frame is drawn on top into animSrcF with
        // animPaint's fading alpha.
        if (bitmapAnimator != null && bitmapAnimator.isRunning()) {
            canvas.drawBitmap(animToBitmap, animDstRect, animDstF, null);
            canvas.drawBitmap(animFromBitmap, animSrcRect, animSrcF, animPaint);
        } else {
            if (previewMode) {
                previewMatrix.setScale(scale, scale);
                previewMatrix.postTranslate(offsetX, offsetY);
                canvas.drawBitmap(previewBitmap, previewMatrix, previewPaint);
                // fillBitmap fits the chart at fillScale when scale equals fitScale, so it is
                // scaled in proportion. For example, at scale = 2 * fitScale it is drawn at 2 *
                // fillScale, keeping the fills over the preview image.
                float s = fillScale * scale / fitScale;
                fillMatrix.setScale(s, s);
                fillMatrix.postTranslate(offsetX, offsetY);
                canvas.drawBitmap(fillBitmap, fillMatrix, null);
            } else {
                // In normal and secondary mode the front buffer already holds the cells at their
                // on-screen positions, so it is copied unscaled.
                canvas.drawBitmap(frontBitmap, 0, 0, null);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch stops a running fling and carries on as a new gesture. A snap animation started
        // by animateTo is a plain ValueAnimator rather than a FlingAnimator, so it is not
        // interrupted: the touch is swallowed and the flags are reset.
        if (flingAnimator != null && flingAnimator.isRunning()) {
            if (flingAnimator instanceof FlingAnimator) {
                flingAnimator.cancel();
            } else {
                pendingTap = true;
                pinchStarted = true;
                scrollMode = touchActive = false;
                return true;
            }
        }
        // Touches during a zoom transition are swallowed. touchActive becomes false, so the moves
        // and lift of this gesture are ignored too.
        if (bitmapAnimator != null && bitmapAnimator.isRunning()) {
            pendingTap = true;
            pinchStarted = true;
            scrollMode = touchActive = false;
            return true;
        }
        // Drops the remaining events of a gesture that began while an animation was running.
        if (!touchActive && event.getAction() != MotionEvent.ACTION_DOWN) return true;
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
        // The switch compares getAction() directly, so ACTION_POINTER_DOWN and ACTION_POINTER_UP
        // match no case. A second finger is noticed only through getPointerCount() in ACTION_MOVE,
        // and ACTION_UP arrives only when the last finger lifts.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                pendingTap = true;
                pinchStarted = true;
                pinchLocked = false;
                // A single finger edits cells only in normal or secondary mode at exactly that
                // mode's rest scale; in every other state the gesture is treated as scrolling.
                scrollMode = previewMode || (secondaryMode ? scale != maxScale : scale != defaultScale);
                if (scrollMode || previewMode) {
                    touchStartTime = System.currentTimeMillis();
                } else { // 记录第一个点击点
                    touchDownX = event.getX();
                    touchDownY = event.getY();
                    // Row comes from y and column from x. Flooring maps a touch above or left of
                    // the grid to a negative index, which fails the range test.
                    lastRow = (int) Math.floor((touchDownY - offsetY) / scale);
                    lastCol = (int) Math.floor((touchDownX - offsetX) / scale);
                    if (lastRow < rows && lastCol < cols && lastRow >= 0 && lastCol >= 0) {
                        // createOp has already changed the cell, the counts and the buffers when
                        // it returns an op; null means nothing changed.
                        CellOp op = createOp(lastRow, lastCol, fillMode, selectedChar);
                        if (op != null) {
                            if (fillMode) {
                                // An erase can leave a colour with cells remaining again, while a
                                // fill can finish the selected colour; the listener is told
                                // whichever applies.
                                checkColorUnfinished(op.getChar());
                            } else {
                                checkColorFinished(selectedChar);
                            }
                            invalidate(viewRect);
                            previewListener.onCellsChanged();
                            // Recorded so the edit can be committed to undo on ACTION_UP, or
                            // reverted if a second finger turns the gesture into a pinch.
                            pendingOps.add(op);
                        }
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    // applyOp flips an op's direction each time it succeeds, so applying every
                    // pending op again undoes the first finger's edits. Afterwards a reverted
                    // erase (now a fill again) is checked for a finished colour, and a reverted
                    // fill for an unfinished one.
                    if (pendingTap && !previewMode && pendingOps.size() > 0) { // 处理一个点按下后又变成双指的情况
                        for (CellOp op : pendingOps) {
                            char c = op.getChar();
                            if (applyOp(op)) {
                                if (op.isErase()) {
                                    checkColorFinished(c);
                                } else {
                                    checkColorUnfinished(op.getChar());
                                }
                            }
                        }
                        pendingOps.clear();
                        previewListener.onCellsChanged();
                        invalidate(viewRect);
                    }
                    pendingTap = false;
                    // 多指操作
                    float deltaX = event.getX(0) - event.getX(1);
                    float deltaY = event.getY(0) - event.getY(1);
                    double distance = Math.sqrt(deltaX * deltaX + deltaY * deltaY);
                    float dx = (event.getX(0) + event.getX(1)) / 2f;
                    float dy = (event.getY(0) + event.getY(1)) / 2f;
                    boolean scroll;
                    // The first two-finger move only records the baseline; later moves are
                    // measured against it.
                    if (pinchStarted) {
                        // 初始化
                        pinchStartDistance = distance;
                        pinchStartCenterX = dx;
                        pinchStartCenterY = dy;
                        pinchStartScale = scale;
                        pinchStartOffsetX = targetX;
                        pinchStartOffsetY = targetY;
                        pinchStarted = false;
                    } else {
                        // In preview, or once scrollMode is set, every two-finger move scales.
                        if (previewMode || scrollMode) {
                            scroll = false;
                        } else if (!pinchLocked) {
                            // Pixel thresholds decide whether the gesture is a zoom or a pan. A
                            // distance change over a third of the view height, or over 30 px when
                            // the midpoint moved less than 30 px or less than twice the distance
                            // change, means zoom. Otherwise it is a pan. For example, a 40 px
                            // distance change with a 100 px midpoint move is a pan, and that pan
                            // is locked for the rest of the gesture.
                            double distDiff = Math.abs(distance - pinchStartDistance);
                            double centDiff = Math.sqrt((dx - pinchStartCenterX) * (dx - pinchStartCenterX) + (dy - pinchStartCenterY) * (dy - pinchStartCenterY));
                            // getMeasuredHeight() / 3 is integer division; with a height of 1000
                            // the threshold is 333.
                            if (distDiff > getMeasuredHeight() / 3) {
                                scroll = false;
                                scrollMode = true;
                            } else if (distDiff > 30D) {
                                if (centDiff < 30D || distDiff > centDiff * 0.5D) {
                                    scrollMode = true;
                                    scroll = false;
                                } else {
                                    pinchLocked = true;
                                    scroll = true;
                                }
                            } else {
                                // 两指间距没变
                                if (centDiff > 30D) {
                                    pinchLocked = true;
                                }
                                scroll = true;
                            }
                        } else {
                            scroll = true;
                        }
                        if (scroll) {
                            // 两个点走的平均距离
                            targetX = pinchStartOffsetX + dx - pinchStartCenterX;
                            targetY = pinchStartOffsetY + dy - pinchStartCenterY;

                            // The false argument selects drag rubber-banding: beyond an edge,
                            // offsetX/offsetY move by only distance^0.8 of targetX/targetY.
                            clampX(false);
                            clampY(false);
                            //移动要实时
                            redrawIncremental();
                            invalidate(viewRect);
                        } else {
                            // spread is the ratio of the current finger distance to the baseline
                            // distance. For example, a start scale of 40 with spread 1.5 and
                            // sensitivity 0.5 gives 40 * (0.75 - 0.5 + 1) = 50.
                            double spread = distance / pinchStartDistance;
                            float newScale = (float) (pinchStartScale * (spread * pinchSensitivity - pinchSensitivity + 1.0d));

                            boolean needFixed;
                            // Preview holds the scale at its minimum, but crossing the maximum
                            // leaves preview at once through zoomAt at the normal rest scale.
                            if (previewMode) {
                                needFixed = newScale < minScalePreview || newScale > maxScalePreview;
                                if (newScale < minScalePreview) {
                                    newScale = minScalePreview;
                                } else if (newScale > maxScalePreview) {
                                    zoomAt(dx, dy, defaultScale);
                                    return true;
                                }
                            } else if (!secondaryMode) {
                                // Normal mode never holds the scale: crossing either threshold
                                // switches mode, and the method returns because zoomAt and
                                // enterPreview take over the offsets and start a transition.
                                if (newScale < previewEnterScale) {
                                    enterPreview();
                                    return true;
                                } else if (newScale > previewExitScale) {
                                    zoomAt(dx, dy, maxScale);
                                    return true;
                                }
                                needFixed = false;
                            } else {
                                // Secondary mode falls back to normal below its minimum and holds
                                // the scale at its maximum.
                                needFixed = newScale < minScaleWide || newScale > maxScaleWide;
                                if (newScale < minScaleWide) {
                                    zoomAt(dx, dy, defaultScale);
                                    return true;
                                } else if (newScale > maxScaleWide) {
                                    newScale = maxScaleWide;
                                }
                            }
                            // Skips resizing the text when the scale is held at a limit it has
                            // already reached.
                            if (!needFixed || newScale != scale) {
                                scale = newScale;
                                updateTextSize();
                            }
                            // 以双指中心为基准缩放
                            targetX = pinchStartOffsetX + dx - pinchStartCenterX - (scale / pinchStartScale - 1.0f) * (pinchStartCenterX - pinchStartOffsetX);
                            targetY = pinchStartOffsetY + dy - pinchStartCenterY - (scale / pinchStartScale - 1.0f) * (pinchStartCenterY - pinchStartOffsetY);
                            // 缩放被限制时重置起始值
                            if (needFixed) {
                                pinchStartOffsetX = targetX;
                                pinchStartOffsetY = targetY;
                                pinchStartDistance = distance;
                                pinchStartCenterX = dx;
                                pinchStartCenterY = dy;
                                pinchStartScale = scale;
                            }

                            // With bounds set to true the overscroll limits are recomputed from
                            // the edge bounds that updateTextSize just changed. redrawFull is used
                            // because the cell size is now fractional.
                            if (!previewMode) {
                                clampXWithBounds(false, true);
                                clampYWithBounds(false, true);
                                redrawFull();
                            } else {
                                // Preview offsets follow the fingers directly without
                                // rubber-banding; centerView pulls them back on lift.
                                offsetX = (int) targetX;
                                offsetY = (int) targetY;
                            }
                            invalidate(viewRect);
                        }
                    }
                } else if (pendingTap && !previewMode && !scrollMode) {
                    dragSelect(event);
                    invalidate(viewRect);
                }
                break;
            case MotionEvent.ACTION_UP:
                touchActive = false;
                boolean recalculateFinalBounds;
                // A single-finger press in preview released within 200 ms zooms into normal mode
                // around the touch point; a longer press does nothing.
                if (previewMode) {
                    if (pendingTap) {
                        long now = System.currentTimeMillis();
                        if (now - touchStartTime < 200) {
                            zoomAt(event.getX(), event.getY(), defaultScale);
                        }
                        return true;
                    }
                    // After a pinch in preview, centerView animates back to fitScale.
                    recalculateFinalBounds = false;
                } else {
                    if (pendingTap) {
                        // Counts are refreshed on every single-finger lift, even when nothing
                        // changed, so the listener always gets the current remaining or error
                        // figures.
                        refreshCounts();
                        if (pendingOps.size() > 0) {
                            Set<CellOp> newData;
                            if (undoStack.size() >= 10) {
                                newData = undoStack.pop();
                                newData.clear();
                            } else {
                                newData = new HashSet<>();
                            }

                            // The filled set itself moves onto the undo stack and a fresh or
                            // recycled set takes its place as pendingOps.
                            undoStack.add(pendingOps);
                            pendingOps = newData;

                            // A new edit makes the redo history invalid.
                            if (!redoStack.isEmpty()) {
                                redoStack.clear();
                                if (listener != null) {
                                    listener.onRedoCleared();
                                }
                            }
                            if (listener != null) {
                                listener.onUndoAvailable();
                            }
                            if (saved) {
                                listener.onModified();
                            }
                            saved = false;
                        }
                        // Returns here so that centerView does not run after an editing gesture.
                        return true;
                    } else {
                        recalculateFinalBounds = true;
                        // A gesture that became a zoom never flings; its spring limits are
                        // refreshed for the new scale and centerView snaps it to the rest scale.
                        if (scrollMode) {
                            updateSpringBounds();
                            recalculateFinalBounds = false;
                        }
                    }
                }
                if (recalculateFinalBounds) {
                    VelocityTracker velTracker = velocityTracker;
                    int pointerId = event.getPointerId(0);
                    // Velocities come out in pixels per second, capped at the platform maximum;
                    // only the first pointer's velocity is used.
                    velTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float velocityY = velTracker.getYVelocity(pointerId);
                    float velocityX = velTracker.getXVelocity(pointerId);
                    if (Math.abs(velocityX) > minFlingVelocity || Math.abs(velocityY) > minFlingVelocity) {
                        // If the grid is already past an edge on an axis, FlingAnimator moves that
                        // axis at the raw velocity under springback rubber-banding. Dividing by
                        // 1000 turns pixels per second into pixels per millisecond, the unit
                        // FlingAnimator works in.
                        boolean horizontal = targetX > leftBound || targetX < rightBoundInit; //已超出水平边界
                        boolean vertical = targetY > topBound || targetY < bottomBoundInit; //已超出垂直边界
                        (new FlingAnimator(velocityX / 1000, velocityY / 1000, horizontal, vertical)).start();
                        return true;
                    }
                }
                // Slow releases, and gestures that never got a fling, animate to the mode's rest
                // scale around the view centre.
                centerView();
                break;
        }
        return true;
    }

    /**
     * Redraws every visible cell at the exact, possibly fractional, scale and is used while the
     * scale is changing. left and right are row indices taken from offsetY, and top and bottom are
     * column indices taken from offsetX. For example, offsetY -250 at scale 50 gives left = 5.
     * Each index is then clamped into the grid.
     */
    private void redrawFull() {
        //调整到合适位置重绘;
        int left = (int) (-offsetY / scale);
        int top = (int) (-offsetX / scale);
        int right = (int) ((viewRect.bottom - offsetY - 1) / scale);
        int bottom = (int) ((viewRect.right - offsetX - 1) / scale);

        left = left < 0 ? 0 : (rows <= left ? rows - 1 : left);
        right = right < 0 ? 0 : (rows <= right ? rows - 1 : right);
        top = top < 0 ? 0 : (cols <= top ? cols - 1 : top);
        bottom = bottom < 0 ? 0 : (cols <= bottom ? cols - 1 : bottom);

        boolean test = fullCacheValid;
        // The whole buffer is cleared first so that anything outside the grid is left empty.
        frontCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawCellRangeF(frontCanvas, left, top, right, bottom, offsetX, offsetY, scale, textOffsetX, textOffsetY);

        // The preview listener is told the inclusive row and column range now visible.
        previewListener.onVisibleRangeChanged(left, top, right, bottom);
        cacheLeft = left;
        cacheTop = top;
        cacheRight = right;
        cacheBottom = bottom;
        // These values let the next redrawIncremental know what the buffer contains. Because
        // bufferDirty is false, that call will still redraw every visible cell once.
        lastDrawX = offsetX;
        lastDrawY = offsetY;
        fullCacheValid = true;
        bufferDirty = false;
    }

    private void initState() {
        // 10 is only the initial capacity; ACTION_UP enforces the limit of 10 separately.
        undoStack = new ArrayDeque<>(10);
        redoStack = new Stack<>();
        pendingOps = new HashSet<>();
        initTouchConfig();
        initPaints();
    }

    private void initTouchConfig() {
        final ViewConfiguration configuration = ViewConfiguration.get(getContext());
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
        maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
    }

    private void initPaints() {
        markPaint = new Paint();
        labelPaint = new Paint();
        labelPaintDark = new Paint();
        previewPaint = new Paint();
        // An alpha of 35 out of 255 makes the chart image show only faintly beneath the fill
        // bitmap in preview.
        previewPaint.setAlpha(35);
        labelPaint.setTextAlign(Paint.Align.CENTER);
        labelPaintDark.setTextAlign(Paint.Align.CENTER);
        labelPaint.setColor(0xff6c5e33);
        labelPaintDark.setColor(0xff000000);
        labelPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        labelPaintDark.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        labelPaint.setAntiAlias(true);
        labelPaintDark.setAntiAlias(true);
        markPaint.setColor(0x4c000000);
        clearPaint = new Paint();
        // Drawing a rectangle with CLEAR makes those pixels fully transparent, which is how
        // applyOp removes a cell from fillBitmap.
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        animSrcRect = new Rect();
        animDstRect = new Rect();

        animSrcF = new RectF();
        animDstF = new RectF();
        animPaint = new Paint();
        animPaint.setAntiAlias(true);
        fillMatrix = new Matrix();
        previewMatrix = new Matrix();
    }

    /**
     * Besides sizing the text, this recomputes the pan bounds for the current scale. At fitScale
     * all four bounds are pinned to the fit offsets, so the chart cannot move. Otherwise a grid
     * smaller than the view on an axis is centred on it. For example, a view 1080 wide with 20
     * columns at scale 40 gives rightBoundInit 280, greater than 0, so both bounds become 140.
     */
    private void updateTextSize() {
        if (scale == fitScale) {
            leftBound = rightBoundInit = fitOffsetX;
            topBound = bottomBoundInit = fitOffsetY;
        } else {
            rightBoundInit = viewRect.right - cols * scale;
            bottomBoundInit = viewRect.bottom - rows * scale;
            leftBound = 0;
            // The top edge sits at the listener's top offset rather than 0, so cells are not
            // hidden under whatever the listener reserves at the top of the view.
            topBound = listener.getTopOffset();
            if (rightBoundInit > leftBound) {
                rightBoundInit = leftBound = (rightBoundInit + leftBound) / 2;
            }
            if (bottomBoundInit > topBound) {
                bottomBoundInit = topBound = (bottomBoundInit + topBound) / 2;
            }
        }
        labelPaint.setTextSize(scale * 0.6f);
        labelPaintDark.setTextSize(scale * 0.6f);
        Paint.FontMetrics fontMetrics = labelPaint.getFontMetrics();
        textOffsetX = scale / 2;
        // ascent is negative, so the baseline falls below the cell centre by about half the glyph
        // height and the letter looks vertically centred.
        textOffsetY = scale / 2 - (fontMetrics.ascent + fontMetrics.leading) / 2;
    }

    /**
     * 切换到预览
     */
    private void enterPreview() {
        // Draws the complete preview frame at fitScale into the back buffer, jumps the state to
        // the fit offsets and scale, and then animates from the current front frame into that
        // preview frame.
        float tempScale;
        // centerX and centerY are never read.
        int centerX = viewRect.right / 2;
        int centerY = viewRect.bottom / 2;
        previewListener.onPreviewEntered();
        previewMode = true;
        listener.onPreviewModeChanged(true);
        listener.onModeChanged(previewMode, secondaryMode);

        //draw preview
        backCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        previewMatrix.setScale(fitScale, fitScale);
        previewMatrix.postTranslate(fitOffsetX, fitOffsetY);
        backCanvas.drawBitmap(previewBitmap, previewMatrix, previewPaint);
        tempScale = fillScale;
        fillMatrix.setScale(tempScale, tempScale);
        fillMatrix.postTranslate(fitOffsetX, fitOffsetY);
        backCanvas.drawBitmap(fillBitmap, fillMatrix, null);

        int startX = offsetX;
        int startY = offsetY;
        float startScale = scale;
        targetX = offsetX = fitOffsetX;
        targetY = offsetY = fitOffsetY;
        scale = fitScale;
        // The front buffer still holds the old cell frame, which serves as the starting image of
        // the transition.
        openScaleImage(startX, startY, startScale, frontBitmap, offsetX, offsetY, scale, backBitmap);
    }

    /**
     * Redraws at the integer cell size so that a shifted copy of the previous frame lines up
     * exactly with newly drawn cells. It does nothing in preview, where onDraw does not use the
     * buffers.
     */
    private void redrawIncremental() {
        if (previewMode) return;
        int intScale = (int) scale;
        int left = -offsetY / intScale;
        int top = -offsetX / intScale;
        int right = (viewRect.bottom - offsetY - 1) / intScale;
        int bottom = (viewRect.right - offsetX - 1) / intScale;

        left = left < 0 ? 0 : (rows <= left ? rows - 1 : left);
        right = right < 0 ? 0 : (rows <= right ? rows - 1 : right);
        top = top < 0 ? 0 : (cols <= top ? cols - 1 : top);
        bottom = bottom < 0 ? 0 : (cols <= bottom ? cols - 1 : bottom);

        // The previous frame becomes the back buffer and is copied into the cleared front buffer,
        // shifted by how far the offsets moved. Strips of rows and columns between the new visible
        // edges and the previously cached edges are then redrawn. Each strip includes the old edge
        // row or column, so partly visible edge cells are completed.
        if (bufferDirty) {
            //双缓冲,缓存底层bitmap
            Bitmap tempBitmap = frontBitmap;
            Canvas cacheCanvas = frontCanvas;
            frontCanvas = backCanvas;
            frontBitmap = backBitmap;
            backBitmap = tempBitmap;
            backCanvas = cacheCanvas;

            // 平移上次的内容，再补画露出的部分
            frontCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            frontCanvas.drawBitmap(backBitmap, offsetX - lastDrawX, offsetY - lastDrawY, null);
            if (lastDrawY > lowBoundY) {
                drawCellRange(frontCanvas, left, top, cacheLeft, bottom, offsetX, offsetY, intScale, textOffsetX, textOffsetY);
            }
            if (lastDrawX > lowBoundX) {
                drawCellRange(frontCanvas, left, top, right, cacheTop, offsetX, offsetY, intScale, textOffsetX, textOffsetY);
            }
            if (lastDrawY < maxOffsetY) {
                drawCellRange(frontCanvas, cacheRight, top, right, bottom, offsetX, offsetY, intScale, textOffsetX, textOffsetY);
            }
            if (lastDrawX < highBoundX) {
                drawCellRange(frontCanvas, left, cacheBottom, right, bottom, offsetX, offsetY, intScale, textOffsetX, textOffsetY);
            }
        } else {
            // With no reusable frame, every visible cell is drawn.
            frontCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            drawCellRange(frontCanvas, left, top, right, bottom, offsetX, offsetY, intScale, textOffsetX, textOffsetY);
        }
        previewListener.onVisibleRangeChanged(left, top, right, bottom);
        cacheLeft = left;
        cacheTop = top;
        cacheRight = right;
        cacheBottom = bottom;
        lastDrawX = offsetX;
        lastDrawY = offsetY;
        // Marks the buffer as reusable so that the next call can shift it.
        bufferDirty = true;
    }

    /**
     * 刷新text之类
     */
    private void refreshCounts() {
        // The per-colour counts are trusted only when they add up to remainCount. Otherwise every
        // colour is reset and rebuilt by scanning the grid, counting each cell that is empty or
        // wrong against its chart symbol.
        int tempRemainCount = 0;
        for (char key : symbolMap.keySet()) {
            tempRemainCount += symbolMap.get(key).getRemainCount();
        }
        if (remainCount != tempRemainCount) {
            for (char key : symbolMap.keySet()) {
                symbolMap.get(key).resetRemainCount();
            }
            remainCount = 0;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (!filled[i][j] || wrong[i][j]) {
                        remainCount++;
                        symbolMap.get(symbols[i][j]).increaseRemainCount();
                    }
                }
            }
        }
        if (listener != null) {
            // Errors take priority: while any exist only the error count is reported. Otherwise up
            // to 100 remaining cells are reported exactly, and more than that only as many
            // remaining.
            if (errorCount > 0) {
                listener.onErrorCountChanged(errorCount);
            } else {
                if (remainCount <= 100) {
                    listener.onRemainCountChanged(remainCount);
                } else {
                    listener.onManyRemaining();
                }
                listener.onNoError();
            }
        }
        // For example, remaining moving from 500 to 380 with errors unchanged gives a difference
        // of 120, which exceeds 100, so the preview gets the full data and the snapshot is taken
        // again.
        int diff = Math.abs(lastRemainCount - remainCount) + Math.abs(lastErrorCount - errorCount);

        if (diff > 100) {
            listener.onLargeProgressChange();
            previewListener.onDataChanged(symbols, filled, wrong, placed, symbolMap);
            lastRemainCount = remainCount;
            lastErrorCount = errorCount;
        }

        // If the listener's top offset has changed, the pan bounds and spring limits are
        // recomputed for it.
        if (!previewMode && listener.getTopOffset() != topBound) {
            updateTextSize();
            updateSpringBounds();
        }
    }

    /**
     * Called after erases, including when a pinch reverts the first finger's fills. The colour is
     * reported as unfinished whenever any of its cells remain, whether or not it was finished
     * before.
     */
    private void checkColorUnfinished(char c) {
        FlossInfo floss = symbolMap.get(c);
        if (floss.getRemainCount() > 0) {
            if (listener != null) {
                listener.onColorUnfinished(c);
            }
        }
    }

    /**
     * Fires only when the count is exactly 0, so it is called after fills in the selected colour.
     */
    private void checkColorFinished(char c) {
        FlossInfo floss = symbolMap.get(c);
        if (floss.getRemainCount() == 0) {
            if (listener != null) {
                listener.onColorFinished(c);
            }
        }
    }

    /**
     * Recomputes every overscroll limit from the current edge bounds. The offset limits lie half a
     * view past each edge, and the target-space limits use springX's formulas on that distance.
     * For example, with width 1080 and leftBound 0, highBoundX is 540 and highBoundX2 = 540^1.25 ≈
     * 2603, which clampX maps back to 2603^0.8 ≈ 540.
     */
    public void updateSpringBounds() {
        highBoundX = leftBound + viewRect.width() / 2;
        highBoundXWide = (float) Math.pow(highBoundX - leftBound, 1.5384615659713745) * 1.25f + leftBound;
        highBoundX2 = (float) Math.pow(highBoundX - leftBound, 1.25) + leftBound;
        lowBoundX = rightBoundInit - viewRect.width() / 2;
        lowBoundXWide = rightBoundInit - (float) Math.pow(rightBoundInit - lowBoundX, 1.5384615659713745) * 1.25f;
        lowBoundX2 = rightBoundInit - (float) Math.pow(rightBoundInit - lowBoundX, 1.25);
        maxOffsetY = topBound + viewRect.height() / 2;
        highBoundY = (float) Math.pow(maxOffsetY - topBound, 1.5384615659713745) * 1.25f + topBound;
        highBoundY2 = (float) Math.pow(maxOffsetY - topBound, 1.25) + topBound;
        lowBoundY = bottomBoundInit - viewRect.height() / 2;
        lowBoundYWide = bottomBoundInit - (float) Math.pow(bottomBoundInit - lowBoundY, 1.5384615659713745) * 1.25f;
        lowBoundY2 = bottomBoundInit - (float) Math.pow(bottomBoundInit - lowBoundY, 1.25);
    }

    /**
     * 拖动并且直接选择到对应格子上
     *
     * @param event 用户触摸事件
     */
    private void dragSelect(MotionEvent event) {
        float curX = event.getX(), curY = event.getY();
        int curLine = (int) ((curY - offsetY) / scale), curRow = (int) ((curX - offsetX) / scale);
        if (curLine < 0) {
            curLine = 0;
        } else {
            if (curLine >= rows) {
                curLine = rows - 1;
            }
        }
        if (curRow < 0) {
            curRow = 0;
        } else {
            if (curRow >= cols) {
                curRow = cols - 1;
            }
        }
        int line = lastRow, row = lastCol; // 上一个点击位置
        int deltaY = Math.abs(curLine - line);
        int deltaX = Math.abs(curRow - row);
        int[] lineArr, rowArr; //需要更新到的位置
        if (deltaY <= 1 && deltaX <= 1) {
            if (deltaX + deltaY == 0) {
                touchDownX = curX;
                touchDownY = curY;
                lastRow = curLine;
                lastCol = curRow;
                return;
            } else {
                lineArr = new int[1];
                rowArr = new int[1];
                lineArr[0] = curLine;
                rowArr[0] = curRow;
            }
        } else {
            // 这里不用lastRow/Col，因为有误差
            double dir = Math.atan2(curY - touchDownY, curX - touchDownX);
            dir = dir * 180 / Math.PI;
            if (dir < 0) {
                dir += 360;
            }
            dir = 360 - dir;
            float DIR_ANGLE = 45.0f;
            // Each direction owns a 45-degree sector centred on its axis, for example right below
            // 22.5 or above 337.5. A jump at any other angle fills only the cell now under the
            // finger, leaving the cells in between untouched.
            if (dir < DIR_ANGLE / 2 || dir > (360 - DIR_ANGLE / 2)) { //右
                // The run stays on the anchor's row and covers every column up to the finger. For
                // example, from column 5 to column 9 it fills columns 6, 7, 8 and 9.
                lineArr = new int[deltaX];
                rowArr = new int[deltaX];
                for (int i = 0; i < deltaX; i++) {
                    lineArr[i] = line;
                    rowArr[i] = row + i + 1;
                }
            } else if (dir > 3 * DIR_ANGLE / 2 && dir < 5 * DIR_ANGLE / 2) { //上
                lineArr = new int[deltaY];
                rowArr = new int[deltaY];
                for (int i = 0; i < deltaY; i++) {
                    lineArr[i] = line - i - 1;
                    rowArr[i] = row;
                }
            } else if (dir > 7 * DIR_ANGLE / 2 && dir < 9 * DIR_ANGLE / 2) { //左
                lineArr = new int[deltaX];
                rowArr = new int[deltaX];
                for (int i = 0; i < deltaX; i++) {
                    lineArr[i] = line;
                    rowArr[i] = row - 1 - i;
                }
            } else if (dir > 11 * DIR_ANGLE / 2 && dir < 13 * DIR_ANGLE / 2) { //下
                lineArr = new int[deltaY];
                rowArr = new int[deltaY];
                for (int i = 0; i < deltaY; i++) {
                    lineArr[i] = line + i + 1;
                    rowArr[i] = row;
                }
            } else {
                lineArr = new int[1];
                rowArr = new int[1];
                lineArr[0] = curLine;
                rowArr[0] = curRow;
            }
        }
        CellOp op;
        for (int i = 0; i < lineArr.length; i++) {
            // Runs can reach past the grid when the finger is clamped at an edge, so those cells
            // are skipped.
            if (lineArr[i] < 0 || lineArr[i] >= rows || rowArr[i] < 0 || rowArr[i] >= cols)
                continue;
            op = createOp(lineArr[i], rowArr[i], fillMode, selectedChar);
            if (op != null) {
                if (fillMode) {
                    checkColorUnfinished(op.getChar());
                }
                pendingOps.add(op);
            }
        }
        // For fills the finished check runs once after the whole run, since every cell used the
        // same selected symbol.
        if (!fillMode) {
            checkColorFinished(selectedChar);
        }
        // The anchor moves to the current point and cell so that the next move is measured from
        // here.
        touchDownX = curX;
        touchDownY = curY;
        lastRow = curLine;
        lastCol = curRow;
        invalidate(viewRect);
        previewListener.onCellsChanged();
    }

    /**
     * Drag rubber-banding without recomputing the limits; see clampYWithBounds.
     */
    private boolean clampY(boolean springback) {
        return clampYWithBounds(springback, false);
    }

    /**
     * Turns targetY into offsetY. Between the bounds the target is used as is. Past an edge the
     * overshoot d is compressed to d^0.8 when dragging, or to 0.8 * d^0.65 during a fling. For
     * example, a 100 px fling overshoot shows as about 16 px. Once the target passes the
     * target-space limit, both values are pinned to the limits and false is returned so the caller
     * knows this axis can go no further.
     */
    private boolean clampYWithBounds(boolean springback, boolean bounds) {
        if (targetY > topBound) // 上边
        {
            if (springback) {
                // With bounds set to true the limit is recomputed first, because the edge bounds
                // may have just changed with the scale.
                if (bounds) {
                    maxOffsetY = topBound + viewRect.height() / 2;
                    highBoundY = (float) Math.pow(maxOffsetY - topBound, 1.5384615659713745) * 1.25f + topBound;
                }
                if (targetY > highBoundY) {
                    offsetY = (int) maxOffsetY;
                    targetY = highBoundY;
                    return false;
                } else {
                    offsetY = (int) ((float) Math.pow(targetY - topBound, 0.65f) * 0.8f + topBound);
                }
            } else {
                if (bounds) {
                    maxOffsetY = topBound + viewRect.height() / 2;
                    highBoundY2 = (float) Math.pow(maxOffsetY - topBound, 1.25) + topBound;
                }
                if (targetY > highBoundY2) {
                    offsetY = (int) maxOffsetY;
                    targetY = highBoundY2;
                    return false;
                } else {
                    offsetY = (int) ((float) Math.pow(targetY - topBound, 0.8f) + topBound);
                }
            }
        } else if (targetY < bottomBoundInit) // 下边
        {
            if (springback) {
                if (bounds) {
                    lowBoundY = bottomBoundInit - viewRect.height() / 2;
                    lowBoundYWide = bottomBoundInit - (float) Math.pow(bottomBoundInit - lowBoundY, 1.5384615659713745) * 1.25f;
                }
                if (targetY < lowBoundYWide) {
                    offsetY = (int) (lowBoundY);
                    targetY = lowBoundYWide;
                    return false;
                } else {
                    offsetY = (int) (bottomBoundInit - (float) Math.pow(bottomBoundInit - targetY, 0.65f) * 0.8f);
                }
            } else {
                if (bounds) {
                    lowBoundY = bottomBoundInit - viewRect.height() / 2;
                    lowBoundY2 = bottomBoundInit - (float) Math.pow(bottomBoundInit - lowBoundY, 1.25);
                }
                if (targetY < lowBoundY2) {
                    offsetY = (int) (lowBoundY);
                    targetY = lowBoundY2;
                    return false;
                } else {
                    offsetY = (int) (bottomBoundInit - (float) Math.pow(bottomBoundInit - targetY, 0.8f));
                }
            }
        } else {
            offsetY = (int) targetY;
        }
        return true;
    }

    /**
     * Converts the current offsetX back into target space so that a new drag or fling continues
     * from the rubber-banded position. In the drag case d^1.25 reverses clampX's d^0.8 exactly;
     * for example, 40 px past the edge becomes a target about 100 px past it.
     */
    private void springX(boolean springback) {
        if (offsetX > leftBound) // 左边
        {
            if (springback) {
                targetX = (float) Math.pow(offsetX - leftBound, 1.5384615659713745) * 1.25f + leftBound;
            } else {
                targetX = (float) Math.pow(offsetX - leftBound, 1.25) + leftBound;
            }
        } else if (offsetX < rightBoundInit) // 右边
        {
            if (springback) {
                targetX = rightBoundInit - (float) Math.pow(rightBoundInit - offsetX, 1.5384615659713745) * 1.25f;
            } else {
                targetX = rightBoundInit - (float) Math.pow(rightBoundInit - offsetX, 1.25);
            }
        } else {
            targetX = offsetX;
        }
    }

    /**
     * The vertical counterpart of springX, using topBound and bottomBoundInit.
     */
    private void springY(boolean springback) {
        if (offsetY > topBound) // 上边
        {
            if (springback) {
                targetY = (float) Math.pow(offsetY - topBound, 1.5384615659713745) * 1.25f + topBound;
            } else {
                targetY = (float) Math.pow(offsetY - topBound, 1.25) + topBound;
            }
        } else if (offsetY < bottomBoundInit) // 下边
        {
            if (springback) {
                targetY = bottomBoundInit - (float) Math.pow(bottomBoundInit - offsetY, 1.5384615659713745) * 1.25f;
            } else {
                targetY = bottomBoundInit - (float) Math.pow(bottomBoundInit - offsetY, 1.25);
            }
        } else {
            targetY = offsetY;
        }
    }

    /**
     * modal set to true asks for an erase, and modalArg is the symbol a fill would use. The op is
     * applied at once; null means it was refused or the cell was already in the requested state.
     */
    private CellOp createOp(int line, int row, boolean modal, char modalArg) {
        // In protect mode a fill is refused unless the selected symbol equals the symbol at
        // line/row. Erase ops always pass this check.
        if (protectMode && !modal && modalArg != symbols[line][row])
            return null;
        // A fill with no colour chosen yet ('\u0100') has no colour to draw or count.
        if (!modal && symbolMap.get(modalArg) == null)
            return null;
        CellOp op = new CellOp(line, row, modal, modalArg);
        if (!applyOp(op)) {
            op = null;
        }
        return op;
    }

    /**
     * Toggles one cell and flips the op, so that applying the same op again undoes it. Erasing
     * restores either the error count or the colour's remaining count and stores the removed
     * symbol in the op. Filling either counts progress or records an error, with the placed symbol
     * kept in placed. In both cases the fill bitmap, the preview listener and the front buffer are
     * all updated.
     */
    private boolean applyOp(CellOp op) {
        int col = op.getCol(), line = op.getRow();
        boolean existed = op.isErase();
        char c = op.getChar();
        if (existed) { // 擦除该点
            if (!filled[line][col]) {
                return false;
            } else {
                if (wrong[line][col]) {
                    wrong[line][col] = false;
                    errorCount--;
                    // Keeping the wrong symbol in the op means a later refill brings the same
                    // error back.
                    op.setChar(placed[line][col]);
                } else {
                    remainCount++;
                    // 擦除后该颜色的剩余格数加一
                    symbolMap.get(symbols[line][col]).increaseRemainCount();
                    op.setChar(symbols[line][col]);
                }
                filled[line][col] = false;
                // The op becomes a fill, so replaying it puts the erased symbol back.
                op.setErase(false);
            }
        } else { // 填充该点
            if (filled[line][col]) {
                return false;
            } else {
                filled[line][col] = true;
                if (symbols[line][col] == c) {
                    remainCount--;
                    // 该颜色的剩余格数减一
                    symbolMap.get(c).decreaseRemainCount();
                    if (changedIndices != null) {
                        changedIndices.add(line * cols + col);
                    }
                } else {
                    errorCount++;
                    wrong[line][col] = true;
                    placed[line][col] = c;
                }
                // The op becomes an erase, so replaying it clears this fill.
                op.setErase(true);
            }
        }
        // existed still holds the op's original direction, because the op's own flag was flipped
        // above.
        if (existed) {
            previewListener.onCellCleared(line, col, false);
            // The fill bitmap holds one cellPixels square per cell. For example, with cellPixels
            // 8, row 2, column 3 occupies (24, 16) to (32, 24).
            fillCanvas.drawRect(col * cellPixels, line * cellPixels, (col + 1) * cellPixels, (line + 1) * cellPixels, clearPaint);
        } else {
            previewListener.onCellFilled(line, col, symbolMap.get(op.getChar()).getColor(), false);
            fillCanvas.drawBitmap(symbolMap.get(op.getChar()).getFillBitmap(), col * cellPixels, line * cellPixels, null);
        }
        // Uses the same integer cell size as redrawIncremental so that the cell lands exactly
        // where the buffer grid expects it.
        int intScale = (int) scale;
        int newOffsetX = col * intScale + offsetX;
        int newOffsetY = offsetY + intScale * line;
        drawCell(frontCanvas, line, col, newOffsetX, newOffsetY, scale, textOffsetX, textOffsetY, secondaryMode);
        return true;
    }

    /**
     * 绘制空白表格和矩阵
     *
     * @param canvas      需要绘制的canvas
     * @param left        起始行
     * @param top         起始列
     * @param right       结束行
     * @param bottom      结束列
     * @param offsetX     x方向平移的量
     * @param offsetY     y方向平移的量
     * @param scale       格子大小
     * @param textOffsetX 文字x偏移
     * @param textOffsetY 文字y偏移
     */
    private void drawCellRange(Canvas canvas, int left, int top, int right, int bottom, int offsetX, int offsetY, int scale, float textOffsetX, float textOffsetY) {
        // Draws rows left to right and columns top to bottom, both inclusive, stepping by the
        // integer cell size. The cell bitmaps are drawn unscaled, so they must already be one cell
        // in size.
        offsetY += left * scale;
        for (int i = left; i <= right; i++) {
            int curOffsetX = offsetX + top * scale;
            for (int j = top; j <= bottom; j++) {
                drawCell(canvas, i, j, curOffsetX, offsetY, scale, textOffsetX, textOffsetY, secondaryMode);
                curOffsetX += scale;
            }
            offsetY += scale;
        }
    }

    /**
     * A correct fill draws its colour bitmap. A wrong fill draws the placed symbol's bitmap with
     * the marker overlay on top. An empty cell draws the empty bitmap with its symbol letter,
     * looked up in SYMBOL_CHARS by index. In zoom (secondary) mode the wide bitmap variants are
     * used.
     */
    private void drawCell(Canvas canvas, int line, int row, int x, int y, float cellSize, float textOffsetX, float textOffsetY, boolean zoom) {
        if (filled[line][row]) {
            if (wrong[line][row]) {
                FlossInfo temp = symbolMap.get(placed[line][row]);
                Bitmap bitmap = zoom ? temp.getBitmapWide() : temp.getBitmap();
                float left = x;
                float top = y;
                canvas.drawBitmap(bitmap, left, top, null);
                canvas.drawBitmap(zoom ? markedBitmapWide : markedBitmap, left, top, null);
            } else {
                FlossInfo temp = symbolMap.get(symbols[line][row]);
                canvas.drawBitmap(zoom ? temp.getBitmapWide() : temp.getBitmap(), x, y, null);
            }
        } else {
            Bitmap bitmap = zoom ? emptyBitmapWide : emptyBitmap;
            float left = x;
            float top = y;
            canvas.drawBitmap(bitmap, left, top, null);
            if (marked[line][row]) {
                canvas.drawRect(left, top, left + cellSize, top + cellSize, markPaint);
                canvas.drawText(SYMBOL_CHARS, symbols[line][row], 1, left + textOffsetX, top + textOffsetY, labelPaintDark);
            } else {
                canvas.drawText(SYMBOL_CHARS, symbols[line][row], 1, left + textOffsetX, top + textOffsetY, labelPaint);
            }
        }
    }

    /**
     * The fractional-scale counterpart of drawCellRange. Each cell's right or bottom edge becomes
     * the next cell's left or top edge, so rounding leaves no gaps between stretched bitmaps.
     */
    private void drawCellRangeF(Canvas canvas, int left, int top, int right, int bottom, float offsetX, float offsetY, float scale, float textOffsetX, float textOffsetY) {
        float lt = offsetY + left * scale;
        float rb = lt + scale;
        for (int i = left; i <= right; i++) {
            float ll = offsetX + top * scale;
            float lr = ll + scale;
            for (int j = top; j <= bottom; j++) {
                cellRect.set(ll, lt, lr, rb);
                drawCellAt(canvas, i, j, cellRect, textOffsetX, textOffsetY, secondaryMode);
                ll = lr;
                lr += scale;
            }
            lt = rb;
            rb += scale;
        }
    }

    private void drawCellAt(Canvas bgCanvas, int line, int row, RectF rectF, float textOffsetX, float textOffsetY, boolean zoom) {
        // Chooses the source rectangle that the chosen bitmap is stretched from into rectF.
        Rect dsrRect = zoom ? dstRectWide : srcRectWide;
        if (filled[line][row]) {
            if (wrong[line][row]) {
                FlossInfo temp = symbolMap.get(placed[line][row]);
                bgCanvas.drawBitmap(zoom ? temp.getBitmapWide() : temp.getBitmap(), dsrRect, rectF, null);
                bgCanvas.drawBitmap(zoom ? markedBitmapWide : markedBitmap, dsrRect, rectF, null);
            } else {
                FlossInfo temp = symbolMap.get(symbols[line][row]);
                bgCanvas.drawBitmap(zoom ? temp.getBitmapWide() : temp.getBitmap(), dsrRect, rectF, null);
            }
        } else {
            bgCanvas.drawBitmap(zoom ? emptyBitmapWide : emptyBitmap, dsrRect, rectF, null);
            if (marked[line][row]) {
                bgCanvas.drawRect(rectF, markPaint);
                bgCanvas.drawText(SYMBOL_CHARS, symbols[line][row], 1, rectF.left + textOffsetX, rectF.top + textOffsetY, labelPaintDark);
            } else {
                bgCanvas.drawText(SYMBOL_CHARS, symbols[line][row], 1, rectF.left + textOffsetX, rectF.top + textOffsetY, labelPaint);
            }
        }
    }

    /**
     * Switches mode at a fixed cell size while keeping the chart point under (absX, absY) in
     * place. For example, with absX 500, offsetX 100, scale 20 and newScale 40, startX = 500 - 2 *
     * 400 = -300. The result is clamped so that edges stay inside the view, and a grid smaller
     * than the view is centred.
     */
    private void zoomAt(float absX, float absY, int newScale) {
        int startX = (int) (absX - newScale / scale * (absX - offsetX));
        int startY = (int) (absY - newScale / scale * (absY - offsetY));
        int minOffsetX = viewRect.right - cols * newScale;
        int minOffsetY = viewRect.bottom - rows * newScale;
        int maxOffsetX, maxOffsetY;
        if (minOffsetY > listener.getTopOffset()) {
            maxOffsetY = minOffsetY = (minOffsetY + listener.getTopOffset()) / 2;
        } else {
            maxOffsetY = listener.getTopOffset();
        }
        if (minOffsetX > 0) {
            maxOffsetX = minOffsetX = minOffsetX / 2;
        } else {
            maxOffsetX = 0;
        }
        // Leaving preview: the current preview picture is drawn into the back buffer as the
        // starting image, and the view always returns to normal mode, not secondary.
        if (previewMode) {
            backCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            previewMatrix.setScale(scale, scale);
            previewMatrix.postTranslate(offsetX, offsetY);
            backCanvas.drawBitmap(previewBitmap, previewMatrix, previewPaint);
            float s = fillScale * scale / fitScale;
            fillMatrix.setScale(s, s);
            fillMatrix.postTranslate(offsetX, offsetY);
            backCanvas.drawBitmap(fillBitmap, fillMatrix, null);
            previewMode = false;
            secondaryMode = false;
            listener.onPreviewModeChanged(false);
        } else {
            // Between normal and secondary, the old cell frame is swapped into the back buffer to
            // become the starting image, and the mode toggles.
            Bitmap tempBitmap = frontBitmap;
            Canvas cacheCanvas = frontCanvas;
            frontCanvas = backCanvas;
            frontBitmap = backBitmap;
            backBitmap = tempBitmap;
            backCanvas = cacheCanvas;
            secondaryMode = !secondaryMode;
        }
        listener.onModeChanged(previewMode, secondaryMode);
        int oldOffsetX = offsetX;
        int oldOffsetY = offsetY;
        float oldScale = scale;
        targetX = offsetX = Math.min(maxOffsetX, Math.max(startX, minOffsetX));
        targetY = offsetY = Math.min(maxOffsetY, Math.max(startY, minOffsetY));
        scale = newScale;
        updateTextSize();

        //全部重绘
        bufferDirty = false;
        redrawIncremental();
        openScaleImage(oldOffsetX, oldOffsetY, oldScale, backBitmap, offsetX, offsetY, scale, frontBitmap);
    }

    /**
     * Cross-fades between two frames of different cell size. value runs from 1 to 0 when zooming
     * in and from 0 to 1 when zooming out; at 1 the displayed scale is the smaller w0, and at 0 it
     * is the larger w1. minOffsetX and minOffsetY give where the larger-scale frame's top-left
     * corner falls within the smaller-scale frame. The fields scale, offsetX and offsetY already
     * hold the destination values, and the update listener works only on locals with the same
     * names.
     */
    private void openScaleImage(final int fromOffsetX, final int fromOffsetY, final float fromScale, final Bitmap fromBitmap, final int toOffsetX, final int toOffsetY, final float toScale, final Bitmap toBitmap) {
        animSrcRect.set(0, 0, viewRect.right, viewRect.bottom);
        animDstF.set(0, 0, viewRect.right, viewRect.bottom);
        boolean zoomIn;
        // w0: 较小的缩放, w1: 较大的缩放
        float w0, w1;
        float minOffsetX, minOffsetY;
        if (fromScale > toScale) {
            zoomIn = false;
            animFromBitmap = fromBitmap;
            animToBitmap = toBitmap;
            w0 = toScale;
            w1 = fromScale;
            // Where pixel 0 of the larger frame falls in the smaller one: grid point -fromOffsetX
            // / fromScale drawn at toOffsetX + toScale * (-fromOffsetX / fromScale).
            minOffsetX = toOffsetX - fromOffsetX * toScale / fromScale;
            minOffsetY = toOffsetY - fromOffsetY * toScale / fromScale;
        } else {
            zoomIn = true;
            animFromBitmap = toBitmap;
            animToBitmap = fromBitmap;
            w0 = fromScale;
            w1 = toScale;
            minOffsetX = fromOffsetX - toOffsetX * fromScale / toScale;
            minOffsetY = fromOffsetY - toOffsetY * fromScale / toScale;
        }

        bitmapAnimator = ValueAnimator.ofFloat(zoomIn ? 1 : 0, zoomIn ? 0 : 1);
        bitmapAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                float scale = w0 * value + w1 * (1 - value);
                float offsetX = minOffsetX * value;
                float offsetY = minOffsetY * value;
                float width1 = viewRect.right * scale / w1;
                float height1 = viewRect.bottom * scale / w1;
                // The larger-scale frame shrinks from filling the view at value 0 to its place
                // within the smaller frame at value 1.
                animSrcF.set(offsetX, offsetY, offsetX + width1, offsetY + height1);
                offsetX = minOffsetX * (w1 * (1 - value) / scale);
                width1 = viewRect.right * w0 / scale;
                offsetY = minOffsetY * (w1 * (1 - value) / scale);
                height1 = viewRect.bottom * w0 / scale;
                // The matching region of the smaller-scale frame is cut out and stretched over the
                // view, so both frames show the same chart area throughout.
                animDstRect.set((int) offsetX, (int) offsetY, (int) (offsetX + width1), (int) (offsetY + height1));
                // The larger-scale frame is fully opaque at value 0 and invisible at value 1.
                animPaint.setAlpha((int) (255 * (1 - value)));
                invalidate(viewRect);
            }

        });
        bitmapAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                // On cancel the fields are set to the intermediate scale and offset currently
                // shown, and a full redraw replaces the transition at that point. Android also
                // calls onAnimationEnd after a cancel, so the text size and spring limits are then
                // recomputed for that scale.
                float value = (float) ((ValueAnimator) animation).getAnimatedValue();
                int startX, startY;
                if (zoomIn) {
                    startX = toOffsetX;
                    startY = toOffsetY;
                } else {
                    startX = fromOffsetX;
                    startY = fromOffsetY;
                }
                scale = w0 * value + w1 * (1 - value);
                targetX = offsetX = (int) ((minOffsetX * value) + startX * scale / w1);
                targetY = offsetY = (int) ((minOffsetY * value) + startY * scale / w1);
                redrawFull();
                invalidate(viewRect);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateTextSize();
                updateSpringBounds();
            }
        });
        bitmapAnimator.setInterpolator(new DecelerateInterpolator());
        bitmapAnimator.start();
    }

    /**
     * Animates to the current mode's rest scale (fitScale, maxScale or defaultScale), scaling
     * around the view centre; scrollTo clamps the result into the grid bounds.
     */
    public void centerView() {
        float targetScale = previewMode ? fitScale : (secondaryMode ? maxScale : defaultScale);
        int startX = (int) (viewRect.right / 2f - targetScale / scale * (viewRect.right / 2f - offsetX));
        int startY = (int) (viewRect.bottom / 2f - targetScale / scale * (viewRect.bottom / 2f - offsetY));
        scrollTo(startX, startY, targetScale);
    }

    /**
     * @param x        缩放后的x目标距左上角的offset
     * @param y        缩放后的y目标距左上角的offset
     * @param newScale 缩放后的格子大小
     */
    private void scrollTo(int x, int y, float newScale) {
        int minOffsetX = (int) (viewRect.right - cols * newScale);
        int minOffsetY = (int) (viewRect.bottom - rows * newScale);
        int maxOffsetX, maxOffsetY;
        if (minOffsetY > listener.getTopOffset()) {
            maxOffsetY = minOffsetY = (minOffsetY + listener.getTopOffset()) / 2;
        } else {
            maxOffsetY = listener.getTopOffset();
        }
        if (minOffsetX > 0) {
            maxOffsetX = minOffsetX = minOffsetX / 2;
        } else {
            maxOffsetX = 0;
        }
        x = Math.min(maxOffsetX, Math.max(x, minOffsetX));
        y = Math.min(maxOffsetY, Math.max(y, minOffsetY));

        if (flingAnimator != null && flingAnimator.isRunning()) flingAnimator.cancel();
        if (x != offsetX || y != offsetY || newScale != scale) {
            animateTo(x, y, newScale);
        }
    }

    /**
     * 到达某个位置的动画
     *
     * @param x        缩放后的x目标距左上角的offset
     * @param y        缩放后的y目标距左上角的offset
     * @param newScale 缩放后的格子大小
     */
    private void animateTo(final float x, final float y, final float newScale) {
        final float dx = x - offsetX;
        final float dy = y - offsetY;
        final float ds = newScale - scale;
        final boolean scaleUnchanged = ds == 0;
        flingAnimator = ValueAnimator.ofFloat(1, 0);
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float percent = (float) animator.getAnimatedValue();
                if (!scaleUnchanged) {
                    scale = newScale - ds * percent;
                }
                offsetX = (int) (x - dx * percent);
                offsetY = (int) (y - dy * percent);
                if (!previewMode) {
                    if (scaleUnchanged) {
                        redrawIncremental();
                    } else {
                        updateTextSize();
                        redrawFull();
                    }
                } else {
                    updateTextSize();
                }
                invalidate(viewRect);
            }
        });
        flingAnimator.addListener(new SimpleAnimatorListener() {
            // Android calls onAnimationEnd after onAnimationCancel as well, so this flag stops the
            // end handler from running after an interruption.
            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animator) {
                // Aligns the target with the offset where the animation stopped, so the next drag
                // starts from there.
                targetX = offsetX;
                targetY = offsetY;
                cancelled = true;
                if (!previewMode) {
                    redrawFull();
                }
                invalidate(viewRect);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (cancelled) return;
                updateTextSize();
                // Converts the final offset back into target space so that a later drag continues
                // from where the chart is shown.
                springX(false);
                springY(false);
                if (!scaleUnchanged) {
                    if (!previewMode) {
                        // redrawFull left bufferDirty false, so this draws a complete frame at the
                        // integer scale that later pans can shift.
                        redrawIncremental();
                        updateSpringBounds();
                    }
                }
                invalidate(viewRect);
            }
        });
        flingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flingAnimator.setDuration(500);
        flingAnimator.start();
    }

    /**
     * Drag rubber-banding without recomputing the limits; see clampXWithBounds.
     */
    private boolean clampX(boolean springback) {
        return clampXWithBounds(springback, false);
    }

    /**
     * Turns targetX into offsetX with the same rules as clampYWithBounds: linear between the
     * bounds, d^0.8 or 0.8 * d^0.65 past an edge, and pinned to the limits with false returned
     * once the target passes them.
     */
    private boolean clampXWithBounds(boolean springback, boolean bounds) {
        if (targetX > leftBound) // 左边
        {
            if (springback) {
                if (bounds) {
                    highBoundX = leftBound + viewRect.width() / 2;
                    highBoundXWide = (float) Math.pow(highBoundX - leftBound, 1.5384615659713745) * 1.25f + leftBound;
                }
                if (targetX > highBoundXWide) {
                    offsetX = (int) highBoundX;
                    targetX = highBoundXWide;
                    return false;
                } else {
                    offsetX = (int) ((float) Math.pow(targetX - leftBound, 0.65f) * 0.8f + leftBound);
                }
            } else {
                if (bounds) {
                    highBoundX = leftBound + viewRect.width() / 2;
                    highBoundX2 = (float) Math.pow(highBoundX - leftBound, 1.25) + leftBound;
                }
                if (targetX > highBoundX2) {
                    offsetX = (int) highBoundX;
                    targetX = highBoundX2;
                    return false;
                } else {
                    offsetX = (int) ((float) Math.pow(targetX - leftBound, 0.8f) + leftBound);
                }
            }
        } else if (targetX < rightBoundInit) // 右边
        {
            if (springback) {
                if (bounds) {
                    lowBoundX = rightBoundInit - viewRect.width() / 2;
                    lowBoundXWide = rightBoundInit - (float) Math.pow(rightBoundInit - lowBoundX, 1.5384615659713745) * 1.25f;
                }
                if (targetX < lowBoundXWide) {
                    offsetX = (int) (lowBoundX);
                    targetX = lowBoundXWide;
                    return false;
                } else {
                    offsetX = (int) (rightBoundInit - (float) Math.pow(rightBoundInit - targetX, 0.65f) * 0.8f);
                }
            } else {
                if (bounds) {
                    lowBoundX = rightBoundInit - viewRect.width() / 2;
                    lowBoundX2 = rightBoundInit - (float) Math.pow(rightBoundInit - lowBoundX, 1.25);
                }
                if (targetX < lowBoundX2) {
                    offsetX = (int) (lowBoundX);
                    targetX = lowBoundX2;
                    return false;
                } else {
                    offsetX = (int) (rightBoundInit - (float) Math.pow(rightBoundInit - targetX, 0.8f));
                }
            }
        } else {
            offsetX = (int) targetX;
        }
        return true;
    }

    /**
     * A fling whose speed in pixels per millisecond decays from its starting value to 0. Each
     * frame moves the target by the average of the previous and current speed multiplied by the
     * elapsed milliseconds, along the fling direction. An axis that is already past an edge
     * instead moves at its raw velocity under springback rubber-banding. Whenever an axis crosses
     * between inside and outside the bounds, the fling replaces itself with a new one that has the
     * updated edge flags.
     */
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        // 速度
        private float speed;
        private float velocityX;
        private float velocityY;
        // 单位向量
        private float unitX;
        private float unitY;
        // 是否为已碰到画布边缘的情况
        private boolean horizontalEdge;
        private boolean verticalEdge;
        // 上一帧的时间
        private long startTime;
        private boolean cancelled;

        /**
         * Marks the fling as interrupted so that onAnimationEnd skips centerView. Replacements and
         * touches go through this method, while the stop for hitting both limits calls
         * super.cancel directly.
         */
        @Override
        public void cancel() {
            cancelled = true;
            super.cancel();
        }

        @Override
        public void onAnimationCancel(Animator arg0) {

        }

        @Override
        public void onAnimationEnd(Animator arg0) {
            // Converts the offsets back into drag target space so that a following touch drags
            // from the shown position.
            springX(false);
            springY(false);
            if (!cancelled) {
                centerView();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animator) {

        }

        @Override
        public void onAnimationStart(Animator arg0) {

        }

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            // Time is measured with the wall clock from the previous frame; start() sets the first
            // reference.
            float curSpeed = (Float) animation.getAnimatedValue();
            long nowTime = System.currentTimeMillis();

            int deltaTime = (int) (nowTime - startTime);
            float avgSpeed = (speed + curSpeed) / 2;
            float dis = avgSpeed * deltaTime;
            startTime = nowTime;
            speed = curSpeed;

            if (horizontalEdge) // 碰到边界时水平方向按原速度移动
            {
                targetX += velocityX * deltaTime;
            } else {
                targetX += unitX * dis;
            }

            if (verticalEdge) {
                targetY += velocityY * deltaTime;
            } else {
                targetY += dis * unitY;
            }

            // 两个方向都到达回弹极限时停止
            if (!(clampX(true) | clampY(true))) {
                redrawIncremental();
                invalidate(viewRect);
                cancelled = false;
                super.cancel();
                return;
            }
            // The axis is back inside the bounds: a fling in edge mode restarts in normal mode at
            // the current speed, and a normal fling that has just left the bounds restarts in edge
            // mode.
            if (!(targetX > leftBound) && !(targetX < rightBoundInit)) {
                if (horizontalEdge) {
                    cancel();
                    //重绘;
                    redrawIncremental();
                    invalidate(viewRect);
                    (new FlingAnimator(speed * unitX, speed * unitY, false, targetY > topBound || targetY < bottomBoundInit)).start();
                    return;
                }
            } else if (!horizontalEdge) {
                cancel();
                //重绘;
                redrawIncremental();
                invalidate(viewRect);
                (new FlingAnimator(speed * unitX, speed * unitY, true, targetY > topBound || targetY < bottomBoundInit)).start();
                return;
            }
            // The same switch for the vertical axis, keeping the horizontal edge state as it
            // currently stands.
            if (!(targetY > topBound) && !(targetY < bottomBoundInit)) {
                if (verticalEdge) {
                    cancel();
                    //重绘;
                    redrawIncremental();
                    invalidate(viewRect);
                    (new FlingAnimator(speed * unitX, speed * unitY, targetX > leftBound || targetX < rightBoundInit, false)).start();
                    return;
                }
            } else if (!verticalEdge) {
                cancel();
                //重绘;
                redrawIncremental();
                invalidate(viewRect);
                (new FlingAnimator(speed * unitX, speed * unitY, targetX > leftBound || targetX < rightBoundInit, true)).start();
                return;
            }
            redrawIncremental();
            invalidate(viewRect);
        }

        @Override
        public void start() {
            // Edge axes switch their targets into springback space before moving. An edge fling
            // lasts sqrt(speed) * 60 ms and a normal one sqrt(speed) * 600 ms with a stronger
            // deceleration curve. For example, 4 px/ms gives 120 ms or 1200 ms.
            startTime = System.currentTimeMillis();
            if (horizontalEdge) {
                springX(true);
            }
            if (verticalEdge) {
                springY(true);
            }
            if (verticalEdge || horizontalEdge) {
                setDuration((int) (Math.pow(Math.abs(speed), 1 / 2d) * 60));
            } else {
                setInterpolator(new DecelerateInterpolator(2));
                setDuration((int) (Math.pow(Math.abs(speed), 1 / 2d) * 600));
            }
            // Registering here lets onTouchEvent find and cancel the fling, including replacement
            // flings started during a frame.
            flingAnimator = this;
            super.start();
        }

        private FlingAnimator(float x, float y, boolean hitEdgeX, boolean hitEdgeY) {
            // The constructor's arguments are velocities in pixels per millisecond; their
            // magnitude becomes the starting speed and the decaying value of the animation.
            speed = (float) Math.sqrt(x * x + y * y);
            velocityX = x;
            velocityY = y;
            // 单位长度的x,y分量即为单位向量
            unitX = x / speed;
            unitY = y / speed;
            horizontalEdge = hitEdgeX;
            verticalEdge = hitEdgeY;

            cancelled = false;

            super.setFloatValues(speed, 0f);
            super.addUpdateListener(this);
            super.addListener(this);
        }
    }

}
