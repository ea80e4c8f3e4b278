/*
 * Holds the process-wide list of routes. The instance exists only after initInstance; getInstance
 * returns null until then. Every lookup and mutator dereferences routes_list, so a list must be
 * set through setRoutesList first.
 */
package com.dev.informamuse.smartheritages.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class RouteListSingleton {


    public ArrayList<StructureRoute> routes_list;

    private static RouteListSingleton instance;

    private RouteListSingleton() {
    }

    public static RouteListSingleton getInstance() {
        return instance;
    }

    public static void initInstance() {
        if (instance == null) {
            instance = new RouteListSingleton();

        }
    }

    /**
     * Linear scan that returns the first route whose id matches, or null when none does.
     */
    public StructureRoute getRoute(int id) {
        for (int i = 0; i < routes_list.size(); i++) {
            StructureRoute r = routes_list.get(i);
            if (r.getId_route() == id) {
                return r;
            }
        }
        return null;
    }

    /**
     * Treats id as a list position, not a route id; a negative value makes get throw.
     */
    public StructureRoute getRouteIdList(int id) {

        if (id < routes_list.size()) {
            return routes_list.get(id);
        }
        return null;
    }

    public ArrayList<StructureRoute> getRouteList() {
        return routes_list;
    }

    public void setRoutesList(ArrayList<StructureRoute> routes) {
        routes_list = routes;
    }

    public boolean setRoute(StructureRoute structroute) {
        return routes_list.add(structroute);
    }

    public void setRouteImage(int i, Bitmap bitmap) {
        // An index at or past the end is silently ignored, while a negative index makes get throw.
        if (i < routes_list.size()) {
            routes_list.get(i).setTail_image(bitmap);
        }
    }

}
