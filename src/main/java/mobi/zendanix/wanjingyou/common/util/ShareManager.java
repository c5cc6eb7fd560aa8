/*
 * Shares the current item (title, intro, link and icon) to a WeChat chat or moments, QQ, Qzone,
 * the system share chooser, or the clipboard, and reports each step to an optional ShareListener.
 * Callers get the shared instance, call setData (and setAppId for games) before any share method,
 * and forward onActivityResult so QQ and Qzone results reach the shared QShareListener. Each
 * no-argument share method first fires EVENT_SELECT with its channel, and QQ and Qzone later fire
 * complete, error or cancel. The stored fields stay set between shares until they are overwritten.
 */
package mobi.zendanix.wanjingyou.common.util;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.http.image.NetImageCallback;

public class ShareManager {

	/**
	 * Event codes passed as eventType to ShareListener.onEvent; the channel codes below are passed
	 * as type.
	 */
	public static final int EVENT_SELECT = 200;
	public static final int EVENT_COMPLETE = 201;
	public static final int EVENT_ERROR = 202;
	public static final int EVENT_CANCEL = 203;

	/**
	 * Channel codes; besides tagging events, the QQ, Qzone, copy and text shares pass them to
	 * HttpHelper.shareStatistics.
	 */
	public static final int WEIXIN = 0;
	public static final int WEIXIN_PYQ = 1;
	public static final int QQ = 2;
	public static final int QZONE = 3;
	public static final int COPY = 4;
	public static final int MORE = 5;

	/**
	 * Passed unchanged as shareType to HttpHelper.shareStatistics; nothing in this class branches
	 * on them.
	 */
	public static final int SHARE_WEB_ACTION = 1;
	public static final int SHARE_WJY = 2;
	public static final int SHARE_GAME = 3;

	public static final String wxAppId = "YOUR_WX_APP_ID";
	public static final String qqAppId = "YOUR_QQ_APP_ID";

	private static ShareManager shareManager;

	/**
	 * Later calls return the same instance, now bound to their activity.
	 */
	public static ShareManager getInstance(Activity activity) {
		// The first caller's activity creates the SDK handles, and later callers only swap the
		// activity used for toasts, intents and share calls.
		if (shareManager == null) {
			shareManager = new ShareManager(activity);
		} else {
			shareManager.activity = activity;
		}
		return shareManager;
	}

	private Activity activity;

	/**
	 * Read by every share method, so sharing before setData sends null fields.
	 */
	private String title;
	private String intro;
	private String url;
	private String iconUrl;
	private int shareType;
	/**
	 * setData leaves this alone, so a game id carries over to later shares until setAppId is
	 * called again.
	 */
	private int appId;

	public IWXAPI iwxapi;// 微信分享接口实例
	private Tencent tencent;// 腾讯分享接口实例
	private QShareListener qqListener;// QQ分享回调

	public ShareManager(Activity activity) {
		this.activity = activity;
		// Built from the application context rather than the activity, so these handles are not
		// tied to whichever activity the singleton currently holds.
		iwxapi = WXAPIFactory.createWXAPI(activity.getApplicationContext(), wxAppId, true);
		iwxapi.registerApp(wxAppId);
		tencent = Tencent.createInstance(qqAppId, activity.getApplicationContext());
		// One listener serves both QQ and Qzone; each of those shares resets its type before
		// starting.
		qqListener = new QShareListener(QQ);
	}

	// title 标题
	// intro 分享内容
	// url 链接
	// shareType 1-网页活动、2-玩精游、3-游戏
	public void setData(String title, String intro, String url, String iconUrl,
			int shareType) {
		this.title = title;
		this.intro = intro;
		this.url = url;
		this.iconUrl = iconUrl;
		this.shareType = shareType;
	}

	// 设置游戏id
	public void setAppId(int appId) {
		this.appId = appId;
	}

	// 分享纯文本
	public void shareText() {
		onEvent(EVENT_SELECT, MORE);
		HttpHelper.shareStatistics(activity, title, intro, url, iconUrl,
				shareType, appId, MORE);

		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		// The text is intro followed by the link; a null intro or url appears as the word null
		// through string concatenation.
		sendIntent.putExtra(Intent.EXTRA_TEXT, intro + " 链接：" + url);
		sendIntent.setType("text/plain");
		activity.startActivity(Intent.createChooser(sendIntent, title));
	}

	// 复制文本
	public void shareByCopy() {
		onEvent(EVENT_SELECT, COPY);
		HttpHelper.shareStatistics(activity, title, intro, url, iconUrl,
				shareType, appId, COPY);

		// Only the url goes to the clipboard; title and intro are not copied.
		UtilMethod.copyString(activity, url);
		ToastUtil.showShortToast(activity, "复制完成：" + url);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// QQ and Qzone results reach qqListener through this call, so the host activity must
		// forward its own onActivityResult here.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
	}

