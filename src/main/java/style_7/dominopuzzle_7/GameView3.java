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
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import app.domino.ButtonImageFactory;
import app.domino.DominoTile;
import app.domino.Game;
import app.domino.GridBounds;
import app.domino.Session;

import java.util.Random;

/**
 * Board view for the match-three mode. It draws the grid, the loose tiles and the dragged tile,
 * and turns touches into picking up, moving, rotating and placing tiles. Cell (x, y) is stored at
 * index x + 8 * y in Game.cells, Game.completedCells and matchedCells, so the row stride is 8
 * whatever the level width.
 */
public class GameView3 extends View
{
    // bitmaps for all the domino tile faces and background
    public Bitmap horizontalTile;
    public Bitmap horizontalHighlight;
    public Bitmap verticalTile;
    public Bitmap verticalHighlight;
    public Bitmap[] pipBitmaps;
    public Bitmap emptyCellBitmap;
    public Bitmap filledCellBitmap;

    // cell square size
    public int cellSize;
    // view width and height for layout calculations
    public Point viewSize = new Point();
    // board origin on the canvas
    public Point boardOrigin = new Point();

    // board area on the canvas
    public Rect boardRect = new Rect();

    // offset used during dragging
    public Point dragOffset = new Point();

    // used to detect a tap (touch without a drag)
    public Point touchDownPoint = new Point();

    // marks the board cells that are part of a match
    public int[] matchedCells = new int[Game.cells.length];

    // corner number text attributes
    public Paint textPaint = new Paint();
    // corner number text dimensions
    public Rect textBounds = new Rect();

    /**
     * Read once in the constructor; it is not reread when Game.levelIndex changes later.
     */
    public GridBounds level;

    public GameView3(Context context, AttributeSet attr)
    {
        super(context, attr);

        // One face per pip value 0 to 6, indexed directly by the numbers stored in
        // Game.cells.
        pipBitmaps = new Bitmap[7];

        // set the text paint font and color
        textPaint.setTypeface(ButtonImageFactory.typeface);
        textPaint.setColor(0xFFF0F0F0);

        // bounds of the current level
        level = Game.boardBounds.get(Game.levelIndex);
    }

