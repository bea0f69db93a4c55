/*
 * Holds static state for the whole process: the ad object, the sound pool with its loaded sound
 * ids, and the music player. Other classes assign these before anything reads them. Small helpers
 * play sounds, measure the screen and make a window fullscreen.
 */
package app.domino.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import b.b.b.a.a.h;

import style_7.dominopuzzle_7.GameOptions;

/**
 * Shared state and helpers; ApplicationMy assigns the ad, the sound pool, its sound ids and the
 * music at startup.
 */
public class GameUtils {

	public static h interstitialAd;
	public static SoundPool soundPool;
	public static MediaPlayer music;
	public static int dropTileSoundId, pressButtonSoundId, dropSoundId, completeSoundId, upSoundId;

	/**
	 * Plays a sound pool id, only while sound is on in the options.
	 */
	public static void playSound(int id) {
		if (GameOptions.soundEnabled) {
			// Plays at full volume on both channels, priority 0, no loop, normal rate; a null
			// soundPool throws NullPointerException here whenever sound is on.
			soundPool.play(id, 1, 1, 0, 0, 1);
		}
	}

	public static void playDealSound() {
		playSound(dropTileSoundId);
	}

	public static Point getScreenSize(Context context) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		return new Point(displayMetrics.widthPixels, displayMetrics.heightPixels);
	}

	/**
	 * A tenth of the shorter screen side, as GameOptions sizes its buttons.
	 */
	public static int getButtonSize(Context context) {
		Point screen = getScreenSize(context);
		// Integer division floors the result: a 1080 by 1920 screen gives min 1080 / 10 = 108
		// pixels.
		return Math.min(screen.x, screen.y) / 10;
	}

	public static void setupWindow(Activity activity) {
		activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	public static void initialize(Activity activity) {
		setupWindow(activity);
	}
}
