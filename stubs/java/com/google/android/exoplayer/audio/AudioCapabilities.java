// Stand-in for ExoPlayer v1's com.google.android.exoplayer.audio.AudioCapabilities: the encodings and
// channel count of a plugged-in HDMI audio sink, else plain 16-bit PCM stereo.
package com.google.android.exoplayer.audio;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;

public final class AudioCapabilities {
    public final int[] supportedEncodings;
    public final int maxChannelCount;

    private AudioCapabilities(int[] supportedEncodings, int maxChannelCount) {
        // The encodings array is kept as given, unsorted and possibly null, whereas ExoPlayer
        // copies and sorts it and turns null into an empty array.
        this.supportedEncodings = supportedEncodings;
        this.maxChannelCount = maxChannelCount;
    }

    public static AudioCapabilities getCapabilities(Context context) {
        Intent hdmi = context.registerReceiver(null, new IntentFilter(AudioManager.ACTION_HDMI_AUDIO_PLUG));
        if (hdmi == null || hdmi.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, 0) == 0) {
            return new AudioCapabilities(new int[]{AudioFormat.ENCODING_PCM_16BIT}, 2);
        }
        return new AudioCapabilities(hdmi.getIntArrayExtra(AudioManager.EXTRA_ENCODINGS),
                hdmi.getIntExtra(AudioManager.EXTRA_MAX_CHANNEL_COUNT, 0));
    }
}
