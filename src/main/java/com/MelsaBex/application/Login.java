package com.MelsaBex.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.facebook.android.Facebook;

import org.json.JSONObject;

/**
 * Shares a post on Facebook: signs in while no token is kept, posts "Link" as the message and
 * "linkaddress" as the link to the user's feed, keeps the new post's id and opens its Comments.
 */
public class Login extends Activity implements Facebook.DialogListener {

	private static final String APP_ID = "app-id";
	public static Facebook facebook = new Facebook(APP_ID);
	public static String fAccessToken;
	public static String postid;
	Bundle b;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		b = getIntent().getExtras();
		if (fAccessToken == null) {
			facebook.authorize(this, this);
		} else {
			share();
		}
	}

	@Override
	public void onComplete(Bundle values) {
		fAccessToken = facebook.getAccessToken();
		share();
	}

	private void share() {
		Bundle params = new Bundle();
		params.putString("message", b.getString("Link"));
		params.putString("link", b.getString("linkaddress"));
		try {
			postid = new JSONObject(facebook.request("me/feed", params, "POST")).getString("id");
			Intent in = new Intent(this, Comments.class);
			in.putExtra("postid", postid);
			startActivity(in);
		} catch (Exception e) {
			Log.d("Share", "Exception:" + e);
		}
		finish();
	}
}
