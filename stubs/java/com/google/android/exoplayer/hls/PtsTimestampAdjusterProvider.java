// Stand-in for ExoPlayer v1's com.google.android.exoplayer.hls.PtsTimestampAdjusterProvider: one is
// shared by the chunk sources that play on one timeline; it adjusts nothing here.
package com.google.android.exoplayer.hls;

public class PtsTimestampAdjusterProvider {
}
