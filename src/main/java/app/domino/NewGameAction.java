package app.domino;

import app.domino.util.GameUtils;

/**
 * Loads a new request into the interstitial ad when run, which the ad does when it is closed.
 */
public final class NewGameAction extends engine.core.framework.action.base.Action {
    @Override // engine.core.framework.action.base.Action
    public void run() { GameUtils.interstitialAd.a(new b.b.b.a.a.d.a_2().a()); }
}
