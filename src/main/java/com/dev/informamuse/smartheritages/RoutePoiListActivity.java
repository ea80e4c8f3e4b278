/*
 * Lists the stops of one route. onCreate reads the "id_route" extra, loads the route and its POIs
 * from the shared DbManager, and binds them to a ListView through RoutePoiCursorAdapter. Tapping a
 * row opens StorytellingActivity for that POI, passing both the POI id and the route id, and keeps
 * this screen on the back stack. The header image is taken from the route object in
 * RouteListSingleton when it already holds a bitmap; otherwise LoadImage fetches it in the
 * background. The route-list button finishes this screen, while the routes button goes back.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.RouteListSingleton;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.data.StructureRoute;
import com.dev.informamuse.smartheritages.data.ViewHolderRoute;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public class RoutePoiListActivity extends AppCompatActivity {

    /**
     * Context handed to AppConstant.checkConnection from the background task; it is assigned at
     * the start of onCreate.
     */
    Context context;
    DbManager dbManager;
    StructureRoute route;
    ImageView tailImageView = null;
    /**
     * Kept as a field so the item click listener can send it along with each POI.
     */
    int routeId;

    /**
     * The singleton's copy of the route, where a loaded header bitmap is held.
     */
    StructureRoute tailRoute;
    RouteListSingleton routeList = RouteListSingleton.getInstance();


    private class LoadImageOLD extends AsyncTask<Void, Void, Bitmap> {
        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap image = null;
            try {
                if(route.getUrl_tail_image().length()>0 && AppConstant.checkConnection(context)) {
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

    /**
     * Background loader for the header image. It reuses a bitmap already on the holder's route and
     * otherwise decodes one through AppConstant.myDecodeStream.
     */
    private class LoadImage extends AsyncTask<ViewHolderRoute, Void, Bitmap> {

        ImageView targetImage = null;

        @Override
        protected Bitmap doInBackground(ViewHolderRoute... ts) {
            ViewHolderRoute data = ts[0];
            Bitmap image = null;
            // Saved for onPostExecute, which updates this view on the main thread.
            targetImage = data.imageView;
            try {
                // An empty image path or no connection gives null, and the view is left unchanged.
                if(data.urlImage.length()>0 && AppConstant.checkConnection(context)) {
                    image = data.route.getTail_image();
                    if (image == null) {
                        image = AppConstant.myDecodeStream(data);
                    }
                }

            } catch (Exception e) {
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

    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_poi);

        this.context = this;
        dbManager = AppConstant.my_db_manager;

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        routeId = bundle.getInt("id_route");

        // The adapter shows these POIs in the order the DbManager returns them.
        ArrayList<StructurePoi> routePois = dbManager.getRoutePois(routeId);
        route = dbManager.getRoute(routeId);
        RoutePoiCursorAdapter poiAdapter = new RoutePoiCursorAdapter(this, R.layout.list_element_poi_route, routePois);
        ListView listView = (ListView) findViewById(R.id.listViewPoi);
        listView.setAdapter(poiAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // getItemAtPosition returns the adapter's StructurePoi for the tapped row; the
                // null check skips opening the story screen when there is none.
                StructurePoi poi = (StructurePoi) parent.getItemAtPosition(position);
                if (poi != null) {
                    Intent intent = new Intent(RoutePoiListActivity.this, StorytellingActivity.class)
                            .putExtra("id_poi", poi.getID())
                            .putExtra("id_route", routeId);
                    // This screen is not finished, so pressing back on the story returns to the
                    // list.
                    startActivity(intent);
                }
            }
        });

        // Must be found before setTailImage, which passes it to the loader or sets the bitmap
        // directly.
        tailImageView = (ImageView) findViewById(R.id.tail_route);
        setTailImage();

        findViewById(R.id.id_button_percorsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.id_button_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(RoutePoiListActivity.this, RouteListActivity.class));
                finish();
            }
        });
    }

    private void setTailImage() {

        // Looks up the route by the database route's id; the singleton's object is used so that an
        // image loaded on another screen is reused.
        tailRoute = routeList.getRoute(route.getId_route());

        if(tailRoute.getTail_image() == null) {
            ViewHolderRoute viewHolder = new ViewHolderRoute();
            viewHolder.route = tailRoute;
            viewHolder.urlImage = tailRoute.getUrl_tail_image();
            viewHolder.imageView = tailImageView;

            LoadImage loadImage = new LoadImage();
            loadImage.execute(viewHolder) ;

        } else {
            tailImageView.setImageBitmap(tailRoute.getTail_image());
        }
    }
}
