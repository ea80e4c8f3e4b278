// Stand-in for ExoPlayer v1's com.google.android.exoplayer.hls.HlsMasterPlaylist: the variant streams
// of a master playlist and its alternate audio renditions (EXT-X-MEDIA TYPE=AUDIO).
package com.google.android.exoplayer.hls;

import java.util.List;

public class HlsMasterPlaylist extends HlsPlaylist {

    /** A variant stream (EXT-X-STREAM-INF) or an audio rendition; its URI as the playlist gives it. */
    public static class Variant {
        public final String url;
        public final int bandwidth;
        public final String name;

        public Variant(String url, int bandwidth, String name) {
            this.url = url;
            this.bandwidth = bandwidth;
            this.name = name;
        }
    }

    public final List<Variant> variants;
    public final List<Variant> audios;

    public HlsMasterPlaylist(String baseUri, List<Variant> variants, List<Variant> audios) {
        super(baseUri);
        this.variants = variants;
        this.audios = audios;
    }
}
