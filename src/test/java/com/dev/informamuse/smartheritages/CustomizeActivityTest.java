/*
 * Robolectric tests of CustomizeActivity's POI list. With no extra it lists every POI. With an
 * "IdCat" extra it lists only that category's POIs, and each row shows a name, a description and
 * an image that arrives later. A tap on a row opens SchedaPoiActivity for that POI. Content.load()
 * runs before each test, so the five served POIs are present. The second test changes POI 1's
 * tail_image path in the database before the activity is built, so that row asks for an image the
 * server lacks.
 */
package com.dev.informamuse.smartheritages;

import static com.dev.informamuse.smartheritages.Content.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CustomizeActivityTest {

    @Before
    public void setUp() {
        Content.load();
    }

    /**
     * Builds the activity through its full lifecycle with the category id as a string "IdCat"
     * extra. For example, "6" is the category the tests expect to hold only POI 1.
     */
    private static CustomizeActivity category(String idCat) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CustomizeActivity.class).putExtra("IdCat", idCat);
        return Robolectric.buildActivity(CustomizeActivity.class, intent).setup().get();
    }

    @Test
    public void listsAllPoisOrOneCategoryAndLoadsTheirImages() {
        // With no intent extra, all five served POIs are expected.
        CustomizeActivity all = Robolectric.buildActivity(CustomizeActivity.class).setup().get();
        assertEquals(5, ((ListView) all.findViewById(R.id.listViewCustomize)).getCount());

        CustomizeActivity one = category("6");
        ListView list = one.findViewById(R.id.listViewCustomize);
        assertEquals(1, list.getCount());
        View row = list.getChildAt(0);
        assertEquals("Civic Museum", ((TextView) row.findViewById(R.id.nome_poi)).getText().toString());
        assertEquals("The museum holds paintings and sculptures of the town.",
                ((TextView) row.findViewById(R.id.descrizione_poi)).getText().toString().trim());
        // The row's image must be the same bitmap object that is cached on POI 1 in the singleton,
        // compared by identity.
        StructurePoi poi = PoiListSingleton.getInstance().getPoi(1);
        ImageView image = row.findViewById(R.id.image_poi);
        // The image arrives after setup, so the test waits until the bitmap is both cached on the
        // POI and shown in the row.
        Await.until(() -> poi.getImage() != null && shown(image) == poi.getImage());

        // Tapping row 0 must start the card screen with the POI id 1 as an int extra.
        shadowOf(list).performItemClick(0);
        Intent card = shadowOf(one).getNextStartedActivity();
        assertEquals(SchedaPoiActivity.class.getName(), card.getComponent().getClassName());
        assertEquals(1, card.getIntExtra("id_poi", 0));
    }

    @Test
    public void anImageTheServerDoesNotHaveLeavesThePlaceholder() {
        ContentValues missing = new ContentValues();
        missing.put("tail_image", "images/missing.png");
        // Points POI 1 at an image path the server does not have, writing straight to the database
        // before the activity is built.
        AppConstant.my_db_manager.dbhelper.getWritableDatabase().update("poi", missing, "_id = ?", new String[]{"1"});
        ListView list = category("6").findViewById(R.id.listViewCustomize);
        ImageView image = list.getChildAt(0).findViewById(R.id.image_poi);
        // Lets pending work finish, so the failed load has had its chance to change the row.
        Content.settle();
        // The row keeps the adapter's own placeholder bitmap, and POI 1 gets no cached image.
        assertSame(((CustomizeCursorAdapter) list.getAdapter()).placeholderBitmap, shown(image));
        assertNull(PoiListSingleton.getInstance().getPoi(1).getImage());
    }
}
