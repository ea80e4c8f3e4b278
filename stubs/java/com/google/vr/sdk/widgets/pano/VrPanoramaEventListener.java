// Stand-in for the Google VR SDK's com.google.vr.sdk.widgets.pano.VrPanoramaEventListener:
// the callbacks VrPanoramaView (the stand-in beside it) calls after a load.
package com.google.vr.sdk.widgets.pano;

public class VrPanoramaEventListener {

    public void onLoadSuccess() {
    }

    public void onLoadError(String errorMessage) {
    }
}
