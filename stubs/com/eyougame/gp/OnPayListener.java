// Stand-in for the publisher's pay-window listener.
package com.eyougame.gp;

public interface OnPayListener {

	void onClose();
}
