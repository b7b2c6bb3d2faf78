/*
 * Static helpers. Each one builds a string map of event details and passes it with an event name
 * to com.b.a.a_2.a, or passes a Context there to start or end a session. Login prompt and login
 * result share the event name "Login" and differ only in the "Name" value. Movie details and
 * review reads likewise share "View_Selected".
 */
package com.ixvatec;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SessionTracker {
    public static void trackLoginPrompt() {
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("Name", "Prompt");
        com.b.a.a_2.a("Login", eventValues);
    }

    public static void startSession(Context context) {
        // Pairs with endSession. SiteViewActivity and YouTubeActivity call the pair from onStart
        // and onStop.
        com.b.a.a_2.a(context, AppUtils.analyticsKey);
    }

    public static void trackReadReview(String title) {
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("Name", "Read Review");
        eventValues.put("Movie", title);
        com.b.a.a_2.a("View_Selected", eventValues);
    }

    public static void trackMovieDetails(String title, String from) {
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("Name", "Movie Details");
        eventValues.put("Title", title);
        eventValues.put("From", from);
        com.b.a.a_2.a("View_Selected", eventValues);
    }

    public static void trackVideoPlayed(String title, String videoTitle, String videoType, String from) {
        // videoType codes map as 1 Movie, 2 Trailer, 3 Music Video and 4 Promo. Any other code,
        // including the empty string sent for search results, leaves Type empty. A null code
        // throws and is caught, with the same result.
        String typeString = "";
        try {
            if (videoType.equals("1")) {
                typeString = "Movie";
            } else if (videoType.equals("2")) {
                typeString = "Trailer";
            } else if (videoType.equals("3")) {
                typeString = "Music Video";
            } else if (videoType.equals("4")) {
                typeString = "Promo";
            }
        } catch (Exception e) {
        }
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("Movie", title);
        eventValues.put("Video", videoTitle);
        eventValues.put("Type", typeString);
        eventValues.put("From", from);
        com.b.a.a_2.a("Video_Played", eventValues);
    }

    public static void trackLoginResult(boolean success) {
        Map<String, String> eventValues = new HashMap<String, String>();
        eventValues.put("Name", "Completed");
        eventValues.put("Success", success ? "YES" : "NO");
        com.b.a.a_2.a("Login", eventValues);
    }

    public static void endSession(Context context) {
        com.b.a.a_2.a(context);
    }
}
