/*
 * Lists points of interest, either all of them or only those of one category, and sends taps
 * onward. When the starting intent has no extras, it asks the shared DbManager for every POI;
 * otherwise it parses the "IdCat" string extra and asks for that category's POIs. The list feeds
 * CustomizeCursorAdapter, and a tap on a row opens SchedaPoiActivity with that row's POI id. Each
 * forward move, including the "custom" button back to CustomActivity, finishes this screen.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.util.ArrayList;

public class CustomizeActivity extends AppCompatActivity {

    Context activityContext;
    DbManager dbManager;
    PoiListSingleton poiList = PoiListSingleton.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_customize);

        activityContext = this;

        // Uses the app-wide DbManager held in AppConstant rather than opening its own; it is
        // dereferenced just below, so it has to be set before this screen starts.
        dbManager = AppConstant.my_db_manager;
        ArrayList<StructurePoi> listaPoi = null;

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            listaPoi = dbManager.getAllPoi();
        } else {
            // Integer.parseInt throws NumberFormatException if the extras lack "IdCat" or hold
            // non-digits; CustomActivity sends the digits of a category tag, e.g. "5" becomes 5.
            int idCategory = Integer.parseInt(extras.getString("IdCat"));
            listaPoi = dbManager.getCategoriesPoi(idCategory);
        }

        CustomizeCursorAdapter adapter = new CustomizeCursorAdapter(this, R.layout.list_element_customize, listaPoi);

        ListView list = (ListView)findViewById(R.id.listViewCustomize);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
                // getItemAtPosition returns the adapter's StructurePoi for the tapped row; the
                // null check skips the tap instead of launching the detail screen without an id.
                StructurePoi currentPoi = (StructurePoi)listView.getItemAtPosition(position);
                if(currentPoi != null){
                    Intent customIntent = new Intent(CustomizeActivity.this, SchedaPoiActivity.class).putExtra("id_poi", currentPoi.getID());
                    startActivity(customIntent);
                    finish();
                }
            }
        });

        ((ImageView)findViewById(R.id.id_button_percorsi)).setImageResource(R.drawable.tab_bar_close);                    //set image close
        findViewById(R.id.id_button_percorsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        findViewById(R.id.id_button_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(CustomizeActivity.this, RouteListActivity.class));
                finish();
            }
        });

        findViewById(R.id.custom).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent customIntent = new Intent(CustomizeActivity.this, CustomActivity.class);
                startActivity(customIntent);
                finish();
            }
        });

    }
}
