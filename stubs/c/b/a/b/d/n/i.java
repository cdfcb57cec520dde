/*
 * Stand-in for the Google API result callback.
 */
package c.b.a.b.d.n;

public interface i<R extends h> {
    void a(R result);
}
