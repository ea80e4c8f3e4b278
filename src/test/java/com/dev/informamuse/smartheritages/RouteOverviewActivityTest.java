/*
 * Tests RouteOverviewActivity for route 1: its name, its duration shown as 01:20:00, its
 * description, its tail image and its two buttons. The map button starts RouteMapActivity and the
 * POI-list button starts RoutePoiListActivity, each with the route id, and the screen is finishing
 * afterwards.
 */
package com.dev.informamuse.smartheritages;

import static com.dev.informamuse.smartheritages.Content.shown;
import static com.dev.informamuse.smartheritages.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.dev.informamuse.smartheritages.data.RouteListSingleton;
import com.dev.informamuse.smartheritages.data.StructureRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteOverviewActivityTest {

    @Test
    public void showsTheRouteAndOpensItsMapAndPoiList() {
        Content.load();
        RouteOverviewActivity a = Content.start(RouteOverviewActivity.class, "id_route", 1);
        assertEquals("Town centre route", text(a, R.id.nome_percorso));
        assertEquals("01:20:00", text(a, R.id.id_text_durata));
        assertEquals("A walk through the old town.", text(a, R.id.percorso_description));
        StructureRoute route = RouteListSingleton.getInstance().getRoute(1);
        ImageView tail = a.findViewById(R.id.tail_route);
        // The tail image must be the same bitmap object that is cached on the route in
        // RouteListSingleton, so the test waits until it is both cached and shown.
        Await.until(() -> route.getTail_image() != null && shown(tail) == route.getTail_image());

        a.findViewById(R.id.id_button_map).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(RouteMapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(1, map.getIntExtra("id_route", 0));
        a.findViewById(R.id.id_button_list_poi).performClick();
        Intent list = shadowOf(a).getNextStartedActivity();
        // Checks for null first, so a missing start fails clearly instead of with a
        // NullPointerException.
        assertNotNull(list);
        assertEquals(RoutePoiListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(1, list.getIntExtra("id_route", 0));
        // After the two clicks the screen is expected to be finishing.
        assertTrue(a.isFinishing());
    }
}
