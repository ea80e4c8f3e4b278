// Stand-in for ExoPlayer v1's com.google.android.exoplayer.MediaCodecVideoTrackRenderer: a plain
// holder of what the video renderer is built from; it decodes nothing.
package com.google.android.exoplayer;

import android.content.Context;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {
    public final Context context;
    public final MediaCodecSelector mediaCodecSelector;
    public final int videoScalingMode;

    public MediaCodecVideoTrackRenderer(Context context, SampleSource source,
            MediaCodecSelector mediaCodecSelector, int videoScalingMode) {
        super(source);
        this.context = context;
        this.mediaCodecSelector = mediaCodecSelector;
        this.videoScalingMode = videoScalingMode;
    }
}
