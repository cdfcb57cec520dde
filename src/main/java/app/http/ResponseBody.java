/*
 * Abstract response body whose subclasses supply the type, the length and a Source; closing the
 * body closes that Source through OkHttp's closeQuietly, which suppresses close errors.
 */
package app.http;

import okhttp3.MediaType;
import okhttp3.internal.Util;
import okio.Source;

import java.io.Closeable;

import javax.annotation.Nullable;

public abstract class ResponseBody implements Closeable
{
    public ResponseBody()
    {
        super();
    }

    public void close()
    {
        Util.closeQuietly(this.source());
    }

    public abstract long contentLength();

    @Nullable
    public abstract MediaType contentType();

    public abstract Source source();
}
