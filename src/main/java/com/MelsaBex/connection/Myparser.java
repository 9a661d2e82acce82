package com.MelsaBex.connection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.util.Xml;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Myparser {

	XmlPullParser parser;
	URL url;
	InputStream ins = null;
	String result;

	/**
	 * Any failure here is only logged, leaving parser null, so getdata then throws an IOException.
	 */
	public Myparser(String s_url) {
		try {
			url = new URL(s_url);
			URLConnection conn = url.openConnection();
			ins = conn.getInputStream();
			parser = Xml.newPullParser();
			// A null encoding lets the parser take it from the XML declaration.
			parser.setInput(ins, null); // Set the stream in Parser
		} catch (Exception e) {
			Log.d("PullParser ", "Exceptoion Occured:::::::::::" + e);
		}
	}

	public ArrayList<Gethomedata> getdata() throws XmlPullParserException,
			IOException {
		int event;
		ArrayList<Gethomedata> Details = new ArrayList<Gethomedata>();
		Gethomedata mydata = null;
		Log.d("DataModal,1", "::::::::::::::::::::::::::::GetData:::::::::::::::::::");
		if (parser == null)
			throw new IOException("No feed from " + url);
		event = parser.getEventType();
		while (event != XmlPullParser.END_DOCUMENT) {
			String name = null;
			Log.d("DataModal", "GetData : Switch:" + event);
			switch (event) {
			case XmlPullParser.START_DOCUMENT:
				Details = new ArrayList<Gethomedata>();
				break;
			case XmlPullParser.START_TAG:
				int following = XmlPullParser.TEXT;
				// Tags before the first post leave mydata null; the resulting exception is caught
				// here.
				try {
					
					name = parser.getName();
					if ((name.equalsIgnoreCase("post")||name.equalsIgnoreCase("condata"))) {

						mydata = new Gethomedata();

					}
					// next() runs for every start tag, so link and image read the text event after
					// their tag. A tag that it reaches is handled in the next pass.
					following = parser.next();
					if (following == XmlPullParser.TEXT && (name.equalsIgnoreCase("title"))) {
						mydata.Caption = parser.getText();
					}
					if ((name.equalsIgnoreCase("link"))) {
						mydata.captionlink = parser.getText();
					}
					Log.d("data", mydata.Caption+mydata.captionlink+name);

					if ((name.equalsIgnoreCase("image"))) {
						mydata.photo = parser.getText();

					}
					
					
				} catch (Exception e) {
					// A failed start tag is still checked as the end of a post. Before the first post
					// mydata is null and the parser may sit on text, which has no name.
					if (mydata != null && "post".equalsIgnoreCase(parser.getName())) {

						Details.add(mydata);
					}
				}
				if (following != XmlPullParser.TEXT) {
					event = following;
					continue;
				}
				break;

			case XmlPullParser.END_TAG:
				
				if ((parser.getName().equalsIgnoreCase("post"))) {

					// Each closing post tag adds the entry built since its opening tag.
					Details.add(mydata);
				}
				
				break;

			}

			event = parser.next();
		}
		ins.close();
		return Details;

	}
	/**
	 * Blocking network call; returns null on IOException or undecodable data.
	 */
	public static Bitmap getBitmapFromURL(String src) {
	    try {
	        URL url = new URL(src);
	        HttpURLConnection connection = (HttpURLConnection) url
	                .openConnection();
	        connection.setDoInput(true);
	        connection.connect();
	        InputStream input = connection.getInputStream();
	        Bitmap myBitmap = BitmapFactory.decodeStream(input);
	        input.close();
	        return myBitmap;
	    } catch (IOException e) {
	        e.printStackTrace();
	        return null;

	    }
	}

}
