/*
 * Tests RouteMapActivity, which shows a route's map image fetched from the media host. The first
 * test compares the shown bitmap's size with the file served under the stub directory for route 1.
 * The second test saves a route whose map path the server lacks and expects no drawable.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RouteMapActivityTest {

    /**
     * Starts the screen with the route id as "id_route" and returns its map view.
     */
    static ImageView open(int routeId) {
        return (ImageView) Content.start(RouteMapActivity.class, "id_route", routeId).findViewById(R.id.map_image);
    }

    @Test
    public void showsTheRouteMapFromTheMediaHost() {
        Content.load();
        String path = AppConstant.my_db_manager.getRoute(1).getMap_image();
        ImageView image = open(1);
        Await.until(() -> image.getDrawable() != null);

        // Only the sizes of the served file and the shown bitmap are compared, not their pixels.
        Bitmap served = BitmapFactory.decodeFile(new File(System.getProperty("stub.dir"), "server/www/" + path).getPath());
        Bitmap shown = Content.shown(image);
        assertEquals(served.getWidth(), shown.getWidth());
        assertEquals(served.getHeight(), shown.getHeight());
    }

    @Test
    public void aMapMissingOnTheServerLeavesTheScreenEmpty() {
        Content.load();
        // Route 9 is added only to the database, with a map path the server does not have.
        AppConstant.my_db_manager.savePercorso(9, "Senza mappa", "", "", "", "images/nessuna_mappa.png");
        ImageView image = open(9);
        // Settling first means an empty view reflects the failed load and not a load still in
        // progress.
        Content.settle();
        assertNull(image.getDrawable());
    }
}
