// Stand-in for ExoPlayer v1's com.google.android.exoplayer.TrackRenderer: a plain holder of the
// sample sources a renderer reads from.
package com.google.android.exoplayer;

public abstract class TrackRenderer {
    public final SampleSource[] sources;

    protected TrackRenderer(SampleSource... sources) {
        this.sources = sources;
    }
}
