/*
 * Shows the help screen by setting the help layout as the content once the base activity's setup
 * has run.
 */
package style_7.dominopuzzle_7;

import android.os.Bundle;

import app.domino.BaseActivity;

public class Help extends BaseActivity
{
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
    }
}
