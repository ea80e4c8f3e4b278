// Stand-in for ExoPlayer v1's com.google.android.exoplayer.hls.DefaultHlsTrackSelector: says whether
// a chunk source picks among the variant streams (default) or the audio renditions.
package com.google.android.exoplayer.hls;

import android.content.Context;

public class DefaultHlsTrackSelector {
    public final Context context;
    public final boolean audio;

    private DefaultHlsTrackSelector(Context context, boolean audio) {
        this.context = context;
        this.audio = audio;
    }

    public static DefaultHlsTrackSelector newDefaultInstance(Context context) {
        return new DefaultHlsTrackSelector(context, false);
    }

    public static DefaultHlsTrackSelector newAudioInstance() {
        return new DefaultHlsTrackSelector(null, true);
    }
}
