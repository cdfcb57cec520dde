// Stand-in for the Wasabi runtime's playlist proxy (native in the real runtime; it decrypts
// nothing here): an HTTP server on 127.0.0.1 that answers http://127.0.0.1:PORT/<key>/<path> by
// fetching <origin of key>/<path> and passing the bytes on unchanged, so relative URLs inside a
// playlist resolve through the proxy as well.
package com.quasaza.wasabi.media;

import com.quasaza.wasabi.ErrorCodeException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URL;
import java.util.EnumSet;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlaylistProxy {
    public enum MediaSourceType {
        HLS,
        DASH
    }

    public static class MediaSourceParams {
    }

    public enum Flags {
    }

    private final List<String> origins = new CopyOnWriteArrayList<>();
    private HttpServer server;

    public PlaylistProxy() {
    }

    public PlaylistProxy(EnumSet<Flags> flags, PlaylistProxyListener listener, Object handler) {
    }

    public synchronized void start() throws ErrorCodeException {
        if (server != null) {
            return;
        }
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        } catch (IOException e) {
            throw new ErrorCodeException(ErrorCodeException.IO_ERROR);
        }
        server.createContext("/", this::serve);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public synchronized String makeUrl(String url, MediaSourceType type, MediaSourceParams params) throws ErrorCodeException {
        if (server == null) {
            throw new ErrorCodeException(ErrorCodeException.ILLEGAL_STATE);
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (Exception e) {
            throw new ErrorCodeException(ErrorCodeException.INVALID_PARAMETERS);
        }
        String scheme = uri.getScheme() == null ? "" : uri.getScheme().toLowerCase();
        if (uri.getRawAuthority() == null || !(scheme.equals("http") || scheme.equals("https"))) {
            throw new ErrorCodeException(ErrorCodeException.INVALID_PARAMETERS);
        }
        String origin = scheme + "://" + uri.getRawAuthority();
        if (!origins.contains(origin)) {
            origins.add(origin);
        }
        String path = uri.getRawPath().startsWith("/") ? uri.getRawPath() : "/" + uri.getRawPath();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/" + origins.indexOf(origin) + path
                + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
    }

    private void serve(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        String path = uri.getRawPath();
        int cut = path.indexOf('/', 1) < 0 ? path.length() : path.indexOf('/', 1);
        int code = 404;
        byte[] body = new byte[0];
        try {
            String original = origins.get(Integer.parseInt(path.substring(1, cut)))
                    + (cut == path.length() ? "/" : path.substring(cut))
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
            HttpURLConnection connection = (HttpURLConnection) new URL(original).openConnection();
            code = connection.getResponseCode();
            try (InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream()) {
                body = in == null ? body : in.readAllBytes();
            }
            if (connection.getContentType() != null) {
                exchange.getResponseHeaders().set("Content-Type", connection.getContentType());
            }
        } catch (IOException e) {
            code = 502;
        } catch (RuntimeException e) {
            // an unknown key: nothing maps back from it
        }
        exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        exchange.getResponseBody().write(body);
        exchange.close();
    }
}
