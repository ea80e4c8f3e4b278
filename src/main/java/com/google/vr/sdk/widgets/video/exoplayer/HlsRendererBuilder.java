/*
 * Fetches an HLS playlist once from the given URI, then builds ExoPlayer video and audio renderers
 * from it and hands them to a listener. buildRenderers stores the listener and starts an
 * asynchronous single load; the result arrives through onSingleManifest or onSingleManifestError
 * on the main looper. On success a video sample source is always built, and when a master playlist
 * lists separate audio renditions a second audio source shares its load control, bandwidth meter
 * and timestamp adjuster. buildRenderers must run first, since both callbacks use the stored
 * listener.
 */
package com.google.vr.sdk.widgets.video.exoplayer;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer.DefaultLoadControl;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.audio.AudioCapabilities;
import com.google.android.exoplayer.hls.DefaultHlsTrackSelector;
import com.google.android.exoplayer.hls.HlsChunkSource;
import com.google.android.exoplayer.hls.HlsMasterPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylist;
import com.google.android.exoplayer.hls.HlsPlaylistParser;
import com.google.android.exoplayer.hls.HlsSampleSource;
import com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.util.ManifestFetcher;

import java.io.IOException;

/**
 * A builder for the renderers needed by Exoplayer for HLS playlists.
 */
public class HlsRendererBuilder implements ManifestFetcher.ManifestCallback<HlsPlaylist>, RendererBuilder {

    /**
     * Allocator block size of 64 KiB; the buffer limits below are counts of these blocks.
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    /**
     * Video buffer limit: 254 × 65536 = 16,646,144 bytes, about 15.9 MiB.
     */
    private static final int MAIN_BUFFER_SEGMENTS = 254;
    /**
     * Audio buffer limit: 54 × 65536 = 3,538,944 bytes, about 3.4 MiB.
     */
    private static final int AUDIO_BUFFER_SEGMENTS = 54;

    private final Context context;
    private final Uri uri;
    private final Handler handler;

    private Listener listener;
    private ManifestFetcher<HlsPlaylist> playlistFetcher;

    public HlsRendererBuilder(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
        // Its looper is passed to singleLoad, so playlist callbacks run on the main thread
        // whichever thread calls buildRenderers.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void buildRenderers(Listener listener) {
        // Kept in a field because the result is delivered later through the manifest callbacks,
        // not returned here.
        this.listener = listener;

        final HlsPlaylistParser playlistParser = new HlsPlaylistParser();
        this.playlistFetcher = new ManifestFetcher<>(this.uri.toString(),
                new DefaultUriDataSource(this.context, "Video Player Widget"), playlistParser);
        // Loads the playlist once and reports to this object's onSingleManifest or
        // onSingleManifestError on the handler's looper.
        this.playlistFetcher.singleLoad(this.handler.getLooper(), this);
    }

    @Override
    public void onSingleManifest(HlsPlaylist manifest) {
        // One load control and allocator is shared by the video and audio sample sources, so both
        // draw buffer space from the same pool.
        final DefaultLoadControl loadControl = new DefaultLoadControl(new DefaultAllocator(BUFFER_SEGMENT_SIZE));
        final DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        // Shared by both chunk sources so audio and video segment timestamps are adjusted against
        // the same reference.
        final PtsTimestampAdjusterProvider timestampAdjusterProvider = new PtsTimestampAdjusterProvider();

        // A plain media playlist is not an HlsMasterPlaylist, so it takes the single-source path
        // below.
        boolean hasAudioStreams = manifest instanceof HlsMasterPlaylist
                && !((HlsMasterPlaylist) manifest).audios.isEmpty();

        // Build the video renderer.
        DefaultUriDataSource dataSource = new DefaultUriDataSource(this.context,
                                                            bandwidthMeter,
                                                            "Video Player Widget");
        // Uses the default track selector built from the context to pick the video variant, with
        // the bandwidth meter feeding adaptive switching.
        final HlsChunkSource videoChunkSource = new HlsChunkSource(/* isMaster */ true,
                dataSource, manifest,
                DefaultHlsTrackSelector.newDefaultInstance(this.context),
                bandwidthMeter, timestampAdjusterProvider);
        final HlsSampleSource videoSampleSource =
                new HlsSampleSource(
                        videoChunkSource, loadControl, MAIN_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);
        final MediaCodecVideoTrackRenderer videoRenderer =
                new MediaCodecVideoTrackRenderer(this.context, videoSampleSource,
                        MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT);

        // Build the audio renderer.
        final MediaCodecAudioTrackRenderer audioRenderer;
        if (hasAudioStreams) {
            dataSource = new DefaultUriDataSource(this.context,
                                                      bandwidthMeter,
                                                      "Video Player Widget");
            // Not flagged as master and given the audio track selector, so it loads the separate
            // audio renditions listed in the master playlist.
            final HlsChunkSource audioChunkSource = new HlsChunkSource(/* isMaster */ false,
                    dataSource, manifest,
                    DefaultHlsTrackSelector.newAudioInstance(),
                    bandwidthMeter, timestampAdjusterProvider);
            HlsSampleSource audioSampleSource = new HlsSampleSource(audioChunkSource, loadControl,
                    AUDIO_BUFFER_SEGMENTS * BUFFER_SEGMENT_SIZE);

            // Given both sample sources, so the renderer can take its audio track from either the
            // video stream or the separate audio rendition.
            audioRenderer = new MediaCodecAudioTrackRenderer(
                    new SampleSource[]{videoSampleSource, audioSampleSource},
                    MediaCodecSelector.DEFAULT, null, true, null, null,
                    AudioCapabilities.getCapabilities(this.context),
                    AudioManager.STREAM_MUSIC);
        } else {
            // With no separate renditions, audio is read from the same sample source as video.
            audioRenderer = new MediaCodecAudioTrackRenderer(videoSampleSource,
                    MediaCodecSelector.DEFAULT);
        }

        // Invoke the callback.
        this.listener.onRenderersReady(audioRenderer, new TrackRenderer[]{videoRenderer});
    }

    @Override
    public void onSingleManifestError(IOException e) {
        // Reports the failure as a message with the exception's text appended; no renderers are
        // built.
        this.listener.onRenderersError("Error fetching video manifest " + e);
    }
}
