/*
 * Stand-in for the Cast library's drawable resource ids.
 */
package c.b.a.b.c.n;

public final class h {
    /**
     * These ids are fixed constants in this stub, unlike the Cast library, whose resource ids are
     * assigned by the Android build.
     */
    public static final int cast_ic_notification_small_icon = 0x7f080001;
    public static final int cast_ic_notification_stop_live_stream = 0x7f080002;
    public static final int cast_ic_notification_pause = 0x7f080003;
    public static final int cast_ic_notification_play = 0x7f080004;
    public static final int cast_ic_notification_skip_next = 0x7f080005;
    public static final int cast_ic_notification_skip_prev = 0x7f080006;
    public static final int cast_ic_notification_forward = 0x7f080007;
    public static final int cast_ic_notification_forward10 = 0x7f080008;
    public static final int cast_ic_notification_forward30 = 0x7f080009;
    public static final int cast_ic_notification_rewind = 0x7f08000a;
    public static final int cast_ic_notification_rewind10 = 0x7f08000b;
    public static final int cast_ic_notification_rewind30 = 0x7f08000c;
    public static final int cast_ic_notification_disconnect = 0x7f08000d;
}
