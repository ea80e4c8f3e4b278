// Stand-in for ExoPlayer v1's com.google.android.exoplayer.hls.HlsSampleSource: a plain holder of the
// chunk source, load control and buffer size one stream's samples would come from.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.SampleSource;

public class HlsSampleSource implements SampleSource {
    public final HlsChunkSource chunkSource;
    public final DefaultLoadControl loadControl;
    public final int bufferSizeContribution;

    public HlsSampleSource(HlsChunkSource chunkSource, DefaultLoadControl loadControl, int bufferSizeContribution) {
        this.chunkSource = chunkSource;
        this.loadControl = loadControl;
        this.bufferSizeContribution = bufferSizeContribution;
    }
}
