/*
 * Stand-in for the Google API result: its status.
 */
package c.b.a.b.d.n;

import com.google.android.gms.common.api.Status;

public interface h {
    Status a();
}
