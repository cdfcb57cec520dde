/*
 * Stand-in for the Cast SDK's image picker; the stand-in shows no artwork, so it picks nothing.
 */
package c.b.a.b.c;

public class f_2 {
}
