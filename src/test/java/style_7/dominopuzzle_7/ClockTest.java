/*
 * Tests the clock screen: it keeps the display on, redraws every second, draws twelve tiles in
 * dial order and points its hands at the current time. recordTiles replaces the view's clockTile
 * with a subclass that logs each tile's halves before drawing it. A ClockView subclass logs every
 * angle passed to handX. Both lists fill in drawing order, so the asserts read them by index.
 */
package style_7.dominopuzzle_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import app.domino.ClockView;
import app.domino.DominoTile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ClockTest {

	/** The halves of every tile the clock face draws, in drawing order. */
	List<String> drawnTiles = new ArrayList<>();

	/** The angle of every hand end that the clock computes, in drawing order. */
	List<Float> handAngles = new ArrayList<>();

	void recordTiles(ClockView clockView) {
		// The view draws every dial position through this one tile object and changes its halves
		// each time, which is why twelve different entries appear even though only one tile is
		// set.
		clockView.clockTile = new DominoTile(0, 0) {
			@Override
			public void draw(Canvas c, Bitmap horizontalBitmap, Bitmap verticalBitmap, Bitmap[] pipFaces, Point origin, int shadowSize) {
				drawnTiles.add(leftHalf + "-" + rightHalf);
				super.draw(c, horizontalBitmap, verticalBitmap, pipFaces, origin, shadowSize);
			}
		};
	}

	static void draw(ClockView clockView) {
		// Draws onto an off-screen bitmap the size of the view; a zero width or height makes
		// createBitmap throw, so the view must be laid out first.
		clockView.draw(new Canvas(Bitmap.createBitmap(clockView.getWidth(), clockView.getHeight(), Bitmap.Config.ARGB_8888)));
	}

	@Test
	public void clockShowsTwelveTilesRedrawnEverySecondWithTheScreenKeptOn() throws Exception {
		ActivityController<Clock> controller = Robolectric.buildActivity(Clock.class).setup();
		Clock clock = controller.get();
		assertTrue((clock.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertSame(clock.clockView, ((ViewGroup) clock.findViewById(android.R.id.content)).getChildAt(0));
		// Runs pending main-looper work so the view has its size before it is drawn.
		ShadowLooper.idleMainLooper();
		recordTiles(clock.clockView);
		draw(clock.clockView);
		assertEquals(12, drawnTiles.size());

		shadowOf(clock.clockView).clearWasInvalidated();
		// Waits a real second and a bit, then idles the looper so the delayed redraw runs and
		// invalidates the view.
		Thread.sleep(1100);
		ShadowLooper.idleMainLooper();
		assertTrue(shadowOf(clock.clockView).wasInvalidated());
		controller.pause();
	}

	@Test
	public void tilesShowOneToTwelveAndHandsPointAtTheTime() {
		ClockView clockView = new ClockView(RuntimeEnvironment.getApplication()) {
			@Override
			public float handX(float angle, float len, float center) {
				handAngles.add(angle);
				return super.handX(angle, len, center);
			}
		};
		// An exact 260 by 300 measure and layout lets the view draw without any activity.
		clockView.measure(View.MeasureSpec.makeMeasureSpec(260, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		clockView.layout(0, 0, 260, 300);
		recordTiles(clockView);
		// The time is read just before drawing; a minute boundary falling between the two could
		// move the minute hand past the 1e-4 tolerance.
		Calendar now = Calendar.getInstance();
		draw(clockView);
		// The dial starts at twelve with 6-6 and then runs 1 to 11 as pip sums, for example 6-2 at
		// eight.
		assertEquals(List.of("6-6", "1-0", "2-0", "3-0", "4-0", "5-0", "6-0", "6-1", "6-2", "6-3", "6-4", "6-5"), drawnTiles);

		// The hour hand turns 30 degrees per hour plus the fraction from minutes, without reducing
		// to 12 hours: at 15:30 that is 15.5 * 30 = 465 degrees, the same direction as 105.
		double hour = Math.toRadians((now.get(Calendar.HOUR_OF_DAY) + now.get(Calendar.MINUTE) / 60f) * 30);
		assertEquals(hour, handAngles.get(0), 1e-4);
		// The second logged angle is the other end of the hour hand, half a turn on.
		assertEquals(hour + Math.PI, handAngles.get(1), 1e-4);
		// The minute hand turns 6 degrees per minute, so 45 minutes gives 270 degrees.
		assertEquals(Math.toRadians(now.get(Calendar.MINUTE) * 6), handAngles.get(2), 1e-4);

		// Angle 0 points up, so x stays at the centre and y becomes 50 - 10 = 40. A quarter turn
		// moves x to 60 and a half turn moves y down to 60, so angles run clockwise from twelve
		// with y growing downward.
		assertEquals(50, clockView.handX(0, 10, 50), 1e-4);
		assertEquals(40, clockView.handY(0, 10, 50), 1e-4);
		assertEquals(60, clockView.handX((float) Math.PI / 2, 10, 50), 1e-4);
		assertEquals(60, clockView.handY((float) Math.PI, 10, 50), 1e-4);
	}
}
