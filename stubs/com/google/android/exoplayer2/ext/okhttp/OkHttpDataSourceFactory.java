/*
 * Stand-in for ExoPlayer's OkHttp extension, which is not served at 2.14.2: a factory of HTTP data
 * sources that fetch through the given okhttp3.Call.Factory, so the client's cookies, connection
 * specs and pool apply to every request.
 */
package com.google.android.exoplayer2.ext.okhttp;

import android.net.Uri;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.upstream.BaseDataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public final class OkHttpDataSourceFactory extends HttpDataSource.BaseFactory {
    private final Call.Factory callFactory;
    private final String userAgent;

    public OkHttpDataSourceFactory(Call.Factory callFactory, String userAgent) {
        this.callFactory = callFactory;
        this.userAgent = userAgent;
    }

    @Override
    protected HttpDataSource createDataSourceInternal(HttpDataSource.RequestProperties defaultRequestProperties) {
        return new OkHttpDataSource(defaultRequestProperties);
    }

    private final class OkHttpDataSource extends BaseDataSource implements HttpDataSource {
        private final RequestProperties defaultProperties;
        private final RequestProperties requestProperties = new RequestProperties();
        private DataSpec dataSpec;
        private Response response;
        private InputStream body;
        private long bytesRemaining;

        OkHttpDataSource(RequestProperties defaultProperties) {
            super(true);
            this.defaultProperties = defaultProperties;
        }

        @Override
        public long open(DataSpec dataSpec) throws HttpDataSourceException {
            this.dataSpec = dataSpec;
            transferInitializing(dataSpec);
            // Only GET is built here: dataSpec's HTTP method and body are not used, and no
            // "Accept-Encoding: identity" header is added, so OkHttp may ask for gzip. ExoPlayer's
            // OkHttpDataSource sends the spec's method and body, and asks for identity encoding
            // unless FLAG_ALLOW_GZIP is set.
            Request.Builder request = new Request.Builder().url(dataSpec.uri.toString()).header("User-Agent", userAgent);
            for (Map<String, String> headers : List.of(defaultProperties.getSnapshot(), requestProperties.getSnapshot(), dataSpec.httpRequestHeaders)) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    request.header(header.getKey(), header.getValue());
                }
            }
            if (dataSpec.position != 0 || dataSpec.length != C.LENGTH_UNSET) {
                String end = dataSpec.length == C.LENGTH_UNSET ? "" : String.valueOf(dataSpec.position + dataSpec.length - 1);
                request.header("Range", "bytes=" + dataSpec.position + "-" + end);
            }
            long skip;
            try {
                response = callFactory.newCall(request.build()).execute();
                if (!response.isSuccessful()) {
                    Map<String, List<String>> headers = response.headers().toMultimap();
                    closeResponse();
                    throw new InvalidResponseCodeException(response.code(), response.message(), headers, dataSpec);
                }
                body = response.body().byteStream();
                // A server that ignores the range answers 200 with the whole resource.
                skip = response.code() == 200 ? dataSpec.position : 0;
                if (body.skip(skip) != skip) {
                    throw new IOException("Range start is past the end of the resource");
                }
            } catch (HttpDataSourceException e) {
                throw e;
            } catch (IOException e) {
                closeResponse();
                throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri, e, dataSpec, HttpDataSourceException.TYPE_OPEN);
            }
            long contentLength = response.body().contentLength();
            bytesRemaining = dataSpec.length != C.LENGTH_UNSET ? dataSpec.length
                    : contentLength == -1 ? C.LENGTH_UNSET : contentLength - skip;
            transferStarted(dataSpec);
            return bytesRemaining;
        }

        @Override
        public int read(byte[] buffer, int offset, int length) throws HttpDataSourceException {
            if (length == 0) {
                return 0;
            }
            if (bytesRemaining == 0) {
                return C.RESULT_END_OF_INPUT;
            }
            int read;
            try {
                read = body.read(buffer, offset, bytesRemaining == C.LENGTH_UNSET ? length : (int) Math.min(length, bytesRemaining));
            } catch (IOException e) {
                throw new HttpDataSourceException(e, dataSpec, HttpDataSourceException.TYPE_READ);
            }
            if (read == -1) {
                return C.RESULT_END_OF_INPUT;
            }
            if (bytesRemaining != C.LENGTH_UNSET) {
                bytesRemaining -= read;
            }
            bytesTransferred(read);
            return read;
        }

        @Override
        public void close() {
            if (body != null) {
                body = null;
                transferEnded();
            }
            closeResponse();
        }

        private void closeResponse() {
            if (response != null) {
                response.close();
            }
        }

        @Override
        public Uri getUri() {
            return response == null ? null : Uri.parse(response.request().url().toString());
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return response == null ? Collections.emptyMap() : response.headers().toMultimap();
        }

        @Override
        public int getResponseCode() {
            return response == null ? -1 : response.code();
        }

        @Override
        public void setRequestProperty(String name, String value) {
            requestProperties.set(name, value);
        }

        @Override
        public void clearRequestProperty(String name) {
            requestProperties.remove(name);
        }

        @Override
        public void clearAllRequestProperties() {
            requestProperties.clear();
        }
    }
}
