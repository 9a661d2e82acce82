/*
 * Lists the favourites held in the shared ImageAdapter.fav list and opens a tapped entry's
 * PostLink in Webshow through the "Web" extra. The logo returns to Home with its page reset to the
 * first, and the back arrow only closes this screen.
 */
package com.MelsaBex.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.MelsaBex.Adapter.FavsAdapter;
import com.MelsaBex.Adapter.ImageAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

public class Favstoshow extends Activity implements View.OnClickListener
{
	ListView Favs;
	ImageView previous,mainlogo;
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
      // Finishing whenever the screen stops means that once Webshow covers it, backing out of
      // Webshow does not return here.
      finish();
    }
	 
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.addtofav);
		AdView adView = new AdView(this, AdSize.BANNER, getString(R.string.add_mob_key)); 
        RelativeLayout layout= (RelativeLayout)findViewById(R.id.mm1); 
        layout.addView(adView); 
        AdRequest re= new AdRequest();
        adView.loadAd(re);
		Favs=(ListView)findViewById(R.id.addfavs);
		previous=(ImageView)findViewById(R.id.prevList);
		mainlogo=(ImageView)findViewById(R.id.mainlogo);
		mainlogo.setOnClickListener(this);
	    previous.setOnClickListener(this);
        // The adapter and the click handler both read ImageAdapter.fav, so a tapped position
        // indexes the same entry that was shown.
        Favs.setAdapter(new FavsAdapter(this, ImageAdapter.fav));
        
        Favs.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				String address=ImageAdapter.fav.get(position).PostLink;
            	Intent web1=new Intent(Favstoshow.this,Webshow.class);
            	web1.putExtra("Web", address);
            	startActivity(web1);
			}
		});
		
	}

	@Override
	public void onClick(View v) 
	{
		if(v.getId()==R.id.mainlogo)
		{
			// Home's onCreate copies j into i, so zeroing both makes the new Home load offset 0.
			Home.i=0;
			Home.j=0;
			Intent i=new Intent(Favstoshow.this,Home.class);
			startActivity(i);
			finish();
		}
		// This check is separate from the logo check above, so each view id is handled on its own.
		if(v.getId()==R.id.prevList)
		{
			finish();
		
		}
		
	}

}
