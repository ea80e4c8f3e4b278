/*
 * Shows the detail card of one point of interest. onCreate reads the "id_poi" extra and loads the
 * POI from the shared DbManager. setFields then fills in the name, description, header image and
 * 360 button, and the POI's rating is requested from a server. Both network steps run as
 * AsyncTasks, so the text appears first and the image and rating stars fill in when their tasks
 * finish. The bottom buttons go back, open the route list, or open the POI map; the last two also
 * finish this screen.
 */
package com.dev.informamuse.smartheritages;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class SchedaPoiActivity extends AppCompatActivity {

    StructurePoi poi;
    ImageView button360;
    /**
     * Read by the 360 button's click listener, so it is set in onCreate before setFields attaches
     * that listener.
     */
    int poiId;
    DbManager dbManager;


    /**
     * Builds the description as HTML, appending each optional section only when it is non-empty.
     * For example, description "A", must-see "B" and empty anecdotes give "A<br/><br/><b>Da non
     * perdere: </b>B".
     */
    private void setFields (StructurePoi poi) {
        TextView nomePoi = (TextView) findViewById(R.id.nome_poi);
        nomePoi.setText(poi.getSito());

        // descrizione
        String poi_description = poi.getDescrizione();
        if(poi.getNon_perdere().length()>0)
            poi_description += "<br/><br/><b>Da non perdere: </b>"+poi.getNon_perdere();

        if(poi.getAneddoti().length()>0)
            poi_description += "<br/><br/><b>Curiosità: </b>"+poi.getAneddoti();

        TextView descrizionePoi = (TextView) findViewById(R.id.poi_description);
        descrizionePoi.setText( Html.fromHtml(poi_description) );

        // Here the tail image value is an image path, not a bitmap; LoadImage turns it into one.
        new LoadImage(this).execute(poi.getTail_image());

        button360 = (ImageView) findViewById(R.id.button360);

        button360.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchedaPoiActivity.this, Image360PoiActivity.class)
                        .putExtra("id_poi", poiId);
                startActivity(intent);
            }
        });

        // The 360 button is hidden, while still taking its space, whenever the stored 360 URL text
        // contains "null".
        if(poi.getUrl_360().contains("null"))
            button360.setVisibility(View.INVISIBLE);
        else
            button360.setVisibility(View.VISIBLE);
    }

    private void setRatingPoi(double rating) {
        RatingBar ratingBar = (RatingBar) findViewById(R.id.ratingPoi);
        // RatingBar takes a float, so the server's double is narrowed.
        ratingBar.setRating((float) rating);
    }


    /**
     * Posts the POI id to the rating endpoint and shows the returned score on the RatingBar; a
     * missing, empty or malformed answer ends as a rating of 0.
     */
    public class loadRatingTask extends AsyncTask<String, Void, String> {

        private ProgressDialog progressDialog;


        public loadRatingTask(Context mContext) {
            progressDialog = new ProgressDialog(mContext);
        }


        @Override
        protected String doInBackground(String... urls) {
            String response = null;
            HttpURLConnection conn = null;
            URL urlController;
            // Form-encoded body; for example, id 12 gives "id_poi=12".
            String urlParameters = "id_poi="+urls[0];

            try {
                urlController = new URL("http://backend.example/get-valutazione");
                conn = (HttpURLConnection) urlController.openConnection();
                conn.setDoOutput(true);

                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type",
                        "application/x-www-form-urlencoded");
                // Declares the exact body size, which is 9 bytes for "id_poi=12"; the bytes
                // written below must match this count or the connection throws.
                conn.setFixedLengthStreamingMode(urlParameters.getBytes().length);

                //send request
                PrintWriter out = new PrintWriter( conn.getOutputStream());
                out.print(urlParameters);
                // Closing the writer flushes the body, and the response is read only after the
                // body has been sent.
                out.close();

                InputStream content = conn.getInputStream();

                StringBuffer buffer = new StringBuffer();
                if (content == null) {
                    return "";
                }

                BufferedReader reader = new BufferedReader(new InputStreamReader(content));
                String line;
                while ((line = reader.readLine()) != null) {
                    // Since it's JSON, adding a newline isn't necessary (it won't affect parsing)
                    // But it does make debugging a *lot* easier if you print out the completed
                    // buffer for debugging.
                    buffer.append(line + "\n");
                }

                if (buffer.length() == 0) {
                    // Stream was empty.  No point in parsing.
                    return "";
                }

                // An empty body has already returned "" inside the try; an exception skips this
                // line and the method returns null.
                response = buffer.toString();
                Log.d("download", response); //test print

            } catch (Exception e) {
                Log.e("SmartHeritage", e.getMessage());

            } finally{
                // Runs on every path, including the early returns, so the connection is released.
                if(conn != null)
                    conn.disconnect();
            }

            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            try{
                // A "" response from an empty body passes this check; new JSONObject("") then
                // throws, and the catch below sets the rating to 0.
                if(response != null && !"error".equals(response)) {
                    Log.d("SmartHeritage", response);
                    JSONObject viewsJSON = new JSONObject(response);
                    // An empty JSON object {} leaves the rating bar unchanged.
                    if(viewsJSON.length()>0) {
                        // Only "true" in the response field shows the server's score:
                        // {"response":"true","valutazione":3.5} gives 3.5 stars, and anything else
                        // gives 0.
                        if("true".equals(viewsJSON.getString("response")))
                            setRatingPoi(viewsJSON.getDouble("valutazione"));
                        else
                            setRatingPoi(0.0);
                    }
                } else
                    setRatingPoi(0.0);

            } catch (Exception e) {
                Log.e("error", e.getMessage());
                setRatingPoi(0.0);
            }
        }
    }


    /**
     * Loads the POI's header image from its path. An empty path or no connection yields
     * AppConstant.default_placeholder, while a failed download yields null and leaves the view
     * untouched.
     */
    private class LoadImage extends AsyncTask<String, Void, Bitmap> {

        Context context;

        public LoadImage(Context context) {
            this.context = context;

        }


        @Override
        protected Bitmap doInBackground(String... strings) {
            String url = strings[0];
            Bitmap image = null;
            try {
                if(url.length()>0 && AppConstant.checkConnection(context)) {
                    // The path is appended to a fixed base URL, and the response stream is decoded
                    // as a bitmap.
                    InputStream in = (InputStream) new URL("http://media.example/"+ url).getContent();
                    image = BitmapFactory.decodeStream(in);
                    in.close();
                } else
                    image = AppConstant.default_placeholder;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            showBitmap(image);
        }

        protected void showBitmap(Bitmap image) {
            if(image != null)
                setTailImage(image);
        }
    }


    private void setTailImage(Bitmap image) {

        ImageView img_back = (ImageView) findViewById(R.id.tail_image);
        img_back.setImageBitmap(image);
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheda_poi);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // getInt returns 0 when the extra is missing.
        poiId =  bundle.getInt("id_poi");
        // The id reaches loadRatingTask as its first string argument and becomes the request body.
        String[] params = new String[]{String.valueOf(poiId)};

        dbManager = AppConstant.my_db_manager;
        poi = dbManager.getPoi(poiId);
        setFields(poi);
        new loadRatingTask(this).execute(params);


        // bottoni in basso
        findViewById(R.id.id_button_percorsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.id_button_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SchedaPoiActivity.this, RouteListActivity.class));
                finish();
            }
        });

        findViewById(R.id.mappa).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SchedaPoiActivity.this, PoiMapActivity.class)
                        .putExtra("id_poi", poiId);
                startActivity(intent);
                // finish drops this card from the back stack, so pressing back on the map does not
                // return here.
                finish();
            }
        });
    }
}
