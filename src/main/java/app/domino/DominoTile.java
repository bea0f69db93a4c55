/*
 * Models one domino: two pip counts, an orientation, a position and its pixel bounds. The static
 * helpers render shared bitmaps once per unit size: a tile face, a background cell, and pip faces
 * indexed by count. draw recomputes the bounds through updateBounds, taking the unit from the pip
 * faces, then lays the face and two pip bitmaps on top. shuffle, flip and swapHalves turn or
 * reverse the tile, and placeRandomly looks for a free spot by random trials.
 */
package app.domino;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.Random;

/**
 * Domino with two halves. Its position is in pixels, in grid cells when snapped, or the drag
 * point while dragged.
 */
public class DominoTile {

    public Rect bounds;
    public int x, y;
    public int dragX, dragY;

    /**
     * These pip counts are used as indexes into pipFaces, so each must lie within that array.
     * leftHalf is drawn in the top-left half.
     */
    public int leftHalf, rightHalf;
    /**
     * When horizontal is true the bounds are two units wide and one unit tall; otherwise they are
     * one wide and two tall.
     */
    public boolean horizontal, dragging, snapped;

    /**
     * Makes 100 random steps. Step 0 reverses the halves, and step 1 turns the tile the opposite
     * way to flip, swapping the halves when it enters horizontal. Step 2 flips, and step 3 changes
     * nothing.
     */
    public void shuffle(Random rng) {
        int i = 0;
        while(i < 100) {
            switch(rng.nextInt(4)) {
                case 0:
                    swapHalves();
                    break;
                case 1:
                    if(!horizontal) {
                        swapHalves();
                    }
                    horizontal = !horizontal;
                    break;
                case 2:
                    flip();
                    break;
            }
            i++;
        }
    }

    /**
     * A new tile is vertical, unsnapped and at 0,0.
     */
    public DominoTile(int l, int r) {
        leftHalf = l;
        rightHalf = r;
        bounds = new Rect();
    }

    /**
     * Draws a square cell of colour c, inset by 2.5% with 10% corners: unit 80 gives a rectangle
     * from 2 to 78 with radius 8.
     */
    public static Bitmap createBackground(int unit, int c) {

        Bitmap bitmap = Bitmap.createBitmap(unit, unit, Bitmap.Config.ARGB_8888);
        Canvas bufferCanvas = new Canvas(bitmap);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(c);
        EmbossMaskFilter filter = new EmbossMaskFilter(new float[]{1, 1, 1},
                .5f, 5, unit * 0.01f);
        paint.setMaskFilter(filter);

        float r = unit * 0.1f;

        RectF rectF = new RectF(0f, 0f, unit, unit);
        rectF.inset(unit * 0.025f, unit * 0.025f);

        bufferCanvas.drawRoundRect(rectF, r, r, paint);

        return bitmap;
    }

    public static Bitmap createTileFace(int width, int height, int pipColor, int backColor) {

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas bufferCanvas = new Canvas(bitmap);

        // The orientation comes from which side is longer, and unit is the shorter side, so a 60
        // by 120 bitmap gets an upright 60 by 120 tile.
        int unit = Math.min(bitmap.getHeight(), bitmap.getWidth());

        float r = 0.075f * unit;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        EmbossMaskFilter filter;

        // shadow layer
        filter = new EmbossMaskFilter(new float[]{1, 1, 1},
                .5f, 5, 0.01f * unit);

        paint.setMaskFilter(filter);
        paint.setColor(backColor);

        RectF rectF;

        if(bitmap.getWidth() > bitmap.getHeight()) {
            rectF = new RectF(0f, 0f, unit * 2, unit);
        }
        else {
            rectF = new RectF(0f, 0f, unit, unit * 2);
        }

        // A full-size rectangle in backColor is covered by one inset by 2.5% in pipColor, which
        // leaves a thin rim; at unit 60 the inset is 1.5 pixels.
        bufferCanvas.drawRoundRect(rectF, r, r, paint);

        paint.setColor(pipColor);

        rectF.inset(unit * 0.025f, unit * 0.025f);
        bufferCanvas.drawRoundRect(rectF, r, r, paint);

        // cutout layer
        filter = new EmbossMaskFilter(new float[]{-1, -1, 1},
                .5f, 5, 0.003f * unit);

        paint.setMaskFilter(filter);
        paint.setColor(backColor);

        // divider line between the two halves
        float px0, py0, px1, py1;
        float margin = unit * 0.05f;
        // The divider crosses the tile at one unit, where the halves meet, and stops two margins
        // short of each edge: unit 60 gives margin 3 and a line from 6 to 54.
        if(bitmap.getWidth() > bitmap.getHeight()) {
            px0 = unit;
            py0 = margin * 2;
            px1 = unit;
            py1 = unit - margin * 2;
        }
        else {
            py0 = unit;
            px0 = margin * 2;
            py1 = unit;
            px1 = unit - margin * 2;
        }

        paint.setStrokeWidth(r);
        paint.setStrokeCap(Paint.Cap.ROUND);

        bufferCanvas.drawLine(px0, py0, px1, py1, paint);
        return bitmap;
    }

