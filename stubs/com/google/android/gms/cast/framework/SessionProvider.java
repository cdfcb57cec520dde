/*
 * Stand-in for the Cast SDK's session provider; the stand-in knows only cast sessions.
 */
package com.google.android.gms.cast.framework;

/**
 * Empty here; the Cast SDK's class also declares abstract createSession and isSessionRecoverable.
 */
public abstract class SessionProvider {
}
