/*
 * Checks the search screen reached from the main screen: its title and tags, tag and typed
 * searches, result rows, suggestions and the FlowLayout wrapping of tags. openFromMain loads Home
 * first, then clicks the search menu item and builds SearchActivity from the intent that click
 * produced. The other helpers read the tag texts, wait for resultsView to show, and build one
 * result row through the list adapter to read a text from it. Searches and suggestions arrive in
 * the background, so each check waits on a visible effect before reading.
 */
package com.ixvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ixvatec.component.FlowLayout;
import com.ixvatec.component.FlowLayoutParams;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SearchTest extends AppRun {
	/** Opens search from the main screen's menu, once the Home page has saved the search data. */
	static SearchActivity openFromMain() throws Exception {
		PlaylistFragment home = PlaylistFragmentTest.home();
		shadowOf(home.getActivity()).clickMenuItem(R.id.menu_search);
		// Robolectric records the launched intent without starting it, so SearchActivity is built
		// from that captured intent.
		return Robolectric.buildActivity(SearchActivity.class, started(home.getActivity())).setup().get();
	}

	static List<String> tags(SearchActivity search) {
		List<String> tags = new ArrayList<String>();
		for (int i = 0; i < search.flowLayout.getChildCount(); i++) {
			// Each FlowLayout child is a TextView holding one tag.
			tags.add(((TextView) search.flowLayout.getChildAt(i)).getText().toString());
		}
		return tags;
	}

	static void waitForResults(final SearchActivity search) throws Exception {
		// Results arrive in the background, so callers wait for resultsView to turn VISIBLE before
		// reading them.
		waitFor(() -> search.resultsView.getVisibility() == View.VISIBLE);
	}

	static String rowText(SearchActivity search, int position, int id) {
		// Builds the row through the adapter with no view to reuse, so its text can be read
		// whether or not the list has laid that row out.
		return ((TextView) search.videosList.getAdapter().getView(position, null, search.videosList).findViewById(id)).getText().toString();
	}

	@Test
	public void tagSearchListsFormattedResultsThatOpenThePlayer() throws Exception {
		SearchActivity search = openFromMain();
		assertEquals("Suggested Searches", ((TextView) search.findViewById(R.id.search_title)).getText().toString());
		assertEquals(List.of("glass harbor", "monsoon", "trailer"), tags(search));
		assertEquals(View.VISIBLE, search.trendingView.getVisibility());

		// Clicking a tag copies its text into the search box and starts a search with it.
		search.flowLayout.getChildAt(0).performClick();
		assertEquals("glass harbor", search.searchTextView.getText().toString());
		waitForResults(search);
		// the excluded channel's video is left out
		assertEquals(2, search.results.size());
		assertEquals("The Glass Harbor - Official Trailer", rowText(search, 0, R.id.title));
		assertEquals("Harbor Pictures", rowText(search, 0, R.id.author));
		// Stats join a duration in minutes and seconds and a comma-grouped view count with a
		// middle dot.
		assertEquals("2m 30s \u00b7 1,234,567 views", rowText(search, 0, R.id.stats));
		assertEquals("3m 5s \u00b7 45,210 views", rowText(search, 1, R.id.stats));

		installYouTube(4216);
		// Clicking position 1 plays that result's source id with VIDEO_ID 0 and the Search
		// trigger.
		search.videosList.performItemClick(null, 1, 1);
		Intent intent = started(search);
		assertEquals(YouTubeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("0", intent.getStringExtra("VIDEO_ID"));
		assertEquals("gh-theme001", intent.getStringExtra("VIDEO_SOURCE_ID"));
		assertEquals("Search", intent.getStringExtra("VIDEO_TRIGGER"));

		// Selecting android.R.id.home finishes the activity.
		search.onOptionsItemSelected(new com.actionbarsherlock.internal.view.menu.ActionMenuItem(search, 0, android.R.id.home, 0, 0, "Up"));
		assertTrue(search.isFinishing());
	}

	@Test
	public void tagsWrapWhereMeasuringWrapsThem() throws Exception {
		FlowLayout flow = openFromMain().flowLayout;
		flow.measure(MeasureSpec.makeMeasureSpec(2000, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		View first = flow.getChildAt(0), second = flow.getChildAt(1);
		// one pixel too narrow for the second tag beside the first
		int width = first.getMeasuredWidth() + ((FlowLayoutParams) first.getLayoutParams()).horizontalMargin + second.getMeasuredWidth() - 1;
		flow.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		flow.layout(0, 0, flow.getMeasuredWidth(), flow.getMeasuredHeight());
		// The wrapped tag starts at left 0 on a new line below the first tag's bottom.
		assertEquals(0, second.getLeft());
		assertTrue(second.getTop() >= first.getBottom());
	}

	@Test
	public void typingSuggestsAndClearingShowsTheTags() throws Exception {
		final SearchActivity search = openFromMain();
		search.searchTextView.setText("m");
		// One character brings no suggestions, so the adapter stays null; with mon it appears once
		// the background request answers.
		assertNull(search.suggestionAdapter);
		search.searchTextView.setText("mon");
		waitFor(() -> search.suggestionAdapter != null);
		assertEquals(1, search.suggestionAdapter.getCount());
		assertEquals("Monsoon Letters - Teaser", search.suggestionAdapter.getItem(0));

		// Clearing the box brings the trending tags back.
		search.searchTextView.setText("");
		assertEquals(View.VISIBLE, search.trendingView.getVisibility());
	}

	@Test
	public void searchButtonAndKeyboardNeedThreeCharacters() throws Exception {
		SearchActivity search = openFromMain();
		View button = search.getSupportActionBar().getCustomView().findViewById(R.id.searchButton);
		// After trimming, " ha " has only two characters, so neither the button nor the keyboard
		// action searches, and results stays null.
		search.searchTextView.setText(" ha ");
		button.performClick();
		assertNull(search.results);
		search.searchTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertNull(search.results);

		// har has three characters, so the keyboard action searches and finds two results.
		search.searchTextView.setText("har");
		search.searchTextView.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		waitForResults(search);
		assertEquals(2, search.results.size());

		// teaser finds one result, whose author is Rain Films.
		search.searchTextView.setText("teaser");
		button.performClick();
		waitForResults(search);
		assertEquals(1, search.results.size());
		assertEquals("Rain Films", rowText(search, 0, R.id.author));
	}
}
