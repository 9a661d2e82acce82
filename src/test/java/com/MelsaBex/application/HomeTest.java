/*
 * Checks Home's paging, favourites, row picture and the XML feed parser against StubServer under
 * Robolectric. start resets Home's statics and the shared favourites list, builds Home and waits
 * for its first page. The row helper makes each check act on a freshly built row, so clicks reach
 * the handlers ImageAdapter attached for that post.
 */
package com.MelsaBex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.MelsaBex.Adapter.ImageAdapter;
import com.MelsaBex.connection.Gethomedata;
import com.MelsaBex.connection.Myparser;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	Home home;

	@Before
	public void start() throws Exception {
		StubServer.start();
		Home.i = Home.j = 0;
		// ImageAdapter.fav is static; favourites from another test would otherwise show up in
		// favouritesAreListedAndOpenTheirPage.
		ImageAdapter.fav.clear();
		home = Robolectric.buildActivity(Home.class).setup().get();
		Loading.done();
	}

	/**
	 * Works on any adapter whose items are Gethomedata, so CategoriesTest uses it too.
	 */
	static List<String> titles(ListAdapter rows) {
		List<String> titles = new ArrayList<String>();
		for (int n = 0; n < rows.getCount(); n++) {
			titles.add(((Gethomedata) rows.getItem(n)).Caption);
		}
		return titles;
	}

	@Test
	public void listsPagesAndMovesThroughThem() throws Exception {
		// Page one holds the first six posts in feed order.
		assertEquals(Arrays.asList("Local team wins the cup", "A new comet is seen", "The museum opens late",
				"Marathon route changes", "Bees and the spring", "Film week starts"), titles(home.lv.getAdapter()));

		home.next.performClick();
		Loading.done();
		assertEquals(Arrays.asList("Swimmers break a record", "Rain & sun this week", "A poet reads in town",
				"Cyclists climb the pass", "Robots in the classroom", "Old songs, new band"), titles(home.lv.getAdapter()));

		home.next.performClick();
		Loading.done();
		// A third forward step finds no more posts and shows "Error Try Later".
		assertEquals("Error Try Later", ShadowToast.getTextOfLatestToast());

		// Going back after the failed step loads page two again, and a second step back loads page
		// one.
		home.prev.performClick();
		Loading.done();
		assertEquals("Swimmers break a record", titles(home.lv.getAdapter()).get(0));
		home.prev.performClick();
		Loading.done();
		assertEquals("Local team wins the cup", titles(home.lv.getAdapter()).get(0));
		home.prev.performClick();
		// With page one shown, one more step back gives "No data Back" with no load, so no
		// Loading.done follows.
		assertEquals("No data Back", ShadowToast.getTextOfLatestToast());
	}

	View row(int position) {
		// A null convertView builds a new row for the post at that position each time.
		return home.lv.getAdapter().getView(position, null, home.lv);
	}

	@Test
	public void favouritesAreListedAndOpenTheirPage() throws Exception {
		home.loginImage.performClick();
		// With no favourites, the button shows this toast instead of opening Favstoshow.
		assertEquals("There is no favourites", ShadowToast.getTextOfLatestToast());

		// Rows 0 and 2 are the cup and museum posts; they enter the favourites list in click
		// order, which is the order Favstoshow shows them.
		row(0).findViewById(R.id.line1).performClick();
		row(2).findViewById(R.id.line1).performClick();
		home.loginImage.performClick();
		Intent shown = shadowOf(home).getNextStartedActivity();
		assertEquals(Favstoshow.class.getName(), shown.getComponent().getClassName());

		Favstoshow favs = Robolectric.buildActivity(Favstoshow.class, shown).setup().get();
		assertEquals(2, favs.Favs.getAdapter().getCount());
		View cup = favs.Favs.getAdapter().getView(0, null, favs.Favs);
		assertEquals("Local team wins the cup", ((TextView) cup.findViewById(R.id.posttitle)).getText().toString());
		View museum = favs.Favs.getAdapter().getView(1, null, favs.Favs);
		assertEquals("The museum opens late", ((TextView) museum.findViewById(R.id.posttitle)).getText().toString());
		assertEquals("http://www.newsfeed.example/culture/museum",
				((TextView) museum.findViewById(R.id.postlink)).getText().toString());
		// The picture is set because getView fetched it when it built the row, before the click
		// copied it.
		assertNotNull(ImageAdapter.fav.get(1).Pic);

		// Clicking the second favourite opens Webshow, which loads that favourite's link.
		favs.Favs.performItemClick(museum, 1, 1);
		Intent page = shadowOf(favs).getNextStartedActivity();
		Webshow web = Robolectric.buildActivity(Webshow.class, page).setup().get();
		assertEquals("http://www.newsfeed.example/culture/museum", shadowOf(web.web).getLastLoadedUrl());
	}

	@Test
	public void rowPictureOpensThePostsPage() {
		row(1).findViewById(R.id.image).performClick();
		Intent page = shadowOf(home).getNextStartedActivity();
		assertEquals(Webshow.class.getName(), page.getComponent().getClassName());
		// The picture's intent carries the second post's link under "Web".
		assertEquals("http://www.newsfeed.example/science/comet", page.getStringExtra("Web"));
	}

	@Test
	public void parserReadsFeedsWithAnyRootAndSpacing() throws Exception {
		String posts = "<post><title>One</title><link>l1</link><image>i1</image></post>"
				+ "<post><title>Two</title><link>l2</link><image>i2</image></post>";
		// The same two posts are read three ways: one tag per line under a posts root, packed
		// under the condata root StubServer sends, and packed under a posts root.
		for (String feed : new String[] {"<posts>\n" + posts.replace("><", ">\n<") + "\n</posts>",
				"<condata>" + posts + "</condata>", "<posts>" + posts + "</posts>"}) {
			File file = File.createTempFile("feed", ".xml");
			Files.write(file.toPath(), feed.getBytes("UTF-8"));
			// Myparser is given a file URI, so no server is involved.
			List<Gethomedata> read = new Myparser(file.toURI().toString()).getdata();
			// The feed text is the assert message, so a failure shows which of the three layouts
			// broke.
			assertEquals(feed, 2, read.size());
			assertEquals("One", read.get(0).Caption);
			assertEquals("Two", read.get(1).Caption);
			assertEquals("l2", read.get(1).captionlink);
			assertEquals("i2", read.get(1).photo);
		}
	}
}
