/*
 * Immutable value for one connection route: the target Address, the Proxy and the resolved socket
 * address. Equality and hashing use all three fields, while toString shows only the socket
 * address.
 */
package app.http;

import okhttp3.Address;

import java.net.InetSocketAddress;
import java.net.Proxy;

import javax.annotation.Nullable;

public final class Route
{
    public final Address address;
    public final Proxy proxy;
    public final InetSocketAddress socketAddress;

    /**
     * Address and socket address are required, and a null for either is rejected with a
     * NullPointerException; the proxy is stored unchecked.
     */
    public Route(Address address, Proxy proxy, InetSocketAddress socketAddress)
    {
        super();
        if(address != null) {
            if(socketAddress != null) {
                this.address = address;
                this.proxy = proxy;
                this.socketAddress = socketAddress;
                return;
            } else {
                throw new NullPointerException("inetSocketAddress == null");
            }
        } else {
            throw new NullPointerException("address == null");
        }
    }

    public boolean requiresTunnel()
    {
        // Tunnelling applies only when the address has an SSL socket factory and the proxy is of
        // the HTTP type.
        return this.address.sslSocketFactory() != null && this.proxy.type() == Proxy.Type.HTTP;
    }

    public boolean equals(@Nullable Object other)
    {
        return (other instanceof Route) && (this.address.equals(((Route)other).address) && this.proxy.equals(((Route)other).proxy) && this.socketAddress.equals(((Route)other).socketAddress));
    }

    public int hashCode()
    {
        // 527 is 17 * 31, so this is the usual seed-17, multiplier-31 hash over the same three
        // fields that equals compares.
        return ((((this.address.hashCode() + 527) * 31 + this.proxy.hashCode()) * 31 + this.socketAddress.hashCode()));
    }

    public String toString()
    {
        return "Route{" + this.socketAddress + "}";
    }
}
