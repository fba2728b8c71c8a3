/*
 * Hosts the Cocos2d-x game as its Android activity and exposes static methods that Lua calls for
 * login, payment, gift and activity queries, web links, restarts and event tracking. onCreate
 * stores the running activity in s_instance and builds the static pay object, and the static
 * methods that reach either must not run before onCreate. SDK screens are opened on the UI thread,
 * while results for Lua are posted to the GL thread through Cocos2dxLuaJavaBridge. Login runs with
 * request code 1 and is read back in onActivityResult, which hands every other result to pay.
 */
package com.draravel.gof;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.eyougame.gp.EyouGmPay;
import com.eyougame.gp.GiftActivity;
import com.eyougame.gp.Login;
import com.eyougame.gp.MorePayActivity;
import com.eyougame.gp.OnPayListener;
import com.eyougame.gp.callback.EYOUSDKCaller;
import com.eyougame.gp.callback.SDKCallback;
import com.eyougame.gp.service.EYOUService;
import com.eyougame.gp.service.PayListener;
import com.eyougame.gp.utils.EyouGameUtil;
import com.eyougame.gp.utils.LanucherMonitor;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.cocos2dx.lib.ImagePickerHelper;

public class clientapp extends Cocos2dxActivity{

	/**
	 * Lua function handle set by accountLogin and called once with the login result string, then
	 * released.
	 */
	private int luaCallbackFunction;
	public static clientapp s_instance;
	static {
		System.loadLibrary("game");
	}

	/**
	 * Lua function handle for getFacebook results; 0 means none is registered, so GameSDKCallee
	 * drops the result.
	 */
	private static int _FBCallback = 0;

	public static String phoneModel;
	
	public static final int ANDROID_BUILD_GINGERBREAD = android.os.Build.VERSION_CODES.GINGERBREAD;
	public static final int SCREEN_ORIENTATION_SENSOR_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
	private static final int PAY_TYPE = 0;
	private static boolean useExpansionFiles = false;
	
	/**
	 * Blocks a second login screen while one is open: set on the UI thread in accountLogin and
	 * cleared on the GL thread in onActivityResult for any activity result.
	 */
	private boolean isLogining = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.useExpansionFiles = useExpansionFiles;
		super.onCreate(savedInstanceState);
		
		if (android.os.Build.VERSION.SDK_INT >= ANDROID_BUILD_GINGERBREAD) {
			setRequestedOrientation(SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
		}
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);		
		// Static entry points called from Lua read this field, so it must be assigned before any
		// of them runs.
		s_instance = this;
		phoneModel = android.os.Build.MODEL;
		Intent localService = new Intent(this, LocalService.class);
		startService(localService);

		// 游戏数据统计初始化
		EyouGameUtil.getInstance(s_instance);
		new LanucherMonitor(s_instance);
		
