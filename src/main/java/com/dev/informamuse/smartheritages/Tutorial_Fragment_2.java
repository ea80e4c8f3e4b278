/*
 * Supplies the second tutorial page. onCreateView inflates fragment_tutorial_2 unattached, since
 * the hosting ViewPager adds the returned view itself.
 */
package com.dev.informamuse.smartheritages;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class Tutorial_Fragment_2 extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_tutorial_2, container, false);

        return view;
    }

}
