/*
 * Plain stand-in for the YouTube player library's YouTubePlayerView (the YouTube app and its
 * player are a device part, not rebuilt here): initialize reports, on the main looper, a stand-in
 * player when the YouTube app is installed, else a failure the user can mend. Unless its height is
 * fixed, it measures like a 16:9 video, at least its minimum height.
 */
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class YouTubePlayerView extends View implements YouTubePlayer.Provider {
	public YouTubePlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int height = Math.max(width * 9 / 16, getSuggestedMinimumHeight());
		setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
	}

	public void initialize(String developerKey, final YouTubePlayer.OnInitializedListener listener) {
		post(new Runnable() {
			@Override
			public void run() {
				if (YouTubeIntents.getInstalledYouTubeVersionCode(getContext()) == -1) {
					listener.onInitializationFailure(YouTubePlayerView.this, new YouTubeInitializationResult());
				} else {
					listener.onInitializationSuccess(YouTubePlayerView.this, new StandInPlayer(), false);
				}
			}
		});
	}
}
