/*
 * Tests MainActivity's startup refresh and its menu buttons. start() clears the singletons and
 * launches the activity, which is expected to fill the database and the POI and route singletons
 * from the served JSON. served() reads that same JSON file from the stub server directory, so the
 * expected values follow whatever content is served rather than fixed strings. The offline test
 * turns the network off and expects the singletons to be filled from the database that
 * Content.load() already filled. RouteListActivityTest reuses start() and served().
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.RouteListSingleton;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.data.StructureRoute;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Launches the app with empty singletons (they outlive a test) and waits for the content refresh. */
    static MainActivity start() {
        // initInstance runs before getInstance so both singletons exist. Their lists are then set
        // to null, because the wait below uses null to tell that no refresh has happened yet.
        PoiListSingleton.initInstance();
        RouteListSingleton.initInstance();
        PoiListSingleton.getInstance().setPoisList(null);
        RouteListSingleton.getInstance().setRoutesList(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A non-null poi_list means the refresh has put POIs into the singleton.
        Await.until(() -> PoiListSingleton.getInstance().poi_list != null);
        return main;
    }

    /**
     * Builds the path from the stub.dir system property, the server/www folder and AppConstant's
     * JSON file name. It returns one field of each row of the named array under DATA, in file
     * order; for example, served("PERCORSO", "nome") gives the route names.
     */
    static List<String> served(String table, String field) throws Exception {
        File json = new File(System.getProperty("stub.dir"), "server/www/" + new AppConstant().getJsonData());
        JSONArray rows = new JSONObject(new String(Files.readAllBytes(json.toPath()), "UTF-8"))
                .getJSONObject("DATA").getJSONArray(table);
        List<String> values = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) values.add(rows.getJSONObject(i).getString(field));
        return values;
    }

    static List<String> routeNames(List<StructureRoute> routes) {
        List<String> names = new ArrayList<>();
        for (StructureRoute r : routes) names.add(r.getNome_route());
        return names;
    }

    static List<String> poiNames(List<StructurePoi> pois) {
        List<String> names = new ArrayList<>();
        for (StructurePoi p : pois) names.add(p.getSito());
        return names;
    }

    @Test
    public void refreshFillsDatabaseAndSingletonsAndButtonsOpenScreens() throws Exception {
        MainActivity main = start();

        // The lists are compared in order, so both the database and the singletons must keep the
        // served file's order.
        assertEquals(served("PERCORSO", "nome"), routeNames(AppConstant.my_db_manager.getAllRoute()));
        assertEquals(served("PERCORSO", "nome"), routeNames(RouteListSingleton.getInstance().getRouteList()));
        assertEquals(served("POI", "sito"), poiNames(AppConstant.my_db_manager.getAllPoi()));
        assertEquals(served("POI", "sito"), poiNames(PoiListSingleton.getInstance().getPoiList()));

        // Buttons and screens are paired by index, and each click must start the matching
        // activity.
        int[] buttons = {R.id.button_percorsi, R.id.button_categorie, R.id.button_cerca, R.id.button_accedi, R.id.button_tutorial};
        Class<?>[] screens = {RouteListActivity.class, CustomActivity.class, SearchActivity.class, LoginActivity.class, TutorialActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            main.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void withoutConnectionSingletonsComeFromDatabase() throws Exception {
        Content.load();
        PoiListSingleton.getInstance().setPoisList(null);
        RouteListSingleton.getInstance().setRoutesList(null);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing the active network info makes the activity see no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        // The assertions follow setup at once with no wait, so the offline path must fill the
        // singletons before setup returns.
        Robolectric.buildActivity(MainActivity.class).setup();

        assertEquals(served("PERCORSO", "nome"), routeNames(RouteListSingleton.getInstance().getRouteList()));
        assertEquals(served("POI", "sito"), poiNames(PoiListSingleton.getInstance().getPoiList()));
    }
}
