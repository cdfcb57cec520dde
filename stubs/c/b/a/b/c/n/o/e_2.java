/*
 * Stand-in for the Cast SDK's notification options: the media notification's actions (H, with the
 * compact view showing the ones at I), skip step, target activity, and its icon, size and text
 * resource ids. The stand-in posts no notification, so it keeps none of them.
 */
package c.b.a.b.c.n.o;

import java.util.List;

public class e_2 {
    /**
     * These are short names here; the Cast SDK's default actions are MediaIntentReceiver's full
     * action strings.
     */
    public static final List<String> H = List.of("togglePlayback", "stopCasting");
    public static final int[] I = {0, 1};

    public e_2(List<String> actions, int[] compatActions, long skipStepMs, String targetActivity,
            int smallIcon, int stopLiveStream, int pause, int play, int skipNext, int skipPrev,
            int forward, int forward10, int forward30, int rewind, int rewind10, int rewind30,
            int disconnect, int imageSize, int castingTo, int stopLiveStreamText, int pauseText,
            int playText, int skipNextText, int skipPrevText, int forwardText, int forward10Text,
            int forward30Text, int rewindText, int rewind10Text, int rewind30Text,
            int disconnectText, Object actionsProvider) {
    }
}
