/*
 * Keeps PlayAllActivity's fullscreen flag in sync with the YouTube player and asks the activity to
 * update its layout.
 */
package com.ixvatec;

import com.google.android.youtube.player.YouTubePlayer.OnFullscreenListener;

class PlayAllFullscreenListener implements OnFullscreenListener {

	final PlayAllActivity activity;

    PlayAllFullscreenListener(PlayAllActivity activity) {
        this.activity = activity;
    }

    public void onFullscreen(boolean isFullScreen) {
        // The flag is set before toggleFullscreen so that toggleFullscreen reads the new state.
        activity.fullscreen = isFullScreen;
        activity.toggleFullscreen();
    }

}
