/*
 * Opens a geo: URI for the position from findMyPosition, e.g. "geo:41.9,12.5", in whatever app
 * handles it.
 */
package com.dev.informamuse.smartheritages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dev.informamuse.smartheritages.utils.AppConstant;
import com.google.android.gms.maps.model.LatLng;

/**
 * Hands the user's position to the device's map application.
 */
public class MapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LatLng position = AppConstant.findMyPosition(this);
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("geo:" + position.latitude + "," + position.longitude)));
        // Finishing drops this screen, which has no layout, so Back returns to the previous one.
        finish();
    }
}
