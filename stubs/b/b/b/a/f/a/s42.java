// Stand-in for the ad SDK (not the real SDK): its entry point, which keeps the app id it was
// initialized with.
package b.b.b.a.f.a;

import android.content.Context;

public class s42 {

    private static final s42 instance = new s42();

    public String appId;

    public static s42 a() {
        return instance;
    }

    public void a(Context context, String appId, Object listener) {
        this.appId = appId;
    }
}
