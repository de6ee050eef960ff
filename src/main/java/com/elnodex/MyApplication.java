package com.elnodex;

import android.app.Application;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

/**
 * Holds what every screen reads: the screen size in pixels, the link the phone is on
 * (newipbool: true on the board network, set by MainActivity) and the "test_info" preferences.
 */
public class MyApplication extends Application {
	public static int width;
	public static int height;
	public static boolean newipbool;
	public static SharedPreferences userInfo;

	@Override
	public void onCreate() {
		super.onCreate();
		// Read once when the process starts and never updated here, so a later rotation leaves the
		// old width and height.
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		userInfo = getSharedPreferences("test_info", MODE_PRIVATE);
	}
}
