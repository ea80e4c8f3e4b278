/*
 * Defines the names of the local database schema: a content authority and base URI, plus one
 * nested class per table holding its table and column names. Every table class except citations
 * uses BaseColumns._ID as its id column. normalizeDate reduces a timestamp to the start of its
 * local day.
 */
package com.dev.informamuse.smartheritages.data;

import android.net.Uri;
import android.provider.BaseColumns;
import android.text.format.Time;

public class SmartHeritagesContratc {

    public static final String CONTENT_AUTHORITY= "smartheritages.smartheritages.data";
    /**
     * Concatenates the scheme with the authority, giving a content URI built from
     * CONTENT_AUTHORITY.
     */
    public static final Uri BASE_CONTENT_URI = Uri.parse("content://" + CONTENT_AUTHORITY);

    public static final String BASE_PATH = "smartheritage";



    /**
     * Converts the millisecond timestamp to a Julian day number in the device's time zone, then
     * turns that day back into milliseconds; setJulianDay sets the time to midnight. A time at
     * 15:30 local comes back as 00:00 local on the same day.
     */
    public static long normalizeDate(long startDate) {
        // Normalize the start date to the beginning of the day.
        Time time = new Time();
        time.set(startDate);
        // gmtoff is filled by set(startDate) with the local zone's offset at that instant, so the
        // day boundary follows local time, not UTC.
        int julianDay = Time.getJulianDay(startDate, time.gmtoff);
        return time.setJulianDay(julianDay);
    }


    public static final class MacroCategorieEntry implements BaseColumns {

        public static final String TABLE_NAME = "macrocategoria";

        /**
         * Alias for BaseColumns._ID, so the macro category id is stored in the standard "_id"
         * column.
         */
        public static final String ID_MACROCTG = _ID;
        public static final String NOME_MACROCTG = "nome";

    }

    public static final class TagEntry  implements BaseColumns {

        public static final String TABLE_NAME = "tag";

        public static final String ID_TAG =  _ID;
        public static final String NOME_TAG = "nome";
        /**
         * Holds the id of a macrocategoria row; IS_MACRO_CTG stores the integer flag read from the
         * tag JSON.
         */
        public static final String ID_MACRO_CTG = "id_macro_ctg";
        public static final String IS_MACRO_CTG = "is_macro_ctg";

    }

    public static final class CatPoiEntry  implements BaseColumns {

        public static final String TABLE_NAME = "catpoi";

        public static final String ID_CATPOI = _ID;
        /**
         * Together with ID_CTG, each row links one POI to one category.
         */
        public static final String ID_POI = "id_poi";
        public static final String ID_CTG = "id_ctg";

    }

    public static final class PoiEntry  implements BaseColumns {

        public static final String TABLE_NAME = "poi";

        public static final String ID_POI = _ID;

        public static final String SITO = "sito";
        public static final String SOTTOTITOLO = "sottotitolo";
        public static final String DESCRIZIONE = "descrizione";
        /**
         * Column names are snake_case and can differ from the JSON keys RefreshData reads, for
         * example "url_360" here against "url360" there.
         */
        public static final String NON_PERDERE = "non_perdere";
        public static final String INDIRIZZO = "indirizzo";

        public static final String URL = "url";
        public static final String URL_360 = "url_360";
        public static final String IS_UNESCO = "is_unesco";
        public static final String TAIL_IMAGE = "tail_image";
        public static final String AUDIO = "audio";

        public static final String LATITUDINE = "latitudine";
        public static final String LONGITUDINE = "longitudine";
        public static final String ANEDDOTI = "aneddoti";
        public static final String TEMPO_DI_VISITA = "tempo_di_visita";
        public static final String TELEFONO = "telefono";
        public static final String STORYTELLING = "storytelling";

    }



    public static final class PercorsoEntry  implements BaseColumns {

        public static final String TABLE_NAME = "percorso";

        public static final String ID_PERCORSO = _ID;
        public static final String NOME = "nome";
        public static final String DESCRIZIONE = "descrizione";
        public static final String TEMPO_TOTALE = "tempo_totale";
        public static final String TAIL_IMAGE = "tail_image";
        public static final String MAP_IMAGE = "map_image";

    }

    public static final class PoisPercorsoEntry  implements BaseColumns {

        public static final String TABLE_NAME = "poi_percorso";
        public static final String ID_POIS_PERCORSO = _ID;
        /**
         * Each row pairs one route with one POI, so a route's stops are the rows sharing its id.
         */
        public static final String ID_PERCORSO = "id_percorso";
        public static final String ID_POI = "id_poi";

    }

    public static final class SpostamentiEntry  implements BaseColumns {

        public static final String TABLE_NAME = "spostamenti";
        public static final String ID_SPOSTAMENTI = _ID;
        public static final String TEMPO = "tempo";
        /**
         * A move runs from POI A to POI B, with TEMPO holding the time as text.
         */
        public static final String ID_POI_A = "id_poi_a";
        public static final String ID_POI_B = "id_poi_b";
        public static final String TIPO = "tipo";
        public static final String STORYTELLING = "storytelling";

    }

    public static final class CitazioniEntry  implements BaseColumns {

        public static final String TABLE_NAME = "citazioni";
        /**
         * Unlike the other tables, this id column is named "id" rather than "_id" from
         * BaseColumns.
         */
        public static final String ID_CITAZIONI = "id";
        public static final String TITOLO_CITAZIONI = "titolo";
        public static final String DESCRIZIONE_CITAZIONI = "descrizione";
        public static final String LAT_CITAZIONI = "latitudine";
        public static final String LONG_CITAZIONI = "longitudine";
        public static final String ID_POI_CITAZIONI = "id_poi";


    }


}
