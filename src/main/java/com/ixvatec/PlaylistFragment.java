/*
 * Shows a vertical stack of horizontally scrolling playlist rows built from a JSON reply, taken
 * either from the PLAYLIST_JSON argument or from the network request that loadPlaylist sends.
 * showPlaylist puts each entry in playlistItems at its "order" minus one and inflates one row per
 * filled slot. The "custom" row keeps its items in PlaylistManager instead of the JSON, and its
 * column is stored in customIndex so that getItem, getItemCount and getPlayAllArray know which
 * source to read. Item taps open a movie screen, an in-app player or an external viewer, and the
 * context menu acts on the cell at contextRow/contextColumn. The loading flag blocks overlapping
 * requests until showPlaylist clears it.
 */
package com.ixvatec;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragment;
import com.androidquery.AQuery;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import it.sephiroth.android.library.widget.HListView;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class PlaylistFragment extends SherlockFragment implements View.OnClickListener, it.sephiroth.android.library.widget.x {
	ScrollView					scrollView;
	LinearLayout				contentLayout;
	RelativeLayout				progressIndicator;
	RelativeLayout				errorView;

	/**
	 * Column of the "custom" row. Each parse resets it to -1, and it is set to the row index when
	 * that row is built.
	 */
	int 						customIndex;
	HListView					customList;
	PlaylistAdapter				customAdapter;

	DisplayImageOptions imageOptions;

	private AQuery					requestManager;
	boolean						loading						= false;
	View						rootView					= null;
	/**
	 * One JSON entry per playlist slot, placed by its "order" value minus one. It is null after an
	 * upgrade notice or a failed load, and every getter then falls back to its default.
	 */
	JSONObject					playlistItems[]				= null;

	/**
	 * Cell the context menu acts on. While either value is -1, onContextItemSelected passes the
	 * item on to the superclass.
	 */
	int							contextRow					= -1, contextColumn = -1;
	View						rowViews[]					= null;
	/**
	 * Sizes cached on first use, where zero means not yet computed.
	 */
	int							titleHeight					= 0, itemWidth = 0;
	
    /**
     * Request type that loadPlaylist passes to buildPlaylistParams.
     */
    public int getRequestType() {
        return 1;
    }	

    /**
     * Returns "" when playlistItems is null, the row is out of range or the entry has no title,
     * because every exception is swallowed.
     */
    public String getTitle(int row) {
		String title = "";
		try {
			JSONObject item = playlistItems[row];
			title = item.getString("title");
		}
		catch (Exception e) { }		
		return title;
	}

	/**
	 * For the custom column, row indexes PlaylistManager's list. For any other column it indexes
	 * the "list" array of entry col. Any failure returns null.
	 */
	public JSONObject getItem(int row, int col) {
		JSONObject item = null;		
		try {
			if (col == customIndex)
				item = PlaylistManager.getPlaylistItem(row);
			else {
				item = playlistItems[col].getJSONArray("list").getJSONObject(row);
			}
		}
		catch (Exception e) { }
		return item;
	}
	
	/**
	 * The button's tag holds the row index set in showPlaylist. Nothing starts when the YouTube
	 * app check fails or the row's array is null or empty.
	 */
	public void playAll(View button) {
		boolean updated = AppUtils.isYouTubeUpToDate(getActivity());
		try {
			if (updated) {
				int row = (Integer) button.getTag();
				JSONArray items = getPlayAllArray(row);
				if (items != null && items.length() != 0) {
					Intent intent = new Intent(getActivity(), PlayAllActivity.class);
					intent.putExtra("PLAY_ALL_ARRAY", items.toString());
					intent.putExtra("PLAY_ALL_TITLE", getTitle(row));
					intent.putExtra("PLAY_ALL_TRIGGER", "Home");
					if (row == customIndex)
						intent.putExtra("PLAY_ALL_CUSTOM", true);
					startActivity(intent);
				}
			}
		}
		catch (Exception ex) {	}
	}

	/**
	 * A null result means an unfilled slot or a missing field, and showPlaylist skips those rows.
	 */
	public String getType(int row) {
		String type = null;
		try {
			type = playlistItems[row].getString("type");
		}
		catch (Exception ex) { }		
		return type;
	}
	
	/**
	 * The custom column reports its playlist size plus one when the list is not empty, so 3 saved
	 * items give 4 cells, while an empty playlist gives 0.
	 */
	public int getItemCount(int col) {
		int count = 0;
		try {
			if (col == customIndex) {
				count = PlaylistManager.getPlaylistSize();
				if (count > 0)  ++count;
			}
			else
				count = playlistItems[col].getJSONArray("list").length();
		}
		catch (Exception ex) { }
		return count;
	}

	/**
	 * Item-click callback. The parent's tag is the column index set in showPlaylist. Movies open
	 * MovieActivity. Videos and custom items with embed == 1 open YouTubeActivity only if the
	 * YouTube app check passes, and other items open the external viewer and send an action
	 * request. Nothing happens offline, and any missing field aborts the click silently.
	 */
	@Override
	public void a(it.sephiroth.android.library.widget.u<?> parent, View view, int position, long id) {
		// if network is connected
		try {
			if (AppUtils.isNetworkConnected(getActivity())) {
				if (parent instanceof HListView) {
					int col = (Integer) parent.getTag();
					String type = getType(col);
					if (type.equals("movies")) {
						JSONObject item = getItem(position, col);
						Intent intent = new Intent(getActivity(), MovieActivity.class);
						intent.putExtra("MOVIE_ID", item.getString("id"));
						intent.putExtra("MOVIE_TITLE", item.getString("title"));
						intent.putExtra("MOVIE_TRIGGER", "Home");
						startActivity(intent);
					}
					else
					if (type.equals("videos") || type.equals("custom")) {
						JSONObject item = getItem(position, col);
						String videoId = item.getString("video_id");
						String videoSourceId = item.getString("video_source_id");
						String videoTitle = item.getString("video_title");
						String movieTitle = item.getString("title");
						String videoTime = item.getString("running_time");
						String videoType = item.getString("video_type_id");
						if (item.getInt("embed") == 1) {
							if (AppUtils.isYouTubeUpToDate(getActivity())) {
								Intent intent = new Intent(getActivity(), YouTubeActivity.class);
								intent.putExtra("VIDEO_ID", videoId);
								intent.putExtra("VIDEO_SOURCE_ID", videoSourceId);
								intent.putExtra("MOVIE_TITLE", movieTitle);
								intent.putExtra("VIDEO_TITLE", videoTitle);
								intent.putExtra("VIDEO_TIME", videoTime);
								intent.putExtra("VIDEO_TYPE", videoType);
								intent.putExtra("VIDEO_TRIGGER", "Home");
								startActivity(intent);
							}
						}
						else {
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoSourceId));
						    startActivity(intent);	
						    AppUtils.sendActionRequest(videoId, requestManager, getActivity());
						}
					}
				}
			}
		}
		catch (Exception ex) { }
	}

	/**
	 * Users without an id are sent to login with request code 1 and type "3". onActivityResult
	 * then reopens comments with the returned LOGIN_FOR_DATA.
	 */
	public void openComments(String videoId) {
		if (AppUtils.hasUserFilmyId(getActivity())) {
			Intent intent = new Intent(getActivity(), CommentActivity.class);
			intent.putExtra("VIDEO_ID", videoId);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(getActivity(), LoginActivity.class);
			intent.putExtra("LOGIN_FOR_TYPE", "3");
			intent.putExtra("LOGIN_FOR_DATA", videoId);				
			startActivityForResult(intent, 1);
		}
	}

	/**
	 * A null reply shows the error view. A reply that requires an upgrade clears playlistItems, so
	 * the row loop draws nothing.
	 */
	public void showPlaylist(JSONObject response) {
		if (response != null) {
            if (AppUtils.isUpgradeRequired(response)) {
                AppUtils.showUpgradeDialog(getActivity());
                playlistItems = null;
            }
            else {
                JSONObject json = null;

                try {
                    json = response.getJSONObject("playlist");
                } catch (Exception ex) {
                }

		        // The playlist may sit under a "playlist" key or form the top level of the reply
		        // itself.
		        try {
			        if (json == null)
				        json = response;
			        int numPlaylists = json.getInt("count");
			        if (numPlaylists > 0) {
                        customIndex = -1;
			    	    rowViews = new View[numPlaylists];
				        playlistItems = new JSONObject[numPlaylists];
				        // Each key whose value is a JSON object with "type" and "order" becomes an
				        // entry. Other keys, such as "count", throw in the inner try and are
				        // skipped, as is any order outside 1..count. When two entries share an
				        // order, the one iterated later replaces the first.
				        Iterator<String> iter = json.keys();
				        while (iter.hasNext()) {
					        String key = iter.next();
					        try {
						        JSONObject value = json.getJSONObject(key);
						        if (value != null && value instanceof JSONObject) {
							        String type = value.getString("type");
                                    // The custom entry's items move into PlaylistManager and are
                                    // removed from the entry, so later reads of that column go
                                    // through PlaylistManager.
                                    if (type.equals("custom")) {
						                PlaylistManager.savePlaylist(value.getJSONArray("list"));
						                value.remove("list");
                                    }
							        playlistItems[value.getInt("order") - 1] = value;
						        }
					        }
					        catch (Exception es) { }
				        }
			        }
		        }
		        catch (Exception ex) { }
            }
			
			contentLayout.setVisibility(LinearLayout.VISIBLE);
			contentLayout.removeAllViews();
			progressIndicator.setVisibility(RelativeLayout.INVISIBLE);
			PlaylistAdapter adapter;
    	    // The loop does not run when playlistItems is null.
    	    for (int i = 0; playlistItems != null && i < playlistItems.length; i++) {
    	    	View rowView;
    	    	String type = getType(i);
    	    	// A slot that no entry filled has no type and gets no row.
    	    	if (type == null)
    	    		continue;
    	    	boolean playAll = isPlayAllEnabled(i);
    	    	// A "search" entry draws no row. Instead, the reply's top-level "search" object is
    	    	// stored through saveSearchData.
    	    	if (type.equals("search")) {
    	    		try {
        				JSONObject searchJson = response.getJSONObject("search");
        				if (searchJson != null)
    	    				AppUtils.saveSearchData(searchJson, getActivity());
        			}
        			catch (Exception ex) { }				
    	    	}
    	    	else {
    	    		rowView = getActivity().getLayoutInflater().inflate(R.layout.chart_row, contentLayout, false);
					((TextView)rowView.findViewById(R.id.title)).setText(getTitle(i));
					// Only the row in the last slot hides its bottom border.
					if (i == playlistItems.length - 1)
						rowView.findViewById(R.id.borderView).setVisibility(View.GONE);
					HListView list = (HListView) rowView.findViewById(R.id.chartList);
    	    		list.setTag(i);
    	    	    list.setHorizontalScrollBarEnabled(false);
					list.setOnItemClickListener(this);
					list.setEmptyView(rowView.findViewById(R.id.emptyPlaylistView));
					// Play All follows the play_all flag at first. Movie rows then hide it, and
					// "more" rows make it invisible further down.
					rowView.findViewById(R.id.playAll).setVisibility(playAll ? View.VISIBLE : View.GONE);
					if (type.equals("movies")) {
						rowView.findViewById(R.id.playAll).setVisibility(View.GONE);
                        rowView.setBackgroundResource(R.color.dark_gray_background);
					}
					else
					if (type.equals("videos") || type.equals("custom") || type.equals("more")) {
						// The tag carries the row index that playAll reads back.
						rowView.findViewById(R.id.playAll).setTag(i);
						rowView.findViewById(R.id.playAll).setOnClickListener(new PlayAllClickListener(this));
						if (type.equals("custom")) {
							customList = list;
							customIndex = i;
                            rowView.setBackgroundResource(R.color.dark_gray_background);
							list.setEmptyView(rowView.findViewById(R.id.emptyPlaylistView));
							// The reload is posted to the list's queue, so it runs on the UI
							// thread after this method returns.
							customList.post(new ReloadTask(this));
						}
						else
						if (type.equals("more")) {
                            rowView.setBackgroundResource(R.color.dark_gray_background);
							list.setEmptyView(rowView.findViewById(R.id.emptyPlaylistView));
						}
						else {
							rowView.findViewById(R.id.emptyPlaylistView).setVisibility(View.GONE);
                            rowView.setBackgroundResource(R.color.black_gray_background);
						}
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
							((TextView) rowView.findViewById(R.id.playAll)).setText("Play All");
					}
    	    		// The custom adapter is kept for the refresh methods, and the fragment
    	    		// registers as PlaylistManager's listener.
    	    		if (type.equals("custom")) {
    	    			adapter = new PlaylistAdapter(this, getActivity(), i);
    	    			list.setAdapter(adapter);
    	    			customAdapter = adapter;
						PlaylistManager.setListener(this);
					}	
    	    		else
					if (type.equals("more")) {
						((TextView) rowView.findViewById(R.id.playAll)).setVisibility(View.INVISIBLE);
						try {
							JSONObject json2 = playlistItems[i].getJSONObject("list");
							TextView playlistTitle = (TextView) rowView.findViewById(R.id.playlist_title);
							playlistTitle.setText(json2.getString("more_title"));
							playlistTitle.setTextColor(getResources().getColor(R.color.blue));
							((TextView)rowView.findViewById(R.id.playlist_desc)).setText(json2.getString("more_desc"));
						}
						catch (Exception ex) { }
						rowView.setTag(i);
						rowView.setOnClickListener(new PlaylistClickListener(this));
					}
					else {
	    	    		adapter = new PlaylistAdapter(this, getActivity(), i);
    		    		list.setAdapter(adapter);
					}
    				contentLayout.addView(rowView);
    				scrollView.fullScroll(ScrollView.FOCUS_UP);
    			}
    	    }
    	    // Clearing the flag lets the next loadPlaylist call go ahead.
    	    loading = false;
    	}
    	else { 
    		// The error view is inflated once for each root view and reused on later failures.
    		if (errorView == null) {
    			errorView = (RelativeLayout) getActivity().getLayoutInflater().inflate(R.layout.error_view, null);
		    	((ViewGroup)rootView).addView(errorView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    			errorView.findViewById(R.id.retryButton).setOnClickListener(this);
    		}
    		// With no entries, every getter returns its default until a later load succeeds.
    		playlistItems = null;
        	errorView.setVisibility(RelativeLayout.VISIBLE);
        	contentLayout.setVisibility(LinearLayout.INVISIBLE);
			progressIndicator.setVisibility(RelativeLayout.INVISIBLE);
    		loading = false;
    	}
	}

	public void scrollToTop() {
		try {
			scrollView.fullScroll(ScrollView.FOCUS_UP);
		}
		catch (Exception ex) { }
	}
    
    /**
     * Does nothing while a request is in flight. Otherwise it hides the content and error views,
     * shows the progress indicator and sends the current custom playlist's video ids, with the
     * reply going to a JsonResponseListener built on this fragment.
     */
    public void loadPlaylist() {
    	if (!loading) {
        	loading = true;
    		contentLayout.setVisibility(LinearLayout.INVISIBLE);
			progressIndicator.setVisibility(RelativeLayout.VISIBLE);
	    	if (errorView != null)
	    		errorView.setVisibility(RelativeLayout.INVISIBLE); 	    	
    		Map<String, String> paramsMap = AppUtils.buildPlaylistParams(getActivity(), getRequestType(), PlaylistManager.getPlaylistVideoIds());
        	requestManager.ajax("http://www.playlist-host.example/app/list.php", paramsMap, JSONObject.class, new JsonResponseListener(this));
        }
    }

	/**
	 * Defaults to true when the entry is missing or has no play_all field. Only a value of 0
	 * disables the button.
	 */
	public boolean isPlayAllEnabled(int row) {
		boolean enabled = true;
		try {
			JSONObject item = playlistItems[row];
			enabled = item.getInt("play_all") == 0 ? false : true;
		}
		catch (Exception e) { }		
		return enabled;
	}

	/**
	 * Two bold lines at the title text size plus 5 pixels, so a line height of 20 gives 45.
	 */
	int getTitleHeight() {
		if (titleHeight == 0) {
			TextView tmpView = new TextView(getActivity());
			tmpView.setTextSize(AppUtils.getTitleTextSize());
			tmpView.setTypeface(null, Typeface.BOLD);			
			titleHeight = (int) (tmpView.getLineHeight() * 2.0f + 5);
		}
		return titleHeight;
	}
	
	/**
	 * Returns PlaylistManager's list for the custom column, otherwise the entry's "list" array,
	 * and null on any failure.
	 */
	public JSONArray getPlayAllArray(int col) {
		JSONArray array = null;
		try {
			if (col == customIndex)
				array = PlaylistManager.getPlaylist();
			else
				array = playlistItems[col].getJSONArray("list");
		}
		catch (Exception e) { }
		return array;
	}	

	/**
	 * With a grid span of 3, a page size of 10, a half page size of 5 and a 720-pixel screen,
	 * cellFactor is 3.1 and spacing is 15. The slack is then 15 × 4.1 + 10 = 71.5, and (720 −
	 * 71.5) / 3.1 truncates to 209.
	 */
	int getCellWidth() {
		if (itemWidth == 0) {
	        float cellFactor = AppUtils.getGridSpan() + 0.1f;
	        int spacing = AppUtils.getPageSize() + 5;
	        float slackSpace = spacing * (1 + cellFactor) + AppUtils.getHalfPageSize() * 2;
			itemWidth = (int) (1.0 * (FilmyApp.getScreenWidth() - slackSpace) / cellFactor);
		}
		return itemWidth;
	}
	
	int getRowHeight() {
		return getThumbHeight() + getTitleHeight();
	}

	int getThumbWidth() {
		return getCellWidth();
	}

	/**
	 * Integer 4:3 portrait height, so a width of 209 gives 836 / 3 = 278.
	 */
	int getThumbHeight() {
		return getThumbWidth() * 4/3;
	}	

	int getCardWidth() {
		return getThumbWidth();
	}

    /**
     * Any failure, such as no custom row having been built yet, is ignored.
     */
    void refreshCustomList() {
    	try {
	    	customAdapter.notifyDataSetChanged();
	    	customList.c(PlaylistManager.getPlaylistSize());
    	}
    	catch (Exception ex) { }
    }

	void refreshList() {
		try {
			customAdapter.notifyDataSetChanged();
		}
		catch (Exception ex) {}
	}	

	void refreshGrid() {
		try {
			customAdapter.notifyDataSetChanged();
		}
		catch (Exception ex) {}
	}

	/**
	 * Only request code 1 with type "3" reopens comments, and only if the user now has an id. The
	 * superclass is called in every case.
	 */
	@Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {  
    	if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
    		try {
    			String type = data.getStringExtra("LOGIN_FOR_TYPE");
    			String value = data.getStringExtra("LOGIN_FOR_DATA");
    			if (type != null && AppUtils.hasUserFilmyId(getActivity())) {
    				if (type.equals("3"))
    					openComments(value);
    			}
    		}
    		catch (Exception ex) { }
    	}
    	super.onActivityResult(requestCode, resultCode, data); 
    }    

	/**
	 * In this class, the only view given this fragment as click listener is the error view's retry
	 * button.
	 */
	@Override
	public void onClick(View view) {
		loadPlaylist();
	}
	
	/**
	 * Every field read below must be present, or the exception falls through to the superclass.
	 * Known menu ids return true, and unknown ids return false.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean handled = true;
		
		try {
			if (AppUtils.isNetworkConnected(getActivity()) && contextRow > -1 && contextColumn > -1) {
				JSONObject record = getItem(contextRow, contextColumn);
				String movieId = record.getString("movie_id");
				String videoId = record.getString("video_id");
				String videoSourceId = record.getString("video_source_id");
				String title = record.getString("title");
				switch (item.getItemId()) {
					case R.id.menu_add_to_playlist:
						PlaylistManager.addToPlaylist(record);
						return handled;
					case R.id.menu_watch_in_youtube:
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + videoSourceId));
					    startActivity(intent);
						return handled;
					case R.id.menu_view_movie_details:							
						intent = new Intent(getActivity(), MovieActivity.class);
						intent.putExtra("MOVIE_ID", movieId);
						intent.putExtra("MOVIE_TITLE", title);
						intent.putExtra("MOVIE_TRIGGER", "Home");
						startActivity(intent);
						return handled;
					case R.id.menu_view_comments:						
						openComments(videoId);							
						return handled;						
					case R.id.menu_remove_to_playlist:
						PlaylistManager.removeFromPlaylist(record);
						return handled;
					default:
						return false;
				}
			}
		}
		catch (Exception ex) { }
		
		handled = super.onContextItemSelected(item);
		return handled;
	}	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		imageOptions = AppUtils.getThumbnailOptions();
	}

	/**
	 * "Add" is offered for columns other than the custom one, and "remove" only for the custom
	 * column.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
        	getActivity().getMenuInflater().inflate(R.menu.playlist_video_options_menu, menu);
        	menu.setHeaderTitle("Video Options");
        	menu.findItem(R.id.menu_add_to_playlist).setVisible(contextColumn != customIndex);
        	menu.findItem(R.id.menu_remove_to_playlist).setVisible(contextColumn == customIndex);
	}

	/**
	 * The views and requestManager must be assigned before showPlaylist or loadPlaylist runs,
	 * since both use them. A missing argument bundle or unparsable JSON falls back to a network
	 * load.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);	     
		rootView = inflater.inflate(R.layout.playlist_fragment, null);
		// An error view from an earlier root is not in this one.
		errorView = null;
		contentLayout = (LinearLayout) rootView.findViewById(R.id.fragmentView);
		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
		progressIndicator = (RelativeLayout) rootView.findViewById(R.id.progressIndicator);
		contentLayout.setVerticalScrollBarEnabled(false);
    	requestManager = new AQuery(getActivity());
		
		try {
			String json = getArguments().getString("PLAYLIST_JSON");
			if (json != null)
				showPlaylist(new JSONObject(json));
			else
				loadPlaylist();
		}
		catch (Exception ex) { 
			loadPlaylist();
		}
		return rootView;
	}
	
	/**
	 * Retries automatically when the last load left the error view showing.
	 */
	@Override
	public void onResume() {
		super.onResume();

    	if (errorView != null && errorView.getVisibility() == RelativeLayout.VISIBLE) {
			loadPlaylist();
		}
    }
	
	/**
	 * Sets contextRow from the view's tag, then registers, opens and unregisters the menu, so the
	 * view offers it only for this one call.
	 */
	public void showVideoOptions(View v) {
		try {
			contextRow = (Integer) v.getTag();
			registerForContextMenu(v);
			getActivity().openContextMenu(v);
			unregisterForContextMenu(v);
		}
		catch (Exception ex) { }	
	}	
}
