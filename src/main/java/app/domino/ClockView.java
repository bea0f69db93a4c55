/*
 * Shows an analogue clock on a black square centred in the view. When the minute changes, onDraw
 * repaints a cached bitmap holding a ring of twelve domino tiles, whose pips add up to the hour,
 * plus the hour and minute hands. Every onDraw then copies that bitmap and draws the second hand
 * straight onto the canvas. onSizeChanged creates the bitmap, tile face and pip faces that onDraw
 * uses, so it must run first, and it resets lastMinute to force a rebuild.
 */
package app.domino;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.View;

import java.util.Calendar;

public class ClockView extends View {

    public Bitmap buffer;

    /**
     * -1 never equals a minute value (0 to 59), so the next onDraw rebuilds the buffer.
     */
    public int lastMinute = -1;

    /**
     * size is the shorter view side and unit is size / 13, so 1080 by 1920 gives size 1080 and
     * unit 83.
     */
    public int size, unit;

    public Point origin = new Point();

    public Bitmap[] pipFaces = new Bitmap[7];

    public DominoTile clockTile = new DominoTile(0, 0);

    public ClockView(Context context) {
        super(context);
    }

    /**
     * Angles are radians clockwise from twelve o'clock: angle 0 gives (center, center - len), and
     * pi/2 gives (center + len, center). handY subtracts because screen y grows downward.
     */
    public float handX(float angle, float len, float center) {
        return center + len * (float) Math.sin(angle);
    }

    public float handY(float angle, float len, float center) {
        return center - len * (float) Math.cos(angle);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        canvas.drawColor(Color.BLACK);

        Calendar calendar = Calendar.getInstance();

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);

        // c is the centre in buffer coordinates, because the buffer starts at 0,0 and not at
        // origin.
        int c = size / 2;

        float gaugeR = size * 0.475f;

        // Update buffer if minute has passed
        if(calendar.get(Calendar.MINUTE) != lastMinute) {

            // set current minute

            lastMinute = calendar.get(Calendar.MINUTE);

            // Clear buffer
            buffer.eraseColor(Color.TRANSPARENT);

            // Paint to buffer

            Canvas bufferCanvas = new Canvas(buffer);

            paint.setColor(0xFF004080);

            // update clock tile
            clockTile.x = c - unit / 2;
            // The tile stands upright at twelve o'clock, centred on c with its top at the gauge
            // edge. Rotating the canvas by 30 degrees per hour moves it to each position.
            clockTile.y = c - (int) gaugeR;

            // Draw clock strip
            for(int i = 0; i < 12; i++) {
                // Hour 0 is shown as 12 and split as left = min(6, hour) with the remainder on the
                // right: 12 gives 6|6, 9 gives 6|3, and 4 gives 4|0.
                int j = i == 0 ? 12 : i;
                clockTile.leftHalf = Math.min(6, j);
                clockTile.rightHalf = j - clockTile.leftHalf;
                // save and restore stop the rotations from adding up.
                bufferCanvas.save();
                bufferCanvas.rotate(i * 30, c, c);
                // The tile is not horizontal, so draw uses its third argument, tileBitmap. A null
                // origin is read only for snapped tiles, and this tile is never snapped.
                clockTile.draw(bufferCanvas, null, tileBitmap, pipFaces, null, 0);
                bufferCanvas.restore();
            }

            paint.setTextSize(size * 0.025f);

            float hourHandLength = gaugeR * 0.6f;
            float hourHandStart = gaugeR * 0.25f;
            float hourHandThickness = gaugeR * 0.08f;
            float minuteHandThickness = gaugeR * 0.06f;
            float minuteHandLength = gaugeR * 0.82f;

            float gaugeSpread = size * 0.01f;
            paint.setShadowLayer(gaugeSpread, gaugeSpread, gaugeSpread, Color.argb(0x60, 0x00, 0x00, 0x00));

            paint.setColor(0xFFFF0080);

            // Hour hand
            float a = (calendar.get(Calendar.HOUR_OF_DAY) +
                    calendar.get(Calendar.MINUTE) / 60f) * 360f / 12f * 0.017453292f;
            float x1 = handX(a, hourHandLength, c);
            float y1 = handY(a, hourHandLength, c);
            // The tail point uses a + pi, so the hand extends a short way past the centre.
            float x0 = handX(a + (float) Math.PI, hourHandStart, c);
            float y0 = handY(a + (float) Math.PI, hourHandStart, c);
            paint.setStrokeWidth(hourHandThickness);
            bufferCanvas.drawLine(x1, y1, x0, y0, paint);

            // Minute hand
            a = calendar.get(Calendar.MINUTE) * 6f * 0.017453292f;
            x1 = handX(a, minuteHandLength, c);
            y1 = handY(a, minuteHandLength, c);
            x0 = handX(a + (float) Math.PI, hourHandStart, c);
            y0 = handY(a + (float) Math.PI, hourHandStart, c);
            paint.setStrokeWidth(minuteHandThickness);
            bufferCanvas.drawLine(x1, y1, x0, y0, paint);
        }

        // Draw background from buffer

        canvas.drawBitmap(buffer, origin.x, origin.y, null);

        // Draw hand directly to canvas

        c = origin.x + size / 2;
        int d = origin.y + size / 2;

        float handLength = gaugeR * 0.89f;
        float handStart = gaugeR * 0.24f;
        float handThickness = size * 0.01f;
        float capSize = gaugeR * 0.03f;

        paint.setColor(0xFF00C060);
        float gaugeSpread = size * 0.01f;
        paint.setShadowLayer(gaugeSpread, gaugeSpread, gaugeSpread, Color.argb(0x60, 0x00, 0x00, 0x00));

        // The angle uses whole seconds only, so the hand moves in 6-degree steps.
        float a = calendar.get(Calendar.SECOND) * 6 * 0.017453292f;

        float x1 = handX(a, handLength, c);
        float y1 = handY(a, handLength, d);
        float x0 = handX(a + (float) Math.PI, handStart, c);
        float y0 = handY(a + (float) Math.PI, handStart, d);
        paint.setStrokeWidth(handThickness);
        canvas.drawLine(x1, y1, x0, y0, paint);

        canvas.drawCircle(c, d, capSize, paint);

        // The line is drawn again without a shadow, so it sits above the cap and the shadows.
        paint.clearShadowLayer();
        canvas.drawLine(x1, y1, x0, y0, paint);
    }

    @Override
    public void onSizeChanged(int w, int h, int w0, int h0) {

        super.onSizeChanged(w, h, w0, h0);

        // Do measured stuff

        // Compute origin to center the display

        size = Math.min(w, h);

        unit = size / 13;

        origin.x = (w - size) / 2;
        origin.y = (h - size) / 2;

        // Create buffer images
        buffer = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);

        // Create tile faces
        tileBitmap = DominoTile.createTileFace(unit, unit * 2, 0xFF0080FF, 0xFF004080);
        DominoTile.createPipFaces(pipFaces, unit, Color.WHITE);
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);

        // Force buffer recreation
        lastMinute = -1;
    }

    /**
     * The upright tile face, one unit wide and two units tall, is passed to draw as its vertical
     * bitmap.
     */
    public Bitmap tileBitmap;
}
