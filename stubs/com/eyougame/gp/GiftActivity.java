// Stand-in for the publisher's gift page: an empty page opened with the role's values.
package com.eyougame.gp;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

public class GiftActivity extends Activity {

	public static void startForGift(Activity activity, String serverId, String roleId, String uid) {
		Log.d("GiftActivity", "startForGift " + serverId + " " + roleId + " " + uid);
		Intent intent = new Intent(activity, GiftActivity.class);
		intent.putExtra("serverId", serverId);
		intent.putExtra("roleId", roleId);
		intent.putExtra("uid", uid);
		activity.startActivity(intent);
	}
}
