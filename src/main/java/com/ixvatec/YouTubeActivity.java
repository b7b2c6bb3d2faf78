/*
 * Full-screen player for one YouTube video, whose id comes in the VIDEO_SOURCE_ID extra. onCreate
 * starts player initialization with the developer key. The YouTube library then calls one of two
 * methods. onInitializationSuccess loads the video and records the play with the MOVIE_TITLE,
 * VIDEO_TITLE, VIDEO_TYPE and VIDEO_TRIGGER extras. onInitializationFailure shows an error dialog
 * or a toast.
 */
package com.ixvatec;

import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

public class YouTubeActivity extends YouTubeBaseActivity implements YouTubePlayer.OnInitializedListener {
    private YouTubePlayerView playerView;
    private YouTubePlayer player;
    private String videoSourceId;
    String videoId;
    AQuery apiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                   WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // finish only marks the activity to close; onCreate continues and still sets up the player
        // below.
        if (!AppUtils.isYouTubeUpToDate(this)) {
            finish();
        }
        setContentView(R.layout.youtube_activity);
        playerView = (YouTubePlayerView) findViewById(R.id.youtubeView);
        playerView.initialize(AppUtils.youTubeDeveloperKey, this);
        videoId = getIntent().getStringExtra("VIDEO_ID");
        videoSourceId = getIntent().getStringExtra("VIDEO_SOURCE_ID");
        apiClient = new AQuery(this);
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult errorReason) {
        if (errorReason.isUserRecoverableError()) {
            // Recoverable errors get the library's dialog with request code 1. Other errors show
            // youtube_player_error, formatted with the reason.
            errorReason.getErrorDialog(this, 1).show();
        } else {
            String error = String.format(getString(R.string.youtube_player_error), errorReason.toString());
            Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        this.player = player;
        this.player.setFullscreen(true);
        this.player.setPlayerStateChangeListener(new YouTubeStateListener(this));
        // A restored player keeps its video, so loading and tracking happen only on a fresh start,
        // and a restore does not count a second play.
        if (!wasRestored) {
            player.loadVideo(videoSourceId);
            // Track that movie/video was played
            Bundle extras = getIntent().getExtras();
            SessionTracker.trackVideoPlayed(extras.getString("MOVIE_TITLE"),
                                            extras.getString("VIDEO_TITLE"),
                                            extras.getString("VIDEO_TYPE"),
                                            extras.getString("VIDEO_TRIGGER"));
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The tracking session follows onStart and onStop, as in SiteViewActivity.
        SessionTracker.startSession(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SessionTracker.endSession(this);
    }
}
