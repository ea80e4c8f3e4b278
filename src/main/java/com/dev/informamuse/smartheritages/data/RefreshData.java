/*
 * Downloads a JSON file of heritage content from the server and rewrites the local database tables
 * from it. The outer task's doInBackground posts refreshLocalData to the UI thread. That method
 * appends the file name to the base address and, when a network is up, starts the inner
 * DownloadTask. DownloadTask shows a non-cancelable progress dialog and reads the response body on
 * a background thread. Back on the UI thread it parses the STRUCT and DATA sections, refills the
 * tables through the shared DbManager, and then loads routes and POIs from the database into their
 * singletons if those lists are still null. isLocalFileUpdated separately compares the server's
 * Last-Modified header with a local date.
 */
package com.dev.informamuse.smartheritages.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Boolean result type carries no outcome here; whether the refresh worked shows only in the
 * database and the singletons that DownloadTask fills.
 */
public class RefreshData extends AsyncTask<Void, Void, Boolean> {
    private Context context;
    private Activity my_activity;
    private AppConstant appconst = new AppConstant();

    /**
     * Created once in the constructor and shared with DownloadTask, which empties and refills
     * tables through it, so it must exist before any download task runs.
     */
    private DbManager my_db_manager;


    public RefreshData(Context c, Activity a) {
        context = c;

        my_activity = a;
        my_db_manager = new DbManager(context);

    }

