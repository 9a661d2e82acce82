/*
 * Lists news categories fetched as JSON and opens the chosen one in CategoryHome. onCreate adds a
 * banner ad and wires the three header buttons. When a network is connected, it also shows a
 * progress dialog and starts AsyncTasks. The task fills categoryList with id/name maps off the UI
 * thread, then onPostExecute dismisses the dialog and binds the list through a SimpleAdapter. A
 * row click reads the id back from the row and passes it as the "id" extra.
 */
package com.MelsaBex.application;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.MelsaBex.Adapter.ImageAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AndroidJSONParsingActivity extends ListActivity implements
View.OnClickListener {

	private static String url = "http://newsfeed.example/gp-services.php?action=get_category";

	// List item keys
	public static final String TAG_NAME = "name";
	public static final String TAG_ID = "id";
	private ProgressDialog _progressDialog;
	/**
	 * These are public static, so their values are shared by every instance of this activity.
	 */
	public static int i=0;
	public static int j=0;
	ImageView loginButton;
	ImageView mainlogo;
	ImageView previous;
	/**
	 * The background task writes this list, and it is read in onPostExecute, which runs only after
	 * doInBackground returns.
	 */
	ArrayList<HashMap<String, String>> categoryList = new ArrayList<HashMap<String, String>>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.category_main);
		
		 AdView adView = new AdView(this, AdSize.BANNER,
	                getString(R.string.add_mob_key));

	        RelativeLayout layout = (RelativeLayout)findViewById(R.id.mm1);


	        // Add the adView to it
	        layout.addView(adView);

	        // Initiate a generic request to load it with an ad
	        adView.loadAd(new AdRequest());
		previous=(ImageView)findViewById(R.id.previous);
		loginButton=(ImageView)findViewById(R.id.loginButton);
		mainlogo=(ImageView)findViewById(R.id.mainlogo);
		previous.setOnClickListener(this);
		loginButton.setOnClickListener(this);
		mainlogo.setOnClickListener(this);
		// Without a connection no dialog or task is created, so the list stays empty and no
		// message is shown.
		if (checkInternetConnection()) {
			i=j;
			_progressDialog = ProgressDialog.show(this, "Attendez un peu plz",
					"\u00c7a load...");
			AsyncTasks task = new AsyncTasks();
			task.execute("1");
			Log.d("Internet ", "Working");
		}

		ListView lv = getListView();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((TextView) view.findViewById(R.id.name))
						.getText().toString();
				// This reads the R.id.id view that the SimpleAdapter filled from TAG_ID, so the
				// value is the category's term_id.
				String identity = ((TextView) view.findViewById(R.id.id))
						.getText().toString();
				Intent in = new Intent(AndroidJSONParsingActivity.this,
						CategoryHome.class);
				// sending category id to next activity
				in.putExtra(TAG_ID, identity);
				// A category opened from the list starts at its first page.
				CategoryHome.i=0;
				CategoryHome.j=0;

				startActivity(in);

			}
		});

	}

	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.previous)
		{
			finish();
		}
		
		if(v.getId()==R.id.mainlogo)
		{
			Home.i=0;
			Home.j=0;
			Intent i=new Intent(this,Home.class);
			startActivity(i);
			finish();
		}
		if (v.getId() == R.id.loginButton) {
			
			// ImageAdapter.fav is a static list, so it is shared across screens. The favourites
			// screen opens only when that list holds at least one entry.
			if(ImageAdapter.fav.size()>0)
			{
				Intent i=new Intent(this,Favstoshow.class);
				startActivity(i);
			
			}
			else{
			Toast.makeText(this, "There is no favourites", Toast.LENGTH_LONG).show();
			}
		}

		
	}
	
	private boolean checkInternetConnection() {
		boolean inetconnected = false;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// All three checks must pass: an active network must exist, be available and be connected.
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			inetconnected = true;
			Log.d("Internet ", "Working");
		}
		return inetconnected;
	}

	class AsyncTasks extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			// onCreate always passes "1", so this branch runs on every load.
			if (params[0].contains("1")) {
				// Creating JSON Parser instance
				JSONParser jParser = new JSONParser();
				// getting JSON object from URL
				JSONObject json = jParser.getJSONFromUrl(url);

				// If the response contains no "name" anywhere, nothing is added and onPostExecute
				// shows the error toast.
				if (json.toString().contains("name")) {
					// entries 7 and 9 are skipped

					for (int i = 0; i <= 13; i++) {
						if (i == 7) {

						} else if (i == 9) {
							
						} else {

							try {

								// Storing each json item in variable
								String key = Integer.toString(i);
								JSONObject c = json.getJSONObject(key);

								String id = c.getString("term_id");
								String name = c.getString("name");
								// adding each child node to HashMap key =>
								// value
								HashMap<String, String> map = new HashMap<String, String>();

								map.put(TAG_ID, id);
								map.put(TAG_NAME, name);

								// adding HashList to ArrayList
								categoryList.add(map);

							} catch (JSONException e) {
								e.printStackTrace();
								// Returning here stops at the first bad entry but keeps the
								// entries already added. For example, if key "5" failed, the five
								// categories from keys 0 to 4 would still show.
								return "1";
							}
						}
					}

				}
			}
			return "1";
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			if (_progressDialog.isShowing()) {

				_progressDialog.dismiss();
			}
			// An empty list here means either no data or a failure before the first entry, and
			// both cases show the same toast.
			if (categoryList.size() > 0) {
				ListAdapter adapter = new SimpleAdapter(
						AndroidJSONParsingActivity.this, categoryList,
						R.layout.category_list_item, new String[] { TAG_NAME,
								TAG_ID }, new int[] { R.id.name, R.id.id });

				setListAdapter(adapter);
			} else {
				Toast.makeText(AndroidJSONParsingActivity.this,
						"Error Try Later", Toast.LENGTH_LONG).show();
			}
		}

	}
	
	/**
	 * Finishing on every stop removes this screen once another activity covers it, so pressing
	 * Back from CategoryHome does not return here. CategoryHome's category button starts a fresh
	 * instance instead.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		finish();
	}

}
