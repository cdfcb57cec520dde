/*
 * Stand-in for the Cast SDK's session listener: one method per session event.
 */
package c.b.a.b.c.n;

public interface m<T> {
    /** Started. */
    void a(T session, String sessionId);

    /** Start failed. */
    void b(T session, int error);

    /** Ended. */
    void c(T session, int error);

    /** Resumed. */
    void d(T session, boolean wasSuspended);

    /** Resume failed. */
    void e(T session, int error);

    /** Suspended. */
    void f(T session, int reason);

    /** Starting. */
    void g(T session);

    /** Ending. */
    void h(T session);

    /** Resuming. */
    void i(T session, String sessionId);
}
