/*
 * Handles push-service broadcasts by branching on the intent action. Registration, custom-message,
 * rich-push and connection broadcasts are only logged. A received notification is stored as an
 * unread local system message for the logged-in user. An opened notification leads to the system
 * message screen, or, when that screen is already in front, tells it to reload through an EventBus
 * event. Exceptions raised while handling are caught and logged, so they do not leave onReceive.
 */
package com.britenor.bluetoothplayer.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.bean.SystemMessageLocal;
import com.britenor.bluetoothplayer.event.ReloadSystemMessageEvent;
import com.britenor.bluetoothplayer.ui.activity.SystemMessageActivity;
import com.britenor.bluetoothplayer.util.ApplicationInfoUtil;
import com.britenor.bluetoothplayer.util.LogUtil;
import com.britenor.bluetoothplayer.util.SharedPreferencesUtil;
import com.britenor.bluetoothplayer.util.db.SystemMessageLocalUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 *
 */
public class MyJpushReceiver extends BroadcastReceiver {
	private static final String TAG = "JIGUANG-Example";
	/**
	 * Re-created from the receiving context on every onReceive call, so no database helper is
	 * carried between broadcasts.
	 */
	SystemMessageLocalUtil systemMessageLocalUtil;

	@Override
	public void onReceive(Context context, Intent intent) {
		// Catches failures from any branch, such as reading a missing extra from a null bundle,
		// and only logs them.
		try {
			Bundle bundle = intent.getExtras();

			systemMessageLocalUtil=new SystemMessageLocalUtil(context);
			if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
				String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
				LogUtil.logD("[MyReceiver] 接收Registration Id : " + regId);

			} else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
				LogUtil.logD("[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
			} else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
				// Building and storing the message has its own catch, so a storage failure is
				// logged here and skips the outer handler.
				try{
				// Bundle.getInt returns 0 when the key is absent; the id is only logged and is not
				// stored with the message.
				int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
				LogUtil.logD("[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
				String content = bundle.getString("cn.jpush.android.ALERT");

				// The stored time is the device's local time when the broadcast arrives, as
				// formatted text, not when the push was sent.
				SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
				Date date = new Date(System.currentTimeMillis());
				String currentDateTime=simpleDateFormat.format(date);

				SystemMessageLocal systemMessageLocal=new SystemMessageLocal();
				systemMessageLocal.setContent(content);
				// The owner is read from preferences at receive time, falling back to the default
				// given here when no name is saved.
				systemMessageLocal.setLogin_user(SharedPreferencesUtil.getValue(context, "loginUserName", ""));
				// New messages start unread; nothing in this receiver marks them read.
				systemMessageLocal.setIsRead(false);
				systemMessageLocal.setTime(currentDateTime);
				systemMessageLocalUtil.insertLocalSystemMessageLocal(systemMessageLocal);

				}catch (Exception e){
					e.toString();
					LogUtil.logE(e.toString());
				}

			} else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) { //点击通知后跳转
				LogUtil.logD("[MyReceiver] 用户点击打开了通知");

				// Checks by package name whether the app is running, which decides between reusing
				// the current screen and launching fresh.
				boolean isRunning=ApplicationInfoUtil.isRunning(context,"com.britenor.bluetoothplayer");
				if(isRunning){
					// MyApplication.currentActivity is a shared static; when the system message
					// screen is in front, an event asks it to refresh instead of stacking a second
					// copy.
					if(MyApplication.currentActivity instanceof SystemMessageActivity){
						EventBus.getDefault().post(new ReloadSystemMessageEvent());
					}else {
						Intent mainIntent = new Intent(context, SystemMessageActivity.class);//用于在广播中启动Activity
						// A receiver context is not an activity, so FLAG_ACTIVITY_NEW_TASK is
						// needed for startActivity to succeed.
						mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(mainIntent);
					}
				}else{
					Intent mainIntent = new Intent(context, SystemMessageActivity.class);//用于在广播中启动Activity
					// CLEAR_TOP is added here so that any existing instance in the task comes
					// forward with the activities above it removed.
					mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
					context.startActivity(mainIntent);
				}

			} else if("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction()))
			{
				LogUtil.logD("[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
			}

			else if("cn.jpush.android.intent.CONNECTION".equals(intent.getAction()))
			{
				// Defaults to false when the extra is missing.
				boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
				LogUtil.logW(
						"[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			}
			else {
				LogUtil.logD("[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e) {
			LogUtil.logE(e.toString());
		}
	}

	// 打印所有的 intent extra 数据
	private String printBundle(Bundle bundle) {
		StringBuilder sb = new StringBuilder();
		// Reads each key with the type it was stored as: the notification id as int, the
		// connection change as boolean, the extra JSON expanded into one line per field, and every
		// other key as a string.
		for (String key : bundle.keySet()) {
			if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
				sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
			}else if(key.equals("cn.jpush.android.CONNECTION_CHANGE")){
				sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
			}
			else if (key.equals("cn.jpush.android.EXTRA")) {
				// A missing or empty extra is logged and skipped, adding no line to the result.
				if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
					LogUtil.logI("This message has no Extra data");
					continue;
				}

				try {
					JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
					Iterator<String> it = json.keys();

					while (it.hasNext()) {
						String myKey = it.next();
						sb.append("\nkey:" + key + ", value: [" +
								myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e) {
					// A malformed extra logs an error and drops only that key's lines; the other
					// keys are still appended.
					LogUtil.logE("Get message extra JSON error!");
				}

			} else {
				sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
			}
		}
		return sb.toString();
	}

	/**
	 * Logs the message and its extras, and logs a note when the extras do not parse as JSON;
	 * nothing is stored or shown.
	 */
	private void processCustomMessage(Context context, Bundle bundle) {
			String message = bundle.getString("cn.jpush.android.MESSAGE");
			String extras = bundle.getString("cn.jpush.android.EXTRA");

			LogUtil.logE("message="+message+"\nextras="+extras);

		boolean isJson=isJson(extras);
		if(!isJson){
			LogUtil.logE("不是json");
		}
	}

	public boolean isJson(String content) {
		try {
			// The parsed object is discarded; only whether parsing throws matters.
			com.alibaba.fastjson.JSONObject.parseObject(content);
			return true;
		} catch (Exception e) {
			// Any exception from parsing, not only a syntax error, yields false.
			return false;
		}
	}
}
