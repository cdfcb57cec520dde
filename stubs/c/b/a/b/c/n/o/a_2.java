/*
 * Stand-in for the Cast SDK's cast media options (media button receiver, expanded controller, image
 * picker, notification). The stand-in shows no notification or controller, so it keeps none of
 * them.
 */
package c.b.a.b.c.n.o;

public class a_2 {
    public a_2(String receiverClass, String controllerActivity, Object imagePicker,
            e_2 notificationOptions, boolean disableNotification) {
    }
}
