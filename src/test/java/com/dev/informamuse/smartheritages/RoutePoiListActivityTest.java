/*
 * Tests RoutePoiListActivity for route 1. The list holds its three stops, each row showing the POI
 * name and its visit time. The header shows the route's cached tail image. Tapping a stop starts
 * StorytellingActivity with both the POI id and the route id.
 */
package com.dev.informamuse.smartheritages;

import static com.dev.informamuse.smartheritages.Content.shown;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.data.RouteListSingleton;
import com.dev.informamuse.smartheritages.data.StructureRoute;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoutePoiListActivityTest {

    @Test
    public void listsTheStopsWithTheirVisitTimesAndATapStartsTheStory() {
        Content.load();
        RoutePoiListActivity a = Content.start(RoutePoiListActivity.class, "id_route", 1);
        ListView list = a.findViewById(R.id.listViewPoi);
        assertEquals(3, list.getCount());
        // Row 1 is the second stop, the Church of San Marco, with a twenty-minute visit shown as
        // 00:20:00.
        View row = list.getChildAt(1);
        assertEquals("Church of San Marco", ((TextView) row.findViewById(R.id.nome_poi)).getText().toString());
        assertEquals("00:20:00", ((TextView) row.findViewById(R.id.time_percorso)).getText().toString());
        StructureRoute route = RouteListSingleton.getInstance().getRoute(1);
        ImageView tail = a.findViewById(R.id.tail_route);
        Await.until(() -> route.getTail_image() != null && shown(tail) == route.getTail_image());

        // Position 1 leads to POI id 2, so the id comes from the stop and not from the list
        // position.
        shadowOf(list).performItemClick(1);
        Intent story = shadowOf(a).getNextStartedActivity();
        assertEquals(StorytellingActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(2, story.getIntExtra("id_poi", 0));
        assertEquals(1, story.getIntExtra("id_route", 0));
    }
}
