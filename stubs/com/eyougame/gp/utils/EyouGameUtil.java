// Stand-in for the publisher's utilities, with placeholder ids and no real key.
package com.eyougame.gp.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

public class EyouGameUtil {

	public static final String GAME_ID = "placeholder-game-id";
	public static final String CLIENT_SECRET = "placeholder-client-secret";
	private static boolean autoLogin = true;

	public static EyouGameUtil getInstance(Activity activity) {
		return new EyouGameUtil();
	}

	public static void setAutoLoginStauts(boolean status) {
		autoLogin = status;
		Log.d("EyouGameUtil", "setAutoLoginStauts " + autoLogin);
	}

	public static void goGooglePlay(Activity activity) {
		activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
	}
}
