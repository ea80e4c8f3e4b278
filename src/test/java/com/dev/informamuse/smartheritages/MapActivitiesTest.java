/*
 * Tests PoiMapActivity and MapActivity. Neither shows a map itself: each finishes and hands a geo:
 * URI to another app through an ACTION_VIEW intent. handedOn checks both of these and returns that
 * intent. The MapActivity test runs twice against a location simulated on the shadow
 * LocationManager, first without and then with the fine-location permission.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;

import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MapActivitiesTest {

    /**
     * Fails unless the screen is finishing and the intent it started is a view intent.
     */
    static Intent handedOn(Activity screen) {
        assertTrue(screen.isFinishing());
        Intent intent = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent;
    }

    @Test
    public void poiMapHandsThePoiPositionAndNameToTheMapApp() {
        Content.load();
        StructurePoi poi = AppConstant.my_db_manager.getPoi(1);
        // The expected URI has the form geo:lat,lon?q=lat,lon(name), with the POI's name encoded.
        String position = poi.getLatitudine() + "," + poi.getLongitudine();
        Activity screen = Content.start(PoiMapActivity.class, "id_poi", 1);

        assertEquals(Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(poi.getSito()) + ")"), handedOn(screen).getData());
    }

    @Test
    public void myPositionMapHandsTheFixOrZeroWithoutPermission() {
        // The fix is simulated before either screen is created, so it is already available to
        // them.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(43.11);
        fix.setLongitude(12.39);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix);

        // Only create() runs. Without the permission the screen hands on 0.0,0.0.
        Activity denied = Robolectric.buildActivity(MapActivity.class).create().get();
        assertEquals("geo:0.0,0.0", handedOn(denied).getDataString());

        // Once the permission is granted, the simulated fix 43.11,12.39 is handed on.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Activity granted = Robolectric.buildActivity(MapActivity.class).create().get();
        assertEquals("geo:43.11,12.39", handedOn(granted).getDataString());
        // the position is asked for once: the next fix ends the request
        shadowOf(lm).simulateLocation(fix);
        // Running the main looper delivers the second fix. After that, no provider may still hold
        // a location request.
        ShadowLooper.idleMainLooper();
        for (String provider : lm.getAllProviders())
            assertTrue(provider, shadowOf(lm).getLocationRequests(provider).isEmpty());
    }
}
