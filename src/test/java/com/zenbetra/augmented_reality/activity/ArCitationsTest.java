/*
 * Tests the path from the storytelling screen's AR button to the AR screen (Demo) and on to the
 * citation card. With a GPS fix and citations for the stop, it opens Demo, where citation markers
 * are placed by bearing, centred when the rotation sensor faces them and opened by a tap; without
 * a fix or citations, a toast appears instead. It also checks that a parcelled IconMarker keeps
 * its data and can be touched with only the placeholder image, and that ARData keeps one marker
 * per name, using a DbManager filled in setUp and fixes fed through the shadow LocationManager.
 */
package com.zenbetra.augmented_reality.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.Await;
import com.dev.informamuse.smartheritages.StorytellingActivity;
import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.utils.AppConstant;
import com.zenbetra.augmented_reality.R;
import com.zenbetra.augmented_reality.data.ARData;
import com.zenbetra.augmented_reality.ui.IconMarker;
import com.zenbetra.augmented_reality.ui.Marker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

/** The AR button of the storytelling screen, the AR screen and the citation card. */
@RunWith(RobolectricTestRunner.class)
public class ArCitationsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // A route of two POIs in Rome: POI 1 with two citations north of it, POI 2 with none.
        DbManager db = AppConstant.my_db_manager = new DbManager(app);
        db.savePercorso(1, "Percorso", "", "1h", "", "");
        for (int id = 1; id <= 2; id++) {
            // Both POIs sit at 41.9, 12.5, which is also where giveFix(41.9) puts the user.
            db.savePoi(id, "Sito " + id, "", "", "", "", "", "", "", 0, "", "", "41.9", "12.5", "30 min", "", "Storia");
            db.savePoisPercorso(id, 1, id);
        }
        db.saveCitazioni(1, "Citazione ovest", "Testo ovest", "41.91", "12.497", 1);
        // Both citations lie 0.01° north of the POIs, one 0.003° of longitude west and the other
        // 0.003° east.
        db.saveCitazioni(2, "Citazione est", "<b>Testo</b> est", "41.91", "12.503", 1);
        // Location and camera permissions are granted up front for the screens under test.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA);
    }

    private void giveFix(double latitude) {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(12.5);
        // Demo asks for fixes at most once a second: let a second pass and stamp the fix with the clock.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // The fix is stamped after the clock has moved on, so it carries the current time, not an
        // older one.
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // A second idle delivers the simulated fix to the registered listeners before the caller
        // continues.
        ShadowLooper.idleMainLooper();
    }

    /** Opens the storytelling at a POI, steps on to the next POIs, then presses AR. */
    private StorytellingActivity pressAr(int poi, int next) {
        Intent intent = new Intent(app, StorytellingActivity.class).putExtra("id_poi", poi).putExtra("id_route", 1);
        StorytellingActivity story = Robolectric.buildActivity(StorytellingActivity.class, intent).setup().get();
        for (int i = 0; i < next; i++)
            story.findViewById(com.dev.informamuse.smartheritages.R.id.go_to_next_poi).performClick();
        story.findViewById(com.dev.informamuse.smartheritages.R.id.button_ar_citazioni).performClick();
        return story;
    }

    private static Marker marker(String name) {
        // A linear search by name over ARData's markers; it returns null when none matches, which
        // the Await below relies on while waiting.
        for (Marker m : ARData.getMarkers())
            if (m.getName().equals(name))
                return m;
        return null;
    }

    @Test
    public void arButtonOpensCitationMarkersAndATouchOpensTheCitation() {
        Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
        ShadowSensorManager sensors = shadowOf((SensorManager) app.getSystemService(Context.SENSOR_SERVICE));
        // The sensor is added before Demo is built so Demo can register for it;
        // sendSensorEventToListeners only reaches registered listeners.
        sensors.addSensor(rotation);
        // The fix comes before AR is pressed, because without one the button only shows a toast,
        // as the next test checks.
        giveFix(41.9);
        Intent ar = shadowOf(pressAr(1, 0)).getNextStartedActivity();
        assertEquals(Demo.class.getName(), ar.getComponent().getClassName());
        Demo demo = Robolectric.buildActivity(Demo.class, ar).setup().get();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Usa la fotocamera"));
        // From 41.9, 12.5 the east citation is about 1112 m north and 0.003 × 111320 × cos 41.9° ≈
        // 249 m east, so √(1112² + 249²) ≈ 1139 m, within 10 of 1138.
        assertEquals(1138, marker("Citazione est").getDistance(), 10);
        Await.until(() -> marker("Palazzo reale: Palazzo reale") != null);

        // Facing north, the west citation is left of centre, the east one right.
        View view = demo.augmentedView;
        // Drawing the view fills in each marker's screen position, which the asserts then read.
        view.draw(new Canvas());
        assertTrue(marker("Citazione ovest").getScreenPosition().getX() < view.getWidth() / 2f);
        assertTrue(marker("Citazione est").getScreenPosition().getX() > view.getWidth() / 2f);
        // The upright phone turns towards the east citation (rotation vector of that heading), which
        // comes to the centre, where the user taps.
        double half = Math.toRadians(marker("Citazione est").getBearing()) / 2, k = Math.sqrt(0.5);
        float c = (float) (Math.cos(half) * k), s = (float) (Math.sin(half) * k);
        // The array holds the rotation vector's x, y, z and w, the tilt combined with a turn to
        // that bearing about the vertical axis.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(rotation, new float[] {c, -s, -s, c}).build());
        view.draw(new Canvas());
        // Facing the citation's bearing puts it within 1 pixel of the centre, so the tap at the
        // centre below lands on it.
        assertEquals(view.getWidth() / 2f, marker("Citazione est").getScreenPosition().getX(), 1);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, view.getWidth() / 2f, view.getHeight() / 2f, 0));

        MarkerActivity card = Robolectric.buildActivity(MarkerActivity.class, shadowOf(demo).getNextStartedActivity()).setup().get();
        assertEquals("Citazione est", ((TextView) card.findViewById(R.id.nome_citazione)).getText().toString());
        // The stored <b>Testo</b> est appears as Testo est, so the card shows the text without the
        // tags.
        assertEquals("Testo est", ((TextView) card.findViewById(R.id.testo_citazione)).getText().toString());
        card.findViewById(R.id.button_chiudi).performClick();
        assertTrue(card.isFinishing());

        // A new fix reaches the AR screen: half the way to the citations.
        giveFix(41.905);
        // At 41.905 the north offset halves to about 556 m while the 249 m east stays, giving
        // √(556² + 249²) ≈ 609 m.
        assertEquals(609, marker("Citazione est").getDistance(), 10);
    }

    @Test
    public void arButtonNeedsAFixAndCitations() {
        // Without a fix nothing starts, and the GPS toast appears.
        assertNull(shadowOf(pressAr(1, 0)).getNextStartedActivity());
        assertEquals("Impossibile effettuare la localizzazione. Attivare il GPS.", ShadowToast.getTextOfLatestToast());
        giveFix(41.9);
        // from POI 1 on to POI 2, which has none
        assertNull(shadowOf(pressAr(1, 1)).getNextStartedActivity());
        assertEquals("La ricerca non ha prodotto risultati.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aMarkerPassedOnInParcelsKeepsItsDataAndDrawsThePlaceholderWithoutAnIcon() {
        AppConstant.default_placeholder = BitmapFactory.decodeResource(app.getResources(), R.drawable.placeholder_user);
        // Index 1 holds the east citation, as the name check after the round trips confirms.
        IconMarker marker = AppConstant.my_db_manager.getCitationsArMarkers(1).get(1);
        for (int i = 0; i < 2; i++) {
            Parcel parcel = Parcel.obtain();
            marker.writeToParcel(parcel, 0);
            // Rewinding to 0 lets createFromParcel read what writeToParcel just wrote; two round
            // trips show that a copy can itself be parcelled again.
            parcel.setDataPosition(0);
            marker = IconMarker.CREATOR.createFromParcel(parcel);
        }
        assertEquals("Citazione est", marker.getName());
        // The description keeps its HTML tags inside the marker; they are only dropped on the
        // card.
        assertEquals("<b>Testo</b> est", marker.getDescrizione());
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(41.9);
        fix.setLongitude(12.5);
        marker.calcRelativePosition(fix);
        assertEquals(1138, marker.getDistance(), 10);
        marker.drawIcon(new Canvas());
        // With no icon set, the placeholder from AppConstant is drawn, and the point 0, 0 counts
        // as a touch on it.
        assertTrue(marker.isTouched(0, 0));
    }

    @Test
    public void arDataKeepsOneMarkerPerName() {
        for (int i = 0; i < 2; i++)
            ARData.addMarkers(new ArrayList<Marker>(Arrays.asList(new Marker("Doppio", 0, 0, 0, Color.RED), new Marker("Doppio", 0, 0, 0, Color.RED))));
        int count = 0;
        for (Marker m : ARData.getMarkers())
            if (m.getName().equals("Doppio"))
                count++;
        // Only one survives, so ARData keeps a single marker for each name it holds.
        assertEquals(1, count);
    }
}
