/*
 * Holds one process-wide list of StructurePoi objects. initInstance must run before getInstance
 * returns non-null. setPoisList must supply the list before any lookup or add, since those methods
 * dereference poi_list.
 */
package com.dev.informamuse.smartheritages.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class PoiListSingleton {



    public ArrayList<StructurePoi> poi_list;

    private static PoiListSingleton instance = null;
    private PoiListSingleton() {

    }

    public static PoiListSingleton getInstance() {
        return instance;
    }

    public static void initInstance() {
        if (instance == null) {
            instance = new PoiListSingleton();
        }
    }

    public StructurePoi getPoiIdList(int position) {
        StructurePoi poi = null;
        // Index lookup; a position at or past the end yields null.
        if(position < poi_list.size()) {
            poi = poi_list.get(position);
        }
        return poi;
    }

    /**
     * Here id is a list index, not a poi ID. For lookup by getID, use getPoi, which scans the list
     * linearly.
     */
    public void setPoiImage(int id, Bitmap image) {
        if(id < poi_list.size()) {
            StructurePoi poi = poi_list.get(id);
            poi.setImage(image);
        }
    }

    public StructurePoi getPoi(int poi_id) {
        StructurePoi s;
        for(int i = 0; i < poi_list.size(); i++) {
            s = poi_list.get(i);
            if(s.getID() == poi_id) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns the stored list itself, so changes callers make show up here.
     */
    public ArrayList<StructurePoi> getPoiList() {
        return this.poi_list;
    }

    public void setPoisList(ArrayList<StructurePoi> poi_list) {
        this.poi_list = poi_list;
    }

    public boolean setPoi(StructurePoi entity) {
        return poi_list.add(entity);
    }
}
