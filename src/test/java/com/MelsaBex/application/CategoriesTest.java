package com.MelsaBex.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

	@Before
	public void start() throws Exception {
		StubServer.start();
		Home.i = Home.j = CategoryHome.i = CategoryHome.j = 0;
	}

	@Test
	public void listsCategoriesAndOpensOne() throws Exception {
		AndroidJSONParsingActivity categories = Robolectric.buildActivity(AndroidJSONParsingActivity.class).setup().get();
		Loading.done();
		ListView list = categories.getListView();
		assertEquals(3, list.getAdapter().getCount());
		View science = list.getAdapter().getView(1, null, list);
		assertEquals("Science", ((TextView) science.findViewById(R.id.name)).getText().toString());

		list.performItemClick(science, 1, 1);
		Intent started = shadowOf(categories).getNextStartedActivity();
		assertEquals(CategoryHome.class.getName(), started.getComponent().getClassName());
		assertEquals("5", started.getStringExtra("id"));
	}

	@Test
	public void categoryHomeListsOnlyItsPosts() throws Exception {
		CategoryHome science = Robolectric.buildActivity(CategoryHome.class,
				new Intent().putExtra("id", "5")).setup().get();
		Loading.done();
		assertEquals(Arrays.asList("A new comet is seen", "Bees and the spring", "Rain & sun this week",
				"Robots in the classroom"), HomeTest.titles(science.lv.getAdapter()));
	}

	@Test
	public void buttonsNavigate() throws Exception {
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		Loading.done();
		home.categoryImage.performClick();
		assertStarted(home, AndroidJSONParsingActivity.class);

		AndroidJSONParsingActivity categories = Robolectric.buildActivity(AndroidJSONParsingActivity.class).setup().get();
		Loading.done();
		categories.mainlogo.performClick();
		assertStarted(categories, Home.class);
		assertTrue(categories.isFinishing());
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

	static void assertStarted(Activity from, Class<?> activity) {
		assertEquals(activity.getName(), shadowOf(from).getNextStartedActivity().getComponent().getClassName());
	}
}
