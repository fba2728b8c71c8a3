/*
 * Robolectric tests that drive the game activity clientapp through its static calls and its
 * lifecycle, and check the effects through shadows and logs. A fresh, resumed activity is built
 * before each test. The SDK and engine classes it calls here write each call to the Android log,
 * so messages(tag) reads back, in order, what the activity told them. Started activities, services
 * and alarms are taken from shadow queues, each read once. Calls that end the process are checked
 * through alarmAfterKill, which checks the kill and the relaunch alarm together.
 */
package com.draravel.gof;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.eyougame.gp.GiftActivity;
import com.eyougame.gp.Login;
import com.eyougame.gp.MorePayActivity;
import com.eyougame.gp.service.EYOUService;
import com.eyougame.gp.utils.EyouGameUtil;

import java.net.URLEncoder;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSystem;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClientAppTest {

	/**
	 * Log tag the Lua bridge writes each call under; messages(LUA) lists every call the activity
	 * made into Lua, and an empty list means Lua was never called.
	 */
	private static final String LUA = "Cocos2dxLuaJavaBridge";
	private ActivityController<clientapp> controller;
	private clientapp app;

	/**
	 * setup() takes the activity through create, start and resume, so launch work such as the
	 * LocalService start and resume tracking is already recorded when each test begins.
	 */
	@Before
	public void launch() {
		controller = Robolectric.buildActivity(clientapp.class).setup();
		app = controller.get();
	}

	/**
	 * Package-private and static so ClientAppShutdownTest can read the same log; it keeps only
	 * each entry's message text under the tag, in logging order.
	 */
	static List<String> messages(String tag) {
		return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg).collect(Collectors.toList());
	}

	/**
	 * Every path that ends the process must also leave a relaunch alarm; this asserts both and
	 * returns the alarm so the caller can inspect its pending intent.
	 */
	private ShadowAlarmManager.ScheduledAlarm alarmAfterKill() {
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		// getNextScheduledAlarm takes the alarm off the shadow's queue, so two calls in one test
		// read two different alarms.
		ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		// The Robolectric clock does not move between scheduling and this check, so the gap is
		// exactly the delay the activity chose: set at now + 300 ms, it reads 300.
		assertEquals(300, alarm.triggerAtTime - ShadowSystem.currentTimeMillis());
		return alarm;
	}

	@Test
	public void launchSetsTheGameGoing() {
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, app.getRequestedOrientation());
		// flags is a bit set, so the mask checks keep-screen-on whatever other window flags are
		// set.
		assertTrue((app.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		// Started services are read oldest first, so LocalService has to be the first service
		// launch starts.
		assertEquals(LocalService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(Build.MODEL, clientapp.getPhoneModel());
	}

	@Test
	public void signInHandsTheTokenToLuaOnce() throws Exception {
		clientapp.accountLogin(7);
		assertEquals(List.of(), messages("EyouGameUtil"));
		// The first call logs nothing under EyouGameUtil; the second, with the same id, turns
		// auto-login off.
		clientapp.accountLogin(7);
		assertEquals(List.of("setAutoLoginStauts false"), messages("EyouGameUtil"));
		ShadowActivity.IntentForResult login = shadowOf(app).getNextStartedActivityForResult();
		// Across both calls exactly one sign-in page is started for a result; the null shows the
		// second call started no other.
		assertNull(shadowOf(app).getNextStartedActivityForResult());
		assertEquals(1, login.requestCode);
		assertEquals(Login.class.getName(), login.intent.getComponent().getClassName());
		// The secret travels under the key RLIENT_SECRET as spelled, so the activity and the page
		// must agree on that spelling.
		assertEquals(EyouGameUtil.CLIENT_SECRET, login.intent.getStringExtra("RLIENT_SECRET"));

		// Written before the result arrives because the Lua answer's last field comes from this ip
		// entry; with ip=2 the answer ends in |2.
		app.getSharedPreferences("MyCount", Context.MODE_PRIVATE).edit().putString("ip", "2").commit();
		// The sign-in page is run for real to get a result; it succeeds only if the activity put a
		// CLIENT_ID extra in the intent, otherwise data is null and the next lines fail.
		ShadowActivity page = shadowOf(Robolectric.buildActivity(Login.class, login.intent).setup().get());
		Intent data = page.getResultIntent();
		shadowOf(app).receiveResult(login.intent, page.getResultCode(), data);
		// The token is URL-encoded before comparing because Base64 text may hold + / and =; a
		// token a+b= would appear as a%2Bb%3D.
		String token = URLEncoder.encode(data.getStringExtra("Access_token"), "utf-8");
		// Lua gets SUCCESS|token|uid|ip and the function is then released, so id 7 is answered
		// once.
		assertEquals(List.of("callLuaFunctionWithString 7 SUCCESS|" + token + "|" + data.getStringExtra("Sdkuid") + "|2",
				"releaseLuaFunction 7"), messages(LUA));

		// Once the result is handled, a new sign-in with id 8 starts a fresh page.
		clientapp.accountLogin(8);
		assertNotNull(shadowOf(app).getNextStartedActivityForResult());
	}

	@Test
	public void otherResultsGoToThePayObjectOnly() {
		// Neither another request code carrying the login result code nor request 1 cancelled with
		// null data reaches Lua; both go only to the pay object, and null data must not throw.
		app.onActivityResult(2, Login.LOGIN_RESULTCODE, new Intent());
		app.onActivityResult(1, Activity.RESULT_CANCELED, null);
		// RESULT_CANCELED is 0, hence the trailing 0.
		assertEquals(List.of("onActivityResult 2 " + Login.LOGIN_RESULTCODE, "onActivityResult 1 0"), messages("EyouGmPay"));
		assertEquals(List.of(), messages(LUA));
	}

	@Test
	public void autoLoginTakesOnlyZeroAndOne() {
		// 1 maps to true and 0 to false; 2 is dropped without a log line.
		clientapp.setAutoLoginStauts(1);
		clientapp.setAutoLoginStauts(0);
		clientapp.setAutoLoginStauts(2);
		assertEquals(List.of("setAutoLoginStauts true", "setAutoLoginStauts false"), messages("EyouGameUtil"));
	}

	@Test
	public void payHandsTheOrderToGooglePlay() {
		// An amount of 499 arrives as 4.99, so it is given in hundredths; the product gem becomes
		// the sku com.eyougame.wog.gem, and the ids are reordered to sid, uid, lnid.
		clientapp.pay("ln", "u", "ex", "s", 499, "gem", 0, "srv", "Gems");
		assertEquals(List.of("googlePlay s u ln Gems 4.99 ex com.eyougame.wog.gem srv"), messages("EyouGmPay"));
		// The pay object closes its window at once here, so PAYCLOSE under tag cb_ shows the
		// activity registered a close listener that logs it.
		assertEquals(List.of("PAYCLOSE"), messages("cb_"));
	}

	@Test
	public void payThirdOpensTheMorePayPage() {
		clientapp.payThird("ln", "u", "ex", "s", 499, "gem", 0, "srv", "Gems");
		// Only the sid, uid and lnid extras are checked here.
		Intent page = shadowOf(app).getNextStartedActivity();
		assertEquals(MorePayActivity.class.getName(), page.getComponent().getClassName());
		assertEquals("s u ln", page.getStringExtra("sid") + " " + page.getStringExtra("uid") + " " + page.getStringExtra("lnid"));
	}

	@Test
	public void facebookAnswersLuaAndOpensTheGiftPage() {
		// The query's answer reaches Lua function 9 unchanged; here the answer is the request
		// string, and the function is not released afterwards.
		clientapp.getFacebook("u", "s", "r", 9);
		assertEquals(List.of("callLuaFunctionWithString 9 serverId=s&roleId=r&uid=u"), messages(LUA));
		clientapp.showFacebook("u", "s", "r");
		// showFacebook starts the gift page directly, with the three values under their own keys.
		Intent gift = shadowOf(app).getNextStartedActivity();
		assertEquals(GiftActivity.class.getName(), gift.getComponent().getClassName());
		assertEquals("s r u", gift.getStringExtra("serverId") + " " + gift.getStringExtra("roleId") + " " + gift.getStringExtra("uid"));
	}

	@Test
	public void goGooglePlayOpensTheGamesStorePage() {
		clientapp.goGooglePlay();
		Intent store = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		// The store link is built from the app's package name, here com.draravel.gof.
		assertEquals("market://details?id=com.draravel.gof", store.getDataString());
	}

	@Test
	public void analyticsTrackEventsAndLifecycle() {
		clientapp.eventTrack("level", "{\"n\":3}");
		// Pausing adds onPauseTrack; the expected order also fixes launch tracking, with resume
		// tracking logged before the launcher event.
		controller.pause();
		assertEquals(List.of("onResumeTrack", "lanucherEventTrack", "eventTrack level {\"n\":3}", "onPauseTrack"),
				messages("LanucherMonitor"));
	}

	@Test
	public void makeTextShowsALongToast() {
		app.makeText("hi");
		assertEquals("hi", ShadowToast.getTextOfLatestToast());
		// Both the text and LENGTH_LONG are checked, so a short toast fails.
		assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
	}

	@Test
	public void restartSchedulesTheGameAndEndsTheProcess() {
		clientapp.restartApp();
		// restartApp kills the process and leaves an alarm whose pending intent relaunches
		// clientapp.
		Intent relaunch = shadowOf(alarmAfterKill().operation).getSavedIntent();
		assertEquals(clientapp.class.getName(), relaunch.getComponent().getClassName());
	}

	@Test
	public void linksOpenInTheBrowser() {
		// With no activity able to take the link, the alarm's intent has no component and carries
		// only the url.
		clientapp.openUrl("http://localhost/a");
		Intent browser = shadowOf(alarmAfterKill().operation).getSavedIntent();
		assertNull(browser.getComponent());
		assertEquals("http://localhost/a", browser.getDataString());
		ComponentName stock = new ComponentName("com.android.browser", "com.android.browser.BrowserActivity");
		IntentFilter view = new IntentFilter(Intent.ACTION_VIEW);
		view.addDataScheme("http");
		// Registering the stock browser for http VIEW makes openUrl target that component
		// explicitly.
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(stock);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(stock, view);
		clientapp.openUrl("http://localhost/a");
		assertEquals(stock, shadowOf(alarmAfterKill().operation).getSavedIntent().getComponent());
		// openWeb starts the VIEW intent straight away instead of going through the kill and
		// alarm.
		clientapp.openWeb("http://localhost/b");
		Intent web = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("http://localhost/b", web.getDataString());
	}

	@Test
	public void uploadAvatarReturnsThePickersAnswer() {
		// The picker's answer comes back unchanged; the six comma-joined values show the arguments
		// reach it in order.
		assertEquals("1,2,3,4,5,6", clientapp.UploadAvatar(1, 2, 3, 4, 5, 6));
	}

	@Test
	public void startEyouServiceStartsThePayService() {
		// Drops the LocalService start from launch, so the next start read is the pay service.
		shadowOf(app).getNextStartedService();
		clientapp.startEyouService("ln", "u", "s");
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(EYOUService.class.getName(), service.getComponent().getClassName());
		assertEquals("s u ln", service.getStringExtra("serverid") + " " + service.getStringExtra("uid") + " " + service.getStringExtra("lnid"));
	}

	@Test
	public void backAsksBeforeLeaving() {
		// Keys other than back are left unhandled.
		assertFalse(app.onKeyDown(KeyEvent.KEYCODE_MENU, null));
		assertTrue(app.onKeyDown(KeyEvent.KEYCODE_BACK, null));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Exit game?", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		// AlertDialog delivers button clicks through a handler on the main looper, so the listener
		// runs only once the looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		// Cancelling leaves the game running.
		assertFalse(app.isFinishing());
		app.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming sends engine alarm 2 and finishes the activity.
		assertEquals(List.of("sendAlarm 2"), messages("Cocos2dxHelper"));
		assertTrue(app.isFinishing());
	}
}