    /**
     * Rebuilds every size-dependent bitmap and scatters all loose tiles again, so tile positions
     * from the previous size, including before a rotation, are not kept.
     */
    @Override
    public void onSizeChanged(int layoutWidth, int layoutHeight,
                              int prevLayoutWidth, int prevLayoutHeight)
    {
        super.onSizeChanged(layoutWidth, layoutHeight, prevLayoutWidth, prevLayoutHeight);

        // reset current canvas size
        viewSize.x = layoutWidth;
        viewSize.y = layoutHeight;

        // set the square size for a cell
        if (layoutWidth > layoutHeight)
        {
            // landscape orientation
            cellSize = layoutHeight / 9;
        }
        else
        {
            // portrait orientation
            cellSize = layoutWidth / 8;
        }

        // An even size makes cellSize / 2 exact for snap rounding, tap rotation and the half-cell
        // tap test. Example: a 1080 px wide portrait view gives 1080 / 8 = 135, trimmed to 134.
        if ((cellSize & 1) == 1)
        {
            // keep the cell size even
            cellSize -= 1;
        }

        // center the board in the view
        boardOrigin.x = (viewSize.x - (level.width * cellSize)) / 2;
        boardOrigin.y = (viewSize.y - (level.height * cellSize)) / 2;

        // horizontal tile
        horizontalTile = Bitmap.createBitmap(2 * cellSize, cellSize, Bitmap.Config.ARGB_8888);

        // horizontal shadow tile
        horizontalHighlight = Bitmap.createBitmap(2 * cellSize, cellSize, Bitmap.Config.ARGB_8888);

        // vertical tile
        verticalTile = Bitmap.createBitmap(cellSize, 2 * cellSize, Bitmap.Config.ARGB_8888);

        // vertical shadow tile
        verticalHighlight = Bitmap.createBitmap(cellSize, 2 * cellSize, Bitmap.Config.ARGB_8888);

        // create 2 square tile faces (horizontally oriented)
        horizontalTile = DominoTile.createTileFace(cellSize * 2,
                                                   cellSize,
                                                   0xFF0080FF,
                                                   0xFF004080);

        // create 2 square tile faces (vertically oriented)
        verticalTile = DominoTile.createTileFace(cellSize,
                                                 cellSize * 2,
                                                 0xFF0080FF,
                                                 0xFF004080);

        // create 2 square shadow faces (horizontally oriented)
        horizontalHighlight = DominoTile.createTileFace(cellSize * 2,
                                                        cellSize,
                                                        0x38000000,
                                                        0);

        // create 2 square shadow faces (vertically oriented)
        verticalHighlight = DominoTile.createTileFace(cellSize,
                                                      cellSize * 2,
                                                      0x38000000,
                                                      0);

        // create the white domino pips
        DominoTile.createPipFaces(pipBitmaps, cellSize, 0xFFFFFFFF);

        // create empty board cells
        emptyCellBitmap = DominoTile.createBackground(cellSize, 0xFFFF0080);

        // create completed board cells
        filledCellBitmap = DominoTile.createBackground(cellSize, 0xFF00C060);

        // board area on the canvas
        boardRect.left = boardOrigin.x;
        // Drops are tested against this rectangle. Example: a 1080 x 1920 view with 134 px cells
        // and an 8 x 8 level gives a 1072 px board starting at x = 4.
        boardRect.right = boardRect.left + (level.width * cellSize);
        boardRect.top = boardOrigin.y;
        boardRect.bottom = boardRect.top + (level.height * cellSize);


        // Every loose tile gets a new random spot from Session.random on each size change.
        for(int i = 0; i < Game.looseTiles.size(); i++)
        {
            DominoTile dt = Game.looseTiles.get(i);

            dt.placeRandomly(Game.looseTiles,
                             boardRect,
                             cellSize,
                             viewSize.x,
                             viewSize.y,
                             Session.random);
        }

        // setup the corner number text attributes
        textPaint.setTextSize(cellSize / 2);
        // The measured digit bounds set the corner number's margins in onDraw.
        textPaint.getTextBounds("0", 0, 1, textBounds);
        textPaint.setTextAlign(Paint.Align.RIGHT);
    }

    /**
     * Paint order sets the stacking: cells, the numbers on them, loose tiles in list order, then
     * the picked-up tile and its shadow on top.
     */
    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        Bitmap cellBitmap;

        int cellIndex = 0;

        // draw the board cells
        for (int y = 0; y < level.height; y++) {
            for (int x = 0; x < level.width; x++) {
                // Stride 8, not level.width, matching how Game stores the board.
                cellIndex = (8 * y) + x;

                int completed = Game.completedCells[cellIndex];

                if (completed == 0) {
                    cellBitmap = emptyCellBitmap;
                } else {
                    cellBitmap = filledCellBitmap;
                }

                canvas.drawBitmap(cellBitmap,
                        (x * cellSize) + boardOrigin.x,
                        (y * cellSize) + boardOrigin.y,
                        null);

                // A cell value outside 0 to 6 would index past pipBitmaps.
                canvas.drawBitmap(pipBitmaps[Game.cells[cellIndex]],
                        (x * cellSize) + boardOrigin.x,
                        (y * cellSize) + boardOrigin.y,
                        null);
            }
        }

        // Later list entries draw over earlier ones, which is why ACTION_DOWN searches from the
        // end.
        for (int i = 0; i < Game.looseTiles.size(); i++) {
            DominoTile dt = Game.looseTiles.get(i);

            // drawn below dynamic tile pieces
            if(!dt.dragging)
            dt.draw(canvas,
                    horizontalTile,
                    verticalTile,
                    pipBitmaps,
                    boardOrigin,
                    0);
        }

