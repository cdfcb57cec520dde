/*
 * Checks that the activity's root content view gets a fixed height while a soft keyboard covers
 * more than a quarter of the screen, and returns to MATCH_PARENT once it covers less. A
 * Robolectric shadow fakes the keyboard by shortening the visible display frame that the layout
 * listener reads.
 */
package app.ui;

import android.graphics.Rect;
import android.view.ViewGroup;

import app.Host;
import app.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = KeyboardWatcherTest.Keyboard.class)
public class KeyboardWatcherTest {
    /** A soft keyboard covering the bottom of the window's visible frame. */
    @Implements(ViewGroup.class)
    public static class Keyboard extends ShadowViewGroup {
        /**
         * Static because Robolectric creates the shadow instances; tests set it before dispatching
         * a layout pass.
         */
        static int height;

        @Override
        protected void getWindowVisibleDisplayFrame(Rect frame) {
            super.getWindowVisibleDisplayFrame(frame);
            frame.bottom -= height;
        }
    }

    @Test
    public void contentShrinksWhileAQuarterIsCoveredAndComesBack() {
        MainActivity a = Host.start();
        ViewGroup root = (ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0);
        int screen = root.getRootView().getHeight();
        // Just over a quarter: with an 800 px screen, 210 px are covered and the expected height
        // is 590.
        Keyboard.height = screen / 4 + 10;
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(screen - Keyboard.height, root.getLayoutParams().height);
        // Just under a quarter, so the fixed height is dropped again.
        Keyboard.height = screen / 4 - 10;
        root.getViewTreeObserver().dispatchOnGlobalLayout();
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, root.getLayoutParams().height);
    }
}
