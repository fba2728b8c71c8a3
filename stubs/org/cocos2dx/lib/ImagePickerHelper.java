// Stand-in for the engine's avatar picker: there is no photo library here, so the request is
// logged and returned as text.
package org.cocos2dx.lib;

import android.util.Log;

public class ImagePickerHelper {

	public static String UploadAvatar(int index, int quality, int width, int height, int byteslimit, int luaFunctionId) {
		String request = index + "," + quality + "," + width + "," + height + "," + byteslimit + "," + luaFunctionId;
		Log.d("ImagePickerHelper", "UploadAvatar " + request);
		return request;
	}
}
