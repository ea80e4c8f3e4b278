/*
 * Renders each POI row with its site name, HTML-formatted description and a thumbnail. Thumbnails
 * are looked up in the shared PoiListSingleton by POI id: a bitmap already stored there is shown
 * at once, while a missing one shows a placeholder and starts a LoadImage task that fetches the
 * image off the main thread and swaps it in when done. Rows whose id is not found in the singleton
 * get their text but no image.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.data.ViewHolderPoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.util.ArrayList;

public class CustomizeCursorAdapter extends ArrayAdapter<StructurePoi> {

    Context adapterContext;
    DbManager dbManager;
    PoiListSingleton poiList = PoiListSingleton.getInstance();
    StructurePoi currentPoi;
    /**
     * Decoded once in the constructor and reused for every row whose image has not arrived yet.
     */
    Bitmap placeholderBitmap;

    public CustomizeCursorAdapter(Context context, int resource, ArrayList<StructurePoi> items) {
        super(context, resource, items);
        adapterContext = context;
        dbManager = AppConstant.my_db_manager;
        placeholderBitmap = BitmapFactory.decodeResource(adapterContext.getResources(), R.drawable.menu_pin_tempio_off_v1);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v = convertView;

        LayoutInflater vi;
        vi = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        v = vi.inflate(R.layout.list_element_customize, null);

        StructurePoi p = getItem(position);

        ImageView imageView;
        imageView = (ImageView)v.findViewById(R.id.image_poi);

        TextView header = (TextView)v.findViewById(R.id.nome_poi);
        header.setText(p.getSito());

        TextView subheader = (TextView)v.findViewById(R.id.descrizione_poi);
        subheader.setText(Html.fromHtml(p.getDescrizione()));

        // Text and the image URL come from the row's own item, but the stored bitmap is read from
        // the singleton's POI with the same id.
        currentPoi = poiList.getPoi(p.getID());

        if(currentPoi != null){
            if (currentPoi.getImage() == null) {
                imageView.setImageBitmap(placeholderBitmap);
                ViewHolderPoi v_h = new ViewHolderPoi();
                v_h.poi = currentPoi;
                // setting the link of the url
                v_h.urlImage = p.getTail_image();
                v_h.imageView = imageView;
                // The holder bundles the POI, the URL and the target view, so the background task
                // can read the stored image, decode if needed and update the right row's view.
                new LoadImage().execute(v_h);
            }
            else {

            imageView.setImageBitmap(currentPoi.getImage());
            }
        }
        return v;
    }

    private class LoadImage extends AsyncTask<ViewHolderPoi, String, Bitmap> {

        ImageView imageView = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }


        protected Bitmap loadPoiImage(ViewHolderPoi... vHP) {
            Bitmap bitmap = null;
            ViewHolderPoi currentvHP = vHP[0];
            imageView = currentvHP.imageView;
            try {

                // An empty URL leaves the result null, and without a connection the method returns
                // null at once, so in both cases the placeholder stays.
                if (currentvHP.urlImage.length() > 0) {
                    if (AppConstant.checkConnection(adapterContext)) {
                        // Reads the POI's stored image first and decodes from the stream through
                        // AppConstant.myDecodeStream only when that is still null.
                        bitmap = currentvHP.poi.getImage();
                        if (bitmap== null)
                          bitmap = AppConstant.myDecodeStream(currentvHP);
                    } else return bitmap;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap image) {

            showImage(image);
        }

        protected void showImage(Bitmap bmp) {
            // A null result, from an empty URL, no connection or a caught exception, leaves the
            // placeholder in place.
            if (bmp != null) {
                imageView.setImageBitmap(bmp);
            }
        }

        @Override
        protected Bitmap doInBackground(ViewHolderPoi... vHP) {
            return loadPoiImage(vHP);
        }

    }

}
