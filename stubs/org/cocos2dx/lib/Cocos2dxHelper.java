// Stand-in for the engine's helper: the alarm is only logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxHelper {

	public static void sendAlarm(int alarm) {
		Log.d("Cocos2dxHelper", "sendAlarm " + alarm);
	}
}
