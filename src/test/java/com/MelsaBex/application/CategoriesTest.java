/*
 * Drives the category list (AndroidJSONParsingActivity), CategoryHome and Home's navigation
 * buttons against StubServer under Robolectric. After every step that starts a load, Loading.done
 * runs the main looper until the progress dialog closes, so the assertions after it see the loaded
 * rows. The next started activity is read from the shadow of the activity that started it, and
 * each read takes it off that queue.
 */
package com.MelsaBex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	@Before
	public void start() throws Exception {
		// start returns at once after its first run in the JVM, so each test reuses the same
		// servers and their Graph state.
		StubServer.start();
		// These statics would otherwise keep whatever values an earlier test left in them.
		Home.i = Home.j = CategoryHome.i = CategoryHome.j = 0;
	}

	@Test
	public void listsCategoriesAndOpensOne() throws Exception {
		CategoryHome sport = Robolectric.buildActivity(CategoryHome.class, new Intent().putExtra("id", "3")).setup().get();
		// Each CategoryHome or category list starts a load as it is created, so every setup is
		// followed by Loading.done before its rows are read.
		Loading.done();
		sport.next.performClick();
		Loading.done();

		AndroidJSONParsingActivity categories = Robolectric.buildActivity(AndroidJSONParsingActivity.class).setup().get();
		Loading.done();
		ListView list = categories.getListView();
		// Three rows, one per category StubServer lists from feed.tsv.
		assertEquals(3, list.getAdapter().getCount());
		// A null convertView makes the adapter inflate a fresh row; that row is then used both to
		// read the name and as the clicked view.
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("Science", ((TextView) row.findViewById(R.id.name)).getText().toString());

		// Clicking position 1 opens CategoryHome with that category's term_id, "5", as its "id"
		// extra, as the next two asserts check.
		list.performItemClick(row, 1, 1);
		Intent started = shadowOf(categories).getNextStartedActivity();
		assertEquals(CategoryHome.class.getName(), started.getComponent().getClassName());
		assertEquals("5", started.getStringExtra("id"));
		CategoryHome science = Robolectric.buildActivity(CategoryHome.class, started).setup().get();
		Loading.done();
		assertEquals(Arrays.asList("A new comet is seen", "Bees and the spring", "Rain & sun this week",
				"Robots in the classroom"), HomeTest.titles(science.lv.getAdapter()));
	}

	@Test
	public void buttonsNavigate() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Loading.done();
		home.categoryImage.performClick();
		// The category button only starts the list activity; its load is not awaited here because
		// a new instance is built below.
		assertStarted(home, AndroidJSONParsingActivity.class);

		AndroidJSONParsingActivity categories = Robolectric.buildActivity(AndroidJSONParsingActivity.class).setup().get();
		Loading.done();
		categories.mainlogo.performClick();
		assertStarted(categories, Home.class);
		assertTrue(categories.isFinishing());
		// A new instance is built because the previous one is already finishing after the logo
		// click.
		categories = Robolectric.buildActivity(AndroidJSONParsingActivity.class).setup().get();
		Loading.done();
		categories.previous.performClick();
		assertTrue(categories.isFinishing());

		CategoryHome sport = Robolectric.buildActivity(CategoryHome.class, new Intent().putExtra("id", "3")).setup().get();
		Loading.done();
		sport.categoryImage.performClick();
		assertStarted(sport, AndroidJSONParsingActivity.class);
		sport.mainlogo.performClick();
		assertStarted(sport, Home.class);
		assertTrue(sport.isFinishing());
	}

	@Test
	public void pagingWithoutAConnectionAtStart() throws Exception {
		// With no active network from before CategoryHome is created, the first load already
		// fails.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		CategoryHome sport = Robolectric.buildActivity(CategoryHome.class, new Intent().putExtra("id", "3")).setup().get();
		sport.prev.performClick();
		// "No data Back" comes at once with no load, so no Loading.done is needed before this
		// check.
		assertEquals("No data Back", ShadowToast.getTextOfLatestToast());
		sport.next.performClick();
		Loading.done();
		// A forward step with no connection fails with "Error Try Later".
		assertEquals("Error Try Later", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aLoadCutShortByLeavingRunsAgainOnReturn() throws Exception {
		// The paused executor holds the AsyncTasks started at setup. They stay queued while the
		// activity is paused, stopped, restarted and resumed, and they run only at runAll.
		PausedExecutorService tasks = new PausedExecutorService();
		ShadowPausedAsyncTask.overrideExecutor(tasks);
		for (ActivityController<?> page : Arrays.asList(Robolectric.buildActivity(Home.class),
				Robolectric.buildActivity(CategoryHome.class, new Intent().putExtra("id", "3")))) {
			page.setup().pause().stop();
			page.restart().resume();
			// The test has no asserts. It fails only if Loading.done throws "still loading", which
			// means the progress dialog was still showing after the resumed activity's tasks ran.
			tasks.runAll();
			Loading.done();
		}
	}

	/**
	 * Reads and removes the next started activity, so consecutive calls check consecutive starts.
	 */
	static void assertStarted(Activity from, Class<?> activity) {
		assertEquals(activity.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}
