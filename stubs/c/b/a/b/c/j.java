/*
 * Stand-in for the Cast SDK's media status: what the receiver reports of its media.
 */
package c.b.a.b.c;

import org.json.JSONObject;

public class j {
    /** Media session id. */
    public long d;
    public double e;
    /** Player state: 1 idle, 2 playing, 3 paused. */
    public int f;
    /** Idle reason: 0 none, 2 stopped by a sender. */
    public int g;
    /** Position in ms. */
    public long h;
    /** Stream volume and mute. */
    public double j;
    public boolean k_3;
    public JSONObject p;
}
