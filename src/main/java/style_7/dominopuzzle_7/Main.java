package style_7.dominopuzzle_7;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import app.domino.BaseActivity;
import app.domino.ButtonImageFactory;
import app.domino.DominoTile;
import app.domino.util.GameUtils;

/**
 * Title screen: builds a domino-tile logo from ButtonImageFactory.logoLayout and styles the menu
 * buttons.
 */
public class Main extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        // initialize the shared game utilities
        GameUtils.initialize(this);

        // manage the ImageView for the background
        ImageView iv = (ImageView) findViewById(R.id.game_title);
        Resources r = getResources();
        Point screenSize = GameUtils.getScreenSize(this);

        // reserve space for five rows of buttons
        screenSize.y -= GameUtils.getButtonSize(this) * 5;

        // layout title tiles
        int rows = 11;
        // calculate cols based on number of title tiles and row count
        int cols = ButtonImageFactory.logoLayout.length / rows;

        // fit the title to both the width and the height
        int dominoSize = Math.min(screenSize.x /
                                  cols,
                                  screenSize.y / rows);

        // cols comes from integer division, so logoLayout entries beyond rows * cols are never
        // drawn. dominoSize fits both the width and the height left after the buttons. The bitmap
        // is 12 tiles tall while only 11 rows are drawn, so the last row stays transparent.
        Bitmap logoBg = Bitmap.createBitmap((cols * dominoSize),
                                            12 * dominoSize,
                                            Bitmap.Config.ARGB_8888);

        // create the new bitmap to place in the background, then draw on to it
        Canvas logoBgCanvas = new Canvas(logoBg);

        // create domino title motif
        Bitmap dominoLogoBg = DominoTile.createBackground(dominoSize, 0xFFF0F0F0);

        Bitmap[] dominoLogo = new Bitmap[7];

        // Seven pip faces for values 0 to 6, black on the light tile background.
        DominoTile.createPipFaces(dominoLogo, dominoSize, 0xFF000000);

        // render one tile at a time using the pip layout data
        for(int y = 0; y < rows; y++)
        {
            // logoLayout is read row by row at x + y * cols. Each marked cell gets a face with (x %
            // 6) + 1 pips, so values 1 to 6 cycle across the columns, and the zero-pip face is
            // then drawn over it as well.
            for(int x = 0; x < cols; x++)
            {
                // check if the layout has a tile here
                if(ButtonImageFactory.logoLayout[x +
                                 (y * cols)] != 0)
                {
                    // apply the domino tile
                    logoBgCanvas.drawBitmap(dominoLogoBg,
                                            new Rect(0, 0, dominoSize,
                                                     dominoSize),
                                            new Rect(dominoSize * x,
                                                     dominoSize * y,
                                                     dominoSize * (x + 1),
                                                     dominoSize * (y + 1)),
                                            null);

                    // add the pips
                    logoBgCanvas.drawBitmap(dominoLogo[((x % 6) + 1)],
                                            new Rect(0, 0, dominoSize,
                                                     dominoSize),
                                            new Rect(dominoSize * x,
                                                     dominoSize * y,
                                                     dominoSize * (x + 1),
                                                     dominoSize * (y + 1)),
                                            null);

                    // add the face for zero pips
                    logoBgCanvas.drawBitmap(dominoLogo[0],
                                            new Rect(0, 0, dominoSize,
                                                     dominoSize),
                                            new Rect(dominoSize * x,
                                                     dominoSize * y,
                                                     dominoSize * (x + 1),
                                                     dominoSize * (y + 1)),
                                            null);
                }
            }
        }

        // load image view with the background
        iv.setBackgroundDrawable(new BitmapDrawable(r, logoBg));

        // button size
        int buttonSize = GameUtils.getButtonSize(this);

        // add to button style
        ButtonImageFactory.styleButton(this, buttonSize,
                                       (ImageButton) findViewById(R.id.play),
                                       "1");
        ButtonImageFactory.styleButton(this, buttonSize,
                                       (ImageButton) findViewById(R.id.play3),
                                       "2");
        ButtonImageFactory.styleButton(this, buttonSize,
                                       (ImageButton) findViewById(R.id.clock),
                                       "p");
        ButtonImageFactory.styleButton(this, buttonSize,
                                       (ImageButton) findViewById(R.id.options),
                                       "K");
        ButtonImageFactory.styleButton(this, buttonSize,
                                       (ImageButton) findViewById(R.id.help),
                                       "?");
        ButtonImageFactory.styleButton(this, buttonSize,
                                       (ImageButton) findViewById(R.id.info),
                                       "i");
        ButtonImageFactory.styleButton(this, buttonSize,
                                       (ImageButton) findViewById(R.id.rate),
                                       "*");
    }

    /**
     * Handles the menu buttons. The click sound plays for every view passed in, even one whose id
     * matches no case.
     */
    public void onClick(View src)
    {
        Intent intent;
        switch(src.getId())
        {
        // single play
        case R.id.play:
            intent = new Intent(this, GameNew.class);
            startActivity(intent);
            break;

        // single play - match 3 play
        case R.id.play3:
            intent = new Intent(this, GameNew3.class);
            startActivity(intent);
            break;

        case R.id.clock:
            // clock
            intent = new Intent(this, Clock.class);
            startActivity(intent);
            break;

        case R.id.help:
            // help
            intent = new Intent(this, Help.class);
            startActivity(intent);
            break;

        case R.id.options:
            // configurations
            intent = new Intent(this, GameOptions.class);
            startActivity(intent);
            break;

        // Opens the store page for this package through the market: scheme.
        case R.id.rate:
            // rate the app in the store
            intent =
                    new Intent(Intent.ACTION_VIEW,
                               Uri.parse("market://details?id=" +
                                         getPackageName()));
            startActivity(intent);
            break;

        case R.id.info:
            // authors
            intent = new Intent(this, Authors.class);
            startActivity(intent);
            break;
        }

        // click sound for any button
        GameUtils.playSound(GameUtils.upSoundId);
    }
}
