// Stand-in for ExoPlayer v1's com.google.android.exoplayer.hls.HlsChunkSource: a plain holder of the
// playlist, data source and track selector one stream's chunks would be loaded with.
package com.google.android.exoplayer.hls;

import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public class HlsChunkSource {
    public final boolean isMaster;
    public final DefaultUriDataSource dataSource;
    public final HlsPlaylist playlist;
    public final DefaultHlsTrackSelector trackSelector;
    public final DefaultBandwidthMeter bandwidthMeter;
    public final PtsTimestampAdjusterProvider timestampAdjusterProvider;

    public HlsChunkSource(boolean isMaster, DefaultUriDataSource dataSource, HlsPlaylist playlist,
            DefaultHlsTrackSelector trackSelector, DefaultBandwidthMeter bandwidthMeter,
            PtsTimestampAdjusterProvider timestampAdjusterProvider) {
        this.isMaster = isMaster;
        this.dataSource = dataSource;
        this.playlist = playlist;
        this.trackSelector = trackSelector;
        this.bandwidthMeter = bandwidthMeter;
        this.timestampAdjusterProvider = timestampAdjusterProvider;
    }
}
