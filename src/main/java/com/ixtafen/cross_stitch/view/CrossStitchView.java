/*
 * Renders a cross-stitch board as a grid of symbol cells and lets the user fill them with the
 * selected colour by touch. A pattern bitmap, one pixel per cell, becomes grid (a symbol index per
 * cell) and symbols (colour, tinted tile and remaining count per symbol), while filled, wrong and
 * wrongChars hold progress. In the overview mode the board is fitted to the view from cacheBitmap,
 * which is composed of the faded pattern and fullPatternBitmap; in the two zoomed modes cells are
 * drawn into viewBitmap at a fixed size with panning. Each touch stroke collects CellChange
 * records in pendingChanges, which ACTION_UP commits to a bounded history that redo() and undo()
 * replay, and refreshStats reports counts to the listener and keeps the preview in step. Buffers
 * exist only after onLayoutChange sees a nonzero size with layoutReady set, and most drawing paths
 * return early until then.
 */
package com.ixtafen.cross_stitch.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.ixtafen.cross_stitch.AppSettings;
import com.ixtafen.cross_stitch.DebugItems;
import com.ixtafen.cross_stitch.database.model.CrossStitch;
import com.ixtafen.event.EwEventSDK;
import com.ixtafen.img_loader.thread.Priority;
import com.ixtafen.sp_state_notifier.IntFlagState;
import com.ixtafen.util.BitmapSaver;
import com.inapp.cross.stitch.R;

import app.data.CellChange;
import app.data.ColorInfo;
import app.data.FilledAdjustBean;
import app.data.StitchBean;

import app.anim.CrossStitchListener;
import app.anim.PreviewListener;

import app.threadpool.ThreadPoolManager;

import app.util.BitmapUtils;
import app.util.DesBase64Codec;

import imageutil.BitmapCache;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;

/**
 * Implements Handler.Callback so that handler, built on this view, can defer a full refresh to a
 * later turn of the looper; see handleMessage.
 */
public class CrossStitchView extends View implements View.OnLayoutChangeListener, Handler.Callback {

    /**
     * Letters drawn in unfilled cells; drawCell indexes this array with the grid symbol, so grid
     * values run 0 to 31, which is why loadPattern gives up above 32 colours.
     */
    public static final char[] SYMBOLS = new char[]{
            'A', 'B', 'C', 'D', 'E', 'F', 'G', 'H', 'I', 'J',
            'K', 'L', 'M', 'N', 'O', 'P', 'Q', 'R', 'S', 'T',
            'U', 'V', 'W', 'X', 'Y', 'Z', '1', '2', '3', '4',
            '5', '6'
    };
    /**
     * MODE_NORMAL shows the whole board fitted to the view; MODE_ZOOM_IN draws cells at
     * maxCellSize and MODE_ZOOM_OUT at minCellSize, with panX and panY as the board's pixel
     * offset.
     */
    private static final int MODE_NORMAL = 0;
    private static final int MODE_ZOOM_IN = 1;
    private static final int MODE_ZOOM_OUT = 2;
    private PreviewListener previewListener;
    /**
     * patternBitmap is the stitch tile tinted per colour; the blank, outline and warning tiles are
     * the empty cell, filled cell frame and mistake overlay, all drawn through srcRect, which is
     * sized from blankBitmap.
     */
    private Bitmap patternBitmap, blankBitmap, blankOutlineBitmap, warningBitmap;
    private Canvas cacheCanvas, viewCanvas, fullPatternCanvas;
    private Rect srcRect, fullSrcRect, zoomSrcRect, zoomDstRect, cellRect;
    private RectF zoomSrcRectF, zoomDstRectF, fullDstRect;
    /**
     * grid holds the expected symbol per cell; wrongChars holds the symbol actually placed
     * wherever wrong is set.
     */
    private char[][] grid;
    private char[][] wrongChars;
    /**
     * highlighted marks cells whose expected symbol equals selectedChar; only unfilled highlighted
     * cells show the dark box.
     */
    private boolean[][] filled, highlighted, wrong;
    /**
     * minCellSize is the tile width and maxCellSize three fifths of it, so MODE_ZOOM_IN shows
     * smaller cells than MODE_ZOOM_OUT; cellSize is the size in use.
     */
    private int minCellSize, maxCellSize, cellSize, rows, columns;
    private ValueAnimator zoomAnimator;
    private Paint textPaint, darkTextPaint, bitmapPaint, markPaint, markFillPaint, clearPaint, zoomPaint, zoomBitmapPaint, fadePaint;
    /**
     * redoStack keeps up to ten committed strokes, newest at the end, each a Set of CellChange;
     * undoStack holds strokes that redo() has reversed, for undo() to re-apply.
     */
    private ArrayDeque redoStack;
    private Stack undoStack;
    /**
     * Starts above 31, the range in which touches clear cells instead of filling, so nothing is
     * painted until a colour is chosen.
     */
    private char selectedChar = (char) 256;
    /**
     * Stays -1 until the first layout with a loaded pattern switches it to MODE_NORMAL.
     */
    private int mode = -1;
    /**
     * Set by startZoomAnimation; the next refresh starts the cross-fade, and onDraw draws both
     * layers until the animator ends.
     */
    private boolean animating;
    private int targetCellSize, panX, panY;
    private boolean protectMode;
    /**
     * CellChange records of the stroke in progress; ACTION_UP moves them into redoStack, and a
     * second finger reverts them.
     */
    private Set pendingChanges;
    /**
     * lastRemainingCount and lastErrorCount are the counts at the last full preview refresh, used
     * for the drift check in refreshStats.
     */
    private int remainingCount, lastRemainingCount, lastErrorCount;
    /**
     * Horizontal centre and text baseline inside a cell, recomputed whenever the drawing cell size
     * changes.
     */
    float cellCenterX, textBaseline;
    /**
     * visibleLeft and visibleRight hold the first and last drawn row, visibleTop and visibleBottom
     * the first and last drawn column, as redrawBuffer assigns them; lastDrawPanX and lastDrawPanY
     * are the pan of that draw.
     */
    private int visibleLeft, visibleRight, lastDrawPanX, lastDrawPanY, visibleTop, visibleBottom;
    /**
     * viewBitmap is the zoomed-board buffer; cacheBitmap is both the overview image and, while
     * panning, the spare buffer swapped with viewBitmap; fullPatternBitmap holds the stitched
     * cells of the whole board at a small cell size.
     */
    private Bitmap viewBitmap, cacheBitmap, fullPatternBitmap;
    /**
     * scale is pixels per cell in the overview; offsetX and offsetY centre the fitted board in the
     * view.
     */
    private float scale, offsetX, offsetY;
    private CrossStitchListener listener;
    /**
     * Timestamps of the last two touch records in overview mode, oldest first.
     */
    private long[] tapTimes = new long[2];
    /**
     * saveState lets ACTION_UP request a save only once, until setSaveState sets it again.
     */
    private boolean dragged = false, saveState = true;
    /**
     * Indexes row * columns + col of correctly filled cells, in fill order.
     */
    private ArrayList finishOrder;
    /**
     * Polled by buildCachedBitmap at each cell so that a newer build can stop an older one.
     */
    private boolean cancelBuild = false;
    private Handler handler = new Handler(this);
    /**
     * The pattern at one pixel per cell, shown faded under the overview.
     */
    private Bitmap fullBitmap;
    /**
     * Maps a symbol Character to its ColorInfo: colour, tinted tile and remaining count.
     */
    private Map symbols;
    /**
     * Finger spread when the current pinch baseline was taken; 0 means no baseline yet.
     */
    private double pinchDistance;
    private float focusX, focusY, touchDownX, touchDownY;
    /**
     * The pinchStart fields are cellSize and pan when the pinch baseline was taken; lastRow and
     * lastColumn are the cell last touched in a stroke.
     */
    private int pinchStartZoom, pinchStartPanX, pinchStartPanY, viewWidth, viewHeight, lastRow, lastColumn, errorCount;
    private boolean eraseMode, touchDrawing;
    /**
     * Set by every correct fill; refreshStats then checks the progress tiers.
     */
    public boolean finishCheckPending = false;
    /**
     * onLayoutChange allocates buffers only once this is true.
     */
    public boolean layoutReady = false;
    /**
     * Key of the composite bitmap in BitmapCache, created by the first getSaveBitmap call.
     */
    private String cacheKey = null;
    /**
     * Forces the first refreshStats call to refresh the preview whatever the drift.
     */
    private boolean needsFullRefresh = true;

    /**
     * Chains to the three-argument constructor, which loads the tiles and paints.
     */
    public CrossStitchView(Context context) {
        this(context, null);
    }

    /**
     * Animates the pan over 500 ms so that the cell sits at the view centre, except near an edge,
     * where the pan is pinned so the board edge stays on the view edge. With viewWidth 1080,
     * cellSize 60 and 50 columns: col 3 has centre 210, under 540, so panX is 0; col 45 leaves 5 *
     * 60 - 30 = 270 to the right, within 540, so panX is 1080 - 3000 = -1920; col 20 gives 540 -
     * 1230 = -690.
     */
    private void animatePanToCell(int row, int col) {
        int cellCenterX = col * cellSize + cellSize / 2;
        int cellCenterY = row * cellSize + cellSize / 2;

        int targetPanX, targetPanY;

        if (cellCenterX < viewWidth / 2) {
            targetPanX = 0;
        } else if ((columns - col) * cellSize - cellSize / 2 <= viewWidth / 2) {
            targetPanX = viewWidth - columns * cellSize;
        } else {
            targetPanX = viewWidth / 2 - cellCenterX;
        }

        if (cellCenterY < viewHeight / 2) {
            targetPanY = 0;
        } else if ((rows - row) * cellSize - cellSize / 2 <= viewHeight / 2) {
            targetPanY = viewHeight - rows * cellSize;
        } else {
            targetPanY = viewHeight / 2 - cellCenterY;
        }

        int dx = targetPanX - panX;
        int dy = targetPanY - panY;

        // Progress runs from 1 to 0, so onPanAnimationUpdate starts at the current pan (target
        // minus delta) and ends exactly on the target.
        ValueAnimator animator = ValueAnimator.ofFloat(1f, 0f);
        animator.addUpdateListener(animation -> onPanAnimationUpdate(targetPanX, dx, targetPanY, dy, animation));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.setDuration(500);
        animator.start();
    }

