package com.facebook.android;

import android.app.Activity;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Stand-in for the Facebook sign-in service and Graph API client. authorize signs in the one local
 * user with no dialog; request sends a Graph call with that user's token to
 * https://graph.facebook.com/ (here the stubs server, stubs/server) and returns the reply body,
 * error bodies too.
 */
public class Facebook {

	public interface DialogListener {
		void onComplete(Bundle values);
	}

	private String accessToken;

	public Facebook(String appId) {
	}

	public void authorize(Activity activity, DialogListener listener) {
		accessToken = "local-user";
		Bundle values = new Bundle();
		values.putString("access_token", accessToken);
		listener.onComplete(values);
	}

	public String getAccessToken() {
		return accessToken;
	}

	public String request(String graphPath, Bundle parameters, String httpMethod) throws IOException {
		StringBuilder query = new StringBuilder("access_token=" + URLEncoder.encode(accessToken, "UTF-8"));
		for (String key : parameters.keySet()) {
			query.append('&').append(URLEncoder.encode(key, "UTF-8")).append('=')
					.append(URLEncoder.encode(parameters.getString(key), "UTF-8"));
		}
		String url = "https://graph.facebook.com/" + graphPath;
		HttpURLConnection conn;
		if (httpMethod.equals("GET")) {
			conn = (HttpURLConnection) new URL(url + "?" + query).openConnection();
		} else {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod(httpMethod);
			conn.setDoOutput(true);
			try (OutputStream out = conn.getOutputStream()) {
				out.write(query.toString().getBytes("UTF-8"));
			}
		}
		InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
		try (in) {
			return new String(in.readAllBytes(), "UTF-8");
		}
	}
}
