/*
 * ApplicationMy with a test start-up that clears the shared tile, size and bounds tables and
 * registers the music resource with the media shadow before running the real onCreate.
 */
package style_7.dominopuzzle_7;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import app.domino.Game;
import app.domino.Session;

/**
 * The host's part of the start: Robolectric decodes no audio, so the music is described to it
 * before ApplicationMy creates its player, and the tables ApplicationMy fills are emptied first,
 * as a new process would start.
 */
public class HostApplication extends ApplicationMy {

	@Override
	public void onCreate() {
		// AppTest's size checks after a second onCreate rely on this clearing.
		Session.availableTiles.clear();
		Session.boardSizes.clear();
		Game.boardBounds.clear();
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + getPackageName() + "/" + R.raw.music), new ShadowMediaPlayer.MediaInfo());
		super.onCreate();
	}
}
