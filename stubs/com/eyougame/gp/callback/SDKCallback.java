// Stand-in for the publisher's query callback.
package com.eyougame.gp.callback;

public interface SDKCallback {

	void onComplete(String result, String error);
}
