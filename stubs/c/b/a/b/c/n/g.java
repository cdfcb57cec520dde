/*
 * Stand-in for the Cast library's dimension resource ids.
 */
package c.b.a.b.c.n;

public final class g {
    /**
     * This id is a fixed constant in this stub, unlike the Cast library, whose resource ids are
     * assigned by the Android build.
     */
    public static final int cast_notification_image_size = 0x7f070001;
}
