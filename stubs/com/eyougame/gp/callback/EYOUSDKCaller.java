// Stand-in for the publisher's SDK queries: there is no publisher server to ask, so each query
// is answered through the kept callback with a result made from the request.
package com.eyougame.gp.callback;

import android.app.Activity;
import android.util.Log;

public class EYOUSDKCaller {

	private static SDKCallback sCallback;

	public static EYOUSDKCaller getInstance(Activity activity, SDKCallback callback) {
		sCallback = callback;
		return new EYOUSDKCaller();
	}

	public static void getFacebookActivityQuantity(Activity activity, String serverId, String roleId, String uid) {
		String request = "serverId=" + serverId + "&roleId=" + roleId + "&uid=" + uid;
		Log.d("EYOUSDKCaller", "getFacebookActivityQuantity " + request);
		sCallback.onComplete(request, null);
	}
}
