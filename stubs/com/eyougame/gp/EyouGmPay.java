// Stand-in for the publisher's Google Play billing: it answers unpaid, charging nothing.
package com.eyougame.gp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class EyouGmPay {

	private static final String TAG = "EyouGmPay";
	private OnPayListener onCloseListener;

	public EyouGmPay(Activity activity) {
	}

	public void setOnCloseListener(OnPayListener listener) {
		onCloseListener = listener;
	}

	public void googlePlay(Activity activity, String sid, String uid, String lnid, String productName,
			String amount, String ex, String sku, String serverString) {
		Log.d(TAG, "googlePlay " + sid + " " + uid + " " + lnid + " " + productName + " " + amount + " " + ex
				+ " " + sku + " " + serverString);
		// Unpaid: the pay window closes at once.
		if (onCloseListener != null) {
			onCloseListener.onClose();
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode);
	}

	public void onDestroy() {
		Log.d(TAG, "onDestroy");
		onCloseListener = null;
	}
}
