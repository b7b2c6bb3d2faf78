/*
 * Static helpers shared across the app. Request templates, keys and identity strings are rebuilt
 * from long arrays by EncodedString when the class loads. The build*Params methods fill a template
 * with String.format, adding the app version, device type, a timestamp and the stored user id.
 * Each then passes the text through encryptParam and stores the result under a single "key"
 * parameter. User settings live in one private SharedPreferences file named by
 * expectedPackageName, which all the get/save methods share. The remaining helpers cover sizing,
 * formatting, network and version checks, dialogs and toasts.
 */
package com.ixvatec;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.ixvatec.component.EncodedString;
import com.google.android.youtube.player.YouTubeIntents;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
	
	/**
	 * Turned into listRequestTemplate, whose format specifiers must match the argument order used
	 * by buildListParams: an int flag, title, version name, device type, timestamp and user id.
	 */
	private static final long[] encodedListTemplate = {
			-7671482954869089328L,  1468755941187689152L, -2320834847754094442L, 4039114109324269333L,
			 8219374673865900971L, -5040008973726536184L,  2335319617614396973L, -5649216327645624868L,
			 1085348211342207656L,  9078851086885056216L};
	/**
	 * Every public string in this class is computed once during static initialization, so
	 * EncodedString must work before any AppUtils member is touched.
	 */
	public static final String listRequestTemplate = new EncodedString(encodedListTemplate).toString();
	
	
	private static final long[] encodedRecommendTemplate = {
			 2554934770596085198L,  2167847333909623509L,  4277768197243589351L};
	public static final String recommendRequestTemplate = new EncodedString(encodedRecommendTemplate).toString();
	
	
	private static final long[] encodedYouTubeDeveloperKey = {
			 1823779017634409328L,  -6384543584318679941L,  -7701282815390239085L, 4514745221984606063L,
			 6374059421435380780L,  -3229961368602642434L};
	public static final String youTubeDeveloperKey = new EncodedString(encodedYouTubeDeveloperKey).toString();
	
	
	/**
	 * Filled by buildSearchParams in the order query, version name, device type, timestamp, user
	 * id.
	 */
	private static final long[] encodedSearchTemplate = {
			-7379749554869129429L, 381810199284559480L,  7188598372788003617L, 5610835521256961677L,
			 7289685533015086464L, -6754250349110710579L, 7513879843179415391L};
	public static final String searchRequestTemplate = new EncodedString(encodedSearchTemplate).toString();
	
	
	private static final long[] encodedUpdateTemplate = {
			-3030550001663073906L, -8533295454383692967L, -8451904812720270641L, 5155461067643545295L, 
			-3568676731092600286L,  4509745456085293754L};
	public static final String updateRequestTemplate = new EncodedString(encodedUpdateTemplate).toString();
	
	
	/**
	 * Filled by buildDetailParams in the order video id, the fixed int 1, version name, device
	 * type, timestamp, user id.
	 */
	private static final long[] encodedDetailTemplate = {
			-4911105771229722771L,  6877057491305390814L, -4023004574026856792L, -8046625308668396923L,
			-6373375424928139005L, -8187745511867024619L,  3086066068036092891L,  3870980569912066527L,
			-5410918160808823323L};
	public static final String detailRequestTemplate = new EncodedString(encodedDetailTemplate).toString();
	
	
	/**
	 * Filled by buildHomeParams in the order int version, version name, device type, timestamp,
	 * user id.
	 */
	private static final long[] encodedHomeTemplate = {
			-1822702165249838408L, -6419977878250300229L, -3715544039996029702L, 5873420423303807891L,
			 -555821486203258997L,  8875913278668070978L, -1103804345234667245L,-3780225017894758920L};
	public static final String homeRequestTemplate = new EncodedString(encodedHomeTemplate).toString();
	
	
	/**
	 * Filled by buildPlaylistParams in the order int id, comma-joined id list, version name,
	 * device type, timestamp, user id.
	 */
	private static final long[] encodedPlaylistTemplate = {
			 415939915447455430L,  6369657093094081467L, -5662650380127476087L,-6572307877580742343L,
			7142759652893868490L, -4068591878546443601L, -2020801112660990092L,-1773895747337007353L,
			1010555958250007632L,  7649315628279967288L};
	public static final String playlistRequestTemplate = new EncodedString(encodedPlaylistTemplate).toString();
	
	
	private static final long[] encodedAnalyticsKey = {
			5248813613213332066L,  -960166834977803545L, -3721826249663383864L, 8696230628493517157L};
	public static final String analyticsKey = new EncodedString(encodedAnalyticsKey).toString();
	
	
	/**
	 * Filled by buildFeedbackParams in the order video id, platform int 2, source id, version
	 * name, device type, timestamp, user id.
	 */
	private static final long[] encodedFeedbackTemplate = {
			 3433240289852584214L,  2383801292430253120L,  8856419282487582344L, 6481340744859864952L,
			-6728595085930250136L, -3052001156078919009L, -1456563960352911330L, -8061394267408718016L,
			-3610378556873279520L, -5496621351257421600L,  7940830901944036217L};
	public static final String feedbackRequestTemplate = new EncodedString(encodedFeedbackTemplate).toString();
	
	
	/**
	 * Filled by buildRatingParams with a float in third place, so that position needs a
	 * float-compatible specifier or String.format throws.
	 */
	private static final long[] encodedRatingTemplate = {
			3633797633519214071L, -6481413884385795906L,  3644551984612858633L,-8684749346738897776L,
			5218803346492520112L,  2983965435218036778L, -1110122922366543495L,-2187552653097123654L,
			-344657664387344061L, -3132619819251009857L,  9095491468210156096L, 2863698803789816681L,
			1005810282825135446L};
	public static final String ratingRequestTemplate = new EncodedString(encodedRatingTemplate).toString();
	
	
	/**
	 * Filled by sendActionRequest in the order action id, video id, version name, device type,
	 * timestamp, user id.
	 */
	private static final long[] encodedFavoritesTemplate = {
			-168167170807850363L,  8265912385745246074L, -2558501320294130324L,-1902357523658813816L,
			-832965743338040578L,  1666512840558696188L,  -757709709645452741L,-1803674544230491010L,
			-1510126655051333811L};
	public static final String favoritesRequestTemplate = new EncodedString(encodedFavoritesTemplate).toString();
	
	
	/**
	 * Filled by reportPlaybackError in the order action id, video id, watched code, then the usual
	 * four trailing fields.
	 */
	private static final long[] encodedHistoryTemplate = {
			-3164183115097620825L,  3272462983694582050L, -3300542314122603537L, 7583285101056979824L,
			   29687559038543565L,  -748071139346459483L,  4982595983753163490L,-8019918064018317898L,
			 -949663548347739381L,  3668514562488661896L,  1817740756758444122L};
	public static final String historyRequestTemplate = new EncodedString(encodedHistoryTemplate).toString();
	
	
	private static final long[] encodedKey = {
	        5671078351747724155L, -8701714896323537381L,  7285522248534199400L};
	/**
	 * Its bytes, in the platform default charset, form the SecretKeySpec in encryptParam, so their
	 * length must suit cipherAlgorithm or every encrypted parameter comes back null.
	 */
	public static final String encryptionKey = new EncodedString(encodedKey).toString();
	
	
	private static final long[] encodedAlgorithm = {
			 5447987391659708587L,  4760640348662646448L};
	/**
	 * Used both as the key-spec algorithm and as the Cipher transformation name.
	 */
	public static final String cipherAlgorithm = new EncodedString(encodedAlgorithm).toString();
	
	
	private static final long[] encodedProfileTemplate = {
			-220509315215596785L, -6885601929978131548L, -6117842708789799971L, 6198976846887332777L,
			5205772169218483591L,  123829210596313855L,-8800712541391006956L, 6692872810454002281L,
			 771508254748934239L};
	public static final String profileRequestTemplate = new EncodedString(encodedProfileTemplate).toString();
	
	
	private static final long[] encodedLogTemplate = {
			-9117413523819089981L, -6440382397210621765L, -6414546037461688271L, -7401802251432074274L,
			 8111625736646619783L,  3750929164850371618L};
	public static final String logRequestTemplate = new EncodedString(encodedLogTemplate).toString();
	
	
	private static final long[] encodedYouTubeApiKey = {
			-6158904552670781725L,  8082722515441681444L,  7782481332044350632L,-1173423851813444796L,
			-1686004645208815621L,  6048264991117270953L};
	public static final String youTubeApiKey = new EncodedString(encodedYouTubeApiKey).toString();
	
	
	//To flag the release build as having been tampered, change any of the following values:
	private static final long[] encodedAppName = {
			-1450149288209507491L, -8668301437681507693L,   558276682554703587L};
	/**
	 * Compared with the app_name resource in exitIfTampered and shown in the upgrade dialog and
	 * connection toast.
	 */
	public static final String appName = new EncodedString(encodedAppName).toString();
	
	private static final long[] encodedPackage = {
			3868656389633757399L, -7741901785060400655L, -1585564375267713852L};
	/**
	 * Also names the SharedPreferences file, so changing it moves every stored setting to a new,
	 * empty file.
	 */
	public static final String expectedPackageName = new EncodedString(encodedPackage).toString();
	
	/**
	 * Phones preload 20 items and other devices 30.
	 */
	public static int getPreloadCount() {
		return FilmyApp.isPhone() ? 20 : 30;
	}
	
	/**
	 * Half the preload count plus 10: 20 on phones (20/2+10) and 25 elsewhere (30/2+10).
	 */
	public static int getLoadMoreThreshold() {
		return getPreloadCount()/2 + 10;
	}
	
	public static int getPageSize() {
		return FilmyApp.isPhone() ? 10 : 20;
	}
	
	public static float getTitleTextSize() {
		return FilmyApp.isPhone() ? 11.0f : 13.5f;
	}
	
	/**
	 * Integer halving gives 5 on phones and 10 elsewhere.
	 */
	public static int getHalfPageSize() {
		return getPageSize()/2;
	}
	
	public static int getGridSpan() {
		return FilmyApp.isPhone() ? 3 : 6;
	}
	
	/**
	 * Returns 0 when no quality has been saved.
	 */
	public static int getVideoQuality(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(expectedPackageName, Context.MODE_PRIVATE);
		if(prefs != null) {
			return prefs.getInt("video_quality", 0);
		}
		return 0;
	}
	
	public static void saveVideoQuality(int value, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(expectedPackageName, Context.MODE_PRIVATE);
		if(prefs != null) {
			// commit() writes synchronously on the calling thread; its success flag is ignored.
			prefs.edit().putInt("video_quality", value).commit();
		}
	}
	
	public static void saveSearchData(JSONObject data, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(expectedPackageName, Context.MODE_PRIVATE);
		if(prefs != null) {
			prefs.edit().putString("search_data", data.toString()).commit();
		}
	}
	
	/**
	 * Returns null when nothing is stored or the stored text fails to parse; parse errors are
	 * swallowed.
	 */
	public static JSONObject getSearchData(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(expectedPackageName, Context.MODE_PRIVATE);
		if(prefs != null) {
			try {
				String result = prefs.getString("search_data", null);
				if(result != null) {
					return new JSONObject(result);
				}
			}
			catch(Exception ex) {
			}
		}
		return null;
	}
	
	public static void setViewAlpha(View view, float alpha) {
		// View.setAlpha exists only from Honeycomb on; on older versions the call does nothing.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			view.setAlpha(alpha);
		}
	}
	
	/**
	 * Converts density-independent pixels with the device's display metrics and truncates the
	 * fraction, e.g. 10dp at density 1.5 gives 15.
	 */
	public static int dpToPx(int dp, Context context) {
		Resources resources = context.getResources();
	    DisplayMetrics metrics = resources.getDisplayMetrics();
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
	}
	
	/**
	 * Current Unix time in whole seconds plus 30, e.g. 1,000,000,000,000 ms gives 1,000,000,030.
	 */
	public static int currentTimestamp() {
		return 30 + (int)(System.currentTimeMillis()/1000);
	}
	
	/**
	 * Treats null, whitespace-only text and the word "null" in any case as blank after trimming,
	 * so " NULL " counts as blank.
	 */
	public static boolean isNullOrBlank(String str) {
		return (str == null || str.trim().isEmpty() || str.trim().equalsIgnoreCase("null"));
	}
	
	/**
	 * Gives an empty string when no positive id is stored, so request templates receive an empty
	 * user field.
	 */
	public static String getUserFilmyIdString(Context context) {
		int id = getUserFilmyId(context);
		return (id > 0) ? Integer.toString(id) : "";
	}
	
	/**
	 * A result of 0 means no id has been saved.
	 */
	public static int getUserFilmyId(Context context) {
		SharedPreferences prefs = context.getSharedPreferences(expectedPackageName, Context.MODE_PRIVATE);
		if(prefs != null) {
			return prefs.getInt("user_filmy_id", 0);
		}
		return 0;
	}
	
	public static boolean hasUserFilmyId(Context context) {
		return getUserFilmyId(context) > 0;
	}
	
	/**
	 * Uses the same placeholder for loading, empty and failed URIs, caching in memory and on disk;
	 * each call builds a new options object.
	 */
	public static DisplayImageOptions getThumbnailOptions() {
		return new DisplayImageOptions.Builder()
	            .showImageOnLoading(R.drawable.thumb_placeholder)
	            .showImageForEmptyUri(R.drawable.thumb_placeholder)
	            .showImageOnFail(R.drawable.thumb_placeholder)
	            .cacheInMemory(true)
	            .cacheOnDisk(true)
	            .build();
	}
	
	/**
	 * Case-insensitive substring match on the device manufacturer.
	 */
	public static boolean isAmazonDevice() {
		String manufacturer = android.os.Build.MANUFACTURER;
		return manufacturer.toLowerCase().contains("amazon");
	}
	
	public static void saveUserFilmyId(int userId, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(expectedPackageName, Context.MODE_PRIVATE);
		if(prefs != null) {
			prefs.edit().putInt("user_filmy_id", userId).commit();
		}
	}
	
	public static void saveUserFbDict(String fbDict, Context context) {
		SharedPreferences prefs = context.getSharedPreferences(expectedPackageName, Context.MODE_PRIVATE);
		if(prefs != null) {
			prefs.edit().putString("user_fb_dict", fbDict).commit();
		}
	}
	
	/**
	 * Encrypts the default-charset bytes of value, Base64-encodes the cipher output and
	 * URL-encodes that text. Any failure, including a null value, yields null, which callers then
	 * store as the "key" parameter.
	 */
	public static String encryptParam(String value) {
		String result = null;
		try {
			byte[] raw = value.getBytes();
			SecretKeySpec skeySpec = new SecretKeySpec(encryptionKey.getBytes(), cipherAlgorithm);
			
			Cipher cipher = Cipher.getInstance(cipherAlgorithm);
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec);
			byte[] encrypted = cipher.doFinal(raw);
			String encoded = new String(Base64.encodeBase64(encrypted), "UTF-8");
			result = URLEncoder.encode(encoded, "UTF-8");
		}
		catch(Exception ex) {
		}
		return result;
	}
	
	/**
	 * Shows a toast and returns false when YouTube is absent (-1) or its version code is below
	 * 4216. It returns true only for 4216 or later, and an exception gives false with no toast.
	 */
	public static boolean isYouTubeUpToDate(Context context) {
		boolean result = false;
		try {
			int installedVersion = YouTubeIntents.getInstalledYouTubeVersionCode(context);
			if(installedVersion == -1) {
				Toast.makeText(context, context.getString(R.string.youtube_not_installed), Toast.LENGTH_LONG).show();
			}
			else if(installedVersion < 4216) {
				Toast.makeText(context, context.getString(R.string.youtube_update_app), Toast.LENGTH_LONG).show();
			}
			else {
				result = true;
			}
		}
		catch(Exception ex) {
		}
		return result;
	}
	
	/**
	 * Finishes the activity if the package name differs from expectedPackageName, the app_name
	 * resource differs from appName, or the build is debuggable. It only calls finish(), so the
	 * caller's remaining code in the current callback still runs.
	 */
	public static void exitIfTampered(Activity activity) {
		boolean signatureMatched = activity.getPackageName().equals(expectedPackageName);
		boolean debugBuild = (0 != (activity.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));
        boolean expectedApp = activity.getResources().getString(R.string.app_name).equals(appName);
		if(!signatureMatched || !expectedApp || debugBuild) {
			activity.finish();
		}
	}
	
	public static Map<String, String> buildSearchParams(Context context, String query) {
		Map<String, String> params = new HashMap<String, String>();
		String content = String.format(
				searchRequestTemplate, 
				query, 
				FilmyApp.getVersionName(), 
				FilmyApp.getDeviceType(), 
				AppUtils.currentTimestamp(), 
				AppUtils.getUserFilmyIdString(context));
		params.put("key", encryptParam(content));
		return params;    
	}
	
	public static Map<String, String> buildListParams(Context context, String title) {
		Map<String, String> params = new HashMap<String, String>();
		// Passed as the template's first argument, always 1.
		int juneauContent = 1;
		String content = String.format(
				listRequestTemplate, 
				juneauContent,
				title,
				FilmyApp.getVersionName(), 
				FilmyApp.getDeviceType(), 
				AppUtils.currentTimestamp(), 
				AppUtils.getUserFilmyIdString(context));
		params.put("key", encryptParam(content));
		return params;
	}
	
	public static Map<String, String> buildHomeParams(Context context, int version) {
		Map<String, String> params = new HashMap<String, String>();
		String content = String.format(
				homeRequestTemplate, 
				version,
				FilmyApp.getVersionName(), 
				FilmyApp.getDeviceType(), 
				AppUtils.currentTimestamp(), 
				AppUtils.getUserFilmyIdString(context));
		params.put("key", encryptParam(content));
		return params;
	}
	
	/**
	 * Joins the entries with commas and no trailing comma, e.g. ["a","b","c"] gives "a,b,c". A
	 * null or empty vector gives "", which is logged at debug level.
	 */
	public static Map<String, String> buildPlaylistParams(Context context, int id, Vector<String> vector) {
		Map<String, String> params = new HashMap<String, String>();
		String idList = "";
		if(vector != null) {
			int count = vector.size();
			for(int i = 0; i < count; i++) {
				idList += vector.get(i);
				if(i != count - 1) {
					idList += ",";
				}
			}
		}
		Log.d("Filmy", idList);
		String content = String.format(
				playlistRequestTemplate, 
				id,
				idList,
				FilmyApp.getVersionName(), 
				FilmyApp.getDeviceType(), 
				AppUtils.currentTimestamp(), 
				AppUtils.getUserFilmyIdString(context));
		params.put("key", encryptParam(content));
		return params;
	}
	
	/**
	 * The fixed 2 sits between videoId and rating in the argument order.
	 */
	public static Map<String, String> buildRatingParams(Context context, String videoId, float rating, String videoSourceId) {
		Map<String, String> params = new HashMap<String, String>();
		String content = String.format(
				ratingRequestTemplate, 
				videoId,
				2,
				rating,
				videoSourceId,
				FilmyApp.getVersionName(), 
				FilmyApp.getDeviceType(), 
				AppUtils.currentTimestamp(), 
				AppUtils.getUserFilmyIdString(context));
		params.put("key", encryptParam(content));
		return params;
	}
	
	public static Map<String, String> buildFeedbackParams(Context context, String videoId, String videoSourceId) {
		Map<String, String> params = new HashMap<String, String>();
		int juneauAndroidPlatform = 2;
		String content = String.format(
				feedbackRequestTemplate, 
				videoId, 
				juneauAndroidPlatform, 
				videoSourceId, 
				FilmyApp.getVersionName(), 
				FilmyApp.getDeviceType(), 
				AppUtils.currentTimestamp(), 
				AppUtils.getUserFilmyIdString(context));
		params.put("key", encryptParam(content));
		return params;
	}
	
	public static Map<String, String> buildDetailParams(Context context, String videoId) {
		Map<String, String> params = new HashMap<String, String>();
		String content = String.format(
				detailRequestTemplate, 
				videoId,
				1,
				FilmyApp.getVersionName(), 
				FilmyApp.getDeviceType(), 
				AppUtils.currentTimestamp(), 
				AppUtils.getUserFilmyIdString(context));
		params.put("key", encryptParam(content));
		return params;
	}
	
	public static Map<String, String> buildProfileParams(Context context, String type) {
		Map<String, String> params = new HashMap<String, String>();
		String content = String.format(
				profileRequestTemplate, 
				type,
				1,
				FilmyApp.getVersionName(), 
				FilmyApp.getDeviceType(), 
				AppUtils.currentTimestamp(), 
				AppUtils.getUserFilmyIdString(context));
		params.put("key", encryptParam(content));
		return params;    
	}
	
	/**
	 * Does nothing for a null videoId. Otherwise it posts action 1 to the actions endpoint and
	 * discards the reply through SilentStringListener.
	 */
	public static void sendActionRequest(String videoId, AQuery client, Context context) {
		if(videoId != null) {
			int actionId = 1;
			String content = String.format(
					favoritesRequestTemplate, 
					actionId,
					videoId,
					FilmyApp.getVersionName(), 
					FilmyApp.getDeviceType(), 
					AppUtils.currentTimestamp(), 
					AppUtils.getUserFilmyIdString(context));
			Map<String, String> params = new HashMap<String, String>();
			params.put("key", encryptParam(content));
			client.ajax("http://www.server.example/app/actions.php", params, String.class, new SilentStringListener());
		}
	}
	
	/**
	 * Like sendActionRequest but uses the history template with action 2 and code 1, and
	 * SilentStringErrorListener discards the reply.
	 */
	public static void reportPlaybackError(String videoId, AQuery client, Context context) {
		if(videoId != null) {
			int actionId = 2;
			int watchedCode = 1;
			String content = String.format(
					historyRequestTemplate, 
					actionId,
					videoId,
					watchedCode,
					FilmyApp.getVersionName(), 
					FilmyApp.getDeviceType(), 
					AppUtils.currentTimestamp(), 
					AppUtils.getUserFilmyIdString(context));
			Map<String, String> params = new HashMap<String, String>();
			params.put("key", encryptParam(content));
			client.ajax("http://www.server.example/app/actions.php", params, String.class, new SilentStringErrorListener());
		}
	}
	
	/**
	 * Turns seconds into "Xh Ym Zs", dropping zero parts: "3725" gives "1h 2m 5s", "60" gives
	 * "1m", and "0" gives an empty string. Only null gives "NA", and non-numeric text throws
	 * NumberFormatException.
	 */
	public static String formatDuration(String value) {
		String result = null;
		if(value != null) {
			int seconds = Integer.parseInt(value);
			String formatted = "";
			formatted += seconds/3600 > 0 ? (seconds/3600 + "h") : "";
			int minutes = (seconds/60)%60;
			formatted += minutes > 0 ? (" " + minutes + "m") : "";
			int remainingSeconds = seconds%60;
			formatted += remainingSeconds > 0 ? (" " + remainingSeconds + "s") : "";
			result = formatted.trim();
		}
		if(result == null) {
			result = "NA";
		}
		return result;
	}
	
	/**
	 * True only when an active network exists and reports itself connected.
	 */
	public static boolean isNetworkConnected(Context context) {
		ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}
	
	/**
	 * True only when the response holds an int "upgrade" equal to 1; a missing or non-int key, or
	 * a null response, gives false.
	 */
	public static boolean isUpgradeRequired(JSONObject response) {
		boolean result = false;
		try {
			if(response != null) {
				result = response.getInt("upgrade") == 1;
			}
		}
		catch(JSONException ex) {
		}
		return result;
	}
	
	/**
	 * The single YES button only cancels the dialog through DismissDialogListener.
	 */
	public static void showUpgradeDialog(Context context) {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
 
		// set title
		alertDialogBuilder.setTitle("Upgrade "+ AppUtils.appName +"!");

		// set dialog message
		alertDialogBuilder
			.setMessage("To continue using " + AppUtils.appName + " app, please upgrade to the latest version now.")
			.setPositiveButton("YES",new DismissDialogListener());
 
			// create alert dialog
			AlertDialog alertDialog = alertDialogBuilder.create();
 
			// show it
			alertDialog.show();
	}
	
	public static void showConnectionError(Context context) {
		Toast.makeText(context, AppUtils.appName + ": Could not connect to the server. Please try again in sometime.", Toast.LENGTH_LONG).show();
	}
	
	/**
	 * The absolute difference is used, so future dates count too. It is measured in whole minutes
	 * against 720: exactly 12h gives 720 and false, 12h1m gives 721 and true. A null date counts
	 * as older.
	 */
	public static boolean isOlderThanHalfDay(Date date) {
		if(date != null) {
			Date currentDate = new Date();
			long diff = Math.abs(currentDate.getTime() - date.getTime());
			long diffMinutes = TimeUnit.MILLISECONDS.toSeconds(diff)/(60);
			long halfDayInMinutes = 12*60;
			return diffMinutes > halfDayInMinutes;
		}
		return true;
	}
	
	/**
	 * Inserts videoId into the thumbnail URL without escaping.
	 */
	public static String getYoutubeThumbnailUrl(String videoId) {
		return "http://img.youtube.com/vi/" + videoId + "/mqdefault.jpg";
	}
}
