package com.MelsaBex.application;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows the page of the link sent under "Web".
 */
public class Webshow extends Activity {

	WebView web;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		web = new WebView(this);
		setContentView(web);
		web.loadUrl(getIntent().getExtras().getString("Web"));
	}
}
