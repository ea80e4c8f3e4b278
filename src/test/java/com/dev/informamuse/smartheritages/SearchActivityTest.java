/*
 * Drives the search screen under Robolectric. An empty query only shows the error toast and keeps
 * the result area hidden. A query fills the list and shows both result rows, and tapping a result
 * opens the POI card for that POI's id.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dev.informamuse.smartheritages.data.StructurePoi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void searchListsTheMatchesAndEmptyTextGivesAToast() {
        // Content.load() runs before buildActivity, since the search below expects Civic Tower
        // among the data.
        Content.load();
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class).setup().get();
        a.findViewById(R.id.button_search).performClick();
        assertEquals(a.getString(R.string.error_search), ShadowToast.getTextOfLatestToast());
        assertNotEquals(View.VISIBLE, a.findViewById(R.id.linea1).getVisibility());

        ((EditText) a.findViewById(R.id.text_search)).setText("tower");
        a.findViewById(R.id.button_search).performClick();
        ListView list = a.findViewById(R.id.listViewCustomize);
        // Exactly one row comes back for "tower", so a match that also took in other entries would
        // fail this count.
        assertEquals(1, list.getCount());
        assertEquals("Civic Tower", ((StructurePoi) list.getItemAtPosition(0)).getSito());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linea1).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.linea2).getVisibility());

        shadowOf(list).performItemClick(0);
        Intent card = shadowOf(a).getNextStartedActivity();
        assertEquals(SchedaPoiActivity.class.getName(), card.getComponent().getClassName());
        // The card learns which POI to show from the id_poi extra; 0 is the default here, so a
        // missing extra fails the test instead of passing it.
        assertEquals(3, card.getIntExtra("id_poi", 0));
    }
}
