/*
 * Robolectric tests of MainActivity and what it sets off: the tabs and the reviews page,
 * reselecting Home, the offline overlay, the video-quality and search menu items, the Facebook
 * page prompt and push notifications. start builds a fully resumed activity, and the waits run the
 * main looper until the served data shows on screen. The prompt test moves the first launch back
 * in time by writing date_firstlaunch directly to the shared preferences.
 */
package com.ixvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppRun {
	/**
	 * Builds and resumes a new MainActivity on each call, so onCreate's prompt check and push
	 * clearing run again every time.
	 */
	static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	/**
	 * The same preferences file that FacebookPageDialog uses, named by
	 * AppUtils.expectedPackageName.
	 */
	static android.content.SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(AppUtils.expectedPackageName, Context.MODE_PRIVATE);
	}

	@Test
	public void tabsShowTheFourPagesAndTheReviewsPage() throws Exception {
		final MainActivity activity = start();
		final View root = activity.getWindow().getDecorView();
		// screenTexts counts only views on screen, so this waits until the Home page's served
		// playlist is actually shown.
		waitFor(() -> screenTexts(root).contains("Latest Trailers"));
		assertTrue(screenTexts(root).contains("New Releases"));

		// Selecting a tab goes through onTabSelected, which moves the pager to the same index.
		activity.getSupportActionBar().setSelectedNavigationItem(1);
		// The surrounding spaces are part of the label as it is shown.
		waitFor(() -> screenTexts(root).contains("    Top Charts    "));
		assertEquals(1, activity.pager.getCurrentItem());
		activity.getSupportActionBar().setSelectedNavigationItem(3);
		waitFor(() -> screenTexts(root).contains("December 11, 2026"));
		// Index 2 of the adapter's fragments is the Trending page.
		assertTrue(activity.pagerAdapter.getFragments().get(2) instanceof TrendingFragment);

		activity.getSupportActionBar().setSelectedNavigationItem(4);
		// Idling runs the transaction that adds the reviews fragment.
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(View.GONE, activity.pager.getVisibility());
		assertTrue(activity.reviewsFragment.isVisible());
		// webView is read as a static field of SiteViewFragment.
		assertEquals("http://www.reviews-site.example/reviews/", shadowOf(SiteViewFragment.webView).getLastLoadedUrl());
		// Back goes to the reviews page first: it goes back in the page's history, then, with none
		// left, it is left to the activity.
		shadowOf(SiteViewFragment.webView).setCanGoBack(true);
		// A down and an up event are both sent, as a real key press does.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertFalse(activity.isFinishing());
		// With page history, the first Back only goes back in the page.
		assertEquals(1, shadowOf(SiteViewFragment.webView).getGoBackInvocations());
		shadowOf(SiteViewFragment.webView).setCanGoBack(false);
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void reviewsPageRetryThatFailsAgainShowsTheErrorOverThePage() {
		MainActivity activity = start();
		activity.getSupportActionBar().setSelectedNavigationItem(4);
		shadowOf(activity.getMainLooper()).idle();
		SiteViewFragment page = activity.reviewsFragment;
		String url = "http://www.reviews-site.example/reviews/";
		// The first load fails so the error view appears; Retry then hides it.
		shadowOf(SiteViewFragment.webView).getWebViewClient().onReceivedError(SiteViewFragment.webView, -2, "offline", url);
		page.errorView.findViewById(R.id.retryButton).performClick();
		assertEquals(View.INVISIBLE, page.errorView.getVisibility());

		// the renderer reports the error, then the finished page
		android.webkit.WebView retried = SiteViewFragment.webView;
		shadowOf(retried).getWebViewClient().onReceivedError(retried, -2, "offline", url);
		shadowOf(retried).getWebViewClient().onPageFinished(retried, url);
		ViewGroup root = (ViewGroup) page.rootView;
		assertEquals(View.VISIBLE, page.errorView.getVisibility());
		// The error view must come after the web view among root's children, so it is drawn over
		// the page.
		assertTrue(root.indexOfChild(page.errorView) > root.indexOfChild(retried));
	}

	@Test
	public void reselectingHomeScrollsItToTheTop() throws Exception {
		final MainActivity activity = start();
		final PlaylistFragment home = (PlaylistFragment) activity.pagerAdapter.getFragments().get(0);
		// playlistItems is set once Home has loaded, so the scroll view has content to scroll.
		waitFor(() -> home.playlistItems != null);
		ScrollView scroll = home.scrollView;
		// With smooth scrolling off, scrolls take effect at once instead of animating.
		scroll.setSmoothScrollingEnabled(false);
		scroll.scrollTo(0, 300);
		assertTrue(scroll.getScrollY() > 0);
		// Tab 0 is already selected, so select() reaches onTabReselected.
		activity.getSupportActionBar().getTabAt(0).select();
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(0, scroll.getScrollY());
	}

	@Test
	public void offlineOverlayFollowsConnectivity() {
		MainActivity activity = start();
		// The overlay starts hidden because the network counts as connected at launch.
		assertEquals(View.GONE, activity.offlineView.getVisibility());
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Removing the active network and broadcasting makes the registered receiver show the
		// overlay.
		shadowOf(manager).setActiveNetworkInfo(null);
		activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.offlineView.getVisibility());
	}

	@Test
	public void chosenVideoQualityIsSaved() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_video_quality);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The quality list has three entries; choosing item 2 saves 2 and closes the dialog.
		assertEquals(3, dialog.getListView().getCount());
		shadowOf(dialog).clickOnItem(2);
		assertEquals(2, AppUtils.getVideoQuality(activity));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void searchMenuItemOpensSearch() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.menu_search);
		assertEquals(SearchActivity.class.getName(), started(activity).getComponent().getClassName());
	}

	@Test
	public void facebookPromptShowsOnlyWhenDueAndBothButtonsResetTheDate() {
		// The first start only records the launch time and shows no dialog.
		start();
		long firstLaunch = prefs().getLong("date_firstlaunch", 0);
		assertTrue(firstLaunch > 0);
		assertNull(ShadowDialog.getLatestDialog());

		// Six days is under DAYS_UNTIL_PROMPT, which is seven, so no dialog shows; twelve days is
		// past it.
		long sixDays = 6L * 24 * 60 * 60 * 1000;
		prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - sixDays).commit();
		start();
		assertNull(ShadowDialog.getLatestDialog());

		prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * sixDays).commit();
		MainActivity activity = start();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		clickButton(dialog, "Visit our page");
		assertFalse(dialog.isShowing());
		// Each button stores the current time again, so the stored value falls within the last
		// minute.
		assertTrue(prefs().getLong("date_firstlaunch", 0) > System.currentTimeMillis() - 60000);
		// The visit button starts an activity whose data is the page address.
		assertEquals("http://www.facebook.com/examplepage", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());

		prefs().edit().putLong("date_firstlaunch", System.currentTimeMillis() - 2 * sixDays).commit();
		start();
		dialog = ShadowDialog.getLatestDialog();
		clickButton(dialog, "No, thanks");
		assertFalse(dialog.isShowing());
		assertTrue(prefs().getLong("date_firstlaunch", 0) > System.currentTimeMillis() - 60000);
	}

	static void clickButton(Dialog dialog, String label) {
		java.util.ArrayList<View> found = new java.util.ArrayList<View>();
		// Finds the buttons by label and clicks the first match.
		dialog.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
		found.get(0).performClick();
	}

	@Test
	public void pushPostsANotificationThatOpeningTheAppClears() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		// A push with a message posts notification id 1 and marks it pending; starting
		// MainActivity clears both.
		Intent push = new Intent("com.parse.push.intent.RECEIVE");
		push.putExtra("com.parse.Data", "{\"message\":\"New trailer out now\"}");
		context.sendBroadcast(push);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(notifications).size());
		assertNotNull(shadowOf(notifications).getNotification(1));
		assertTrue(PushReceiver.hasPendingNotification(context));

		start();
		assertFalse(PushReceiver.hasPendingNotification(context));
		assertEquals(0, shadowOf(notifications).size());
	}

	@Test
	public void pushWithoutMessageMarksPendingButPostsNothing() {
		Context context = RuntimeEnvironment.getApplication();
		NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent push = new Intent("com.parse.push.intent.RECEIVE");
		push.putExtra("com.parse.Data", "{}");
		// onReceive is called directly; with no message the pending flag is still set, but nothing
		// is posted.
		new PushReceiver().onReceive(context, push);
		assertTrue(PushReceiver.hasPendingNotification(context));
		assertEquals(0, shadowOf(notifications).size());
	}
}
