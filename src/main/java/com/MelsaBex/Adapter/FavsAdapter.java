/*
 * Shows Favs items in rows of the listviewfav layout, each with a post title, a post link and a
 * picture. The inflater is cached once in the constructor, and each row's child views are cached
 * in a Data tag.
 */
package com.MelsaBex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelsaBex.application.Favs;
import com.MelsaBex.application.R;

import java.util.ArrayList;

public class FavsAdapter extends BaseAdapter {

	public Activity activity;
	public ArrayList<Favs> _items;
	private LayoutInflater inflater = null;

	public FavsAdapter(Activity activity, ArrayList<Favs> items) {
		this.activity = activity;
		this._items = items;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	@Override
	public int getCount() {
		Log.d("My view", ""+_items.size());
		return _items.size();
		
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}
	@Override
	public int getViewTypeCount() {
		// Together with getItemViewType returning the position, this makes every row its own view
		// type, so ListView passes back only a convertView that was built for that same position.
		// With 3 items there are 3 types, and row 2 can reuse only a view built for row 2.
		return getCount();
	}
	@Override
	public int getItemViewType(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		try {

			Data _holder = null;
			
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.listviewfav, null);
				_holder = new Data();
				_holder.posttitle = (TextView) convertView
						.findViewById(R.id.posttitle);
				_holder.pic = (ImageView) convertView.findViewById(R.id.imagepic);
				_holder.postlink = (TextView) convertView.findViewById(R.id.postlink);
				
				convertView.setTag(_holder);
			} else {
				// The tag set at inflation holds this row's views. Data's fields are private but
				// readable here because Data is nested in this class.
				_holder = (Data) convertView.getTag();
			}

			_holder.posttitle.setText(_items.get(position).Posttitle);
			_holder.postlink.setText(_items.get(position).PostLink);
			_holder.pic.setImageBitmap(_items.get(position).Pic);
		
		} catch (Exception e) {

		}
		return convertView;
	}

	static class Data {
		private TextView posttitle;
		private ImageView pic;
		private TextView postlink;

	}

}
