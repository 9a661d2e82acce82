/*
 * Mutable holder for one parsed feed post's title, link, image text and bitmap.
 */
package com.MelsaBex.connection;

import android.graphics.Bitmap;

public class Gethomedata {
	
	public String Caption;
	public String captionlink;
	public String postid = "";
	public String photo;
	public Bitmap image;
}
