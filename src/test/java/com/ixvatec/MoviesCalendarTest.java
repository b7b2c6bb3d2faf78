/*
 * Checks the Movies page and the release calendar page of the main screen's pager. movies() and
 * calendar() open the main activity, select pager page 1 or 3, and wait until the fragment has a
 * root view and has stopped loading. The calendar tests serve four movies dated relative to today,
 * so the same grouping, badges and this-week position hold on any run date. Tests that replace an
 * answer keep the served original in moviesData or calendarData, and restoreData serves it back
 * after the test.
 */
package com.ixvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import it.sephiroth.android.library.widget.HListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoviesCalendarTest extends AppRun {
	/**
	 * Keys of the two list answers: the Movies page and the calendar ask different hosts for the
	 * same path.
	 */
	static final String MOVIES = "api.example/app/list.php";
	static final String CALENDAR = "www.movielistings.example/app/list.php";
	/**
	 * Originals saved only by tests that replace an answer; null means there is nothing to
	 * restore.
	 */
	String moviesData, calendarData;

	@After
	public void restoreData() throws Exception {
		if (moviesData != null) {
			serve(MOVIES, moviesData);
		}
		if (calendarData != null) {
			serve(CALENDAR, calendarData);
		}
	}

	static MoviesFragment movies() throws Exception {
		MainActivity activity = MainActivityTest.start();
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		final MoviesFragment movies = (MoviesFragment) activity.pagerAdapter.getFragments().get(1);
		// Both conditions must hold, rootView set and loading false, or tests would read views
		// before the list answer has been shown.
		waitFor(() -> movies.rootView != null && !movies.loading);
		return movies;
	}

	/**
	 * Today moved by offset days, formatted as yyyy-MM-dd: day(-3) is three days ago and day(20)
	 * is twenty days ahead.
	 */
	static String day(int offset) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat("yyyy-MM-dd").format(calendar.getTime());
	}

	/**
	 * Builds one list entry as JSON text with fixed actors and genres. The review value goes
	 * inside quotes, so passing null sends the string null, not JSON null.
	 */
	static String movie(String id, String title, String date, String rating, String review) {
		return "{\"id\":\"" + id + "\",\"title\":\"" + title + "\",\"actors\":\"Asha Rao,Dev Mehta\",\"genres\":\"Drama,Comedy\","
				+ "\"release_dt\":\"" + date + "\",\"rating\":\"" + rating + "\",\"poster\":\"http://images.filmy.example/posters/" + id
				+ ".jpg\",\"review_url\":\"" + review + "\"}";
	}

	/**
	 * Serves four movies. Soon is 20 days ahead with rating 0 and review null. Fresh and Also
	 * Fresh are three days ago, with a review link and an empty review. Old is sixty days ago. The
	 * four entries fall on three dates.
	 */
	CalendarFragment calendar(String qualifiers) throws Exception {
		calendarData = served(CALENDAR);
		serve(CALENDAR, "{\"list\":[" + movie("1", "Soon", day(20), "0", "null") + "," + movie("2", "Fresh", day(-3), "7.6",
				"http://www.reviews-site.example/r/2") + "," + movie("3", "Also Fresh", day(-3), "6", "") + ","
				+ movie("4", "Old", day(-60), "8", "http://www.reviews-site.example/r/4") + "]}");
		MainActivity activity = MainActivityTest.start();
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		final CalendarFragment calendar = (CalendarFragment) activity.pagerAdapter.getFragments().get(3);
		waitFor(() -> calendar.rootView != null && !calendar.loading);
		return calendar;
	}

	/**
	 * Asks the adapter for a fresh row view instead of a laid-out child, so any position can be
	 * checked without scrolling.
	 */
	static View rowAt(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	@Test
	public void moviesPageFillsGridAndCharts() throws Exception {
		MoviesFragment movies = movies();
		GridView grid = movies.allTrailersFragment.gridView;
		// The served Movies answer fills three grid cells; All Movies starts visible and Top
		// Charts starts INVISIBLE.
		assertEquals(3, grid.getAdapter().getCount());
		assertEquals(View.VISIBLE, movies.allMoviesContainer.getVisibility());
		assertEquals(View.INVISIBLE, movies.topChartsContainer.getVisibility());

		ListView charts = movies.topChartsFragment.listView;
		assertEquals(3, charts.getAdapter().getCount());
		// Each chart row holds a horizontal list whose child 0 groups the entries, so 3, 2 and 1
		// are the entry counts of the three charts.
		String[] titles = {"Most Popular", "Recently Updated", "Top Rated"};
		int[] counts = {3, 2, 1};
		for (int i = 0; i < 3; i++) {
			View row = rowAt(charts, i);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.title)).getText().toString());
			ViewGroup items = (ViewGroup) ((HListView) row.findViewById(R.id.chartList)).getChildAt(0);
			assertEquals(counts[i], items.getChildCount());
		}
		// The first Recently Updated entry shows its position, 1., in front of the title.
		assertEquals(List.of("1. Monsoon Letters"), texts(((ViewGroup) ((HListView) rowAt(charts, 1).findViewById(R.id.chartList)).getChildAt(0)).getChildAt(0)));

		// the segmented button switches between the two
		((ViewGroup) movies.segmentedButton).getChildAt(1).performClick();
		assertEquals(View.INVISIBLE, movies.allMoviesContainer.getVisibility());
		assertEquals(View.VISIBLE, movies.topChartsContainer.getVisibility());
		((ViewGroup) movies.segmentedButton).getChildAt(0).performClick();
		assertEquals(View.VISIBLE, movies.allMoviesContainer.getVisibility());

		// Grid position 2 opens movie 103 with the All Movies trigger. The first Top Rated entry
		// opens MovieActivity for 101 with the Top Movies trigger.
		grid.performItemClick(null, 2, 2);
		Intent intent = started(movies.getActivity());
		assertEquals("103", intent.getStringExtra("MOVIE_ID"));
		assertEquals("All Movies", intent.getStringExtra("MOVIE_TRIGGER"));

		View topRated = rowAt(charts, 2);
		((ViewGroup) ((HListView) topRated.findViewById(R.id.chartList)).getChildAt(0)).getChildAt(0).performClick();
		intent = started(movies.getActivity());
		assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("101", intent.getStringExtra("MOVIE_ID"));
		assertEquals("Top Movies", intent.getStringExtra("MOVIE_TRIGGER"));
	}

	@Test
	public void moviesPageErrorRetryAndUpgrade() throws Exception {
		moviesData = served(MOVIES);
		// A failed load shows errorView; a retry after the answer is served again hides it and
		// fills the grid.
		serve(MOVIES, null);
		final MoviesFragment movies = movies();
		assertEquals(View.VISIBLE, movies.errorView.getVisibility());
		serve(MOVIES, moviesData);
		movies.errorView.findViewById(R.id.retryButton).performClick();
		waitFor(() -> !movies.loading);
		assertEquals(View.INVISIBLE, movies.errorView.getVisibility());
		assertEquals(3, movies.allTrailersFragment.gridView.getAdapter().getCount());

		// An answer holding only upgrade 1 shows an alert dialog and leaves movieData null.
		serve(MOVIES, "{\"upgrade\":1}");
		MoviesFragment upgrade = movies();
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(upgrade.movieData);
	}

	@Test
	public void calendarGroupsByDateWithBadgesRatingsAndReviews() throws Exception {
		CalendarFragment calendar = calendar(null);
		// a header before each new date: 0 Soon's date, 2 the two fresh ones, 5 Old's date
		assertEquals(7, calendar.items.size());
		assertTrue(calendar.items.get(0) instanceof Date);
		assertTrue(calendar.items.get(2) instanceof Date);
		assertTrue(calendar.items.get(5) instanceof Date);
		// this week is the first date header that is not in the future
		assertEquals(2, calendar.findThisWeekIndex());
		// The list opens with this week's header selected.
		assertEquals(2, calendar.listView.getSelectedItemPosition());

		ListView list = calendar.listView;
		View header = rowAt(list, 2);
		// The expected header text comes from formatHeaderDate, so the test follows the fragment's
		// own format. Only the this-week header reads THIS WEEK; the others are empty.
		assertEquals(calendar.formatHeaderDate((Date) calendar.items.get(2)), ((TextView) header.findViewById(R.id.dateText)).getText().toString());
		assertEquals("THIS WEEK", ((TextView) header.findViewById(R.id.thisWeekText)).getText().toString());
		assertEquals("", ((TextView) rowAt(list, 0).findViewById(R.id.thisWeekText)).getText().toString());

		// Row 1 is Soon, dated in the future: it shows COMING SOON, lists with a space after each
		// comma, and no review link because its review is null.
		View soon = rowAt(list, 1);
		assertEquals("COMING SOON", ((TextView) soon.findViewById(R.id.comingSoon)).getText().toString());
		assertEquals("Asha Rao, Dev Mehta", ((TextView) soon.findViewById(R.id.artist)).getText().toString());
		assertEquals("Drama, Comedy", ((TextView) soon.findViewById(R.id.genres)).getText().toString());
		assertEquals("", ((TextView) soon.findViewById(R.id.readReview)).getText().toString());
		// Row 3 is Fresh, rated 7.6, which shows as 3.8 on the bar, with IN THEATRES and a review
		// link. Also Fresh at row 4 has an empty review and no link, and Old at row 6 has no
		// badge.
		View fresh = rowAt(list, 3);
		assertEquals("IN THEATRES", ((TextView) fresh.findViewById(R.id.comingSoon)).getText().toString());
		assertEquals(3.8f, ((RatingBar) fresh.findViewById(R.id.ratingBar)).getRating(), 0.01f);
		assertEquals("Read review", ((TextView) fresh.findViewById(R.id.readReview)).getText().toString());
		assertEquals("", ((TextView) rowAt(list, 4).findViewById(R.id.readReview)).getText().toString());
		assertEquals("", ((TextView) rowAt(list, 6).findViewById(R.id.comingSoon)).getText().toString());

		fresh.findViewById(R.id.readReview).performClick();
		Intent review = started(calendar.getActivity());
		assertEquals(SiteViewActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("http://www.reviews-site.example/r/2", review.getStringExtra("SITE_URL"));
		assertEquals("Fresh", review.getStringExtra("MOVIE_TITLE"));

		// A tap on a date header opens nothing; a tap on a movie row opens it with the Calendar
		// trigger.
		list.performItemClick(null, 2, 2);
		assertNull(started(calendar.getActivity()));
		list.performItemClick(null, 6, 6);
		Intent movie = started(calendar.getActivity());
		assertEquals("4", movie.getStringExtra("MOVIE_ID"));
		assertEquals("Calendar", movie.getStringExtra("MOVIE_TRIGGER"));
	}

	@Test
	public void calendarErrorRetryAndResume() throws Exception {
		calendarData = served(CALENDAR);
		serve(CALENDAR, null);
		MainActivity activity = MainActivityTest.start();
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		final CalendarFragment calendar = (CalendarFragment) activity.pagerAdapter.getFragments().get(3);
		waitFor(() -> calendar.rootView != null && !calendar.loading);
		assertEquals(View.VISIBLE, calendar.errorView.getVisibility());
		// After a failed load items stays null, and a retry against the same failing answer keeps
		// the error view up.
		assertNull(calendar.items);
		calendar.errorView.findViewById(R.id.retryButton).performClick();
		waitFor(() -> !calendar.loading);
		assertEquals(View.VISIBLE, calendar.errorView.getVisibility());

		serve(CALENDAR, calendarData);
		// onResume is called directly; once the answer is back it reloads, hides errorView and
		// shows the content.
		calendar.onResume();
		waitFor(() -> !calendar.loading);
		assertEquals(View.INVISIBLE, calendar.errorView.getVisibility());
		assertEquals(View.VISIBLE, calendar.contentLayout.getVisibility());
	}

	@Test
	@Config(qualifiers = "sw720dp-w1280dp-h800dp-land")
	public void tabletThisWeekMenuItemScrollsToThisWeek() throws Exception {
		CalendarFragment calendar = calendar(null);
		calendar.listView.setSelection(6);
		assertTrue(calendar.hasOptionsMenu());
		shadowOf(calendar.getActivity()).clickMenuItem(1);
		shadowOf(calendar.getActivity().getMainLooper()).idle();
		assertEquals(2, calendar.listView.getSelectedItemPosition());
	}
}
