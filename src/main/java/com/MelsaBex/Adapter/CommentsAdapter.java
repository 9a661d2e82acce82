/*
 * Adapts a list of Commentsdata to rows of the commentsmessage layout, each showing a comment's
 * text, its author name and a profile bitmap. getView inflates a row only when no recycled view is
 * given, and keeps the row's child views in a Holder set as its tag so that reused rows skip the
 * lookups.
 */
package com.MelsaBex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelsaBex.application.Commentsdata;
import com.MelsaBex.application.R;

import java.util.ArrayList;

public class CommentsAdapter extends BaseAdapter {

	public Activity activity;
	/**
	 * The list is kept by reference, so changes the caller makes to it show after
	 * notifyDataSetChanged.
	 */
	public ArrayList<Commentsdata> _items;

	public CommentsAdapter(Activity activity, ArrayList<Commentsdata> items) {
		this.activity = activity;
		this._items = items;
	}

	@Override
	public int getCount() {

		return _items.size();
	}

	@Override
	public Object getItem(int position) {
		return _items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		Holder _holder;
		LayoutInflater _inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {
			convertView = _inflater.inflate(R.layout.commentsmessage, null);
			_holder = new Holder();

			_holder.message = (TextView) convertView
					.findViewById(R.id.commentstext);
			_holder.Name = (TextView) convertView.findViewById(R.id.commentsname);
			_holder.profilepic=(ImageView)convertView.findViewById(R.id.profilepic);
			convertView.setTag(_holder);
			
		} 
		else
		{
			_holder = (Holder) convertView.getTag();
		}

		// All three views are set on every call, because a recycled row still shows the item it
		// last held.
		_holder.message.setText(_items.get(position).text);
     	_holder.Name.setText(_items.get(position).Name);
		_holder.profilepic.setImageBitmap(_items.get(position).pic);
		
		
	    return convertView;
	}

	static class Holder {

		public ImageView profilepic;
		public TextView message;
		public TextView Name;
	}

}
