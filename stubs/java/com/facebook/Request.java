/*
 * Plain stand-in for the Facebook SDK's Request (sign-in is not rebuilt here): the profile request
 * reads https://graph.facebook.com/me, which the stand-in web server answers from its data folder,
 * and reports the user, or no user when there is none, on the main thread.
 */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONObject;

public class Request {
	public interface GraphUserCallback {
		void onCompleted(GraphUser user, Response response);
	}

	private final GraphUserCallback callback;

	private Request(GraphUserCallback callback) {
		this.callback = callback;
	}

	public static Request newMeRequest(Session session, GraphUserCallback callback) {
		return new Request(callback);
	}

	public void executeAsync() {
		final Handler main = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final GraphUser user = fetchUser();
				main.post(new Runnable() {
					@Override
					public void run() {
						callback.onCompleted(user, new Response());
					}
				});
			}
		}).start();
	}

	private static GraphUser fetchUser() {
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL("https://graph.facebook.com/me").openConnection();
			if (connection.getResponseCode() != 200) {
				return null;
			}
			InputStream in = connection.getInputStream();
			final JSONObject json = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			in.close();
			return new GraphUser() {
				@Override
				public JSONObject getInnerJSONObject() {
					return json;
				}
			};
		} catch (Exception e) {
			return null;
		}
	}
}
