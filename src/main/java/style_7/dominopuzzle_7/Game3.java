package style_7.dominopuzzle_7;

import android.os.Bundle;

import app.domino.BaseActivity;

/**
 * Shows the board that GameNew3 puts into Game before starting it.
 */
public class Game3 extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.game_3);
	}
}