    private void refreshView() {
        refresh(true);
    }

    /**
     * Redraws for the current mode. In MODE_NORMAL it recomposes the overview into cacheBitmap
     * and, if a zoom was just armed, starts the cross-fade with direction false, which shrinks the
     * last zoomed image into its place in the overview. In a zoomed mode it sets cellSize for the
     * mode and redraws every visible cell, and redrawBuffer starts any pending fade.
     */
    private void refresh(boolean invalidate) {
        if (mode == MODE_NORMAL) {
            drawOverlay();

            previewListener.hidePreview();
            listener.onOverviewChanged(true);

            if (animating) {
                startFadeAnimation(false);
            } else if (invalidate) {
                invalidate();
            }
        } else {
            cellSize = mode == MODE_ZOOM_IN ? maxCellSize : minCellSize;
            redrawBuffer(false, panX, panY, cellSize, invalidate);
            listener.onOverviewChanged(false);
        }
    }

    /**
     * Draws the visible part of the board into viewBitmap at the given pan and cell size. With
     * useNewBuffer false it clears the buffer and draws every visible cell; with true it reuses
     * the previous frame, shifted by the pan change, and draws only the cells along the edges of
     * the old range. Either way it records the range and pan for the next call and reports the
     * range to the preview.
     */
    private void redrawBuffer(boolean useNewBuffer, int panX, int panY, int cellSize, boolean invalidate) {
        if (viewBitmap == null) return;

        // Integer division truncates toward zero, so a positive pan gives a start of 0 or less,
        // which the clamps below turn into 0. For panX -130 and cellSize 60 in a 1080-wide view,
        // startCol is 2 and endCol is (1080 + 130 - 1) / 60 = 20.
        int startRow = -panY / cellSize;
        int startCol = -panX / cellSize;

        int endRow = (viewHeight - panY - 1) / cellSize;
        int endCol = (viewWidth - panX - 1) / cellSize;

        if (startRow < 0) startRow = 0;
        else if (rows <= startRow) startRow = rows - 1;
        if (endRow < 0) endRow = 0;
        else if (rows <= endRow) endRow = rows - 1;
        if (startCol < 0) startCol = 0;
        else if (columns <= startCol) startCol = columns - 1;
        if (endCol < 0) endCol = 0;
        else if (columns <= endCol) endCol = columns - 1;

        // Symbols are 60% of the cell; adding half of the negative ascent to the cell middle moves
        // the baseline down, so the glyph sits roughly centred.
        textPaint.setTextSize(cellSize * 0.6f);
        darkTextPaint.setTextSize(cellSize * 0.6f);
        Paint.FontMetrics fm = textPaint.getFontMetrics();

        cellCenterX = cellSize / 2f;
        textBaseline = cellSize / 2f - (fm.ascent + fm.leading) / 2f;

        if (!useNewBuffer) {
            // CLEAR wipes the buffer to transparent whatever it held.
            viewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

            drawCells(startRow, startCol, endRow, endCol, panX, panY, cellSize, cellCenterX, textBaseline);
        } else {

            // A cache of another size, as after a layout change, is reallocated before the swap.
            if (cacheBitmap == null || cacheBitmap.getWidth() != viewBitmap.getWidth() || cacheBitmap.getHeight() != viewBitmap.getHeight()) {
                cacheBitmap = Bitmap.createBitmap(viewBitmap.getWidth(), viewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                cacheCanvas = new Canvas(cacheBitmap);
                cacheCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
            }
            // swap buffers, shift the old content and only draw the newly exposed strips
            Bitmap tempBitmap = viewBitmap;
            Canvas tempCanvas = viewCanvas;
            viewCanvas = cacheCanvas;
            viewBitmap = cacheBitmap;
            cacheBitmap = tempBitmap;
            cacheCanvas = tempCanvas;

            viewCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            // The old frame is drawn offset by the pan change, so cells still on screen keep their
            // pixels; a pan that moved 30 px left draws it at x = -30.
            viewCanvas.drawBitmap(cacheBitmap, panX - lastDrawPanX, panY - lastDrawPanY, null);
            // Each strip runs from the new edge to the matching edge of the previous range. If the
            // first row moves from 5 to 4, the first call draws rows 4 to 5; a strip whose bounds
            // come out reversed draws nothing, since drawCells loops while start <= end.
            drawCells(startRow, startCol, visibleLeft, endCol, panX, panY, cellSize, cellCenterX, textBaseline);
            drawCells(startRow, startCol, endRow, visibleTop, panX, panY, cellSize, cellCenterX, textBaseline);
            drawCells(visibleRight, startCol, endRow, endCol, panX, panY, cellSize, cellCenterX, textBaseline);
            drawCells(startRow, visibleBottom, endRow, endCol, panX, panY, cellSize, cellCenterX, textBaseline);
        }

        // The preview gets the new range before it is stored; the stored values feed the next
        // strip redraw and the visibility checks in clearCell and setSelectedChar.
        previewListener.updateViewport(startRow, startCol, endRow, endCol);
        visibleLeft = startRow;
        visibleTop = startCol;
        visibleRight = endRow;
        visibleBottom = endCol;

        lastDrawPanX = panX;
        lastDrawPanY = panY;

        if (animating) {
            startFadeAnimation(true);
        }

        if (invalidate) invalidate();
    }

    /**
     * Used while panning: an incremental redraw through the buffer swap at the cell size of the
     * current zoom mode.
     */
    private void redrawZoomed() {
        cellSize = mode == MODE_ZOOM_IN ? maxCellSize : minCellSize;
        redrawBuffer(true, panX, panY, cellSize, true);
    }

    /**
     * Empties a filled cell and rolls back its counts: a wrong cell lowers errorCount, a correct
     * one raises remainingCount and its colour's remaining count. An unfilled cell gives false
     * with no change. The cell is redrawn in viewBitmap only when it lies in the last drawn range;
     * callers update the overview buffer separately through drawMarkRect.
     */
    private boolean clearCell(int row, int col, boolean invalidate) {
        if (!filled[row][col]) return false;

        if (wrong[row][col]) {
            wrong[row][col] = false;
            errorCount--;
        } else {
            remainingCount++;
            ((ColorInfo) symbols.get(grid[row][col])).addRemaining();
        }

        filled[row][col] = false;

        int x = panX + col * cellSize;
        int y = panY + row * cellSize;
        if (row >= visibleLeft && row <= visibleRight && col >= visibleTop && col <= visibleBottom) {
            drawCell(row, col, x, y, cellSize, cellCenterX, textBaseline);
        }

        if (invalidate) invalidate();
        return true;
    }

    /**
     * Rebuilds derived state once restoreFromSave has set grid, filled, wrong and symbols: the
     * one-pixel-per-cell fullBitmap, the highlight flags and, once the view is laid out, the
     * overview fit and fullPatternBitmap. Returns null before changing anything if a grid symbol
     * has no ColorInfo; otherwise returns the colour list.
     */
    private List rebuildFromState() {
        int[] colorArray = new int[rows * columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (symbols.get(grid[i][j]) == null) {
                    return null;
                } else {
                    colorArray[i * columns + j] = ((ColorInfo) symbols.get(grid[i][j])).getColor();
                }
            }
        }
        // Pixel i * columns + j is the colour of cell (i, j), so the bitmap is columns wide and
        // rows high.
        fullBitmap = Bitmap.createBitmap(colorArray,
                columns, rows,
                Bitmap.Config.ARGB_8888);
        int width = fullBitmap.getWidth();
        int height = fullBitmap.getHeight();
        fullSrcRect = new Rect(0, 0, width, height);

        List<Integer> colors = new ArrayList<>(32);
        // Colours are listed by symbol 0, 1, 2 and so on, up to the number of entries in symbols.
        for (char i = 0; i < symbols.size(); i++) {
            colors.add(i, ((ColorInfo) symbols.get(i)).getColor());
        }
        highlighted = new boolean[rows][columns];
        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                if (grid[i][j] == selectedChar) {
                    highlighted[i][j] = true;
                }
            }
        }

        if (viewBitmap != null) {
            float baseScaleX = (float) viewWidth / columns;
            float baseScaleY = (float) viewHeight / rows;

            scale = Math.min(baseScaleX, baseScaleY);
            float displayWidth = columns * scale;
            float displayHeight = rows * scale;
            offsetX = (viewWidth - displayWidth) / 2f;
            offsetY = (viewHeight - displayHeight) / 2f;
            fullDstRect = new RectF(offsetX, offsetY, offsetX + displayWidth, offsetY + displayHeight);

            recreateBuffer();

            // Only the lower bound is applied, so a restored pan cannot leave empty space past the
            // right or bottom board edge at the current cell size.
            if (mode != MODE_NORMAL) {
                panX = Math.max(panX, viewWidth - cellSize * columns);
                panY = Math.max(panY, viewHeight - cellSize * rows);
            }
            // The refresh is posted through handler and runs in handleMessage on a later turn of
            // the looper rather than inside this call.
            handler.sendEmptyMessage(1);
        }

        previewListener.initFilled(grid, filled, wrong, wrongChars, symbols, fullBitmap);

        BitmapCache.trim();
        return colors;
    }

    /**
     * Composes the overview into cacheBitmap: the pattern faded to alpha 35 of 255, then
     * fullPatternBitmap with the stitched cells on top, both stretched to fullDstRect. cacheBitmap
     * is reallocated when missing or of another height and otherwise cleared, because the zoomed
     * modes also use it as the swap buffer.
     */
    private void drawOverlay() {
        if (viewBitmap == null) return;

        if (cacheBitmap == null || cacheBitmap.getHeight() != viewBitmap.getHeight()) {
            cacheBitmap = Bitmap.createBitmap(viewBitmap.getWidth(), viewBitmap.getHeight(), Bitmap.Config.ARGB_8888);
            cacheCanvas = new Canvas(cacheBitmap);
            BitmapCache.trim();
        } else {
            cacheCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }

        cacheCanvas.drawBitmap(fullBitmap, fullSrcRect, fullDstRect, fadePaint);

        Rect rect = new Rect(0, 0, fullPatternBitmap.getWidth(), fullPatternBitmap.getHeight());
        cacheCanvas.drawBitmap(fullPatternBitmap, rect, fullDstRect, bitmapPaint);
    }

    /**
     * Punches a cell out of fullPatternBitmap to transparent with the CLEAR paint, so the faded
     * pattern shows there again in the overview. The cell size is the buffer width over columns: a
     * 1100-wide buffer with 50 columns gives 22.
     */
    private void drawMarkRect(int row, int col) {
        int rectSize = fullPatternBitmap.getWidth() / columns;
        fullPatternCanvas.drawRect(col * rectSize, row * rectSize, col * rectSize + rectSize, row * rectSize + rectSize, markFillPaint);
    }

    /**
     * Reports the colour as finished only when none of its cells remain and a listener is set.
     */
    private void notifyCharFinished(char symbol) {
        if (((ColorInfo) symbols.get(symbol)).getRemaining() == 0) {
            if (listener != null) listener.onColorFinished(symbol);
        }
    }

    /**
     * Reports the colour as unfinished whenever it has cells left; callers use it after a clear.
     */
    private void notifyCharRemaining(char symbol) {
        if (((ColorInfo) symbols.get(symbol)).getRemaining() > 0) {
            if (listener != null) listener.onColorUnfinished(symbol);
        }
    }

    /**
     * Brings the counters in line and pushes them to the listener and the preview. If the
     * per-colour counts do not add up to remainingCount, every count is rebuilt from the grid by
     * counting each empty or wrong cell, since a wrong fill never took a cell off its colour.
     */
    private void refreshStats() {
        int remain = 0;
        for (Object character : symbols.keySet()) {
            char key = (char) character;
            remain += ((ColorInfo) symbols.get(key)).getRemaining();
        }

        if (remainingCount != remain) {
            for (Object character : symbols.keySet()) {
                char key = (char) character;
                ((ColorInfo) symbols.get(key)).resetRemaining();
            }
            remainingCount = 0;
            for (int row = 0; row < rows; ++row) {
                for (int col = 0; col < columns; ++col) {
                    if (!filled[row][col] || wrong[row][col]) {
                        ++remainingCount;
                        ((ColorInfo) symbols.get(grid[row][col])).addRemaining();
                    }
                }
            }
        }

        // Mistakes take priority: while any exist, only the mistake count is shown; otherwise the
        // remaining count is shown once it is 100 or less.
        if (listener != null) {
            if (errorCount > 0) {
                listener.onMistakeChanged(errorCount);
            } else {
                if (remainingCount <= 100) {
                    listener.onRemainChanged(remainingCount);
                } else {
                    listener.hideRemain();
                }
                listener.hideMistake();
            }
        }

        if (finishCheckPending) {
            // Percentage of cells still to do, truncated: 250 remaining on a 50 by 80 board gives
            // 25000 / 50 / 80 = 6.
            int percentage = remainingCount * 100 / rows / columns;
            AppSettings appSettings = AppSettings.INSTANCE;
            IntFlagState recordFlagState = appSettings.getRecordState();
            FilledAdjustBean[] advertConfigs = appSettings.getFilledPercentTiers();
            // Tiers are tried in array order, and the loop stops at the first one whose
            // addFlagOnce call returns false; the action handed over is sendProgressEvent for that
            // tier.
            for (FilledAdjustBean bean : advertConfigs) {
                if (!recordFlagState.addFlagOnce(bean.getFlag(), () -> sendProgressEvent(percentage, bean))) {
                    break;
                }
            }
        }

        // The preview is refreshed in full only after the counts drift by more than 100 in total
        // since the last refresh, or on the first call: going from 500 to 390 remaining with no
        // new mistakes is a drift of 110 and triggers it.
        if (Math.abs(lastRemainingCount - remainingCount) + Math.abs(lastErrorCount - errorCount) > 100 || needsFullRefresh) {
            needsFullRefresh = false;
            listener.onEraseAvailable();
            previewListener.refreshPixels(grid, filled, wrong, wrongChars, symbols);
            lastRemainingCount = remainingCount;
            lastErrorCount = errorCount;
        }
    }

    /**
     * Draws the cells of an inclusive row and column range, stepping the pixel position by
     * cellSize from the pan offset.
     */
    private void drawCells(int startRow, int startCol, int endRow, int endCol, int panX, int panY, int cellSize, float cellCenterX, float textBaseline) {
        int y = panY + startRow * cellSize;
        for (int row = startRow; row <= endRow; ++row, y += cellSize) {
            int x = panX + startCol * cellSize;
            for (int col = startCol; col <= endCol; ++col, x += cellSize) {
                drawCell(row, col, x, y, cellSize, cellCenterX, textBaseline);
            }
        }
    }

    /**
     * Draws one cell into whatever viewCanvas currently points at. A filled cell shows the outline
     * and the colour tile of the placed symbol, plus the warning tile when wrong; an empty cell
     * shows the blank tile and its letter from SYMBOLS, with a translucent dark box and black text
     * when highlighted and brown text otherwise.
     */
    private void drawCell(int row, int col, int x, int y, int cellSize, float cellCenterX, float textBaseline) {
        if (viewCanvas == null) return;
        cellRect.set(x, y, x + cellSize, y + cellSize);

        if (filled[row][col]) {
            viewCanvas.drawBitmap(blankOutlineBitmap, srcRect, cellRect, bitmapPaint);

            if (wrong[row][col]) {
                viewCanvas.drawBitmap(((ColorInfo) symbols.get(wrongChars[row][col])).getBitmap(), srcRect, cellRect, bitmapPaint);
                viewCanvas.drawBitmap(warningBitmap, srcRect, cellRect, bitmapPaint);
            } else {
                viewCanvas.drawBitmap(((ColorInfo) symbols.get(grid[row][col])).getBitmap(), srcRect, cellRect, bitmapPaint);
            }
        } else {
            viewCanvas.drawBitmap(blankBitmap, srcRect, cellRect, bitmapPaint);

            if (highlighted[row][col]) {
                viewCanvas.drawRect(cellRect, markPaint);
                viewCanvas.drawText(SYMBOLS, grid[row][col], 1, x + cellCenterX, y + textBaseline, darkTextPaint);
            } else {
                viewCanvas.drawText(SYMBOLS, grid[row][col], 1, x + cellCenterX, y + textBaseline, textPaint);
            }
        }
    }

    /**
     * Applies a single-finger move in a zoomed mode to the cell under the finger. A move within
     * the same cell only updates the anchor; a move to a neighbouring cell changes that cell; a
     * jump of more than one cell fills the skipped run when the move lies within 22.5 degrees of
     * an axis, and otherwise changes only the cell under the finger.
     */
    private void handleDrag(MotionEvent event) {
        float touchX = event.getX();
        float touchY = event.getY();

        // The cast applies before the division; touches left of or above the board truncate toward
        // zero, and the clamps keep the index on the board.
        int row = (int) (touchY - panY) / cellSize;
        int col = (int) (touchX - panX) / cellSize;

        if (row < 0) row = 0;
        else if (row >= rows) row = rows - 1;
        if (col < 0) col = 0;
        else if (col >= columns) col = columns - 1;

        int intervalLeft = Math.abs(row - lastRow), intervalRight = Math.abs(col - lastColumn);

        int[] rows, cols;

        if (intervalLeft > 1 || intervalRight > 1) {
            // a fast move skipped cells: fill them along the stroke direction
            float dx = touchX - touchDownX;
            float dy = touchY - touchDownY;

            // Converts the angle to degrees in 0 to 360 and flips it, because screen y grows
            // downward: 0 is right, 90 up, 180 left, 270 down. A move straight up has dy < 0, so
            // atan2 gives -90, which normalizes to 270 and flips to 90.
            double degree = 360 - ((Math.atan2(dy, dx) * 180 / Math.PI) < 0 ? 360 + Math.atan2(dy, dx) * 180 / Math.PI : Math.atan2(dy, dx) * 180 / Math.PI);

            // Each branch lists the skipped cells starting next to the last cell: last column 3
            // and now column 7 moving right gives columns 4, 5, 6 and 7 on lastRow, and the run
            // stays on lastRow even if the finger drifted to a neighbouring row.
            if (degree < 22.5 || degree > 337.5) {
                rows = new int[intervalRight];
                cols = new int[intervalRight];
                for (int i = 0; i < intervalRight; ++i) {
                    rows[i] = lastRow;
                    cols[i] = lastColumn + i + 1;
                }
            } else if (degree > 67.5 && degree < 112.5) {
                rows = new int[intervalLeft];
                cols = new int[intervalLeft];
                for (int i = 0; i < intervalLeft; ++i) {
                    rows[i] = lastRow - i - 1;
                    cols[i] = lastColumn;
                }
            } else if (degree > 157.5 && degree < 202.5) {
                rows = new int[intervalRight];
                cols = new int[intervalRight];
                for (int i = 0; i < intervalRight; ++i) {
                    rows[i] = lastRow;
                    cols[i] = lastColumn - 1 - i;
                }
            } else if (degree > 247.5 && degree < 292.5) {
                rows = new int[intervalLeft];
                cols = new int[intervalLeft];
                for (int i = 0; i < intervalLeft; ++i) {
                    rows[i] = lastRow + i + 1;
                    cols[i] = lastColumn;
                }
            } else {
                rows = new int[1];
                cols = new int[1];
                rows[0] = row;
                cols[0] = col;
            }
        } else if (intervalLeft + intervalRight == 0) {
            touchDownX = touchX;
            touchDownY = touchY;
            lastRow = row;
            lastColumn = col;
            return;
        } else {
            rows = new int[1];
            cols = new int[1];
            rows[0] = row;
            cols[0] = col;
        }

        for (int i = 0; i < rows.length; ++i) {
            if (rows[i] < 0 || rows[i] >= this.rows || cols[i] < 0 || cols[i] >= columns)
                continue;
            // The symbol recorded for a clear is what the cell showed, the wrong symbol or the
            // expected one, so reversing the stroke repaints it as it was; the colour is reported
            // unfinished only if the cleared fill was correct.
            if (eraseMode || selectedChar > 31) {
                if (filled[rows[i]][cols[i]]) {
                    boolean wasCorrect = !wrong[rows[i]][cols[i]];
                    pendingChanges.add(new CellChange(rows[i], cols[i], true, wrong[rows[i]][cols[i]] ? wrongChars[rows[i]][cols[i]] : grid[rows[i]][cols[i]]));
                    clearCell(rows[i], cols[i], false);
                    previewListener.clearPixel(rows[i], cols[i], false);
                    drawMarkRect(rows[i], cols[i]);
                    if (wasCorrect) notifyCharRemaining(grid[rows[i]][cols[i]]);
                }
            } else if (!filled[rows[i]][cols[i]] && (!protectMode || selectedChar == grid[rows[i]][cols[i]])) {
                pendingChanges.add(new CellChange(rows[i], cols[i], false, selectedChar));
                fillCell(rows[i], cols[i], false);
            }
        }

        // A selection above 31 (the eraser, or none yet) cleared cells and has no colour to finish.
        if (!eraseMode && selectedChar <= 31) notifyCharFinished(selectedChar);

        // The anchor moves with every processed sample, so the angle above is measured from the
        // previous sample, not from where the stroke began.
        touchDownX = touchX;
        touchDownY = touchY;
        lastRow = row;
        lastColumn = col;
        invalidate();
        previewListener.requestRedraw();
    }

    /**
     * Fills the cell with selectedChar: sets the preview pixel, updates the state and viewBitmap
     * through paintCell, then stamps the overview buffer. Returns paintCell's result, which is
     * false if the cell was already filled.
     */
    private boolean fillCell(int row, int col, boolean invalidate) {
        previewListener.setPixelColor(row, col, ((ColorInfo) symbols.get(selectedChar)).getColor(), invalidate);
        boolean result = paintCell(row, col, invalidate, selectedChar);
        drawCellOnBuffer(row, col);

        return result;
    }

    /**
     * Marks a cell filled with the given symbol, counting a mismatch as a mistake and a match as
     * one cell fewer remaining, and redraws the cell in viewBitmap at the current pan. An already
     * filled cell is left as it is and gives false.
     */
    private boolean paintCell(int row, int col, boolean invalidate, char symbol) {
        if (filled[row][col]) return false;

        filled[row][col] = true;

        if (grid[row][col] != symbol) {
            errorCount++;
            wrong[row][col] = true;
            wrongChars[row][col] = symbol;
        } else {
            finishCheckPending = true;
            remainingCount--;
            ((ColorInfo) symbols.get(symbol)).decrementRemaining();
            if (finishOrder != null) {
                // A flat index: row 2, col 5 on a 50-column board is 105.
                finishOrder.add(row * columns + col);
            }
        }

        drawCell(row, col, panX + col * cellSize, panY + row * cellSize, cellSize, cellCenterX, textBaseline);
        if (invalidate) invalidate();
        return true;
    }

    /**
     * Stamps the placed symbol's colour tile, the wrong one if the cell is wrong, into the cell's
     * square of fullPatternBitmap, reusing cellRect.
     */
    private void drawCellOnBuffer(int row, int col) {
        int originalCellSize = fullPatternBitmap.getWidth() / columns;
        cellRect.set(col * originalCellSize, row * originalCellSize, col * originalCellSize + originalCellSize, row * originalCellSize + originalCellSize);
        if (wrong[row][col]) {
            fullPatternCanvas.drawBitmap(((ColorInfo) symbols.get(wrongChars[row][col])).getBitmap(), srcRect, cellRect, bitmapPaint);
        } else {
            fullPatternCanvas.drawBitmap(((ColorInfo) symbols.get(grid[row][col])).getBitmap(), srcRect, cellRect, bitmapPaint);
        }
    }

    /**
     * Decodes the tiles and builds the paints and the stroke history; runs once, from the
     * constructor chain.
     */
    private void loadResources() {
        final Resources res = getResources();

        blankBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_blank);
        blankOutlineBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_blank_outline);
        srcRect = new Rect(0, 0, blankBitmap.getWidth(), blankBitmap.getHeight());

        InputStream is = null;
        try {
            is = res.openRawResource(R.raw.pattern);
            // The stitch tile is stored encoded and is decoded through DesBase64Codec, then scaled
            // to the blank tile's size so that srcRect fits every tile. On an IOException,
            // patternBitmap stays null.
            byte[] data = DesBase64Codec.decryptDesStream(is);
            patternBitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeByteArray(data, 0, data.length, null), blankBitmap.getWidth(), blankBitmap.getHeight(), true);
        } catch (IOException e) {
            // ignore
        } finally {
            try {
                if (is != null) is.close();
            } catch (IOException ignore) {
                // ignore
            }
        }
        warningBitmap = BitmapFactory.decodeResource(res, R.drawable.ic_blank_warning);

        // A tile 100 px wide gives minCellSize 100 and maxCellSize 60.
        minCellSize = blankBitmap.getWidth();
        cellSize = maxCellSize = blankBitmap.getWidth() * 3 / 5;

        cellRect = new Rect();

        markPaint = new Paint();
        textPaint = new Paint();
        darkTextPaint = new Paint();
        clearPaint = new Paint();
        fadePaint = new Paint();
        // 35 of 255, about 14%, so the pattern under unstitched cells in the overview stays faint.
        fadePaint.setAlpha(35);

        textPaint.setTextAlign(Paint.Align.CENTER);
        darkTextPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(0xFF6C5E33);
        darkTextPaint.setColor(0xFF000000);
        // Alpha 0x4C, about 30% black, for the highlight box.
        markPaint.setColor(0x4C000000);
        textPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        darkTextPaint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        textPaint.setAntiAlias(true);
        darkTextPaint.setAntiAlias(true);

        bitmapPaint = new Paint();
        bitmapPaint.setStrokeJoin(Paint.Join.ROUND);
        bitmapPaint.setStrokeCap(Paint.Cap.ROUND);
        bitmapPaint.setAntiAlias(true);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        // A capacity of ten matches the cap that ACTION_UP keeps on the history.
        redoStack = new ArrayDeque(10);
        undoStack = new Stack();
        pendingChanges = new HashSet<>();

        zoomSrcRect = new Rect();
        zoomDstRect = new Rect();
        zoomSrcRectF = new RectF();
        zoomDstRectF = new RectF();
        zoomPaint = new Paint();
        zoomBitmapPaint = new Paint();
        zoomPaint.setAntiAlias(true);
        zoomBitmapPaint.setAntiAlias(true);

        // Buffers are created on layout changes, so the view listens to its own layout.
        addOnLayoutChangeListener(this);

        BitmapCache.trim();
    }

    /**
     * Only arms the cross-fade; the animator starts on the next refresh or redrawBuffer, which see
     * animating set, and onZoomAnimationUpdate interpolates toward targetCellSize.
     */
    private void startZoomAnimation(int targetSize) {
        animating = true;
        targetCellSize = targetSize;
    }

    /**
     * Allocates fullPatternBitmap at the largest whole cell size that fits the view, plus one, and
     * queues buildCachedBitmap to fill it in the background. For a 1080 by 1920 view with 50
     * columns and 80 rows: min(21, 24) + 1 = 22, giving a 1100 by 1760 buffer.
     */
    private void recreateBuffer() {
        int cellSize = Math.min(viewWidth / columns, viewHeight / rows) + 1;
        fullPatternBitmap = Bitmap.createBitmap(columns * cellSize, rows * cellSize, Bitmap.Config.ARGB_8888);
        fullPatternCanvas = new Canvas(fullPatternBitmap);

        markFillPaint = new Paint();
        markFillPaint.setStyle(Paint.Style.FILL);
        // CLEAR makes drawMarkRect erase pixels instead of painting black.
        markFillPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        markFillPaint.setColor(Color.BLACK);

        // stops a build that is still running
        cancelBuild = true;
        // Until the build finishes, the new buffer has no stitches, so the overview shows only the
        // faded pattern.
        ThreadPoolManager.Companion.executeOnQueue(() -> buildCachedBitmap(cellSize), "GameInitWhole", Priority.RUN_NOW);
    }

    /**
     * Tracks the tier's event and returns true only when the remaining percentage is below the
     * tier's percent.
     */
    private static Boolean sendProgressEvent(int percentage, FilledAdjustBean bean) {
        if (percentage < bean.getPercent()) {
            EwEventSDK.trackEvent(bean.getEvent());
            return true;
        }
        return false;
    }

    /**
     * Draws every filled cell into fullPatternBitmap with the stitch tile tinted to its placed
     * colour. Each colour is tinted once and kept in tintMap, so a board with 12 colours makes 12
     * tinted bitmaps however many cells are filled.
     */
    private void buildCachedBitmap(int originalCellSize) {
        Bitmap bitmap = Bitmap.createScaledBitmap(patternBitmap, originalCellSize, originalCellSize, true);
        Map<Character, Bitmap> tintMap = new HashMap<>(32);

        SystemClock.sleep(10);

        // The flag stays true during the 10 ms pause above, the window in which an older build
        // loop can see it and return.
        cancelBuild = false;
        Bitmap tintedBitmap;
        for (int row = 0, y = 0; row < rows; row++, y += originalCellSize) {
            for (int col = 0, x = 0; col < columns; col++, x += originalCellSize) {
                if (cancelBuild) return;
                if (filled[row][col]) {
                    char symbol = wrong[row][col] ? wrongChars[row][col] : grid[row][col];
                    if ((tintedBitmap = tintMap.get(symbol)) == null) {
                        tintedBitmap = BitmapUtils.INSTANCE.tint(bitmap, ((ColorInfo) symbols.get(symbol)).getColor());
                        tintMap.put(symbol, tintedBitmap);
                    }
                    fullPatternCanvas.drawBitmap(tintedBitmap,
                            x,
                            y, null);
                }
            }
        }

        SystemClock.sleep(1000);

        // This runs off the UI thread, which owns cacheBitmap and swaps it with the view buffer,
        // so the overlay is drawn there.
        post(() -> {
            drawOverlay();
            invalidate();
        });

        BitmapCache.trim();
    }

    /**
     * Each frame places the pan at target minus delta times progress, so at progress 0.5 it sits
     * halfway between start and target, and refreshView redraws it in full.
     */
    private void onPanAnimationUpdate(int targetPanX, int dx, int targetPanY, int dy, ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        panX = targetPanX - (int) (dx * progress);
        panY = targetPanY - (int) (dy * progress);
        refreshView();
    }

    /**
     * Sets the rectangles onDraw uses to cross-fade between the zoomed buffer and the overview.
     * dynamicCellSize moves from targetCellSize at progress 0 to the overview scale at 1.
     * zoomSrcRectF is where viewBitmap is drawn: the whole view at 0, a box at (centerX, centerY)
     * shrunk by scale / targetCellSize at 1. zoomDstRect is the part of cacheBitmap stretched over
     * the view: that same box at 0, the whole bitmap at 1. The zoomed layer's alpha falls from 255
     * to 0 as progress rises.
     */
    private void onZoomAnimationUpdate(float centerX, float centerY, ValueAnimator animation) {
        float progress = (float) animation.getAnimatedValue();
        float reverseProgress = 1 - progress;

        float dynamicCellSize = reverseProgress * targetCellSize + progress * scale;

        float left = progress * centerX;
        float top = progress * centerY;
        float srcWidth = viewBitmap.getWidth() * dynamicCellSize / targetCellSize;
        float srcHeight = viewBitmap.getHeight() * dynamicCellSize / targetCellSize;
        zoomSrcRectF.set(left, top, srcWidth + left, srcHeight + top);

        left = centerX * (reverseProgress * targetCellSize / dynamicCellSize);
        srcWidth = viewBitmap.getWidth() * scale / dynamicCellSize;
        top = centerY * (reverseProgress * targetCellSize / dynamicCellSize);
        srcHeight = viewBitmap.getHeight() * scale / dynamicCellSize;
        zoomDstRect.set((int) left, (int) top, (int) (left + srcWidth), (int) (top + srcHeight));

        zoomPaint.setAlpha((int) (255 * reverseProgress));
        invalidate();
    }

    /**
     * Pans to the first cell in row-major order that is empty or wrong and returns true. When none
     * is left, it zeroes the remaining counters, hides the count and returns false.
     */
    public boolean moveToNextUnfinished() {
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                if (!filled[row][col] || wrong[row][col]) {
                    animatePanToCell(row, col);
                    return true;
                }
            }
        }

        remainingCount = 0;
        lastRemainingCount = 0;
        listener.hideRemain();
        return false;
    }

    /**
     * Drops the composite that getSaveBitmap cached but keeps cacheKey, so the next call allocates
     * a fresh bitmap under the same key.
     */
    public void clearSavedCache() {
        if (cacheKey != null) BitmapCache.cache.remove(cacheKey);
        BitmapCache.trim();
    }

    /**
     * Selects a symbol and moves the highlight to its cells; any value other than 32 leaves erase
     * mode, so enableEraser's 32 keeps it. In a zoomed mode, unfilled cells that lose or gain the
     * highlight are redrawn if they lie in the last drawn range; in the overview only the flags
     * change, and the next zoomed redraw shows them.
     */
    public void setSelectedChar(char selectedChar) {
        if (selectedChar != 32) {
            eraseMode = false;
        }
        this.selectedChar = selectedChar;

        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                if (mode != MODE_NORMAL && highlighted[row][col] && !filled[row][col]) {
                    highlighted[row][col] = false;
                    if (row >= visibleLeft && row <= visibleRight && col >= visibleTop && col <= visibleBottom) {
                        drawCell(row, col, panX + col * cellSize, panY + row * cellSize, cellSize, cellCenterX, textBaseline);
                    }
                }
                if (grid[row][col] == selectedChar) {
                    highlighted[row][col] = true;
                    if (!filled[row][col] && row >= visibleLeft && row <= visibleRight && col >= visibleTop && col <= visibleBottom && mode != MODE_NORMAL) {
                        drawCell(row, col, panX + col * cellSize, panY + row * cellSize, cellSize, cellCenterX, textBaseline);
                    }
                } else {
                    highlighted[row][col] = false;
                }
            }
        }

        invalidate();
    }

    /**
     * Re-applies the stroke that redo() last reversed: takes it from undoStack, returns it to the
     * end of redoStack and replays each change as recorded, clearing cells marked cleared and
     * filling the others, with the preview and overview buffer kept in step. Returns whether
     * undoStack still holds strokes.
     */
    public Boolean undo() {
        if (!undoStack.isEmpty()) {
            saveState = false;
            Set changes = (Set) undoStack.pop();
            redoStack.add(changes);

            for (Object object : changes) {
                CellChange change = (CellChange) object;

                if (change.isCleared()) {
                    clearCell(change.getRow(), change.getCol(), false);
                    previewListener.clearPixel(change.getRow(), change.getCol(), false);
                    drawMarkRect(change.getRow(), change.getCol());

                    notifyCharRemaining(change.getSymbol());
                } else {
                    paintCell(change.getRow(), change.getCol(), false, change.getSymbol());
                    previewListener.setPixelColor(change.getRow(), change.getCol(), ((ColorInfo) symbols.get(change.getSymbol())).getColor(), false);
                    drawCellOnBuffer(change.getRow(), change.getCol());

                    notifyCharFinished(change.getSymbol());
                }
            }

            refreshStats();
            invalidate();
            previewListener.requestRedraw();
        }

        return !undoStack.isEmpty();
    }

    /**
     * Clears every wrong cell, with its preview pixel and overview square, and drops the committed
     * strokes in redoStack; correct fills stay.
     */
    public void resetProgress() {
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                if (wrong[row][col]) {
                    clearCell(row, col, false);
                    previewListener.clearPixel(row, col, false);
                    drawMarkRect(row, col);
                }
            }
        }

        errorCount = 0;
        if (listener != null) {
            listener.hideMistake();
        }

        redoStack.clear();

        invalidate();
        previewListener.requestRedraw();
    }

    /**
     * eraseMode is set first; 32 is above 31, so touches then clear cells.
     */
    public void enableEraser() {
        eraseMode = true;
        setSelectedChar((char) 32);
    }

    /**
     * Starts a new game from a pattern bitmap with one pixel per cell. Each new colour in
     * row-major scan order gets the next symbol, so the first pixel's colour is symbol 0, and a
     * ColorInfo whose count starts at 1 and grows with each further pixel of that colour. Returns
     * the colours by symbol, or null above 32 colours, a check made after the state is replaced.
     * Until the view is laid out, fitting and buffers wait for onLayoutChange.
     */
    public List loadPattern(Bitmap bitmap) {
        if (DebugItems.INSTANCE.getFillAll()) return loadPatternDirect(bitmap);

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        fullSrcRect = new Rect(0, 0, width, height);

        rows = bitmap.getHeight();
        columns = bitmap.getWidth();

        // Raw map from the boxed ARGB int to the boxed symbol.
        Map color2SymbolMap = new HashMap<>(32);
        List<Integer> colors = new ArrayList<>(32);
        char nextSymbol = 0;

        int color;
        Character symbol;
        Bitmap tintedBitmap;

        // Symbol 0, the first colour, is selected so that touches fill from the start.
        selectedChar = 0;

        grid = new char[rows][columns];
        filled = new boolean[rows][columns];
        highlighted = new boolean[rows][columns];
        wrong = new boolean[rows][columns];
        wrongChars = new char[rows][columns];

        if (symbols == null) symbols = new HashMap();
        else symbols.clear();

        remainingCount = rows * columns;
        lastRemainingCount = remainingCount;
        errorCount = 0;
        lastErrorCount = errorCount;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                color = bitmap.getPixel(j, i);
                if ((symbol = (Character) color2SymbolMap.get(color)) == null) {
                    symbol = nextSymbol;
                    colors.add(color);
                    color2SymbolMap.put(color, nextSymbol);
                    tintedBitmap = BitmapUtils.INSTANCE.tint(patternBitmap, color);

                    ColorInfo colorInfo = new ColorInfo(color, tintedBitmap, 1);
                    symbols.put(nextSymbol, colorInfo);
                    nextSymbol++;
                } else {
                    ((ColorInfo) symbols.get(symbol)).addRemaining();
                }

                grid[i][j] = symbol;
            }
        }

        previewListener.initEmpty(rows, columns, bitmap);
        fullBitmap = bitmap;
        finishOrder = new ArrayList(4096);

        if (symbols.size() > 32) {
            return null;
        }

        if (viewBitmap != null) {
            float baseScaleX = (float) viewWidth / columns;
            float baseScaleY = (float) viewHeight / rows;

            scale = Math.min(baseScaleX, baseScaleY);
            float displayWidth = columns * scale;
            float displayHeight = rows * scale;

            offsetX = (viewWidth - displayWidth) / 2f;
            offsetY = (viewHeight - displayHeight) / 2f;
            fullDstRect = new RectF(offsetX, offsetY, offsetX + displayWidth, offsetY + displayHeight);

            // A new pattern always opens in the overview.
            mode = MODE_NORMAL;

            recreateBuffer();
            handler.sendEmptyMessage(1);
        }

        return colors;
    }

    /**
     * Used by loadPattern when the fill-all debug flag is set: every cell is filled and correct
     * except the centre one, which is the only remaining cell, cell (1, 1) on a 3 by 3 board.
     * finishOrder lists every cell index grouped by symbol, row-major within each symbol.
     */
    public List loadPatternDirect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        fullSrcRect = new Rect(0, 0, width, height);

        rows = bitmap.getHeight();
        columns = bitmap.getWidth();

        Map color2SymbolMap = new HashMap<>(32);
        List<Integer> colors = new ArrayList<>(32);
        char nextSymbol = 0;

        int color;
        Character symbol;
        Bitmap tintedBitmap;

        grid = new char[rows][columns];
        filled = new boolean[rows][columns];
        highlighted = new boolean[rows][columns];
        wrong = new boolean[rows][columns];
        wrongChars = new char[rows][columns];

        if (symbols == null) symbols = new HashMap();
        else symbols.clear();

        remainingCount = 1;
        lastRemainingCount = 1;
        errorCount = 0;
        lastErrorCount = errorCount;

        for (int i = 0; i < rows; i++) {
            for (int j = 0; j < columns; j++) {
                filled[i][j] = true;

                color = bitmap.getPixel(j, i);
                if ((symbol = (Character) color2SymbolMap.get(color)) == null) {
                    symbol = nextSymbol;
                    colors.add(color);
                    color2SymbolMap.put(color, nextSymbol);
                    tintedBitmap = BitmapUtils.INSTANCE.tint(patternBitmap, color);

                    // Counts start at 0 because these cells are filled; only the centre cell's
                    // colour gets 1 below.
                    ColorInfo colorInfo = new ColorInfo(color, tintedBitmap, 0);
                    symbols.put(nextSymbol, colorInfo);
                    nextSymbol++;
                }

                grid[i][j] = symbol;

                // leave only the center cell unfilled
                if (i == rows / 2 && j == columns / 2) {
                    filled[i][j] = false;
                    ColorInfo remain = (ColorInfo) symbols.get(symbol);
                    if (remain != null) remain.addRemaining();
                }
            }
        }

        previewListener.initEmpty(rows, columns, bitmap);
        fullBitmap = bitmap;
        finishOrder = new ArrayList(rows * columns);
        for (int i = 0; i < symbols.size(); ++i) {
            for (int j = 0; j < rows; ++j) {
                for (int k = 0; k < columns; ++k) {
                    if (grid[j][k] == i) finishOrder.add(j * columns + k);
                }
            }
        }

        if (symbols.size() > 32) {
            return null;
        }

        if (viewBitmap != null) {
            float baseScaleX = (float) viewWidth / columns;
            float baseScaleY = (float) viewHeight / rows;

            scale = Math.min(baseScaleX, baseScaleY);
            float displayWidth = columns * scale;
            float displayHeight = rows * scale;

            offsetX = (viewWidth - displayWidth) / 2f;
            offsetY = (viewHeight - displayHeight) / 2f;
            fullDstRect = new RectF(offsetX, offsetY, offsetX + displayWidth, offsetY + displayHeight);

            mode = MODE_NORMAL;

            recreateBuffer();
            handler.sendEmptyMessage(1);
        }

        return colors;
    }

    /**
     * Resumes a saved game: adopts the saved grid, fill and error arrays, rebuilds the colour map
     * with tiles tinted from patternBitmap, and restores counts, zoom mode, pan, selection and
     * fill order before rebuildFromState recomputes the rest. Returns rebuildFromState's result,
     * which is null if the grid names an unknown symbol.
     */
    public List restoreFromSave(StitchBean stitchBean) {
        grid = stitchBean.getPieces();
        filled = stitchBean.getFills();
        wrong = stitchBean.getErrors();
        wrongChars = stitchBean.getErrorPieces();

        rows = grid.length;
        // columns is taken from the first row, so every row is expected to have that length.
        columns = grid[0].length;

        symbols = stitchBean.createColorMap(patternBitmap);

        remainingCount = stitchBean.getRemainNum();
        lastRemainingCount = remainingCount;

        errorCount = stitchBean.getErrorNum();
        lastErrorCount = errorCount;

        mode = stitchBean.getState();
        panX = stitchBean.getOffsetX();
        panY = stitchBean.getOffsetY();

        selectedChar = (char) stitchBean.getCharPos();

        finishOrder = stitchBean.getOrder();

        return rebuildFromState();
    }


    /**
     * Starts the 350 ms cross-fade between viewBitmap and the overview in cacheBitmap. true runs
     * progress from 1 to 0, growing from the overview into the zoomed view; false runs it from 0
     * to 1, shrinking the zoomed view into the overview.
     */
    public void startFadeAnimation(boolean fadeDirection) {
        zoomSrcRect.set(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());
        zoomDstRectF.set(0, 0, viewBitmap.getWidth(), viewBitmap.getHeight());

        // The overview position of the zoomed view's top-left corner: panX -600 with
        // targetCellSize 60 starts at column 10, which the overview draws at offsetX + 10 * 21.6 =
        // offsetX + 216 for scale 21.6.
        float centerX = offsetX - panX * scale / targetCellSize;
        float centerY = offsetY - panY * scale / targetCellSize;

        zoomAnimator = ValueAnimator.ofFloat(fadeDirection ? 1f : 0f, fadeDirection ? 0f : 1f);
        zoomAnimator.addUpdateListener(animation -> onZoomAnimationUpdate(centerX, centerY, animation));
        zoomAnimator.setDuration(350);
        zoomAnimator.setInterpolator(new DecelerateInterpolator());
        zoomAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
                invalidate();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        zoomAnimator.start();
    }

    /**
     * Reverses the newest committed stroke: takes it from the end of redoStack, pushes it on
     * undoStack and undoes each change, repainting cells the stroke cleared and clearing cells it
     * filled. The listener hears onRedoAvailable when undoStack was empty before. Returns whether
     * redoStack still holds strokes.
     */
    public Boolean redo() {
        if (!redoStack.isEmpty()) {
            saveState = false;
            Set changes = (Set) redoStack.removeLast();
            if (undoStack.isEmpty() && listener != null) listener.onRedoAvailable();
            undoStack.push(changes);

            for (Object object : changes) {
                CellChange change = (CellChange) object;

                if (change.isCleared()) {
                    paintCell(change.getRow(), change.getCol(), false, change.getSymbol());
                    previewListener.setPixelColor(change.getRow(), change.getCol(), ((ColorInfo) symbols.get(change.getSymbol())).getColor(), false);
                    drawCellOnBuffer(change.getRow(), change.getCol());

                    notifyCharFinished(change.getSymbol());
                } else {
                    clearCell(change.getRow(), change.getCol(), false);
                    previewListener.clearPixel(change.getRow(), change.getCol(), false);
                    drawMarkRect(change.getRow(), change.getCol());

                    notifyCharRemaining(change.getSymbol());
                }
            }

            refreshStats();
            invalidate();
            previewListener.requestRedraw();
        }

        return !redoStack.isEmpty();
    }

    /**
     * Returns to the overview with a shrinking cross-fade, using the current mode's cell size as
     * the fade's zoomed size. Leaving MODE_ZOOM_OUT zeroes visibleLeft and visibleRight, so the
     * next zoomIn computes a fresh pan instead of reusing the old view.
     */
    public void resetZoom() {
        int targetSize = (mode == MODE_ZOOM_IN ? maxCellSize : minCellSize);
        if (mode == MODE_ZOOM_OUT) {
            visibleRight = visibleLeft = 0;
        }
        mode = MODE_NORMAL;

        startZoomAnimation(targetSize);
        refreshView();
        invalidate();
        if (listener != null) listener.onZoomStateChanged(mode);
    }

    /**
     * Steps one zoom level: the overview goes to MODE_ZOOM_IN and MODE_ZOOM_IN to MODE_ZOOM_OUT;
     * in MODE_ZOOM_OUT only the listener is told again.
     */
    public void zoomIn() {
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.cancel();
        }

        if (mode == MODE_NORMAL) {
            mode = MODE_ZOOM_IN;
            cellSize = maxCellSize;

            startZoomAnimation(cellSize);
            // A previous zoomed frame is still in viewBitmap, so it fades back in without a
            // redraw.
            if (visibleLeft != 0 || visibleRight != 0) {
                listener.onOverviewChanged(false);
                startFadeAnimation(true);
                previewListener.updateViewport(visibleLeft, visibleTop, visibleRight, visibleBottom);
            } else {
                // Keeps the board point at the view centre fixed: in a 1080-wide view with offsetX
                // 0, scale 21.6 and cellSize 60, panX = 540 - 60 / 21.6 * 540 = -960.
                panX = (int) (viewBitmap.getWidth() / 2 - cellSize / scale * (viewBitmap.getWidth() / 2 - offsetX));
                panY = (int) (viewBitmap.getHeight() / 2 - cellSize / scale * (viewBitmap.getHeight() / 2 - offsetY));
                panX = Math.min(0, Math.max(panX, viewWidth - cellSize * columns));
                panY = Math.min(0, Math.max(panY, viewHeight - cellSize * rows));
                refreshView();
            }
        } else if (mode == MODE_ZOOM_IN) {
            mode = MODE_ZOOM_OUT;
            cellSize = minCellSize;

            // Scales the pan about the view centre. From panX -960 with cell sizes 60 to 100: -960
            // - (100 / 60 - 1) * (540 + 960) = -1960, and the centre stays at (540 + 960) / 60 =
            // (540 + 1960) / 100 = 25 cells.
            panX = (int) (panX - (cellSize / (float) maxCellSize - 1) * (getWidth() / 2 - panX));
            panY = (int) (panY - (cellSize / (float) maxCellSize - 1) * (getHeight() / 2 - panY));
            refreshView();
        }

        if (listener != null) listener.onZoomStateChanged(mode);
    }

    /**
     * Steps one level back: MODE_ZOOM_OUT goes to MODE_ZOOM_IN, and MODE_ZOOM_IN to the overview
     * through resetZoom; in the overview it only cancels a running fade.
     */
    public void zoomBack() {
        if (zoomAnimator != null && zoomAnimator.isRunning()) {
            zoomAnimator.cancel();
        }

        if (mode == MODE_ZOOM_OUT) {
            mode = MODE_ZOOM_IN;
            cellSize = maxCellSize;

            // The reverse of zoomIn's scaling: from -1960 with sizes 100 to 60, -1960 - (0.6 - 1)
            // * 2500 = -960, then clamped between the far-edge limit and 0.
            panX = (int) (panX - (cellSize / (float) (minCellSize) - 1) * (getWidth() / 2 - panX));
            panY = (int) (panY - (cellSize / (float) minCellSize - 1) * (getHeight() / 2 - panY));
            panX = Math.min(0, Math.max(panX, viewWidth - cellSize * columns));
            panY = Math.min(0, Math.max(panY, viewHeight - cellSize * rows));

            refreshView();

            if (listener != null) listener.onZoomStateChanged(mode);
        } else if (mode == MODE_ZOOM_IN) {
            resetZoom();
        }
    }

    public int getColumns() {
        return this.columns;
    }

    /**
     * Maps the selection to its letter; the eraser and no-selection values, which are above 31,
     * give the first letter.
     */
    public char getCurSelectedChar() {
        return SYMBOLS[selectedChar >= SYMBOLS.length ? 0 : selectedChar];
    }

    /**
     * One flag per symbol index, true when that colour has no cells left.
     */
    public boolean[] getFinished() {
        boolean[] finished = new boolean[symbols.size()];
        for (char i = 0; i < finished.length; i = (char) (i + 1)) {
            finished[i] = ((ColorInfo) symbols.get(i)).getRemaining() <= 0;
        }
        return finished;
    }

    public int getRows() {
        return this.rows;
    }

    /**
     * Renders the board for saving: a grey background, the pattern stretched at alpha 51 of 255,
     * then each filled cell with its outline and colour tile, at a cell size of screen width over
     * columns plus one (1080 / 50 + 1 = 22). The bitmap is kept in BitmapCache under cacheKey and
     * reused while its size matches.
     */
    public Bitmap getSaveBitmap() {
        // With the debug flag set, viewCanvas is pointed at a new full-board bitmap at minCellSize
        // so that drawCells renders every cell into it, and the result is written as a PNG to the
        // cache directory.
        if (DebugItems.INSTANCE.getCreateWhole()) {
            Bitmap original = Bitmap.createBitmap(minCellSize * columns, minCellSize * rows, Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(original);

            textPaint.setTextSize((float) minCellSize * 0.6f);
            darkTextPaint.setTextSize((float) minCellSize * 0.6f);
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();

            cellCenterX = minCellSize / 2f;
            textBaseline = minCellSize / 2f - (fontMetrics.ascent + fontMetrics.leading) / 2f;

            drawCells(0, 0, rows - 1, columns - 1, 0, 0, minCellSize, cellCenterX, textBaseline);

            BitmapSaver.save(original, new File(getContext().getCacheDir(), System.currentTimeMillis() + ".png"));
        }

        int cellSize = getResources().getDisplayMetrics().widthPixels / columns + 1;

        Bitmap combinedBitmap;
        if (cacheKey == null) {
            combinedBitmap = Bitmap.createBitmap(columns * cellSize, rows * cellSize, Bitmap.Config.ARGB_8888);
            cacheKey = "" + System.currentTimeMillis();
            BitmapCache.put(cacheKey, combinedBitmap);
        } else {
            combinedBitmap = BitmapCache.get(cacheKey);
            if (combinedBitmap == null || combinedBitmap.getWidth() != columns * cellSize || combinedBitmap.getHeight() != rows * cellSize) {
                combinedBitmap = Bitmap.createBitmap(columns * cellSize, rows * cellSize, Bitmap.Config.ARGB_8888);
                BitmapCache.put(cacheKey, combinedBitmap);
            }
        }

        Canvas fullPatternCanvas = new Canvas(combinedBitmap);
        fullPatternCanvas.drawColor(0xFFEBEBEB);
        // The filter forces anti-aliasing and bitmap filtering on every paint used on this canvas.
        fullPatternCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

        Rect rect = new Rect();

        rect.set(0, 0, combinedBitmap.getWidth(), combinedBitmap.getHeight());
        Paint alphaPaint = new Paint();
        alphaPaint.setFilterBitmap(true);
        alphaPaint.setAlpha(51);
        fullPatternCanvas.drawBitmap(fullBitmap, fullSrcRect, rect, alphaPaint);

        for (int row = 0, y = 0; row < rows; row++, y += cellSize) {
            for (int col = 0, x = 0; col < columns; col++, x += cellSize) {
                if (filled[row][col]) {
                    rect.set(x, y, x + cellSize, y + cellSize);

                    fullPatternCanvas.drawBitmap(blankOutlineBitmap, srcRect, rect, bitmapPaint);

                    if (wrong[row][col]) {
                        fullPatternCanvas.drawBitmap(((ColorInfo) symbols.get(wrongChars[row][col])).getBitmap(), srcRect, rect, bitmapPaint);
                    } else {
                        fullPatternCanvas.drawBitmap(((ColorInfo) symbols.get(grid[row][col])).getBitmap(), srcRect, rect, bitmapPaint);
                    }
                }
            }
        }

        return combinedBitmap;
    }

    public boolean getSaveState() {
        return saveState;
    }

    /**
     * Packs the game into a StitchBean and returns its CrossStitch; gives null before any pattern
     * is loaded. The colour and remaining arrays are indexed by symbol, so keys are expected to
     * run from 0 to size - 1.
     */
    public CrossStitch getSaveStitch() {
        if (symbols == null || symbols.isEmpty()) return null;

        int[] colors = new int[symbols.size()];
        int[] remainings = new int[symbols.size()];

        for (char i : (Character[]) symbols.keySet().toArray(new Character[0])) {
            ColorInfo colorInfo = (ColorInfo) symbols.get(i);
            colors[i] = colorInfo.getColor();
            remainings[i] = colorInfo.getRemaining();
        }

        StitchBean stitchBean = new StitchBean(mode, rows, columns, grid, filled, wrong, wrongChars, panX, panY, remainingCount, errorCount, selectedChar, listener.getProtectArray(), colors, remainings, finishOrder);

        return stitchBean.getCrossStitch();
    }

    public char getSelectedCharPos() {
        return selectedChar;
    }

    /**
     * Message 1, posted by loadPattern, loadPatternDirect and rebuildFromState, announces the zoom
     * mode and refreshes; every message is reported as handled.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            if (listener != null) listener.onZoomStateChanged(mode);
            refreshView();
        }

        return true;
    }

    public int getErrorCount() {
        return this.errorCount;
    }

    public int getRemainingCount() {
        return this.remainingCount;
    }

    /**
     * During a fade both layers are drawn: the overview part stretched over the whole view, with
     * the zoomed buffer over it at fading alpha. Otherwise the overview shows cacheBitmap and the
     * zoomed modes show viewBitmap; before layout nothing is drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (animating) {
            canvas.drawBitmap(cacheBitmap, zoomDstRect, zoomDstRectF, zoomBitmapPaint);
            canvas.drawBitmap(viewBitmap, zoomSrcRect, zoomSrcRectF, zoomPaint);
        } else if (viewBitmap != null) {
            if (mode == MODE_NORMAL && cacheBitmap != null) {
                canvas.drawBitmap(cacheBitmap, 0, 0, bitmapPaint);
            } else {
                canvas.drawBitmap(viewBitmap, 0, 0, null);
            }
        }
    }

    /**
     * Allocates viewBitmap for a new nonzero size once layoutReady is set, including the first
     * size seen. With a pattern loaded it refits the overview, moves the initial mode to
     * MODE_NORMAL, keeps a zoomed pan from leaving space past the far edges, rebuilds
     * fullPatternBitmap and redraws.
     */
    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        int oldHeight = oldBottom - oldTop;
        int oldWidth = oldRight - oldLeft;

        int currentWidth = right - left;
        int currentHeight = bottom - top;

        if (layoutReady && (oldWidth == 0 || oldHeight == 0 || viewWidth == 0 || viewHeight == 0 || (oldWidth != currentWidth || oldHeight != currentHeight)) && currentWidth != 0 && currentHeight != 0) {
            viewWidth = currentWidth;
            viewHeight = currentHeight;

            viewBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            viewCanvas = new Canvas(viewBitmap);
            viewCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));

            if (fullBitmap != null) {
                float baseScaleX = (float) viewWidth / columns;
                float baseScaleY = (float) viewHeight / rows;

                scale = Math.min(baseScaleX, baseScaleY);
                float displayWidth = columns * scale;
                float displayHeight = rows * scale;

                offsetX = (viewWidth - displayWidth) / 2f;
                offsetY = (viewHeight - displayHeight) / 2f;
                fullDstRect = new RectF(offsetX, offsetY, offsetX + displayWidth, offsetY + displayHeight);

                if (mode == -1) {
                    mode = MODE_NORMAL;
                    if (listener != null) listener.onZoomStateChanged(mode);
                }

                if (mode != MODE_NORMAL) {
                    panX = Math.max(panX, viewWidth - cellSize * columns);
                    panY = Math.max(panY, viewHeight - cellSize * rows);
                }

                recreateBuffer();

                refreshView();
                BitmapCache.trim();
            }
        }
    }

    /**
     * Drives drawing, pinch zoom, panning and taps. getAction is compared without masking, so a
     * second finger is detected through the pointer count on ACTION_MOVE, and ACTION_UP arrives
     * when the last finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (viewBitmap == null) return false;
        if (animating) {
            // While a fade runs, touches are swallowed, but a lift still resets the pinch
            // baseline.
            if (event.getAction() == MotionEvent.ACTION_UP) pinchDistance = 0.0;
            return true;
        }

        float touchX, touchY;
        double distance;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragged = false;
                touchDrawing = true;
                listener.onUserAction();

                if (mode == MODE_NORMAL) {
                    // In the overview a press only stamps the time, since there are no cells to
                    // draw on.
                    System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
                    tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();
                    break;
                }

                touchDownX = event.getX();
                touchDownY = event.getY();

                // A press off the board starts a stroke that changes nothing at the press.
                lastRow = (int) (touchDownY - panY) / cellSize;
                lastColumn = (int) (touchDownX - panX) / cellSize;
                if (lastRow >= rows || lastColumn >= columns || lastRow < 0 || lastColumn < 0)
                    break;

                // Same rules as handleDrag for the first cell of a stroke, except that the view
                // and preview are invalidated at once.
                if (eraseMode || selectedChar > 31) {
                    if (filled[lastRow][lastColumn]) {
                        boolean wasCorrect = !wrong[lastRow][lastColumn];
                        char oldSymbol = wrong[lastRow][lastColumn] ? wrongChars[lastRow][lastColumn] : grid[lastRow][lastColumn];
                        pendingChanges.add(new CellChange(lastRow, lastColumn, true, oldSymbol));
                        clearCell(lastRow, lastColumn, true);
                        previewListener.clearPixel(lastRow, lastColumn, true);
                        drawMarkRect(lastRow, lastColumn);
                        if (wasCorrect) notifyCharRemaining(grid[lastRow][lastColumn]);
                    }
                } else if (!filled[lastRow][lastColumn] && (!protectMode || selectedChar == grid[lastRow][lastColumn])) {
                    pendingChanges.add(new CellChange(lastRow, lastColumn, false, selectedChar));
                    fillCell(lastRow, lastColumn, true);
                    notifyCharFinished(selectedChar);
                }

                dragged = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    dragged = false;
                    touchDrawing = false;
                    // a second finger turns the gesture into a pinch: revert what this stroke changed
                    for (Object obj : pendingChanges) {
                        CellChange change = (CellChange) obj;
                        if (change.isCleared()) {
                            paintCell(change.getRow(), change.getCol(), false, change.getSymbol());
                            previewListener.setPixelColor(change.getRow(), change.getCol(), ((ColorInfo) symbols.get(change.getSymbol())).getColor(), false);
                            drawCellOnBuffer(change.getRow(), change.getCol());
                            notifyCharFinished(change.getSymbol());
                        } else {
                            clearCell(change.getRow(), change.getCol(), false);
                            previewListener.clearPixel(change.getRow(), change.getCol(), false);
                            drawMarkRect(change.getRow(), change.getCol());
                            notifyCharRemaining(change.getSymbol());
                        }
                    }
                    pendingChanges.clear();

                    // Spread and midpoint of the first two fingers.
                    touchX = event.getX(0) - event.getX(1);
                    touchY = event.getY(0) - event.getY(1);
                    distance = Math.sqrt(touchX * touchX + touchY * touchY);
                    touchX = (event.getX(0) + event.getX(1)) / 2;
                    touchY = (event.getY(0) + event.getY(1)) / 2;

                    // The first two-finger sample sets the baseline that later samples compare
                    // with.
                    if (pinchDistance == 0) {
                        pinchDistance = distance;
                        focusX = touchX;
                        focusY = touchY;
                        pinchStartZoom = cellSize;
                        pinchStartPanX = panX;
                        pinchStartPanY = panY;
                    } else if (distance > viewBitmap.getWidth() / 3 && distance > pinchDistance * 2 && mode != MODE_ZOOM_OUT) {
                        pinchStartZoom = cellSize;

                        if (mode == MODE_NORMAL) {
                            mode = MODE_ZOOM_IN;
                            cellSize = maxCellSize;
                            startZoomAnimation(cellSize);

                            // Keeps the board point under the first midpoint under the current
                            // one; the expression works out to touchX - cellSize / scale * (focusX
                            // - offsetX).
                            panX = (int) (offsetX + touchX - focusX - (cellSize / scale - 1) * (focusX - offsetX));
                            panY = (int) (offsetY + touchY - focusY - (cellSize / scale - 1) * (focusY - offsetY));
                        } else {
                            mode = MODE_ZOOM_OUT;
                            cellSize = minCellSize;

                            panX = (int) (pinchStartPanX + touchX - focusX - (cellSize / (float) pinchStartZoom - 1) * (focusX - pinchStartPanX));
                            panY = (int) (pinchStartPanY + touchY - focusY - (cellSize / (float) pinchStartZoom - 1) * (focusY - pinchStartPanY));
                        }

                        panX = Math.min(0, Math.max(panX, viewWidth - cellSize * columns));
                        panY = Math.min(0, Math.max(panY, viewHeight - cellSize * rows));

                        refreshView();
                        // Resetting the baseline makes the next sample start a new pinch, so one
                        // gesture can step more than one level.
                        pinchDistance = 0;
                        if (listener != null) listener.onZoomStateChanged(mode);
                    } else if (pinchDistance > viewBitmap.getWidth() / 3 && distance < pinchDistance * 0.5 && mode != MODE_NORMAL) {
                        if (mode == MODE_ZOOM_OUT) {
                            mode = MODE_ZOOM_IN;
                            cellSize = maxCellSize;
                            panX = (int) (pinchStartPanX + touchX - focusX - (cellSize / (float) pinchStartZoom - 1) * (focusX - pinchStartPanX));
                            panY = (int) (pinchStartPanY + touchY - focusY - (cellSize / (float) pinchStartZoom - 1) * (focusY - pinchStartPanY));
                            panX = Math.min(0, Math.max(panX, viewWidth - cellSize * columns));
                            panY = Math.min(0, Math.max(panY, viewHeight - cellSize * rows));
                        } else {
                            startZoomAnimation(maxCellSize);
                            mode = MODE_NORMAL;
                        }

                        pinchDistance = 0;
                        refreshView();
                        if (listener != null) listener.onZoomStateChanged(mode);
                    } else if (mode != MODE_NORMAL) {
                        int limitX = viewWidth - columns * cellSize, limitY = viewHeight - rows * cellSize;
                        int newPanX, newPanY;
                        panX = newPanX = (int) (pinchStartPanX + touchX - focusX);
                        panY = newPanY = (int) (pinchStartPanY + touchY - focusY);

                        if (newPanX > 0 || limitX > 0) {
                            panX = 0;
                            pinchStartPanX = 0;
                            focusX = touchX;
                        } else if (newPanX < limitX) {
                            panX = viewWidth - columns * cellSize;
                            pinchStartPanX = panX;
                            focusX = touchX;
                        }

                        if (newPanY > 0 || limitY > 0) {
                            // At the top the pan may be positive up to the listener's banner
                            // bottom; it is pinned there when it goes further or when the board is
                            // shorter than the view.
                            int topLimit = listener.getBannerBottom();
                            if (panY > topLimit || limitY > 0) {
                                panY = topLimit;
                                pinchStartPanY = panY;
                                focusY = touchY;
                            }
                        } else if (newPanY < limitY) {
                            panY = viewHeight - rows * cellSize;
                            pinchStartPanY = panY;
                            focusY = touchY;
                        }

                        redrawZoomed();
                    }
                } else if (touchDrawing && mode != MODE_NORMAL) {
                    handleDrag(event);
                    dragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                pinchDistance = 0;
                listener.onUserAction();

                if (mode == MODE_NORMAL && touchDrawing) {
                    System.arraycopy(tapTimes, 1, tapTimes, 0, tapTimes.length - 1);
                    tapTimes[tapTimes.length - 1] = SystemClock.uptimeMillis();

                    // double tap zooms in around the tapped point
                    if (tapTimes[0] >= SystemClock.uptimeMillis() - 200 && touchDrawing) {
                        mode = MODE_ZOOM_IN;
                        cellSize = maxCellSize;
                        panX = (int) (viewBitmap.getWidth() / 2f - cellSize / scale * (event.getX() - offsetX));
                        panY = (int) (viewBitmap.getHeight() / 2f - cellSize / scale * (event.getY() - offsetY));
                        panX = Math.min(0, Math.max(panX, viewWidth - cellSize * columns));
                        panY = Math.min(0, Math.max(panY, viewHeight - cellSize * rows));
                        startZoomAnimation(maxCellSize);
                        refreshView();
                        if (listener != null) listener.onZoomStateChanged(mode);
                    }

                    // The overview has no stroke to commit, so the rest is skipped.
                    touchDrawing = false;
                    break;
                } else if (touchDrawing) {
                    // Counts are pushed to the listener once per stroke, at the lift.
                    refreshStats();
                }

                touchDrawing = false;

                if (pendingChanges.size() > 0) {
                    Set needUpdateSet;
                    // With ten strokes kept, the oldest Set is taken from the front, emptied and
                    // reused for the next stroke.
                    if (redoStack.size() >= 10) {
                        needUpdateSet = (Set) redoStack.pop();
                        needUpdateSet.clear();
                    } else {
                        needUpdateSet = new HashSet();
                    }
                    // The finished stroke goes to the end and pendingChanges gets an empty set; a
                    // new stroke also discards the strokes that redo() had reversed.
                    redoStack.add(pendingChanges);
                    pendingChanges = needUpdateSet;

                    if (!undoStack.isEmpty()) {
                        undoStack.clear();
                        if (listener != null) listener.onRedoUnavailable();
                    }

                    if (listener != null) listener.onUndoAvailable();
                }

                // Only the first stroke in a zoomed mode after setSaveState(true) requests a save.
                if (dragged) {
                    if (saveState) listener.requestSave();
                    saveState = false;
                }
                break;
        }

        return true;
    }

    public boolean isAnimating() {
        return animating;
    }

    public boolean isReady() {
        return viewBitmap != null && viewCanvas != null;
    }

    public boolean isNormalMode() {
        return mode == MODE_NORMAL;
    }

    public void setCrossStitchListener(CrossStitchListener crossStitchListener) {
        listener = crossStitchListener;
    }

    public void setPreViewListener(PreviewListener previewListener) {
        this.previewListener = previewListener;
    }

    /**
     * When set, fills land only on cells whose expected symbol is the selection; clearing is
     * unaffected.
     */
    public void setProtectMode(boolean protectMode) {
        this.protectMode = protectMode;
    }

    public void setSaveState(boolean bol) {
        saveState = bol;
    }

    /**
     * Pans to the first wrong cell in row-major order and returns true; when none is left, it
     * zeroes the error counters, hides the mistake count and returns false.
     */
    public boolean moveToNextWrong() {
        for (int row = 0; row < rows; ++row) {
            for (int col = 0; col < columns; ++col) {
                if (wrong[row][col]) {
                    animatePanToCell(row, col);
                    return true;
                }
            }
        }

        errorCount = 0;
        lastErrorCount = errorCount;
        listener.hideMistake();
        return false;
    }

    public CrossStitchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the tiles, paints and layout listener are set up once per
     * view.
     */
    public CrossStitchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadResources();
    }
}