    // * copia tutti i dati di un inputstream in un outputstream
    private void copyFile(InputStream in, OutputStream out) throws IOException {
        // Copies in 1024-byte chunks and writes only the count actually read, so a short last
        // chunk is not padded: 2500 bytes go out as 1024, 1024 and 452.
        byte[] buffer = new byte[1024];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    // ottiene la data di modifica di un file remoto
    public static String getLastModifiedDataFromRemoteFile(String urlName) {
        // Fallback returned when the header is missing or the request throws; it uses the same
        // pattern that isLocalFileUpdated parses, so the caller can parse it either way.
        String lastModifiedData = "Wed, 17 Feb 2000 10:08:31 GMT";
        Log.e("SmartHeritage", "URLName on server  " + urlName);
        try {
            // setFollowRedirects is static and changes the default for every HttpURLConnection
            // created afterwards in the process, so a redirect's own headers are read here rather
            // than those of its target.
            HttpURLConnection.setFollowRedirects(false);
            HttpURLConnection con = (HttpURLConnection) new URL(urlName).openConnection();

            // Reading a header sends the request implicitly with the default GET method, so no
            // explicit connect call is needed.
            String header = con.getHeaderField("Last-Modified");
            if (header != null)
                lastModifiedData = header;
            con.disconnect();
        } catch (Exception e) {
            // Any failure, including a bad URL or no network, is only logged, and the fallback
            // value is returned.
            e.printStackTrace();
        }
        return lastModifiedData;
    }

    // ottiene la data di aggiornamento locale (valore fisso)
    private String getLastUpdateDbDate() {
        // Parsed by isLocalFileUpdated with the same pattern as the remote header, so both sides
        // are compared as instants.
        return "Tue, 12 Jan 2016 14:02:11 GMT";
    }

    // salva la data di aggiornamento locale
    private void saveUpdateDbDate(Date date) {
        SharedPreferences.Editor editorpreference = PreferenceManager.getDefaultSharedPreferences(context).edit();
        // Stores the value in Date.toString() form under the key from AppConstant, not in the
        // header pattern used elsewhere in this class.
        editorpreference.putString(AppConstant.TEXT_DATA_DB_KEY, date.toString());
        // commit writes to disk synchronously on the calling thread and returns whether the write
        // succeeded.
        editorpreference.commit();
    }


    @Override
    protected Boolean doInBackground(Void... voids) {
        // refreshLocalData builds the download task and its dialog, which need the UI thread.
        my_activity.runOnUiThread(new Runnable() {
            public void run() {
                refreshLocalData();
            }
        });
        // Returns immediately after posting; the download itself runs later in DownloadTask, so
        // nothing here reflects its success.
        return null;
    }

    public boolean isConnectedToInternet(Context context) {
        boolean isConnected = false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo yields null when there is no default network, which leaves the
        // result false.
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();

        if (null != activeNetwork) {
            // A network that is still connecting already counts as connected, so the download can
            // start before the link is fully up.
            isConnected = activeNetwork.isConnectedOrConnecting();
        }

        return isConnected;
    }

    // Controlla se il data base locale e' uguale a quello sul server remoto
    //  *    @param localFile: file sulla sdcard
    //  *   @param remoteUrl: url sulla rete
    public boolean isLocalFileUpdated(String localFile, String remoteUrl) {
        try {
            String remoteModifiedData = getLastModifiedDataFromRemoteFile(remoteUrl);
            // Locale.ENGLISH lets English day and month names in the header parse on devices set
            // to any language.
            SimpleDateFormat format = new SimpleDateFormat(AppConstant.DATE_FORMAT, Locale.ENGLISH);

            Date date1 = format.parse(remoteModifiedData);
            Date date2 = format.parse(getLastUpdateDbDate());

            // Compares milliseconds since the epoch: a remote time one second after the local date
            // gives false, while the same instant gives true.
            if (date1.getTime() > date2.getTime()) {
                Log.i("SmartHeritage", "il file " + localFile + " deve essere aggiornato");
                return false;
            } else {
                Log.i("SmartHeritage", "il file " + localFile + " e' gia' aggiornato");
            }
        } catch (ParseException e) {
            // An unparseable date is only logged, and control falls through to return true.
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Scarica dal server i dati json e aggiorna il database locale
     */
    public void refreshLocalData() {
        // The JSON file name comes from an AppConstant instance, and refreshLocalDb appends it to
        // the base address.
        String filename = appconst.getJsonData();


        String url = "http://museum-content.example/";

        // The base address ends with a slash because refreshLocalDb concatenates the file name
        // directly with no separator.
        refreshLocalDb(url, filename);
    }


    // * Scarica il file json se la rete e' disponibile
    // *   @param URLName indirizzo base del server
    //  *  @param filename nome del file json

    public boolean refreshLocalDb(String URLName, String filename) {
        boolean ret = false;

        URLName += filename;
        if (isConnectedToInternet(context)) {
            Log.i("SmartHeritage", "Downloading file " + filename);
            // execute() returns at once; parsing and saving happen later in the task's
            // onPostExecute.
            new DownloadTask(my_activity, filename, URLName).execute();

            ret = true;
        }

        return ret;
    }


    //** aggiornamento su file json **//
    private class DownloadTask extends AsyncTask<String, Void, String> {

        private Activity activity;
        private ProgressDialog pd;
        private String URLName;
        private String filename;

        /**
         * Initialize a new DownloadTask with a URL
         *
         * @param URLName the url to download data from
         * @param activity:        activity
         */
        public DownloadTask(Activity activity, String filename, String URLName) {
            this.URLName = URLName;
            this.filename = filename;
            this.activity = activity;

            pd = new ProgressDialog(activity);
        }


        /**
         * Refills six tables in a fixed order: category links, POIs, routes, route stops, moves
         * between POIs, then citations. A table is emptied only when its array has rows, so an
         * empty array keeps the old rows. A missing key throws and stops the run, leaving earlier
         * tables refilled and later ones untouched. Returns 1 on success and 0 if any row failed
         * or the JSON was malformed.
         */
        private int saveData(JSONObject jsonData) {
            int error = 0;
            try {
                JSONArray jsonCatPoi = jsonData.getJSONArray(AppConstant.JSON_CATPOI);
                if (jsonCatPoi.length() > 0) {
                    my_db_manager.emptyCatPoi();

                    error = 0;
                    for (int i = 0; i < jsonCatPoi.length(); i++) {
                        JSONObject obj = jsonCatPoi.getJSONObject(i);
                        // A negative return from a save marks failure but the loop goes on: with
                        // three rows where the second returns -1, rows one and three are still
                        // saved and the method returns 0.
                        if (my_db_manager.saveCatPoi(obj.getInt("id"), obj.getInt("id_poi"), obj.getInt("id_ctg")) < 0)
                            error = 1;
                    }
                }
                JSONArray jsonPoi = jsonData.getJSONArray(AppConstant.JSON_POI);
                if (jsonPoi.length() > 0) {
                    my_db_manager.emptyPoi();
                    for (int i = 0; i < jsonPoi.length(); i++) {
                        JSONObject obj = jsonPoi.getJSONObject(i);
                        if (my_db_manager.savePoi(
                                obj.getInt("id"),
                                obj.getString("sito"),
                                obj.getString("sottotitolo"),
                                obj.getString("descrizione"),
                                obj.getString("nonperdere"),
                                obj.getString("aneddoti"),
                                obj.getString("indirizzo"),
                                obj.getString("url"),
                                obj.getString("url360"),
                                obj.getInt("isUnesco"),
                                obj.getString("tail_image"),
                                obj.getString("audio"),
                                obj.getString("latitudine"),
                                obj.getString("longitudine"),
                                obj.getString("tempoDiVisita"),
                                obj.getString("telefono"),
                                obj.getString("storytelling")
                        ) < 0) error = 1;
                    }
                }
                // Route rows are refilled after the POIs, and route-to-POI links come next in the
                // same way.
                JSONArray jsonPercorso = jsonData.getJSONArray(AppConstant.JSON_PERCORSO);
                if (jsonPercorso.length() > 0) {
                    my_db_manager.emptyPercorso();
                    for (int i = 0; i < jsonPercorso.length(); i++) {
                        JSONObject obj = jsonPercorso.getJSONObject(i);

                        if (my_db_manager.savePercorso(
                                obj.getInt("id"),
                                obj.getString("nome"),
                                obj.getString("descrizione"),
                                obj.getString("tempoTotale"),
                                obj.getString("tail_image"),
                                obj.getString("map_image")
                        ) < 0) error = 1;
                    }
                }
                JSONArray jsonPoiPercorso = jsonData.getJSONArray(AppConstant.JSON_POIS_PERCORSO);
                if (jsonPoiPercorso.length() > 0) {
                    my_db_manager.emptyPoisPercorso();
                    for (int i = 0; i < jsonPoiPercorso.length(); i++) {
                        JSONObject obj = jsonPoiPercorso.getJSONObject(i);

                        if (my_db_manager.savePoisPercorso(obj.getInt("id"), obj.getInt("id_percorso"), obj.getInt("id_poi")) < 0)
                            error = 1;
                    }
                }
                // Each move row links two POIs by id together with a time string and a
                // storytelling text.
                JSONArray jsonSpostamenti = jsonData.getJSONArray(AppConstant.JSON_SPOSTAMENTI);
                if (jsonSpostamenti.length() > 0) {
                    my_db_manager.emptySpostamenti();
                    for (int i = 0; i < jsonSpostamenti.length(); i++) {
                        JSONObject obj = jsonSpostamenti.getJSONObject(i);

                        if (my_db_manager.saveSpostamenti(
                                obj.getInt("id"),
                                obj.getInt("id_PoiA"),
                                obj.getInt("id_PoiB"),
                                obj.getString("tempo"),
                                obj.getInt("id_PoiB"),
                                obj.getString("storytellingSpostamento")
                        ) < 0) error = 1;
                    }
                }
                // This key is a literal, while the other sections take their keys from
                // AppConstant.
                JSONArray jsonCitazioni = jsonData.getJSONArray("CITAZIONI");
                if (jsonCitazioni.length() > 0) {
                    my_db_manager.emptyCitazioni();
                    for (int i = 0; i < jsonCitazioni.length(); i++) {
                        JSONObject obj = jsonCitazioni.getJSONObject(i);

                        if (my_db_manager.saveCitazioni(
                                obj.getInt("id"),
                                obj.getString("titolo"),
                                obj.getString("descrizione"),
                                obj.getString("latitudine"),
                                obj.getString("longitudine"),
                                obj.getInt("id_poi")
                        ) < 0) error = 1;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                // A JSON error anywhere stops the remaining sections; rows already written stay in
                // the database.
                error = 1;
            }
            // Success is 1 and failure 0, the opposite of the error flag.
            return (error > 0) ? 0 : 1;
        }

        /**
         * Refills macro categories and then tags with the same rule as saveData: a non-empty array
         * empties its table first, an empty one keeps it, and the result is 1 for success and 0
         * for any failure.
         */
        private int saveStruct(JSONObject jsonStruct) {

            int error = 0;
            try {
                JSONArray jsonMacroCtg = jsonStruct.getJSONArray(AppConstant.JSON_MACROCATEGORIA);
                if (jsonMacroCtg.length() > 0) {
                    my_db_manager.emptyMacroCategory();

                    error = 0;
                    for (int i = 0; i < jsonMacroCtg.length(); i++) {
                        JSONObject obj = jsonMacroCtg.getJSONObject(i);
                        if (my_db_manager.saveMacroCategory(obj.getInt("id"), obj.getString("nome")) < 0)
                            error = 1;
                    }
                }
                JSONArray jsonTag = jsonStruct.getJSONArray(AppConstant.JSON_TAG);
                if (jsonTag.length() > 0) {
                    my_db_manager.emptyTag();
                    for (int i = 0; i < jsonTag.length(); i++) {
                        JSONObject obj = jsonTag.getJSONObject(i);
                        // Each tag stores the id of its macro category and an integer flag from
                        // isMacroCtg.
                        if (my_db_manager.saveTag(obj.getInt("id"), obj.getString("nome"), obj.getInt("id_macroCtg"), obj.getInt("isMacroCtg")) < 0)
                            error = 1;
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                error = 1;
            }
            return (error > 0) ? 0 : 1;
        }


        /**
         * Ignores its arguments and always fetches the URLName field. Returns the body, a "Server
         * returned HTTP" message for any non-200 status, an exception's text on failure, or an
         * empty string. Callers can tell error text from real data only because error text fails
         * to parse as JSON.
         */
        protected String loadContent(String... params) {
            HttpURLConnection con = null;
            InputStream is = null;

            try {
                con = (HttpURLConnection) (new URL(URLName)).openConnection();

                // getResponseCode sends the request, so a network failure surfaces here as an
                // exception.
                if (con.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + con.getResponseCode() + " " + con.getResponseMessage();
                }

                is = con.getInputStream();
                StringBuffer buffer = new StringBuffer();

                if (is != null) {
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        // readLine drops line terminators and each line gets a single "\n", so
                        // "a\r\nb" comes back as "a\nb\n".
                        buffer.append(line + "\n");
                    }
                    if (buffer.length() == 0) {

                        return "";
                    }
                    String content = buffer.toString();
                    Log.d("download", content);
                    return content;
                }

                return "";
            } catch (Exception e) {
                return e.toString();
            } finally {
                // Runs after every return path, including the early HTTP-error return, so the
                // stream is closed and the connection released each time.
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
                if (con != null) {
                    con.disconnect();
                }
            }
        }

        /**
         * Runs on the UI thread. The dialog is dismissed first so it disappears even if parsing
         * fails. Any non-JSON text, including error messages from loadContent, makes the
         * JSONObject constructor throw; that is caught and logged. STRUCT is saved before DATA,
         * and the results of both calls do not affect the steps that follow.
         */
        protected void processResponse(String response) {
            super.onPostExecute(response);
            // getInstance returns the static field as is, so RouteListSingleton.initInstance must
            // have run earlier or the null check below throws.
            RouteListSingleton routeList = RouteListSingleton.getInstance();
            PoiListSingleton poiList = PoiListSingleton.getInstance();

            try {
                pd.dismiss();
                if (response != null && !"error".equals(response)) {
                    Log.d("SmartHeritage", response);
                    JSONObject json = new JSONObject(response);
                    saveStruct(json.getJSONObject("STRUCT"));
                    saveData(json.getJSONObject("DATA"));

                }


            } catch (Exception e) {    //in caso di errore lanciato
                Log.d("error", String.valueOf(e.getMessage()));
            }
            // also after a failure: the screens then get the routes and POIs the database already holds
            if (routeList.routes_list == null) {

                // Filled only when the list is still null, so a list already set is not replaced
                // with the freshly downloaded routes.
                routeList.setRoutesList(my_db_manager.getAllRoute());
            }
            if (poiList.poi_list == null) {
                poiList.setPoisList(my_db_manager.getAllPoi());
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // execute() is called with no arguments, and loadContent reads the URL from the field
            // instead.
            return loadContent(strings);
        }

        @Override
        protected void onPostExecute(String response) {
            // Called on the UI thread, which the dialog dismissal and the singleton updates rely
            // on.
            processResponse(response);
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd.setMessage("Downloading...");
            // Non-cancelable, so the user cannot close the dialog; only processResponse dismisses
            // it.
            pd.setCancelable(false);
            if (!pd.isShowing())
                pd.show();
        }
    }



}
