/*
 * Hosts a PlaylistFragment in a bare fullscreen container, passes the PLAYLIST_JSON extra through
 * as the fragment's argument, and shows the PLAYLIST_TITLE extra, or the app name, in the action
 * bar.
 */
package com.ixvatec;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;

public class PlaylistActivity extends SherlockFragmentActivity {

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Phones are locked to portrait; other devices follow the sensor within landscape.
        if(FilmyApp.isPhone()) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        String title = getIntent().getStringExtra("PLAYLIST_TITLE");
		
		if(title == null) {
			title = getResources().getString(R.string.app_name);
		}
		
		setTitle("  " + title);
		getSupportActionBar().setIcon(R.drawable.ic_actionbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);
		
		FrameLayout frameLayout = new FrameLayout(this);
		// The same id is the container target in the fragment transaction below, so the two values
		// must match.
		frameLayout.setId(10101010);
		setContentView(frameLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		
		// On recreation the fragment manager restores the existing fragment, so adding only on a
		// fresh start avoids a second copy.
		if (savedInstanceState == null) {
            String playlistJson = getIntent().getStringExtra("PLAYLIST_JSON");
            
            Bundle args = new Bundle();
            args.putString("PLAYLIST_JSON", playlistJson);
            SherlockFragment fragment = new PlaylistFragment();
            fragment.setArguments(args);
            
            getSupportFragmentManager()
	            .beginTransaction()
	            .add(10101010, fragment)
	            .commit();
        }
    }
	
	/**
	 * The up arrow closes the activity.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
