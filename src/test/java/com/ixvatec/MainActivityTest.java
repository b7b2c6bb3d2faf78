package com.ixvatec;

import static org.junit.Assert.assertTrue;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppRun {
	@Test
	public void homePageLoadsPlaylists() throws Exception {
		final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		final View root = activity.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("Latest Trailers"));
		System.out.println(texts(root));
		assertTrue(texts(root).contains("New Releases"));
	}
}
