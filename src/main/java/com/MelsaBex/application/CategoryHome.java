package com.MelsaBex.application;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.MelsaBex.Adapter.ImageAdapter;
import com.MelsaBex.connection.Gethomedata;
import com.MelsaBex.connection.Myparser;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.util.ArrayList;

/**
 * Shows one page of six posts for the category id from the intent. Prev and Next move the offset
 * by 6.
 */
public class CategoryHome extends Activity implements View.OnClickListener {
	ArrayList<Gethomedata> data = new ArrayList<Gethomedata>();
	private ProgressDialog _progressDialog;
	ImageView next, prev;
	public String id;
	AsyncTasks task;
	AsyncTasks task2;
	AsyncTasks task3;
	
	ListView lv;
	ImageView loginImage;
	ImageView mainlogo;
	/**
	 * i is the offset sent with each request. j keeps the last offset, and onCreate restores i
	 * from it. Both are static; the category list sets them to 0 before it opens a category.
	 */
	public static int i = 0;
	public static final int _updataResult =1;
	public static final int _updataResult1 =2;
	public static int j =0;
	ImageView categoryImage;
	ImageAdapter _adaptor;
	/**
	 * Pairs with activityStop in onStop.
	 */
	public void onStart() {
        super.onStart();
        EasyTracker.getInstance().activityStart(this);
    }
	 
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@SuppressLint("NewApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		// permitAll turns off the thread-policy checks, including the one on network access from
		// the UI thread.
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		    }
		// Create the adView

		   AdView adView = new AdView(this, AdSize.BANNER,
	                getString(R.string.add_mob_key));

	        RelativeLayout layout = (RelativeLayout)findViewById(R.id.mm1);


	        // Add the adView to it
	        layout.addView(adView);

	        // Initiate a generic request to load it with an ad
	        adView.loadAd(new AdRequest());
		next = (ImageView) findViewById(R.id.next);
		prev = (ImageView) findViewById(R.id.prev);
		lv = (ListView) findViewById(R.id.listhome);
		loginImage=(ImageView)findViewById(R.id.loginImage);
		categoryImage=(ImageView)findViewById(R.id.category);
		mainlogo=(ImageView)findViewById(R.id.mainlogo);
		mainlogo.setOnClickListener(this);
		loginImage.setOnClickListener(this);
		categoryImage.setOnClickListener(this);
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		// getExtras() returns null when no extras were sent. The "id" extra must be supplied;
		// AndroidJSONParsingActivity sends it under TAG_ID.
		id = getIntent().getExtras().getString("id");
		if (checkInternetConnection()) {
			i=j;
			_progressDialog = ProgressDialog.show(this, "Attendez un peu plz",
					"Progressing...");
			if (task == null) {
				task = new AsyncTasks();
				task.execute("1");
			}
			else
			{
				task.execute("1");

			}
			Log.d("Internet ", "Working");
		}
	}

	private boolean checkInternetConnection() {
		boolean inetconnected = false;
		ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conMgr.getActiveNetworkInfo() != null
				&& conMgr.getActiveNetworkInfo().isAvailable()
				&& conMgr.getActiveNetworkInfo().isConnected()) {
			inetconnected = true;
			Log.d("Internet ", "Working");
		}
		return inetconnected;
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.mainlogo:
			Intent home = new Intent(CategoryHome.this, Home.class);
			startActivity(home);
			finish();
			break;

		case R.id.category:
			Intent category = new Intent(CategoryHome.this,
					AndroidJSONParsingActivity.class);
			startActivity(category);
			break;

		case R.id.loginImage:
			Intent in = new Intent(CategoryHome.this, Login.class);
			// Sending data to Another Activity
			in.putExtra("Link", "Choose An Image");
			in.putExtra("linkaddress", "");
			startActivity(in);
			break;
			
		case R.id.prev:
			
			// No dialog was made when there was no connection at start.
			if (_progressDialog != null && _progressDialog.isShowing()) {
				_progressDialog.dismiss();

			}
			// Prev stops at offset 0. From i = 6 it loads offset 0; at 0 or below it only shows
			// the toast.
			if(i==0 || i<0)
			{
				Toast.makeText(this, "No data Back",1000).show();
			}
			else
			{
				i=i-6;
				// Kept equal to i so that a new instance resumes on this page.
				j=i;
				_progressDialog = ProgressDialog.show(this, "Attendez un peu plz",
						"\u00c7a load...");
				// The old page is cleared before the task starts, so it disappears while loading
				// and the task's new list is not cleared with it.
				data.clear();
				if(_adaptor!=null)
					_adaptor.notifyDataSetChanged();
				task3 = new AsyncTasks();
				task3.execute("1");

			}
			
			
			break;
		case R.id.next:

			if (_progressDialog != null && _progressDialog.isShowing()) {
				_progressDialog.dismiss();

			}
			// Next has no upper limit. Past the last post the reply is empty and the error toast
			// shows.
			i = i + 6;
			j=i;
			_progressDialog = ProgressDialog.show(this, "Attendez un peu plz",
					"\u00c7a load...");
			data.clear();
			if(_adaptor!=null)
				_adaptor.notifyDataSetChanged();
			task2 = new AsyncTasks();
			task2.execute("1");
			break;

		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		 EasyTracker.getInstance().activityStop(this); 
		// cancel(true) interrupts the background work. A cancelled task does not run
		// onPostExecute, so its dialog stays until onRestart loads the page again.
		if (task != null) {
			task.cancel(true);
		}
		if (task2 != null) {
			task2.cancel(true);
		}
		if (task3 != null) {
			task3.cancel(true);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		if (_progressDialog != null && _progressDialog.isShowing()) {
			task = new AsyncTasks();
			task.execute("1");
		}
	}

	class AsyncTasks extends AsyncTask<String, Void, String> {
		@Override
		protected String doInBackground(String... params) {
			if (params[0].contains("1")) {
				 // i is read when the task runs, after the click handler has already set it.
				 String url ="http://www.newsfeed.example/xml-service.php?no=6&category="+CategoryHome.this.id+"&offset="+i;
				 url=url.replaceAll(" ", "%20");
				Myparser PL = new Myparser(url);
				try {
					Log.d("Entered in try",  "Try Block"+url);
					CategoryHome.this.data = PL
							.getdata();

				} catch (Exception e) {
					Log.d("SignIn Parser", "Exception:" + e);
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

			// A new adapter is built on each load because data is reassigned rather than refilled,
			// so the old adapter still holds the old list.
			if (CategoryHome.this.data.size() > 0) {
				
				_adaptor = new ImageAdapter(CategoryHome.this, CategoryHome.this.data);
				lv.setAdapter(_adaptor);
			} else {
				
				Toast.makeText(CategoryHome.this, "Error Try Later",
						2000).show();
			}

		}
	}
}
