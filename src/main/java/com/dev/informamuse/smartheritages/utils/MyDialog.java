/*
 * Activity that only shows the marker_info_dialog layout on creation, with no state or logic of
 * its own.
 */
package com.dev.informamuse.smartheritages.utils;

import android.app.Activity;
import android.os.Bundle;

import com.dev.informamuse.smartheritages.R;

public class MyDialog extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.marker_info_dialog);
		
		
	}

}
