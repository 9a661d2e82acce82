/*
 * One favourite: post title, link opened by Favstoshow, and picture.
 */
package com.MelsaBex.application;

import android.graphics.Bitmap;

public class Favs
{
	public String Posttitle,PostLink;
	public Bitmap Pic;
}
