/*
 * Drives the Home page of MainActivity under Robolectric against served JSON and checks the rows,
 * cells, dialogs and intents it produces. A test that changes what HOME answers first saves the
 * old answer in homeData, and the @After method serves it again so later tests see the usual data.
 * The static helpers home, rowTitles, row and cells find parts of the built view tree by row
 * title. videoOption opens a cell's options menu and picks an item from it. SearchTest also reuses
 * home to reach the search screen.
 */
package com.ixvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class PlaylistFragmentTest extends AppRun {
	/**
	 * Address whose answer holds the Home playlists; served reads that answer and serve replaces
	 * it.
	 */
	static final String HOME = "www.playlist-host.example/app/list.php";
	/**
	 * Answer of HOME saved before a test replaces it, or null when a test leaves HOME alone, in
	 * which case nothing is served back.
	 */
	String homeData;

	@After
	public void restoreData() throws Exception {
		// Only tests that set homeData changed HOME, so only they get it back; as an @After method
		// this also runs when an assertion has failed.
		if (homeData != null) {
			serve(HOME, homeData);
		}
	}

	/**
	 * The server answers the custom row with the videos of the ids the request carries, which the
	 * stand-in can't read (hidden key), so a test serves them. Returns the data to restore.
	 */
	static String echoCustomPlaylist() throws Exception {
		String data = served(HOME);
		JSONObject answer = new JSONObject(data);
		// Copies the current answer and puts the list PlaylistManager keeps into
		// playlist.custom.list, so the next Home load rebuilds the custom row from those videos.
		answer.getJSONObject("playlist").getJSONObject("custom").put("list", PlaylistManager.getPlaylist());
		serve(HOME, answer.toString());
		// The caller stores this unmodified answer in homeData, so restoreData serves it again
		// afterwards.
		return data;
	}

	static PlaylistFragment home() throws Exception {
		MainActivity activity = MainActivityTest.start();
		final PlaylistFragment home = (PlaylistFragment) activity.pagerAdapter.getFragments().get(0);
		// Waiting on the loading flag means callers always see either the finished rows or the
		// error view, never a half-built page.
		waitFor(() -> !home.loading);
		return home;
	}

	static List<String> rowTitles(PlaylistFragment fragment) {
		List<String> titles = new ArrayList<String>();
		// Child i of contentLayout gives title i, so an index in this list is also that row's
		// child index.
		for (int i = 0; i < fragment.contentLayout.getChildCount(); i++) {
			titles.add(((TextView) fragment.contentLayout.getChildAt(i).findViewById(R.id.title)).getText().toString());
		}
		return titles;
	}

	static View row(PlaylistFragment fragment, String title) {
		// A missing title gives index -1, and getChildAt returns null for it, so a wrong title
		// fails later with a NullPointerException in the caller.
		return fragment.contentLayout.getChildAt(rowTitles(fragment).indexOf(title));
	}

	static List<View> cells(PlaylistFragment fragment, String title) {
		// The row's HListView holds its cells inside its first child, so the cells are that
		// child's children and not the list's own.
		ViewGroup items = (ViewGroup) ((HListView) row(fragment, title).findViewById(R.id.chartList)).getChildAt(0);
		List<View> cells = new ArrayList<View>();
		for (int i = 0; i < items.getChildCount(); i++) {
			cells.add(items.getChildAt(i));
		}
		return cells;
	}

	/** Picks an item of a cell's video options menu, opened as its button opens it. */
	static void videoOption(PlaylistFragment fragment, String rowTitle, int cell, int menuItem) {
		View button = cells(fragment, rowTitle).get(cell).findViewById(R.id.videoOptionsButton);
		if (cell == 0) {
			// An ACTION_DOWN at point (0, 0) with down and event times 0 is enough for the touch
			// path; tapMenuItem then picks menuItem from whichever menu opened.
			button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		} else {
			button.performClick();
		}
		tapMenuItem(menuItem);
	}

	@Test
	public void homeLaysOutOneRowPerPlaylistInOrder() throws Exception {
		PlaylistFragment home = home();
		assertEquals(List.of("New Releases", "Latest Trailers", "My Playlist", "Festival Picks", "Music Videos"), rowTitles(home));
		// New Releases has three cells, and a cell's first text carries its position number, as in
		// 1. The Glass Harbor.
		assertEquals(3, cells(home, "New Releases").size());
		assertEquals("1. The Glass Harbor", texts(cells(home, "New Releases").get(0)).get(0));
		assertEquals(List.of("Official Trailer", "The Glass Harbor"), texts(cells(home, "Latest Trailers").get(0)));
		// Play All and the border view are set per row, so they are checked on two rows whose
		// settings differ.
		assertEquals(View.VISIBLE, row(home, "Latest Trailers").findViewById(R.id.playAll).getVisibility());
		assertEquals(View.GONE, row(home, "Music Videos").findViewById(R.id.playAll).getVisibility());
		assertEquals(View.GONE, row(home, "Music Videos").findViewById(R.id.borderView).getVisibility());
		assertEquals("Trailers from this season's festivals.", ((TextView) row(home, "Festival Picks").findViewById(R.id.playlist_desc)).getText().toString());
		// the custom row is empty, so it shows its empty view and no add cell
		assertEquals(0, cells(home, "My Playlist").size());
		assertEquals(View.VISIBLE, row(home, "My Playlist").findViewById(R.id.emptyPlaylistView).getVisibility());
		// the search entry has no row; its data is kept for the search screen
		assertEquals("Suggested Searches", AppUtils.getSearchData(home.getActivity()).getString("title"));
	}

	@Test
	public void failedLoadShowsErrorViewAndRetryLoadsAgain() throws Exception {
		homeData = served(HOME);
		// Serving null makes the Home load fail, so the page shows its error view.
		serve(HOME, null);
		final PlaylistFragment home = home();
		assertEquals(View.VISIBLE, home.errorView.getVisibility());
		// playlistItems stays null after the failed load.
		assertNull(home.playlistItems);

		serve(HOME, homeData);
		// Retry starts a new load, so the test waits on loading again; afterwards the error view
		// is INVISIBLE rather than GONE and all five rows are built.
		home.errorView.findViewById(R.id.retryButton).performClick();
		waitFor(() -> !home.loading);
		assertEquals(View.INVISIBLE, home.errorView.getVisibility());
		assertEquals(5, home.contentLayout.getChildCount());
	}

	@Test
	public void upgradeAnswerShowsTheUpgradeDialogAndNoRows() throws Exception {
		homeData = served(HOME);
		// An answer holding only upgrade makes Home show a dialog and build no rows.
		serve(HOME, "{\"upgrade\":1}");
		PlaylistFragment home = home();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(0, home.contentLayout.getChildCount());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the dialog window's looper runs the dismiss that the button click queued, which
		// the next assertion needs.
		shadowOf(dialog.getWindow().getDecorView().getHandler().getLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void playlistsAtTheTopLevelAreLaidOutToo() throws Exception {
		homeData = served(HOME);
		// Serves the inner playlist object as the whole answer, so rows must also be found without
		// the playlist wrapper; the same five titles result.
		serve(HOME, new JSONObject(homeData).getJSONObject("playlist").toString());
		assertEquals(List.of("New Releases", "Latest Trailers", "My Playlist", "Festival Picks", "Music Videos"), rowTitles(home()));
	}

	@Test
	public void slotsThatNoTypedEntryFillsGetNoRow() throws Exception {
		homeData = served(HOME);
		JSONObject answer = new JSONObject(homeData);
		JSONObject playlist = answer.getJSONObject("playlist");
		// count is raised by two and an entry with order 7 but no type key is added; neither the
		// extra slots nor that entry yields a row.
		playlist.put("count", playlist.getInt("count") + 2);
		playlist.put("untyped", new JSONObject("{\"order\":7,\"title\":\"Untyped\",\"list\":[]}"));
		serve(HOME, answer.toString());
		assertEquals(List.of("New Releases", "Latest Trailers", "My Playlist", "Festival Picks", "Music Videos"), rowTitles(home()));
	}

	/** The pager drops the views of pages far from the one shown and builds them again on return. */
	@Test
	public void rebuiltPagesShowTheirErrorViewAgain() throws Exception {
		homeData = served(HOME);
		String moviesData = served(MoviesCalendarTest.MOVIES), calendarData = served(MoviesCalendarTest.CALENDAR);
		// Every page's address answers null so every page fails; movies and calendar are served
		// back in the finally block, HOME by restoreData.
		serve(HOME, null);
		serve(MoviesCalendarTest.MOVIES, null);
		serve(MoviesCalendarTest.CALENDAR, null);
		try {
			MainActivity activity = MainActivityTest.start();
			final PlaylistFragment home = (PlaylistFragment) activity.pagerAdapter.getFragments().get(0);
			final MoviesFragment movies = (MoviesFragment) activity.pagerAdapter.getFragments().get(1);
			final CalendarFragment calendar = (CalendarFragment) activity.pagerAdapter.getFragments().get(3);
			// The sequence 3, 0, 3 shows each page again after it was dropped.
			for (int tab : new int[] {3, 0, 3}) {
				activity.getSupportActionBar().setSelectedNavigationItem(tab);
				// calendar.rootView is null until the Calendar page has built its view, so the
				// wait also covers that page being created.
				waitFor(() -> !home.loading && !movies.loading && calendar.rootView != null && !calendar.loading);
				// the pages beside the one shown are built: Home and Movies with tab 0, Calendar with 3
				for (View error : tab == 0 ? new View[] {home.errorView, movies.errorView} : new View[] {calendar.errorView}) {
					assertTrue(error.isShown());
				}
			}
		} finally {
			serve(MoviesCalendarTest.MOVIES, moviesData);
			serve(MoviesCalendarTest.CALENDAR, calendarData);
		}
	}

	@Test
	public void openingFromARow() throws Exception {
		PlaylistFragment home = home();
		// Cell 1 of New Releases opens MovieActivity with that movie's id and title and the Home
		// trigger.
		cells(home, "New Releases").get(1).performClick();
		Intent movie = started(home.getActivity());
		assertEquals(MovieActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals("102", movie.getStringExtra("MOVIE_ID"));
		assertEquals("Monsoon Letters", movie.getStringExtra("MOVIE_TITLE"));
		assertEquals("Home", movie.getStringExtra("MOVIE_TRIGGER"));

		// an embeddable video needs the YouTube app
		cells(home, "Latest Trailers").get(0).performClick();
		assertNull(started(home.getActivity()));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.youtube_not_installed), ShadowToast.getTextOfLatestToast());
		// With 4215 the update toast still shows and nothing starts, while 4216 starts
		// YouTubeActivity, so the version check sits at that boundary.
		installYouTube(4215);
		cells(home, "Latest Trailers").get(0).performClick();
		assertNull(started(home.getActivity()));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.youtube_update_app), ShadowToast.getTextOfLatestToast());
		installYouTube(4216);
		cells(home, "Latest Trailers").get(0).performClick();
		Intent video = started(home.getActivity());
		assertEquals(YouTubeActivity.class.getName(), video.getComponent().getClassName());
		assertEquals("gh-trailer1", video.getStringExtra("VIDEO_SOURCE_ID"));
		assertEquals("201", video.getStringExtra("VIDEO_ID"));

		// any other video opens its YouTube page and reports the action
		int before = requestCount();
		cells(home, "Latest Trailers").get(2).performClick();
		assertEquals("http://www.youtube.com/watch?v=pc-song0001", started(home.getActivity()).getDataString());
		waitForRequest(before, "POST www.server.example /app/actions.php");

		// Play All hands on that row's videos
		row(home, "Latest Trailers").findViewById(R.id.playAll).performClick();
		Intent playAll = started(home.getActivity());
		assertEquals(PlayAllActivity.class.getName(), playAll.getComponent().getClassName());
		// The Play All array holds all three videos of the row, and PLAY_ALL_CUSTOM is false for a
		// row other than My Playlist.
		assertEquals(3, new JSONArray(playAll.getStringExtra("PLAY_ALL_ARRAY")).length());
		assertEquals("Latest Trailers", playAll.getStringExtra("PLAY_ALL_TITLE"));
		assertFalse(playAll.getBooleanExtra("PLAY_ALL_CUSTOM", false));
	}

	@Test
	public void moreRowOpensItsNestedPlaylistWithoutARequest() throws Exception {
		PlaylistFragment home = home();
		// Clicking the Festival Picks row itself, not one of its cells, opens PlaylistActivity.
		row(home, "Festival Picks").performClick();
		Intent intent = started(home.getActivity());
		assertEquals(PlaylistActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("Festival Picks", intent.getStringExtra("PLAYLIST_TITLE"));

		int before = requestCount();
		PlaylistActivity nested = Robolectric.buildActivity(PlaylistActivity.class, intent).setup().get();
		// The nested activity is built from the captured intent, and its Home-style fragment is
		// looked up by the id the activity gives it.
		PlaylistFragment fragment = (PlaylistFragment) nested.getSupportFragmentManager().findFragmentById(10101010);
		assertEquals(List.of("Festival Trailers"), rowTitles(fragment));
		assertEquals(2, cells(fragment, "Festival Trailers").size());
		// A request that never comes can't be waited for, so the sleep gives any background load
		// time to send one before the log is checked.
		Thread.sleep(200);
		// Only requests logged after before are checked, and none may end in list.php, so the
		// nested rows come from the intent alone.
		for (String request : new ArrayList<String>(StubServer.requests()).subList(before, requestCount())) {
			assertFalse(request, request.endsWith("list.php"));
		}
	}

	@Test
	public void customPlaylistAddsRemovesAndKeepsVideos() throws Exception {
		PlaylistFragment home = home();
		// the first cell's button opens the menu by touch, the others by click
		videoOption(home, "Latest Trailers", 0, R.id.menu_add_to_playlist);
		videoOption(home, "Latest Trailers", 1, R.id.menu_add_to_playlist);
		videoOption(home, "Music Videos", 1, R.id.menu_add_to_playlist);
		// the same video id again is not added twice
		videoOption(home, "Latest Trailers", 1, R.id.menu_add_to_playlist);
		// Three distinct videos give four cells: the third added is cell 2, and a last cell asks
		// for more videos, which the empty row left out.
		List<View> custom = cells(home, "My Playlist");
		assertEquals(4, custom.size());
		assertEquals(List.of("Official Trailer", "The Glass Harbor"), texts(custom.get(0)));
		assertEquals(List.of("Harbor Theme", "The Glass Harbor"), texts(custom.get(2)));
		assertEquals(List.of("Add videos from their options menu"), texts(custom.get(3)));
		// getPlaylistVideoIds counts only the videos, not the add cell, so it is 3.
		assertEquals(3, PlaylistManager.getPlaylistVideoIds().size());

		// the custom row's menu removes, and Play All marks the list as the custom playlist
		videoOption(home, "My Playlist", 1, R.id.menu_remove_to_playlist);
		// Removing cell 1 drops the second added video, leaving ids 201 and 205 in order and the
		// row one cell shorter.
		assertEquals(List.of("201", "205"), PlaylistManager.getPlaylistVideoIds());
		assertEquals(3, cells(home, "My Playlist").size());
		installYouTube(5000);
		row(home, "My Playlist").findViewById(R.id.playAll).performClick();
		Intent playAll = started(home.getActivity());
		assertTrue(playAll.getBooleanExtra("PLAY_ALL_CUSTOM", false));
		assertEquals(2, new JSONArray(playAll.getStringExtra("PLAY_ALL_ARRAY")).length());

		// kept across a restart
		homeData = echoCustomPlaylist();
		PlaylistFragment again = home();
		assertEquals(List.of("Official Trailer", "The Glass Harbor"), texts(cells(again, "My Playlist").get(0)));
		assertEquals(3, cells(again, "My Playlist").size());
	}

	@Test
	public void videoOptionsOpenYouTubeMovieAndCommentsBehindTheLoginGate() throws Exception {
		PlaylistFragment home = home();
		// Watch in YouTube opens cell 1's YouTube page, and View movie details opens its movie, id
		// 102.
		videoOption(home, "Latest Trailers", 1, R.id.menu_watch_in_youtube);
		assertEquals("http://www.youtube.com/watch?v=ml-teaser01", started(home.getActivity()).getDataString());
		videoOption(home, "Latest Trailers", 1, R.id.menu_view_movie_details);
		assertEquals("102", started(home.getActivity()).getStringExtra("MOVIE_ID"));

		// With no user saved, View comments opens LoginActivity with the action type and video id,
		// so the login result can carry them back.
		videoOption(home, "Latest Trailers", 1, R.id.menu_view_comments);
		Intent login = started(home.getActivity());
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
		assertEquals("3", login.getStringExtra("LOGIN_FOR_TYPE"));
		assertEquals("202", login.getStringExtra("LOGIN_FOR_DATA"));

		// once logged in, the login result opens the comments
		AppUtils.saveUserFilmyId(42, home.getActivity());
		Intent result = new Intent().putExtra("LOGIN_FOR_TYPE", "3").putExtra("LOGIN_FOR_DATA", "202");
		shadowOf(home.getActivity()).receiveResult(login, android.app.Activity.RESULT_OK, result);
		Intent comments = started(home.getActivity());
		assertEquals(CommentActivity.class.getName(), comments.getComponent().getClassName());
		assertEquals("202", comments.getStringExtra("VIDEO_ID"));
		// Now that a user id is saved, the same menu item opens comments directly without the
		// login step.
		videoOption(home, "Latest Trailers", 1, R.id.menu_view_comments);
		assertEquals(CommentActivity.class.getName(), started(home.getActivity()).getComponent().getClassName());
	}

	@Test
	public void playlistStoreKeepsListsAcrossInstances() throws Exception {
		com.ixvatec.component.PlaylistStore store = new com.ixvatec.component.PlaylistStore(RuntimeEnvironment.getApplication());
		assertNull(store.getList("custom_playlist"));
		ArrayList<JSONObject> list = new ArrayList<JSONObject>();
		list.add(new JSONObject("{\"video_id\":\"7\"}"));
		store.putList("custom_playlist", list);
		// A second store over the same application reads what the first stored, and removing
		// through it leaves the first reading null, so the list is not held in the store object.
		com.ixvatec.component.PlaylistStore other = new com.ixvatec.component.PlaylistStore(RuntimeEnvironment.getApplication());
		assertEquals("7", other.getList("custom_playlist").get(0).getString("video_id"));
		assertEquals(1, other.getArray("custom_playlist").length());
		other.removeList("custom_playlist");
		assertNull(store.getArray("custom_playlist"));
	}
}
