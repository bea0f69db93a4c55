/*
 * Shows a full-screen ClockView that keeps the screen awake and is redrawn once a second while the
 * activity is in the foreground.
 */
package style_7.dominopuzzle_7;

import android.os.Bundle;
import android.view.WindowManager;

import app.domino.BaseActivity;
import app.domino.ClockView;

import java.util.Timer;
import java.util.TimerTask;

public class Clock extends BaseActivity {

	public ClockView clockView;
	public Timer timer;
	public Runnable invalidateTask = new Runnable() {
		
		@Override
		public void run() {
			clockView.invalidate();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		clockView = new ClockView(this);
		setContentView(clockView);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Override
	public void onPause() {
		super.onPause();
		timer.cancel();
	}  

	@Override
	public void onResume() {
		super.onResume();
		clockView.lastMinute = -1;
		// A cancelled Timer cannot be scheduled again, so each resume creates a new one and
		// onPause cancels it; ticks run on the timer thread and post invalidateTask, because views
		// may only be invalidated from the UI thread.
		timer = new Timer();
		timer.scheduleAtFixedRate(new TimerTask() {
			
			@Override
			public void run() {
				runOnUiThread(invalidateTask);
			}
		}, 0, 1000);
	}
}
