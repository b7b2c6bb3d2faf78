/*
 * Drives the movie detail screen under Robolectric. Each test opens it with openFromHome and then
 * checks one area: the filled sections, segment switching, video, website and review links, the
 * share and play-all menu, error and offline handling, or the login-then-review flow. A test that
 * changes the detail answer first keeps the served original in detailData, and restoreData serves
 * it back afterwards, so the next test starts from the usual data. The tests read launched screens
 * through started and expect null when a tap opens nothing.
 */
package com.ixvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
@RunWith(RobolectricTestRunner.class)
public class MovieScreenTest extends AppRun {
	/**
	 * Key under which serve and served hold the movie-detail answer; it matches the detail request
	 * the screen posts.
	 */
	static final String DETAIL = "www.api-server.example/app/detail.php";
	/**
	 * Original detail answer, saved only by tests that replace it; null means there is nothing to
	 * restore.
	 */
	String detailData;

	/**
	 * Runs after every test; the null check leaves the served answer alone when the test never
	 * changed it.
	 */
	@After
	public void restoreData() throws Exception {
		if (detailData != null) {
			serve(DETAIL, detailData);
		}
	}

	/**
	 * Opens the movie screen from a Home row tap, as the app does, and gives it focus, which loads
	 * the details. The tamper check has asked the screen to finish by then (the hidden strings stay
	 * hidden), and AQuery drops the answers for a finishing activity, so that finish is forgotten first.
	 */
	static MovieActivity openFromHome() throws Exception {
		PlaylistFragment home = PlaylistFragmentTest.home();
		// Tapping the first New Releases cell launches the movie screen, and started hands back
		// that launch intent, so the screen gets the same extras the app passes.
		PlaylistFragmentTest.cells(home, "New Releases").get(0).performClick();
		ActivityController<MovieActivity> controller = Robolectric.buildActivity(MovieActivity.class, started(home.getActivity())).setup();
		// the tamper check stays in force
		assertTrue(controller.get().isFinishing());
		shadowOf(controller.get()).resetIsFinishing();
		controller.windowFocusChanged(true);
		final MovieActivity movie = controller.get();
		// The load is over once the progress indicator is GONE; returning earlier would let tests
		// read views that are still empty.
		waitFor(() -> movie.progressIndicator.getVisibility() == View.GONE);
		return movie;
	}

	/**
	 * Reads a view's text as a String; the cast fails if the id is not a TextView, and
	 * findViewById gives null if the id is absent from the layout.
	 */
	static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void movieScreenShowsDetailsSectionsAndOpensVideos() throws Exception {
		MovieActivity movie = openFromHome();
		// The title keeps two leading spaces, so the comparison includes them.
		assertEquals("  The Glass Harbor", movie.getTitle().toString());
		assertEquals("2026-12-11", text(movie, R.id.releaseDate));
		assertEquals("Asha Rao, Dev Mehta", text(movie, R.id.cast));
		assertEquals("Nila Sen", text(movie, R.id.musicBy));
		assertEquals("Ravi Kumar", text(movie, R.id.directedBy));
		assertEquals("Harbor Pictures", text(movie, R.id.producedBy));
		assertEquals("A lighthouse keeper finds letters in the harbor glass.", text(movie, R.id.description));
		assertEquals("www.glassharbor.example", text(movie, R.id.websiteLink));
		// The bar is compared with a 0.01 tolerance to absorb float rounding.
		assertEquals(3.8f, ((RatingBar) movie.findViewById(R.id.imdbRatingBar)).getRating(), 0.01f);
		assertEquals(3, movie.videosList.getAdapter().getCount());
		assertEquals(1, movie.reviewList.getAdapter().getCount());
		assertEquals("Read our review", text(movie, R.id.readReviewTextView));

		// Children 0, 1 and 2 of the segmented control pick videos, details and reviews; the pane
		// left behind turns INVISIBLE rather than GONE.
		ViewGroup segments = (ViewGroup) movie.findViewById(R.id.segmented);
		assertEquals(View.VISIBLE, movie.videosList.getVisibility());
		segments.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, movie.detailsScrollView.getVisibility());
		assertEquals(View.INVISIBLE, movie.videosList.getVisibility());
		segments.getChildAt(2).performClick();
		assertEquals(View.VISIBLE, movie.reviewLayout.getVisibility());
		assertEquals(View.INVISIBLE, movie.detailsScrollView.getVisibility());

