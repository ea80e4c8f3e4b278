// Stand-in for ExoPlayer v1's com.google.android.exoplayer.hls.HlsMediaPlaylist: the media segments
// of a media playlist; live until EXT-X-ENDLIST.
package com.google.android.exoplayer.hls;

import java.util.List;

/**
 * Here a segment has only a URL and a duration; ExoPlayer's segment also carries discontinuity,
 * start-time and encryption fields.
 */
public class HlsMediaPlaylist extends HlsPlaylist {

    public static class Segment {
        public final String url;
        public final double durationSecs;

        public Segment(String url, double durationSecs) {
            this.url = url;
            this.durationSecs = durationSecs;
        }
    }

    public final int targetDurationSecs;
    public final List<Segment> segments;
    public final boolean live;

    public HlsMediaPlaylist(String baseUri, int targetDurationSecs, List<Segment> segments, boolean live) {
        super(baseUri);
        this.targetDurationSecs = targetDurationSecs;
        this.segments = segments;
        this.live = live;
    }
}
