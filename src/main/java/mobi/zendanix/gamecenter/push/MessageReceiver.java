/*
 * Receives callbacks from the push SDK. A text message is parsed as JSON into an AdInfo and, if it
 * has a title, link and content, is shown as a status-bar notification whose tap opens
 * PushActivity with the ad's link, class id and id as extras. The clicked callback shows a toast
 * and logs any custom "key" value. All other callbacks only log their results.
 */
package mobi.zendanix.gamecenter.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import mobi.zendanix.gamecenter.object.AdInfo;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.json.Wson;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageReceiver extends XGPushBaseReceiver {

	@Override
	public void onTextMessage(Context context, XGPushTextMessage message) {
		DebugSetting.toLog("推送内容：" + message.getContent());
		Wson wson = new Wson();
		// Wson maps the raw push text onto AdInfo. A null result is dropped by the check below.
		AdInfo ad = wson.getObject(AdInfo.class, message.getContent());

		// All three fields are required: the title is the ticker and heading, the content is the
		// body and the link goes to PushActivity. If any is null or empty, the message is dropped
		// without a log.
		if (ad != null && !StringUtil.isEmpty(ad.getTitle())
				&& !StringUtil.isEmpty(ad.getLink())
				&& !StringUtil.isEmpty(ad.getContent())) {
			notification(context, ad);
		}
	}

	/** 启动状态栏通知 */
	private void notification(Context context, AdInfo ad) {
		NotificationManager nm = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// The extra keys "link", "class_id" and "id" must match the keys PushActivity.onCreate
		// reads.
		Intent intent = new Intent(context, PushActivity.class);
		DebugSetting.toLog( "notification link "+ad.getLink() + " classId " + ad.getClassId());
		intent.putExtra("link", ad.getLink());
		intent.putExtra("class_id", ad.getClassId());
		intent.putExtra("id", ad.getId());

		// Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent for PushActivity and
		// replaces its extras each time. Every outstanding notification therefore opens with the
		// latest ad's extras.
		PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);

		Notification notification = new Notification();
		notification.defaults = Notification.DEFAULT_SOUND;
		notification.defaults |= Notification.DEFAULT_VIBRATE; // 让通知震动
		notification.flags |= Notification.FLAG_AUTO_CANCEL; // 通知自动消除
		notification.icon = R.drawable.ic_launcher;
		notification.tickerText = ad.getTitle();
		notification.when = System.currentTimeMillis();
		notification.setLatestEventInfo(context, ad.getTitle(),
				ad.getContent(), pendingIntent);
		// The fixed id 1 makes each new ad notification replace the previous one instead of
		// stacking.
		nm.notify(1, notification);
	}

	@Override
	public void onNotifactionShowedResult(Context context,
			XGPushShowedResult notifiShowedRlt) {
		// The SDK may deliver null arguments, so the callback returns early and logs nothing.
		if (context == null || notifiShowedRlt == null) {
			return;
		}
		DebugSetting.toLog("您有1条新消息, 通知被展示 ， " + notifiShowedRlt.toString());
	}

	@Override
	public void onUnregisterResult(Context context, int errorCode) {
		if (context == null) {
			return;
		}
		String text = "";
		// Error code 0 is success; any other value is appended to the failure text.
		if (errorCode == 0) {
			text = "反注册成功";
		} else {
			text = "反注册失败" + errorCode;
		}
		DebugSetting.toLog(text);
	}

	@Override
	public void onSetTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"设置成功";
		} else {
			text = "\"" + tagName + "\"设置失败,错误码：" + errorCode;
		}
		DebugSetting.toLog(text);
	}

	@Override
	public void onDeleteTagResult(Context context, int errorCode, String tagName) {
		if (context == null) {
			return;
		}
		String text = "";
		if (errorCode == 0) {
			text = "\"" + tagName + "\"删除成功";
		} else {
			text = "\"" + tagName + "\"删除失败,错误码：" + errorCode;
		}
		DebugSetting.toLog(text);
	}

	/**
	 * 通知栏消息被点击或清除后会收到这个回调
	 */
	@Override
	public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// Per the strings, action type 0 means the notification was opened and 2 means it was
		// cleared. Any other value leaves text empty, so only an empty line is logged.
		if (message.getActionType() == 0L) {
			text = "通知被打开 :" + message;
		} else if (message.getActionType() == 2L) {
			text = "通知被清除 :" + message;
		}
		// The toast appears for every callback that passes the null guard, including clears.
		Toast.makeText(context, "广播接收到通知被点击:" + message.toString(), Toast.LENGTH_SHORT).show();
		
		// 获取自定义key-value
		String customContent = message.getCustomContent();
		// The custom content is optional JSON. Only its "key" entry is read and logged. Malformed
		// JSON prints a stack trace and is otherwise ignored.
		if(customContent != null && customContent.length() != 0) {
			try {
				JSONObject obj = new JSONObject(customContent);
				// key为前台配置的key
				if(!obj.isNull("key")) {
					String value = obj.getString("key");
					DebugSetting.toLog("get custom value:" + value);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		DebugSetting.toLog(text);
	}

	@Override
	public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
		if (context == null || message == null) {
			return;
		}
		String text = "";
		// On success only the result's string form is logged. The token is fetched but not kept.
		if (errorCode == 0) {
			text = message + "注册成功";
			message.getToken();
		} else {
			text = message + "注册失败，错误码：" + errorCode;
		}
		DebugSetting.toLog(text);
	}

}
