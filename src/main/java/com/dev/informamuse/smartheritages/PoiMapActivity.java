package com.dev.informamuse.smartheritages;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

/**
 * Hands the position of one POI to the device's map application. The launching intent must carry
 * an int extra "id_poi".
 */
public class PoiMapActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StructurePoi poi = AppConstant.my_db_manager.getPoi(getIntent().getExtras().getInt("id_poi"));
        String position = poi.getLatitudine() + "," + poi.getLongitudine();
        Uri uri = Uri.parse("geo:" + position + "?q=" + position + "(" + Uri.encode(poi.getSito()) + ")");
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        finish();
    }
}
