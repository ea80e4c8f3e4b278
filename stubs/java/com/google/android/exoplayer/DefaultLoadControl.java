// Stand-in for ExoPlayer v1's com.google.android.exoplayer.DefaultLoadControl: a plain holder of the
// allocator its sample sources share.
package com.google.android.exoplayer;

import com.google.android.exoplayer.upstream.DefaultAllocator;

public class DefaultLoadControl {
    public final DefaultAllocator allocator;

    public DefaultLoadControl(DefaultAllocator allocator) {
        this.allocator = allocator;
    }
}
