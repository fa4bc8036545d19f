/*
 * Replays a picture pixel by pixel. Each pixel of a source bitmap becomes a colour-tinted tile on
 * a large offscreen board, drawn one at a time in the order given by a list of pixel indices.
 * Callers set the pixel bitmap and order list, onMeasure sizes the board, and startReplay clears
 * the board and queues drawInOrder on the thread pool. While the replay flag is set, onDraw keeps
 * invalidating, so each frame shows the tiles drawn so far. The board and its canvas are guarded
 * by this object's lock.
 */
package com.ixtafen.cross_stitch.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.ixtafen.cross_stitch.AppSettings;
import com.ixtafen.img_loader.thread.Priority;
import com.inapp.cross.stitch.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.threadpool.ThreadPoolManager;

import app.util.DesBase64Codec;
import app.util.BitmapUtils;

public class ShareAnimatorView extends View {
    private Bitmap pixelBitmap;
    private Bitmap boardBitmap;
    private Bitmap tileBitmap;
    private Canvas boardCanvas;
    private Rect boardSrcRect;
    private Rect boardDestRect, tileSrcRect, tileDestRect;
    /**
     * Holds tinted tile bitmaps keyed by colour int, so each distinct colour is tinted only once
     * per view.
     */
    private Map tileCache;
    /**
     * Board pixels per source pixel, chosen so the board is at least as large as the view in both
     * directions.
     */
    private int tileScale;

    private int boardWidth;
    private int pixelWidth;
    private int pixelHeight;
    private int boardHeight;
    private List orderList;
    private volatile boolean replaying;

    public ShareAnimatorView(Context context) {
        this(context, null);
    }

    public ShareAnimatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShareAnimatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadTileBitmap();
    }

    private void loadTileBitmap() {
        tileCache = new HashMap();
        tileDestRect = new Rect();
        InputStream stream = null;
        try {
            stream = getResources().openRawResource(R.raw.pattern);
            byte[] data = DesBase64Codec.decryptDesStream(stream);
            Bitmap sourceBitmap = BitmapFactory.decodeByteArray(data, 0, data.length, null);
            // The tile side is 10 density-independent pixels. Each tile is later scaled to
            // tileScale when drawn.
            int side = (int) (10 * AppSettings.INSTANCE.getScreenDensity());
            tileBitmap = Bitmap.createScaledBitmap(sourceBitmap, side, side, true);
            tileSrcRect = new Rect(0, 0, side, side);
        } catch (IOException e) {
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    public void setOrderList(List<Integer> orderList) {
        this.orderList = orderList;
    }

    public void setPixelBitmap(Bitmap pixelBitmap) {
        this.pixelBitmap = pixelBitmap;
        pixelHeight = pixelBitmap.getHeight();
        pixelWidth = pixelBitmap.getWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (boardBitmap != null) {
            // The flag is read before drawing. If the worker has already finished, this frame
            // holds every tile; if not, another frame is requested and will show the rest.
            boolean stillReplaying = replaying;
            canvas.drawBitmap(boardBitmap, boardSrcRect, boardDestRect, null);
            if (stillReplaying) {
                invalidate();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Without a pixel bitmap no board is created, so setPixelBitmap must be called before
        // layout for drawTile to have any effect.
        if (width <= 0 || height <= 0 || pixelBitmap == null) {
            return;
        }
        // Shares the lock with drawTile, so the worker never draws into a board that is being
        // replaced.
        synchronized (this) {
            // For a 1080x1920 view and a 40x60 bitmap: 1080/40+1 = 28 and 1920/60+1 = 33.
            // tileScale is 33 and the board is 1320x1980, which is later scaled down to the view.
            tileScale = Math.max(width / pixelBitmap.getWidth() + 1, height / pixelBitmap.getHeight() + 1);
            boardWidth = tileScale * pixelBitmap.getWidth();
            boardHeight = tileScale * pixelBitmap.getHeight();
            if (boardBitmap == null || boardBitmap.getWidth() != boardWidth || boardBitmap.getHeight() != boardHeight) {
                Bitmap oldBoard = boardBitmap;
                boardBitmap = Bitmap.createBitmap(boardWidth, boardHeight, Bitmap.Config.ARGB_8888);
                boardCanvas = new Canvas(boardBitmap);
                boardSrcRect = new Rect(0, 0, boardWidth, boardHeight);
                // On a resize, the old board is scaled into the new one, so tiles already replayed
                // are kept.
                if (oldBoard != null) {
                    boardCanvas.drawBitmap(oldBoard, null, boardSrcRect, null);
                }
            }
        }
        boardDestRect = new Rect(0, 0, width, height);
    }

    public synchronized void drawTile(int h, int w) {
        if (boardCanvas != null) {
            // getPixel takes x then y, so w is the column and h is the row.
            int color = pixelBitmap.getPixel(w, h);
            Bitmap drawBitmap = (Bitmap) tileCache.get(color);
            if (drawBitmap == null) {
                drawBitmap = BitmapUtils.INSTANCE.tint(tileBitmap, color);
                tileCache.put(color, drawBitmap);
            }
            // This is the tile position in board pixels. With tileScale 33, row 2 and column 5
            // cover (165, 66) to (198, 99).
            int left = w * tileScale;
            int top = h * tileScale;
            tileDestRect.set(left, top, left + tileScale, top + tileScale);
            boardCanvas.drawBitmap(drawBitmap, tileSrcRect, tileDestRect, null);
        }
    }

    public void startReplay() {
        // Without an order list nothing happens, and the replay flag keeps its previous value.
        if (orderList == null) {
            return;
        }
        replaying = true;
        if (boardCanvas != null) {
            // Clears any earlier replay so tiles appear on an empty board. Before the first
            // measure there is no canvas, and every drawTile call is a no-op.
            boardCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        }
        invalidate();
        // Queues drawInOrder through ThreadPoolManager under the name WorkReplay. The volatile
        // flag and the lock shared with onMeasure let it run on a thread other than the one that
        // draws the view.
        ThreadPoolManager.Companion.executeOnQueue(() -> ShareAnimatorView.this.drawInOrder(), "WorkReplay", Priority.RUN_NOW);
    }

    private void drawInOrder() {
        for (int index = 0; index < orderList.size(); index++) {
            // Each entry is a row-major index: with pixelWidth 40, the value 85 gives row 2,
            // column 5.
            int i = (Integer) orderList.get(index);
            drawTile(i / pixelWidth, i % pixelWidth);
            // Pauses 1 ms after indices 0, 10, 20 and so on, which spreads the drawing over time.
            if (index % 10 == 0) {
                SystemClock.sleep(1);
            }
        }
        // Cleared only after the last tile is drawn, which lets onDraw stop invalidating once the
        // board is complete.
        replaying = false;
    }
}
