package com.ixsalix.android;

import android.app.Application;
import android.content.Context;

/**
 * Holds the application context for code that has none (the push listener) and whether the chat
 * screen is in front, so that a chat push raises no system notification while it is shown.
 */
public class MyApplication extends Application {

	/**
	 * This is null until onCreate runs.
	 */
	private static Context context;
	/**
	 * This is false until activityResumed is first called.
	 */
	private static boolean activityVisible;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	public static boolean isActivityVisible() {
		return activityVisible;
	}

	public static void activityResumed() {
		activityVisible = true;
	}

	public static void activityPaused() {
		activityVisible = false;
	}

	/**
	 * Finishing counts as not visible, the same as pausing.
	 */
	public static void activityFinish() {
		activityVisible = false;
	}
}
