package com.MelsaBex.application;

import android.util.Log;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Posts to a url and reads the reply as one JSON object. An error reply (Graph sends its errors
 * with status 400) is read the same way; a failure gives an empty object.
 */
public class JSONParser {

	public JSONObject getJSONFromUrl(String url) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.getOutputStream().close();
			InputStream is = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
			try (is) {
				return new JSONObject(new String(is.readAllBytes(), "UTF-8"));
			}
		} catch (Exception e) {
			Log.e("JSON Parser", "Error parsing data " + e);
			return new JSONObject();
		}
	}
}
