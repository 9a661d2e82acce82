/*
 * One comment row: author name, message text and author picture.
 */
package com.MelsaBex.application;

import android.graphics.Bitmap;

public class Commentsdata 
{
	public String Name,text;
	public Bitmap pic;
}
