package com.MelsaBex.application;

import android.widget.ListAdapter;

import com.MelsaBex.connection.Gethomedata;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

/**
 * Starts the app as its users do here: the stubs server, then the launcher activity Home under
 * Robolectric; prints the posts Home shows. Not a test: run it with mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void home() throws Exception {
		StubServer.start();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Loading.done();
		ListAdapter rows = home.lv.getAdapter();
		for (int n = 0; rows != null && n < rows.getCount(); n++) {
			Gethomedata post = (Gethomedata) rows.getItem(n);
			System.out.println(post.Caption + "  " + post.captionlink);
		}
		if (ShadowToast.getTextOfLatestToast() != null) {
			System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
		}
	}
}
