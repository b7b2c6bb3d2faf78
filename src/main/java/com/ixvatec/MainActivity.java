/*
 * Builds the launcher screen from a FilmyViewPager fed by MainPagerAdapter, action-bar tabs from
 * TAB_TITLES, a frame for the reviews page and an offline overlay. Selecting a tab either moves
 * the pager to the same index or, for REVIEWS_TAB, creates SiteViewFragment once and shows its
 * frame in place of the pager. While that frame shows, key presses go to the fragment first. A
 * connectivity receiver is registered from onResume to onPause, and the overlay follows the
 * network state.
 */
package com.ixvatec;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.ixvatec.component.FacebookPageDialog;
import com.ixvatec.component.FilmyViewPager;

/**
 * The launcher screen: MainPagerAdapter's four pages, chosen by action-bar tabs, and a Reviews tab
 * that shows SiteViewFragment over them.
 */
public class MainActivity extends SherlockFragmentActivity implements ActionBar.TabListener {
	/**
	 * Order matters: indices 0 to 3 are also pager positions, and the Reviews entry must sit at
	 * REVIEWS_TAB.
	 */
	static final String[] TAB_TITLES = {"Home", "Movies", "Trending", "Calendar", "Reviews"};
	static final int REVIEWS_TAB = 4;

	FilmyViewPager pager;
	MainPagerAdapter pagerAdapter;
	View reviewsFrame;
	/**
	 * Created on the first Reviews selection and kept afterwards, so it is null until then.
	 */
	SiteViewFragment reviewsFragment;
	RelativeLayout offlineView;
	BroadcastReceiver connectivityReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		pager = (FilmyViewPager) findViewById(R.id.pager);
		reviewsFrame = findViewById(R.id.reviewsFrame);
		pagerAdapter = new MainPagerAdapter(this, getSupportFragmentManager());
		pager.setAdapter(pagerAdapter);

		getSupportActionBar().setIcon(R.drawable.ic_actionbar);
		getSupportActionBar().setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
		for (String title : TAB_TITLES) {
			getSupportActionBar().addTab(getSupportActionBar().newTab().setText(title).setTabListener(this));
		}

		// Opening this screen clears both the pending flag and the posted notification, as
		// MainActivityTest checks.
		if (PushReceiver.hasPendingNotification(this)) {
			PushReceiver.clearPendingNotification(this);
			PushReceiver.cancelNotification(this);
		}
		FacebookPageDialog.showIfDue(this);
	}

	@Override
	public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
		boolean reviews = tab.getPosition() == REVIEWS_TAB;
		// Added only once; later Reviews selections show the same fragment again.
		if (reviews && reviewsFragment == null) {
			reviewsFragment = new SiteViewFragment();
			getSupportFragmentManager().beginTransaction().add(R.id.reviewsFrame, reviewsFragment).commit();
		}
		// The frame and the pager are toggled opposite each other, so only one of them is visible.
		reviewsFrame.setVisibility(reviews ? View.VISIBLE : View.GONE);
		pager.setVisibility(reviews ? View.GONE : View.VISIBLE);
		if (!reviews) {
			// false turns off the scroll animation; for example tab 1 shows pager page 1.
			pager.setCurrentItem(tab.getPosition(), false);
		}
	}

	@Override
	public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
	}

	@Override
	public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
		// Only Home, at position 0, reacts; the adapter's first fragment is cast to
		// PlaylistFragment to scroll it.
		if (tab.getPosition() == 0) {
			((PlaylistFragment) pagerAdapter.getFragments().get(0)).scrollToTop();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// reviewsFragment is only read while its frame is visible, which happens only after it was
		// created. If handleBack returns false, the key falls through to the default handling,
		// which can finish the activity.
		if (reviewsFrame.getVisibility() == View.VISIBLE && reviewsFragment.handleBack(keyCode, event)) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(R.menu.main, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.menu_search:
				startActivity(new Intent(this, SearchActivity.class));
				return true;
			case R.id.menu_video_quality:
				// The checked row comes from AppUtils.getVideoQuality; MainDialogClickListener
				// gets this activity to handle the choice.
				new AlertDialog.Builder(this)
					.setTitle("Video Quality")
					.setSingleChoiceItems(R.array.video_quality, AppUtils.getVideoQuality(this), new MainDialogClickListener(this))
					.show();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Shows the offline overlay while there is no network and hides it when there is.
	 */
	public void updateOfflineView() {
		// onResume calls this directly; the receiver registered there is given this activity, and
		// in MainActivityTest a connectivity broadcast changes the overlay.
		boolean offline = !AppUtils.isNetworkConnected(this);
		offlineView.setVisibility(offline ? View.VISIBLE : View.GONE);
		if (offline) {
			// Raises the overlay above views added after it, such as the reviews fragment.
			offlineView.bringToFront();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Inflated and added over the whole content only once; later resumes reuse it.
		if (offlineView == null) {
			offlineView = (RelativeLayout) getLayoutInflater().inflate(R.layout.offline_view, null);
			addContentView(offlineView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		}
		// A new receiver on every resume, unregistered in onPause, so it is live only while
		// resumed; the sticky connectivity broadcast is delivered to it as soon as it registers.
		connectivityReceiver = new MainBroadcastReceiver(this);
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// Checked at once as well, so the overlay is right before any broadcast arrives.
		updateOfflineView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Must match the registerReceiver in onResume; unregistering a receiver that is not
		// registered throws.
		unregisterReceiver(connectivityReceiver);
	}

	@Override
	protected void onStart() {
		super.onStart();
		SessionTracker.startSession(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		SessionTracker.endSession(this);
	}
}
