/*
 * Stand-in for the media router's route button (no media router here): d(), the route chooser,
 * selects the route the button was set up with; a button never set up offers none.
 */
package b.l.m;

import android.content.Context;
import android.view.View;

public class a_2 extends View {
    public Runnable route;

    public a_2(Context context) {
        super(context);
    }

    public void d() {
        if (route != null) {
            route.run();
        }
    }
}
