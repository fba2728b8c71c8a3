// Stand-in for the Cocos2d-x engine's activity: no GL view and no GL thread here.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public class Cocos2dxActivity extends Activity {

	protected boolean useExpansionFiles;
	private static Cocos2dxActivity sInstance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sInstance = this;
	}

	public static Cocos2dxActivity getInstance() {
		return sInstance;
	}

	// Without a GL thread the task runs on the UI thread.
	public void runOnGLThread(Runnable task) {
		// Cocos2d-x itself queues the task on the GL view's render thread instead.
		runOnUiThread(task);
	}
}
