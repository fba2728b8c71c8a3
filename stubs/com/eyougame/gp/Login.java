// Stand-in for the publisher's sign-in page: given a CLIENT_ID it signs a guest in at once.
package com.eyougame.gp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;

import java.security.SecureRandom;

public class Login extends Activity {

	public static int LOGIN_RESULTCODE = 100;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String clientId = getIntent().getStringExtra("CLIENT_ID");
		Log.d("Login", "CLIENT_ID " + clientId);
		if (clientId == null) {
			setResult(RESULT_CANCELED);
		} else {
			SecureRandom random = new SecureRandom();
			byte[] token = new byte[16];
			random.nextBytes(token);
			String uid = String.valueOf(random.nextInt(Integer.MAX_VALUE));
			Intent data = new Intent();
			data.putExtra("Access_token", Base64.encodeToString(token, Base64.NO_WRAP));
			data.putExtra("Sdkuid", uid);
			data.putExtra("Username", "guest" + uid);
			setResult(LOGIN_RESULTCODE, data);
		}
		finish();
	}
}
