package app.anim;

import android.graphics.Bitmap;

import java.util.Map;

/**
 * The thumbnail of the stitch screen, told by CrossStitchView what to show. Rows come before
 * columns in every call.
 */
public interface PreviewListener {

    /** The cells from (minY, minX) to (maxY, maxX) are the ones now on screen. */
    void updateViewport(int minY, int minX, int maxY, int maxX);

    void setPixelColor(int y, int x, int color, boolean refresh);

    void clearPixel(int y, int x, boolean refresh);

    /** The stitch view shows the whole picture, so the thumbnail is not needed. */
    void hidePreview();

    void requestRedraw();

    /** A saved work was loaded: map holds the symbols, grid the filled cells, gridMap the wrong ones with their symbols in gridMapData. */
    void initFilled(char[][] map, boolean[][] grid, boolean[][] gridMap, char[][] gridMapData, Map colorMap, Bitmap sourceBitmap);

    /** A new work was loaded: nothing is stitched yet. */
    void initEmpty(int rowCount, int colCount, Bitmap sourceBitmap);

    void refreshPixels(char[][] map, boolean[][] grid, boolean[][] gridMap, char[][] gridMapData, Map colorMap);
}
