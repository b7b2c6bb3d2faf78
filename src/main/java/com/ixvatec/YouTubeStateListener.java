/*
 * Ties player events to YouTubeActivity. When the video starts, a favorites action request is sent
 * for the activity's videoId through its AQuery client; when it ends, the activity closes. On an
 * error, a playback error is reported and then the activity closes. Loading, loaded and ad events
 * are ignored, and both requests are skipped when videoId is null.
 */
package com.ixvatec;

import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayer.ErrorReason;

class YouTubeStateListener implements YouTubePlayer.PlayerStateChangeListener {
  @Override
  public void onLoading() {
    // Do nothing.
  }

  @Override
  public void onLoaded(String videoId) {
    // Do nothing.
  }

  @Override
  public void onAdStarted() {
    // Do nothing.
  }

  @Override
  public void onVideoStarted() {
    AppUtils.sendActionRequest(activity.videoId, activity.apiClient, activity.getApplicationContext());
  }

  @Override
  public void onVideoEnded() {
    activity.finish();
  }

  @Override
  public void onError(ErrorReason reason) {
    AppUtils.reportPlaybackError(activity.videoId, activity.apiClient, activity.getApplicationContext());
    this.activity.finish();
  }
  
  final YouTubeActivity activity;
  
  YouTubeStateListener(YouTubeActivity activity) {
	  this.activity = activity;
  }
}
