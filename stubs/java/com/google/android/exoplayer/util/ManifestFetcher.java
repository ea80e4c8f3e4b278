// Stand-in for ExoPlayer v1's com.google.android.exoplayer.util.ManifestFetcher: loads a manifest
// through its data source on a thread of its own, parses it, and hands the result or the
// IOException to the callback on the callback's looper.
package com.google.android.exoplayer.util;

import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.upstream.DefaultUriDataSource;

import java.io.IOException;
import java.io.InputStream;

public class ManifestFetcher<T> {

    public interface Parser<T> {
        T parse(String connectionUrl, InputStream inputStream) throws IOException;
    }

    public interface ManifestCallback<T> {
        void onSingleManifest(T manifest);

        void onSingleManifestError(IOException e);
    }

    private final String manifestUri;
    private final DefaultUriDataSource dataSource;
    private final Parser<T> parser;

    public ManifestFetcher(String manifestUri, DefaultUriDataSource dataSource, Parser<T> parser) {
        this.manifestUri = manifestUri;
        this.dataSource = dataSource;
        this.parser = parser;
    }

    public void singleLoad(Looper callbackLooper, final ManifestCallback<T> callback) {
        final Handler handler = new Handler(callbackLooper);
        new Thread(new Runnable() {
            @Override
            public void run() {
                T manifest = null;
                IOException error = null;
                // The parser gets the requested URI as its base. ExoPlayer's loader passes the
                // data source's URI instead, which is the one reached after any redirects.
                try (InputStream in = dataSource.open(manifestUri)) {
                    manifest = parser.parse(manifestUri, in);
                } catch (IOException e) {
                    error = e;
                }
                final T result = manifest;
                final IOException failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callback.onSingleManifest(result);
                        } else {
                            callback.onSingleManifestError(failure);
                        }
                    }
                });
            }
        }, "ManifestFetcher").start();
    }
}
