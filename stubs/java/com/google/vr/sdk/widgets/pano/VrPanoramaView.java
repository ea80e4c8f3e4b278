// Stand-in for the Google VR SDK's panorama widget (com.google.vr.sdk.widgets.pano.VrPanoramaView),
// which no registry serves: a plain view that shows the given bitmap flat instead of rendering it in 360.
package com.google.vr.sdk.widgets.pano;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

public class VrPanoramaView extends ImageView {

    /** How the panorama image is laid out. */
    public static class Options {
        public static final int TYPE_MONO = 1;
        public int inputType = TYPE_MONO;
    }

    private VrPanoramaEventListener eventListener;

    public VrPanoramaView(Context context) {
        super(context);
    }

    public VrPanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setEventListener(VrPanoramaEventListener listener) {
        this.eventListener = listener;
    }

    /** Shows the bitmap; the outcome reaches the listener later, on the main thread. */
    public void loadImageFromBitmap(final Bitmap bitmap, Options options) {
        final String error = bitmap == null ? "No bitmap" : bitmap.isRecycled() ? "Bitmap is recycled" : null;
        if (error == null) {
            setImageBitmap(bitmap);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (eventListener == null) {
                    return;
                }
                if (error == null) {
                    eventListener.onLoadSuccess();
                } else {
                    eventListener.onLoadError(error);
                }
            }
        });
    }

    /** Nothing renders in the background here, so there is nothing to pause or resume. */
    public void pauseRendering() {
    }

    public void resumeRendering() {
    }

    /** Lets go of the shown bitmap. */
    public void shutdown() {
        setImageDrawable(null);
    }
}
