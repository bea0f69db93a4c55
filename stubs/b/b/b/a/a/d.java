// Stand-in for the ad SDK (not the real SDK): an ad request, built by d.a_2.
package b.b.b.a.a;

public class d {

    public static class a_2 {

        public d a() {
            return new d();
        }
    }
}