		GameSDKCallee callee = new GameSDKCallee();
		// SDK调用初始化
		EYOUSDKCaller.getInstance(s_instance, callee);
		// 支付接口类的声明
		pay = new EyouGmPay(s_instance);
		// 充值返回监听事件
		pay.setOnCloseListener(new OnPayListener() {
			@Override
			public void onClose() {
				Log.e("cb_", "PAYCLOSE");
			}
		});
		// Reset on each activity creation, so the first accountLogin after a new onCreate keeps
		// the stored auto-login setting.
		isFirstLogining = true;
	}
	
	public static String getPhoneModel() {
		return phoneModel;
    }
	
	/**
	 * Receives SDK results and forwards them to Lua on the GL thread, using the handle most
	 * recently stored by getFacebook.
	 */
	class GameSDKCallee implements SDKCallback{          
        @Override
        public void onComplete(String result,String error) {
                Log.e("cb_facebooknum", "result:" + result+ " error:"+error);
                // The handle is never cleared here, so every later SDK result also reaches the
                // same Lua function until getFacebook replaces it.
                if( _FBCallback != 0){
                	Log.e("cb_facebook", "callback");
    				s_instance.runOnGLThread(new Runnable() {
						@Override
						public void run(){
                		Cocos2dxLuaJavaBridge.callLuaFunctionWithString(_FBCallback, result);
    				}
				});
                }
        }
	}
	
	/**
	 * Stores the callback before the request is started, so GameSDKCallee already has the handle
	 * when the result comes back.
	 */
	public static void getFacebook(String uid, String serverid, String roleid, int fbCallback){
		_FBCallback = fbCallback;
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
            EYOUSDKCaller.getFacebookActivityQuantity(s_instance, serverid, roleid, uid);
			}
		});
	}
	
	public static void showFacebook(String uid, String serverid, String roleid){
	
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				GiftActivity.startForGift(s_instance, serverid, roleid, uid);
			}
		});
	}

	/**
	 * Maps 0 to false and 1 to true; any other value leaves the setting unchanged.
	 */
	public static void setAutoLoginStauts(int status) {
		if(status == 0){
			EyouGameUtil.setAutoLoginStauts(false);
		}else if(status == 1){
			EyouGameUtil.setAutoLoginStauts(true);
		}
	}

	private static boolean isFirstLogining = true;
	public static void accountLogin(int luaCallbackFunction) {
		s_instance.luaCallbackFunction = luaCallbackFunction;
		// Only the first call after onCreate skips this; every later call turns auto login off
		// first, so a re-login shows the login screen.
		if (isFirstLogining) {
			isFirstLogining = false;
		} else {
			setAutoLoginStauts(0);
		}
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Checked on the UI thread, so two quick calls cannot both start the login screen;
				// the second one only replaces the Lua handle.
				if (s_instance.isLogining)
					return;
				s_instance.isLogining = true;
				Intent mintent = new Intent(s_instance, Login.class);
				mintent.putExtra("CLIENT_ID", EyouGameUtil.GAME_ID);
				mintent.putExtra("RLIENT_SECRET", EyouGameUtil.CLIENT_SECRET);
				s_instance.startActivityForResult(mintent, 1);
			}
		});
	}	

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {	
		super.onActivityResult(requestCode, resultCode, data);
		// The Lua reply must run on the GL thread; payment results are sent back to the UI thread
		// below.
		s_instance.runOnGLThread(new Runnable() {
			@Override
			public void run() {
				s_instance.isLogining = false;
				
				// Only a login request with the login result code counts as success; a cancelled
				// login with request code 1 falls through to pay like any other result.
				if (requestCode == 1 && resultCode == Login.LOGIN_RESULTCODE) {
					try {
						String access_token = data.getStringExtra("Access_token");
						String pid = data.getStringExtra("Sdkuid");
						String token = URLEncoder.encode(access_token, "utf-8");
						String user = data.getStringExtra("Username");
						Log.e("cb_login", pid);
						String ipType = getThirdPayVisible();
						// Lua receives one pipe-separated string, for example token "abc", uid
						// "42" and no stored ip give "SUCCESS|abc|42|".
						Cocos2dxLuaJavaBridge.callLuaFunctionWithString(s_instance.luaCallbackFunction, "SUCCESS"+"|"+token+"|"+pid +"|"+ipType);
						// After release the handle is no longer valid, so each new login needs a
						// fresh handle passed to accountLogin.
						Cocos2dxLuaJavaBridge.releaseLuaFunction(s_instance.luaCallbackFunction);
					} catch (UnsupportedEncodingException e) {
						e.printStackTrace();
					}					

				} else {			
					// pay is static and created in onCreate; it is null before the first creation.
					if (pay != null) {
						s_instance.runOnUiThread(new Runnable() {
							@Override
							public void run() {
								pay.onActivityResult(requestCode, resultCode, data);
							}
						});
					}
				}				
			}
		});	

	}
	
	public static void payThird(final String Lnid, final String Uid,
			final String ex, final String sid,
			final int money, final String sku, int tag, final String serverString, final String productName) {
		
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				MorePayActivity.startForMorePay(s_instance, sid, Uid, Lnid, "");	 	    	
			}
		});
	}
	
	public static void goGooglePlay(){
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() { 	    	
				EyouGameUtil.goGooglePlay(s_instance);
			}
		});
	}
	
	public static void pay(final String Lnid, final String Uid,
			final String ex, final String sid,
			final int money, final String sku, int tag, final String serverString, final String productName) {
		
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() { 
				// Lua passes cents as an int; for example 499 becomes 4.99 and is sent as the
				// string "4.99".
				double realMoney = money / 100.0;
				pay.googlePlay(s_instance, sid,Uid, Lnid, productName,
						String.valueOf(realMoney), ex,
						"com.eyougame.wog."+sku, serverString);
			}
		});
	}

	public static int getPayType() {
		return PAY_TYPE;
	}	

	public static void eventTrack(String key, String json) {
		LanucherMonitor.eventTrack(s_instance, key, json);
		
	}
	
	public void makeText(final String content) {	
		s_instance.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(s_instance, content, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * Schedules a relaunch of this activity 300 ms ahead and then kills the process, so the alarm
	 * is what brings the game back.
	 */
	public static void restartApp() { 
	    AlarmManager mgr = (AlarmManager)s_instance.getSystemService(Context.ALARM_SERVICE); 
	    mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300,  
	            PendingIntent.getActivity(s_instance,0,  
	                            new Intent(s_instance,s_instance.getClass()),0)); 
	
	    // Nothing after this line runs; the activity's normal shutdown methods are skipped.
	    android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	public static void openUrl(String url)  
	{
     	Intent intent = new Intent();
     	intent.setAction(Intent.ACTION_VIEW);
     	intent.setData(Uri.parse(url));
      	// Opens that browser activity by explicit class name, or lets the system choose where it is
      	// missing, 300 ms after the process is killed.
      	intent.setClassName("com.android.browser", "com.android.browser.BrowserActivity");
      	if (s_instance.getPackageManager().resolveActivity(intent, 0) == null) intent.setComponent(null);
      	
      	 AlarmManager mgr = (AlarmManager)s_instance.getSystemService(Context.ALARM_SERVICE); 
      	mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 300,  
	            PendingIntent.getActivity(s_instance,0, intent,0)); 
	
	    android.os.Process.killProcess(android.os.Process.myPid());  
     } 
	
	public static String UploadAvatar(int index,int quality,int width,int height,int byteslimit,int luaFunctionId)
	{
		return ImagePickerHelper.UploadAvatar(index,quality,width,height,byteslimit,luaFunctionId);
	}

	private static EyouGmPay pay;
	public static void startEyouService(final String lnid, final String uid, final String serverid){
		PayListener.startEyouService(s_instance, serverid, uid, lnid);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键：弹出退出确认框
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (Cocos2dxActivity.getInstance() != null) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						Cocos2dxActivity.getInstance());
				builder.setTitle("Exit game");
				builder.setMessage("Exit game?");
				builder.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								Cocos2dxHelper.sendAlarm(2);
								// Only the Yes button closes the activity; No just dismisses the
								// dialog.
								finish();
							}
						});
				builder.setNegativeButton("No",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {

							}
						});
				AlertDialog alert = builder.create();
				alert.show();
				return true;
			}
		}
		// Every other key, and Back with no instance, returns false without calling super.
		return false;
	}
	
	
	@Override
	protected void onDestroy() {
		Log.e("cb_","onDestroy");
		Intent service = new Intent(s_instance, EYOUService.class);
		// The service is stopped before super.onDestroy, while this activity is still a valid
		// context.
		stopService(service);
		super.onDestroy();
		if (pay != null)
			pay.onDestroy();
		// Exit is delayed by one second, letting the work above finish before the process ends.
		Timer mtimer = new Timer();
		// Created in onDestroy on the main thread, so it posts to the main looper and System.exit
		// runs there when message 1 arrives.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 1:
					Log.e("cb_end","end");
					System.exit(0);
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		TimerTask mtask = new TimerTask() {
			@Override
			public void run() {
				Message message = new Message();
				message.what = 1;
				handler.sendMessage(message);
			}
		};
		// Runs once after 1000 ms on the timer's own thread, which only posts the message to the
		// handler.
		mtimer.schedule(mtask, 1000);
	}
	

	private static String getThirdPayVisible() {
		// An empty string is returned when no "ip" entry exists.
		SharedPreferences sharedPre = s_instance.getSharedPreferences("MyCount", MODE_PRIVATE);
		return sharedPre.getString("ip", "");
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		LanucherMonitor.onResumeTrack(s_instance);
		LanucherMonitor.lanucherEventTrack(s_instance);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		LanucherMonitor.onPauseTrack(s_instance);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Unlike openUrl, starts the viewer directly in this process without killing it, leaving the
	 * choice of app to the system.
	 */
	public static void openWeb(String url)  
    {  
     	Intent intent = new Intent();
     	intent.setAction(Intent.ACTION_VIEW);
     intent.setData(Uri.parse(url));
     s_instance.startActivity(intent);
    }
}
