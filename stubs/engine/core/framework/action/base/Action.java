// Stand-in for the ad SDK (not the real SDK): the listener type, run when the ad is closed.
package engine.core.framework.action.base;

public abstract class Action {

    public abstract void run();
}
