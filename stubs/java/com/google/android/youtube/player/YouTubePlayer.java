/*
 * Plain stand-in for the YouTube player library's YouTubePlayer interface and its nested types.
 */
package com.google.android.youtube.player;

import java.util.List;

public interface YouTubePlayer {
	interface Provider {
	}

	interface OnInitializedListener {
		void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

		void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
	}

	interface PlayerStateChangeListener {
		void onLoading();

		void onLoaded(String videoId);

		void onAdStarted();

		void onVideoStarted();

		void onVideoEnded();

		void onError(ErrorReason reason);
	}

	interface PlaylistEventListener {
		void onPrevious();

		void onNext();

		void onPlaylistEnded();
	}

	interface OnFullscreenListener {
		void onFullscreen(boolean fullscreen);
	}

	enum ErrorReason {
		NOT_PLAYABLE, NETWORK_ERROR, UNKNOWN
	}

	void setFullscreen(boolean fullscreen);

	void setFullscreenControlFlags(int flags);

	void setPlayerStateChangeListener(PlayerStateChangeListener listener);

	void setPlaylistEventListener(PlaylistEventListener listener);

	void setOnFullscreenListener(OnFullscreenListener listener);

	void cueVideos(List<String> videoIds, int startIndex, int timeMillis);

	void loadVideo(String videoId);

	void play();
}
