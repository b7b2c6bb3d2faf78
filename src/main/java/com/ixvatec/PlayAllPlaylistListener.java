/*
 * Keeps PlayAllActivity's currentIndex, list highlight and details in step with the player's own
 * next and previous moves.
 */
package com.ixvatec;

import com.google.android.youtube.player.YouTubePlayer.PlaylistEventListener;

class PlayAllPlaylistListener implements PlaylistEventListener {

	final PlayAllActivity activity;

    PlayAllPlaylistListener(PlayAllActivity activity) {
        this.activity = activity;
    }

    public void onNext() {
        // The index changes before invalidateViews, so the adapter rebinds the rows and moves the
        // highlight to the new current video.
        activity.currentIndex++;
        activity.listView.invalidateViews();
        activity.listView.setSelection(activity.currentIndex);
        activity.updateDetails();
    }

    public void onPlaylistEnded() {

    }

    public void onPrevious() {
        activity.currentIndex--;
        activity.listView.invalidateViews();
        activity.listView.setSelection(activity.currentIndex);
        activity.updateDetails();
    }

}
