/*
 * Reacts to YouTube player events in the play-all screen. It starts playback once a video loads,
 * reports a start action for each video and a failure for each error, and closes the activity
 * after the last video ends.
 */
package com.ixvatec;

import com.google.android.youtube.player.YouTubePlayer.ErrorReason;
import com.google.android.youtube.player.YouTubePlayer.PlayerStateChangeListener;

class PlayAllPlayerStateListener implements PlayerStateChangeListener {

	final PlayAllActivity activity;

    PlayAllPlayerStateListener(PlayAllActivity activity) {
        this.activity = activity;
    }

    public void onAdStarted() {

    }

    public void onError(ErrorReason reason) {
        // The failing video is reported and then skipped, so one bad video does not stop the
        // playlist.
        AppUtils.reportPlaybackError(activity.getVideoId(activity.currentIndex), activity.apiClient, activity.getApplicationContext());
        activity.playNext();
    }

    public void onLoaded(String videoId) {
        // Starts playback as soon as the video loads, without waiting for the user.
        activity.player.play();
    }

    public void onLoading() {

    }

    public void onVideoEnded() {
        // The screen closes only when the last index ends. For example, with 5 videos it closes at
        // index 4.
        if (activity.currentIndex == activity.getVideoCount() - 1) {
            activity.finish();
        }
    }

    public void onVideoStarted() {
        AppUtils.sendActionRequest(activity.getVideoId(activity.currentIndex), activity.apiClient, activity.getApplicationContext());
    }

}