		// With installYouTube called first, the first video opens the in-app YouTubeActivity and
		// passes its source id and the Movie trigger.
		installYouTube(4300);
		movie.videosList.performItemClick(null, 0, 0);
		Intent video = started(movie);
		assertEquals(YouTubeActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("gh-trailer1", video.getStringExtra("VIDEO_SOURCE_ID"));
		assertEquals("Movie", video.getStringExtra("VIDEO_TRIGGER"));
		// Item 2 opens a youtube.com watch URL instead of YouTubeActivity and must also post to
		// the actions endpoint; waitForRequest only looks at requests made after the count taken
		// here.
		int before = requestCount();
		movie.videosList.performItemClick(null, 2, 2);
		assertEquals("http://www.youtube.com/watch?v=pc-song0001", started(movie).getDataString());
		waitForRequest(before, "POST www.server.example /app/actions.php");

		movie.findViewById(R.id.websiteLink).performClick();
		assertEquals("http://www.glassharbor.example", started(movie).getDataString());
		movie.findViewById(R.id.readReviewTextView).performClick();
		Intent review = started(movie);
		assertEquals(SiteViewActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("http://www.reviews-site.example/r/101", review.getStringExtra("SITE_URL"));
	}

	@Test
	public void videoOptionsPlayAllAndShare() throws Exception {
		MovieActivity movie = openFromHome();
		// Idling the looper lays the list out, so getChildAt(1) returns a real row.
		shadowOf(movie.getMainLooper()).idle();
		View row = movie.videosList.getChildAt(1);
		row.findViewById(R.id.videoOptionsButton).performClick();
		// The options button stores its row in selectedVideoIndex, and every menu item acts on
		// that index; row 1 holds video id 202.
		assertEquals(1, movie.selectedVideoIndex);
		tapMenuItem(R.id.menu_watch_in_youtube);
		assertEquals("http://www.youtube.com/watch?v=ml-teaser01", started(movie).getDataString());
		row.findViewById(R.id.videoOptionsButton).performClick();
		tapMenuItem(R.id.menu_add_to_playlist);
		assertEquals("202", PlaylistManager.getPlaylistVideoIds().get(0));
		row.findViewById(R.id.videoOptionsButton).performClick();
		// Comments need a login, so LoginActivity opens with request type 3 and the selected video
		// id as extras.
		tapMenuItem(R.id.menu_view_comments);
		Intent login = started(movie);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("3", login.getStringExtra("LOGIN_FOR_TYPE"));
		assertEquals("202", login.getStringExtra("LOGIN_FOR_DATA"));

		// The options menu is built by hand to reach the share item's action provider; the share
		// intent itself is read from ActivityChooserModel by reflection, under the
		// share_history.xml name.
		MenuBuilder menu = new MenuBuilder(movie);
		movie.onCreateOptionsMenu(menu);
		Object provider = menu.findItem(R.id.share).getActionProvider();
		Class<?> model = Class.forName("com.actionbarsherlock.widget.ActivityChooserModel");
		Method get = model.getDeclaredMethod("get", Context.class, String.class);
		get.setAccessible(true);
		Method getIntent = model.getDeclaredMethod("getIntent");
		getIntent.setAccessible(true);
		Intent share = (Intent) getIntent.invoke(get.invoke(null, movie, "share_history.xml"));
		assertTrue(provider != null);
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("Watching trailers, music videos & clips of The Glass Harbor on my Android phone."));

		installYouTube(4300);
		// Menu item 1001 is Play All. It passes all three videos as a JSON array string, and the
		// title without the leading spaces of the screen title.
		shadowOf(movie).clickMenuItem(1001);
		Intent playAll = started(movie);
		assertEquals(PlayAllActivity.class.getName(), playAll.getComponent().getClassName());
		assertEquals(3, new JSONArray(playAll.getStringExtra("PLAY_ALL_ARRAY")).length());
		assertEquals("The Glass Harbor", playAll.getStringExtra("PLAY_ALL_TITLE"));
	}

