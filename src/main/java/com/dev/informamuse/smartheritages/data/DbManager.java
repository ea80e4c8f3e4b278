/*
 * Stores and reads the points of interest, categories, tags, routes, route steps and citations of
 * a SQLite database opened through DBhelper, and keeps visitor feedback in an in-memory list
 * instead of a table. The empty methods clear whole tables and the save methods insert one row
 * each with an id the caller supplies, so a refresh is a clear followed by a series of inserts.
 * The query methods build SQL, walk the resulting Cursor row by row and copy columns into
 * StructurePoi, StructureRoute, StructureCitation or IconMarker objects. Pois are linked to
 * categories through catpoi, to routes through poi_percorso, and to citations through the id_poi
 * column. The only state shared across instances is the static feedback list.
 */
package com.dev.informamuse.smartheritages.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.util.Log;

import com.dev.informamuse.smartheritages.R;
import com.dev.informamuse.smartheritages.utils.AppConstant;
import com.zenbetra.augmented_reality.ui.IconMarker;

import java.util.ArrayList;

/**
 * Each method asks dbhelper for a database handle on every call rather than keeping one open, so
 * methods can be called in any order even though the save methods close the handle when they
 * finish.
 */
public class DbManager {

    /**
     * Helper that opens the database; getWritableDatabase and getReadableDatabase reopen it after
     * one of the save methods has closed it.
     */
    public DBhelper dbhelper;
    //array temporaneo feedback, tenuto in memoria
    public static ArrayList<StructureFeedback> testFeedbackArray;

    /**
     * Used only by fillFeedbackData to reach the app resources and decode a drawable.
     */
    private Context context;

    /**
     * testFeedbackArray is static and shared by all instances. The first constructor call creates
     * it, so feedback saved through earlier instances stays reachable here.
     */
    public DbManager(Context context) {
        dbhelper = new DBhelper(context);
        this.context = context;

        //arraylist temporaneo feedback
        if (testFeedbackArray == null)
            testFeedbackArray = new ArrayList<StructureFeedback>();
    }

