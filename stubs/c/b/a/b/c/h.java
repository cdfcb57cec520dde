/*
 * Stand-in for the Cast SDK's media metadata: a metadata type and text fields by key.
 */
package c.b.a.b.c;

import java.util.HashMap;
import java.util.Map;

public class h {
    private final int type;
    private final Map<String, String> texts = new HashMap<>();

    public h() {
        this(0);
    }

    public h(int type) {
        this.type = type;
    }

    public void c(String key, String value) {
        texts.put(key, value);
    }
}
