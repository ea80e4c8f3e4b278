/*
 * Shows one route's summary screen. onCreate reads the "id_route" extra, loads the route through
 * the shared DbManager from AppConstant, fills in the name, duration and HTML description, and
 * then shows the header image. The image comes from the route object held by RouteListSingleton,
 * not the one from the database. A bitmap already stored there is shown at once; otherwise
 * LoadImage fetches one off the main thread. The buttons open the map or the POI list with the
 * same route id, open the route list, or go back, and the first three also finish this screen.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.RouteListSingleton;
import com.dev.informamuse.smartheritages.data.StructureRoute;
import com.dev.informamuse.smartheritages.data.ViewHolderRoute;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.io.InputStream;
import java.net.URL;

public class RouteOverviewActivity extends AppCompatActivity{

    /**
     * Kept so the background task can pass a Context to AppConstant.checkConnection; it is set in
     * onCreate before any task starts.
     */
    Context activityContext;

    /**
     * Route read from the database; it supplies the text fields and the id used to look up
     * currentRoute.
     */
    StructureRoute route;
    /**
     * The same route as held by RouteListSingleton, which is where a loaded header bitmap is kept
     * between screens.
     */
    StructureRoute currentRoute;
    /**
     * Assigned in setFields and read by setTailImage, so setFields must run first.
     */
    ImageView tailImageView = null;
    RouteListSingleton routeList = RouteListSingleton.getInstance();
    DbManager dbManager;


    /**
     * Also captures tailImageView. The description is parsed as HTML, so tags in it render as
     * formatting rather than appearing as text.
     */
    private void setFields() {
        tailImageView = (ImageView) findViewById(R.id.tail_route);
        TextView nomeRoute = (TextView) findViewById(R.id.nome_percorso);
        TextView time_route = (TextView) findViewById(R.id.id_text_durata);
        TextView descrizione_route = (TextView) findViewById(R.id.percorso_description);

        nomeRoute.setText(route.getNome_route());
        time_route.setText(route.getTime_route());
        descrizione_route.setText(Html.fromHtml(route.getDescrizione_route()));
    }


    /**
     * Loads the header bitmap for the holder's route on a background thread and puts it into the
     * holder's ImageView.
     */
    private class LoadImage extends AsyncTask<ViewHolderRoute, Void, Bitmap> {

        ImageView targetImage = null;

        @Override
        protected Bitmap doInBackground(ViewHolderRoute... ts) {
            ViewHolderRoute data = ts[0];
            Bitmap image = null;
            // Stored here so onPostExecute, which runs on the main thread, knows which view to
            // update.
            targetImage = data.imageView;
            try {
                // With an empty URL or no connection the result stays null and the view keeps
                // whatever it showed before; no placeholder is set on this path.
                if(data.urlImage.length()>0 && AppConstant.checkConnection(activityContext)) {
                    // A bitmap already on the route object is reused instead of being decoded
                    // again.
                    image = data.route.getTail_image();
                    if (image == null) {
                        image = AppConstant.myDecodeStream(data);
                    }
                }

            } catch (Exception e) {
                // A failure while decoding also yields null, which showBitmap ignores.
                e.printStackTrace();
            }
            return image;
        }

        @Override
        protected void onPostExecute(Bitmap image) {
            showBitmap(image);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected void showBitmap(Bitmap image) {
            if(image != null)
                targetImage.setImageBitmap(image);
        }
    }



    private class LoadImageOLD extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap image = null;
            try {
                if(route.getUrl_tail_image().length()>0 && AppConstant.checkConnection(activityContext)) {
                    InputStream in = (InputStream) new URL("http://media.example/"+ route.getUrl_tail_image()).getContent();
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
            if(image != null) {
                route.setTail_image(image);
                tailImageView.setImageBitmap(image);
            }
        }
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_overview);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // Bundle.getInt returns 0 when the key is absent. The value is declared final so the click
        // listeners below can capture it.
        final Integer routeId = bundle.getInt("id_route");
        // Must be set before setTailImage starts LoadImage, which reads it in the background.
        activityContext = this;

        dbManager = AppConstant.my_db_manager;
        route = this.dbManager.getRoute(routeId);
        // Order matters: setFields finds tailImageView, which setTailImage then hands to the
        // loader or sets directly.
        setFields();
        setTailImage();


        findViewById(R.id.id_button_map).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteOverviewActivity.this, RouteMapActivity.class)
                        .putExtra("id_route", routeId);
                startActivity(intent);
                // finish removes this screen from the back stack, so pressing back on the map does
                // not return here.
                finish();
            }
        });

        findViewById(R.id.id_button_list_poi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RouteOverviewActivity.this, RoutePoiListActivity.class)
                        .putExtra("id_route", routeId);
                startActivity(intent);
                finish();
            }
        });

        findViewById(R.id.id_button_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RouteOverviewActivity.this, RouteListActivity.class));
                finish();
            }
        });

        findViewById(R.id.id_button_percorsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other buttons, this returns to the previous screen instead of
                // starting a new one.
                onBackPressed();
            }
        });
    }

    private void setTailImage() {

        // Uses the singleton's copy so that a bitmap loaded earlier for this route is shown
        // without another download.
        currentRoute = this.routeList.getRoute(route.getId_route());

        // When no bitmap is cached, a holder is built with the route, its image path and the
        // target view, and the image is loaded in the background.
        if(currentRoute.getTail_image() == null) {
            ViewHolderRoute viewHolder = new ViewHolderRoute();
            viewHolder.route = currentRoute;
            viewHolder.urlImage = currentRoute.getUrl_tail_image();
            viewHolder.imageView = tailImageView;

            LoadImage loadImage = new LoadImage();
            loadImage.execute(viewHolder) ;

        } else {
            tailImageView.setImageBitmap(currentRoute.getTail_image());
        }
    }

}
