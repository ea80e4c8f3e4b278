/*
 * Shared static settings and helpers for the app: server addresses and JSON keys, a shared
 * database manager and placeholder bitmap, a network check, last-known location lookups, e-mail
 * format checking, image downloads into POI and route holders, and a background password reset
 * request. The helpers do not depend on one another, and getJsonData alone needs an instance. The
 * image downloads block on the network, so callers must run them off the main thread, while the
 * reset request already runs in an AsyncTask and reports its result on the UI thread as a toast.
 */
package com.dev.informamuse.smartheritages.utils;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.Toast;

import com.dev.informamuse.smartheritages.R;
import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.ViewHolderPoi;
import com.dev.informamuse.smartheritages.data.ViewHolderRoute;
import com.google.android.gms.maps.model.LatLng;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public final class AppConstant {

    public static final String TAG = "SmartHeritage";
    /**
     * Pattern letters follow java.text.SimpleDateFormat: abbreviated weekday, two-digit day,
     * abbreviated month, four-digit year, 24-hour time and time zone name.
     */
    public static final String DATE_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";
    public static final String TEXT_DATA_DB_KEY = "updateDbDate";
    public static final double range_lat = 0.16;
    public static final double range_long = 0.22;
    public static final String TOKEN_LOGIN = "token_login";
    public static final String USER_EMAIL = "user_email";
    public static final String SDCardSmartheritagesFolder = ".smartheritages";
    // Base URL for images
    public static final String BASE_URL_IMAGE = "http://www.heritage-app.example/";
    /**
     * Ends in a slash, as BASE_URL_IMAGE does, so relative paths join by plain concatenation,
     * which is how myDecodeStream adds a holder's urlImage.
     */
    public static final String SERVERADDRESS_JSON = "http://www.heritage-app.example/";
    public static final String JSON_DATA_IT = "json/jsonData_it.json";
    public static final String JSON_DATA_EN = "json/jsonData_en.json";
    public static final String URL_LOGIN = "https://api.heritage-app.example/login";
    public static final String URL_REGISTRATION = "https://api.heritage-app.example/register";
    public static final String URL_RESET_PASSWORD = "https://api.heritage-app.example/recovery";
    public static final String URL_GET_VALUTAZIONE = "http://backend.heritage-app.example/get-valutazione";
    /**
     * String keys naming the sections of the JSON data.
     */
    public static final String JSON_CATPOI="CATPOI";
    public static final String JSON_MACROCATEGORIA="MACROCTG";
    public static final String JSON_PERCORSO="PERCORSO";
    public static final String JSON_POI="POI";
    public static final String JSON_POIS_PERCORSO="POIS_PERCORSO";
    public static final String JSON_SPOSTAMENTI="SPOSTAMENTI";
    public static final String JSON_TAG="TAG";
    public static Bitmap default_placeholder;//Placeholder, decoded from the app's resources by MainActivity
    /**
     * Static and shared across the app; it is null until something assigns it.
     */
    public static DbManager my_db_manager;
    public static String EXPERIENCE = "experience";
    //Position and GPS listener
    public static LocationListener mLocationListener =
            new LocationListener() {
                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }

                @Override
                public void onLocationChanged(Location location) {
                }
            };

    public AppConstant() {
    }

    /**
     * True when an active network is connected or still connecting, false when there is none.
     */
    public static boolean checkConnection(Context context) {
        final ConnectivityManager conMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo activeNetwork = conMgr.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    /**
     * Returns the first non-null last-known fix over all providers, in getAllProviders order and
     * whether enabled or not; later providers are still visited but cannot replace it. Returns
     * null when neither location permission is granted or no provider has a cached fix, and never
     * requests a fresh fix.
     */
    public static final Location findMyLocation(Activity activity) {

        Location position = null;
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();

        if ((ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            for (String provider : providers) {
                position = position == null ? locationManager.getLastKnownLocation(provider) : position;
            }
        }
        return position;
    }

    /**
     * Like findMyLocation, but returns a LatLng and asks each provider for a single update as long
     * as no position has been found.
     */
    public static final LatLng findMyPosition(Activity activity) {

        Location position = null;
        // Fallback used when there is no permission or no cached fix, so a result of 0,0 cannot be
        // told apart from a real position there.
        LatLng latlng = new LatLng(0, 0);
        LocationManager locationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        List<String> providers = locationManager.getAllProviders();

        if ((ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) ||
                (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
            for (String provider : providers) {
                if (position == null) {
                    // The requested update arrives later through the empty listener, on the
                    // calling thread's Looper since none is given; the next line does not wait for
                    // it, so only an already cached fix can be returned now.
                    locationManager.requestSingleUpdate(provider, mLocationListener, null);
                    position = locationManager.getLastKnownLocation(provider);
                    if (position != null)
                        latlng = new LatLng(position.getLatitude(), position.getLongitude());
                }
            }
        }

        return latlng;
    }

    /**
     * Picks the Italian data path when the default locale's language is it, and the English one
     * for every other language; a French default locale, for example, gives JSON_DATA_EN.
     */
    public String getJsonData() {
        // if the language is italian
        if (isItalian())
            return JSON_DATA_IT;

        else
            return JSON_DATA_EN;
    }

    /**
     * Logs the language code on every call.
     */
    private boolean isItalian() {
        Log.d(TAG, "Lingua " + Locale.getDefault().getLanguage());
        return (Locale.getDefault().getLanguage().equals("it"));
    }

    public static boolean is_valid_mail(String mail) {
        mail = mail.trim();
        String pattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
        return mail.matches(pattern);
    }

    /**
     * Downloads the image at BASE_URL_IMAGE plus holderPoi.urlImage, stores it in holderPoi.poi
     * and also returns it; holderPoi.poi must not be null. It blocks on the network, so it must
     * run off the main thread. On an IOException it returns null and leaves the POI image
     * unchanged.
     */
    public static final Bitmap myDecodeStream(ViewHolderPoi holderPoi) {

        BitmapFactory.Options option = new BitmapFactory.Options();
        // Decodes at half width and half height, a quarter of the pixels: an 800 by 600 source
        // becomes 400 by 300.
        option.inSampleSize = 2;
        Bitmap imageBitmap = null;

        try {
            InputStream in = (InputStream) new URL(AppConstant.BASE_URL_IMAGE + holderPoi.urlImage).getContent();
            imageBitmap = BitmapFactory.decodeStream(in, null, option);
            in.close();

            // decodeStream gives null for data it cannot decode, and in that case null is stored.
            holderPoi.poi.setImage(imageBitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageBitmap;
    }
    /**
     * Same as the POI version, but stores the bitmap through holderRoute.route.setTail_image;
     * holderRoute.route must not be null.
     */
    public static final Bitmap myDecodeStream(ViewHolderRoute holderRoute) {

        BitmapFactory.Options option = new BitmapFactory.Options();
        option.inSampleSize = 2;
        Bitmap imageBitmap = null;

        try {
            InputStream in = (InputStream) new URL(AppConstant.BASE_URL_IMAGE + holderRoute.urlImage).getContent();
            imageBitmap = BitmapFactory.decodeStream(in, null, option);
            in.close();

            holderRoute.route.setTail_image(imageBitmap);

        } catch (IOException e) {
            e.printStackTrace();
        }

        return imageBitmap;
    }


    /**
     * Sends the e-mail saved under USER_EMAIL, or an empty string if none was saved, to
     * URL_RESET_PASSWORD in the background and reports the outcome in a toast. The context must be
     * able to host a ProgressDialog.
     */
    public static void resetPassword(Context context) {
        final Context c = context;
        String[] params = {PreferenceManager.getDefaultSharedPreferences(c).getString(AppConstant.USER_EMAIL, "")};
        // A local class, so it can use the captured context c; onPreExecute and onPostExecute run
        // on the UI thread and doInBackground on a worker thread.
        class resetPasswordTask extends AsyncTask<String, Void, String> {

            private ProgressDialog pd;

            public resetPasswordTask(Context context) {
                pd = new ProgressDialog(context);

            }

            @Override
            protected String doInBackground(String... params) {
                // Returns the response body, an empty string for an empty body, or null after any
                // exception.
                return requestReset(params);
            }

            @Override
            protected void onPostExecute(String res) {
                showResult(res);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                pd.setMessage("Reset password in corso...");
                if (!pd.isShowing())
                    pd.show();
            }

            protected String requestReset(String... params) {
                String output = null;
                HttpURLConnection connection = null;
                try {
                    // URL-encoding keeps the body ASCII, so its byte count matches what the
                    // PrintWriter writes and the fixed length set below holds.
                    String content = "email=" + URLEncoder.encode(params[0], "UTF-8");
                    URL url = new URL(AppConstant.URL_RESET_PASSWORD);
                    connection = (HttpURLConnection) url
                            .openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestMethod("POST");
                    connection.setRequestProperty("Content-Type",
                            "application/x-www-form-urlencoded");
                    // Fixed-length mode streams the body without buffering it, so writing a
                    // different number of bytes would make the request fail.
                    connection.setFixedLengthStreamingMode(content.getBytes().length);

                    PrintWriter out = new PrintWriter(connection.getOutputStream());
                    out.print(content);
                    out.close();
                    // For an HTTP error status this throws, so the catch leaves output null and
                    // the failure toast follows.
                    InputStream is = connection.getInputStream();

                    final StringBuffer result = new StringBuffer();

                    if (is != null) {
                        BufferedReader rd = new BufferedReader(new InputStreamReader(is));
                        String line;
                        while ((line = rd.readLine()) != null) {
                            // Every line, the last one included, gets a trailing newline.
                            result.append(line + "\n");
                        }

                        if (result.length() != 0) {
                            output = result.toString();

                            Log.d("download", output);
                        } else {
                            // An empty body comes back as an empty string; showResult then fails
                            // to parse it as JSON and shows the failure toast from its catch.
                            return "";
                        }

                    } else { //Empty response from server
                        return "";
                    }

                } catch (Exception e) {
                    Log.e(AppConstant.TAG, e.getMessage());
                    pd.dismiss();
                } finally {
                    if (connection != null)
                        connection.disconnect();
                }
                return output;
            }

            /**
             * Runs from onPostExecute on the UI thread. A null result shows the failure toast;
             * otherwise the body must be a JSON object whose response value is true for the
             * success toast. For example {"response":"false"} gives the failure toast, a missing
             * response key throws into the catch and also gives it, and an empty object {} shows
             * no toast at all.
             */
            protected void showResult(String res) {
                super.onPostExecute(res);

                try {
                    pd.dismiss();
                    if (res == null || res == "error") {
                        Toast.makeText(c, "Reset password fallito.",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Log.d(AppConstant.TAG, res);
                        JSONObject jResponse = new JSONObject(res);
                        if (jResponse.length() > 0) {
                            if ("true".equals(jResponse.getString("response"))) {
                                Toast.makeText(c, "Reset password: è stato inviato un messaggio al tuo indirizzo email.",
                                        Toast.LENGTH_LONG).show();
                            } else {
                                Toast.makeText(c, "Reset password fallito.",
                                        Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                } catch (Exception e) {
                    Log.e("error", e.getMessage());
                    Toast.makeText(c, "Reset password fallito.",
                            Toast.LENGTH_LONG).show();

                }
            }

        }

        // execute passes the one-element array, so params[0] in requestReset is the stored e-mail.
        new resetPasswordTask(c).execute(params);
    }

}
