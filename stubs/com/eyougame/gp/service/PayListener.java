// Stand-in for the publisher's starter of its pay service.
package com.eyougame.gp.service;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PayListener {

	public static void startEyouService(Context context, String serverid, String uid, String lnid) {
		Log.d("PayListener", "startEyouService " + serverid + " " + uid + " " + lnid);
		Intent intent = new Intent(context, EYOUService.class);
		intent.putExtra("serverid", serverid);
		intent.putExtra("uid", uid);
		intent.putExtra("lnid", lnid);
		context.startService(intent);
	}
}
