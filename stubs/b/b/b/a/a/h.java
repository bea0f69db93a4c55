// Stand-in for the ad SDK (not the real SDK): an interstitial ad that keeps its unit id, the
// request it loaded and its listener. Nothing is fetched or shown.
package b.b.b.a.a;

import android.content.Context;

import engine.core.framework.action.base.Action;

public class h {

    public String adUnitId;
    public d loadedRequest;
    public Action listener;

    public h(Context context) {
    }

    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void a(d request) {
        loadedRequest = request;
    }

    public void a(Action listener) {
        this.listener = listener;
    }
}
