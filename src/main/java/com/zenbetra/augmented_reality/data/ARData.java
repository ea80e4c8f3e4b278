package com.zenbetra.augmented_reality.data;

import android.graphics.Bitmap;
import android.location.Location;

import com.zenbetra.augmented_reality.ui.IconMarker;
import com.zenbetra.augmented_reality.ui.Marker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The state shared by the augmented reality screen and its data sources: the current location and
 * the markers, one per name.
 */
public abstract class ARData {

    /** Search radius in km. */
    private static final float RADIUS = 15.0f;

    private static final Map<String, Marker> markers = new ConcurrentHashMap<String, Marker>();
    private static Location currentLocation = new Location("ARData");

    public static float getRadius() {
        return RADIUS;
    }

    public static Location getCurrentLocation() {
        return currentLocation;
    }

    public static void setCurrentLocation(Location location) {
        currentLocation = location;
        for (Marker marker : markers.values())
            marker.calcRelativePosition(location);
    }

    public static void addMarkerParcelableToList(IconMarker marker, Bitmap icon) {
        marker.setIcon(icon);
        marker.calcRelativePosition(currentLocation);
        markers.put(marker.getName(), marker);
    }

    /** A marker replaces the one already held under its name. */
    public static void addMarkers(List<Marker> newMarkers) {
        for (Marker marker : newMarkers) {
            marker.calcRelativePosition(currentLocation);
            markers.put(marker.getName(), marker);
        }
    }

    /** The markers from the farthest to the nearest, the order they are drawn in. */
    public static List<Marker> getMarkers() {
        List<Marker> list = new ArrayList<Marker>(markers.values());
        Collections.sort(list, new Comparator<Marker>() {
            @Override
            public int compare(Marker a, Marker b) {
                return Float.compare(b.getDistance(), a.getDistance());
            }
        });
        return list;
    }
}
