// Stand-in for the publisher's third-party pay page: it answers unpaid, finishing cancelled.
package com.eyougame.gp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class MorePayActivity extends Activity {

	public static void startForMorePay(Activity activity, String sid, String uid, String lnid, String extra) {
		Intent intent = new Intent(activity, MorePayActivity.class);
		intent.putExtra("sid", sid);
		intent.putExtra("uid", uid);
		intent.putExtra("lnid", lnid);
		intent.putExtra("extra", extra);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("MorePayActivity", String.valueOf(getIntent().getExtras()));
		setResult(RESULT_CANCELED);
		finish();
	}
}
