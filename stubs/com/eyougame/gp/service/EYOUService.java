// Stand-in for the publisher's background pay service: it logs what it is started with.
package com.eyougame.gp.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

public class EYOUService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d("EYOUService", String.valueOf(intent == null ? null : intent.getExtras()));
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
