/*
 * Shows one movie: it fetches the movie's JSON from a server with AQuery and fills a poster, a
 * details table, a rating bar, a video list and a review list, which a three-button segmented
 * control switches between. onCreate sets up the window and a few views, but most views and the
 * poster size are set up in onWindowFocusChanged, where measured layout sizes exist; that step
 * then shows the video section and calls loadMovieDetails, whose MovieDetailsListener handles the
 * response. movieData is the shared state: most handlers read it inside try blocks, so they do
 * nothing while it is null or incomplete. Actions that need a signed-in user start LoginActivity
 * for a result with a type code and data, and onActivityResult replays the action after login. A
 * connectivity receiver lives between onResume and onPause and drives the offline overlay.
 */
package com.ixvatec;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.MenuInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockActivity;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.androidquery.AQuery;
import com.ixvatec.component.SectionListener;
import com.ixvatec.component.SegmentedButton;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MovieActivity extends SherlockActivity implements AdapterView.OnItemClickListener, ShareActionProvider.OnShareTargetSelectedListener, SectionListener {
	
	/**
	 * Request codes passed to startActivityForResult, so onActivityResult can tell a returning
	 * login screen from a returning review screen.
	 */
	private static final int loginRequest = 1;
	private static final int reviewRequest = 2;
	
	ImageView posterImage;
	ListView videosList, reviewList;
	ScrollView detailsScrollView;
	LinearLayout mainLayout, reviewLayout;
	RelativeLayout progressIndicator, offlineLayout;
	
	private AQuery apiClient;
	JSONArray reviewUsers;
	/**
	 * Parsed detail response; null until a response has been stored, and a null value makes
	 * onWindowFocusChanged repeat its view setup.
	 */
	JSONObject movieData;
	ImageLoader imageLoader;
	DisplayImageOptions imageOptions;
	BroadcastReceiver connectivityReceiver;
	/**
	 * Position of the video whose options menu was last opened; showVideoOptions sets it from the
	 * view tag and onContextItemSelected reads it; -1 until then.
	 */
	int selectedVideoIndex = -1;
	
    private ShareActionProvider shareProvider;
	
    /**
     * Built once from onCreateOptionsMenu to seed the share provider; if the MOVIE_TITLE extra is
     * missing, the concatenation puts the text "null" into the message.
     */
    private Intent createShareIntent() {
    	
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        
    	String sharingText = "Watching trailers, music videos & clips of " + getIntent().getStringExtra("MOVIE_TITLE") + " on my Android ";
    	
    	sharingText += FilmyApp.isPhone() ? "phone." : "tablet.";
    	sharingText += " \n\nDownload " + AppUtils.appName + " app now from the app store or visit " + "http://www.movie-app.example";
        
    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Get " + AppUtils.appName + " app today!");
    	shareIntent.putExtra(Intent.EXTRA_TEXT, sharingText);
    	shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Get " + AppUtils.appName + " app today!");
    	
        return shareIntent;
    }
	
	/**
	 * Opens the movie website in a browser only if the raw URL is longer than 10 characters; a
	 * missing "info" or "website" key, or null movieData, throws and is swallowed, so the tap does
	 * nothing.
	 */
	public void OnVisitWebsiteClick(View view) {
		
		try {
			
			JSONObject info = movieData.getJSONObject("info");
			String websiteUrl = info.getString("website");
			
			if(websiteUrl != null && websiteUrl.length() > 10) {
				Intent webIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(websiteUrl));
				startActivity(webIntent);
			}
			
		} catch (Exception e) {
			//No website
		}
	}
	
	/**
	 * A user with an id goes straight to ReviewActivity, started with reviewRequest so a saved
	 * review forces a reload; otherwise login is started with type "2" and the movie id, which
	 * onActivityResult uses to call this method again with a null view.
	 */
	public void OnWriteReviewClick(View view) {
		
		if(AppUtils.hasUserFilmyId(this)) {
			
			Intent writeReviewIntent = new Intent(this, ReviewActivity.class);
			writeReviewIntent.putExtra("MOVIE_ID", getIntent().getStringExtra("MOVIE_ID"));
			startActivityForResult(writeReviewIntent, reviewRequest);
			
		} else {
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("LOGIN_FOR_TYPE", "2");
			loginIntent.putExtra("LOGIN_FOR_DATA", getIntent().getStringExtra("MOVIE_ID"));
			startActivityForResult(loginIntent, loginRequest);
		}	
	}
	
	/**
	 * Does nothing until onResume has inflated offlineLayout; bringToFront keeps the overlay above
	 * the content views while there is no network.
	 */
	public void refreshOfflineState() {
		
		if(offlineLayout != null) {
			
			if (!AppUtils.isNetworkConnected(this)) {
				offlineLayout.setVisibility(View.VISIBLE);
				offlineLayout.bringToFront();
			} else {
				offlineLayout.setVisibility(View.INVISIBLE);
				// Once focus has set up the views, data that is still missing is fetched again.
				if (videosList != null)
					loadMovieDetails(false);
			}
		}
	}

	/**
	 * Each of index 0, 1 and 2 shows one pane and hides the other two with INVISIBLE; any other
	 * index leaves all panes unchanged. videosList must already be assigned, which happens in
	 * onWindowFocusChanged.
	 */
	@Override
	public void showSection(int index) {
		
		if(index == 0) { //videos
			videosList.setVisibility(View.VISIBLE);
			detailsScrollView.setVisibility(View.INVISIBLE);
			reviewLayout.setVisibility(View.INVISIBLE);
			
		} else if(index == 1) { //details
			videosList.setVisibility(View.INVISIBLE);
			detailsScrollView.setVisibility(View.VISIBLE);
			reviewLayout.setVisibility(View.INVISIBLE);
			
		} else if(index == 2) { //reviews
			videosList.setVisibility(View.INVISIBLE);
			detailsScrollView.setVisibility(View.INVISIBLE);
			reviewLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Same login guard as OnWriteReviewClick, but with type "3" and the video id, so
	 * onActivityResult reopens the comments for that video after login.
	 */
	public void openComments(String videoId) {
		
		if (AppUtils.hasUserFilmyId(this)) {
			
			Intent commentDetailsIntent = new Intent(this, CommentActivity.class);
			commentDetailsIntent.putExtra("VIDEO_ID", videoId);
			startActivity(commentDetailsIntent);
			
		} else {
			
			Intent loginIntent = new Intent(this, LoginActivity.class);
			loginIntent.putExtra("LOGIN_FOR_TYPE", "3");
			loginIntent.putExtra("LOGIN_FOR_DATA", videoId);
			startActivityForResult(loginIntent, loginRequest);
		}
	}
	
	/**
	 * Fires a request only when no data is held yet or a reload is forced, so repeated calls from
	 * focus changes or reconnects do not refetch. The AQuery call returns at once; the response
	 * arrives later through MovieDetailsListener.
	 */
	public void loadMovieDetails(boolean forceReload) {
		
		if(movieData == null || forceReload) {
			
			progressIndicator.setVisibility(View.VISIBLE);
			
			String movieId = getIntent().getStringExtra("MOVIE_ID");
			Map<String, String> params = AppUtils.buildSearchParams(this, movieId);
			String searchUrl = "http://www.api-server.example/app/detail.php";
			
			apiClient.ajax(searchUrl, params, JSONObject.class, new MovieDetailsListener(this));
		}
	}
	
	/**
	 * Hands the whole videos array to PlayAllActivity as one JSON string, and only when the
	 * YouTube check passes; missing data is swallowed.
	 */
	public void playAll() {
		
		try {
			
			if (AppUtils.isYouTubeUpToDate(this)) {
				
				JSONArray videos = movieData.getJSONArray("videos");
				
				Intent intent = new Intent(this, PlayAllActivity.class);
				intent.putExtra("PLAY_ALL_ARRAY", videos.toString());
				intent.putExtra("PLAY_ALL_TITLE", getIntent().getStringExtra("MOVIE_TITLE"));
				intent.putExtra("PLAY_ALL_TRIGGER", "Home");
				startActivity(intent);
			}
			
		} catch (Exception e) {
			//Couldn't load
		}
	}
	
	/**
	 * Fills every detail view from movieData; a missing required key throws JSONException, which
	 * abandons the remaining steps, but the finally block still records the tracking event.
	 */
	public void populateDetails() {

		try {

			JSONObject info = movieData.getJSONObject("info");
			JSONObject photos = movieData.getJSONObject("photos");
			JSONObject poster = photos.getJSONObject("poster");

			String poster_thumb = poster.getString("thumb");
			String poster_large = poster.getString("large");

			String title = info.getString("title");
			title = title == null ? getResources().getString(R.string.app_name)	: title;
			setTitle("  " + title);

			// Phones get the thumbnail and tablets the large image, matching the smaller and
			// larger poster sizes set in onWindowFocusChanged.
			if (FilmyApp.isPhone())
				imageLoader.displayImage(poster_thumb, posterImage, imageOptions);
			else
				imageLoader.displayImage(poster_large, posterImage, imageOptions);

			TextView releaseDate = (TextView) findViewById(R.id.releaseDate);
			releaseDate.setText(info.getString("release_dt"));

			TextView cast = (TextView) findViewById(R.id.cast);
			cast.setText(movieData.getJSONObject("casts").getString("actors"));

			TextView musicBy = (TextView) findViewById(R.id.musicBy);
			musicBy.setText(movieData.getJSONObject("casts").getString("music_directors"));

			TextView directedBy = (TextView) findViewById(R.id.directedBy);
			directedBy.setText(movieData.getJSONObject("casts").getString("directors"));

			TextView producedBy = (TextView) findViewById(R.id.producedBy);
			producedBy.setText(movieData.getJSONObject("casts").getString("producers"));

			TextView descriptionText = (TextView) findViewById(R.id.description);
			descriptionText.setText(info.getString("description"));

			TextView websiteLink = (TextView) findViewById(R.id.websiteLink);

			// Inner try keeps a missing or short website from skipping the rating, videos and
			// reviews below.
			try {
				String website = info.getString("website");

				if (website != null)
					website = website.replace("http://", "").replace("https://", "");

				if (website.length() > 10) {
					websiteLink.setText(website);
				} else {
					websiteLink.setText("N/A");
					websiteLink.setTextColor(Color.GRAY);
				}

			} catch (Exception e) {
				// Do nothing
			}

			RatingBar imdbRatingBar = (RatingBar) findViewById(R.id.imdbRatingBar);
			// The rating string is halved for the star bar, so "7.4" becomes 3.7; a non-numeric
			// string throws NumberFormatException, which is not a JSONException and so leaves this
			// method after the finally block runs.
			float rating = Float.parseFloat(info.getString("rating")) / 2;

			// A zero rating shows no stars and only dims the bar to 0.2 alpha.
			if (rating != 0.0) {

				imdbRatingBar.setRating(rating);
				imdbRatingBar.setPadding(0, 5, 0, 0);
				AppUtils.setViewAlpha(imdbRatingBar, 1.0f);

				// The cast needs the bar's progress drawable to be a LayerDrawable with at least
				// three layers; layer 2 is tinted with the fixed color using SRC_ATOP.
				LayerDrawable stars = (LayerDrawable) imdbRatingBar.getProgressDrawable();
				Drawable drawable = stars.getDrawable(2);
				drawable.setColorFilter(Color.parseColor("#FFD700"),
						android.graphics.PorterDuff.Mode.SRC_ATOP);

			} else {
				AppUtils.setViewAlpha(imdbRatingBar, 0.2f);
			}

			// Adapters are created only once data is parsed, so the lists stay empty until then
			// and are replaced on each reload.
			VideosAdapter adapter = new VideosAdapter(this, this);
			videosList.setAdapter(adapter);

			JSONObject reviews = movieData.getJSONObject("reviews");

			if (reviews != null) {

				// reviewUsers is stored on the activity before ReviewsAdapter is created, and the
				// adapter is set only if the array exists.
				reviewUsers = reviews.getJSONArray("users");
				if (reviewUsers != null) {
					ReviewsAdapter reviewsAdapter = new ReviewsAdapter(this, this);
					reviewList.setAdapter(reviewsAdapter);
				}

				TextView readReviewText = (TextView) findViewById(R.id.readReviewTextView);

				// A missing site review key throws here and only hides the read-review text,
				// without aborting the outer method.
				try {
					JSONObject siteReview = reviews.getJSONObject("ixvatec");

					if (siteReview != null) {
						if (readReviewText != null)
							readReviewText.setText(siteReview.getString("type"));

					} else {
						if (readReviewText != null)
							readReviewText.setVisibility(View.GONE);
					}

				} catch (JSONException e) {
					if (readReviewText != null)
						readReviewText.setVisibility(View.GONE);
				}
			}

		} catch (JSONException e) {
			// Couldn't parse
		}
		
		finally {
			// Runs on every call, even when parsing fails, so a forced reload records another
			// event.
			SessionTracker.trackMovieDetails(getIntent().getStringExtra("MOVIE_TITLE"), getIntent().getStringExtra("MOVIE_TRIGGER"));
		}
	}

    /**
     * A saved review forces a fresh fetch; a successful login replays the pending action from the
     * type and data echoed back in the result intent, after checking again that the user now has
     * an id. Null result data throws and is swallowed.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data){
        if(requestCode == reviewRequest && resultCode == RESULT_OK) {
        	loadMovieDetails(true);
        	
        } else if(requestCode == loginRequest && resultCode == RESULT_OK) {
        	
        	try {
                String loginForType = data.getStringExtra("LOGIN_FOR_TYPE");
                String loginForData = data.getStringExtra("LOGIN_FOR_DATA");
                
                if(loginForType != null && AppUtils.hasUserFilmyId(this)) {
                	
                	if(loginForType.equals("2"))
                		OnWriteReviewClick(null);
                	else if(loginForType.equals("3"))
                		openComments(loginForData);
                }
                
        	} catch(Exception e) {
        	}
        }
        // super runs for every result, handled or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Looks up the video chosen in showVideoOptions; an index of -1 or out of range makes
     * videos.get throw JSONException, which is swallowed while true is still returned. Unknown
     * items return false.
     */
    @Override
    public boolean onContextItemSelected(android.view.MenuItem item) {
    	
    	boolean selectionHandled = true;
    	
    	try {
    		
    		JSONArray videos = movieData.getJSONArray("videos");
    		JSONObject selectedVideo = (JSONObject) videos.get(selectedVideoIndex);
    		
    	    switch (item.getItemId()) {
    	        
    	        case R.id.menu_view_comments:
    	        	openComments(selectedVideo.getString("video_id"));
    	        	break;
    	            
    	        case R.id.menu_watch_in_youtube:
    	            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + selectedVideo.getString("video_source_id")));
    	            startActivity(intent);
    	            break;
    	            
    	        case R.id.menu_add_to_playlist:
    	        	PlaylistManager.addToPlaylist(selectedVideo);
    	        	break;
    	        	
    	        default:
    	            selectionHandled = false;
    	            break;
    	    }
    	    
    	} catch(JSONException e) {
    		//Oops, getting selected video
    	}
        
        return selectionHandled;
    }
	
	/**
	 * Only the views needed before layout are looked up here; the rest wait for
	 * onWindowFocusChanged, where sizes are known.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		AppUtils.exitIfTampered(this);

		// Phones are locked to portrait and tablets to landscape, which matches the two
		// poster-sizing branches in onWindowFocusChanged.
		if(FilmyApp.isPhone())
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		else
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_movie);

		String title = getIntent().getStringExtra("MOVIE_TITLE");
		// The intent title, or the app name if absent, is shown until populateDetails replaces it
		// with the server title, using the same two-space prefix.
		title = title == null ? getResources().getString(R.string.app_name) : title;
		setTitle("  " + title);

		getSupportActionBar().setIcon(R.drawable.ic_actionbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		getSupportActionBar().setDisplayShowTitleEnabled(true);

		SegmentedButton segmentedButton = (SegmentedButton) findViewById(R.id.segmented);

		if (segmentedButton != null) {
			// Clearing first guarantees exactly three buttons; pushing index 0 matches the
			// showSection(0) default, and this activity receives section changes as the
			// SectionListener.
			segmentedButton.clearButtons();
			segmentedButton.addButtons("Videos", "Details", "Reviews");
			segmentedButton.setPushedButtonIndex(0);
			segmentedButton.setOnClickListener(this);
		}

		detailsScrollView = (ScrollView) findViewById(R.id.detailsScrollView);
		progressIndicator = (RelativeLayout) findViewById(R.id.progressIndicator);
		reviewLayout = (LinearLayout) findViewById(R.id.reviewLayout);

		apiClient = new AQuery(this);
		imageOptions = AppUtils.getThumbnailOptions();
		imageLoader = ImageLoader.getInstance();
	}
	
	/**
	 * The menu is inflated each time it opens; showVideoOptions registers the view just long
	 * enough to open it.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
	    super.onCreateContextMenu(menu, v, menuInfo);
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.video_options_menu, menu);
	    menu.setHeaderTitle("Video Options");
	}

    /**
     * Adds the Play All item with id 1001, which onOptionsItemSelected matches; removing 1001
     * first keeps a rebuilt menu from holding two Play All items.
     */
    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {
        
    	getSupportMenuInflater().inflate(R.menu.items, menu);
        
    	com.actionbarsherlock.view.MenuItem shareItem = menu.findItem(R.id.share);
        shareProvider = (ShareActionProvider) shareItem.getActionProvider();
        
        Intent shareIntent = createShareIntent();
        
        if (shareIntent != null)
        	if (shareProvider != null) {
        		shareProvider.setShareIntent(shareIntent);
        		shareProvider.setOnShareTargetSelectedListener(this);
        	}
        
        menu.removeItem(1001);
        int playAllBtnId = 1001;
        com.actionbarsherlock.view.MenuItem playAllButton = menu.add(playAllBtnId, playAllBtnId, 0, "Play All");
        playAllButton.setShowAsAction(com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_IF_ROOM | com.actionbarsherlock.view.MenuItem.SHOW_AS_ACTION_WITH_TEXT);
        
        return super.onCreateOptionsMenu(menu);
    }

	/**
	 * Acts only while connected. Videos with embed equal to 1 play in YouTubeActivity when the
	 * YouTube check passes; others open the watch URL outside the app and are reported through
	 * sendActionRequest. Any missing field or data is swallowed.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		try {

			if (AppUtils.isNetworkConnected(this)) {

				JSONArray videos = movieData.getJSONArray("videos");
				
				JSONObject selectedVideo = (JSONObject) videos.get(position);
				String videoId = selectedVideo.getString("video_id");
				String videoSourceId = selectedVideo.getString("video_source_id");
				String videoTitle = selectedVideo.getString("video_title");
				String movieTitle = getIntent().getStringExtra("MOVIE_TITLE");
				String videoSeconds = selectedVideo.getString("running_time");
				String videoType = selectedVideo.getString("video_type_id");
				Boolean isEmbeddable = selectedVideo.getInt("embed") == 1;
	
				if (isEmbeddable) {

					if (AppUtils.isYouTubeUpToDate(this)) {

						Intent intent = new Intent(this, YouTubeActivity.class);
						intent.putExtra("VIDEO_ID", videoId);
						intent.putExtra("VIDEO_SOURCE_ID", videoSourceId);
						intent.putExtra("MOVIE_TITLE", movieTitle);
						intent.putExtra("VIDEO_TITLE", videoTitle);
						intent.putExtra("VIDEO_TIME", videoSeconds);
						intent.putExtra("VIDEO_TYPE", videoType);
						intent.putExtra("VIDEO_TRIGGER", "Movie");
						startActivity(intent);
					}

				} else {

					String url = "http://www.youtube.com/watch?v=" + videoSourceId;
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);

					AppUtils.sendActionRequest(videoId, apiClient, this);
				}
			}

		} catch (Exception e) {
			// No action
		}
	}
	
	 /**
	  * Home closes the screen, 1001 is the Play All item added in onCreateOptionsMenu, and
	  * everything else goes to super.
	  */
	 @Override
	 public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
		
		boolean selectionHandled = true;
		
		switch (item.getItemId()) {
	    
			case android.R.id.home:
	    		finish();
	    		break;
	    		
	    	case 1001: //Play All
	    		playAll();
	    		break;
	    		
	    	default:
	    		selectionHandled = super.onOptionsItemSelected(item);
	    		break;
	    }  
	    return selectionHandled;
	}
	
	
	/**
	 * Pairs with onResume, which creates and registers a new receiver on every resume.
	 */
	@Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(connectivityReceiver);
    }
	
	/**
	 * Opens the site review URL from the reviews object in SiteViewActivity; a missing key or null
	 * data is swallowed.
	 */
	public void onReadReviewClick(View view) {
		
		try {
			
			JSONObject reviews = movieData.getJSONObject("reviews");

			if (reviews != null) {
				JSONObject siteReview = reviews.getJSONObject("ixvatec");
				
				if (siteReview != null) {
					
					Intent intent = new Intent(this, SiteViewActivity.class);
					intent.putExtra("SITE_URL", siteReview.getString("url"));
					intent.putExtra("SITE_TITLE", "Review");
					intent.putExtra("MOVIE_TITLE", getIntent().getStringExtra("MOVIE_TITLE"));
					startActivity(intent);
				}
			}
			
		} catch(Exception e) {
			//Couldn't start web view
		}
	}
	
	/**
	 * The overlay is inflated and added on top of the content once per activity instance, and it
	 * starts visible until refreshOfflineState hides it.
	 */
	@Override
    protected void onResume() {
        super.onResume();
        
        if(offlineLayout == null) {
        	offlineLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.offline_view, null);
        	addContentView(offlineLayout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
    		offlineLayout.setVisibility(View.VISIBLE);
        }
        
        connectivityReceiver = new MovieBroadcastReceiver(this);
        registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

	/**
	 * Starts the chosen share target directly and returns true to report the event as handled.
	 */
	@Override
	public boolean onShareTargetSelected(ShareActionProvider source, Intent intent) {
		
		startActivity(intent);
	    return true;
	}
	
	/**
	 * Session start and end are paired with onStart and onStop.
	 */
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
	 * Layout sizes are measured only once the window has focus, so setup happens here, and it
	 * repeats on each focus gain while movieData is still null. On a phone the poster is half the
	 * layout width with a 4:3 height, so 720 gives 360 by 480; on a tablet it takes the full
	 * height with a 3:4 width, so 600 gives 450 by 600.
	 */
	@Override
    public void onWindowFocusChanged(boolean hasFocus) {
		
		try {
	        super.onWindowFocusChanged(hasFocus);
	 
	        if(hasFocus && movieData == null) {
	        	
	        	mainLayout = (LinearLayout) findViewById(R.id.main_linear_layout);
				progressIndicator.setVisibility(View.VISIBLE);
				
				posterImage = (ImageView) findViewById(R.id.posterImage);
				posterImage.setScaleType(ImageView.ScaleType.FIT_XY);
				
				LinearLayout.LayoutParams layoutParams = null; 
				
				if(FilmyApp.isPhone()) {
					int width = mainLayout.getWidth() / 2, height = width * 4 / 3;
					layoutParams = new LinearLayout.LayoutParams(width, height);
					posterImage.setLayoutParams(layoutParams);
					
				} else {
					int height = mainLayout.getHeight(), width = height * 3 / 4;
					layoutParams = new LinearLayout.LayoutParams(width, height);
					posterImage.setLayoutParams(layoutParams);
					
					posterImage.setPadding(2, 2, 2, 2);
					posterImage.setBackgroundColor(Color.parseColor("#0A0A0A"));
				}
				
				videosList = (ListView) findViewById(R.id.videosList);
				videosList.setOnItemClickListener(this);
				videosList.setVerticalScrollBarEnabled(false);
				
				reviewList = (ListView) findViewById(R.id.reviewList);
				reviewList.setVerticalScrollBarEnabled(true);

				detailsScrollView.setVerticalScrollBarEnabled(false);
				// Column 1 is made shrinkable so long cast and description text wraps instead of
				// widening the table.
				findViewById(R.id.detailsTable).setPadding(0, 15, 0, 0);
				((TableLayout) findViewById(R.id.detailsTable)).setColumnShrinkable(1, true);
				((TableLayout) findViewById(R.id.detailsTable)).setPadding(15, 10, 15, 15);
				
				// showSection needs videosList, which is assigned just above.
				showSection(0); //Show videos by default
				loadMovieDetails(false);
	        }
			
		} catch (Exception e) {
			//Something went wrong
		}
    }
	
	/**
	 * The view tag must be the Integer list position; registering, opening and unregistering at
	 * once makes the menu appear only through this call, not on a long press. A tag that is not an
	 * Integer throws and is swallowed, so no menu opens.
	 */
	public void showVideoOptions(View view) {
		
	    try{
	    	selectedVideoIndex = (Integer) view.getTag();
	    
		    registerForContextMenu(view);
		    openContextMenu(view);
		    unregisterForContextMenu(view);
		    
		} catch(Exception e){
		}
	}
}
