// Stand-in for the publisher's analytics: each event is logged.
package com.eyougame.gp.utils;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

public class LanucherMonitor {

	private static final String TAG = "LanucherMonitor";

	public LanucherMonitor(Activity activity) {
	}

	public static void eventTrack(Context context, String key, String json) {
		Log.d(TAG, "eventTrack " + key + " " + json);
	}

	public static void onResumeTrack(Context context) {
		Log.d(TAG, "onResumeTrack");
	}

	public static void lanucherEventTrack(Context context) {
		Log.d(TAG, "lanucherEventTrack");
	}

	public static void onPauseTrack(Context context) {
		Log.d(TAG, "onPauseTrack");
	}
}
