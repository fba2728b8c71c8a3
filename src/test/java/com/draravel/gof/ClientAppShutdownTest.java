/*
 * Tests teardown of the game activity: after a full setup, destroy() must stop the pay service,
 * and the pay object must have logged onDestroy as its only call. The pay object's log is read
 * with ClientAppTest's messages helper.
 */
package com.draravel.gof;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.eyougame.gp.service.EYOUService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

// A class of its own, so in a fork of its own: a second after onDestroy the main looper ends
// the process, so nothing here idles it.
@RunWith(RobolectricTestRunner.class)
public class ClientAppShutdownTest {

	@Test
	public void destroyStopsThePayServiceAndTellsThePayObject() {
		ActivityController<clientapp> controller = Robolectric.buildActivity(clientapp.class).setup();
		controller.destroy();
		// Stopped services are read oldest first, so the pay service must be the first service the
		// activity stops.
		assertEquals(EYOUService.class.getName(), shadowOf(controller.get()).getNextStoppedService().getComponent().getClassName());
		assertEquals(List.of("onDestroy"), ClientAppTest.messages("EyouGmPay"));
	}
}