        // ACTION_DOWN moves the tile it picks up to the end of the list, so the last entry is the one
        // checked for a drag. The list must not be empty here.
        DominoTile dt = Game.looseTiles.get(Game.looseTiles.size() - 1);

        // The shadow is offset by cellSize / 8 + cellSize / 16, for example 16 + 8 = 24 px with
        // 134 px cells, and the tile itself is drawn at no offset.
        if (dt.dragging) {
            // draw drop shadow
            dt.draw(canvas,
                    horizontalHighlight,
                    verticalHighlight,
                    pipBitmaps,
                    boardOrigin,
                    (cellSize / 8) + (cellSize / 16));
            dt.draw(canvas,
                    horizontalTile,
                    verticalTile,
                    pipBitmaps,
                    boardOrigin,
                    0);
        }

        // draw the number in the top right corner
        String message = (Game.levelIndex + 1) + "";

        // The paint is right-aligned, so x is the text's right edge, a quarter digit width in from
        // the view edge; the baseline sits one digit height plus that margin down.
        canvas.drawText(message,
                        canvas.getWidth() - (textBounds.width() / 4),
                        textBounds.height() + (textBounds.width() / 4),
                        textPaint);
    }

    /**
     * Always returns true so the view keeps receiving the MOVE and UP events of the same gesture.
     */
    @Override
    public boolean onTouchEvent(MotionEvent me)
    {
        // After a solved board clears Game.started, the next touch down closes the activity; the
        // context must be a Game3.
        if(!Game.started)
        {
            // touch screen to exit
            if (me.getAction() == MotionEvent.ACTION_DOWN)
            {
                Game3 context = (Game3) getContext();

                context.finish();
            }

            return true;
        }

        int x = (int)me.getX();
        int y = (int)me.getY();

        // get the domino piece on the top of the stack
        DominoTile dt = Game.looseTiles.get(Game.looseTiles.size() - 1);

        // Only a dragged top tile follows the finger, keeping the grab offset recorded on
        // ACTION_DOWN.
        if(me.getAction() == MotionEvent.ACTION_MOVE)
        {
            if(!dt.dragging)
            {
                return true;
            }

            dt.dragX = x + dragOffset.x;
            dt.dragY = y + dragOffset.y;

            invalidate();
        }
        else if(me.getAction() == MotionEvent.ACTION_UP)
        {
            // sound to play depending on tile logic
            int soundTrack = GameUtils.dropSoundId;

            // only a picked up tile can be dropped
            if(!dt.dragging)
            {
                // A release with no tile picked up does nothing and plays no sound.
                return true;
            }

            // finish the move operation
            dt.dragX = x + dragOffset.x;
            dt.dragY = y + dragOffset.y;

            // The drop point becomes the tile's resting position before any snapping.
            dt.x = dt.dragX;
            dt.y = dt.dragY;

            // Bounds must match the new x and y before the board overlap test.
            dt.updateBounds(cellSize, boardOrigin);

            // Let go before any test so every exit leaves the tile dropped. Rect.intersect below
            // clips dt.bounds to the overlap in place, so the area check measures only the part on
            // the board: more than one cell means more than half of the two-cell tile.
            dt.dragging = false;

            // check to see if all or part of the domino tile was sitting on
            // the board
            if(dt.bounds.intersect(boardRect))
            {
                // only snap when the overlapping area is larger than one cell
                if((dt.bounds.width() * dt.bounds.height()) >
                   (cellSize * cellSize))
                {
                    // snap to the nearest grid cell
                    int x1 = dt.dragX - boardOrigin.x;
                    // Rounds to the nearest cell by adding half a cell away from zero, since
                    // integer division truncates toward zero. With 134 px cells an offset of 200
                    // gives 267 / 134 = 1, and -100 gives -167 / 134 = -1, which inBounds then
                    // rejects.
                    x1 += (x1 > 0 ? cellSize : -cellSize) / 2;
                    x1 /= cellSize;
                    int y1 = dt.dragY - boardOrigin.y;
                    y1 += (y1 > 0 ? cellSize : -cellSize) / 2;
                    y1 /= cellSize;
                    // With horizontal set the second half lies one cell to the right, otherwise one
                    // cell down; the parade bitmaps use the same rule.
                    int x2 = (dt.horizontal ? (x1 + 1) : x1);
                    int y2 = (dt.horizontal ? y1 : (y1 + 1));

                    // make sure it fits inside the grid
                    if(level.inBounds(x1, y1) &&
                       level.inBounds(x2, y2))
                    {
                        // Cleared before each placement attempt so marks from an earlier drop
                        // never clear cells again.
                        for(int i = 0; i < matchedCells.length; i++)
                        {
                            matchedCells[i] = 0;
                        }

                        // conflict check (allow placing on empty cells or
                        // with a blank half)
                        if(((Game.cells[x1 + (8 * y1)] == 0) ||
                            (dt.leftHalf == 0)) &&
                           ((Game.cells[x2 + (8 * y2)] == 0) ||
                            (dt.rightHalf == 0)))
                        {
                            // place the tile, then retest board
                            Game.cells[x1 + (8 * y1)] = dt.leftHalf;
                            // Each half must land on an empty cell or be blank. A blank half over
                            // a numbered cell is allowed, and writing its 0 erases that number.
                            Game.cells[x2 + (8 * y2)] = dt.rightHalf;

                            // remove the placed tile from the loose tiles
                            Game.looseTiles.remove(Game.looseTiles.size() - 1);

                            // add the stacking sound
                            GameUtils.playSound(GameUtils.dropTileSoundId);

                            // put down the next domino
                            DominoTile dti = Game.nextTile();

                            // The placed tile was the last entry and is already removed, so the
                            // next tile is scattered among the remaining loose tiles.
                            dti.placeRandomly(Game.looseTiles,
                                              boardRect,
                                              cellSize,
                                              viewSize.x,
                                              viewSize.y,
                                              Session.random);

                            // check if any cells form three in a row
                            // vertically or horizontally
                            for(int row = 0; row < level.height; row++)
                            {
                                for(int col = 0; col < level.width; col++)
                                {
                                    // Only numbered cells start a run of three equal values,
                                    // checked rightward and downward. Runs of four or more are
                                    // covered by overlapping triples, and a cell can be marked by
                                    // both directions.
                                    if(Game.cells[col + (8 * row)] > 0)
                                    {
                                        // horizontal match check
                                        if(level.inBounds(col + 1, row) &&
                                           level.inBounds(col + 2, row))
                                        {
                                            // match 2 directly to the right of
                                            // the current cell
                                            if((Game.cells[col + (8 * row)] ==
                                                Game.cells[(col + 1) + (8 * row)]) &&
                                               (Game.cells[col + (8 * row)] ==
                                                Game.cells[(col + 2) + (8 * row)]))
                                            {
                                                // add to the list of cells
                                                // that get cleared
                                                matchedCells[col + (8 * row)] = 1;
                                                matchedCells[(col + 1) + (8 * row)] = 1;
                                                matchedCells[(col + 2) + (8 * row)] = 1;
                                            }
                                        }

                                        // vertical match check
                                        if(level.inBounds(col, row + 1) &&
                                           level.inBounds(col, row + 2))
                                        {
                                            // match in top-down order
                                            if((Game.cells[col + (8 * row)] ==
                                                Game.cells[col + (8 * (row + 1))]) &&
                                               (Game.cells[col + (8 * row)] ==
                                                Game.cells[col + (8 * (row + 2))]))
                                            {
                                                // add to the list of cells
                                                // that get cleared
                                                matchedCells[col + (8 * row)] = 1;
                                                matchedCells[col + (8 * (row + 1))] = 1;
                                                matchedCells[col + (8 * (row + 2))] = 1;
                                            }
                                        }
                                    }
                                }
                            }

                            // Every run is marked before any cell is cleared, so crossing runs
                            // that share a cell are both removed.
                            boolean matchFound = false;

                            // update the board with any newly formed matches
                            for(int i = 0; i < matchedCells.length; i++)
                            {
                                // A matched cell becomes complete (completedCells 1) and empty (0), so
                                // later tiles can land on it again.
                                if(matchedCells[i] > 0)
                                {
                                    matchFound = true;
                                    // turn on tile completion
                                    Game.completedCells[i] = 1;
                                    // remove combined domino numbers from board
                                    Game.cells[i] = 0;
                                }
                            }

                            // play a sound if one or more matches happened
                            if(matchFound)
                            {
                                // add match sound
                                GameUtils.playSound(GameUtils.completeSoundId);
                            }

                            // check if puzzle is solved
                            boolean complete = true;

                            for(int row = 0; row < level.height; row++)
                            {
                                for(int col = 0; col < level.width; col++)
                                {
                                    // Solved only when every cell inside the level has a non-zero
                                    // completedCells; cells outside the level width are ignored.
                                    complete &= (Game.completedCells[col + (row * 8)] != 0);
                                }
                            }

                            // handle a completed board
                            if(complete)
                            {
                                // The unlocked level never goes down. On the last level it stays
                                // at the last index; otherwise it is the larger of the next index
                                // and the stored Game.levelMax. Example: finishing level 2 with
                                // levelMax 5 keeps 5.
                                int levelMax = 0;

                                // last level
                                if (Game.levelIndex == Game.boardBounds.size() - 1)
                                {
                                    Toast.makeText(getContext(),
                                            R.string.completed_game,
                                            Toast.LENGTH_LONG).show();
                                    levelMax = Game.boardBounds.size() - 1;

                                }
                                else
                                {
                                    // increment to the next level
                                    Toast.makeText(getContext(),
                                            R.string.completed_level,
                                            Toast.LENGTH_LONG).show();

                                    // set to existing levelMax or next
                                    levelMax = Math.max(Game.levelIndex+1, Game.levelMax);
                                }

                                Game.levelMax = levelMax;
                                // With started cleared, the next touch down closes the activity.
                                Game.started = false;

                                // save the highest unlocked level
                                SharedPreferences.Editor editor = Session.preferences.edit();
                                editor.putInt("level_max3", Game.levelMax);
                                // apply() updates the preferences in memory now and writes to
                                // storage asynchronously.
                                editor.apply();

                                // play the completion sound
                                GameUtils.playSound(GameUtils.completeSoundId);

                                // Completion parade: one lit domino per available tile, each added
                                // at index 0 so it sits behind the layout's existing children.
                                Activity activity = (Game3) getContext();

                                // one image view per available tile
                                ImageView[] paradeViews = new ImageView[Session.availableTiles.size()];

                                Resources r = activity.getResources();

                                // create random generator
                                Random rng = new Random();

                                // A separate generator, so the parade does not advance
                                // Session.random.
                                rng.setSeed(System.currentTimeMillis());

                                // root layout for the parade
                                FrameLayout layout = (FrameLayout) activity.findViewById(R.id.fl_root);

                                // wrap content layout parameters
                                FrameLayout.LayoutParams lp =
                                        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     ViewGroup.LayoutParams.WRAP_CONTENT,
                                                                     Gravity.NO_GRAVITY);

                                // set image tile size
                                Point screenSize = GameUtils.getScreenSize(activity);
                                // Example: a 1080 x 1920 screen gives 1080 / 15 = 72 px per half.
                                int imageSize = Math.min(screenSize.x,
                                                         screenSize.y) / 15;

                                // build light domino faces for the parade
                                Bitmap horizontalFaceTileLit = DominoTile.createTileFace(imageSize * 2,
                                                                                         imageSize,
                                                                                         0xFFF0F0F0,
                                                                                         0xFFA0A0A0);
                                Bitmap verticalFaceTileLit = DominoTile.createTileFace(imageSize,
                                                                                       imageSize * 2,
                                                                                       0xFFF0F0F0,
                                                                                       0xFFA0A0A0);

                                Bitmap[] pipTiles = new Bitmap[7];

                                // Black pips to show against the light parade faces.
                                DominoTile.createPipFaces(pipTiles, imageSize, 0xFF000000);

                                // One scratch tile is reused; only its halves, orientation and
                                // shuffle change for each view.
                                DominoTile dti2 = new DominoTile(0, 0);

                                for(int i = 0; i < paradeViews.length; i++)
                                {
                                    // create image view for current piece
                                    paradeViews[i] = new ImageView(activity);

                                    // copy the halves of the current tile
                                    dti2.leftHalf = Session.availableTiles.get(i).leftHalf;
                                    dti2.rightHalf = Session.availableTiles.get(i).rightHalf;

                                    // pick one orientation or the other
                                    dti2.horizontal = rng.nextBoolean();

                                    // randomize the tile
                                    dti2.shuffle(rng);

                                    // With horizontal set the bitmap is two halves wide, otherwise
                                    // two halves tall, matching the snap rule above.
                                    Bitmap dominoBitmap =
                                            Bitmap.createBitmap(imageSize + (dti2.horizontal ? imageSize : 0),
                                                                imageSize + (dti2.horizontal ? 0 : imageSize),
                                                                Bitmap.Config.ARGB_8888);

                                    // create the new bitmap to place in the
                                    // background, then draw on to it
                                    Canvas dominoBitmapCanvas = new Canvas();

                                    dominoBitmapCanvas.setBitmap(dominoBitmap);

                                    // draw the current domino on the new
                                    // bitmap
                                    dti2.draw(dominoBitmapCanvas,
                                              horizontalFaceTileLit,
                                              verticalFaceTileLit,
                                              pipTiles,
                                              null,
                                              0);

                                    // place domino in the layout as the
                                    // background
                                    paradeViews[i].setBackgroundDrawable(new BitmapDrawable(r,
                                                                                            dominoBitmap));

                                    // add the current domino view to the layout
                                    layout.addView(paradeViews[i],
                                                   0,
                                                   lp);
                                }

                                // proceed to start a domino parade
                                for(int i = 0; i < paradeViews.length; i++)
                                {
                                    // do one of four up-down, left-right
                                    // directions
                                    TranslateAnimation parade = null;

                                    // Each direction crosses the screen fully along one axis at a
                                    // random offset on the other. screenSize minus imageSize must
                                    // be positive, or nextInt throws.
                                    switch(rng.nextInt(4))
                                    {
                                    case 0:
                                        // left to right
                                        parade = new TranslateAnimation(
                                                TranslateAnimation.RELATIVE_TO_SELF,
                                                -1.0f,
                                                TranslateAnimation.RELATIVE_TO_PARENT,
                                                +1.0f,
                                                TranslateAnimation.ABSOLUTE,
                                                rng.nextInt(screenSize.y -  imageSize),
                                                TranslateAnimation.ABSOLUTE,
                                                rng.nextInt(screenSize.y - imageSize));

                                        break;
                                    case 1:
                                        // right to left
                                        parade = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_PARENT,
                                                                        +1.0f,
                                                                        TranslateAnimation.RELATIVE_TO_SELF,
                                                                        -1.0f,
                                                                        TranslateAnimation.ABSOLUTE,
                                                                        rng.nextInt(screenSize.y - imageSize), TranslateAnimation.ABSOLUTE,
                                                rng.nextInt(screenSize.y - imageSize));

                                        break;
                                    // Vertical runs end 1.1 parent heights away, a tenth beyond
                                    // the parent's far edge.
                                    case 2:
                                        // top to bottom
                                        parade = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                                                                        rng.nextInt(screenSize.x - imageSize),
                                                                        TranslateAnimation.ABSOLUTE,
                                rng.nextInt(screenSize.x - imageSize),
                                TranslateAnimation.RELATIVE_TO_SELF,
                                -1.0f,
                                TranslateAnimation.RELATIVE_TO_PARENT,
                                1.1f);

                                        break;
                                    case 3:

                                        // bottom to top
                                parade = new TranslateAnimation(TranslateAnimation.ABSOLUTE,
                                        rng.nextInt(screenSize.x - imageSize),
                                TranslateAnimation.ABSOLUTE,
                                rng.nextInt(screenSize.x - imageSize),
                                TranslateAnimation.RELATIVE_TO_PARENT,
                                1.1f,
                                TranslateAnimation.RELATIVE_TO_SELF,
                                -1.0f);

                                        break;

                                    }

                                    // set random parade duration between 14
                                    // and 28 seconds
                                    parade.setDuration(14000 +
                                                       rng.nextInt(14000));
                                    parade.setInterpolator(new LinearInterpolator());

                                    // repeat the parade forever
                                    parade.setRepeatCount(TranslateAnimation.INFINITE);

                                    paradeViews[i].startAnimation(parade);
                                }
                            }

                            // manually clear touched card
                            dt = null;
                        }
                    }
                }
            }

            // Only a tile that was not placed reaches this check. dt.x is the release point plus
            // dragOffset, so each test reduces to finger travel between down and up; under half a
            // cell on both axes counts as a tap.
            if(dt != null &&
               (Math.abs(touchDownPoint.x - dt.x + dragOffset.x) <
                cellSize / 2) &&
               (Math.abs(touchDownPoint.y - dt.y + dragOffset.y) <
                cellSize / 2))
            {
                // a tap rotates the tile around the half offset position
                if(dt.horizontal)
                {
                    // Half-cell shifts in opposite directions before flip() turn the tile about
                    // its middle. With 134 px cells the shift is 67 px.
                    dt.x += cellSize / 2;
                    dt.y -= cellSize / 2;
                }
                else
                {
                    dt.x -= cellSize / 2;
                    dt.y += cellSize / 2;
                }

                dt.flip();

                invalidate();

                // A tap returns here without the return sound.
                return true;
            }

            // Reached by every release that is not a tap, whether the tile was placed or not.
            GameUtils.playSound(soundTrack);

            invalidate();
        }
        else if(me.getAction() == MotionEvent.ACTION_DOWN)
        {
            // save the drop point if this is a tap and not a drag
            touchDownPoint.x = x;
            touchDownPoint.y = y;

            // top to bottom selection check
            for(int i = Game.looseTiles.size() - 1; i >= 0; i--)
            {
                // Searched from the end because later entries are drawn on top.
                DominoTile dtj = Game.looseTiles.get(i);

                // Bounds are refreshed first because x and y may have changed since they were last
                // computed.
                dtj.updateBounds(cellSize, boardOrigin);

                // detect if this is a clicked domino
                if(dtj.bounds.contains(x, y))
                {
                    // pick up the domino
                    dtj.dragging = true;

                    // record drag point to the domino position
                    dragOffset.x = dtj.x - x;
                    // At pick-up dragX and dragY equal the tile's own x and y, so the tile does not
                    // jump under the finger.
                    dragOffset.y = dtj.y - y;
                    dtj.dragX = x + dragOffset.x;
                    dtj.dragY = y + dragOffset.y;

                    // move selected tile to top of stack
                    Game.looseTiles.remove(i);
                    // add removed domino to the top of the stack
                    Game.looseTiles.add(dtj);

                    // add the lift sound
                    GameUtils.playSound(GameUtils.upSoundId);

                    invalidate();

                    // stop searching when the top domino is found
                    return true;
                }
            }

            // update the display if a domino was not selected
            invalidate();
        }
        else if(me.getAction() == MotionEvent.ACTION_CANCEL)
        {
            // a cancelled gesture lets go of the tile where it lay before the drag
            dt.dragging = false;

            invalidate();
        }

        return true;
    }
}
