/*
 * Stand-in for the Cast SDK's media description, made by its builder a_2.
 */
package com.google.android.gms.cast;

import c.b.a.b.c.h;

import org.json.JSONObject;

public class MediaInfo {
    /** Content id. */
    public final String b_4;
    /** Stream type: -1 unknown, 0 other, 1 buffered, 2 live. */
    public int c_4 = -1;
    /** Duration in ms. */
    public long f = -1;
    private String contentType;
    private h metadata;
    public JSONObject customData;

    MediaInfo(String contentId) {
        b_4 = contentId;
    }

    /**
     * These setters return nothing, so calls can't be chained. The Cast SDK builder's setters
     * return the builder.
     */
    public static class a_2 {
        public final MediaInfo a;

        public a_2(String contentId) {
            a = new MediaInfo(contentId);
        }

        public void a(String contentType) {
            a.contentType = contentType;
        }

        public void b(JSONObject customData) {
            a.customData = customData;
        }

        public void c(h metadata) {
            a.metadata = metadata;
        }

        public void d(long duration) {
            a.f = duration;
        }

        public void e(int streamType) {
            a.c_4 = streamType;
        }
    }
}
