/*
 * Tests Image360PoiActivity, which shows a POI's panorama in pano_view and its tail image beside
 * it. POI 1 has a panorama on the server and POI 2 does not, so the two tests cover a loaded view
 * and an empty one. The activity's loadImageSuccessful flag reports which of the two happened.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.ImageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Image360PoiActivityTest {

    @Before
    public void loadContent() {
        Content.load();
    }

    /** Opens the POI's 360 screen and waits for both loads; the tail image is the POI's own (64x32). */
    private Image360PoiActivity open(int idPoi) {
        // The id goes in as the "id_poi" extra. Settling first lets the tail image arrive before
        // its 64-pixel width is checked.
        Image360PoiActivity activity = Content.start(Image360PoiActivity.class, "id_poi", idPoi);
        Content.settle();
        assertEquals(64, Content.shown((ImageView) activity.findViewById(R.id.tail_image)).getWidth());
        return activity;
    }

    @Test
    public void showsThePanoramaAndTheTailImage() {
        Image360PoiActivity activity = open(1);
        // The panorama may finish later than the tail image, so the test waits for the flag before
        // checking for the 128-pixel-wide panorama.
        Await.until(() -> activity.loadImageSuccessful);
        assertEquals(128, Content.shown((ImageView) activity.findViewById(R.id.pano_view)).getWidth());
    }

    @Test
    public void missingPanoramaLeavesTheViewEmpty() {
        Image360PoiActivity activity = open(2);
        // Without a panorama the flag stays false and pano_view shows nothing.
        assertFalse(activity.loadImageSuccessful);
        assertNull(Content.shown((ImageView) activity.findViewById(R.id.pano_view)));
    }
}
