/*
 * Renders one domino puzzle level from static Session state and turns touch gestures into moves.
 * onSizeChanged must run first: it sets the static cell size, board origin, board rect and bitmaps
 * that onDraw and onTouchEvent both read, and passes every tile to placeRandomly. A touch-down
 * picks a tile and moves it to the end of the list, moves track the finger, and release either
 * snaps it onto two matching free cells, drops it loose, or rotates it on a tap. When every tile
 * is placed, the level ends, progress is saved to preferences and the whole domino set floats
 * across the screen.
 */
package style_7.dominopuzzle_7;

import app.domino.util.GameUtils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.domino.ButtonImageFactory;
import app.domino.DominoTile;
import app.domino.GridSize;
import app.domino.Session;

import java.util.Random;

/**
 * Draws and drives one puzzle level. Board cells live in Session.cells row by row with a stride
 * of 8. The domino being dragged is always moved to the end of Session.boardTiles, so that list
 * must never be empty. A domino's x and y hold cell indices while placed and pixel positions while
 * free.
 */
public class GameView extends View {

    /**
     * Pixel side of one board cell, kept even; set in onSizeChanged and shared by drawing, hit
     * tests and drop rounding.
     */
    public static int cellSize;

    /**
     * Plain faces used for free tiles and for the tile being dragged, rebuilt at the current
     * cellSize in onSizeChanged.
     */
    public static Bitmap horizontalTile;

    public static Bitmap verticalTile;

    /**
     * Faces used for tiles that are snapped onto the board and not being dragged.
     */
    public static Bitmap horizontalTileHighlight;

    public static Bitmap verticalTileHighlight;

    /**
     * Translucent faces drawn as a first pass under the dragged tile.
     */
    public static Bitmap horizontalTileShadow;

    public static Bitmap verticalTileShadow;

    /**
     * Background drawn behind each board cell whose value is above zero.
     */
    public static Bitmap cellBitmap;

    /**
     * Grid size of the current level, captured in onSizeChanged and read by the drop bounds
     * checks.
     */
    public static GridSize board;

    /**
     * Pixel top-left of the board, chosen so the grid is centred in the view.
     */
    public static Point boardOrigin = new Point();

    /**
     * Tile top-left minus finger position at touch-down; adding it to later finger positions keeps
     * the same grip point on the tile.
     */
    public static Point dragOffset = new Point();

    /**
     * Compared with the release point to tell a tap from a drag.
     */
    public static Point touchDownPoint = new Point();

    /**
     * Pip faces for values 0..6; a board cell value v uses index v - 1.
     */
    public static Bitmap[] numberBitmaps = new Bitmap[7];

    public static Rect boardRect = new Rect();

    /**
     * Scratch grid with the same 8-column stride as Session.cells; a 1 marks a cell covered by
     * another placed tile. It is rebuilt on each drop.
     */
    public static int[] occupiedCells = new int[Session.cells.length];

    public Paint labelPaint = new Paint();

    /**
     * Bounds of the digit "0" at label size, used as a unit for the level label's margin.
     */
    public Rect textBounds = new Rect();

    /**
     * Only the typeface and colour are set here; the text size waits for onSizeChanged, since it
     * depends on cellSize.
     */
    public GameView(Context context, AttributeSet attrs) {

        super(context);

        labelPaint.setTypeface(ButtonImageFactory.typeface);

        labelPaint.setColor(0xfff0f0f0);

    }

    @Override

    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        // Cells are stored row by row with a stride of 8.
        for (int y = 0; y < Session.boardSizes.get(Session.levelIndex).rows; y++) {
            for (int x = 0; x < Session.boardSizes.get(Session.levelIndex).columns; x++) {
                // Cells with value zero or below are left blank, so the level's shape can be
                // narrower than its columns and rows.
                if (Session.cells[y * 8 + x] > 0) {
                    canvas.drawBitmap(cellBitmap, boardOrigin.x + x * cellSize, boardOrigin.y + y * cellSize, null);
                    canvas.drawBitmap(numberBitmaps[Session.cells[y * 8 + x] - 1], boardOrigin.x + x * cellSize, boardOrigin.y + y * cellSize, null);
                }
            }
        }

        // Placed tiles are drawn first so free tiles can lie over them.
        for (int i = 0; i < Session.boardTiles.size(); i++) {
            DominoTile tile = Session.boardTiles.get(i);
            if (tile.snapped && !tile.dragging) {
                tile.draw(canvas, horizontalTileHighlight, verticalTileHighlight, numberBitmaps, boardOrigin, 0);
            }
        }