    /**
     * Returns true only when at least one row with the given _id was removed; for example, id 7
     * with no such row deletes 0 rows and gives false, and a SQLiteException is logged and also
     * gives false.
     */
    public boolean delete_macro_category(long temp_id) {
        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;
        boolean real_result = true;

        try {
            // The id is passed as a bound argument, so the "_id=?" placeholder is matched against
            // its text form, for example "7".
            result = database.delete("macrocategoria", "_id=?", new String[]{Long.toString(temp_id)});
            if (result <= 0) {
                real_result = false;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
            real_result = false;
        }
        return real_result;
    }

    /**
     * Deletes every macro category row and returns true only if the table held at least one row;
     * an already empty table gives false even though nothing failed.
     */
    public boolean emptyMacroCategory() {

        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;

        boolean real_result = false;

        try {
            // The where clause "1" is true for every row, so all rows are removed and delete
            // returns their count, which the result test below depends on.
            result = database.delete("macrocategoria", "1", new String[0]);
            if (result > 0) {
                real_result = true;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        return real_result;
    }

    /**
     * Same all-rows delete as emptyMacroCategory, applied to the tag table; false means either an
     * empty table or a logged SQLiteException.
     */
    public boolean emptyTag() {

        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;

        boolean real_result = false;

        try {
            result = database.delete("tag", "1", new String[0]);
            if (result > 0) {
                real_result = true;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        return real_result;
    }

    /**
     * Clears only the poi table; rows in catpoi, poi_percorso and citazioni that refer to pois are
     * left in place and must be cleared with their own methods.
     */
    public boolean emptyPoi() {


        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;

        boolean real_result = false;

        try {
            result = database.delete("poi", "1", new String[0]);
            if (result > 0) {
                real_result = true;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        return real_result;
    }

    /**
     * Removes every category-to-poi link; after this getCategoriesPoi returns an empty list for
     * any positive category id, while getAllPoi still returns every poi.
     */
    public boolean emptyCatPoi() {

        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;

        boolean real_result = false;

        try {
            result = database.delete("catpoi", "1", new String[0]);
            if (result > 0) {
                real_result = true;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        return real_result;
    }

    /**
     * Clears only the route table; the route-to-poi links in poi_percorso remain until
     * emptyPoisPercorso is called.
     */
    public boolean emptyPercorso() {

        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;

        boolean real_result = false;

        try {
            result = database.delete("percorso", "1", new String[0]);
            if (result > 0) {
                real_result = true;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        return real_result;
    }

    /**
     * Same all-rows delete applied to spostamenti; returns false when the table was already empty.
     */
    public boolean emptySpostamenti() {

        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;

        boolean real_result = false;

        try {
            result = database.delete("spostamenti", "1", new String[0]);
            if (result > 0) {
                real_result = true;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        return real_result;
    }

    /**
     * Removes every route-to-poi link, after which getRouteNumPoi returns 0 and getRoutePois and
     * getRoutePoiName return empty lists for every route.
     */
    public boolean emptyPoisPercorso() {

        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;

        boolean real_result = false;

        try {
            result = database.delete("poi_percorso", "1", new String[0]);
            if (result > 0) {
                real_result = true;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        return real_result;
    }

    /**
     * Clears the citations table, so getPoiCitations and getCitationsArMarkers then return empty
     * lists for every poi.
     */
    public boolean emptyCitazioni() {
        SQLiteDatabase database = dbhelper.getWritableDatabase();
        int result = 0;

        boolean real_result = false;

        try {
            result = database.delete("citazioni", "1", new String[0]);
            if (result > 0) {
                real_result = true;
            }
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        return real_result;
    }

    //impostazione valori in tabella macrocategoria DB
    public long saveMacroCategory(int id_macroCat, String nome_macroCat) {
        // The macro category id comes from the caller and is written into _id; the return value is
        // the new row id, -1 if insert reports a failure, or 0 when a SQLiteException is caught,
        // in which case the method returns before the close below.
        ContentValues values = new ContentValues();
        values.put("_id", id_macroCat);
        values.put("nome", nome_macroCat);
        long insertId = 0;
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        // inserisco e otengo il riferimento della row inserita
        try {
            insertId = database.insert("macrocategoria", null,
                    values);
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
            return 0;
        }
        // chiudo la connessione al database
        database.close();

        return insertId;
    }

    //impostazione valori in tabella tag DB
    public long saveTag(int id_tag, String nome_tag, int id_macroCtg, int is_macroCtg) {
        // Stores a tag with its parent macro category id and the is_macro_ctg flag as given; the
        // row id, or -1 on a failed insert, is returned after the database is closed.
        ContentValues values = new ContentValues();
        values.put("_id", id_tag);
        values.put("nome", nome_tag);
        values.put("id_macro_ctg", id_macroCtg);
        values.put("is_macro_ctg", is_macroCtg);
        long insertId = 0;
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        // inserisco e otengo il riferimento della row inserita
        try {
            insertId = database.insert("tag", null,
                    values);
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        // chiudo la connessione al database
        database.close();

        return insertId;
    }

    //impostazione valori in tabella poi DB
    public long savePoi(int id, String sito, String sottotitolo, String descrizione, String non_perdere, String aneddoti, String indirizzo, String url, String url_360,
                        Integer is_unesco, String tail_image, String audio, String latitudine, String longitudine, String tempo_di_visita, String telefono,
                        String storytelling) {

        // Every field except _id and is_unesco is stored as text, including latitudine and
        // longitudine; the read methods later convert those coordinates with getDouble or keep
        // them as strings.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("sito", sito);
        values.put("sottotitolo", sottotitolo);
        values.put("descrizione", descrizione);
        values.put("non_perdere", non_perdere);
        values.put("aneddoti", aneddoti);
        values.put("indirizzo", indirizzo);
        values.put("url", url);
        values.put("url_360", url_360);
        values.put("is_unesco", is_unesco);
        values.put("tail_image", tail_image);
        values.put("audio", audio);
        values.put("latitudine", latitudine);
        values.put("longitudine", longitudine);
        values.put("tempo_di_visita", tempo_di_visita);
        values.put("telefono", telefono);
        values.put("storytelling", storytelling);

        long insertId = 0;
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        // inserisco e otengo il riferimento della row inserita
        try {
            // insert reports most failures, such as a duplicate _id, by returning -1 rather than
            // throwing, so callers should test for a negative result, not only for an exception.
            insertId = database.insert("poi", null, values);
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }

        // chiudo la connessione al database
        database.close();
        return insertId;
    }

    //impostazione valori in tabella catpoi DB
    public long saveCatPoi(int id_catpoi, int id_poi, int id_macroCat) {
        // Links one poi to one category; the category id goes into column id_ctg, which is the
        // column getCategoriesPoi filters on.
        ContentValues values = new ContentValues();
        values.put("_id", id_catpoi);
        values.put("id_poi", id_poi);
        values.put("id_ctg", id_macroCat);
        long insertId = 0;
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        // inserisco e otengo il riferimento della row inserita
        try {
            insertId = database.insert("catpoi", null,
                    values);
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        // chiudo la connessione al database
        database.close();

        return insertId;
    }

    //impostazione valori in tabella percorso DB
    public long savePercorso(int id, String nome, String descrizione, String tempo_totale, String tail_image, String map_image) {
        // Stores one route; its _id is the value later passed to getRoute, getRoutePois,
        // getRoutePoiName and getRouteNumPoi.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("nome", nome);
        values.put("descrizione", descrizione);
        values.put("tempo_totale", tempo_totale);
        values.put("tail_image", tail_image);
        values.put("map_image", map_image);
        long insertId = 0;
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        // inserisco e otengo il riferimento della row inserita
        try {
            insertId = database.insert("percorso", null, values);
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        // chiudo la connessione al database
        database.close();

        return insertId;
    }

    //impostazione valori in tabella spostamenti DB
    public long saveSpostamenti(int id, int id_poi_a, int id_poi_b, String tempo, int tipo, String storytelling) {
        // Stores a movement between two pois, id_poi_a and id_poi_b, with its time, type code and
        // storytelling text as given by the caller.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("id_poi_a", id_poi_a);
        values.put("id_poi_b", id_poi_b);
        values.put("storytelling", storytelling);
        values.put("tempo", tempo);
        values.put("tipo", tipo);
        long insertId = 0;
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        // inserisco e otengo il riferimento della row inserita
        try {
            insertId = database.insert("spostamenti", null,
                    values);
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        // chiudo la connessione al database
        database.close();

        return insertId;
    }

    //impostazione valori in tabella percorso_poi DB
    public long savePoisPercorso(int id, int id_per, int id_poi) {
        // Writes one row of the route-to-poi link table; the route id goes into id_percorso, the
        // column that the route queries filter on.
        ContentValues values = new ContentValues();
        values.put("_id", id);
        values.put("id_percorso", id_per);
        values.put("id_poi", id_poi);
        long insertId = 0;
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        // inserisco e otengo il riferimento della row inserita
        try {
            insertId = database.insert("poi_percorso", null,
                    values);
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        // chiudo la connessione al database
        database.close();

        return insertId;
    }

    //impostazione valori in tabella citazioni DB
    public long saveCitazioni(int id, String titolo, String descrizione, String latitudine, String longitudine, int id_poi) {
        // Citations use a column named id instead of _id, which getPoiCitations and
        // getCitationsArMarkers read back by that same name.
        ContentValues values = new ContentValues();
        values.put("id", id);
        values.put("titolo", titolo);
        values.put("descrizione", descrizione);
        values.put("latitudine", latitudine);
        values.put("longitudine", longitudine);
        values.put("id_poi", id_poi);
        long insertId = 0;
        SQLiteDatabase database = dbhelper.getWritableDatabase();

        // inserisco e otengo il riferimento della row inserita
        try {
            insertId = database.insert("citazioni", null,
                    values);
        } catch (SQLiteException ex) {
            Log.e("SmartHeritage", ex.getMessage());
        }
        // chiudo la connessione al database
        database.close();

        return insertId;
    }

    //salvataggio feedback nell'array in memoria
    public long saveFeedback(int id_poi, String sito, String testo, float valutazione, Bitmap picture, String currentDate) {
        //creo nuova struttura feedback con i dati
        StructureFeedback newFeedback = new StructureFeedback(testFeedbackArray.size(),id_poi, sito, testo, valutazione, picture, currentDate);
        //e la aggiungo all'array
        testFeedbackArray.add(newFeedback);

        // The new feedback takes the current list size as its id, so the first entry gets 0 and
        // the next gets 1; the method always returns 1 and never touches the database.
        return 1;
    }


	/*

			FUNZIONI DI RICERCA IN DATABASE

	 */

    // ottieni i dati della tabella poi per le coordinate ottimizzato
    public ArrayList<IconMarker> getRouteArMarkersFilter(Location currentLocation) {
        // Builds one marker for each poi inside a latitude and longitude box around the given
        // location, or for every poi when the latitude is exactly 0.
        ArrayList<IconMarker> geoResults = new ArrayList<IconMarker>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        String selectQuery = "";
        // A latitude of exactly 0 is treated as having no position fix, and the box filter is
        // skipped; only latitude is tested, so a longitude of 0 still applies the filter.
        if (currentLocation.getLatitude()!=0) {
            // cerca solo nel riquadro di gradi attorno alla posizione corrente
            double degree_long = AppConstant.range_long;
            // The half-widths of the box come from AppConstant, so widening the search area is
            // done there, not in this query.
            double degree_lat = AppConstant.range_lat;
            // The text coordinates are cast to numbers and given the aliases lat_num and long_num,
            // which SQLite lets the WHERE clause use; for example, with a half-width of 0.5 and
            // latitude 40.85, rows with lat_num between 40.35 and 41.35 pass, and the bounds are
            // strict, so points exactly on the edge are left out.
            selectQuery = "select *, CAST(latitudine as DECIMAL(9,6)) lat_num, CAST(longitudine as DECIMAL(9,6)) long_num"+
                    " from poi"
                    + " WHERE lat_num > " + (currentLocation.getLatitude()-degree_lat) + " AND " + "lat_num < " + (currentLocation.getLatitude()+degree_lat) +
                    " AND long_num > " + (currentLocation.getLongitude()-degree_long) + " AND " + "long_num < " + (currentLocation.getLongitude()+degree_long);
        }



        // An empty query means the location branch was skipped, so the fallback selects every poi.
        if (selectQuery.length()==0) {
            selectQuery = "select * from poi";
        }

        // SELECT * still returns the original latitudine and longitudine columns, which the marker
        // code reads instead of the numeric aliases.
        Cursor c = db.rawQuery(selectQuery, null);

        // moveToFirst on an empty result leaves the cursor after the last row, so the loop body
        // never runs and an empty list is returned.
        c.moveToFirst();
        while (!c.isAfterLast()) {
            // Each marker takes the poi name, the coordinates converted from text by getDouble,
            // the poi _id as its id and the poi url as its last argument.
            IconMarker result = new IconMarker(
                    c.getString(c.getColumnIndex("sito")),//name
                    c.getDouble(c.getColumnIndex("latitudine")),//latitude
                    c.getDouble(c.getColumnIndex("longitudine")), //longiutude
                    0, // altitude
                    Color.DKGRAY, // color
                    c.getInt(c.getColumnIndex("_id")), //id poi int
                    0.0,
                    c.getString(c.getColumnIndex("url"))
            );

            geoResults.add(result);

            c.moveToNext();
        }
        c.close();
        return geoResults;
    }

    //esegue la query sui poi e restituisce una lista di markers vuota
    public ArrayList<IconMarker> getArMarkers() {

        // The query runs and its cursor is closed without any row being read, so the list returned
        // here is always empty.
        ArrayList<IconMarker> geoResults = new ArrayList<IconMarker>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        String selectQuery = "select * from poi";


        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();
        c.close();

        return geoResults;
    }



    //restituisce i nomi dei poi associati ad un id_percorso
    public ArrayList<String> getRoutePoiName(int id_per) {
        // Names come back in the order SQLite returns the rows, since the query has no ORDER BY.
        ArrayList<String> poiArrayList = new ArrayList<String>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        // LEFT JOIN keeps a route link even when its poi row is missing; such a link adds a null
        // name to the list.
        String poiSelectQuery = "select * from poi_percorso pp " +
                "LEFT JOIN poi poi " +
                "ON pp.id_poi = poi._id" +
                " WHERE id_percorso = " + id_per;

        Cursor c = db.rawQuery(poiSelectQuery, null);

        c.moveToFirst();
        while (!c.isAfterLast()) {
            poiArrayList.add(c.getString(c.getColumnIndex("sito")));
            c.moveToNext();
        }
        c.close();
        return poiArrayList;
    }

    //restituisce i poi associati ad un id_percorso
    public ArrayList<StructurePoi> getRoutePois(int id_per) {
        // Returns one StructurePoi for each link row of the route, so a poi linked twice to the
        // same route appears twice.
        ArrayList<StructurePoi> poiArrayList = new ArrayList<StructurePoi>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        // Both poi_percorso and poi have an _id column, and the query selects both under the same
        // name.
        String poiSelectQuery = "select * from poi_percorso pp " +
                "LEFT JOIN poi poi " +
                "ON pp.id_poi = poi._id "
                + "WHERE id_percorso = " + id_per;

        Cursor c = db.rawQuery(poiSelectQuery, null);

        c.moveToFirst();

        //costruisce l'Arraylist di strutture poi con i campi ottenuti dai cursori e che compaiono nella tabella POI
        while (!c.isAfterLast()) {
            StructurePoi strPoi = new StructurePoi();
            // With two columns named _id in the joined row, the value read here depends on which
            // of them getColumnIndex resolves to.
            strPoi.setID(c.getInt(c.getColumnIndex("_id")));
            strPoi.setSito(c.getString(c.getColumnIndex("sito")));
            strPoi.setSottotitolo(c.getString(c.getColumnIndex("sottotitolo")));
            strPoi.setDescrizione(c.getString(c.getColumnIndex("descrizione")));
            strPoi.setNon_perdere(c.getString(c.getColumnIndex("non_perdere")));
            strPoi.setAneddoti(c.getString(c.getColumnIndex("aneddoti")));

            strPoi.setStorytelling(c.getString(c.getColumnIndex("storytelling")));
            strPoi.setIndirizzo(c.getString(c.getColumnIndex("indirizzo")));
            strPoi.setTelefono(c.getString(c.getColumnIndex("telefono")));
            strPoi.setUrl(c.getString(c.getColumnIndex("url")));
            strPoi.setUrl_360(c.getString(c.getColumnIndex("url_360")));
            strPoi.setIs_unesco(c.getString(c.getColumnIndex("is_unesco")));
            strPoi.setTail_image(c.getString(c.getColumnIndex("tail_image")));
            strPoi.setAudio(c.getString(c.getColumnIndex("audio")));
            strPoi.setLatitudine(c.getString(c.getColumnIndex("latitudine")));
            strPoi.setLongitudine(c.getString(c.getColumnIndex("longitudine")));
            strPoi.setTempo_di_visita(c.getString(c.getColumnIndex("tempo_di_visita")));

            poiArrayList.add(strPoi);
            c.moveToNext();
        }
        c.close();

        return poiArrayList;
    }

    //restituisce il numero di poi associati ad un id percorso
    public int getRouteNumPoi(int id_per) {
        // Counts link rows for the route with the same LEFT JOIN as getRoutePois, so a link to a
        // missing poi is still counted and the result matches the size of the list getRoutePois
        // would return.
        SQLiteDatabase db = dbhelper.getReadableDatabase();

        String poiSelectQuery = "select * from poi_percorso pp " +
                "LEFT JOIN poi poi " +
                "ON pp.id_poi = poi._id" +
                " WHERE id_percorso = " + id_per;

        Cursor c = db.rawQuery(poiSelectQuery, null);

        // getCount gives the row count without stepping through the rows, so the cursor is closed
        // straight after.
        int count = c.getCount();
        c.close();
        return count;
    }

    //array di tutti i percorsi
    public ArrayList<StructureRoute> getAllRoute() {
        // Copies every route row into a StructureRoute in the order SQLite returns them; an empty
        // table gives an empty list.
        ArrayList<StructureRoute> routeArrayList = new ArrayList<StructureRoute>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        String selectQuery = "select * from percorso";

        Cursor c = db.rawQuery(selectQuery, null);

        // On an empty table the cursor starts after the last row, so the loop is skipped.
        c.moveToFirst();

        //costruisce l'Arraylist di struttura di percorsi con i cursori che compaiono nella tabella PERCORSI
        while (!c.isAfterLast()) {
            StructureRoute singleRoute = new StructureRoute();
            singleRoute.setId_route(c.getInt(c.getColumnIndex("_id")));
            singleRoute.setNome_route(c.getString(c.getColumnIndex("nome")));
            singleRoute.setDescrizione_route(c.getString(c.getColumnIndex("descrizione")));
            singleRoute.setTime_route(c.getString(c.getColumnIndex("tempo_totale")));
            singleRoute.setUrl_tail_image(c.getString(c.getColumnIndex("tail_image")));
            singleRoute.setMap_image(c.getString(c.getColumnIndex("map_image")));

            routeArrayList.add(singleRoute);

            c.moveToNext();
        }
        c.close();

        return routeArrayList;
    }

    //restituisce un percorso
    public StructureRoute getRoute(int id_route) {

        // Expects a route with the given _id to exist, since the fields are read without checking
        // whether the cursor found a row.
        SQLiteDatabase db = dbhelper.getReadableDatabase();

        String selectQuery = "select * from percorso WHERE _id = " + id_route;

        Cursor c = db.rawQuery(selectQuery, null);

        // Only the first matching row is used; _id values are set by savePercorso, so one row is
        // expected.
        c.moveToFirst();

        //ottiene un percorso con id_route indicate e lo inserisce nella struttura percorso
        StructureRoute singleRoute = new StructureRoute();
        singleRoute.setId_route(c.getInt(c.getColumnIndex("_id")));
        singleRoute.setNome_route(c.getString(c.getColumnIndex("nome")));
        singleRoute.setDescrizione_route(c.getString(c.getColumnIndex("descrizione")));
        singleRoute.setTime_route(c.getString(c.getColumnIndex("tempo_totale")));
        singleRoute.setUrl_tail_image(c.getString(c.getColumnIndex("tail_image")));
        singleRoute.setMap_image(c.getString(c.getColumnIndex("map_image")));
        c.close();

        return singleRoute;
    }

    //restituisce tutti i poi
    public ArrayList<StructurePoi> getAllPoi() { return getCategoriesPoi(0); }

    //restituisce i poi (con tutti i campi) associati ad una categoria
    public ArrayList<StructurePoi> getCategoriesPoi(int cat_id) {
        // A positive cat_id returns the pois linked to that category through catpoi; zero or a
        // negative value, as used by getAllPoi, returns every poi.
        ArrayList<StructurePoi> poisList = new ArrayList<StructurePoi>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        //cat_id <= 0 se si richiedono tutti i poi
        String selectQuery = (cat_id>0) ? "select * , poi._id as my_id_poi from poi LEFT JOIN " +
                "catpoi cat_poi " + "ON poi._id = cat_poi.id_poi" +
                " WHERE  cat_poi.id_ctg = " + cat_id : "select * , poi._id as my_id_poi from poi";

        // For example, cat_id 3 selects the rows where cat_poi.id_ctg is 3; the WHERE on the
        // joined column drops pois with no link, and a poi linked to category 3 twice is returned
        // twice.
        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();

        while (!c.isAfterLast()) {
            StructurePoi strPoi = new StructurePoi();
            // The id is read through the my_id_poi alias so that it is always poi._id and not the
            // _id of the joined catpoi row.
            strPoi.setID(c.getInt(c.getColumnIndex("my_id_poi")));
            strPoi.setSito(c.getString(c.getColumnIndex("sito")));
            strPoi.setSottotitolo(c.getString(c.getColumnIndex("sottotitolo")));
            strPoi.setDescrizione(c.getString(c.getColumnIndex("descrizione")));
            strPoi.setNon_perdere(c.getString(c.getColumnIndex("non_perdere")));
            strPoi.setAneddoti(c.getString(c.getColumnIndex("aneddoti")));
            strPoi.setStorytelling(c.getString(c.getColumnIndex("storytelling")));
            strPoi.setIndirizzo(c.getString(c.getColumnIndex("indirizzo")));
            strPoi.setTelefono(c.getString(c.getColumnIndex("telefono")));
            strPoi.setUrl(c.getString(c.getColumnIndex("url")));
            strPoi.setUrl_360(c.getString(c.getColumnIndex("url_360")));
            strPoi.setIs_unesco(c.getString(c.getColumnIndex("is_unesco")));
            strPoi.setTail_image(c.getString(c.getColumnIndex("tail_image")));
            strPoi.setAudio(c.getString(c.getColumnIndex("audio")));
            strPoi.setLatitudine(c.getString(c.getColumnIndex("latitudine")));
            strPoi.setLongitudine(c.getString(c.getColumnIndex("longitudine")));
            strPoi.setTempo_di_visita(c.getString(c.getColumnIndex("tempo_di_visita")));

            poisList.add(strPoi);

            c.moveToNext();
        }
        c.close();

        return poisList;
    }

    //restituisce tutte le info da un punto di interesse
    public StructurePoi getPoi(int poi_id) {
        // When no poi has the id, the cursor is empty, the fields are left unset and an empty
        // StructurePoi is returned rather than null.
        StructurePoi strPoi = new StructurePoi();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        String selectQuery = "select * from poi WHERE _id = " + poi_id;

        Cursor c = db.rawQuery(selectQuery, null);

        // The isAfterLast test below is what separates a found poi from a missing one.
        c.moveToFirst();

        //ottiene i campi di un poi con id_poi desiderato
        if (!c.isAfterLast()) {
            strPoi.setID(c.getInt(c.getColumnIndex("_id")));
            strPoi.setSito(c.getString(c.getColumnIndex("sito")));
            strPoi.setSottotitolo(c.getString(c.getColumnIndex("sottotitolo")));
            strPoi.setDescrizione(c.getString(c.getColumnIndex("descrizione")));
            strPoi.setNon_perdere(c.getString(c.getColumnIndex("non_perdere")));
            strPoi.setAneddoti(c.getString(c.getColumnIndex("aneddoti")));
            strPoi.setStorytelling(c.getString(c.getColumnIndex("storytelling")));
            strPoi.setIndirizzo(c.getString(c.getColumnIndex("indirizzo")));
            strPoi.setTelefono(c.getString(c.getColumnIndex("telefono")));
            strPoi.setUrl(c.getString(c.getColumnIndex("url")));
            strPoi.setUrl_360(c.getString(c.getColumnIndex("url_360")));
            strPoi.setIs_unesco(c.getString(c.getColumnIndex("is_unesco")));
            strPoi.setTail_image(c.getString(c.getColumnIndex("tail_image")));
            strPoi.setAudio(c.getString(c.getColumnIndex("audio")));
            strPoi.setLatitudine(c.getString(c.getColumnIndex("latitudine")));
            strPoi.setLongitudine(c.getString(c.getColumnIndex("longitudine")));
            strPoi.setTempo_di_visita(c.getString(c.getColumnIndex("tempo_di_visita")));
        }
        c.close();

        return strPoi;
    }

    //restituisce tutte le info da un poi trovato in una certa posizione
    public StructurePoi getPoiAtPosition(int position) {
        // position is a zero-based index into the poi rows in the order SQLite returns them, not a
        // poi id; it must lie between 0 and the row count minus one for the reads below to find a
        // row.
        StructurePoi strPoi = new StructurePoi();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        //questa query serve per prendere il poi alla posizione "position"
        String selectQuery = "select * from poi";

        Cursor c = db.rawQuery(selectQuery, null);

        // moveToPosition moves to the requested row; for example, position 2 reads the third row
        // returned by "select * from poi".
        c.moveToPosition(position);

        //costruisce un poi trovato ad una certa posizione con i campi della tabella POI
        strPoi.setID(c.getInt(c.getColumnIndex("_id")));
        strPoi.setSito(c.getString(c.getColumnIndex("sito")));
        strPoi.setSottotitolo(c.getString(c.getColumnIndex("sottotitolo")));
        strPoi.setDescrizione(c.getString(c.getColumnIndex("descrizione")));
        strPoi.setNon_perdere(c.getString(c.getColumnIndex("non_perdere")));
        strPoi.setAneddoti(c.getString(c.getColumnIndex("aneddoti")));
        strPoi.setStorytelling(c.getString(c.getColumnIndex("storytelling")));
        strPoi.setIndirizzo(c.getString(c.getColumnIndex("indirizzo")));
        strPoi.setTelefono(c.getString(c.getColumnIndex("telefono")));
        strPoi.setUrl(c.getString(c.getColumnIndex("url")));
        strPoi.setUrl_360(c.getString(c.getColumnIndex("url_360")));
        strPoi.setIs_unesco(c.getString(c.getColumnIndex("is_unesco")));
        strPoi.setTail_image(c.getString(c.getColumnIndex("tail_image")));
        strPoi.setAudio(c.getString(c.getColumnIndex("audio")));
        strPoi.setLatitudine(c.getString(c.getColumnIndex("latitudine")));
        strPoi.setLongitudine(c.getString(c.getColumnIndex("longitudine")));
        strPoi.setTempo_di_visita(c.getString(c.getColumnIndex("tempo_di_visita")));
        c.close();

        return strPoi;
    }

    //restituisce le citazioni di un poi in base alla sua id
    public ArrayList<StructureCitation> getPoiCitations(int id_poi) {

        // Returns every citation whose id_poi matches, in the order SQLite returns them, or an
        // empty list when there are none.
        ArrayList<StructureCitation> citArrayList = new ArrayList<StructureCitation>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        // Filters on id_poi, the column saveCitazioni fills with the poi a citation belongs to.
        String selectQuery = "SELECT * FROM citazioni WHERE id_poi = " + id_poi;

        Cursor c = db.rawQuery(selectQuery, null);
        c.moveToFirst();

        //costruisce l'Arraylist di struttura citazioni con i cursori che compaiono nella tabella citazioni
        while (!c.isAfterLast()) {
            StructureCitation singleCit = new StructureCitation(c.getInt(c.getColumnIndex("id")), c.getString(c.getColumnIndex("titolo")),
                    c.getString(c.getColumnIndex("descrizione")), c.getString(c.getColumnIndex("latitudine")),
                    c.getString(c.getColumnIndex("longitudine")), c.getInt(c.getColumnIndex("id_poi")));

            citArrayList.add(singleCit);
            c.moveToNext();
        }
        c.close();

        return citArrayList;
    }

    //restituisce le citazioni in formato markers di un poi in base alla sua id
    public ArrayList<IconMarker> getCitationsArMarkers(int id_poi) {

        // Builds markers for the citations of one poi, so an AR view can show them at their own
        // coordinates.
        ArrayList<IconMarker> geoResults = new ArrayList<IconMarker>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        String selectQuery = "SELECT * FROM citazioni WHERE id_poi = " + id_poi;


        Cursor c = db.rawQuery(selectQuery, null);

        c.moveToFirst();

        while (!c.isAfterLast()) {
            // Unlike poi markers, the citation id is taken from column id and the last argument is
            // the citation description instead of a url; coordinates are converted from text by
            // getDouble.
            IconMarker result = new IconMarker(
                    c.getString(c.getColumnIndex("titolo")),    //name
                    c.getDouble(c.getColumnIndex("latitudine")), //latitude
                    c.getDouble(c.getColumnIndex("longitudine")), // longitude
                    0, // altitude
                    Color.DKGRAY, // color
                    c.getInt(c.getColumnIndex("id")), //citation id
                    0.000000,
                    c.getString(c.getColumnIndex("descrizione"))
            );

            geoResults.add(result);

            c.moveToNext();
        }
        c.close();
        return geoResults;
    }

    //restituisce l'array dei feedback
    public ArrayList<StructureFeedback> getFeedbackArray(){
        // Returns the shared static list itself, so changes made through the result are seen by
        // every DbManager.
        return testFeedbackArray;
    }

    //restituisci il feedback
    public StructureFeedback getFeedback(int position) {

        // position is an index into the shared list; a value outside 0 to size minus one makes
        // ArrayList.get throw IndexOutOfBoundsException.
        return testFeedbackArray.get(position);
    }

    //restituisce i poi il cui sito, descrizione, non_perdere, aneddoti o storytelling contiene il testo cercato
    public ArrayList<StructurePoi> searchPoi(String poiSearch) {
        // Returns every poi in which any of the five text columns contains the search text, or an
        // empty list when none does.
        ArrayList<StructurePoi> strPoiArrayList = new ArrayList<StructurePoi>();

        SQLiteDatabase db = dbhelper.getReadableDatabase();

        // The five LIKE tests are joined with OR, so a match in any single column is enough, and
        // each ? is filled from the arguments below.
        String selectQuery = "select * from poi WHERE " +
                "sito LIKE ?" +
                " OR descrizione LIKE ?" +
                " OR non_perdere LIKE ?" +
                " OR aneddoti LIKE ?" +
                " OR storytelling LIKE ?";

        // Wrapping the text in % makes LIKE a substring match; for example, "castello" becomes
        // "%castello%", which SQLite matches without regard to ASCII case, and a % or _ typed by
        // the user acts as a wildcard too.
        String pattern = "%" + poiSearch + "%";

        // The same pattern is bound five times, once for each placeholder, so the search text is
        // never pasted into the SQL string.
        Cursor c = db.rawQuery(selectQuery, new String[]{pattern, pattern, pattern, pattern, pattern});

        c.moveToFirst();

        // An empty search string gives the pattern "%%", which matches any poi with at least one
        // non-null value among the searched columns.
        if (c.getCount() > 0) {//se è stato trovato almeno 1 poi
            while (!c.isAfterLast()) {//scorre tutti i poi trovati
                StructurePoi strPoi = new StructurePoi();
                strPoi.setID(c.getInt(c.getColumnIndex("_id")));
                strPoi.setSito(c.getString(c.getColumnIndex("sito")));
                strPoi.setSottotitolo(c.getString(c.getColumnIndex("sottotitolo")));
                strPoi.setDescrizione(c.getString(c.getColumnIndex("descrizione")));
                strPoi.setNon_perdere(c.getString(c.getColumnIndex("non_perdere")));
                strPoi.setAneddoti(c.getString(c.getColumnIndex("aneddoti")));
                strPoi.setStorytelling(c.getString(c.getColumnIndex("storytelling")));
                strPoi.setIndirizzo(c.getString(c.getColumnIndex("indirizzo")));
                strPoi.setTelefono(c.getString(c.getColumnIndex("telefono")));
                strPoi.setUrl(c.getString(c.getColumnIndex("url")));
                strPoi.setUrl_360(c.getString(c.getColumnIndex("url_360")));
                strPoi.setIs_unesco(c.getString(c.getColumnIndex("is_unesco")));
                strPoi.setTail_image(c.getString(c.getColumnIndex("tail_image")));
                strPoi.setAudio(c.getString(c.getColumnIndex("audio")));
                strPoi.setLatitudine(c.getString(c.getColumnIndex("latitudine")));
                strPoi.setLongitudine(c.getString(c.getColumnIndex("longitudine")));
                strPoi.setTempo_di_visita(c.getString(c.getColumnIndex("tempo_di_visita")));

                strPoiArrayList.add(strPoi);
                c.moveToNext();
            }
        }
        c.close();

        return strPoiArrayList;
    }

    /**
     * Test data for the feedback array
     */
    public void fillFeedbackData(){
        // Appends ten sample feedback entries to the shared list on each call, so calling it twice
        // leaves twenty entries.
        StructureFeedback newFeedback;

        // The drawable is decoded once and the same Bitmap is given to all ten entries.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.bullet_empty);

        // Ratings grow in half steps from 0.0 for the first entry to 4.5 for the tenth.
        for(int i=0;i<10;i++) {
            // getPoiAtPosition needs rows 0 to 9 to exist, so the poi table must hold at least ten
            // pois before this runs.
            StructurePoi singlePoi = getPoiAtPosition(i);
            newFeedback = new StructureFeedback(i,singlePoi.getID(),singlePoi.getSito(),"Testo del feedback",i*0.5f,
                    bm,
                    "25 maggio 2016");
            // Sample ids run from 0 to 9 whatever the list already holds, unlike saveFeedback,
            // which uses the current list size as the id.
            testFeedbackArray.add(newFeedback);
        }

    }

}
