// Stand-in for the engine's bridge to Lua: there is no Lua here, so each call is logged.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {

	private static final String TAG = "Cocos2dxLuaJavaBridge";

	public static int callLuaFunctionWithString(int functionId, String value) {
		Log.d(TAG, "callLuaFunctionWithString " + functionId + " " + value);
		// Always 0 here; Cocos2d-x makes a native call into Lua.
		return 0;
	}

	public static int releaseLuaFunction(int functionId) {
		Log.d(TAG, "releaseLuaFunction " + functionId);
		return 0;
	}
}
