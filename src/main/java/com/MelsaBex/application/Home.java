/*
 * Shows a feed fetched six items at a time from an XML service, with paging and buttons for
 * favourites and categories. The static i holds the offset being loaded and j keeps it for a new
 * Home: onCreate copies j into i, and the next and previous buttons move i by six and mirror it
 * into j. Each AsyncTasks run fetches from offset i through Myparser into data, then hands data to
 * a new ImageAdapter. A progress dialog is shown before each load and dismissed in onPostExecute.
 * onStop cancels running tasks, and onRestart restarts a load whose dialog is still showing.
 */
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

@SuppressLint("NewApi")
public class Home extends Activity implements android.view.View.OnClickListener 
{
	ListView lv;
	AsyncTasks task;
	ImageView  prev,next,loginImage, categoryImage;
	private ProgressDialog _progressDialog;
	ImageAdapter _adaptor;
	/**
	 * Static, so the page survives a new Home instance; Favstoshow resets both to 0.
	 */
	public static int i=0,j=0;
	AsyncTasks task2;
	AsyncTasks	task3;
	public static final int _updataResult = 1,_updataResult1=2;
	ArrayList<Gethomedata> data = new ArrayList<Gethomedata>();
	
	@Override
	protected void onStart()
    {
		super.onStart();
		EasyTracker.getInstance().activityStart(this);
    }
	
    @Override
    protected void onStop() 
	{
		super.onStop();
		EasyTracker.getInstance().activityStop(this);
		// A cancelled AsyncTask skips onPostExecute, so its dialog stays up; onRestart uses that
		// to tell that a load was cut short.
		if(task!=null)
		task.cancel(true);
		if(task2!=null)
		task2.cancel(true);
		if(task3!=null)
		task3.cancel(true);
	}
	
    @SuppressLint("NewApi")
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);
		if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) 
		{
		      // permitAll lets the main thread do network and disk work without StrictMode
		      // penalties.
		      StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		      StrictMode.setThreadPolicy(policy);
		}
		
		AdView adView = new AdView(this, AdSize.BANNER, getString(R.string.add_mob_key));
		RelativeLayout layout= (RelativeLayout)findViewById(R.id.mm1);
		layout.addView(adView);
		AdRequest re= new AdRequest();
		re.setGender(AdRequest.Gender.FEMALE);
		adView.loadAd(re);
		next=(ImageView)findViewById(R.id.next);
		prev=(ImageView)findViewById(R.id.prev);
		lv=(ListView)findViewById(R.id.listhome);
		loginImage=(ImageView)findViewById(R.id.loginImage);
		
		categoryImage=(ImageView)findViewById(R.id.category);
		categoryImage.setOnClickListener(this);
		loginImage.setOnClickListener(this);
		prev.setOnClickListener(this);
		next.setOnClickListener(this);
		
		// With no connection no dialog is shown and nothing loads, leaving the list empty.
		if(checkInternetConnection())
		{
			// Restores the page offset kept in j, e.g. after Favstoshow reset it to 0.
			i=j;
			_progressDialog = ProgressDialog.show(Home.this, "Attendez un peu plz", "Ça load...");
			if(task==null)
			{
			task = new AsyncTasks();
			task.execute("1");
			}
			else
			{
				task.execute("1");
			}
			Log.d("Internet ","Working");
		}
		
	}
	
	/**
	 * True only when there is an active network that is both available and connected.
	 */
	private boolean checkInternetConnection() {
        ConnectivityManager conMgr = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        
        // ARE WE CONNECTED TO THE NET
        if (conMgr.getActiveNetworkInfo() != null
                && conMgr.getActiveNetworkInfo().isAvailable()
                && conMgr.getActiveNetworkInfo().isConnected()) {
            Log.d("Internet ","Working");          
           return true;
        } else {           
            return false;
        }
    
	}
	class AsyncTasks extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... params) 
		{
			if(params[0].contains("1"))
			{
				// Requests six items from offset i; for example, i = 12 asks for the third page.
				String url="http://www.jokesfeed.example/xml-service.php?no=6&offset="+i;
				url=url.replaceAll(" ", "%20");
				Myparser PL=new Myparser(url);
				try
				{
					Log.d("Entered in try", "Try Block"+url);
					// If getdata throws, data keeps its previous contents, which the paging
					// buttons have just cleared.
					data=PL.getdata();
				}
				catch (Exception e)
				{
					Log.d("SignIn Parser", "Exception:"+ e);
				}
				
			}
			return "1"; 
		}
		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			if(_progressDialog.isShowing())
				_progressDialog.dismiss();
			// An empty result is reported as an error rather than shown as an empty page.
			if(data.size()>0)
					{
						_adaptor=new ImageAdapter(Home.this,data);
						lv.setAdapter(_adaptor);
					 }
			else
			{
				Toast.makeText(Home.this, "Error Try Later", 2000).show();
			}
		}
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
		case R.id.loginImage:
			// Favourites open only when the shared list has entries.
			if(ImageAdapter.fav.size()>0 )
			{
				Intent i = new Intent(Home.this,Favstoshow.class);
				startActivity(i);
			}
			else
			{
				Toast.makeText(Home.this, "There is no favourites", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.category:
			Intent category = new Intent(Home.this,AndroidJSONParsingActivity.class);
			startActivity(category);
			break;
			
		case R.id.prev:
			 	// The old dialog is dismissed before the field is overwritten, so no dialog is
			 	// left without a reference.
			 	if(_progressDialog!=null && _progressDialog.isShowing())
					_progressDialog.dismiss();
			 	
				// Goes back only when i is positive. For example, i = 12 becomes 6 and i = 6
				// becomes 0, while at 0 the toast says there is nothing before.
				if(i!=0 && i>=0)
				{
					i=i-6;
					j=i;
					_progressDialog = ProgressDialog.show(Home.this, "Attendez un peu plz", "Ça load...");
					// Clearing data and notifying the adapter removes the old page while the new
					// one loads.
					data.clear();
					if(_adaptor!=null)
					_adaptor.notifyDataSetChanged();
					task3=new AsyncTasks();
					task3.execute("1");
				}
				else
				{
					Toast.makeText(Home.this, "No data Back", Toast.LENGTH_LONG).show();
				}
			break;
			
		case R.id.next:
			if(_progressDialog!=null && _progressDialog.isShowing())
				_progressDialog.dismiss();
			// Next has no upper bound; if the service returns nothing for the new offset, the
			// error toast is shown.
			i=i+6;
			j=i;
			_progressDialog = ProgressDialog.show(Home.this, "Attendez un peu plz", "Ça load...");
			data.clear();
	      if(_adaptor!=null)
	      _adaptor.notifyDataSetChanged();
			// A new task is needed for each press because an AsyncTask runs only once.
			task2=new AsyncTasks();
			task2.execute("1");
			break;

		default:
			break;
		}
	}
	@Override
	protected void onRestart()
	{
		super.onRestart();
		// A load cancelled in onStop left its dialog showing; it runs again and dismisses it.
		if(_progressDialog!=null && _progressDialog.isShowing())
		{
			task=new AsyncTasks();
			task.execute("1");
		}
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		
	}
}
