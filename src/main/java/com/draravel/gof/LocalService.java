/*
 * A do-nothing Service: it overrides only onBind, so starting it runs no code of its own.
 */
package com.draravel.gof;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

// Started by clientapp's onCreate; it binds nothing.
public class LocalService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
