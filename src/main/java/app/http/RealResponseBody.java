/*
 * Concrete response body that holds a media type, a byte length and an okio Source given at
 * construction, and returns them unchanged from the three abstract accessors of ResponseBody.
 */
package app.http;

import okhttp3.MediaType;
import okio.Source;

import javax.annotation.Nullable;

public class RealResponseBody extends ResponseBody
{
    public final MediaType contentType;
    public final long contentLength;
    public final Source source;

    public RealResponseBody(MediaType contentType, long contentLength, Source source)
    {
        super();
        this.contentType = contentType;
        this.contentLength = contentLength;
        this.source = source;
    }

    public long contentLength()
    {
        return this.contentLength;
    }

    @Nullable
    public MediaType contentType()
    {
        return this.contentType;
    }

    public Source source()
    {
        return this.source;
    }
}
