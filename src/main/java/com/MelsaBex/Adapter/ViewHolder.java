/*
 * Groups one ImageView and three TextViews as public fields for a row.
 */
package com.MelsaBex.Adapter;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	public ImageView _image;
	public TextView _line1;
	public TextView _line2;
	public TextView _head;

}
