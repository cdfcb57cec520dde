/*
 * Tests app.http.Route and RealResponseBody, which are built from OkHttp's Address and Proxy and
 * an Okio Source. A Route needs a tunnel only when an HTTPS address goes through an HTTP proxy.
 * Two routes are equal when address, proxy and socket address all match, while toString shows only
 * the socket address. A null address or socket address fails with a NullPointerException that
 * names it. Closing a body closes its source and does not pass on the source's IOException.
 */
package app.http;

import org.junit.Test;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.util.List;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Address;
import okhttp3.Authenticator;
import okhttp3.ConnectionSpec;
import okhttp3.Dns;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okio.Buffer;
import okio.ForwardingSource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

public class RouteTest {
    /**
     * Fixes every argument except host and scheme, so two addresses differ only by these. Passing
     * the default SSL socket factory makes the address HTTPS, and passing null makes it plain.
     * Hostname verifier and certificate pinner stay null.
     */
    static Address address(String host, boolean https) {
        return new Address(host, 443, Dns.SYSTEM, SocketFactory.getDefault(),
                https ? (SSLSocketFactory) SSLSocketFactory.getDefault() : null, null, null,
                Authenticator.NONE, null, List.of(Protocol.HTTP_1_1), List.of(ConnectionSpec.MODERN_TLS, ConnectionSpec.CLEARTEXT),
                ProxySelector.getDefault());
    }

    /**
     * createUnresolved avoids DNS lookups. Two unresolved addresses with the same host and port
     * are equal, which the "same" route in equalityHashAndText relies on.
     */
    static final InetSocketAddress SOCKET = InetSocketAddress.createUnresolved("example.test", 443);
    static final Proxy HTTP_PROXY = new Proxy(Proxy.Type.HTTP, InetSocketAddress.createUnresolved("proxy.test", 8080));

    @Test
    public void tunnelOnlyForHttpsThroughAnHttpProxy() {
        assertTrue(new Route(address("example.test", true), HTTP_PROXY, SOCKET).requiresTunnel());
        assertFalse(new Route(address("example.test", false), HTTP_PROXY, SOCKET).requiresTunnel());
        // NO_PROXY connects directly, so even an HTTPS address needs no tunnel.
        assertFalse(new Route(address("example.test", true), Proxy.NO_PROXY, SOCKET).requiresTunnel());
    }

    @Test
    public void equalityHashAndText() {
        Address address = address("example.test", true);
        Route route = new Route(address, HTTP_PROXY, SOCKET);
        Route same = new Route(address, HTTP_PROXY, InetSocketAddress.createUnresolved("example.test", 443));
        assertEquals(route, same);
        assertEquals(route.hashCode(), same.hashCode());
        // Each of the three inequalities changes one component: host, proxy or port.
        assertNotEquals(route, new Route(address("other.test", true), HTTP_PROXY, SOCKET));
        assertNotEquals(route, new Route(address, Proxy.NO_PROXY, SOCKET));
        assertNotEquals(route, new Route(address, HTTP_PROXY, InetSocketAddress.createUnresolved("example.test", 80)));
        assertEquals("Route{" + SOCKET + "}", route.toString());
    }

    @Test
    public void missingAddressOrSocketAddressIsNamed() {
        assertEquals("address == null",
                assertThrows(NullPointerException.class, () -> new Route(null, HTTP_PROXY, SOCKET)).getMessage());
        assertEquals("inetSocketAddress == null",
                assertThrows(NullPointerException.class, () -> new Route(address("example.test", true), HTTP_PROXY, null)).getMessage());
    }

    @Test
    public void closingTheBodyClosesItsSourceAndSwallowsTheFailure() {
        boolean[] closed = new boolean[1];
        ForwardingSource source = new ForwardingSource(new Buffer()) {
            @Override
            public void close() throws IOException {
                closed[0] = true;
                throw new IOException("close failed");
            }
        };
        // The test passes only if close returns normally although the source throws; the flag
        // shows that the source was really closed.
        new RealResponseBody(MediaType.parse("text/plain"), 0, source).close();
        assertTrue(closed[0]);
    }
}
