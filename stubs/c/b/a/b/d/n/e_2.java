/*
 * Stand-in for the Google API client of a cast session: hands out the receiver's device client.
 */
package c.b.a.b.d.n;

import c.b.a.b.h.a.k0;

public class e_2 {
    private final k0 device;

    public e_2(k0 device) {
        this.device = device;
    }

    public k0 g(Object key) {
        if (key != k0.a) {
            throw new IllegalArgumentException("no client under " + key);
        }
        return device;
    }
}
