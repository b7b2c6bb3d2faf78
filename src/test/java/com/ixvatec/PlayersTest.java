/*
 * Exercises the two video players: YouTubeActivity for one video and PlayAllActivity for a list,
 * both started with the intents a Home row produces. start clears StandInPlayer.latest, builds the
 * activity, gives it focus and idles the main looper. The test then reads the player the activity
 * set up from StandInPlayer.latest and calls its listeners directly to act as playback events. The
 * checks cover loaded and cued ids, row selection, reports to the actions endpoint, analytics
 * logs, playlist edits, options menus and orientation on phone and tablet.
 */
package com.ixvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;

import com.google.android.youtube.player.StandInPlayer;
import com.google.android.youtube.player.YouTubePlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayersTest extends AppRun {
	/** The intent a Home row opens: a video tap, or Play All on the row. */
	static Intent fromHome(String rowTitle, boolean playAll) throws Exception {
		// YouTube is marked installed before the tap; without it YouTubeActivity shows the
		// not-installed toast and closes, as a later test checks.
		installYouTube(4216);
		PlaylistFragment home = PlaylistFragmentTest.home();
		if (playAll) {
			PlaylistFragmentTest.row(home, rowTitle).findViewById(R.id.playAll).performClick();
		} else {
			PlaylistFragmentTest.cells(home, rowTitle).get(0).performClick();
		}
		return started(home.getActivity());
	}

	static <T extends android.app.Activity> T start(Class<T> type, Intent intent) throws Exception {
		// The reset lets a start that never creates a player leave latest null instead of the last
		// test's player; the not-installed test relies on this.
		StandInPlayer.latest = null;
		ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
		// Focus and an idle looper let the activity set up and start its player before the test
		// reads it.
		controller.windowFocusChanged(true);
		shadowOf(controller.get().getMainLooper()).idle();
		return controller.get();
	}

	@Test
	public void oneVideoPlaysTracksReportsAndCloses() throws Exception {
		ShadowLog.clear();
		Intent intent = fromHome("Latest Trailers", false);
		YouTubeActivity activity = start(YouTubeActivity.class, intent);
		StandInPlayer player = StandInPlayer.latest;
		// The first Latest Trailers video is loaded fullscreen, and exactly one Video_Played
		// analytics log is written.
		assertEquals("gh-trailer1", player.loaded);
		assertTrue(player.fullscreen);
		assertFalse(activity.isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag("Analytics").stream().filter(log -> log.msg.contains("Video_Played")).count());
		// the start of the video posts the actions request
		waitForRequest(0, "POST www.server.example /app/actions.php");

		// A player error posts another actions request and finishes the activity; a second start
		// on the same intent also finishes when the video ends.
		int before = requestCount();
		player.stateListener.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
		waitForRequest(before, "POST www.server.example /app/actions.php");
		assertTrue(activity.isFinishing());

		YouTubeActivity ended = start(YouTubeActivity.class, intent);
		StandInPlayer.latest.stateListener.onVideoEnded();
		assertTrue(ended.isFinishing());
	}

	@Test
	public void oneVideoWithoutYouTubeShowsTheToastAndCloses() throws Exception {
		// This intent is built without installYouTube, so the activity shows the toast and an
		// error dialog, finishes, and never creates a player.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), YouTubeActivity.class).putExtra("VIDEO_SOURCE_ID", "gh-trailer1");
		YouTubeActivity activity = start(YouTubeActivity.class, intent);
		assertTrue(activity.isFinishing());
		assertEquals(activity.getString(R.string.youtube_not_installed), ShadowToast.getTextOfLatestToast());
		assertNull(StandInPlayer.latest);
		Dialog error = ShadowDialog.getLatestDialog();
		assertTrue(error.isShowing());
	}

	static PlayAllActivity playAll() throws Exception {
		return start(PlayAllActivity.class, fromHome("Latest Trailers", true));
	}

	/**
	 * Asks the adapter for a fresh row view, so selection and titles can be checked at any
	 * position.
	 */
	static View row(PlayAllActivity activity, int position) {
		return activity.listView.getAdapter().getView(position, null, activity.listView);
	}

	@Test
	public void playAllKeepsEmbeddableVideosAndFollowsThePlayer() throws Exception {
		ShadowLog.clear();
		PlayAllActivity activity = playAll();
		// Play All logs Video_Played with From=Home.
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("Video_Played") && log.msg.contains("From=Home")));
		StandInPlayer player = StandInPlayer.latest;
		// the third video of the row has embed 0
		assertEquals(2, activity.getVideoCount());
		// Only embeddable ids are cued, in row order. The first one is loaded and playing, and its
		// row is the only selected one.
		assertEquals(List.of("gh-trailer1", "ml-teaser01"), player.cued);
		assertEquals("gh-trailer1", player.loaded);
		assertTrue(player.playing);
		assertTrue(row(activity, 0).isSelected());
		assertFalse(row(activity, 1).isSelected());
		// Titles are numbered from 1, so row 1 reads 2. Teaser.
		assertEquals("2. Teaser", ((TextView) row(activity, 1).findViewById(R.id.title)).getText().toString());

		// The player's onNext and onPrevious move currentIndex, and the row selection follows it.
		player.playlistListener.onNext();
		assertEquals(1, activity.currentIndex);
		assertTrue(row(activity, 1).isSelected());
		player.playlistListener.onPrevious();
		assertEquals(0, activity.currentIndex);

		// a tap on the playing row plays on; on another row, plays that one
		player.playing = false;
		activity.listView.performItemClick(null, 0, 0);
		assertTrue(player.playing);
		activity.listView.performItemClick(null, 1, 1);
		assertEquals(1, activity.currentIndex);
		assertEquals("ml-teaser01", player.loaded);

		// an error reports the video and moves on; the end of the last one closes
		int before = requestCount();
		// currentIndex goes back to 0, so the error moves it to 1, the last of the two videos;
		// that video's end then finishes the activity.
		activity.currentIndex = 0;
		player.stateListener.onError(YouTubePlayer.ErrorReason.NOT_PLAYABLE);
		waitForRequest(before, "POST www.server.example /app/actions.php");
		assertEquals(1, activity.currentIndex);
		player.stateListener.onVideoEnded();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void playAllNextPastTheEndCloses() throws Exception {
		PlayAllActivity activity = playAll();
		// At index 1, the last of two videos, playNext has nothing left to play and finishes.
		activity.currentIndex = 1;
		activity.playNext();
		assertTrue(activity.isFinishing());
	}

	/** Picks an item of a row's video options menu, opened by the row's button. */
	static void option(PlayAllActivity activity, int row, int item) {
		// Idling lays out the list so getChildAt finds the row. The button stores its position in
		// selectedIndex, which is checked before the item is tapped.
		shadowOf(activity.getMainLooper()).idle();
		activity.listView.getChildAt(row).findViewById(R.id.videoOptionsButton).performClick();
		assertEquals(row, activity.selectedIndex);
		tapMenuItem(item);
	}

	@Test
	public void playAllOptionsAddOrRemoveAndOpenYouTube() throws Exception {
		PlayAllActivity activity = playAll();
		// Row 1 is video 202, so adding it leaves the saved playlist as exactly [202]; watch in
		// YouTube on row 0 then opens a watch URL.
		option(activity, 1, R.id.menu_add_to_playlist);
		assertEquals(List.of("202"), PlaylistManager.getPlaylistVideoIds());
		option(activity, 0, R.id.menu_watch_in_youtube);
		assertEquals("http://www.youtube.com/watch?v=gh-trailer1", started(activity).getDataString());

		// With 202 and 205 saved, Home's My Playlist row starts a PlayAllActivity that is flagged
		// as a custom playlist.
		PlaylistManager.addToPlaylist(new JSONObject("{\"video_id\":\"205\",\"video_source_id\":\"gh-theme001\",\"video_title\":\"Harbor Theme\",\"embed\":1}"));
		String homeData = PlaylistFragmentTest.echoCustomPlaylist();
		PlaylistFragment home = PlaylistFragmentTest.home();
		serve(PlaylistFragmentTest.HOME, homeData);
		PlaylistFragmentTest.row(home, "My Playlist").findViewById(R.id.playAll).performClick();
		PlayAllActivity custom = start(PlayAllActivity.class, started(home.getActivity()));
		assertTrue(custom.isCustomPlaylist);
		// removing the playing first entry plays the one that moved into its place
		option(custom, 0, R.id.menu_remove_to_playlist);
		assertEquals(List.of("205"), PlaylistManager.getPlaylistVideoIds());
		assertEquals(List.of("gh-theme001"), custom.videoIds);
		assertEquals(0, custom.currentIndex);
		assertEquals("gh-theme001", StandInPlayer.latest.loaded);
		// Removing the last entry leaves nothing to play, so the activity finishes.
		option(custom, 0, R.id.menu_remove_to_playlist);
		assertTrue(custom.isFinishing());
	}

	@Test
	public void removeVideoKeepsTheCurrentEntry() throws Exception {
		// The Music Videos launch intent is pointed at PlayAllActivity with three embeddable
		// videos: a, b and c.
		PlayAllActivity activity = start(PlayAllActivity.class, fromHome("Music Videos", false).setClass(RuntimeEnvironment.getApplication(), PlayAllActivity.class)
				.putExtra("PLAY_ALL_ARRAY", "[{\"embed\":1,\"video_id\":\"1\",\"video_source_id\":\"a\"},{\"embed\":1,\"video_id\":\"2\",\"video_source_id\":\"b\"},"
						+ "{\"embed\":1,\"video_id\":\"3\",\"video_source_id\":\"c\"}]"));
		// Removing index 2, after the current 1, keeps currentIndex at 1. Removing index 0, before
		// it, shifts it to 0, so b stays current.
		activity.currentIndex = 1;
		activity.removeVideo(2);
		assertEquals(1, activity.currentIndex);
		activity.removeVideo(0);
		assertEquals(0, activity.currentIndex);
		assertEquals(List.of("b"), activity.videoIds);
		assertFalse(activity.isFinishing());
	}

	@Test
	public void phoneTurnedSidewaysPlaysFullscreen() throws Exception {
		PlayAllActivity activity = playAll();
		StandInPlayer player = StandInPlayer.latest;
		// Landscape sets both the player and the activity to fullscreen and hides the list with
		// GONE; portrait turns fullscreen off and shows the list again.
		Configuration landscape = new Configuration(activity.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		activity.onConfigurationChanged(landscape);
		assertTrue(player.fullscreen);
		assertTrue(activity.fullscreen);
		assertEquals(View.GONE, activity.listView.getVisibility());
		Configuration portrait = new Configuration(landscape);
		portrait.orientation = Configuration.ORIENTATION_PORTRAIT;
		activity.onConfigurationChanged(portrait);
		assertFalse(player.fullscreen);
		assertEquals(View.VISIBLE, activity.listView.getVisibility());
		// in portrait the player's own fullscreen button only asks to turn the phone
		player.setFullscreen(true);
		assertEquals(activity.getString(R.string.youtube_player_fullscreen), ShadowToast.getTextOfLatestToast());
	}

	@Test
	@Config(qualifiers = "sw600dp-w1024dp-h600dp-land")
	public void tabletShowsTheTitlesUnderThePlayer() throws Exception {
		PlayAllActivity activity = playAll();
		assertFalse(activity.isFinishing());
		// On a tablet in landscape the title and duration texts are on screen. Going fullscreen
		// hides the title view and the list, and the player then fills its parent's height.
		View player = activity.findViewById(R.id.youtubeView);
		assertTrue(screenTexts(player.getRootView()).containsAll(List.of("Official Trailer", "2m 30s")));
		StandInPlayer.latest.setFullscreen(true);
		shadowOf(activity.getMainLooper()).idle();
		assertEquals(View.GONE, activity.videoTitleView.getVisibility());
		assertEquals(View.GONE, activity.listView.getVisibility());
		assertEquals(((View) player.getParent()).getHeight(), player.getHeight());
	}
}
