/*
 * Stand-in for the Cast SDK's media load options: autoplay, start position (ms) and rate.
 */
package c.b.a.b.c;

public class g {
    public final boolean a;
    public final long b;
    public final double c;

    g(boolean autoplay, long position, double rate) {
        a = autoplay;
        b = position;
        c = rate;
    }

    public static class a_2 {
        public boolean a = true;
        public long b;
        private double rate = 1;

        public void b(double rate) {
            this.rate = rate;
        }

        public g a() {
            return new g(a, b, rate);
        }
    }
}
