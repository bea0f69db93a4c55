/*
 * Robolectric tests of app start, the title menu, the options screen, help, credits and the ad
 * reload. Every test works on the static tables and players filled when the application starts.
 * The first test calls onCreate again to check what it loads, and once more after making the music
 * load fail. Sound checks read the shadow of GameUtils.soundPool, which the other test classes
 * also reach through sounds().
 */
package style_7.dominopuzzle_7;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.util.DataSource;

import app.domino.Game;
import app.domino.NewGameAction;
import app.domino.Session;
import app.domino.util.GameUtils;

import b.b.b.a.a.d;
import b.b.b.a.f.a.s42;

import java.io.IOException;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppTest {

	/**
	 * Same order as the screens array in the menu test, so index i of both must name the same
	 * button and screen; rate comes last because it opens the store, not a screen.
	 */
	static final int[] MENU = {R.id.play, R.id.play3, R.id.clock, R.id.options, R.id.help, R.id.info, R.id.rate};

	/**
	 * Looked up on every call because a second onCreate puts a new pool into GameUtils.soundPool.
	 */
	static ShadowSoundPool sounds() {
		return shadowOf(GameUtils.soundPool);
	}

	@Test
	public void startLoadsTablesProgressSettingsSoundsMusicAndTheAdThenShowsTheTitle() {
		// These values are committed synchronously before start-up reruns, so the later asserts
		// (3, 2, sound off) prove that onCreate reads them back from preferences.
		Session.preferences.edit().putInt("level_max", 3).putInt("level_max3", 2).putBoolean("sound", false).commit();
		RuntimeEnvironment.getApplication().onCreate();
		assertEquals(28, Session.availableTiles.size());
		assertEquals(12, Session.boardSizes.size());
		assertEquals(9, Game.boardBounds.size());
		assertEquals(3, Session.levelMax);
		assertEquals(2, Game.levelMax);
		assertFalse(GameOptions.soundEnabled);
		assertTrue(GameOptions.musicEnabled);
		// A set of five means all five sounds got distinct pool ids; a repeated id would shrink
		// the set.
		assertEquals(5, new HashSet<>(List.of(GameUtils.dropTileSoundId, GameUtils.pressButtonSoundId, GameUtils.dropSoundId, GameUtils.completeSoundId, GameUtils.upSoundId)).size());
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.app_id), s42.a().appId);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.adUnitId_interstitial), GameUtils.interstitialAd.adUnitId);
		assertNotNull(GameUtils.interstitialAd.loadedRequest);
		assertTrue(GameUtils.interstitialAd.listener instanceof NewGameAction);

		// setup drives the activity to resumed, which is why the music must be playing just after.
		ActivityController<Main> controller = Robolectric.buildActivity(Main.class).setup();
		Main main = controller.get();
		assertTrue(((BitmapDrawable) main.findViewById(R.id.game_title).getBackground()).getBitmap().getWidth() > 0);
		for (int id : MENU) {
			assertTrue(((ImageButton) main.findViewById(id)).getDrawable() instanceof StateListDrawable);
		}
		assertTrue(GameUtils.music.isLooping());
		assertTrue(GameUtils.music.isPlaying());
		// Pausing the front screen must stop the shared player.
		controller.pause();
		assertFalse(GameUtils.music.isPlaying());

		// The next prepare of the music resource throws, so the rerun start-up has to leave
		// GameUtils.music null rather than crash.
		ShadowMediaPlayer.addException(DataSource.toDataSource("android.resource://" + main.getPackageName() + "/" + R.raw.music), new IOException("no decoder"));
		RuntimeEnvironment.getApplication().onCreate();
		assertNull("music that fails to load is left out", GameUtils.music);
		// Resuming and pausing a screen must survive the null player.
		Robolectric.buildActivity(Main.class).setup().pause();
	}

	@Test
	public void titleMenuOpensEachScreenAndTheStorePageWithAClickSound() {
		Main main = Robolectric.setupActivity(Main.class);
		Class<?>[] screens = {GameNew.class, GameNew3.class, Clock.class, GameOptions.class, Help.class, Authors.class};
		for (int i = 0; i < screens.length; i++) {
			// Cleared each round, so the up sound found afterwards can only come from this click.
			sounds().clearPlayed();
			main.findViewById(MENU[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
			assertTrue(sounds().wasResourcePlayed(R.raw.up));
		}
		// The rate button opens a view intent on this package's store page instead of an app
		// screen.
		main.findViewById(R.id.rate).performClick();
		Intent store = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=style_7.dominopuzzle_7", store.getDataString());
	}

	@Test
	public void optionsToggleAndSaveSoundAndMusicAndSilenceEffectsWhileSoundIsOff() {
		ActivityController<GameOptions> controller = Robolectric.buildActivity(GameOptions.class).setup();
		GameOptions options = controller.get();
		View soundMarker = options.findViewById(R.id.sound_marker);
		View musicMarker = options.findViewById(R.id.music_marker);
		assertEquals(View.VISIBLE, soundMarker.getVisibility());
		assertEquals(View.VISIBLE, musicMarker.getVisibility());

		// Each click flips the flag, saves it to preferences and hides the marker that shows it is
		// on.
		options.findViewById(R.id.sound).performClick();
		assertFalse(Session.preferences.getBoolean("sound", true));
		assertEquals(View.INVISIBLE, soundMarker.getVisibility());
		options.findViewById(R.id.music).performClick();
		assertFalse(Session.preferences.getBoolean("music", true));
		assertEquals(View.INVISIBLE, musicMarker.getVisibility());
		assertFalse(GameUtils.music.isPlaying());
		// A pause and resume cycle must not restart music that is switched off.
		controller.pause().resume();
		assertFalse(GameUtils.music.isPlaying());
		// With sound off, the menu click and the first level button (id 10000) must play no sound
		// at all.
		Robolectric.setupActivity(Main.class).findViewById(R.id.play).performClick();
		Robolectric.setupActivity(GameNew.class).findViewById(10000).performClick();
		for (int sound : new int[] {R.raw.up, R.raw.press_button, R.raw.drop_tile}) {
			assertFalse(sounds().wasResourcePlayed(sound));
		}

		// Turning both back on resumes the music, and the button press sound is heard again.
		options.findViewById(R.id.sound).performClick();
		options.findViewById(R.id.music).performClick();
		assertTrue(Session.preferences.getBoolean("sound", false));
		assertEquals(View.VISIBLE, soundMarker.getVisibility());
		assertTrue(GameUtils.music.isPlaying());
		assertTrue(sounds().wasResourcePlayed(R.raw.press_button));
	}

	@Test
	public void helpShowsTheRulesOfBothGames() {
		Help help = Robolectric.setupActivity(Help.class);
		// The help text is the first child of the scroll container that is set as content.
		ViewGroup scroll = (ViewGroup) ((ViewGroup) help.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(help.getString(R.string.help), ((TextView) scroll.getChildAt(0)).getText().toString());
	}

	@Test
	public void creditsSetEveryDominoDrifting() {
		// Frames are paused, so each domino's animation is attached but never advanced during the
		// test.
		ShadowChoreographer.setPaused(true);
		Authors authors = Robolectric.setupActivity(Authors.class);
		ViewGroup root = authors.findViewById(R.id.fl_root);
		assertEquals(28, root.getChildCount());
		for (int i = 0; i < 28; i++) {
			assertNotNull(root.getChildAt(i).getAnimation());
			assertNotNull(root.getChildAt(i).getBackground());
		}
	}

	@Test
	public void closingTheInterstitialLoadsANewRequest() {
		// Calling the listener directly, as closing the ad does, must leave a different request
		// object loaded.
		d first = GameUtils.interstitialAd.loadedRequest;
		GameUtils.interstitialAd.listener.run();
		assertNotNull(GameUtils.interstitialAd.loadedRequest);
		assertNotSame(first, GameUtils.interstitialAd.loadedRequest);
	}
}
