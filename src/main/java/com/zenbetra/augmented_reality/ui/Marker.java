package com.zenbetra.augmented_reality.ui;

import android.graphics.Canvas;
import android.location.Location;

import com.zenbetra.augmented_reality.data.ScreenPosition;
import com.zenbetra.augmented_reality.ui.objects.PaintableIcon;

/**
 * A named place shown in the augmented reality view. Its distance and bearing are taken from the
 * current location; its screen position is set by the view before each draw. Altitude and colour
 * play no part in the drawing.
 */
public class Marker {

    private final String name;
    private final double latitude;
    private final double longitude;
    private final int idMarker;

    private float distance = 0f;
    private float bearing = 0f;
    private final ScreenPosition screenPosition = new ScreenPosition();

    protected PaintableIcon paintable = null;

    public Marker(String name, double latitude, double longitude, double altitude, int color) {
        this(name, latitude, longitude, altitude, color, 0);
    }

    public Marker(String name, double latitude, double longitude, double altitude, int color, int idMarker) {
        this.name = name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.idMarker = idMarker;
    }

    public String getName() {
        return name;
    }

    public int getIdMarker() {
        return idMarker;
    }

    /** Metres from the location last given to calcRelativePosition. */
    public float getDistance() {
        return distance;
    }

    /** Degrees east of true north, seen from the location last given to calcRelativePosition. */
    public float getBearing() {
        return bearing;
    }

    public ScreenPosition getScreenPosition() {
        return screenPosition;
    }

    public void calcRelativePosition(Location location) {
        float[] results = new float[2];
        Location.distanceBetween(location.getLatitude(), location.getLongitude(), latitude, longitude, results);
        distance = results[0];
        bearing = results[1];
    }

    /** True when the point lies on the icon as last drawn. */
    public boolean isTouched(float x, float y) {
        return paintable != null
                && Math.abs(x - screenPosition.getX()) <= paintable.getWidth() / 2f
                && Math.abs(y - screenPosition.getY()) <= paintable.getHeight() / 2f;
    }

    public void drawIcon(Canvas canvas) {
        if (paintable != null)
            paintable.paint(canvas, screenPosition.getX(), screenPosition.getY());
    }
}
