/*
 * Robolectric tests that drive the review, login, comments and web page screens against the
 * StubServer started by AppRun. open builds each activity with string extras, and the test then
 * runs the main looper until a view or field reaches the expected state. Failure cases remove a
 * served answer with failRequest, and restoreData writes every such answer back so later tests see
 * the usual data. The assertions read the activities' package-visible fields directly, along with
 * result codes, toasts, dialogs and analytics log lines.
 */
package com.ixvatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebViewClient;

import com.facebook.Session;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

/** Write a review, login, comments and the web page screen. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends AppRun {
	/**
	 * Maps each host and path changed by failRequest to the answer it had before, for restoreData.
	 */
	final Map<String, String> changed = new HashMap<String, String>();

	@After
	public void restoreData() throws Exception {
		// JUnit runs @After methods even when the test fails, so every answer is restored.
		for (Map.Entry<String, String> entry : changed.entrySet()) {
			serve(entry.getKey(), entry.getValue());
		}
	}

	void failRequest(String hostAndPath) throws Exception {
		// The old answer is saved before the file is removed; served reads the file, so the path
		// must have an answer when this is called.
		changed.put(hostAndPath, served(hostAndPath));
		// Removing the answer file makes the server answer this path with 404.
		serve(hostAndPath, null);
	}

	static <T extends Activity> T open(Class<T> type, String... extras) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
		// Extras come as name and value pairs, so ("MOVIE_ID", "101") puts MOVIE_ID=101; an odd
		// count runs past the end of the array.
		for (int i = 0; i < extras.length; i += 2) {
			intent.putExtra(extras[i], extras[i + 1]);
		}
		// setup() runs create, start, post-create, resume and visible, so the activity's first
		// requests have already started when it returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static ReviewActivity review() throws Exception {
		// Stores user id 42 before the screen is created, so it is already saved when
		// ReviewActivity reads it.
		AppUtils.saveUserFilmyId(42, RuntimeEnvironment.getApplication());
		final ReviewActivity review = open(ReviewActivity.class, "MOVIE_ID", "101");
		// The spinner turning GONE marks the end of loading, so the fields checked next hold the
		// server's answer.
		waitFor(() -> review.progressIndicator.getVisibility() == View.GONE);
		return review;
	}

	static String latestDialogMessage() {
		// Only the latest AlertDialog is read, so each check must follow the publish that raised
		// it.
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	@Test
	public void reviewLoadsLabelsCountsAndPublishes() throws Exception {
		final ReviewActivity review = review();
		// These values come from the served review for movie 101: rating 3 shows as Good, and the
		// counter gives the text length over the 500 limit, 12 for "A good film.".
		assertEquals(3f, review.ratingBar.getRating(), 0f);
		assertEquals("Good", review.ratingDescription.getText().toString());
		assertEquals("A good film.", review.reviewText.getText().toString());
		assertEquals("12/500", review.charCountView.getText().toString());

		review.reviewText.setText("A patient, quietly moving film about letters and the sea.");
		// A null view is passed because publishReview is called directly rather than from a click.
		review.publishReview(null);
		// Publishing finishes the screen with RESULT_OK once the server answers, and by then the
		// dialog is dismissed.
		waitFor(() -> review.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(review).getResultCode());
		assertFalse(review.progressDialog.isShowing());
	}

	@Test
	public void reviewChecksRatingAndLength() throws Exception {
		ReviewActivity review = review();
		review.ratingBar.setRating(0);
		// A zero rating changes the label and also blocks publishing with a dialog.
		assertEquals("No rating!", review.ratingDescription.getText().toString());
		review.publishReview(null);
		assertEquals("Please rate the movie.", latestDialogMessage());

		review.ratingBar.setRating(5);
		assertEquals("Excellent!", review.ratingDescription.getText().toString());
		// 68 characters as typed, 35 once repeated spaces are dropped: too short
		review.reviewText.setText("ab    ab    ab    ab    ab    ab    ab    ab    ab    ab    ab    ab");
		review.publishReview(null);
		assertEquals("Review is too short. Must be at least 50 characters long.", latestDialogMessage());
		// The too-short case neither opens the progress dialog nor finishes the screen.
		assertNull(review.progressDialog);
		assertFalse(review.isFinishing());

		// no text at all publishes the rating alone
		review.reviewText.setText("   ");
		review.publishReview(null);
		// Only blank text skips the length rule; the dialog showing means the request has started.
		assertTrue(review.progressDialog.isShowing());
	}

	@Test
	public void reviewPublishFailureKeepsTheScreen() throws Exception {
		// rating.php answers 404 for this test only; restoreData puts it back afterwards.
		failRequest("www.movieapp.example/app/rating.php");
		final ReviewActivity review = review();
		review.reviewText.setText("");
		review.publishReview(null);
		// Waits for the dialog to close rather than for finishing, because a failed publish keeps
		// the screen open.
		waitFor(() -> !review.progressDialog.isShowing());
		assertFalse(review.isFinishing());
		// Only the ending of the toast text is fixed.
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Please try again in sometime."));
	}

	@Test
	public void loginRegistersTheProfileAndReturnsTheCallersRequest() throws Exception {
		// Clears earlier logs so that entry 0 is the prompt logged in onCreate.
		ShadowLog.clear();
		final LoginActivity login = open(LoginActivity.class, "LOGIN_FOR_TYPE", "2", "LOGIN_FOR_DATA", "101");
		assertTrue(ShadowLog.getLogsForTag("Analytics").get(0).msg.contains("Login {Name=Prompt}"));
		// The click starts the login; the test then waits for the callbacks to finish the
		// activity.
		login.findViewById(R.id.loginButton).performClick();
		waitFor(() -> login.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
		// The caller's extras come back unchanged in the result intent.
		assertEquals("2", shadowOf(login).getResultIntent().getStringExtra("LOGIN_FOR_TYPE"));
		assertEquals("101", shadowOf(login).getResultIntent().getStringExtra("LOGIN_FOR_DATA"));
		// 42 is the user id that user.php answers with, and the login saves it.
		assertEquals(42, AppUtils.getUserFilmyId(login));
		assertTrue(login.pendingMessage.contains("Sample Viewer"));
	}

	@Test
	public void failedLoginShowsTheErrorClearsTheSessionAndReturnsNothing() throws Exception {
		// user.php answers 404, so the registration fails.
		failRequest("www.reelbox.example/app/user.php");
		final LoginActivity login = open(LoginActivity.class, "LOGIN_FOR_TYPE", "3", "LOGIN_FOR_DATA", "202");
		login.findViewById(R.id.loginButton).performClick();
		waitFor(() -> login.isFinishing());
		// A failed registration cancels instead of returning the extras, shows login_error, drops
		// the session and saves no user id.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
		assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		assertNull(Session.getActiveSession());
		assertFalse(AppUtils.hasUserFilmyId(login));

		// the server answers, but with no user id: it rejected the login
		serve("www.reelbox.example/app/user.php", "{\"success\":0}");
		// This overwrites the answer that failRequest removed; restoreData still writes the
		// original back. The toasts are reset so the toast read below comes from this second
		// login.
		ShadowToast.reset();
		final LoginActivity rejected = open(LoginActivity.class, "LOGIN_FOR_TYPE", "3", "LOGIN_FOR_DATA", "202");
		rejected.findViewById(R.id.loginButton).performClick();
		waitFor(() -> rejected.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(rejected).getResultCode());
		assertEquals(login.getString(R.string.login_error), ShadowToast.getTextOfLatestToast());
		assertNull(Session.getActiveSession());
	}

	@Test
	public void loginWithoutAProfileDoesNothing() throws Exception {
		// The profile request fails, so the login has no profile to register.
		failRequest("graph.facebook.com/me");
		final LoginActivity login = open(LoginActivity.class, "LOGIN_FOR_TYPE", "2");
		// Counted before the click so waitForRequest only looks at the requests the click caused.
		int before = requestCount();
		login.findViewById(R.id.loginButton).performClick();
		waitForRequest(before, "GET graph.facebook.com /me");
		// The sleep and idle give any late callback time to run before the test checks that
		// nothing happened.
		Thread.sleep(200);
		shadowOf(login.getMainLooper()).idle();
		assertFalse(login.isFinishing());
		// progressDialog stays null and the screen stays open.
		assertNull(login.progressDialog);
	}

	@Test
	public void commentsLoadAndPostThenReload() throws Exception {
		final CommentActivity comments = open(CommentActivity.class, "VIDEO_ID", "202");
		// comments is set when the load callback runs, so the list is filled by now.
		waitFor(() -> comments.comments != null);
		// The served comments for video 202 hold exactly one entry.
		assertEquals(1, comments.commentsList.getAdapter().getCount());
		assertEquals("Can't wait for this one.", ((android.widget.TextView) comments.commentsList.getAdapter()
				.getView(0, null, comments.commentsList).findViewById(R.id.commentText)).getText().toString());

		// The request count before posting, used to find the post and the reload among later
		// requests.
		int before = requestCount();
		comments.commentText.setText("  ");
		comments.postComment(null);
		// Two spaces trim to nothing, so no dialog appears and nothing is sent.
		assertNull(comments.postingDialog);

		comments.commentText.setText("Looks great");
		comments.postComment(null);
		// The dialog shows at once, before the server answers.
		assertTrue(comments.postingDialog.isShowing());
		waitFor(() -> !comments.postingDialog.isShowing());
		// A successful post empties the input.
		assertEquals("", comments.commentText.getText().toString());
		// post_comment.php must be the request at index before, and comments.php a later one, so
		// the reload follows the post.
		waitForRequest(before + 1, "POST www.server.example /app/comments.php");
		assertEquals("POST www.server.example /app/post_comment.php", stubserver.StubServer.requests().get(before));
	}

	@Test
	public void commentFailures() throws Exception {
		// Posting fails with 404 while loading still works.
		failRequest("www.server.example/app/post_comment.php");
		final CommentActivity comments = open(CommentActivity.class, "VIDEO_ID", "202");
		waitFor(() -> comments.comments != null);
		comments.commentText.setText("Looks great");
		comments.postComment(null);
		waitFor(() -> !comments.postingDialog.isShowing());
		// The text stays in the box after a failed post, so it can be sent again.
		assertEquals("Looks great", comments.commentText.getText().toString());
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("Please try again in sometime."));

		// Now loading fails as well: the second screen finishes itself and leaves its spinner
		// INVISIBLE rather than GONE.
		failRequest("www.server.example/app/comments.php");
		final CommentActivity failed = open(CommentActivity.class, "VIDEO_ID", "202");
		waitFor(() -> failed.isFinishing());
		assertEquals(View.INVISIBLE, failed.progressIndicator.getVisibility());
	}

	@Test
	public void webPageScreenLoadsTitlesSwapsAndCloses() throws Exception {
		ShadowLog.clear();
		// The extras give the page URL, the page title and the movie title.
		SiteViewActivity site = open(SiteViewActivity.class, "SITE_URL", "http://www.reviews-site.example/r/2",
				"SITE_TITLE", "Review", "MOVIE_TITLE", "Fresh");
		assertEquals("http://www.reviews-site.example/r/2", shadowOf(site.webView).getLastLoadedUrl());
		// The title is SITE_TITLE with two leading spaces.
		assertEquals("  Review", site.getTitle().toString());
		WebViewClient client = shadowOf(site.webView).getWebViewClient();
		// The page client is driven by hand: a start hides the page and shows the spinner, and a
		// finish does the reverse and logs a Read Review event that names the movie.
		client.onPageStarted(site.webView, "http://www.reviews-site.example/r/2", null);
		assertEquals(View.INVISIBLE, site.webView.getVisibility());
		assertEquals(View.VISIBLE, site.progressIndicator.getVisibility());
		client.onPageFinished(site.webView, "http://www.reviews-site.example/r/2");
		assertEquals(View.VISIBLE, site.webView.getVisibility());
		assertEquals(View.INVISIBLE, site.progressIndicator.getVisibility());
		assertTrue(ShadowLog.getLogsForTag("Analytics").stream().anyMatch(log -> log.msg.contains("Name=Read Review") && log.msg.contains("Movie=Fresh")));
		// With no page history, Back finishes the screen.
		site.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
		assertTrue(site.isFinishing());

		SiteViewActivity untitled = open(SiteViewActivity.class, "SITE_URL", "http://www.reviews-site.example/r/4");
		// Without SITE_TITLE the title falls back to Filmy, with the same two spaces.
		assertEquals("  Filmy", untitled.getTitle().toString());
	}
}
