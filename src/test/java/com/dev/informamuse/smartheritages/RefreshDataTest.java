/*
 * Tests RefreshData, which downloads the served JSON, replaces the local tables and fills the POI
 * and route singletons. counts() sums up the eight tables as one string of row counts in TABLES
 * order, so "3 2 6 5 2 5 3 2" stands for the full served content. The tests cover the English
 * content, the Italian content chosen by the device locale, and a second refresh that replaces
 * edited rows. They also cover an error reply, which leaves the tables as they were while the
 * singletons are refilled from the database.
 */
package com.dev.informamuse.smartheritages;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.ContentValues;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.RefreshData;
import com.dev.informamuse.smartheritages.data.RouteListSingleton;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class RefreshDataTest {

    private static final String[] TABLES = {"macrocategoria", "tag", "catpoi", "poi", "percorso", "poi_percorso", "spostamenti", "citazioni"};

    /**
     * Counts rows with queryNumEntries, table by table, joined by spaces. For example, "3 2 6 5 2
     * 5 3 2" means three rows in macrocategoria and two in citazioni.
     */
    private static String counts() {
        StringBuilder s = new StringBuilder();
        for (String table : TABLES) {
            s.append(DatabaseUtils.queryNumEntries(AppConstant.my_db_manager.dbhelper.getReadableDatabase(), table)).append(' ');
        }
        return s.toString().trim();
    }

    @Test
    public void refreshFillsTheTablesAndBothSingletonsFromTheServedJson() {
        Content.load();
        assertEquals("3 2 6 5 2 5 3 2", counts());
        assertEquals("Town centre route", RouteListSingleton.getInstance().getRouteIdList(0).getNome_route());
        assertEquals("Churches route", RouteListSingleton.getInstance().getRouteIdList(1).getNome_route());
        assertEquals(5, PoiListSingleton.getInstance().getPoiList().size());
        assertEquals("Civic Museum", PoiListSingleton.getInstance().getPoi(1).getSito());
        assertEquals("audio/poi_1.wav", PoiListSingleton.getInstance().getPoi(1).getAudio());
        // A JSON null comes through as the text "null", not as a Java null.
        assertEquals("null", PoiListSingleton.getInstance().getPoi(2).getUrl_360());
        // Index 1 is POI 1's second citation.
        assertEquals("43.1105", AppConstant.my_db_manager.getPoiCitations(1).get(1).getLatitude());
    }

    @Test
    @Config(qualifiers = "it")
    public void anItalianDeviceGetsTheItalianContent() {
        Content.load();
        assertEquals("Percorso del centro", RouteListSingleton.getInstance().getRoute(1).getNome_route());
        assertEquals("Museo Civico", PoiListSingleton.getInstance().getPoi(1).getSito());
    }

    @Test
    public void aSecondRefreshReplacesTheRowsAndAnErrorReplyKeepsThem() {
        Activity activity = Content.load();
        SQLiteDatabase db = AppConstant.my_db_manager.dbhelper.getWritableDatabase();
        ContentValues renamed = new ContentValues();
        renamed.put("sito", "Old name");
        // After the rename and the extra row, catpoi holds 7 rows instead of 6. The refresh must
        // bring back 6 rows and the served name.
        db.update("poi", renamed, "_id = ?", new String[]{"1"});
        ContentValues extra = new ContentValues();
        extra.put("id_poi", 9);
        extra.put("id_ctg", 6);
        db.insert("catpoi", null, extra);
        RefreshData refresh = new RefreshData(activity, activity);
        // run as a task: the download still starts from the UI thread
        refresh.execute();
        // The counts only return to the served values once the tables are rebuilt, so waiting on
        // them waits for the refresh.
        Await.until(() -> "3 2 6 5 2 5 3 2".equals(counts()));
        assertEquals("Civic Museum", AppConstant.my_db_manager.getPoi(1).getSito());

        // an error reply at start: the singletons get what the database holds
        PoiListSingleton.getInstance().setPoisList(null);
        RouteListSingleton.getInstance().setRoutesList(null);
        // This address and file cannot be loaded. The wait ends when the latest dialog stops
        // showing.
        refresh.refreshLocalDb("http://museum-content.example/", "json/missing.json");
        Await.until(() -> !ShadowDialog.getLatestDialog().isShowing());
        // The tables keep their rows, and both singletons are refilled from the database.
        assertEquals("3 2 6 5 2 5 3 2", counts());
        assertEquals(5, PoiListSingleton.getInstance().getPoiList().size());
        assertEquals("Churches route", RouteListSingleton.getInstance().getRoute(2).getNome_route());
    }
}
