package app.domino;

import app.domino.util.GameUtils;

/**
 * Dispatches a newly created request through the shared dispatcher when run.
 */
public final class NewGameAction extends engine.core.framework.action.base.Action {
    @Override // engine.core.framework.action.base.Action
    public void run() { GameUtils.interstitialAd.a(new b.b.b.a.a.d.a_2().a()); }
}
