/*
 * Pairs an image view and image path with the route receiving the bitmap.
 */
package com.dev.informamuse.smartheritages.data;

import android.widget.ImageView;

public class ViewHolderRoute {
	public ImageView imageView;
    public String urlImage;
    public StructureRoute route;
}
