/*
 * Scales the bitmap once, with filtering, to a fixed size.
 */
package com.zenbetra.augmented_reality.ui.objects;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * A bitmap scaled to a given size, painted centred on a point.
 */
public class PaintableIcon {

    private final Bitmap bitmap;

    public PaintableIcon(Bitmap bitmap, int width, int height) {
        this.bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    public void paint(Canvas canvas, float x, float y) {
        // Half the size is subtracted, e.g. a 64 by 64 icon at (100, 100) has its top-left corner
        // at (68, 68).
        canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, null);
    }

    public int getWidth() {
        return bitmap.getWidth();
    }

    public int getHeight() {
        return bitmap.getHeight();
    }
}
