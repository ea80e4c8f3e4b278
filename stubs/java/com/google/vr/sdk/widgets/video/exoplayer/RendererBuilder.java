// Stand-in for the Google VR SDK's video widget interface
// com.google.vr.sdk.widgets.video.exoplayer.RendererBuilder: builds a player's renderers and
// reports them, or why it could not, to its listener.
package com.google.vr.sdk.widgets.video.exoplayer;

import com.google.android.exoplayer.TrackRenderer;

public interface RendererBuilder {

    interface Listener {
        void onRenderersReady(TrackRenderer audioRenderer, TrackRenderer[] videoRenderers);

        void onRenderersError(String error);
    }

    void buildRenderers(Listener listener);
}
