// Stand-in for ExoPlayer v1's com.google.android.exoplayer.MediaCodecAudioTrackRenderer: a plain
// holder of what the audio renderer is built from; it decodes and plays nothing. Its callers pass
// no DRM session manager, event handler or event listener (null), so those are plain Objects here.
package com.google.android.exoplayer;

import android.os.Handler;

import com.google.android.exoplayer.audio.AudioCapabilities;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {
    public final MediaCodecSelector mediaCodecSelector;
    public final AudioCapabilities audioCapabilities;
    public final int streamType;

    public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
        this(new SampleSource[]{source}, mediaCodecSelector, null, true, null, null, null,
                android.media.AudioManager.STREAM_MUSIC);
    }

    public MediaCodecAudioTrackRenderer(SampleSource[] sources, MediaCodecSelector mediaCodecSelector,
            Object drmSessionManager, boolean playClearSamplesWithoutKeys, Handler eventHandler,
            Object eventListener, AudioCapabilities audioCapabilities, int streamType) {
        super(sources);
        this.mediaCodecSelector = mediaCodecSelector;
        this.audioCapabilities = audioCapabilities;
        this.streamType = streamType;
    }
}
