/*
 * Adapts a list of StructurePoi to rows of the given layout, showing each point's site name and
 * visit time; RoutePoiListActivity uses it for a route's stops.
 */
package com.dev.informamuse.smartheritages;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dev.informamuse.smartheritages.data.DbManager;
import com.dev.informamuse.smartheritages.data.StructurePoi;
import com.dev.informamuse.smartheritages.utils.AppConstant;

import java.util.ArrayList;

public class RoutePoiCursorAdapter extends ArrayAdapter<StructurePoi>{

    int layoutResId;
    boolean flagEnabled = true;
    DbManager dbManager;

    public RoutePoiCursorAdapter(Context context, int layoutId, ArrayList<StructurePoi> data) {
        super(context, layoutId, data);
        this.layoutResId = layoutId;
        this.dbManager = AppConstant.my_db_manager;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // getItem indexes the list passed to the constructor, so the position must fall inside it.
        StructurePoi poi = getItem(position);

        // A recycled row is reused as is and only a new row is inflated, with attachToRoot false
        // because the ListView attaches the row itself.
        if (convertView == null) {
            try {
                convertView = LayoutInflater.from(getContext()).inflate(layoutResId, parent, false);
            } catch (Exception e) {
                Log.e("SmartHeritage", e.getMessage());
            }
        }

        TextView nomePoi = (TextView) convertView.findViewById(R.id.nome_poi);
        TextView timePercorso = (TextView) convertView.findViewById(R.id.time_percorso);
        // The visit time is shown as the stored string, without formatting.
        String timeVisita = poi.getTempo_di_visita();

        nomePoi.setText(poi.getSito());
        timePercorso.setText(timeVisita);

        return convertView;
    }

}
