/*
 * Plain stand-in for the YouTube app's player (a device part, not rebuilt here): it records what
 * it is given and reports to its listeners as a player would; a run drives the rest of the
 * device's part (next, previous, end, error) through the listeners it holds.
 */
package com.google.android.youtube.player;

import java.util.List;

public class StandInPlayer implements YouTubePlayer {
	/** The player made last, for a run to drive. */
	public static StandInPlayer latest;

	public PlayerStateChangeListener stateListener;
	public PlaylistEventListener playlistListener;
	public OnFullscreenListener fullscreenListener;
	public List<String> cued;
	public String loaded;
	public boolean fullscreen, playing;

	public StandInPlayer() {
		latest = this;
	}

	@Override
	public void setFullscreen(boolean fullscreen) {
		boolean changed = this.fullscreen != fullscreen;
		this.fullscreen = fullscreen;
		if (changed && fullscreenListener != null) {
			fullscreenListener.onFullscreen(fullscreen);
		}
	}

	@Override
	public void setFullscreenControlFlags(int flags) {
	}

	@Override
	public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
		stateListener = listener;
	}

	@Override
	public void setPlaylistEventListener(PlaylistEventListener listener) {
		playlistListener = listener;
	}

	@Override
	public void setOnFullscreenListener(OnFullscreenListener listener) {
		fullscreenListener = listener;
	}

	@Override
	public void cueVideos(List<String> videoIds, int startIndex, int timeMillis) {
		cued = videoIds;
		report(videoIds.get(startIndex));
	}

	@Override
	public void loadVideo(String videoId) {
		report(videoId);
		play();
	}

	@Override
	public void play() {
		playing = true;
		if (stateListener != null) {
			stateListener.onVideoStarted();
		}
	}

	private void report(String videoId) {
		loaded = videoId;
		if (stateListener != null) {
			stateListener.onLoading();
			stateListener.onLoaded(videoId);
		}
	}
}