        // Free tiles go in list order, so later entries cover earlier ones, matching the
        // reverse-order hit test in onTouchEvent.
        for (int i = 0; i < Session.boardTiles.size(); i++) {
            DominoTile tile = Session.boardTiles.get(i);

            if (!tile.snapped && !tile.dragging) {
                tile.draw(canvas, horizontalTile, verticalTile, numberBitmaps, boardOrigin, 0);
            }
        }

        // The dragged tile is drawn twice, first with the shadow faces and an offset of cellSize /
        // 8 + cellSize / 16 (15 for a cellSize of 80), then with the plain faces.
        DominoTile cursor = Session.boardTiles.get(Session.boardTiles.size() - 1);

        if (cursor.dragging) {
            cursor.draw(canvas, horizontalTileShadow, verticalTileShadow, numberBitmaps, boardOrigin, cellSize / 8 + cellSize / 16);
            cursor.draw(canvas, horizontalTile, verticalTile, numberBitmaps, boardOrigin, 0);
        }

        // The level is shown 1-based, right-aligned and inset from the right and top edges by a
        // quarter of the digit width.
        canvas.drawText(Session.levelIndex + 1 + "", canvas.getWidth() - textBounds.width() / 4, textBounds.height() + textBounds.width() / 4, labelPaint);

    }

    @Override

    public void onSizeChanged(int w, int h, int oldw, int oldh) {

        super.onSizeChanged(w, h, oldw, oldh);

        // Fits 8 cells across a portrait view or 9 cells down a landscape one; for 1080 by 1920
        // this gives 1080 / 8 = 135.
        cellSize = w > h ? h / 9 : w / 8;

        // An odd size is lowered by one (135 becomes 134) so cellSize / 2 is exact in the rotation
        // and rounding steps.
        if ((cellSize & 1) == 1) {
            cellSize--;
        }

        board = Session.boardSizes.get(Session.levelIndex);

        // Centres the grid; 6 columns of 134 in a width of 1080 give (1080 - 804) / 2 = 138.
        boardOrigin.x = (w - (board.columns * cellSize)) / 2;

        boardOrigin.y = (h - (board.rows * cellSize)) / 2;

        horizontalTile = DominoTile.createTileFace(cellSize * 2, cellSize, 0xff0080ff, 0xff004080);

        verticalTile = DominoTile.createTileFace(cellSize, cellSize * 2, 0xff0080ff, 0xff004080);

        horizontalTileHighlight = DominoTile.createTileFace(cellSize * 2, cellSize, 0xff00c060, 0xff007038);

        verticalTileHighlight = DominoTile.createTileFace(cellSize, cellSize * 2, 0xff00c060, 0xff007038);

        horizontalTileShadow = DominoTile.createTileFace(cellSize * 2, cellSize, 0x38000000, 0x00000000);

        verticalTileShadow = DominoTile.createTileFace(cellSize, cellSize * 2, 0x38000000, 0x00000000);

        DominoTile.createPipFaces(numberBitmaps, cellSize, 0xffffffff);

        cellBitmap = DominoTile.createBackground(cellSize, 0xffff0080);

        boardRect.left = boardOrigin.x;

        boardRect.right = boardRect.left + board.columns * cellSize;

        boardRect.top = boardOrigin.y;

        boardRect.bottom = boardRect.top + board.rows * cellSize;

        for (int i = 0; i < Session.boardTiles.size(); i++) {
            Session.boardTiles.get(i).placeRandomly(Session.boardTiles, boardRect, cellSize, w, h, Session.random);
        }

        labelPaint.setTextSize(cellSize / 2);

        // The measured digit gives onDraw the label's height and margin.
        labelPaint.getTextBounds("0", 0, 1, textBounds);

        labelPaint.setTextAlign(Paint.Align.RIGHT);

    }

    @Override

    public boolean onTouchEvent(MotionEvent event) {

        // Once a level is finished, a touch-down closes the activity and every event is consumed.
        if (!Session.started) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                Game activity = (Game) getContext();
                activity.finish();
            }
            return true;
        }

        int x = (int) event.getX();

        int y = (int) event.getY();

        // This is the tile that was last before this event; the down branch may move another tile
        // to the end but does not read it.
        DominoTile cursor = Session.boardTiles.get(Session.boardTiles.size() - 1);

        if (event.getAction() == MotionEvent.ACTION_DOWN) {

            Game activity = (Game) getContext();

            boolean respondToTouchDown = false;

            touchDownPoint.x = x;

            touchDownPoint.y = y;

            DominoTile tile;

            // Free tiles on top are picked first, placed tiles only if none was hit.
            for (int i = Session.boardTiles.size() - 1; i >= 0; i--) {
                if (!Session.boardTiles.get(i).snapped) {
                    tile = Session.boardTiles.get(i);
                    // Bounds are refreshed before the hit test because they are not kept current
                    // as tiles move.
                    tile.updateBounds(cellSize, boardOrigin);
                    if (tile.bounds.contains(x, y)) {
                        tile.dragging = true;
                        // A free tile's x and y are pixels, so the grip offset is taken straight
                        // from them.
                        dragOffset.x = tile.x - x;
                        dragOffset.y = tile.y - y;
                        tile.dragX = dragOffset.x + x;
                        tile.dragY = dragOffset.y + y;
                        // Moving the tile to the end draws it on top and makes it the cursor for
                        // later move and up events.
                        Session.boardTiles.remove(i);
                        Session.boardTiles.add(tile);
                        respondToTouchDown = true;
                        GameUtils.playSound(GameUtils.upSoundId);
                        break;
                    }
                }
            }

            // Placed tiles are tested only when no free tile was hit.
            if (!respondToTouchDown) {
                for (int i = Session.boardTiles.size() - 1; i >= 0; i--) {
                    if (Session.boardTiles.get(i).snapped) {
                        tile = Session.boardTiles.get(i);
                        tile.updateBounds(cellSize, boardOrigin);
                        if (tile.bounds.contains(x, y)) {
                            tile.dragging = true;
                            // A placed tile's x and y are cell indices, so its pixel bounds give
                            // the grip offset instead; snapped stays true until release.
                            dragOffset.x = tile.bounds.left - x;
                            dragOffset.y = tile.bounds.top - y;
                            tile.dragX = dragOffset.x + x;
                            tile.dragY = dragOffset.y + y;
                            Session.boardTiles.remove(i);
                            Session.boardTiles.add(tile);
                            GameUtils.playSound(GameUtils.upSoundId);
                            break;
                        }
                    }
                }
            }

            // The view is redrawn even when the touch hit nothing.
            invalidate();

            return true;

        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {

            // Moves are ignored when no tile was grabbed, since the last tile then is not
            // dragging.
            if (!cursor.dragging) {
                return true;
            }

            cursor.dragX = x + dragOffset.x;

            cursor.dragY = y + dragOffset.y;

            invalidate();

            return true;
        } else if (event.getAction() != MotionEvent.ACTION_UP) {

            // A cancelled gesture lets go of the tile, which is drawn again where it lay before the
            // drag. Any other action leaves the drag as it is.
            if (event.getAction() == MotionEvent.ACTION_CANCEL) {
                cursor.dragging = false;
                invalidate();
            }
            return true;
        }

        if (!cursor.dragging) {
            return true;
        }

        cursor.dragX = x + dragOffset.x;
        cursor.dragY = y + dragOffset.y;

        // Bounds are recomputed after dragX and dragY take the final finger position and before
        // dragging is cleared.
        cursor.updateBounds(cellSize, boardOrigin);

        cursor.dragging = false;

        boolean respondToMouseUp = false;

        // The dropped tile must overlap the board by more than one cell.
        if (cursor.bounds.intersect(boardRect) && cursor.bounds.width() * cursor.bounds.height() > cellSize * cellSize) {

            // Rounds the pixel offset to the nearest cell, with halves away from zero before
            // Java's truncating division; with cellSize 100, 149 gives 1, 151 gives 2, -30 gives 0
            // and -60 gives -1.
            int dropCellX = (cursor.dragX - boardOrigin.x + (cursor.dragX - boardOrigin.x > 0 ? cellSize / 2 : -cellSize / 2)) / cellSize;

            int dropCellY = (cursor.dragY - boardOrigin.y + (cursor.dragY - boardOrigin.y > 0 ? cellSize / 2 : -cellSize / 2)) / cellSize;

            // The second half lies one cell to the right for a horizontal tile, one cell below
            // otherwise.
            int dropCell2X = dropCellX, dropCell2Y = dropCellY;

            if (cursor.horizontal) {
                dropCell2X++;
            } else {
                dropCell2Y++;
            }

            // Both cells must fall inside the current grid before they are used as indices.
            if (dropCellX >= 0 && dropCellX < board.columns && dropCellY >= 0 && dropCellY < board.rows
                    && dropCell2X >= 0 && dropCell2X < board.columns && dropCell2Y >= 0 && dropCell2Y < board.rows) {

                for (int i = 0; i < occupiedCells.length; i++) {
                    occupiedCells[i] = 0;
                }

                for (int i = 0; i < Session.boardTiles.size(); i++) {
                    DominoTile tile = Session.boardTiles.get(i);
                    // The dropped tile is skipped, so a placed tile put back where it was can snap
                    // there again.
                    if (cursor != tile && tile.snapped) {
                        occupiedCells[tile.y * 8 + tile.x] = 1;
                        if (tile.horizontal) {
                            occupiedCells[tile.y * 8 + tile.x + 1] = 1;
                        } else {
                            occupiedCells[(tile.y + 1) * 8 + tile.x] = 1;
                        }
                    }
                }

                // Both cells must be free and hold the matching value. DominoTile values 0..6 are
                // stored on the board as 1..7.
                if (occupiedCells[dropCellY * 8 + dropCellX] == 0 && occupiedCells[dropCell2Y * 8 + dropCell2X] == 0

                        && Session.cells[dropCellY * 8 + dropCellX] == cursor.leftHalf + 1

                        && Session.cells[dropCell2Y * 8 + dropCell2X] == cursor.rightHalf + 1) {

                    respondToMouseUp = true;

                    cursor.snapped = true;

                    // x and y switch from pixels to cell indices once the tile snaps.
                    cursor.x = dropCellX;

                    cursor.y = dropCellY;

                    GameUtils.playSound(GameUtils.dropTileSoundId);

                    // The scan includes the tile that has just snapped.
                    boolean allTilesPlaced = true;

                    for (int i = 0; i < Session.boardTiles.size(); i++) {
                        allTilesPlaced &= Session.boardTiles.get(i).snapped;
                    }

                    if (allTilesPlaced) {

                        // After the last level, Session.levelMax is pinned to the final index. Otherwise
                        // it only ever grows.
                        if (Session.levelIndex == Session.boardSizes.size() - 1) {
                            Toast.makeText(getContext(), R.string.completed_game,
                                    Toast.LENGTH_LONG).show();
                            Session.levelMax = Session.boardSizes.size() - 1;
                        } else {
                            Toast.makeText(getContext(), R.string.completed_level,
                                    Toast.LENGTH_LONG).show();
                            Session.levelMax = Math.max(Session.levelIndex + 1, Session.levelMax);
                        }
                        // With started false, the next touch-down closes the activity.
                        Session.started = false;


                        SharedPreferences.Editor preferencesEditor = Session.preferences.edit();

                        preferencesEditor.putInt("level_max", Session.levelMax);

                        // apply writes the preference in the background without blocking the touch
                        // handler.
                        preferencesEditor.apply();

                        GameUtils.playSound(GameUtils.completeSoundId);

                        // Celebration: every domino of the set floats across the screen.
                        Activity activity = (Game) getContext();

                        // One floating image is made for each entry of Session.availableTiles.
                        final int ntiles = Session.availableTiles.size();

                        ImageView tiles[] = new ImageView[ntiles];

                        Resources res = activity.getResources();

                        Random rand = new Random();

                        rand.setSeed(System.currentTimeMillis());

                        FrameLayout vg = (FrameLayout) activity.findViewById(R.id.fl_root);

                        FrameLayout.LayoutParams parms = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                FrameLayout.LayoutParams.WRAP_CONTENT,
                                Gravity.NO_GRAVITY);

                        Point screenSize = GameUtils.getScreenSize(activity);

                        // Sizes the floating dominoes at a fifteenth of the shorter screen side.
                        int unit = Math.min(screenSize.x, screenSize.y) / 15;

                        // These locals hide the static fields of the same names, so the board's
                        // bitmaps are left as they were.
                        Bitmap horizontalTile = DominoTile.createTileFace(unit * 2, unit, 0xfff0f0f0, 0xffa0a0a0);

                        Bitmap verticalTile = DominoTile.createTileFace(unit, unit * 2, 0xfff0f0f0, 0xffa0a0a0);

                        Bitmap[] numberBitmaps = new Bitmap[7];

                        DominoTile.createPipFaces(numberBitmaps, unit, 0xff000000);

                        // A single DominoTile is reused because it is drawn into a fresh bitmap on
                        // each pass.
                        DominoTile floatingDomino = new DominoTile(0, 0);

                        for (int i = 0; i < ntiles; i++) {

                            tiles[i] = new ImageView(activity);


                            floatingDomino.leftHalf = Session.availableTiles.get(i).leftHalf;
                            floatingDomino.rightHalf = Session.availableTiles.get(i).rightHalf;

                            floatingDomino.horizontal = rand.nextBoolean();

                            floatingDomino.shuffle(rand);

                            // The bitmap is two units by one in the orientation chosen for this
                            // domino.
                            Bitmap cursorBitmap = Bitmap.createBitmap(unit + (floatingDomino.horizontal ? unit : 0),

                                    unit + (floatingDomino.horizontal ? 0 : unit), Bitmap.Config.ARGB_8888);

                            Canvas cursorCanvas = new Canvas();

                            cursorCanvas.setBitmap(cursorBitmap);

                            floatingDomino.draw(cursorCanvas, horizontalTile, verticalTile, numberBitmaps, null, 0);

                            tiles[i].setBackgroundDrawable(new BitmapDrawable(res, cursorBitmap));

                            // Index 0 places each image behind the other children of the root
                            // layout.
                            vg.addView(tiles[i], 0, parms);

                        }

                        for (int i = 0; i < ntiles; i++) {

                            TranslateAnimation translate;

                            // Four directions: 0 goes left to right and 1 right to left at random
                            // heights, 2 goes top to bottom and 3 bottom to top at random x.
                            // nextInt(4) never yields another value; the default label only makes
                            // translate definitely assigned for the compiler.
                            switch (rand.nextInt(4)) {

                                default:
                                case 0:
                                    translate = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.ABSOLUTE,
                                            rand.nextInt(screenSize.y - unit), Animation.ABSOLUTE, rand.nextInt(screenSize.y - unit));
                                    break;

                                case 2:
                                    translate = new TranslateAnimation(Animation.ABSOLUTE, rand.nextInt(screenSize.x - unit), Animation.ABSOLUTE,
                                            rand.nextInt(screenSize.x - unit),

                                            Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_PARENT, 1.1f
                                    );
                                    break;

                                case 3:
                                    translate = new TranslateAnimation(Animation.ABSOLUTE, rand.nextInt(screenSize.x - unit), Animation.ABSOLUTE,
                                            rand.nextInt(screenSize.x - unit),

                                            Animation.RELATIVE_TO_PARENT, 1.1f, Animation.RELATIVE_TO_SELF, -1.0f
                                    );

                                    break;

                                case 1:
                                    translate = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, -1.0f, Animation.ABSOLUTE,
                                            rand.nextInt(screenSize.y - unit), Animation.ABSOLUTE, rand.nextInt(screenSize.y - unit));

                                    break;
                            }

                            // Each pass takes between 14 and 28 seconds, at constant speed,
                            // repeating forever.
                            translate.setDuration(14000 + rand.nextInt(14000));

                            translate.setInterpolator(new LinearInterpolator());

                            translate.setRepeatCount(Animation.INFINITE);

                            tiles[i].startAnimation(translate);
                        }

                    }

                }

            }

        }

        // A successful snap ends the gesture here.
        if (respondToMouseUp) {

            invalidate();

            return true;
        }

        x = (int) event.getX();

        y = (int) event.getY();

        // Any tile not snapped on release becomes free, including a placed tile dragged off the
        // board, and its x and y become pixels again.
        cursor.snapped = false;

        cursor.x = x + dragOffset.x;

        cursor.y = y + dragOffset.y;

        // A tap without moving rotates the tile around its centre.
        if (Math.abs(touchDownPoint.x - x) < cellSize / 2 && Math.abs(touchDownPoint.y - y) < cellSize / 2) {

            // The shifts keep the centre fixed: with cellSize 100, a horizontal tile at (200, 300)
            // has centre (300, 350), and the vertical tile at (250, 250) has the same centre.
            if (cursor.horizontal) {
                cursor.x += cellSize / 2;

                cursor.y -= cellSize / 2;

            } else {
                cursor.x -= cellSize / 2;

                cursor.y += cellSize / 2;

            }

            cursor.flip();

            invalidate();

            return true;

        }

        // The drop sound plays only when a tile is left loose after a real drag.
        GameUtils.playSound(GameUtils.dropSoundId);

        invalidate();

        return true;

    }

}