	// 微信分享逻辑 flag 0为微信 1为朋友圈
	public void shareToWeixin(final int flag) {
		// Without the WeChat client only a toast appears; the wrapper methods have already fired
		// EVENT_SELECT by this point.
		if (!iwxapi.isWXAppInstalled()) {
			Toast.makeText(activity, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
			return;
		}

		// A cached bitmap is used at once; otherwise the icon is fetched and shareWechat runs from
		// the callback, using the launcher icon when the download returns null.
		Bitmap bitmap = ImageLoader.getInstance().getBitmap(iconUrl);
		DebugSetting.toLog("1 shareToWeixin bitmap " + bitmap);
		if (bitmap != null) {
			shareWechat(flag, bitmap);
		} else {
			ImageLoader.getInstance().getNetBitmap(iconUrl,
					new NetImageCallback() {
						@Override
						public void getBitmap(String path, Bitmap bitmap) {
							DebugSetting.toLog("getNetBitmap bitmap " + bitmap);
							if (bitmap == null) {
								DebugSetting.toLog("使用默认图片");
								bitmap = BitmapFactory.decodeResource(activity
										.getResources(), R.drawable.ic_launcher);
							} else {
								DebugSetting.toLog("网络加载图片 分享");
							}
							shareWechat(flag, bitmap);
						}
					});
		}
	}

	// flag 0表示微信 1表示朋友圈
	private void shareWechat(int flag, Bitmap bm) {
		Bitmap bitmap = BitmapUtil.drawBg4Bitmap(Color.WHITE, bm);
		DebugSetting.toLog("shareWechat bitmap " + bitmap);
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = intro;
		msg.setThumbImage(bitmap);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds serves as the request's transaction string.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = msg;
		// flag is used unchanged as the scene, so only the 0 and 1 passed by the wrappers match
		// the two channels.
		req.scene = flag;

		iwxapi.sendReq(req);
	}

	// 微信分享
	public void shareToWeixin() {
		onEvent(EVENT_SELECT, WEIXIN);
		shareToWeixin(0);
	}

	// 微信朋友圈分享
	public void shareToWeixinPYQ() {
		onEvent(EVENT_SELECT, WEIXIN_PYQ);
		shareToWeixin(1);
	}

	// Q空间分享
	public void shareToQzone() {
		onEvent(EVENT_SELECT, QZONE);
		HttpHelper.shareStatistics(activity, title, intro, url, iconUrl,
				shareType, appId, QZONE);

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", intro);
		params.putString("targetUrl", url);

		if (!mobi.zendanix.sdk.util.StringUtil.isEmpty(iconUrl) && iconUrl.startsWith("http://")) {
			ArrayList<String> imageUrls = new ArrayList<String>();
			imageUrls.add(iconUrl);
			params.putStringArrayList("imageUrl", imageUrls);
		}
		params.putInt("cflag", 1);
		// Set just before the call because qqListener is shared and reports whatever type it holds
		// when the result arrives.
		qqListener.type = QZONE;
		tencent.shareToQzone(activity, params, qqListener);
	}

	// QQ分享
	public void shareToQQ() {
		onEvent(EVENT_SELECT, QQ);
		HttpHelper.shareStatistics(activity, title, intro, url, iconUrl,
				shareType, appId, QQ);

		final Bundle params = new Bundle();
		params.putInt("req_type", 1);
		params.putString("title", title);
		params.putString("summary", intro);
		params.putString("targetUrl", url);
		if (!mobi.zendanix.sdk.util.StringUtil.isEmpty(iconUrl) && iconUrl.startsWith("http://")) {
			params.putString("imageUrl", iconUrl);
		}
		params.putString("appName", "万精游");
		qqListener.type = QQ;
		tencent.shareToQQ(activity, params, qqListener);
	}

	/**
	 * The single instance is given the channel of each share before it starts.
	 */
	private class QShareListener implements IUiListener {
		/**
		 * Either QQ or QZONE, and it is tagged on every event this listener fires.
		 */
		int type;

		public QShareListener(int type) {
			this.type = type;
		}

		@Override
		public void onComplete(Object response) {
			onEvent(EVENT_COMPLETE, type);
		}

		@Override
		public void onError(UiError uiError) {
			onEvent(EVENT_ERROR, type);
		}

		@Override
		public void onCancel() {
			onEvent(EVENT_CANCEL, type);
		}
	}

	/**
	 * May be null, in which case onEvent does nothing.
	 */
	private ShareListener shareListener;

	public void setShareListener(ShareListener shareListener) {
		this.shareListener = shareListener;
	}

	public ShareListener getShareListener() {
		return this.shareListener;
	}

	public void onEvent(int eventType, int type) {
		if (this.shareListener != null) {
			this.shareListener.onEvent(eventType, type);
		}
	}

	public interface ShareListener {
		public void onEvent(int eventType, int type);
	}
}
