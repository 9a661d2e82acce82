/*
 * Supplies one listviewhome row per Gethomedata in the list it was given. getView inflates a row
 * only when no recycled view comes in, keeps its four child views in the view's tag, and fills
 * them from the post at that position. Each bind attaches new click handlers that capture that
 * post, so a recycled row acts on the post it now shows. The static fav list is shared by every
 * adapter and outlives the activity that filled it, so tests clear it themselves.
 */
package com.MelsaBex.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.MelsaBex.application.Favs;
import com.MelsaBex.application.Login;
import com.MelsaBex.application.R;
import com.MelsaBex.application.Webshow;
import com.MelsaBex.connection.Gethomedata;
import com.MelsaBex.connection.Myparser;
import com.facebook.android.Facebook;

import java.util.ArrayList;

/**
 * Binds each post of a page to a listviewhome row: its title, its picture (which opens the post's
 * page), "add to favourites" and "comments" (which shares the post). It keeps the list passed in.
 */
public class ImageAdapter extends BaseAdapter {

	/**
	 * Filled only by line1 clicks, in click order, and never emptied in this class; clicking the
	 * same post twice adds it twice.
	 */
	public static ArrayList<Favs> fav = new ArrayList<Favs>();
	public static Facebook facebook;
	public static String fAccessToken;
	public Activity activity;
	public ArrayList<Gethomedata> _items;

	public ImageAdapter(Activity activity, ArrayList<Gethomedata> items) {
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
		// The id is the position, so it names a row slot rather than a post and changes if the
		// list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder _holder;
		// convertView is null when the list has no row to recycle. A recycled row already carries
		// its ViewHolder in its tag, so the findViewById lookups run once per inflated row.
		if (convertView == null) {
			LayoutInflater _inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = _inflater.inflate(R.layout.listviewhome, null);
			_holder = new ViewHolder();
			_holder._head = (TextView) convertView.findViewById(R.id.head);
			_holder._image = (ImageView) convertView.findViewById(R.id.image);
			_holder._line1 = (TextView) convertView.findViewById(R.id.line1);
			_holder._line2 = (TextView) convertView.findViewById(R.id.line2);
			convertView.setTag(_holder);
		} else {
			_holder = (ViewHolder) convertView.getTag();
		}

		final Gethomedata post = _items.get(position);
		// The picture is fetched on the post's first bind and kept with it.
		if (post.image == null) {
			post.image = Myparser.getBitmapFromURL(post.photo);
		}
		_holder._head.setText(post.Caption);
		_holder._image.setImageBitmap(post.image);
		_holder._image.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent web = new Intent(activity, Webshow.class);
				web.putExtra("Web", post.captionlink);
				activity.startActivity(web);
			}
		});
		_holder._line1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Favs f = new Favs();
				f.Posttitle = post.Caption;
				f.PostLink = post.captionlink;
				// This is the same Bitmap object the row shows, fetched before the handlers were
				// attached, so a favourite added from a shown row carries its picture.
				f.Pic = post.image;
				fav.add(f);
			}
		});
		_holder._line2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent in = new Intent(activity, Login.class);
				in.putExtra("Link", post.Caption);
				in.putExtra("linkaddress", post.captionlink);
				activity.startActivity(in);
			}
		});
		return convertView;
	}
}
