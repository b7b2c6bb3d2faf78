package com.ixvatec;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * The application: sets up the image loader and gives the rest of the app its context and the
 * device facts it sizes by.
 */
public class FilmyApp extends Application {
	private static FilmyApp instance;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
	}

	public static Context getAppContext() {
		return instance.getApplicationContext();
	}

	/** Smallest width of 600dp and up. */
	public static boolean isTablet() {
		return instance.getResources().getConfiguration().smallestScreenWidthDp >= 600;
	}

	public static boolean isPhone() {
		return !isTablet();
	}

	/** In pixels. */
	public static int getScreenWidth() {
		return instance.getResources().getDisplayMetrics().widthPixels;
	}

	public static String getVersionName() {
		try {
			return instance.getPackageManager().getPackageInfo(instance.getPackageName(), 0).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static String getDeviceType() {
		return isTablet() ? "tablet" : "phone";
	}
}
