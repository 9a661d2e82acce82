/*
 * Follows the share flow from a Home row or CategoryHome through Login to Comments, with Graph
 * served by StubServer through the stubs Facebook client. start clears both static tokens, so
 * Login takes its sign-in path in every test. share checks that Login finished, opened Comments
 * with the new post's id, and waited for its comments to load. enter types a comment and presses
 * Enter on the comment field.
 */
package com.MelsaBex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;

import com.MelsaBex.Adapter.ImageAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	@Before
	public void start() throws Exception {
		StubServer.start();
		Home.i = Home.j = CategoryHome.i = CategoryHome.j = 0;
		Login.fAccessToken = ImageAdapter.fAccessToken = null;
	}

	/** Builds Login from the intent that started it and returns the Comments it opens. */
	static Comments share(Intent login) throws Exception {
		assertEquals(Login.class.getName(), login.getComponent().getClassName());
		Login activity = Robolectric.buildActivity(Login.class, login).setup().get();
		// Login finishes itself as soon as it has shared.
		assertTrue(activity.isFinishing());
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The extra is the same id Login kept statically from the me/feed reply.
		assertEquals(Login.postid, opened.getStringExtra("postid"));
		Comments comments = Robolectric.buildActivity(Comments.class, opened).setup().get();
		Loading.done();
		return comments;
	}

	static void enter(Comments comments, String text) {
		comments.POSTCOMMENT.setText(text);
		// Only a key-down event is sent; the toasts checked after each call show that Comments
		// reacts to it.
		comments.POSTCOMMENT.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
	}

	@Test
	public void rowSharesThePostAndTakesComments() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Loading.done();
		home.lv.getAdapter().getView(0, null, home.lv).findViewById(R.id.line2).performClick();
		Intent login = shadowOf(home).getNextStartedActivity();
		assertEquals("Local team wins the cup", login.getStringExtra("Link"));
		assertEquals("http://www.newsfeed.example/sport/cup", login.getStringExtra("linkaddress"));

		Comments comments = share(login);
		// A new post starts with an empty comment list on StubServer, so the first load shows this
		// toast.
		assertEquals("No Comments Found", ShadowToast.getTextOfLatestToast());

		enter(comments, "Great match");
		assertEquals("Comment Added to the post", ShadowToast.getTextOfLatestToast());
		// The toast comes before the reload, so the list is read only after the dialog closes.
		Loading.done();
		assertEquals(1, comments.Commentslist.getAdapter().getCount());
		Commentsdata comment = (Commentsdata) comments.Commentslist.getAdapter().getItem(0);
		// Every comment StubServer returns is from the local user.
		assertEquals("Local User", comment.Name);
		assertEquals("Great match", comment.text);
		assertEquals(50, comment.pic.getWidth());

		enter(comments, "");
		// An empty comment is refused with this toast.
		assertEquals("Like the Post First", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsShowFailedRequestsAndPictures() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Loading.done();
		home.lv.getAdapter().getView(0, null, home.lv).findViewById(R.id.line2).performClick();
		Login activity = Robolectric.buildActivity(Login.class, shadowOf(home).getNextStartedActivity()).setup().get();
		Intent opened = shadowOf(activity).getNextStartedActivity();
		// The proxy port is a JVM-wide system property. It is saved here and restored in finally
		// so later tests still reach Graph through the tunnel.
		String graph = System.getProperty("https.proxyPort");
		Comments comments;
		try {
			// a closed port: Graph can't be reached
			System.setProperty("https.proxyPort", "1");
			comments = Robolectric.buildActivity(Comments.class, opened).setup().get();
			Loading.done();
			assertEquals("Error Try Later", ShadowToast.getTextOfLatestToast());

			System.setProperty("https.proxyPort", graph);
			enter(comments, "Nice");
			// Waits up to about ten seconds for Comments to read the comments reply, so closing
			// the port below makes only the picture fetches fail.
			for (int n = 0; comments.JOBJ == null && n < 1000; n++) {
				Thread.sleep(10);
			}
			// the comments came; their pictures can't
			System.setProperty("https.proxyPort", "1");
			Loading.done();
		} finally {
			System.setProperty("https.proxyPort", graph);
		}
		assertEquals(1, comments.Commentslist.getAdapter().getCount());
		// A picture that could not be fetched leaves pic null, while the comment itself is still
		// listed.
		assertNull(((Commentsdata) comments.Commentslist.getAdapter().getItem(0)).pic);
	}

	@Test
	public void categoryHomeSharesItsText() throws Exception {
		CategoryHome sport = Robolectric.buildActivity(CategoryHome.class, new Intent().putExtra("id", "3")).setup().get();
		Loading.done();
		sport.loginImage.performClick();
		Intent login = shadowOf(sport).getNextStartedActivity();
		// CategoryHome shares this text as the message instead of a post title.
		assertEquals("Choose An Image", login.getStringExtra("Link"));
		assertNotNull(share(login).postid);
	}
}
