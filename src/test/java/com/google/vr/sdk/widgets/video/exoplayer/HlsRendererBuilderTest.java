/*
 * Runs HlsRendererBuilder on playlists written to temporary files and checks the renderers it
 * reports. A master playlist with an audio rendition gives one video renderer and an audio
 * renderer over two sources: the shared video source and an audio-only one. A plain media playlist
 * lets audio read the video's sources, and a missing file reports an error.
 */
package com.google.vr.sdk.widgets.video.exoplayer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.dev.informamuse.smartheritages.Await;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.hls.HlsSampleSource;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class HlsRendererBuilderTest {
    @Rule
    public TemporaryFolder dir = new TemporaryFolder();

    private TrackRenderer audio;
    private TrackRenderer[] video;
    private String error;

    /**
     * Renderers are reported through the listener, possibly later, so build waits until either
     * callback has stored its result.
     */
    private void build(Uri uri) {
        new HlsRendererBuilder(RuntimeEnvironment.getApplication(), uri).buildRenderers(new RendererBuilder.Listener() {
            @Override
            public void onRenderersReady(TrackRenderer audioRenderer, TrackRenderer[] videoRenderers) {
                audio = audioRenderer;
                video = videoRenderers;
            }

            @Override
            public void onRenderersError(String e) {
                error = e;
            }
        });
        Await.until(() -> audio != null || error != null);
    }

    private Uri playlist(String text) throws Exception {
        File f = dir.newFile();
        // Every playlist gets the #EXTM3U header, so the text passed in holds only the tags and
        // URIs that follow it.
        Files.write(f.toPath(), ("#EXTM3U\n" + text).getBytes("UTF-8"));
        return Uri.fromFile(f);
    }

    @Test
    public void masterPlaylistWithAudioRenditionGivesAudioOverBothSources() throws Exception {
        build(playlist("#EXT-X-MEDIA:TYPE=AUDIO,GROUP-ID=\"a\",NAME=\"it\",URI=\"audio.m3u8\"\n"
                + "#EXT-X-STREAM-INF:BANDWIDTH=800000,AUDIO=\"a\"\nvideo.m3u8\n"));
        assertEquals(1, video.length);
        assertEquals(2, audio.sources.length);
        assertEquals(video[0].sources[0], audio.sources[0]);
        // The second audio source is an HLS sample source whose chunk source selects among the
        // audio renditions.
        assertTrue(((HlsSampleSource) audio.sources[1]).chunkSource.trackSelector.audio);
    }

    @Test
    public void mediaPlaylistGivesAudioOverTheVideoSource() throws Exception {
        build(playlist("#EXT-X-TARGETDURATION:10\n#EXTINF:9.5,\nseg0.ts\n#EXT-X-ENDLIST\n"));
        assertArrayEquals(video[0].sources, audio.sources);
    }

    @Test
    public void unreachablePlaylistGivesError() {
        build(Uri.fromFile(new File(dir.getRoot(), "missing.m3u8")));
        // The error text doubles as the assertion message, so a failure shows what was reported.
        assertTrue(error, error.startsWith("Error fetching video manifest"));
    }
}
