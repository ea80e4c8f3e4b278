// Stand-in for ExoPlayer v1's com.google.android.exoplayer.MediaCodecSelector: which decoder a
// renderer asks for; only the default one is used.
package com.google.android.exoplayer;

public final class MediaCodecSelector {
    public static final MediaCodecSelector DEFAULT = new MediaCodecSelector();

    private MediaCodecSelector() {
    }
}
