package com.ixvatec;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * What the tests share: the stand-in server, waiting on the main looper, the stand-in server's
 * data copy, the YouTube app as a device part, and reading a screen's text.
 */
public abstract class AppRun {
	@BeforeClass
	public static void startServer() throws Exception {
		StubServer.start();
	}

	/** The device's part: its connectivity broadcast is sticky, so a receiver gets it on registering. */
	@Before
	public void announceConnectivity() {
		RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	/** Runs the main looper until the condition holds, for at most ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 400; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			Thread.sleep(25);
		}
		fail("timed out");
	}

	/** Sets the answer the stand-in server gives for host and path; null answers 404. */
	public static void serve(String hostAndPath, String json) throws Exception {
		File file = new File(System.getProperty("stub.server.data"), hostAndPath);
		if (json == null) {
			file.delete();
		} else {
			file.getParentFile().mkdirs();
			Files.write(file.toPath(), json.getBytes("UTF-8"));
		}
	}

	public static String served(String hostAndPath) throws Exception {
		return new String(Files.readAllBytes(new File(System.getProperty("stub.server.data"), hostAndPath).toPath()), "UTF-8");
	}

	/** The stand-in server's request count now, to look for requests after it. */
	public static int requestCount() {
		return StubServer.requests().size();
	}

	/** Waits until the stand-in server got the request line after the given count. */
	public static void waitForRequest(final int since, final String line) throws Exception {
		final List<String> requests = StubServer.requests();
		waitFor(() -> {
			synchronized (requests) {
				return requests.subList(since, requests.size()).contains(line);
			}
		});
	}

	public static void installYouTube(int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.youtube";
		info.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
	}

	/** The next activity the given one started, or null. */
	public static Intent started(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Taps the item with the given id in the menu dialog that is showing, as the user would. */
	public static void tapMenuItem(int id) {
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		if (menu == null || !menu.isShowing()) {
			fail("no menu is showing");
		}
		ListView items = menu.getListView();
		for (int i = 0; i < items.getCount(); i++) {
			if (((MenuItem) items.getItemAtPosition(i)).getItemId() == id) {
				items.performItemClick(null, i, i);
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		fail("the menu has no item " + id);
	}

	/** The text of every shown TextView under view, top to bottom. */
	public static List<String> texts(View view) {
		return texts(view, false);
	}

	/** The same, on screen only. */
	public static List<String> screenTexts(View view) {
		return texts(view, true);
	}

	private static List<String> texts(View view, boolean onScreen) {
		List<String> found = new ArrayList<String>();
		if (view.getVisibility() != View.VISIBLE || (onScreen && !view.getGlobalVisibleRect(new Rect()))) {
			return found;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			found.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				found.addAll(texts(((ViewGroup) view).getChildAt(i), onScreen));
			}
		}
		return found;
	}
}
