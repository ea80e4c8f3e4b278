/*
 * Pairs an image view and image path with the POI receiving the bitmap.
 */
package com.dev.informamuse.smartheritages.data;

import android.widget.ImageView;

public class ViewHolderPoi {
	public ImageView imageView;
    public String urlImage;
    public StructurePoi poi;
}
