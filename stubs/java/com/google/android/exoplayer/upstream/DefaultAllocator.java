// Stand-in for ExoPlayer v1's com.google.android.exoplayer.upstream.DefaultAllocator: a plain holder
// of the size of each buffer it would hand out.
package com.google.android.exoplayer.upstream;

public class DefaultAllocator {
    public final int individualAllocationSize;

    public DefaultAllocator(int individualAllocationSize) {
        this.individualAllocationSize = individualAllocationSize;
    }
}
