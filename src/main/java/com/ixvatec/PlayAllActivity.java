/*
 * Plays a queue of embeddable videos in a YouTube player, with a list of the queue shown next to
 * or under it. onCreate parses the JSON array from the intent into two parallel lists, videos
 * holding the full JSON and videoIds holding the source ids, and keeps only entries whose embed
 * flag is 1. Once the player is ready, it is cued with videoIds starting at currentIndex.
 * currentIndex is the shared cursor: playNext, row taps and removals move it, and updateDetails
 * and the list adapter read it. listView is assigned only in onWindowFocusChanged and player only
 * in onInitializationSuccess, so both are null until those callbacks run.
 */
package com.ixvatec;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class PlayAllActivity extends YouTubeBaseActivity implements AdapterView.OnItemClickListener, YouTubePlayer.OnInitializedListener {
	ImageLoader imageLoader;
	DisplayImageOptions displayOptions;
	/**
	 * Parallel lists: entry i of videoIds is the video_source_id of entry i of videos, so every
	 * add or remove must touch both lists at the same index.
	 */
	List<JSONObject> videos = new LinkedList<JSONObject>();
	List<String> videoIds = new LinkedList<String>();
	TextView videoTitleView, albumTitleView, runningTimeView;
	ListView listView;
	AQuery apiClient;
	private YouTubePlayerView youTubeView;
	YouTubePlayer player;
	LinearLayout playAllView;
	/**
	 * currentIndex is the position being played or cued; selectedIndex is the row whose options
	 * menu was opened last, and onContextItemSelected reads it back.
	 */
	int currentIndex = 0, selectedIndex = 0;
	/**
	 * fullscreen is read by toggleFullscreen and onKeyDown, portrait records the last orientation
	 * seen in onConfigurationChanged, and isCustomPlaylist decides which playlist menu item is
	 * visible.
	 */
	boolean fullscreen = false, portrait = true, isCustomPlaylist = false;
	
	/**
	 * Drops the entry at index from both lists and shifts currentIndex so it keeps pointing at the
	 * same video; any exception, such as an out-of-range index, is swallowed.
	 */
	public void removeVideo(int index) {
		try {
			videos.remove(index);
			videoIds.remove(index);
			
			boolean selected = false;
			// Emptying the queue closes the activity.
			if ((videos.size() == 0) || (videoIds.size() == 0)) {
				finish();
			} else {
				// Example: with video 3 playing, removing video 1 gives 2, which is the same video
				// one slot earlier. Removing the playing video steps the cursor back one, so
				// playNext, which increments first, cues the video that slid into the removed
				// slot.
				if(currentIndex > index) {
					currentIndex--;
				} else if(currentIndex == index) {
					currentIndex--;
					selected = true;
				}
			}
			
			// A fresh adapter rebuilds the rows from the shortened lists.
			listView.setAdapter(new PlayAllAdapter(this, this));
			
			if(selected) {
				playNext();
				listView.setSelection(currentIndex);
			}
		} catch (Exception e) {
		}
	}
	
	public JSONObject getVideo(int index) {
		return videos.get(index);
	}
	
	/**
	 * Applies the fullscreen field to the layout. When it is true, the list is hidden and the
	 * player goes fullscreen, except on a phone held upright, where only a toast appears. When it
	 * is false, the list returns and fullscreen ends. On tablets the player view's layout params
	 * are also set and the three detail views hidden or shown; a failure there is swallowed and
	 * skips only that tablet step.
	 */
	public void toggleFullscreen() {
		if(fullscreen) {
			if(FilmyApp.isPhone() && portrait == true) {
				Toast.makeText(PlayAllActivity.this, getString(R.string.youtube_player_fullscreen), Toast.LENGTH_LONG).show();
			} else {
				try {
					if(FilmyApp.isTablet()) {
						android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) youTubeView.getLayoutParams();
		    			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
		    			params.height = LinearLayout.LayoutParams.MATCH_PARENT;
		    			videoTitleView.setVisibility(View.GONE);
		    			albumTitleView.setVisibility(View.GONE);
		    			runningTimeView.setVisibility(View.GONE);
					}
				} catch (Exception e) {
				}
				
				listView.setVisibility(View.GONE);
				player.setFullscreen(true);
			}
		} else {
			try {
				if(FilmyApp.isTablet()) {
					android.widget.LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) youTubeView.getLayoutParams();
	    			params.width = LinearLayout.LayoutParams.MATCH_PARENT;
	    			params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
	    			videoTitleView.setVisibility(View.VISIBLE);
		    		albumTitleView.setVisibility(View.VISIBLE);
		    		runningTimeView.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
			}
			
			listView.setVisibility(View.VISIBLE);
			player.setFullscreen(false);
		}
	}
	
	public int getVideoCount() {
		return videos.size();
	}
	
	/**
	 * Returns null when the entry has no video_id string.
	 */
	public String getVideoId(int index) {
		try {
			return getVideo(index).getString("video_id");
		} catch (JSONException e) {
		}
		
		return null;
	}
	
	public String getVideoTitle(int index) {
		try {
			return getVideo(index).getString("video_title");
		} catch (JSONException e) {
		}
		
		return null;
	}

	/**
	 * Passes the whole id list to the player, starting at currentIndex from time 0, so the
	 * player's playlist positions match the list indices; player must already be set.
	 */
	public void cueAllVideos() {
		updateDetails();
		player.cueVideos(videoIds, currentIndex, 0);
	}

	/**
	 * Falls back to the PLAY_ALL_TITLE extra when the entry has no title field, and that extra may
	 * itself be null.
	 */
	public String getItemTitle(int i) {
		String itemTitle = null;
		
		try {
			JSONObject json = getVideo(i);
			itemTitle = json.getString("title");
		} catch (JSONException e) {
			itemTitle = getIntent().getStringExtra("PLAY_ALL_TITLE");
		}
		
		return itemTitle;
	}
	
	/**
	 * Moves the cursor forward and cues again from there; stepping past the last video closes the
	 * activity. The list is redrawn so its rows are bound again against the new currentIndex.
	 */
	public void playNext() {
		currentIndex++;
		
		if(currentIndex == getVideoCount()) {
			finish();
		} else {
			cueAllVideos();
		}
		
		listView.invalidateViews();
		updateDetails();
	}

	/**
	 * Formats the entry's running_time through AppUtils.formatDuration and returns null when the
	 * field is missing.
	 */
	public String getRunningTime(int i) {
		try {
			JSONObject json = getVideo(i);
			return AppUtils.formatDuration(json.getString("running_time"));
		} catch (JSONException e) {}
		
		return null;
	}
	
	/**
	 * Only tablets fill the detail views; exceptions from views that were never found are
	 * swallowed.
	 */
	public void updateDetails() {
		try {
			if(FilmyApp.isTablet()) {
				videoTitleView.setText(getVideoTitle(currentIndex));
				albumTitleView.setText(getItemTitle(currentIndex));
				runningTimeView.setText(getRunningTime(currentIndex));
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Phones go fullscreen on a black background with the list hidden in landscape, and return to
	 * the gray background with the list shown in portrait; a failure while restoring portrait
	 * closes the activity.
	 */
	@Override
	public void onConfigurationChanged(android.content.res.Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		if(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			portrait = false;
			
			try {
				if (FilmyApp.isPhone()) {
					playAllView.setBackgroundColor(getResources().getColor(R.color.black));
					listView.setVisibility(View.INVISIBLE);
					player.setFullscreen(true);
				}
			} catch (Exception e) {}
		} else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
			portrait = true;
			
			if (FilmyApp.isPhone()) {
				try {
					playAllView.setBackgroundColor(getResources().getColor(R.color.dark_gray_background));
					listView.setVisibility(View.VISIBLE);
					player.setFullscreen(false);
				} catch (Exception e) {
					finish();
				}
			}
		}
	}
	
	/**
	 * Acts on the video at selectedIndex. Removing it from a custom playlist also drops it from
	 * the running queue. Returns false only for unknown items; a JSON error is swallowed and the
	 * method still returns true.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		try {
			JSONObject json = videos.get(selectedIndex);
			
			switch(item.getItemId()) {
				case R.id.menu_add_to_playlist:
					PlaylistManager.addToPlaylist(json);
					break;
				case R.id.menu_remove_to_playlist:
					PlaylistManager.removeFromPlaylist(json);
					removeVideo(selectedIndex);
					break;
				case R.id.menu_watch_in_youtube:
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + json.getString("video_source_id"))));
					break;
				default:
					return false;
			}
		} catch (JSONException e) {
		}
		
		return true;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // finish only marks the activity to close, so the rest of setup still runs.
        if(!AppUtils.isYouTubeUpToDate(this)) {
	      	finish();
	    }
        
        if (FilmyApp.isTablet()) {
        	this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_play_all);
        playAllView = (LinearLayout) findViewById(R.id.play_all_view);
        
        try {
			// Malformed JSON stops the loop, keeps the entries read so far and leaves
			// isCustomPlaylist false.
			JSONArray videosJson = new JSONArray(getIntent().getStringExtra("PLAY_ALL_ARRAY"));
			
			for(int i = 0; i < videosJson.length(); i++) {
				JSONObject json = videosJson.getJSONObject(i);
				
				// Example: embed values 1, 0, 1 keep entries 0 and 2, which become indices 0 and 1
				// in both lists.
				if(json.getInt("embed") == 1) {
					videos.add(json);
					videoIds.add(json.getString("video_source_id"));
				}
			}
			
			isCustomPlaylist = getIntent().getBooleanExtra("PLAY_ALL_CUSTOM", false);
		} catch (JSONException e) {
		}
        
        youTubeView = (YouTubePlayerView) findViewById(R.id.youtubeView);
		// Initialization is asynchronous; the player calls back onInitializationSuccess or
		// onInitializationFailure on this activity.
		youTubeView.initialize(AppUtils.youTubeDeveloperKey, this);
		
		String title = getIntent().getStringExtra("PLAY_ALL_TITLE");
		
		if(title == null) {
			title = getResources().getString(R.string.app_name);
		}
		
		setTitle("  " + title);
		
		// The action bar calls need API 11 or later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			getActionBar().setIcon(R.drawable.ic_actionbar);
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setDisplayShowHomeEnabled(true);
			getActionBar().setDisplayShowTitleEnabled(true);
		}
		
		if (FilmyApp.isTablet()) {
			videoTitleView = (TextView) findViewById(R.id.videoTitle);
			albumTitleView = (TextView) findViewById(R.id.albumTitle);
			runningTimeView = (TextView) findViewById(R.id.runningTime);
		}
		
		if (FilmyApp.isPhone()) {
			try {
				videoTitleView = (TextView) findViewById(R.id.videoTitle);
					
				// The phone layout has no title view; finding one means the tablet layout was loaded
				if (videoTitleView != null) {
					Toast.makeText(this, "Hold you device straight and try again!", Toast.LENGTH_LONG).show();
					finish();
				}
			} catch (Exception e) {
			}
		}
		
		apiClient = new AQuery(this);		
		displayOptions = AppUtils.getThumbnailOptions();
		imageLoader = ImageLoader.getInstance();
    }
	
	/**
	 * The row view's tag must be an Integer holding its position, because a missing tag throws on
	 * unboxing. Only one of the add and remove items is visible, chosen by isCustomPlaylist.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    
	    selectedIndex = (Integer)v.getTag();
	    getMenuInflater().inflate(R.menu.play_all_video_options_menu, menu);
	    menu.findItem(R.id.menu_add_to_playlist).setVisible(!isCustomPlaylist);
	    menu.findItem(R.id.menu_remove_to_playlist).setVisible(isCustomPlaylist);
	    menu.setHeaderTitle("Video Options");
    }

	@Override
	public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
		// Recoverable errors get the library's own dialog with request code 1; other errors become
		// a toast with the result text.
		if (result.isUserRecoverableError()) {
			result.getErrorDialog(this, 1).show();
		} else {
			String errorMessage = String.format(getString(R.string.youtube_player_error), result.toString());
			Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Listeners are attached on every initialization, but the queue is cued and the play tracked
	 * only on a fresh start, not on a restore. The intent must carry extras, or getExtras returns
	 * null here.
	 */
	@Override
	public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
		this.player = player;
		this.player.setPlayerStateChangeListener(new PlayAllPlayerStateListener(this));
		this.player.setPlaylistEventListener(new PlayAllPlaylistListener(this));
		this.player.setFullscreenControlFlags(10);
		this.player.setOnFullscreenListener(new PlayAllFullscreenListener(this)); 
		
		if (!wasRestored) {
			cueAllVideos();
			SessionTracker.trackVideoPlayed(getIntent().getExtras().getString("MOVIE_TITLE"), getIntent().getExtras().getString("VIDEO_TITLE"), getIntent().getExtras().getString("VIDEO_TYPE"), getIntent().getExtras().getString("PLAY_ALL_TRIGGER"));
		}
	}

	/**
	 * Tapping the current row resumes it. Any other row sets the cursor one before it so playNext
	 * lands on it: tapping 4 sets 3, and playNext makes it 4 and cues from there. Without a
	 * network the tap is ignored.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		try {
			if(currentIndex == position) {
				player.play();
			} else {
				if(AppUtils.isNetworkConnected(this)) {
					currentIndex = position - 1;
					playNext();
				}
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * On a tablet in fullscreen, Back leaves fullscreen instead of closing the activity.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if((FilmyApp.isTablet()) && (keyCode == KeyEvent.KEYCODE_BACK) && (fullscreen)) {
			player.setFullscreen(false);
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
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
	
	/**
	 * Each time focus is gained, the adapter is rebuilt and the click listener rebound.
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		try {
			super.onWindowFocusChanged(hasFocus);
			
			if(hasFocus) {
				listView = (ListView) findViewById(R.id.videosList);
				listView.setAdapter(new PlayAllAdapter(this, this));
				listView.setOnItemClickListener(this);
				listView.setVerticalScrollBarEnabled(false);
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Registers the view only long enough to open its context menu, so the view is unregistered
	 * again afterwards.
	 */
	public void showVideoOptions(View view) {
		try {
			registerForContextMenu(view);
			openContextMenu(view);
			unregisterForContextMenu(view);
		} catch (Exception e) {
		}
	}
}
