/*
 * Applies the extras' playback mode to the activity window. Fullscreen hides the status bar,
 * exclusive also hides navigation, and any other mode forces the window out of fullscreen.
 */
package app.ui;

import android.view.View;
import android.view.WindowManager;

import com.galvavel.cordova.device.DeviceExtras;

public class ImmersiveModeRunnable implements Runnable {

    public final DeviceExtras extras;

    @Override
    public void run() {
        View view = extras.cordova.getActivity().getWindow().getDecorView();
        int visibility = view.getSystemUiVisibility();
        // Both hide flags are cleared first so a switch to a lesser mode undoes an earlier run.
        // For example, going from exclusive to fullscreen leaves only the fullscreen flag set.
        visibility &= ~(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        String mode = extras.playbackMode;
        // equals is called on the literals, so a null mode falls to the else branch.
        if ("fullscreen".equals(mode) || "exclusive".equals(mode)) {
            visibility |= View.SYSTEM_UI_FLAG_FULLSCREEN;
            extras.cordova.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            extras.cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        } else {
            extras.cordova.getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
            extras.cordova.getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        if ("exclusive".equals(mode)) {
            visibility |= View.SYSTEM_UI_FLAG_HIDE_NAVIGATION;
        }
        view.setSystemUiVisibility(visibility);
    }

    public ImmersiveModeRunnable(DeviceExtras extras) {
        this.extras = extras;
    }
}
