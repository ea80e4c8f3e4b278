/*
 * Looks up the route whose id arrives in the intent and loads its map image off the main thread
 * into the map ImageView. onCreate starts LoadImage with the route's image path. doInBackground
 * fetches and decodes it, and onPostExecute sets the result only when it is not null.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.dev.informamuse.smartheritages.data.StructureRoute;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.io.InputStream;
import java.net.URL;

/**
 * Shows the map image of one route. The launching intent must carry an int extra "id_route".
 */
public class RouteMapActivity extends AppCompatActivity {

    StructureRoute route;

    /**
     * Downloads the map image from the media base URL; the placeholder when the path is empty or
     * there is no connection.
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
                // An empty path or no connection skips the network. A null path throws here and,
                // like any download or decode failure, ends with a null result.
                if (url.length() > 0 && AppConstant.checkConnection(context)) {
                    // The stored path is relative: it is appended unchanged to the base URL.
                    InputStream in = (InputStream) new URL(AppConstant.BASE_URL_IMAGE + url).getContent();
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
            // A null image leaves whatever the ImageView already shows.
            if (image != null)
                ((ImageView) findViewById(R.id.map_image)).setImageBitmap(image);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_map);

        // getExtras returns null when the intent has no extras, which makes this line throw.
        int routeId = getIntent().getExtras().getInt("id_route");
        route = AppConstant.my_db_manager.getRoute(routeId);
        new LoadImage(this).execute(route.getMap_image());
    }
}
