/*
 * Resizes the activity's content view when the on-screen keyboard covers part of the screen. On
 * each global layout it measures the visible window area and shrinks the root child's height to
 * it. The listener reads rootLayoutParams, which the constructor assigns after registering it. It
 * keeps the last measured height in keyboardHeight, so it relayouts only when that changes.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class KeyboardWatcher {
    public View rootView;
    public FrameLayout.LayoutParams rootLayoutParams;
    public int keyboardHeight;

    public KeyboardWatcher(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        rootView = content.getChildAt(0);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Context context;
                Rect appUsableScreenSize = new Rect();
                rootView.getWindowVisibleDisplayFrame(appUsableScreenSize);
                context = rootView.getContext();

                Point screenSizeWithSoftNav = new Point();
                WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    wm.getDefaultDisplay().getSize(screenSizeWithSoftNav);
                }

                Point screenSizeWithoutSoftNav = new Point();
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
                if (wm != null) {
                    wm.getDefaultDisplay().getRealSize(screenSizeWithoutSoftNav);
                }

                // Real size minus the size without system decorations gives the navigation bar
                // size. It is added back so h includes the area the bar covers.
                Point softNavSize = new Point(screenSizeWithoutSoftNav.x - screenSizeWithSoftNav.x, screenSizeWithoutSoftNav.y - screenSizeWithSoftNav.y);
                int h = appUsableScreenSize.height() + softNavSize.y;
                if (h != keyboardHeight) {
                    int screenHeightSoftNav = rootView.getRootView().getHeight();
                    // Example: with a root 1920 tall, a visible frame of 1000 and no nav bar, h is
                    // 1000 and the difference is 920, above 480, so the content shrinks to 1000.
                    // With the keyboard closed, 1800 plus a 120 nav bar gives 1920, and the height
                    // returns to MATCH_PARENT.
                    int heightDiff = screenHeightSoftNav - h;
                    // shrink the content to the visible area while more than a quarter of the screen is covered
                    if (heightDiff > screenHeightSoftNav / 4) {
                        rootLayoutParams.height = h;
                    } else {
                        // MATCH_PARENT restores full height.
                        rootLayoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    }
                    rootView.requestLayout();
                    keyboardHeight = h;
                }
            }
        });
        rootLayoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
    }
}
