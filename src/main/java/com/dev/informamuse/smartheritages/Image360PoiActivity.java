/*
 * Shows one POI's 360-degree panorama in a VR panorama widget alongside a smaller tail image.
 * onCreate reads the "id_poi" extra, loads the POI from the shared DbManager and takes its
 * panorama path; handleIntent then picks the projection type and starts ImageLoaderTask, while a
 * separate LoadImage task fetches the tail image. Both tasks download only when
 * AppConstant.checkConnection succeeds and otherwise fall back to AppConstant.default_placeholder.
 * Widget rendering follows the activity lifecycle: paused in onPause, resumed in onResume and shut
 * down in onDestroy, where a running panorama task is also cancelled.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.widget.ImageView;
import android.widget.Toast;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;
import com.google.vr.sdk.widgets.pano.VrPanoramaEventListener;
import com.google.vr.sdk.widgets.pano.VrPanoramaView;

import java.io.InputStream;
import java.net.URL;

public class Image360PoiActivity extends AppCompatActivity {
    private static final String TAG = Image360PoiActivity.class.getSimpleName();
    private String fileUri;
    private VrPanoramaView panoWidgetView;
    private ImageLoaderTask backgroundImageLoaderTask;
    private VrPanoramaView.Options panoOptions = new VrPanoramaView.Options();

    //gestione info poi
    DbManager dbManager;
    StructurePoi poi;

    /**
     * Set by the widget's event listener after each load attempt: true on success, false on error.
     */
    public boolean loadImageSuccessful;

    private void handleIntent(Intent intent) {
        // Only an ACTION_VIEW intent may choose the projection, through the "inputType" int extra
        // with mono as default; any other intent forces mono. The file path itself always comes
        // from the POI loaded in onCreate, never from the intent.
        if(Intent.ACTION_VIEW.equals(intent.getAction())) {
            Log.i(TAG, "ACTION_VIEW Intent recieved");

            if (fileUri == null) {
                Log.w(TAG, "No data uri specified. Use \"-d /path/filename\".");
            } else {
                Log.i(TAG, "Using file " + fileUri.toString());
            }

            panoOptions.inputType = intent.getIntExtra("inputType", VrPanoramaView.Options.TYPE_MONO);

            Log.i(TAG, "Options.inputType = " + panoOptions.inputType);
        } else {
            Log.i(TAG, "Intent is not ACTION_VIEW. Using default pano image.");
            panoOptions.inputType = VrPanoramaView.Options.TYPE_MONO;
        }

        // Cancel any pending image loading task, since we're now on a new intent.
        if (backgroundImageLoaderTask != null) {
            backgroundImageLoaderTask.cancel(true);
        }

        backgroundImageLoaderTask = new ImageLoaderTask(this);
        // Path and options travel together as one Pair, so the task applies the options that
        // belong to this request.
        backgroundImageLoaderTask.execute(Pair.create(fileUri, panoOptions));
    }

    private void setTailImage(Bitmap bm){
        ((ImageView) findViewById(R.id.tail_image)).setImageBitmap(bm);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_360_poi);

        // getExtras() is dereferenced directly, so the launching intent must carry extras; if
        // "id_poi" is absent, getInt returns 0.
        int id_poi = getIntent().getExtras().getInt("id_poi");
        dbManager = AppConstant.my_db_manager;
        poi = dbManager.getPoi(id_poi);

        fileUri = poi.getUrl_360();
        panoWidgetView = (VrPanoramaView) findViewById(R.id.pano_view);

        panoWidgetView.setEventListener(new ActivityEventListener());
        // Runs after the event listener is attached, so the listener also sees the outcome of this
        // first load.
        handleIntent(getIntent());
        new LoadImage(this).execute(poi.getTail_image());
    }

    @Override
    protected void onDestroy() {
        // Destroy the widget and free memory.
        panoWidgetView.shutdown();

        // Stop the background image loader task if it's running.
        if (backgroundImageLoaderTask != null) {
            backgroundImageLoaderTask.cancel(true);
        }

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i(TAG, this.hashCode() + ".onNewIntent()");
        // Save the intent so later getIntent() calls return it.
        setIntent(intent);

        handleIntent(intent);
    }

    @Override
    protected void onPause() {
        panoWidgetView.pauseRendering();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        panoWidgetView.resumeRendering();
    }

    class ImageLoaderTask extends AsyncTask<Pair<String, VrPanoramaView.Options>, Void, Bitmap> {
        VrPanoramaView.Options options = null;
        Context context = null;

        public ImageLoaderTask(Context context) {
            this.context = context;
        }


        // Downloads the panorama, or falls back to the placeholder when offline.
        protected Bitmap loadPanoBitmap(Pair<String, VrPanoramaView.Options>... fileInformation) {
            URL theUrl;

            try {
                Bitmap Pano360Image = null;

                // Each level of the varargs is checked, so a missing pair or a null path returns
                // null and the widget is left untouched.
                if (fileInformation != null && fileInformation.length >= 1 && fileInformation[0] != null && fileInformation[0].first != null) {

                    if (AppConstant.checkConnection(context)) {
                        theUrl = new URL("http://media.example/" + fileInformation[0].first);
                        InputStream in = (InputStream) theUrl.getContent();
                        Pano360Image = BitmapFactory.decodeStream(in);
                        in.close();
                    } else {
                        // Offline, the shared placeholder bitmap is handed to the widget in place
                        // of the panorama.
                        Pano360Image = AppConstant.default_placeholder;
                    }

                    // The options are kept on the task here and read later by showPanorama on the
                    // main thread.
                    options = fileInformation[0].second;
                }
                return Pano360Image;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void showPanorama(Bitmap bm) {
            if (bm != null) {
                panoWidgetView.loadImageFromBitmap(bm, options);
            }
        }

        @Override
        protected Bitmap doInBackground(Pair<String, VrPanoramaView.Options>... filenames) {
            return loadPanoBitmap(filenames);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showPanorama(bitmap);
        }


    }

    /**
     * Listen to the important events from widget.
     */
    private class ActivityEventListener extends VrPanoramaEventListener {
        @Override
        public void onLoadError(String errorMessage) {
            loadImageSuccessful = false;

            String error = "Error loading pano: " + errorMessage;
            Toast.makeText(Image360PoiActivity.this, error, Toast.LENGTH_LONG).show();
            Log.e(TAG, error);
        }

        @Override
        public void onLoadSuccess() {
            loadImageSuccessful = true;
        }
    }

    private class LoadImage extends AsyncTask<String, Void, Bitmap> {

        Context context = null;
        public LoadImage(Context context) {
            this.context = context;
        }

        @Override
        protected Bitmap doInBackground(String... args) {
            Bitmap bitmap = null;
            String path = args[0];
        try {
               // An empty path or no connection both yield the placeholder; a null path throws
               // inside the try, is caught and returns null, so setTailImage is skipped.
               if (path.length() > 0 && AppConstant.checkConnection(context)) {
                  URL theUrl =
                              new URL("http://media.example/" + path);

                     InputStream in = (InputStream) theUrl.getContent();
                     bitmap = BitmapFactory.decodeStream(in);
                     in.close();

               } else
                  bitmap = AppConstant.default_placeholder;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onPostExecute(Bitmap bm) {
            if (bm != null) {
                setTailImage(bm);
            }
        }
    }
}
