/*
 * Stand-in for the Cast SDK's cast-state listener.
 */
package c.b.a.b.c.n;

public interface e_2 {
    void a(int state);
}
