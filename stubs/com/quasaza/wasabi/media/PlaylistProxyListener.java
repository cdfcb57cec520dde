// Stand-in for the Wasabi runtime's playlist proxy listener: the project only passes one on, and
// this stand-in's proxy has nothing to report to it.
package com.quasaza.wasabi.media;

public interface PlaylistProxyListener {
}
