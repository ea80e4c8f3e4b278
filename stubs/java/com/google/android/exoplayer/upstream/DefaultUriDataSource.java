// Stand-in for ExoPlayer v1's com.google.android.exoplayer.upstream.DefaultUriDataSource: opens an
// http(s) or file URI, sending the user agent on http(s).
package com.google.android.exoplayer.upstream;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class DefaultUriDataSource {
    public final Context context;
    public final DefaultBandwidthMeter bandwidthMeter;
    public final String userAgent;

    public DefaultUriDataSource(Context context, String userAgent) {
        this(context, null, userAgent);
    }

    public DefaultUriDataSource(Context context, DefaultBandwidthMeter bandwidthMeter, String userAgent) {
        this.context = context;
        this.bandwidthMeter = bandwidthMeter;
        this.userAgent = userAgent;
    }

    /**
     * Here open takes a plain URI string and returns a stream, and nothing is reported to the
     * bandwidth meter. ExoPlayer's open takes a DataSpec, returns a length and counts the
     * transferred bytes.
     */
    public InputStream open(String uri) throws IOException {
        URLConnection connection = new URL(uri).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        return connection.getInputStream();
    }
}
