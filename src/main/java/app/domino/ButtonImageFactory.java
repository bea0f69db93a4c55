/*
 * Gives an ImageButton a two-state tile image with an embossed caption. styleButton makes two tile
 * faces, each one unit wide and two units tall. It draws the caption in white on the blue-faced
 * image and in blue on the dark one, then installs both in a StateListDrawable. drawLabel does the
 * text drawing for both images. Every styleButton call reads the static typeface, so it should be
 * assigned before the first call.
 */
package app.domino;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.EmbossMaskFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.widget.ImageButton;

public class ButtonImageFactory {

    public static void styleButton(Context context, int unit, ImageButton button,
                                   String caption) {

        Resources resources = context.getResources();

        Bitmap bitmap0 = DominoTile.createTileFace(unit, unit * 2, 0xFF0080FF, 0xFF004080);
        Bitmap bitmap1 = DominoTile.createTileFace(unit, unit * 2, 0xFF004080, 0xFF004080);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The emboss light comes from (-1,-1,1), and the blur grows with the unit: unit 60 gives
        // 0.6 pixels.
        EmbossMaskFilter filter = new EmbossMaskFilter(new float[]{-1, -1, 1},
                .5f, 5, 0.01f * unit);
        paint.setMaskFilter(filter);
        paint.setTextSize(unit);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTypeface(typeface);

        Rect bounds = new Rect();
        // Only the first character is measured, so the caption needs at least one character. Its
        // height centres the baseline in the top square: unit 60 and height 40 give y 30 + 20 =
        // 50.
        paint.getTextBounds(caption, 0, 1, bounds);

        // Draw caption on appropriate color
        Canvas c = new Canvas(bitmap0);
        paint.setColor(0xFFFFFFFF);
        drawLabel(c, caption, unit / 2, unit / 2 + bounds.height() / 2, paint);

        // The same canvas and paint are reused and only the colour changes, so both images share
        // size, position and emboss.
        c.setBitmap(bitmap1);
        paint.setColor(0xFF0080FF);
        drawLabel(c, caption, unit / 2, unit / 2 + bounds.height() / 2, paint);

        StateListDrawable stateListDrawable = new StateListDrawable();

        // Set selector state images
        BitmapDrawable pressedImage = new BitmapDrawable(resources, bitmap1);
        // Pressed and disabled states both show the dark image. StateListDrawable takes the first
        // matching entry, so the empty catch-all added below must stay last.
        stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedImage);
        stateListDrawable.addState(new int[]{-android.R.attr.state_enabled}, pressedImage);
        BitmapDrawable normalImage = new BitmapDrawable(resources, bitmap0);
        stateListDrawable.addState(new int[]{}, normalImage);

        button.setImageDrawable(stateListDrawable);
    }

    public static void drawLabel(Canvas c, String s, float x, float y, Paint p) {
        // From API 26 the text is turned into a Path and filled with the paint; earlier versions
        // draw the text directly. With a centre-aligned paint, x is the centre of the caption.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Get path
            Path path = new Path();
            p.getTextPath(s, 0, s.length(), x, y, path);

            // Draw path
            c.drawPath(path, p);
        }
        else {
            c.drawText(s, x, y, p);
        }
    }
  public static final int[] logoLayout = {
                   0, 0, 1, 1, 0, 0, 2, 2, 2, 0, 3, 0, 0, 0, 3, 0, 4, 0, 5, 0, 0, 5, 0, 2, 2, 2, 0, 0,
                   0, 0, 1, 0, 1, 0, 2, 0, 2, 0, 3, 3, 0, 3, 3, 0, 4, 0, 5, 5, 0, 5, 0, 2, 0, 2, 0, 0, 0, 0, 1, 0, 1, 0, 2, 0,
                   2, 0, 3, 0, 3, 0, 3, 0, 4, 0, 5, 0, 5, 5, 0, 2, 0, 2, 0, 0, 0, 0, 1, 0, 1, 0, 2, 0, 2, 0, 3, 0, 0, 0, 3, 0,
                   4, 0, 5, 0, 0, 5, 0, 2, 0, 2, 0, 0, 0, 0, 1, 1, 0, 0, 2, 2, 2, 0, 3, 0, 0, 0, 3, 0, 4, 0, 5, 0, 0, 5, 0, 2,
                   2, 2, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 0,
                   1, 0, 1, 0, 3, 3, 3, 0, 3, 3, 3, 0, 4, 0, 0, 0, 1, 1, 1, 0, 0, 2, 2, 2, 1, 0, 1, 0, 1, 0, 1, 0, 0, 0, 3, 0,
                   0, 0, 3, 0, 4, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 2, 1, 1, 1, 0, 1, 0, 1, 0, 0, 3, 0, 0, 0, 3, 0, 0, 4, 0, 0, 0,
                   1, 1, 0, 5, 5, 0, 0, 2, 1, 0, 0, 0, 1, 0, 1, 0, 3, 0, 0, 0, 3, 0, 0, 0, 4, 0, 0, 0, 1, 0, 0, 0, 0, 0, 0, 2,
                   1, 0, 0, 0, 1, 1, 1, 0, 3, 3, 3, 0, 3, 3, 3, 0, 4, 4, 4, 0, 1, 1, 1, 0, 0, 0, 0, 2 };
            
    public static Typeface typeface;
}
