/*
 * Shows a cross-stitch chart as a grid of cells that the user fills or erases with one finger,
 * pinch-zooms with two, and flings with inertia and rubber-band overscroll. The model is a set of
 * per-cell arrays (target symbol, filled, error, stitched floss, marked) plus per-floss remaining
 * counters in flossMap, kept in step by applyCell and rebuilt by checkCompletion. Cells are
 * painted off-screen into mainBitmap, double-buffered with backBitmap so drawOnMove can copy the
 * last frame and repaint only newly exposed strips, and onDraw just blits that bitmap, or the
 * preview and fill bitmaps in preview mode. Panning works on a raw target position that the clamp
 * methods map through damping curves to the drawn offset, and the animated variants map it back.
 * Each stroke's cell changes are grouped into one undo step, and changes are reported to listener
 * and previewListener, which several paths call without a null check, so both must be set before
 * touches arrive.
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

public class CrossStitchView4 extends View {
    /**
     * Symbols are indices into this 32-character table, so drawCellAt passes symbols[i][j] as the
     * start index to drawText; each symbol value must therefore lie in 0..31.
     */
    public static final char[] LABELS = {'A','B','C','D','E','F','G','H','I','J','K','L','M','N','O','P','Q','R','S','T','U','V','W','X','Y','Z','1','2','3','4','5','6'};
    
    /**
     * Keyed by the same char values as symbols, answers and selectedChar; each FlossInfo holds the
     * remaining count that applyCell and checkCompletion adjust, plus the bitmaps and colour used
     * to draw that floss.
     */
    private Map<Character, FlossInfo> flossMap;
    private int rows;
    private int cols;
    /**
     * Counts cells that are still unfilled or are filled with the wrong floss, which is the
     * definition checkCompletion rebuilds; errorNum counts only the wrong-floss cells, so an error
     * cell is counted in both.
     */
    private int remainNum;
    private int errorNum;
    private int cellSize;
    /**
     * symbols holds the expected floss per cell and answers the floss actually stitched into an
     * error cell; marked cells are drawn with a dark overlay and bold label while empty.
     */
    private char[][] symbols;
    private boolean[][] filled;
    private boolean[][] marked;
    private boolean[][] errors;
    private char[][] answers;
    /**
     * Snapshot taken at the last large change; checkCompletion sends the full grid to the preview
     * only when the counts have drifted more than 100 from it.
     */
    private int prevRemainNum;
    private int prevErrorNum;
    /**
     * When true, strokes erase instead of fill, since it is passed as the erase flag to
     * createStitch; protectMode makes createStitch reject any fill whose floss differs from the
     * cell's symbol.
     */
    private boolean crossMode;
    private boolean protectMode;
    /**
     * 256 matches no symbol index and has no floss, so a fill made before a floss is selected is
     * rejected.
     */
    private char selectedChar = 256;
    /**
     * Second zoom level: drawing switches to the large and highlight bitmaps, and its resting
     * scale is maxScale instead of minScale.
     */
    private boolean altLayout;

    private Bitmap filledBitmap;
    private Bitmap emptyBitmap;
    private Bitmap emptyHighlightBitmap;
    private Bitmap filledHighlightBitmap;
    private int viewWidth;
    private int viewHeight;
    /**
     * offsetX/offsetY are the pixel position of the grid's top-left corner as drawn;
     * targetX/targetY are the undamped position that drags and flings move, turned into the offset
     * by the clamp methods.
     */
    private int offsetX;
    private int offsetY;
    private float targetX;
    private float targetY;
    private int minScale;

    private int maxScale;
    /**
     * Pixel width of one cell at the current zoom; touch coordinates are divided by it to find a
     * cell.
     */
    private float scale;
    private Rect viewRect;

    /**
     * True right after setSaved(true); the next stroke that changes a cell fires onEdited and
     * clears it.
     */
    private boolean saved = true;

    /**
     * mainCanvas paints into mainBitmap, the bitmap onDraw shows; backCanvas/backBitmap are the
     * other buffer, and drawOnMove and zoomAround swap the pairs so the previous frame stays
     * available.
     */
    private Canvas mainCanvas;

    //绘制后端
    private Canvas backCanvas;
    private Bitmap backBitmap;

    private Bitmap mainBitmap;

    /**
     * Offset range with no overscroll, set by updateTextScale: the max is 0 horizontally and the
     * listener's top offset vertically, the min is the view edge minus the grid size, and both
     * collapse to their midpoint when the grid is smaller than the view.
     */
    private float boundXMin;
    private float boundYMin;
    private float boundXMax = 0;
    private float boundYMax = 0;
    private int lastRow;
    private int lastCol;
    private float lastTouchX;
    private float lastTouchY;
    private boolean isScaling;
    private boolean isPanning;
    private boolean pinchStart;
    private boolean touchStarted;
    private boolean touchActive;
    private double pinchDistance;
    private float pinchCenterX;
    private float pinchCenterY;
    private float pinchStartScale;
    private float pinchStartOffsetX;
    private float pinchStartOffsetY;
    /**
     * Per side, edge is the furthest drawn offset, half a view beyond the bound; over and spring
     * are the target values at which the fling and drag damping curves are capped at that edge, as
     * computed in updateBounds.
     */
    private float edgeXMax;
    private float edgeXMin;
    private float overXMax;
    private float overXMin;
    private float springXMax;
    private float springXMin;
    private float edgeYMax;
    private float edgeYMin;
    private float overYMax;
    private float overYMin;
    private float springYMax;
    private float springYMin;

    /**
     * Text baseline and half-cell offset inside a cell at the current scale, recomputed by
     * updateTextScale and passed to every cell drawing call.
     */
    private float textBaseline;
    private int initOffsetX;
    private int initOffsetY;
    private Paint clearPaint;
    private Paint textPaint;
    private Paint boldTextPaint;
    private float halfCell;
    private Paint previewPaint;

    /**
     * Upper pinch limit in alt layout; the preview fields give the preview's pinch floor and the
     * factor that scales fillBitmap against baseScale.
     */
    private int maxScaleLimit;
    private float previewScaleBase;
    private float minPreviewScale;
    private float maxPreviewScale;
    private float baseScale;

    private int maxFlingVelocity;
    private int minFlingVelocity;//最小可触发fling的速度
    private VelocityTracker velocityTracker;//速度追踪器
    private ValueAnimator flingAnimator;
    private Paint highlightPaint;
    private ValueAnimator zoomAnimator;
    private Rect animSrcRect;
    private Rect animDstRect;
    private RectF animDstRectF;
    private RectF animSrcRectF;
    private Paint animPaint;
    private Bitmap animFromBitmap;
    private Bitmap animToBitmap;

    /**
     * Softens pinching: the finger-distance ratio r gives a scale factor of 0.5 * r + 0.5, so
     * spreading the fingers to twice their distance gives 1.5 times the start scale.
     */
    private float scaleFactor = 0.5f;
    private Matrix drawMatrix;
    private Matrix previewMatrix;
    private Bitmap previewBitmap;
    /**
     * True while mainBitmap holds a frame drawn at the cached offset and range, letting drawOnMove
     * shift it instead of repainting; pinch commits, zoomAround and redrawAll clear it to force a
     * full repaint.
     */
    private boolean canCopyOld = false;
    private boolean hasCachedDraw = false;
    private int cachedStartRow;
    private int cachedStartCol;
    private int cachedEndRow;
    private int cachedEndCol;
    private int cachedOffsetX;
    private int cachedOffsetY;
    /**
     * Ops of the stroke in progress; on finger up the set is pushed onto undoStack, which holds at
     * most 10 steps by recycling the oldest set, and any redo history is dropped.
     */
    private Set<CellOp> currentStep;
    private ArrayDeque<Set<CellOp>> undoStack;
    private Stack<Set<CellOp>> redoStack;
    private long touchDownTime;

    private CrossStitchListener listener;
    private PreviewListener previewListener;
    /**
     * Row-major indices (cols * row + col) of cells filled correctly, appended only when the list
     * is non-null.
     */
    private ArrayList<Integer> changedIndices;

    /**
     * Bundles the grid state; the mode code is 0 for preview, 2 for alt layout and 1 otherwise. It
     * calls listener.getExtraValue, so a listener must be set.
     */
    public StitchData getData() {
        StitchData data = new StitchData(
                symbols,
                filled,
                errors,
                answers,
                previewMode ? 0 : (altLayout ? 2 : 1),
                offsetX,
                offsetY,
                remainNum,
                errorNum,
                selectedChar,
                listener.getExtraValue(),
                changedIndices,
                flossMap
        );
        return data;
    }

    public int getErrorNum() {
        return errorNum;
    }

    public Bitmap getFillBitmap() {
        return fillBitmap;
    }

    /**
     * Looks up flossMap with char keys 0 to size - 1, so it expects the floss ids to be exactly
     * that contiguous range; a floss counts as finished when its remaining count is zero or below.
     */
    public boolean[] getFinished() {
        int s = flossMap.size();
        boolean[] result = new boolean[s];
        for (char i = 0; i < s; i++) {
            result[i] = flossMap.get(i).getRemain() <= 0;
        }

        return result;
    }

    public int getRemainNum() {
        return remainNum;
    }

    /**
     * Returns the selected floss id, which stays 256 until a floss is chosen.
     */
    public char getSelectedCharPos() {
        return selectedChar;
    }

    private boolean previewMode;
    private Bitmap fillBitmap;
    private Canvas fillCanvas;
    private Rect srcRect;
    private Rect cellRect;
    private RectF cellRectF;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in.
     */
    public CrossStitchView4(Context context) {
        this(context, null);
    }

    /**
     * During a zoom animation the two frames are crossfaded; in preview mode the faint preview
     * bitmap is drawn at scale and fillBitmap, whose cells are cellSize pixels apart, at its own
     * factor; otherwise mainBitmap already holds the grid at its offset and drawMatrix only adds
     * the temporary pinch stretch.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mainBitmap == null) {
            return;
        }

        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            canvas.drawBitmap(animToBitmap, animDstRect, animSrcRectF, null);
            canvas.drawBitmap(animFromBitmap, animSrcRect, animDstRectF, animPaint);
        } else if (previewMode) {//预览模式绘制
            previewMatrix.setScale(scale, scale);
            previewMatrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(previewBitmap, previewMatrix, previewPaint);

            float fillScale = previewScaleBase * scale / baseScale;
            drawMatrix.setScale(fillScale, fillScale);
            drawMatrix.postTranslate(offsetX, offsetY);
            canvas.drawBitmap(fillBitmap, drawMatrix, null);
        } else {//普通模式绘制
            canvas.drawBitmap(mainBitmap, drawMatrix, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        // A FlingAnimator is cancelled so the finger can catch the grid, but the plain animator
        // from animateFling cannot be interrupted: the gesture is swallowed and touchActive is
        // cleared so its later moves are ignored too.
        if (flingAnimator != null && flingAnimator.isRunning()) {
            if (!(flingAnimator instanceof FlingAnimator)) {
                touchStarted = true;
                pinchStart = true;
                isPanning = false;
                touchActive = false;
                return true;
            } else {
                flingAnimator.cancel();
            }
        }
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            touchStarted = true;
            pinchStart = true;
            isPanning = false;
            touchActive = false;
            return true;
        }
        // Once an up or a blocked gesture clears touchActive, every event except a fresh down is
        // dropped.
        if (!touchActive && e.getAction() != MotionEvent.ACTION_DOWN) {
            return true;
        }
        //开始追踪触摸事件的速度
        if (null == velocityTracker) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(e);

        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                touchStarted = true;
                pinchStart = true;
                isScaling = false;
                // At the resting scale of the current layout (maxScale in alt layout, minScale
                // otherwise) a down stitches at once. Otherwise it only records the time and
                // position and returns.
                isPanning = previewMode || (altLayout ? (scale != maxScale) : (scale != minScale));
                lastTouchX = e.getX();
                lastTouchY = e.getY();
                if (isPanning || previewMode) {
                    touchDownTime = System.currentTimeMillis();
                    return true;
                }
                // Cell index is (touch - offset) / scale, e.g. offset 100, scale 40, y 230 gives
                // row 3. Flooring maps a touch above or left of the grid to a negative index,
                // which fails the range test.
                lastRow = (int) Math.floor((lastTouchY - offsetY) / scale);
                lastCol = (int) Math.floor((lastTouchX - offsetX) / scale);
                if (lastRow < rows && lastCol < cols && lastRow >= 0 && lastCol >= 0) {
                    // crossMode doubles as the erase flag. An erase raises its floss's remaining
                    // count, so it may report incomplete, while a fill may finish the selected
                    // floss.
                    CellOp op = createStitch(lastRow, lastCol, crossMode, selectedChar);
                    if (op != null) {
                        if (crossMode) {
                            notifyCharIncomplete(op.getFlossId());
                        } else {
                            notifyCharComplete(selectedChar);
                        }
                        invalidate(viewRect);
                        previewListener.refresh();
                        currentStep.add(op);
                    }
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                // touchStarted is still true only on the first multi-finger move of a gesture, so
                // the rollback below runs once.
                if (e.getPointerCount() > 1) {
                    if (touchStarted) {
                        // When a second finger lands mid-stroke, each op of the stroke is reversed
                        // through applyCell. currentStep is cleared, so the stroke never reaches
                        // the undo stack.
                        if (!previewMode && currentStep.size() > 0) {
                            for (CellOp op : currentStep) {
                                char flossId = op.getFlossId();
                                // For an erase op, applyCell replaced its floss with the one that
                                // was in the cell (answers for an error, symbols otherwise), so
                                // refilling with that floss restores the same correct or wrong
                                // fill.
                                if (applyCell(new CellOp(op.getRow(), op.getCol(), !op.isErase(), flossId))) {
                                    if (op.isErase()) {
                                        notifyCharComplete(flossId);
                                    } else {
                                        notifyCharIncomplete(op.getFlossId());
                                    }
                                }
                            }
                            currentStep.clear();
                            previewListener.refresh();
                            invalidate(viewRect);
                        }
                        touchStarted = false;
                    }
                    // Finger spacing and midpoint; the first two-finger move stores them as the
                    // pinch baseline.
                    float dx = e.getX(0) - e.getX(1);
                    float dy = e.getY(0) - e.getY(1);
                    double pinceDistance = Math.sqrt(dx * dx + dy * dy);
                    float pinchX = (e.getX(0) + e.getX(1)) / 2;
                    float pinchY = (e.getY(0) + e.getY(1)) / 2;

                    if (pinchStart) {
                        pinchDistance = pinceDistance;
                        pinchCenterX = pinchX;
                        pinchCenterY = pinchY;
                        pinchStartScale = scale;
                        pinchStartOffsetX = targetX;
                        pinchStartOffsetY = targetY;
                        pinchStart = false;
                    } else {
                        //pinch缩放
                        if (!previewMode && !isPanning) {
                            if (!isScaling) {
                                double scaleChange = Math.abs(pinceDistance - pinchDistance);
                                double panDistance = Math.sqrt(
                                        (pinchX - pinchCenterX) * (pinchX - pinchCenterX) +
                                                (pinchY - pinchCenterY) * (pinchY - pinchCenterY));
                                if (scaleChange > getMeasuredHeight() / 3) {
                                    isPanning = true;
                                } else if (scaleChange > 30) {
                                    if (panDistance < 30 || scaleChange > panDistance * 0.5) {
                                        isPanning = true;
                                    } else {
                                        isScaling = true;
                                    }
                                } else if (panDistance > 30) {
                                    isScaling = true;
                                }
                            }
                        }
                        // Example: start scale 40, distance grows from 200 to 400 px: 40 * (2 *
                        // 0.5 - 0.5 + 1) = 60.
                        float newScale = (float) (pinchStartScale * ((pinceDistance / pinchDistance) * scaleFactor - scaleFactor + 1));
                        boolean newStart = false;
                        // Hitting a limit sets newStart, which rebases the pinch on the clamped
                        // state so further finger movement is measured from there.
                        if (previewMode) {
                            if (newScale < minPreviewScale) {
                                newScale = minPreviewScale;
                                newStart = true;
                            }
                        } else if (altLayout) {
                            if (newScale > maxScaleLimit) {
                                newStart = true;
                                newScale = maxScaleLimit;
                            }
                        }

                        // scale changes only in the first branch, so dScale is measured against
                        // the last committed scale. Once the pinch shrinks below 2/3 of it, the
                        // new scale is committed and the target is shifted so the grid point under
                        // the pinch centre stays put: offset 0, centre 300, scale 40 to 20 gives
                        // target 0 - (0.5 - 1) * 300 = 150, and cell position 7.5 * 20 + 150 = 300
                        // again.
                        float dScale = newScale / scale;
                        if (dScale < 2f / 3) {//缩放倍数小于2/3，直接清理
                            scale = newScale;
                            updateTextScale();
                            targetX = pinchStartOffsetX + pinchX - pinchCenterX
                                    - (scale / pinchStartScale - 1) * (pinchCenterX - pinchStartOffsetX);
                            targetY = pinchStartOffsetY + pinchY - pinchCenterY
                                    - (scale / pinchStartScale - 1) * (pinchCenterY - pinchStartOffsetY);
                            drawMatrix.setScale(1, 1);
                            canCopyOld = false;
                            newStart = true;
                        } else {
                            // Enlarging and small shrinks keep scale and the painted bitmap;
                            // onDraw stretches mainBitmap by dScale about the view origin while
                            // the offset follows only the midpoint.
                            drawMatrix.setScale(dScale, dScale);
                            targetX = pinchStartOffsetX + pinchX - pinchCenterX;
                            targetY = pinchStartOffsetY + pinchY - pinchCenterY;
                        }
                        if (newStart) {
                            pinchDistance = pinceDistance;
                            pinchCenterX = pinchX;
                            pinchCenterY = pinchY;
                            pinchStartScale = scale;
                            pinchStartOffsetX = targetX;
                            pinchStartOffsetY = targetY;
                        }

                        // Outside preview, edges are recomputed for the drag curve and mainBitmap
                        // is repainted at the new offset; preview mode takes the target as the
                        // offset with no bounds.
                        if (!previewMode) {
                            clampXWithEdge(false, true);
                            clampYWithEdge(false, true);
                            drawOnMove();
                        } else {
                            offsetX = (int) targetX;
                            offsetY = (int) targetY;
                        }
                        invalidate(viewRect);
                    }
                } else {//单指填表
                    // Single-finger moves only stitch; they are ignored after a second finger
                    // landed, in preview, or when the down came at a non-resting scale.
                    if (!touchStarted || previewMode || isPanning) return true;
                    handleSingleDrag(e);
                    invalidate(viewRect);
                }
                break;

            // In preview a tap shorter than 200 ms, with no second finger, zooms to minScale
            // around the tap point.
            case MotionEvent.ACTION_UP:
                touchActive = false;
                boolean recenter = false;
                if (previewMode) {
                    if (touchStarted) {
                        //检测点击
                        long touchTime = System.currentTimeMillis() - touchDownTime;
                        if (touchTime < 200) {
                            zoomAround(e.getX(), e.getY(), minScale);
                        }
                        break;
                    }
                } else {
                    // End of a stitching stroke: counts are rechecked and, if anything changed,
                    // the stroke becomes one undo step.
                    if (touchStarted && !isPanning) {
                        checkCompletion();
                        if (currentStep.size() > 0) {
                            Set<CellOp> nextSet;
                            // pop takes the head of the deque, which is the oldest step because
                            // add appends at the tail; its set is cleared and reused for the next
                            // stroke.
                            if (undoStack.size() >= 10) {
                                nextSet = undoStack.pop();
                                nextSet.clear();
                            } else {
                                nextSet = new HashSet<>();
                            }
                            undoStack.add(currentStep);
                            currentStep = nextSet;
                            if (!redoStack.isEmpty()) {
                                redoStack.clear();
                                if (listener != null) {
                                    listener.onRedoCleared();
                                }
                            }
                            if (listener != null) {
                                listener.onUndoAdded();
                            }
                            // onEdited fires on the first stroke-ending up after setSaved(true)
                            // that changed something.
                            if (saved) {
                                listener.onEdited();
                            }
                            saved = false;
                        }
                        break;
                    }
                    // Reached after a pinch or when the gesture started at a non-resting scale;
                    // only the former can start a fling, and a fling's end animates back to the
                    // resting scale.
                    if (!isPanning) {
                        recenter = true;
                    } else {
                        updateBounds();
                        recenter = false;
                    }
                }
                if (recenter) {//惯性滑动
                    int pointerId = e.getPointerId(0);
                    // Velocity is taken in px per second and divided by 1000 because FlingAnimator
                    // multiplies by elapsed milliseconds; an axis already past its bound starts
                    // locked.
                    velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    float y = velocityTracker.getYVelocity(pointerId);
                    float x = velocityTracker.getXVelocity(pointerId);
                    if (Math.abs(x) > minFlingVelocity || Math.abs(y) > minFlingVelocity) {
                        FlingAnimator animator = new FlingAnimator(
                                x / 1000,
                                y / 1000,
                                targetX > boundXMax || targetX < boundXMin,
                                targetY > boundYMax || targetY < boundYMin);
                        animator.start();
                    }
                }
                break;
        }

        return true;
    }

    /**
     * The undo deque is sized for the 10-step cap enforced at finger up.
     */
    private void initFields(){
        undoStack = new ArrayDeque<>(10);
        redoStack = new Stack<>();
        currentStep = new HashSet<>();

        initFlingConfig();
        initPaints();
    }

    private void initFlingConfig() {
        ViewConfiguration config = ViewConfiguration.get(getContext());
        //获取能够触发fling最小速度
        minFlingVelocity = config.getScaledMinimumFlingVelocity();
        //获取能够触发fling最大速度
        maxFlingVelocity = config.getScaledMaximumFlingVelocity();
    }

    private void initPaints() {
        clearPaint = new Paint();

        textPaint = new Paint();
        boldTextPaint = new Paint();
        previewPaint = new Paint();
        // Alpha 35 of 255 keeps the preview picture faint beneath the fill layer.
        previewPaint.setAlpha(35);
        textPaint.setTextAlign(Paint.Align.CENTER);
        boldTextPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF6C5E33);
        boldTextPaint.setColor(0xFF000000);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        boldTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setAntiAlias(true);
        boldTextPaint.setAntiAlias(true);
        clearPaint.setColor(0x4C000000);

        highlightPaint = new Paint();
        // The CLEAR transfer mode makes drawing with this paint erase pixels; applyCell uses it to
        // clear an erased cell from fillBitmap.
        highlightPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        animSrcRect = new Rect();
        animDstRect = new Rect();
        animDstRectF = new RectF();
        animSrcRectF = new RectF();
        animPaint = new Paint();
        animPaint.setAntiAlias(true);

        drawMatrix = new Matrix();
        previewMatrix = new Matrix();
    }

    /**
     * At baseScale both bounds collapse to the initial offsets, so the grid cannot move.
     * Otherwise, for example view right 1080 and 50 columns at scale 40, boundXMin = 1080 - 2000 =
     * -920 and boundXMax = 0; with 20 columns 1080 - 800 = 280 exceeds 0, so both become 140 and
     * the grid is centred.
     */
    private void updateTextScale() {
        if (scale == baseScale) {
            boundXMax = boundXMin = initOffsetX;
            boundYMax = boundYMin = initOffsetY;
        } else {
            //在x轴和y轴上，计算offset的上下限
            boundXMin = viewRect.right - cols * scale;
            boundYMin = viewRect.bottom - rows * scale;
            boundXMax = 0;
            boundYMax = listener.getTopOffset();

            if (boundXMin > boundXMax) {
                boundXMin = (boundXMin + boundXMax) / 2;
                boundXMax = boundXMin;
            }

            if (boundYMin > boundYMax) {
                boundYMin = boundYMax = (boundYMin + boundYMax) / 2;
            }
        }
        //根据缩放大小调整显示文字尺寸和基准点
        textPaint.setTextSize(scale * 0.6f);
        boldTextPaint.setTextSize(scale * 0.6f);
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        halfCell = scale / 2;
        textBaseline = scale / 2 - (fontMetrics.ascent + fontMetrics.leading) / 2;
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
     * Setting true re-arms the one-time onEdited callback for the next changing stroke.
     */
    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /**
     * Constructor that is called when inflating a view from XML.
     *
     * @param context The Context the view is running in.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public CrossStitchView4(Context context, AttributeSet attrs) {

        this(context, attrs, 0);

    }

    /**
     * Perform inflation from XML and apply a class-specific base style from a
     * theme attribute.
     *
     * @param context      The Context the view is running in.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to
     *                     a style resource that supplies default values for the view.
     */
    public CrossStitchView4(Context context, AttributeSet attrs, int defStyleAttr) {
        // Builds the undo structures, fling thresholds, paints and matrices; grid arrays, bitmaps
        // and listeners are not created here, yet drawing and touch handling need them.
        super(context, attrs, defStyleAttr);
        initFields();

    }

    //原位移绘制
    private void drawOnMove() {
        //预览模式屏蔽
        if (previewMode) {
            return;
        }
        // Visible cells come from integer division by the truncated scale, so cells are painted at
        // a whole-pixel pitch. Example: offsetY -130, scale 40, height 800 gives rows 130 / 40 = 3
        // to (800 + 130 - 1) / 40 = 23. A positive offset gives a negative start that is clamped
        // to 0.
        int x = (int) scale;
        int startI = -offsetY / x;
        int startJ = -offsetX / x;
        int endI = (viewHeight - offsetY - 1) / x;
        int endJ = (viewWidth - offsetX - 1) / x;
        if (startI < 0) {
            startI = 0;
        } else if (rows <= startI) {
            startI = rows - 1;
        }

        if (endI < 0) {
            endI = 0;
        } else if (rows <= endI) {
            endI = rows - 1;
        }

        if (startJ < 0) {
            startJ = 0;
        } else if (cols <= startJ) {
            startJ = cols - 1;
        }

        if (endJ < 0) {
            endJ = 0;
        } else if (cols <= endJ) {
            endJ = cols - 1;
        }
        Canvas temp;
        // The previous frame is blitted shifted by the offset change, then only strips next to it
        // are repainted. Both ranges are inclusive, so each strip includes the boundary row or
        // column that was only partly visible before; the strip conditions compare the previous
        // offset with the overscroll edges.
        if (canCopyOld) {
            // 复用上次的绘制结果，只补画新露出的区域
            Bitmap bitmapTemp = mainBitmap;
            mainBitmap = backBitmap;
            backBitmap = bitmapTemp;
            temp = mainCanvas;
            mainCanvas = backCanvas;
            backCanvas = temp;

            mainCanvas.drawColor(0, PorterDuff.Mode.CLEAR);

            mainCanvas.drawBitmap(backBitmap, offsetX - cachedOffsetX, offsetY - cachedOffsetY, null);
            if (cachedOffsetY > edgeYMin) {
                drawRegion(mainCanvas, startI, startJ, cachedStartRow, endJ, offsetX, offsetY, x, halfCell, textBaseline);
            }
            if (cachedOffsetX > edgeXMin) {
                drawRegion(mainCanvas, startI, startJ, endI, cachedStartCol, offsetX, offsetY, x, halfCell, textBaseline);
            }
            if (cachedOffsetY < edgeYMax) {
                drawRegion(mainCanvas, cachedEndRow, startJ, endI, endJ, offsetX, offsetY, x, halfCell, textBaseline);
            }
            if (cachedOffsetX < edgeXMax) {
                drawRegion(mainCanvas, startI, cachedEndCol, endI, endJ, offsetX, offsetY, x, halfCell, textBaseline);
            }
        } else {
            // No reusable frame: clear and paint every visible cell, logging the time taken.
            mainCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            long t = System.currentTimeMillis();
            drawRegion(mainCanvas, startI, startJ, endI, endJ, offsetX, offsetY, x, halfCell, textBaseline);
            Log.i("CrossStitchView4Tag", "drawOnMove: " + (System.currentTimeMillis() - t) + " " + viewWidth + " " + viewHeight);
        }
        // The visible range and offset are cached for the next incremental call and reported to
        // the preview.
        previewListener.onVisibleRangeChanged(startI, startJ, endI, endJ);

        cachedStartRow = startI;
        cachedStartCol = startJ;
        cachedEndRow = endI;
        cachedEndCol = endJ;
        cachedOffsetX = offsetX;
        cachedOffsetY = offsetY;
        canCopyOld = true;
    }

    /**
     * Drag-curve or fling-curve clamp without recomputing the edge limits, for use inside flings.
     */
    private boolean clampY(boolean spring) {
        return clampYWithEdge(spring, false);
    }

    // 把目标位置映射为带阻尼的实际位置，超出回弹极限时返回false
    private boolean clampYWithEdge(boolean spring, boolean newEdge) {
        if (targetY > boundYMax) {
            if (spring) {
                if (newEdge) {
                    edgeYMax = boundYMax + viewRect.height() / 2;
                    overYMax = boundYMax + (float) Math.pow(edgeYMax - boundYMax, 1 / 0.65f) * 1.25f;
                }
                if (targetY > overYMax) {
                    targetY = overYMax;
                    offsetY = (int) edgeYMax;
                    return false;
                }
                offsetY = (int) (boundYMax + (float) Math.pow(targetY - boundYMax, 0.65f) * 0.8f);
            } else {
                if (newEdge) {
                    edgeYMax = boundYMax + viewRect.height() / 2;
                    springYMax = boundYMax + (float) Math.pow(edgeYMax - boundYMax, 1.25);
                }
                if (targetY > springYMax) {
                    targetY = springYMax;
                    offsetY = (int) edgeYMax;
                    return false;
                }
                offsetY = (int) (boundYMax + (float) Math.pow(targetY - boundYMax, 0.8f));
            }
        } else if (targetY < boundYMin) {
            if (spring) {
                if (newEdge) {
                    edgeYMin = boundYMin - viewRect.height() / 2;
                    overYMin = boundYMin - (float) Math.pow(boundYMin - edgeYMin, 1 / 0.65f) * 1.25f;
                }
                if (targetY < overYMin) {
                    targetY = overYMin;
                    offsetY = (int) edgeYMin;
                    return false;
                }
                offsetY = (int) (boundYMin - (float) Math.pow(boundYMin - targetY, 0.65f) * 0.8f);
            } else {
                if (newEdge) {
                    edgeYMin = boundYMin - viewRect.height() / 2;
                    springYMin = boundYMin - (float) Math.pow(boundYMin - edgeYMin, 1.25);
                }
                if (targetY < springYMin) {
                    targetY = springYMin;
                    offsetY = (int) edgeYMin;
                    return false;
                }
                offsetY = (int) (boundYMin - (float) Math.pow(boundYMin - targetY, 0.8f));
            }
        } else {
            offsetY = (int) targetY;
        }
        return true;
    }

    private boolean clampX(boolean spring) {
        return clampXWithEdge(spring, false);
    }

    /**
     * Same mapping as clampYWithEdge, horizontally, with half the view width as the overscroll
     * edge.
     */
    private boolean clampXWithEdge(boolean spring, boolean newEdge) {
        if (targetX > boundXMax) {
            if (spring) {
                if (newEdge) {
                    edgeXMax = boundXMax + viewRect.width() / 2;
                    overXMax = boundXMax + (float) Math.pow(edgeXMax - boundXMax, 1 / 0.65f) * 1.25f;
                }
                if (targetX > overXMax) {
                    targetX = overXMax;
                    offsetX = (int) edgeXMax;
                    return false;
                }
                offsetX = (int) (boundXMax + (float) Math.pow(targetX - boundXMax, 0.65f) * 0.8f);
            } else {
                if (newEdge) {
                    edgeXMax = boundXMax + viewRect.width() / 2;
                    springXMax = boundXMax + (float) Math.pow(edgeXMax - boundXMax, 1.25);
                }
                if (targetX > springXMax) {
                    targetX = springXMax;
                    offsetX = (int) edgeXMax;
                    return false;
                }
                offsetX = (int) (boundXMax + (float) Math.pow(targetX - boundXMax, 0.8f));
            }
        } else if (targetX < boundXMin) {
            if (spring) {
                if (newEdge) {
                    edgeXMin = boundXMin - viewRect.width() / 2;
                    overXMin = boundXMin - (float) Math.pow(boundXMin - edgeXMin, 1 / 0.65f) * 1.25f;
                }
                if (targetX < overXMin) {
                    targetX = overXMin;
                    offsetX = (int) edgeXMin;
                    return false;
                }
                offsetX = (int) (boundXMin - (float) Math.pow(boundXMin - targetX, 0.65f) * 0.8f);
            } else {
                if (newEdge) {
                    edgeXMin = boundXMin - viewRect.width() / 2;
                    springXMin = boundXMin - (float) Math.pow(boundXMin - edgeXMin, 1.25);
                }
                if (targetX < springXMin) {
                    targetX = springXMin;
                    offsetX = (int) edgeXMin;
                    return false;
                }
                offsetX = (int) (boundXMin - (float) Math.pow(boundXMin - targetX, 0.8f));
            }
        } else {
            offsetX = (int) targetX;
        }

        return true;

    }

    //处理单指滑动填表
    private void handleSingleDrag(MotionEvent e) {
        float touchX = e.getX();
        float touchY = e.getY();
        int newRow = (int) ((touchY - offsetY) / scale);
        int newCol = (int) ((touchX - offsetX) / scale);
        if (newRow < 0) {
            newRow = 0;
        } else if (newRow >= rows) {
            newRow = rows - 1;
        }
        if (newCol < 0) {
            newCol = 0;
        } else if (newCol >= cols) {
            newCol = cols - 1;
        }

        //移动距离超过1个格子，抹平中间值
        int rowDiff = Math.abs(newRow - lastRow);
        int colDiff = Math.abs(newCol - lastCol);
        int[] rowToAdd;
        int[] colToAdd;
        if (rowDiff > 1 || colDiff > 1) {//快速移动，角度对齐
            float diffX = touchX - lastTouchX;
            float diffY = touchY - lastTouchY;
            double angle = Math.atan2(diffY, diffX) * 180 / Math.PI;
            if (angle < 0) {
                angle += 360;
            }
            angle = 360 - angle;

            if (angle < 22.5 || angle > 337.5) {
                rowToAdd = new int[colDiff];
                colToAdd = new int[colDiff];
                for (int i = 0; i < colDiff; i++) {
                    rowToAdd[i] = lastRow;
                    colToAdd[i] = lastCol + i + 1;
                }
            } else if (angle > 67.5 && angle < 112.5) {
                rowToAdd = new int[rowDiff];
                colToAdd = new int[rowDiff];
                for (int i = 0; i < rowDiff; i++) {
                    rowToAdd[i] = lastRow - i - 1;
                    colToAdd[i] = lastCol;
                }
            } else if (angle > 157.5 && angle < 202.5) {
                rowToAdd = new int[colDiff];
                colToAdd = new int[colDiff];
                for (int i = 0; i < colDiff; i++) {
                    rowToAdd[i] = lastRow;
                    colToAdd[i] = lastCol - i - 1;
                }
            } else if (angle > 247.5 && angle < 292.5) {
                rowToAdd = new int[rowDiff];
                colToAdd = new int[rowDiff];
                for (int i = 0; i < rowDiff; i++) {
                    rowToAdd[i] = lastRow + i + 1;
                    colToAdd[i] = lastCol;
                }
            } else {
                rowToAdd = new int[]{newRow};
                colToAdd = new int[]{newCol};
            }
        } else {
            // Still in the same cell: only the last position is updated, nothing is stitched.
            if (rowDiff + colDiff == 0) {
                lastTouchX = touchX;
                lastTouchY = touchY;
                lastRow = newRow;
                lastCol = newCol;
                return;
            }
            rowToAdd = new int[]{newRow};
            colToAdd = new int[]{newCol};
        }

        // Interpolated cells can fall outside the grid and are skipped. Fill mode reports
        // completion once for the selected floss after the loop, erase mode reports each erased
        // floss.
        for (int i = 0; i < rowToAdd.length; i++) {
            if (rowToAdd[i] < 0 || rowToAdd[i] >= rows || colToAdd[i] < 0 || colToAdd[i] >= cols) {
                continue;
            }
            CellOp op = createStitch(rowToAdd[i], colToAdd[i], crossMode, selectedChar);
            if (op != null) {
                if (crossMode) {
                    notifyCharIncomplete(op.getFlossId());
                }
                currentStep.add(op);
            }
        }
        if (!crossMode) {
            notifyCharComplete(selectedChar);
        }
        lastTouchX = touchX;
        lastTouchY = touchY;
        lastRow = newRow;
        lastCol = newCol;
        invalidate(viewRect);
        previewListener.refresh();
    }

    /**
     * Walks the inclusive row and column range, stepping the pixel position by the integer
     * cellSize; the flag passed on is altLayout.
     */
    private void drawRegion(final Canvas canvas, final int startI, final int startJ, final int endI, final int endJ,
                            int canvasOffsetX, int canvasOffsetY, int cellSize, float centerX, float centerY) {
        final boolean h = altLayout ? true : false;
        int ou = canvasOffsetY + startI * cellSize;
        for (int i = startI; i <= endI; i++) {
            int ov = canvasOffsetX + startJ * cellSize;
            for (int j = startJ; j <= endJ; j++) {
                drawCellAt(canvas, i, j, ov, ou, cellSize, centerX, centerY, h);
                ov += cellSize;
            }
            ou += cellSize;
        }
    }

    /**
     * A correct fill draws its floss bitmap; an error draws the stitched floss from answers plus
     * the filled overlay; an empty cell draws the empty tile and its label, with a dark overlay
     * and bold text if marked. Bitmaps are drawn unscaled at x, y.
     */
    private void drawCellAt(Canvas canvas, int i, int j, int x, int y, float cellSize, float centerX, float centerY, boolean h) {
        if (filled[i][j]) {
            if (errors[i][j]) {
                FlossInfo flossInfo = flossMap.get(answers[i][j]);
                canvas.drawBitmap(h ? flossInfo.getLargeBitmap() : flossInfo.getBitmap(), x, y, null);
                canvas.drawBitmap(h ? filledHighlightBitmap : filledBitmap, x, y, null);
            } else {
                FlossInfo flossInfo = flossMap.get(symbols[i][j]);
                canvas.drawBitmap(h ? flossInfo.getLargeBitmap() : flossInfo.getBitmap(), x, y, null);
            }
        } else {
            canvas.drawBitmap(h ? emptyHighlightBitmap : emptyBitmap, x, y, null);
            if (marked[i][j]) {
                canvas.drawRect(x, y, x + cellSize, y + cellSize, clearPaint);
                canvas.drawText(LABELS, symbols[i][j], 1, x + centerX, y + centerY, boldTextPaint);
            } else {
                canvas.drawText(LABELS, symbols[i][j], 1, x + centerX, y + centerY, textPaint);
            }
        }
    }

    /**
     * Float version for fractional scales: each cell's bitmap is stretched from srcRect, or
     * cellRect in alt layout, into cellRectF, and each cell's left and top are the previous cell's
     * right and bottom so no gaps open between cells.
     */
    private void drawRegionRect(final Canvas canvas, final int startI, final int startJ, final int endI, final int endJ,
                                float canvasOffsetX, float canvasOffsetY, float cellSize, float centerX, float centerY) {
        final boolean h = altLayout ? true : false;
        float ou = canvasOffsetY + startI * cellSize;
        float in = ou + cellSize;
        float out = canvasOffsetX + startJ * cellSize;
        float left;
        float right;
        for (int i = startI; i <= endI; i++) {
            left = out;
            right = out + cellSize;
            for (int j = startJ; j <= endJ; j++) {
                cellRectF.set(left, ou, right, in);
                drawCellInRect(canvas, i, j, cellRectF, centerX, centerY, h);
                left = right;
                right += cellSize;
            }
            ou = in;
            in += cellSize;
        }
    }

    private void drawCellInRect(Canvas canvas, int i, int j, RectF rect, float centerX, float centerY, boolean h) {
        Rect srcRectTemp = h ? cellRect : srcRect;
        if (filled[i][j]) {
            if (errors[i][j]) {
                FlossInfo flossInfo = flossMap.get(answers[i][j]);
                canvas.drawBitmap(h ? flossInfo.getLargeBitmap() : flossInfo.getBitmap(), srcRectTemp, rect, null);
                canvas.drawBitmap(h ? filledHighlightBitmap : filledBitmap, srcRectTemp, rect, null);
            } else {
                FlossInfo flossInfo = flossMap.get(symbols[i][j]);
                canvas.drawBitmap(h ? flossInfo.getLargeBitmap() : flossInfo.getBitmap(), srcRectTemp, rect, null);
            }
        } else {
            canvas.drawBitmap(h ? emptyHighlightBitmap : emptyBitmap, srcRectTemp, rect, null);
            if (marked[i][j]) {
                canvas.drawRect(rect, clearPaint);
                canvas.drawText(LABELS, symbols[i][j], 1, rect.left + centerX, rect.top + centerY, boldTextPaint);
            } else {
                canvas.drawText(LABELS, symbols[i][j], 1, centerX + rect.left, centerY + rect.top, textPaint);
            }
        }
    }

    /**
     * If the sum of per-floss remaining counts disagrees with remainNum, both are rebuilt from the
     * grid, counting unfilled and error cells. Errors are reported first; with none, a remaining
     * count of 100 or less is reported exactly. Example: counts going from 500/0 to 380/5 give 120
     * + 5 = 125 > 100, so the preview gets the whole grid. A change in the listener's top offset
     * recomputes the bounds.
     */
    private void checkCompletion() {
        int num = 0;
        for (char key : flossMap.keySet()) {
            num += flossMap.get(key).getRemain();
        }
        if (remainNum != num) {
            for (char key : flossMap.keySet()) {
                flossMap.get(key).resetRemain();
            }
            remainNum = 0;
            for (int i = 0; i < rows; i++) {
                for (int j = 0; j < cols; j++) {
                    if (!filled[i][j] || errors[i][j]) {
                        remainNum++;
                        flossMap.get(symbols[i][j]).addRemain();
                    }
                }
            }
        }
        if (listener != null) {
            if (errorNum > 0) {
                listener.onErrorCount(errorNum);
            } else {
                if (remainNum <= 100) {
                    listener.onRemainCount(remainNum);
                } else {
                    listener.onRemainOverLimit();
                }
                listener.onNoError();
            }
        }
        if (Math.abs(prevRemainNum - remainNum) + Math.abs(prevErrorNum - errorNum) > 100) {
            listener.onBigChange();
            previewListener.onDataChanged(symbols, filled, errors, answers, flossMap);
            prevRemainNum = remainNum;
            prevErrorNum = errorNum;
        }
        if (!previewMode && listener.getTopOffset() != boundYMax) {
            updateTextScale();
            updateBounds();
        }
    }

    /**
     * Reports incomplete only while the floss still has cells left; completion is reported only
     * when its count is exactly zero.
     */
    private void notifyCharIncomplete(char flossId) {
        if (flossMap.get(flossId).getRemain() > 0 && listener != null) {
            listener.onCharIncomplete(flossId);
        }
    }

    private void notifyCharComplete(char flossId) {
        if (flossMap.get(flossId).getRemain() == 0 && listener != null) {
            listener.onCharComplete(flossId);
        }
    }

    /**
     * Recomputes every side's overscroll edge (half the view past the bound) and the fling and
     * drag target caps that map to it, from the current bounds; call it after the bounds change.
     */
    public void updateBounds() {
        //在x轴和y轴上，计算回弹的极限位置
        edgeXMax = boundXMax + viewRect.width() / 2;
        overXMax = boundXMax + (float) Math.pow(edgeXMax - boundXMax, 1 / 0.65f) * 1.25f;
        springXMax = boundXMax + (float) Math.pow(edgeXMax - boundXMax, 1.25);
        edgeXMin = boundXMin - viewRect.width() / 2;
        overXMin = boundXMin - (float) Math.pow(boundXMin - edgeXMin, 1 / 0.65f) * 1.25f;
        springXMin = boundXMin - (float) Math.pow(boundXMin - edgeXMin, 1.25);
        edgeYMax = boundYMax + viewRect.height() / 2;
        overYMax = boundYMax + (float) Math.pow(edgeYMax - boundYMax, 1 / 0.65f) * 1.25f;
        springYMax = boundYMax + (float) Math.pow(edgeYMax - boundYMax, 1.25);
        edgeYMin = boundYMin - viewRect.height() / 2;
        overYMin = boundYMin - (float) Math.pow(boundYMin - edgeYMin, 1 / 0.65f) * 1.25f;
        springYMin = boundYMin - (float) Math.pow(boundYMin - edgeYMin, 1.25);
    }

    /**
     * Animates speed in px per ms from the release speed down to 0 and moves the target by the
     * distance covered each frame. An axis that is past its bound is locked: it moves at its
     * constant initial component and uses a short duration. Whenever an axis crosses into or out
     * of bounds, this animator cancels itself and starts a new one with the current speed and
     * updated lock flags.
     */
    private class FlingAnimator extends ValueAnimator implements ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {
        private float velocity;
        private float velocityX;
        private float velocityY;
        private float unitX;
        private float unitY;
        private boolean lockX;
        private boolean lockY;
        private boolean cancelled;

        @Override
        public void cancel() {
            // Marks a handoff or interruption so onAnimationEnd, which Animator.cancel also
            // triggers, skips the recenter.
            cancelled = true;
            super.cancel();
        }

        @Override
        public void onAnimationStart(Animator animation) {
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            // Re-derives targets from the drawn offsets with the drag-curve inverse, then animates
            // to the resting scale unless this fling was cancelled.
            clampXAnimated(false);
            clampYAnimatedSpring(false);
            if (!cancelled) {
                recenter();
            }
        }

        @Override
        public void onAnimationCancel(Animator animation) {
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }

        private long lastTime;

        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
            float value = (float) animation.getAnimatedValue();
            long nextTime = System.currentTimeMillis();
            int originDtTo = (int) (nextTime - lastTime);
            // Trapezoid step: average of the previous and current speed times elapsed ms, e.g. (2
            // + 1.6) / 2 * 16 = 28.8 px.
            float distance = (velocity + value) / 2 * originDtTo;
            lastTime = nextTime;
            velocity = value;
            if (lockX) {
                targetX += velocityX * originDtTo;
            } else {
                targetX += distance * unitX;
            }

            if (lockY) {
                targetY += velocityY * originDtTo;
            } else {
                targetY += distance * unitY;
            }

            // The non-short-circuit | makes both axes clamp on every frame; only when both are
            // capped does it stop, through super.cancel with cancelled false, so onAnimationEnd
            // still recenters.
            if (!(clampX(true) | clampY(true))) {//两个方向都到达回弹极限，停止fling
                drawOnMove();
                invalidate(viewRect);
                cancelled = false;
                super.cancel();
                return;
            }
            if (!(targetX > boundXMax) && !(targetX < boundXMin)) {//横向回到边界内
                if (lockX) {
                    cancel();
                    drawOnMove();
                    invalidate(viewRect);
                    new FlingAnimator(
                            velocity * unitX,
                            velocity * unitY,
                            false,
                            targetY > boundYMax || targetY < boundYMin).start();
                    return;
                }
            } else if (!lockX) {//横向越过边界
                cancel();
                drawOnMove();
                invalidate(viewRect);
                new FlingAnimator(
                        velocity * unitX,
                        velocity * unitY,
                        true,
                        targetY > boundYMax || targetY < boundYMin).start();
                return;
            }
            if (!(targetY > boundYMax) && !(targetY < boundYMin)) {//纵向回到边界内
                if (lockY) {
                    cancel();
                    drawOnMove();
                    invalidate(viewRect);
                    new FlingAnimator(
                            velocity * unitX,
                            velocity * unitY,
                            targetX > boundXMax || targetX < boundXMin,
                            false).start();
                    return;
                }
            } else if (!lockY) {//纵向越过边界
                cancel();
                drawOnMove();
                invalidate(viewRect);
                new FlingAnimator(
                        velocity * unitX,
                        velocity * unitY,
                        targetX > boundXMax || targetX < boundXMin,
                        true).start();
                return;
            }
            drawOnMove();
            invalidate(viewRect);
        }

        /**
         * Stores the speed magnitude and the unit direction; the animated value runs from that
         * speed down to 0.
         */
        private FlingAnimator(float velocityX, float velocityY, boolean lockX, boolean lockY) {
            super();
            velocity = (float) Math.sqrt(velocityX * velocityX + velocityY * velocityY);
            this.velocityX = velocityX;
            this.velocityY = velocityY;
            unitX = velocityX / velocity;
            unitY = velocityY / velocity;
            this.lockX = lockX;
            this.lockY = lockY;
            cancelled = false;
            super.setFloatValues(velocity, 0);
            super.addUpdateListener(this);
            super.addListener(this);
        }

        /**
         * A locked axis first converts its current offset into a fling-curve target so the damping
         * continues from where the grid is. Duration is sqrt(speed) * 60 ms when locked, or * 600
         * with deceleration otherwise: speed 4 gives 120 or 1200 ms. Registering as flingAnimator
         * lets onTouchEvent cancel it.
         */
        @Override
        public void start() {
            lastTime = System.currentTimeMillis();
            if (lockX) {
                clampXAnimated(true);
            }
            if (lockY) {
                clampYAnimatedSpring(true);
            }
            if (lockX || lockY) {
                setDuration((int) (Math.pow(Math.abs(velocity), 0.5) * 60));
            } else {
                setInterpolator(new DecelerateInterpolator(2));
                setDuration((int) (Math.pow(Math.abs(velocity), 0.5) * 600));
            }
            flingAnimator = this;
            super.start();
        }
    }

    //滑动回弹到指定位置，便于仅仅改变缩放改变位置等操作
    private void animateFling(final float newX, final float newY, float newScale) {
        final float dX = newX - offsetX;
        final float dY = newY - offsetY;
        final float ds = newScale - scale;
        final boolean scaleNotChanged = ds == 0;
        flingAnimator = ValueAnimator.ofFloat(1, 0);
        flingAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                if (!scaleNotChanged) {
                    scale = newScale - ds * value;
                }
                offsetX = (int) (newX - dX * value);
                offsetY = (int) (newY - dY * value);
                if (!previewMode) {
                    if (scaleNotChanged) {
                        drawOnMove();
                    } else {
                        updateTextScale();
                        redrawAll();
                    }
                } else {
                    updateTextScale();
                }
                invalidate(viewRect);
            }
        });
        flingAnimator.addListener(new SimpleAnimatorListener() {

            private boolean cancelled = false;

            @Override
            public void onAnimationCancel(Animator animator) {
                // On cancel the target is synced to the drawn offset so the next drag starts from
                // where the grid stopped.
                targetX = offsetX;
                targetY = offsetY;
                cancelled = true;
                if (!previewMode) {
                    redrawAll();
                }
                invalidate(viewRect);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!cancelled) {
                    updateTextScale();
                    clampXAnimated(false);
                    clampYAnimatedSpring(false);
                    if (!scaleNotChanged && !previewMode) {
                        drawOnMove();
                        updateBounds();
                    }
                    invalidate(viewRect);
                }
            }
        });
        flingAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        flingAnimator.setDuration(500);
        flingAnimator.start();
    }

    // 由实际位置反推带阻尼的目标位置
    private void clampYAnimatedSpring(boolean animated) {
        if (offsetY > boundYMax) {
            if (animated) {
                targetY = (float) Math.pow(offsetY - boundYMax, 1 / 0.65f) * 1.25f + boundYMax;
            } else {
                targetY = (float) Math.pow(offsetY - boundYMax, 1.25) + boundYMax;
            }

        } else if (offsetY < boundYMin) {
            if (animated) {
                targetY = boundYMin - (float) Math.pow(boundYMin - offsetY, 1 / 0.65f) * 1.25f;
            } else {
                targetY = boundYMin - (float) Math.pow(boundYMin - offsetY, 1.25);
            }
        } else {
            targetY = offsetY;
        }
    }

    /**
     * Horizontal counterpart of clampYAnimatedSpring.
     */
    private void clampXAnimated(boolean animated) {
        if (offsetX > boundXMax) {
            if (animated) {
                targetX = (float) Math.pow(offsetX - boundXMax, 1 / 0.65f) * 1.25f + boundXMax;
            } else {
                targetX = (float) Math.pow(offsetX - boundXMax, 1.25) + boundXMax;
            }

        } else if (offsetX < boundXMin) {
            if (animated) {
                targetX = boundXMin - (float) Math.pow(boundXMin - offsetX, 1 / 0.65f) * 1.25f;
            } else {
                targetX = boundXMin - (float) Math.pow(boundXMin - offsetX, 1.25);
            }
        } else {
            targetX = offsetX;
        }
    }

    //调整滑动位置至默认适中
    public void recenter() {
        float newScale;
        if (previewMode) {
            newScale = baseScale;
        } else if (altLayout) {
            newScale = maxScale;
        } else {
            newScale = minScale;
        }

        int newX = (int) (viewRect.right / 2f - newScale / scale * (viewRect.right / 2f - offsetX));
        int newY = (int) (viewRect.bottom / 2f - newScale / scale * (viewRect.bottom / 2f - offsetY));
        animateTo(newX, newY, newScale);
    }

    //主滚动界面移动到对应位置
    private void animateTo(int x, int y, float newScale) {
        int minX = (int) (viewRect.right - cols * newScale);
        int minY = (int) (viewRect.bottom - rows * newScale);
        int maxY;
        if (minY > listener.getTopOffset()) {
            maxY = (minY + listener.getTopOffset()) / 2;
            minY = maxY;
        } else {
            maxY = listener.getTopOffset();
        }
        int maxX;
        if (minX > 0) {
            maxX = minX / 2;
            minX = maxX;
        } else {
            maxX = 0;
        }

        x = Math.min(maxX, Math.max(x, minX));
        y = Math.min(maxY, Math.max(y, minY));

        if (flingAnimator != null && flingAnimator.isRunning()) {
            flingAnimator.cancel();
        }

        if (x != offsetX || y != offsetY || newScale != scale) {
            animateFling(x, y, newScale);
        }
    }

    /**
     * less is the erase flag. protectMode blocks only wrong-floss fills, never erasures.
     */
    private CellOp createStitch(int row, int col, boolean less, char flossId) {
        if (protectMode && !less && flossId != symbols[row][col]) {
            return null;
        }
        // A fill with no floss selected yet (256) has no colour to draw or count.
        if (!less && flossMap.get(flossId) == null) {
            return null;
        }
        CellOp op = new CellOp(row, col, less, flossId);
        return applyCell(op) ? op : null;
    }

    /**
     * Returns false when nothing changes (erasing an empty cell, filling a filled one), so a
     * stroke passing over a cell twice neither double-counts nor records a second op. A wrong fill
     * or its erasure touches only errorNum, because remainNum already counts error cells. The
     * change is also drawn into fillBitmap at the fixed cellSize pitch and into mainBitmap at the
     * current integer pitch.
     */
    private boolean applyCell(CellOp op) {
        int col = op.getCol();
        int row = op.getRow();
        boolean erase = op.isErase();
        char flossId = op.getFlossId();
        if (erase) {//擦除模式
            if (!filled[row][col]) return false;
            if (errors[row][col]) {
                errors[row][col] = false;
                errorNum--;
                op.setFlossId(answers[row][col]);
            } else {
                remainNum++;
                flossMap.get(symbols[row][col]).addRemain();
                op.setFlossId(symbols[row][col]);
            }
            filled[row][col] = false;
            op.setFilled(false);
        } else {//填充模式
            if (filled[row][col]) return false;
            filled[row][col] = true;
            if (symbols[row][col] == flossId) {
                remainNum--;
                flossMap.get(flossId).reduceRemain();
                if (changedIndices != null) {
                    changedIndices.add(cols * row + col);
                }
            } else {
                errorNum++;
                errors[row][col] = true;
                answers[row][col] = flossId;
            }
            op.setFilled(true);
        }
        if (erase) {
            previewListener.onCellCleared(row, col, false);
            fillCanvas.drawRect(col * cellSize, row * cellSize, (col + 1) * cellSize, (row + 1) * cellSize, highlightPaint);
        } else {
            previewListener.onCellFilled(row, col, flossMap.get(op.getFlossId()).getColor(), false);
            fillCanvas.drawBitmap(flossMap.get(op.getFlossId()).getFillBitmap(), col * cellSize, cellSize * row, null);
        }
        int temp = (int) scale;
        int ov = col * temp + offsetX;
        int ou = offsetY + temp * row;
        drawCellAt(mainCanvas, row, col, ov, ou, scale, halfCell, textBaseline, altLayout);
        return true;
    }

    /**
     * The new offset keeps the point under the tap fixed and is clamped like animateTo. Leaving
     * preview paints the current preview frame into backBitmap as the starting picture; otherwise
     * the buffers are swapped so the old frame becomes the start and the layout toggles. The new
     * state is then painted into mainBitmap and the two frames are animated between.
     */
    private void zoomAround(float centerX, float centerY, int newScale) {
        float zoomStartX = centerX - newScale / scale * (centerX - offsetX);
        float zoomStartY = centerY - newScale / scale * (centerY - offsetY);
        int minX = viewRect.right - cols * newScale;
        int minY = viewRect.bottom - rows * newScale;
        int maxY;
        if (minY > listener.getTopOffset()) {
            maxY = (minY + listener.getTopOffset()) / 2;
            minY = maxY;
        } else {
            maxY = listener.getTopOffset();
        }
        int maxX;
        if (minX > 0) {
            maxX = minX / 2;
            minX = maxX;
        } else {
            maxX = 0;
        }

        if (previewMode) {//预览到缩放模式
            backCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
            previewMatrix.setScale(scale, scale);
            previewMatrix.postTranslate(offsetX, offsetY);
            backCanvas.drawBitmap(previewBitmap, previewMatrix, previewPaint);

            float fillScale = previewScaleBase * scale / baseScale;
            drawMatrix.setScale(fillScale, fillScale);
            drawMatrix.postTranslate(offsetX, offsetY);
            backCanvas.drawBitmap(fillBitmap, drawMatrix, null);
            drawMatrix.setScale(1, 1);

            previewMode = false;
            altLayout = false;
            listener.onPreviewChanged(previewMode);
        } else {
            Bitmap temp = mainBitmap;
            mainBitmap = backBitmap;
            backBitmap = temp;
            Canvas canvas = mainCanvas;
            mainCanvas = backCanvas;
            backCanvas = canvas;
            altLayout = !altLayout;
        }
        listener.onModeChanged(previewMode, altLayout);
        int fromX = offsetX;
        int fromY = offsetY;
        float fromScale = scale;

        targetX = offsetX = Math.min(maxX, Math.max((int) zoomStartX, minX));
        targetY = offsetY = Math.min(maxY, Math.max((int) zoomStartY, minY));
        scale = newScale;
        updateTextScale();
        canCopyOld = false;
        drawOnMove();
        zoomAnimate(fromX, fromY, fromScale, backBitmap, offsetX, offsetY, scale, mainBitmap);
    }

    /**
     * The frame at the larger scale is always drawn on top with the fading paint, shrinking into
     * animDstRectF, while the smaller-scale frame is cropped by animDstRect and stretched over the
     * whole view. Zooming out fades the old frame away as the value goes 0 to 1; zooming in fades
     * the new frame in as it goes 1 to 0.
     */
    private void zoomAnimate(int fromX, int fromY, float fromScale, Bitmap fromBitmap, int toX, int toY, float toScale, Bitmap toBitmap) {
        animSrcRect.set(0, 0, viewRect.right, viewRect.bottom);
        animSrcRectF.set(0, 0, viewRect.right, viewRect.bottom);
        final float animMin;
        final float animMax;
        final float animShiftX;
        final float animShiftY;
        final boolean exit;
        if (fromScale > toScale) {
            animFromBitmap = fromBitmap;
            animToBitmap = toBitmap;
            animMax = fromScale;
            animMin = toScale;
            animShiftX = toX - fromX * toScale / fromScale;
            animShiftY = toY - fromY * toScale / fromScale;
            exit = false;
        } else {
            animFromBitmap = toBitmap;
            animToBitmap = fromBitmap;
            animMax = toScale;
            animMin = fromScale;
            animShiftX = fromX - toX * fromScale / toScale;
            animShiftY = fromY - toY * fromScale / toScale;
            exit = true;
        }
        zoomAnimator = ValueAnimator.ofFloat(exit ? 1 : 0, exit ? 0 : 1);
        zoomAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                float value2 = 1 - value;
                float finalScale = animMin * value + animMax * value2;
                float postX = animShiftX * value;
                float postY = animShiftY * value;
                float dstWidth = viewRect.right * finalScale / animMax;
                float dstHeight = viewRect.bottom * finalScale / animMax;
                animDstRectF.set(postX, postY, postX + dstWidth, postY + dstHeight);
                postX = animShiftX * (animMax * value2 / finalScale);
                dstWidth = viewRect.right * animMin / finalScale;
                postY = animShiftY * (animMax * value2 / finalScale);
                dstHeight = viewRect.bottom * animMin / finalScale;
                animDstRect.set((int) postX, (int) postY, (int) (postX + dstWidth), (int) (postY + dstHeight));
                animPaint.setAlpha((int) (value2 * 255));
                invalidate(viewRect);
            }
        });
        zoomAnimator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {
                float value = (Float) ((ValueAnimator) animation).getAnimatedValue();
                float value2 = 1 - value;
                float lastX = exit ? toX : fromX;
                float lastY = exit ? toY : fromY;
                scale = animMin * value + animMax * value2;
                targetX = offsetX = (int) (animShiftX * value + lastX * scale / animMax);
                targetY = offsetY = (int) (animShiftY * value + lastY * scale / animMax);
                redrawAll();
                invalidate(viewRect);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                updateTextScale();
                updateBounds();
            }
        });
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.start();
    }

    /**
     * Full repaint for fractional scales: the range uses float division and cells are drawn
     * through drawRegionRect. canCopyOld is cleared so the next drawOnMove repaints fully at the
     * integer pitch rather than shifting this frame.
     */
    private void redrawAll() {
        int startI = (int) (-offsetY / scale);
        int startJ = (int) (-offsetX / scale);
        int endI = (int) ((viewRect.bottom - offsetY - 1) / scale);
        int endJ = (int) ((viewRect.right - offsetX - 1) / scale);
        if (startI < 0) {
            startI = 0;
        } else if (rows <= startI) {
            startI = rows - 1;
        }

        if (endI < 0) {
            endI = 0;
        } else if (rows <= endI) {
            endI = rows - 1;
        }

        if (startJ < 0) {
            startJ = 0;
        } else if (cols <= startJ) {
            startJ = cols - 1;
        }

        if (endJ < 0) {
            endJ = 0;
        } else if (cols <= endJ) {
            endJ = cols - 1;
        }

        boolean redrawOld = hasCachedDraw;
        mainCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        drawRegionRect(mainCanvas, startI, startJ, endI, endJ, offsetX, offsetY, scale, halfCell, textBaseline);
        previewListener.onVisibleRangeChanged(startI, startJ, endI, endJ);

        cachedStartRow = startI;
        cachedStartCol = startJ;
        cachedEndRow = endI;
        cachedEndCol = endJ;
        cachedOffsetX = offsetX;
        cachedOffsetY = offsetY;

        hasCachedDraw = true;
        canCopyOld = false;
    }
}
