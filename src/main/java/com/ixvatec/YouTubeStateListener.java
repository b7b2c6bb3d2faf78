package com.ixvatec;

import android.content.Context;

import com.a.a_2;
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
    final Context context = activity.getApplicationContext();
    AppUtils.sendActionRequest(activity.videoId, activity.analytics, context);
  }

  @Override
  public void onVideoEnded() {
    activity.finish();
  }

  @Override
  public void onError(ErrorReason reason) {
    String videoId = activity.videoId;
    a_2 analytics = activity.analytics;
    Context context = activity.getApplicationContext();
    AppUtils.sendRatingRequest(videoId, analytics, context);
    this.activity.finish();
  }
  
  final YouTubeActivity activity;
  
  YouTubeStateListener(YouTubeActivity _a) {
	  activity = _a;
  }
}
