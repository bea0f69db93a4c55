package app.domino;

import shared.common.util.GameUtils;

/**
 * Dispatches a newly created request through the shared dispatcher when run.
 */
public final class NewGameAction extends engine.core.framework.action.base.Action {
    @Override // engine.core.framework.action.base.Action
    public void run() { GameUtils.dispatcher.dispatch(new engine.core.framework.action.base.factory.RequestFactory().create()); }
}
