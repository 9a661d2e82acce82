/*
 * Shows the comments on a social post and lets the user add one. onCreate takes the post id from
 * the intent extras, or, when ImageAdapter holds no token but Login does, copies Login's client,
 * token and post id into ImageAdapter. It then runs an AsyncTasks that fetches the comments
 * through the shared ImageAdapter.facebook object. onPostExecute turns the reply's "data" array
 * into Commentsdata rows, downloading each author's picture with getUserPic, and shows them
 * through a CommentsAdapter. Pressing Enter in the text field posts the comment with a Graph API
 * URL; on success it clears the list and reloads it with a new task.
 */
package com.MelsaBex.application;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.MelsaBex.Adapter.CommentsAdapter;
import com.MelsaBex.Adapter.ImageAdapter;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.analytics.tracking.android.EasyTracker;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Comments extends Activity {

	 /**
	  * JOBJ holds the parsed comments reply, written by doInBackground and read by onPostExecute.
	  * JOBJ1 holds the reply to a posted comment.
	  */
	 JSONObject JOBJ,JOBJ1;
	 private static final String TAG_DATA = "data";
	 ListView Commentslist;
	 Bundle b;
	 int i=0;
	 String postid;
	 EditText POSTCOMMENT;
	 String url,response;
	 public Bitmap _bitmap;
	 CommentsAdapter _adaptor;
	 private ProgressDialog _progressDialog;
	 /**
	  * An AsyncTask instance runs only once, so only onCreate uses this one and the Enter handler
	  * builds a fresh task for each reload.
	  */
	 AsyncTasks task = new AsyncTasks();
	 JSONArray comments = null;
	 /**
	  * onPostExecute appends to this list rather than replacing it, so it must be emptied before a
	  * reload's rows arrive.
	  */
	 ArrayList<Commentsdata> messages = new ArrayList<Commentsdata>();
	 
	 
	 @Override
	 protected void onStart() {
		 super.onStart();
		 EasyTracker.getInstance().activityStart(this);
	 }
	 @Override
	    protected void onStop() {
	      	super.onStop();
	      	EasyTracker.getInstance().activityStop(this);
	     
	       }
	    
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comments);
		Commentslist=(ListView)findViewById(R.id.Comment);
		POSTCOMMENT=(EditText)findViewById(R.id.postmessage);
		AdView adView = new AdView(this, AdSize.BANNER, getString(R.string.add_mob_key)); 
		RelativeLayout layout= (RelativeLayout)findViewById(R.id.mm1); 
		layout.addView(adView); 
		AdRequest re= new AdRequest(); 
		adView.loadAd(re); 
		b=getIntent().getExtras();
		postid=b.getString("postid");
		// The copied post id from Login replaces the one read from the intent, so both the load
		// and the posting use Login's post.
		if(ImageAdapter.fAccessToken==null && Login.fAccessToken!=null)
		{
			ImageAdapter.facebook=Login.facebook;
			postid=Login.postid;
			ImageAdapter.fAccessToken=Login.fAccessToken;
		}
		POSTCOMMENT.setOnKeyListener(new View.OnKeyListener() 
		{	
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event)
			{
				// Only the key-down of Enter acts; returning true consumes it so no newline
				// reaches the field, while other keys return false and are typed normally.
				if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER))
				{
					JSONParser JParse=new JSONParser();
					String message;
					try
					{
						// UTF-8 form encoding turns spaces into '+' and escapes '&' and '=', so
						// the text stays a single query value. If the encoding is unavailable the
						// raw text is used instead.
						message=URLEncoder.encode(POSTCOMMENT.getText().toString(), "UTF-8");
					}
					catch (UnsupportedEncodingException e)
					{
						message=POSTCOMMENT.getText().toString();
					}
					url="https://graph.facebook.com/"+postid+"/comments?message="+message+"&access_token="+ImageAdapter.fAccessToken;
					// Turns any spaces left, such as those in raw fallback text, into %20.
					url=url.replace(" ", "%20");
					JOBJ1=JParse.getJSONFromUrl(url);
					Log.e("Response", JOBJ1.toString());
					// Any reply whose text contains "error" anywhere counts as a failure.
					if(JOBJ1.toString().contains("error"))
					{
						POSTCOMMENT.setText("");
						Toast.makeText(Comments.this,"Like the Post First", Toast.LENGTH_LONG).show();
					}
					else
					{
						POSTCOMMENT.setText("");
						Toast.makeText(Comments.this,"Comment Added to the post", Toast.LENGTH_LONG).show();
						AsyncTasks task=new AsyncTasks();
						task.execute("1");
						 _progressDialog = ProgressDialog.show(Comments.this, "Attendez un peu plz", "Progressing...");  
						 // execute returns at once and onPostExecute later runs on this same
						 // thread, so this clear always happens before the new rows are added.
						 messages.clear();
					}
					return true;
				}
				return false;
			}
		});
		
		// Without a token nothing is requested and the toast is shown right away.
		if (ImageAdapter.fAccessToken != null) 
		{
			task.execute("1");
			 _progressDialog = ProgressDialog.show(this, "Attendez un peu plz", "Progressing...");
		}
		else
		{
			Toast.makeText(this,"No Comments Found", 3000) .show();
		}
	}
	class AsyncTasks extends AsyncTask<String, Void, String> 
	{
		@Override
		protected String doInBackground(String... params) 
		{
			// The task is started with "1". An argument that does not contain "1" skips the
			// request and leaves JOBJ as it was.
			if(params[0].contains("1"))
			{
				if (ImageAdapter.fAccessToken != null)
				{
					// Both stay null when the request fails.
					response = null;
					JOBJ = null;
					try 
					{
						Bundle params1 = new Bundle();
						// GET on the post's comments edge with no extra parameters; the reply is
						// raw JSON text.
						response = ImageAdapter.facebook.request(postid+"/comments", params1, "GET");
						Log.e("valuesssssssssssssssssssss", response);
					} 
					catch (FileNotFoundException e) 
					{
		                e.printStackTrace();
		            } catch (MalformedURLException e) 
		            {
		                e.printStackTrace();
		            } catch (IOException e) 
		            {
		                e.printStackTrace();
		            }
					try 
					{
						// A reply that fails to parse leaves JOBJ null, so onPostExecute shows the
						// same error as a failed request.
						if (response != null)
							JOBJ = new JSONObject(response);
					} catch (JSONException e) 
					{
						e.printStackTrace();
					}
				}
			}
			try
			{
				Log.d("Entered in try", "Try Block"+JOBJ);
			}
			catch (Exception e)
			{
				Log.d("SignIn Parser", "Exception:"+ e);
			}
		// onPostExecute reads JOBJ, not this returned value.
		return "1"; 
		}

		private Object function()
		{
			return null;
		}

		@Override
		protected void onPostExecute(String result) 
		{
			super.onPostExecute(result);
			// Dismisses the dialog shown by onCreate or by the Enter handler before any result or
			// error is shown.
			if(_progressDialog.isShowing())
				_progressDialog.dismiss();
			if(JOBJ == null)
			{
				Toast.makeText(Comments.this,"Error Try Later", Toast.LENGTH_SHORT).show();
				return;
			}
			try 
			{
				// Each element needs "message" and a "from" object with "name" and "id". A missing
				// key throws, which ends the loop: rows added before it stay in messages, but no
				// adapter is set.
				comments = JOBJ.getJSONArray(TAG_DATA);
				for(int i = 0; i < comments.length(); i++) 
				{
					Commentsdata dat=new Commentsdata();
					JSONObject c = comments.getJSONObject(i);
					String text = c.getString("message");
					JSONObject from=c.getJSONObject("from");
					String name=from.getString("name");
					String id=from.getString("id");
					// One picture download per comment, made before the row is added.
					_bitmap=getUserPic(id);
					dat.Name=name;
					dat.text=text;
					dat.pic=_bitmap;
					messages.add(dat);
		        }
				if(messages.size()>0)
				{
					// A new adapter is built over the same messages list on every load.
					_adaptor=new CommentsAdapter(Comments.this,messages);
					Commentslist.setAdapter(_adaptor);
				}
				else
				{
					Toast.makeText(Comments.this,"No Comments Found", 3000) .show();
				}
			}
			catch (JSONException e1) 
			{
				e1.printStackTrace();
			}
		}
	}
	
	 /**
	  * Fetches the user's small profile picture from the Graph API and scales it to 50 by 50
	  * pixels. It returns null when the download or decode fails.
	  */
	 public Bitmap getUserPic(String userID)
	 {
		String imageURL;
		Bitmap bitmap = null;
		Log.d("TAG", "Loading Picture");
		imageURL = "https://graph.facebook.com/"+userID+"/picture?type=small";
		try {
		     bitmap = BitmapFactory.decodeStream((InputStream)new URL(imageURL).getContent());
		} catch (Exception e) 
		{
		     Log.d("TAG", "Loading Picture FAILED");
		     e.printStackTrace();
		}
		// The comment is listed without a picture.
		if (bitmap == null)
			return null;
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int newWidth = 50;
		int newHeight = 50;
		// Each axis is scaled separately, so the aspect ratio is not kept. For example, a 100 by
		// 80 source gives factors 0.5 and 0.625, and both map to 50.
		float scaleWidth = ((float) newWidth) / width;
		float scaleHeight = ((float) newHeight) / height;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		return Bitmap.createBitmap(bitmap, 0, 0,
				                          width, height, matrix, true);
	 }
}
