/*
 * Holds one process-wide list of StructurePoi records that other code reads by id or by position
 * and can extend or update. getInstance returns null until initInstance has run, and cooker_list
 * stays null until setCookerList supplies a list, so both calls must come first.
 */
package com.zenbetra.augmented_reality.data;

import android.graphics.Bitmap;

import java.util.ArrayList;

public class CookerListSingleton {
    private static CookerListSingleton instance = null;
    public ArrayList<StructurePoi> cooker_list;
    private CookerListSingleton() {
    }

    public static CookerListSingleton getInstance() {
        return instance;
    }

    public static void initInstance() {
        if (instance == null) {
            instance = new CookerListSingleton();
        }
    }
    public StructurePoi getCooker(int id)
    {
        StructurePoi cooker;
        // Linear scan that returns the first record whose getID matches, or null when none does;
        // duplicate ids are not rejected.
        for (int i = 0; i < cooker_list.size(); i++) {
            cooker = cooker_list.get(i);
            if (cooker.getID()==id)
                return cooker;
        }
        return null;
    }
    public StructurePoi getCookerIdList(int number){
        if(number<cooker_list.size()){
            return cooker_list.get(number);
        }
        return null;
    }
    public ArrayList<StructurePoi> getCookerList(){
        return cooker_list;
    }

    public boolean setCooker(StructurePoi cooker)
    {
        return cooker_list.add(cooker);
    }
    public void setCookerList(ArrayList<StructurePoi> list)
    {
        cooker_list = list;
    }
    public void setCookerImage(int number, Bitmap BitMap)
    {
        if(number<cooker_list.size())
        cooker_list.get(number).setUserImage(BitMap);
    }

}