    /**
     * Fills the array in place, with slot i holding a face that shows i pips. Existing bitmaps are
     * recycled first, so a repeat call after a size change frees the old ones.
     */
    public static void createPipFaces(Bitmap[] pipFaces, int unit, int valueColor) {

        EmbossMaskFilter filter = new EmbossMaskFilter(new float[]{-1, -1, 1},
                .5f, 5, unit * 0.0005f);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(valueColor);
        paint.setMaskFilter(filter);

        float px0, py0;
        // The pip radius is 2d and pips sit 5d from the centre: unit 80 gives d 4.2, radius 8.4,
        // and pips at 19 and 61 around centre 40.
        float d = unit * 0.0525f;
        float r = d * 2;
        px0 = d * 5;

        for(int i = 0; i < pipFaces.length; i++) {
            if(pipFaces[i] != null) {
                pipFaces[i].recycle();
                pipFaces[i] = null;
            }
            pipFaces[i] = Bitmap.createBitmap(unit, unit, Bitmap.Config.ARGB_8888);
            Canvas bufferCanvas = new Canvas(pipFaces[i]);

            py0 = unit / 2;

            // center circle
            if(i == 1 || i == 3 || i == 5) {
                bufferCanvas.drawCircle(py0, py0, r, paint);
            }

            // outer circles
            if(i > 1) {
                bufferCanvas.drawCircle(py0 + px0, py0 + px0, r, paint);
                bufferCanvas.drawCircle(py0 - px0, py0 - px0, r, paint);
                if(i == 6) {
                    bufferCanvas.drawCircle(py0 + px0, py0, r, paint);
                    bufferCanvas.drawCircle(py0 - px0, py0, r, paint);
                }
            }

            // inner circles
            if(i > 3) {
                bufferCanvas.drawCircle(py0 + px0, py0 - px0, r, paint);
                bufferCanvas.drawCircle(py0 - px0, py0 + px0, r, paint);
            }
        }
    }

    /**
     * Halves swap only when leaving horizontal, so two flips reverse the halves and four flips
     * restore the tile.
     */
    public void flip() {
        if(horizontal) {
            swapHalves();
        }
        horizontal = !horizontal;
    }

    /**
     * Dragging uses dragX and dragY in pixels. Snapped uses grid cells, so x 2 with unit 50 and
     * origin.x 10 gives left 110. Otherwise x and y are pixels.
     */
    public void updateBounds(int unit, Point origin) {

        // Left, top
        if(dragging) {
            bounds.left = dragX;
            bounds.top = dragY;
        }
        else if(snapped) {
            bounds.left = origin.x + x * unit;
            bounds.top = origin.y + y * unit;
        }
        else {
            bounds.left = x;
            bounds.top = y;
        }

        // Right, bottom
        if(horizontal) {
            bounds.right = bounds.left + unit * 2;
            bounds.bottom = bounds.top + unit;
        }
        else {
            bounds.right = bounds.left + unit;
            bounds.bottom = bounds.top + unit * 2;
        }
    }

    /**
     * unit is the pip face height, so createPipFaces must have run for the current unit. Only the
     * face bitmap is offset by shadowSize. rightHalf pips go in the second half, to the right or
     * below, and leftHalf pips go at the top-left corner.
     */
    public void draw(Canvas c, Bitmap horizontalBitmap, Bitmap verticalBitmap,
                     Bitmap[] pipFaces,
                     Point origin, int shadowSize) {

        int unit = pipFaces[0].getHeight();

        updateBounds(unit, origin);

        // Draw tile background

        if(horizontal) {
            c.drawBitmap(horizontalBitmap, bounds.left + shadowSize, bounds.top + shadowSize, null);
            c.drawBitmap(pipFaces[rightHalf], bounds.left + unit, bounds.top, null);
        }
        else {
            c.drawBitmap(verticalBitmap, bounds.left + shadowSize, bounds.top + shadowSize, null);
            c.drawBitmap(pipFaces[rightHalf], bounds.left, bounds.top + unit, null);
        }
        c.drawBitmap(pipFaces[leftHalf], bounds.left, bounds.top, null);
    }

    /**
     * For an unsnapped tile, tries up to 1000 random positions and keeps the first that misses
     * area and every tile listed before this one; snapped tiles are left alone. The board must be
     * larger than the tile in both axes, because nextInt needs a positive bound.
     */
    public void placeRandomly(ArrayList<DominoTile> tiles,
                              Rect area, int unit, int boardWidth, int boardHeight, Random rng) {

        if(!snapped) {

            int nx, ny;

            Rect testBounds = new Rect();
            Point testOrigin = new Point();

            int n = 1000;
            boolean overlaps = true;

            while(n-- != 0) {

                // Use a random position
                if(horizontal) {
                    nx = rng.nextInt(boardWidth - unit * 2);
                    ny = rng.nextInt(boardHeight - unit);
                    testBounds.left = nx;
                    testBounds.right = nx + unit * 2;
                    testBounds.top = ny;
                    testBounds.bottom = ny + unit;
                }
                else {
                    nx = rng.nextInt(boardWidth - unit);
                    ny = rng.nextInt(boardHeight - unit * 2);
                    testBounds.left = nx;
                    testBounds.right = nx + unit;
                    testBounds.top = ny;
                    testBounds.bottom = ny + unit * 2;
                }

                // Not too close to the edge
                if(!testBounds.intersect(area)) {

                    // See if this position works
                    x = nx;
                    // x and y take each candidate that misses area. After 1000 failed tries, the
                    // tile keeps the last such candidate, or its old place if no candidate missed
                    // area.
                    y = ny;

                    overlaps = false;

                    for(int i = 0; i < tiles.size(); i++) {
                        DominoTile tile = tiles.get(i);

                        if(tile == this)
                            break;

                        // Get test bounds from tile...
                        tile.updateBounds(unit, testOrigin);
                        // ... and intersect with ours
                        if(tile.bounds.intersect(testBounds)) {
                            overlaps = true;
                            break;
                        }
                    }

                    // If the position works, use it and quit
                    if(!overlaps)
                        return;
                }
            }
        }
    }

    public void swapHalves() {
        int l = leftHalf;
        leftHalf = rightHalf;
        rightHalf = l;
    }
}
