/*
 * Holds the movie list endpoint and the two space-padded labels for the movies screen's segmented
 * button.
 */
package com.ixvatec;

public final class Constants {
	
	public static final String API_LIST_ALL = "http://api.example/app/list.php";
	
	public static final String SCREEN_ALL_TRAILERS = "    All Movies    ";
	public static final String SCREEN_TOP_CHARTS = "    Top Charts    ";
}
