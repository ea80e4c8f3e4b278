/*
 * Tests RouteListActivity's list of route names. The first test reaches the screen the way a user
 * does, from MainActivity's routes button after a full refresh, and checks the adapter against the
 * served JSON. The second test swaps in a new shared DbManager without loading any content and
 * expects an empty list.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RouteListActivityTest {

    @Test
    public void listsRoutesByNameAndTapOpensOverview() throws Exception {
        MainActivity main = MainActivityTest.start();
        main.findViewById(R.id.button_percorsi).performClick();
        // Reuses the intent MainActivity started, so the list screen gets exactly what the menu
        // sends.
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        ListView listView = (ListView) list.findViewById(R.id.listViewRoute);

        assertEquals(MainActivityTest.served("PERCORSO", "nome").size(), listView.getAdapter().getCount());
        // The adapter's items are the route names themselves, in served order.
        assertEquals(MainActivityTest.served("PERCORSO", "nome").get(1), listView.getAdapter().getItem(1));

        // Clicking position 1 must pass that route's served id as the int extra "id_route". The
        // default of -1 would show that the extra is missing.
        listView.performItemClick(null, 1, 1);
        Intent overview = shadowOf(list).getNextStartedActivity();
        assertEquals(RouteOverviewActivity.class.getName(), overview.getComponent().getClassName());
        assertEquals(Integer.parseInt(MainActivityTest.served("PERCORSO", "id").get(1)), overview.getIntExtra("id_route", -1));
    }

    @Test
    public void beforeAnyContentTheListIsEmpty() {
        // A fresh DbManager on the application replaces the shared one, and no refresh runs in
        // this test.
        AppConstant.my_db_manager = new DbManager(RuntimeEnvironment.getApplication());
        RouteListActivity list = Robolectric.buildActivity(RouteListActivity.class).setup().get();
        assertEquals(0, ((ListView) list.findViewById(R.id.listViewRoute)).getAdapter().getCount());
    }
}
