/*
 * Tests DbManager's queries over the content that Content.load() puts into the database: category
 * filtering, text search, route stops and route details, and feedback persistence. Results are
 * compared as sorted id sets when order is not part of the check. They are compared as lists when
 * it is, as for the stops of a route.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DbManagerTest {

    /**
     * The application-wide manager held in AppConstant, which is the one the loaded content went
     * into.
     */
    private DbManager db;

    @Before
    public void setUp() {
        Content.load();
        db = AppConstant.my_db_manager;
    }

    /**
     * Keeps the query's own order, for checks where order matters.
     */
    private static List<Integer> ids(List<StructurePoi> pois) {
        List<Integer> ids = new ArrayList<>();
        for (StructurePoi poi : pois) {
            ids.add(poi.getID());
        }
        return ids;
    }

    /**
     * Drops order and duplicates, so filter and search results can be compared whatever row order
     * the query returns.
     */
    private static TreeSet<Integer> idSet(List<StructurePoi> pois) {
        return new TreeSet<>(ids(pois));
    }

    @Test
    public void categoryFilterGivesThePoisOfOneCategoryOrAll() {
        assertEquals(new TreeSet<>(Arrays.asList(3, 4, 5)), idSet(db.getCategoriesPoi(20)));
        assertEquals(new TreeSet<>(Arrays.asList(2, 4)), idSet(db.getCategoriesPoi(5)));
        assertEquals("Civic Museum", db.getCategoriesPoi(6).get(0).getSito());
        // Category 0 is expected to mean no filter, giving the same five ids as getAllPoi.
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3, 4, 5)), idSet(db.getCategoriesPoi(0)));
        assertEquals(new TreeSet<>(Arrays.asList(1, 2, 3, 4, 5)), idSet(db.getAllPoi()));
    }

    @Test
    public void searchMatchesEveryTextColumnIgnoringCase() {
        // Upper-case "TOWER" still finds POI 3, so matching ignores case. "zzz" gives an empty
        // list rather than null, since size() is called on it.
        assertEquals(new TreeSet<>(Arrays.asList(3)), idSet(db.searchPoi("TOWER")));
        assertEquals(new TreeSet<>(Arrays.asList(1)), idSet(db.searchPoi("convent")));
        assertEquals(new TreeSet<>(Arrays.asList(4)), idSet(db.searchPoi("crypt")));
        assertEquals(new TreeSet<>(Arrays.asList(1, 5)), idSet(db.searchPoi("stop")));
        assertEquals(0, db.searchPoi("zzz").size());
    }

    @Test
    public void routeStopsComeInRouteOrderWithThePoiIds() {
        // Route 1's stops must come back as 1, 2, 3 in route order, which is why a list and not a
        // set is compared.
        assertEquals(Arrays.asList(1, 2, 3), ids(db.getRoutePois(1)));
        assertEquals("Civic Tower", db.getRoutePois(1).get(2).getSito());
        assertEquals(Arrays.asList("Cathedral", "Great Fountain"), db.getRoutePoiName(2));
        assertEquals(2, db.getRouteNumPoi(2));
        assertEquals("images/map_route_2.png", db.getRoute(2).getMap_image());
    }

    @Test
    public void feedbackSavedThroughOneManagerOutlivesTheNextOne() {
        // Accepts a null argument and a free-text date. The new feedback is the last entry, so its
        // index is size minus one. A second DbManager built on the application context reads it
        // back, which shows the row reached the database.
        db.saveFeedback(1, "Civic Museum", "Bello", 4f, null, "17 dicembre 2026");
        int last = db.getFeedbackArray().size() - 1;
        assertEquals("Bello", new DbManager(RuntimeEnvironment.getApplication()).getFeedback(last).getFeedback());
    }
}
