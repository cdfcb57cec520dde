/*
 * Stand-in for the Cast library's string resource ids.
 */
package c.b.a.b.c.n;

public final class j {
    /**
     * These ids are fixed constants in this stub, unlike the Cast library, whose resource ids are
     * assigned by the Android build.
     */
    public static final int cast_casting_to_device = 0x7f120001;
    public static final int cast_stop_live_stream = 0x7f120002;
    public static final int cast_pause = 0x7f120003;
    public static final int cast_play = 0x7f120004;
    public static final int cast_skip_next = 0x7f120005;
    public static final int cast_skip_prev = 0x7f120006;
    public static final int cast_forward = 0x7f120007;
    public static final int cast_forward_10 = 0x7f120008;
    public static final int cast_forward_30 = 0x7f120009;
    public static final int cast_rewind = 0x7f12000a;
    public static final int cast_rewind_10 = 0x7f12000b;
    public static final int cast_rewind_30 = 0x7f12000c;
    public static final int cast_disconnect = 0x7f12000d;
}
