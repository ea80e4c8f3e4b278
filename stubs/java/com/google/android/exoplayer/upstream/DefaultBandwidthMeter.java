// Stand-in for ExoPlayer v1's com.google.android.exoplayer.upstream.DefaultBandwidthMeter: shared by
// the data and chunk sources of one player; it measures nothing here.
package com.google.android.exoplayer.upstream;

public class DefaultBandwidthMeter {
}
