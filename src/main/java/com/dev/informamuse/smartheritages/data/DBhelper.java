/*
 * Owns the local SQLite file smartheritages.db and its schema of eight tables. The framework calls
 * onCreate when the file has no schema yet and onUpgrade when the stored version is below
 * DATABASE_VERSION. onUpgrade drops every table and reuses onCreate, so an upgrade discards all
 * stored rows instead of migrating them.
 */
package com.dev.informamuse.smartheritages.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBhelper extends SQLiteOpenHelper {

    /**
     * Raising this number makes existing installs run onUpgrade on their next open, which wipes
     * and rebuilds every table.
     */
    private static final int DATABASE_VERSION = 3;

    public DBhelper (Context context) {
        super(context, "smartheritages.db", null, DATABASE_VERSION);

    }

    @Override
    public void onCreate(SQLiteDatabase database)
    {
        // When called from onUpgrade these drops repeat ones already done there; on a fresh file
        // they find nothing to drop.
        database.execSQL("DROP TABLE IF EXISTS macrocategoria");
        database.execSQL("DROP TABLE IF EXISTS tag");
        database.execSQL("DROP TABLE IF EXISTS catpoi");
        database.execSQL("DROP TABLE IF EXISTS poi");
        database.execSQL("DROP TABLE IF EXISTS percorso");
        database.execSQL("DROP TABLE IF EXISTS poi_percorso");
        database.execSQL("DROP TABLE IF EXISTS spostamenti");
        // Every table keys on INTEGER PRIMARY KEY, which SQLite makes an alias of rowid, so an
        // insert without a key value gets the next free number.
        final String DATABASE_CREATE_CTG = "CREATE TABLE macrocategoria ( " +
                "_id INTEGER PRIMARY KEY, " +
                "nome TEXT NOT NULL " +
                ");";
        final String DATABASE_CREATE_TAG = "CREATE TABLE tag ( " +
                "_id INTEGER PRIMARY KEY, " +
                "nome TEXT NOT NULL, " +
                "id_macro_ctg INTEGER NOT NULL, " +
                "is_macro_ctg INTEGER NOT NULL" +
                ");";
        // Link table pairing a poi _id with a category id. No foreign keys are declared, so SQLite
        // does not check that either id exists.
        final String DATABASE_CREATE_CATPOI = "CREATE TABLE catpoi ( " +
                "_id INTEGER PRIMARY KEY, " +
                "id_poi INTEGER NOT NULL, " +
                "id_ctg INTEGER NOT NULL" +
                ");";
        // Coordinates are stored as TEXT, and under SQLite's type-name rules the TIME type gives
        // tempo_di_visita NUMERIC affinity.
        final String DATABASE_CREATE_POI = "CREATE TABLE poi ( " +
                "_id INTEGER PRIMARY KEY, " +
                "sito TEXT NOT NULL, " +
                "sottotitolo TEXT NOT NULL, " +
                "descrizione TEXT NOT NULL, " +
                "non_perdere TEXT, " +
                "aneddoti TEXT, " +
                "storytelling TEXT, " +
                "indirizzo TEXT NOT NULL, " +
                "telefono TEXT, " +
                "url TEXT, " +
                "url_360 TEXT, " +
                "is_unesco INTEGER NOT NULL, " +
                "tail_image TEXT, " +
                "audio TEXT, " +
                "latitudine TEXT NOT NULL, " +
                "longitudine TEXT NOT NULL, " +
                "tempo_di_visita TIME" +
                ");";
        final String DATABASE_CREATE_PERCORSO = "CREATE TABLE percorso ( " +
                "_id INTEGER PRIMARY KEY, " +
                "nome TEXT, " +
                "descrizione TEXT, " +
                "tempo_totale TIME, " +
                "tail_image TEXT, " +
                "map_image TEXT" +
                ");";
        // Link table pairing a poi _id with a percorso _id. Like catpoi, it declares no foreign
        // keys.
        final String DATABASE_CREATE_POI_PERCORSO = "CREATE TABLE poi_percorso ( " +
                "_id INTEGER PRIMARY KEY, " +
                "id_poi INTEGER NOT NULL, " +
                "id_percorso INTEGER NOT NULL" +
                ");";
        // Pairs two poi ids, id_poi_a and id_poi_b, with text columns and a numeric tipo. Every
        // column except _id may be NULL.
        final String DATABASE_CREATE_SPOSTAMENTI = "CREATE TABLE spostamenti ( " +
                "_id INTEGER PRIMARY KEY, " +
                "id_poi_a INTEGER, " +
                "id_poi_b INTEGER, " +
                "storytelling TEXT, " +
                "tempo TEXT, " +
                "tipo INTEGER" +
                ");";
        // Unlike in the other tables, the key column here is named id, not _id.
        final String DATABASE_CREATE_CITATION = "CREATE TABLE citazioni ( " +
                "id INTEGER PRIMARY KEY, " +
                "titolo TEXT, " +
                "descrizione TEXT, " +
                "latitudine TEXT, " +
                "longitudine TEXT, " +
                "id_poi INTEGER" +
                ");";
        // Creation order does not matter here, because no table references another through a
        // constraint.
        database.execSQL(DATABASE_CREATE_CTG);
        database.execSQL(DATABASE_CREATE_TAG);
        database.execSQL(DATABASE_CREATE_CATPOI);
        database.execSQL(DATABASE_CREATE_POI);
        database.execSQL(DATABASE_CREATE_PERCORSO);
        database.execSQL(DATABASE_CREATE_POI_PERCORSO);
        database.execSQL(DATABASE_CREATE_SPOSTAMENTI);
        database.execSQL(DATABASE_CREATE_CITATION);
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, int oldVersion,
                          int newVersion) {
        database.execSQL("DROP TABLE IF EXISTS macrocategoria");
        database.execSQL("DROP TABLE IF EXISTS tag");
        database.execSQL("DROP TABLE IF EXISTS catpoi");
        database.execSQL("DROP TABLE IF EXISTS poi");
        database.execSQL("DROP TABLE IF EXISTS percorso");
        database.execSQL("DROP TABLE IF EXISTS poi_percorso");
        database.execSQL("DROP TABLE IF EXISTS spostamenti");
        database.execSQL("DROP TABLE IF EXISTS citazioni");
        onCreate(database);
    }


}