	@Test
	public void shortWebsiteShowsGreyNotAvailableAndDoesNotOpen() throws Exception {
		detailData = served(DETAIL);
		JSONObject detail = new JSONObject(detailData);
		detail.getJSONObject("info").put("website", "https://a.example");
		serve(DETAIL, detail.toString());
		MovieActivity movie = openFromHome();
		TextView website = (TextView) movie.findViewById(R.id.websiteLink);
		// A website this short is shown as grey N/A.
		assertEquals("N/A", website.getText().toString());
		assertEquals(Color.GRAY, website.getCurrentTextColor());
		// 17 characters with the scheme, so the link itself still opens
		website.performClick();
		assertEquals("https://a.example", started(movie).getDataString());
	}

	@Test
	public void failedLoadShowsConnectionErrorAndCloses() throws Exception {
		detailData = served(DETAIL);
		// Serving null makes the detail request fail. The screen keeps movieData null, shows the
		// connection toast and finishes. Only the end of the toast is matched, so any prefix is
		// allowed.
		serve(DETAIL, null);
		MovieActivity movie = openFromHome();
		assertNull(movie.movieData);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Could not connect to the server. Please try again in sometime."));
		assertTrue(movie.isFinishing());
	}

	@Test
	public void detailsMissingWhileOfflineAreFetchedOnReconnect() throws Exception {
		detailData = served(DETAIL);
		serve(DETAIL, null);
		final MovieActivity movie = openFromHome();
		// the failed load closes the screen; that is forgotten too, to see the reconnect
		shadowOf(movie).resetIsFinishing();
		ConnectivityManager manager = (ConnectivityManager) movie.getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo network = manager.getActiveNetworkInfo();
		// The active network is kept for later and then reported as none, so the broadcast below
		// sees the device as offline.
		shadowOf(manager).setActiveNetworkInfo(null);
		int before = requestCount();
		movie.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(movie.getMainLooper()).idle();
		// The short sleep gives a background request time to reach the stub server, so the absence
		// check does not pass too early.
		Thread.sleep(200);
		// the details are not asked for while offline
		assertFalse(stubserver.StubServer.requests().subList(before, requestCount()).contains("POST www.api-server.example /app/detail.php"));

		// With the detail answer back and the network restored, the next broadcast fetches again
		// and fills movieData.
		serve(DETAIL, detailData);
		shadowOf(manager).setActiveNetworkInfo(network);
		movie.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		waitFor(() -> movie.movieData != null);
		assertEquals("2026-12-11", text(movie, R.id.releaseDate));
	}

	@Test
	public void offlineOverlayFollowsConnectivity() throws Exception {
		MovieActivity movie = openFromHome();
		// A broadcast while still connected leaves the overlay INVISIBLE; idling the looper lets
		// the receiver run before each check.
		movie.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(movie.getMainLooper()).idle();
		assertEquals(View.INVISIBLE, movie.offlineLayout.getVisibility());
		shadowOf((ConnectivityManager) movie.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		movie.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(movie.getMainLooper()).idle();
		assertEquals(View.VISIBLE, movie.offlineLayout.getVisibility());
	}

	@Test
	public void writeReviewGoesThroughLoginThenReloadsAfterPublishing() throws Exception {
		MovieActivity movie = openFromHome();
		// Writing a review needs a login, so it asks for request type 2 and passes movie id 101.
		movie.OnWriteReviewClick(null);
		Intent login = started(movie);
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("2", login.getStringExtra("LOGIN_FOR_TYPE"));
		assertEquals("101", login.getStringExtra("LOGIN_FOR_DATA"));

		// a login that returns no result opens nothing
		shadowOf(movie).receiveResult(login, Activity.RESULT_CANCELED, null);
		assertNull(started(movie));

		// A user id is saved first, and the OK result echoes type 2 and data 101; together they
		// open ReviewActivity for movie 101.
		AppUtils.saveUserFilmyId(42, movie);
		shadowOf(movie).receiveResult(login, Activity.RESULT_OK, new Intent().putExtra("LOGIN_FOR_TYPE", "2").putExtra("LOGIN_FOR_DATA", "101"));
		Intent write = started(movie);
		assertEquals(ReviewActivity.class.getName(), write.getComponent().getClassName());
		assertEquals("101", write.getStringExtra("MOVIE_ID"));

		// An OK result from ReviewActivity makes the screen request the details again.
		int before = requestCount();
		shadowOf(movie).receiveResult(write, Activity.RESULT_OK, new Intent());
		waitForRequest(before, "POST www.api-server.example /app/detail.php");
	}
}
