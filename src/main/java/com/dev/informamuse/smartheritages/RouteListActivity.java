/*
 * Loads all routes from the database manager and shows their names in a plain list. A tap opens
 * RouteOverviewActivity with the tapped route's id under "id_route".
 */
package com.dev.informamuse.smartheritages;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dev.informamuse.smartheritages.data.StructureRoute;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.util.ArrayList;

/**
 * Lists every route by name; a tap opens the route's overview.
 */
public class RouteListActivity extends AppCompatActivity {

    /**
     * Kept as a field so the click listener can map a list position back to its route.
     */
    ArrayList<StructureRoute> routes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_route_list);

        routes = AppConstant.my_db_manager.getAllRoute();
        ArrayList<String> names = new ArrayList<String>();
        // Names are added in the same order as routes, so list position i shows routes.get(i); no
        // routes gives an empty list.
        for (StructureRoute route : routes) {
            names.add(route.getNome_route());
        }

        ListView listView = (ListView) findViewById(R.id.listViewRoute);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The extra carries getId_route of the route at the tapped position.
                Intent intent = new Intent(RouteListActivity.this, RouteOverviewActivity.class)
                        .putExtra("id_route", routes.get(position).getId_route());
                startActivity(intent);
            }
        });
    }
}
