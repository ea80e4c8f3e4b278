/*
 * Tests SchedaPoiActivity, the POI card. The description joins the POI's text with a "Da non
 * perdere" line and, for POI 1, a final "Curiosità" line. The 360 button is visible for POI 1 and
 * invisible for POI 2, whose panorama is null. The rating bar shows POI 1's average and 0 for POI
 * 3, which has no ratings.
 */
package com.dev.informamuse.smartheritages;

import static com.dev.informamuse.smartheritages.Content.shown;
import static com.dev.informamuse.smartheritages.Content.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SchedaPoiActivityTest {

    @Before
    public void setUp() {
        Content.load();
    }

    @Test
    public void showsThePoiCardAndOpensItsPanoramaAndMap() {
        SchedaPoiActivity a = Content.start(SchedaPoiActivity.class, "id_poi", 1);
        assertEquals("Civic Museum", text(a, R.id.nome_poi));
        String description = text(a, R.id.poi_description);
        // Order is checked: the description comes first, then the highlights line, then the
        // curiosity at the very end.
        assertTrue(description.startsWith("The museum holds paintings and sculptures of the town."));
        assertTrue(description.contains("Da non perdere: The fresco hall"));
        assertTrue(description.endsWith("Curiosità: The museum was once a convent."));
        ImageView tail = a.findViewById(R.id.tail_image);
        // The tail image arrives later, and its 64-pixel width identifies the POI's own image.
        Await.until(() -> shown(tail) != null && shown(tail).getWidth() == 64);

        View button360 = a.findViewById(R.id.button360);
        assertEquals(View.VISIBLE, button360.getVisibility());
        // The 360 button opens Image360PoiActivity with the POI id.
        button360.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Image360PoiActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id_poi", 0));

        a.findViewById(R.id.mappa).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(PoiMapActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("id_poi", 0));
        // After the map button starts PoiMapActivity, the card is finishing.
        assertTrue(a.isFinishing());
    }

    @Test
    public void aPoiWithNullPanoramaAndNoAnecdotesHidesThe360ButtonAndTheCuriosities() {
        SchedaPoiActivity a = Content.start(SchedaPoiActivity.class, "id_poi", 2);
        // INVISIBLE rather than GONE, so the hidden button still keeps its place in the layout.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.button360).getVisibility());
        assertTrue(text(a, R.id.poi_description).endsWith("Da non perdere: The carved portal"));
        assertFalse(text(a, R.id.poi_description).contains("Curiosità"));
    }

    @Test
    public void theRatingBarShowsTheRatingEndpointsAverageOrZeroForAnUnratedPoi() {
        RatingBar rated = Content.start(SchedaPoiActivity.class, "id_poi", 1).findViewById(R.id.ratingPoi);
        // The rating arrives later, so the test waits for POI 1's average of 4.5.
        Await.until(() -> rated.getRating() == 4.5f);
        RatingBar unrated = Content.start(SchedaPoiActivity.class, "id_poi", 3).findViewById(R.id.ratingPoi);
        // POI 3 has no ratings, so after settling the bar must read exactly 0.
        Content.settle();
        assertEquals(0f, unrated.getRating(), 0f);
    }
}
