/*
 * Starts the shared music player when any screen comes to the front and pauses it when that screen
 * leaves. Both hooks do nothing if the player is null.
 */
package app.domino;

import android.app.Activity;

import app.domino.util.GameUtils;

import style_7.dominopuzzle_7.GameOptions;

/**
 * Every screen extends this, so the looping music plays while any of them is in front and music
 * is on.
 */
public class BaseActivity extends Activity {

	@Override
	public void onResume() {
		super.onResume();
		if (GameUtils.music != null && GameOptions.musicEnabled && !GameUtils.music.isPlaying()) {
			GameUtils.music.start();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (GameUtils.music != null && GameUtils.music.isPlaying()) {
			GameUtils.music.pause();
		}
	}
}
