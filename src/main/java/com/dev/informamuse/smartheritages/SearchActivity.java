/*
 * Lets the user type a search key, runs it against the shared database manager and lists the
 * matching points of interest; tapping one opens its detail screen with its id. onCreate wires
 * four buttons: search, close, and two that start other activities and finish this one. The search
 * button packs the text into a Bundle under "search" and hands it to ricerca, which reads it back
 * out, so both places must use the same key. The two divider images are shown only after a
 * non-empty search.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.PoiListSingleton;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    Context context;
    PoiListSingleton poiListSingleton = PoiListSingleton.getInstance();
    /**
     * Taken in onCreate from the shared manager held by AppConstant, so ricerca must not run
     * before onCreate.
     */
    DbManager dbManager;

    private void error(){
        Toast.makeText(this, R.string.error_search,  Toast.LENGTH_SHORT).show();
    }

    /**
     * Sets a new adapter on every call, so a new search replaces the previous results rather than
     * appending to them.
     */
    private void ricerca(Bundle bundle){

        String chiave = bundle.getString("search");
        ArrayList<StructurePoi> poiList = dbManager.searchPoi(chiave);

        CustomizeCursorAdapter adapter = new CustomizeCursorAdapter(this, R.layout.list_element_customize, poiList);
        ListView listView = (ListView) findViewById(R.id.listViewCustomize);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter was built from poiList, so each item is a StructurePoi; its id
                // travels to the detail screen as the "id_poi" extra.
                StructurePoi poi = (StructurePoi) parent.getItemAtPosition(position);
                if( poi != null) {
                    int idPoi = poi.getID();
                    Intent intent = new Intent(SearchActivity.this, SchedaPoiActivity.class).putExtra("id_poi", idPoi);
                    startActivity(intent);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        context = this;
        dbManager = AppConstant.my_db_manager;

        //LISTENER RICERCA
        findViewById(R.id.button_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText e =(EditText) findViewById(R.id.text_search);
                String chiave = e.getText().toString();

                // Only an empty field is rejected with a toast; text made of spaces still counts
                // as a key and is searched.
                if(!chiave.isEmpty() && chiave.length() != 0) {
                    Bundle bundle = new Bundle();
                    bundle.putString("search", chiave);
                    ricerca(bundle);
                    ImageView view1 = (ImageView) findViewById(R.id.linea1);
                    ImageView view2 = (ImageView) findViewById(R.id.linea2);
                    view1.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.VISIBLE);
                }
                else{
                    error();
                }
            }
        });

        //LISTENER CHIUDI
        findViewById(R.id.close_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        //APRI AR
        findViewById(R.id.id_button_ar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the route list and finishes this activity, so pressing back from there
                // does not return to the search.
                startActivity(new Intent(SearchActivity.this, RouteListActivity.class));
                finish();
            }
        });

        //APRI SUGGERISCI PERCORSO
        findViewById(R.id.id_button_percorsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SearchActivity.this, CustomizeActivity.class));
                finish();
            }
        });
    }
}
