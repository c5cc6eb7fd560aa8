/*
 * Static Android helpers for choosing image-loading placeholders, checking the last stored
 * version, resolving the channel id, opening other apps through intents, copying text, measuring
 * the screen and picking cache directories. Both cache helpers use ifHaveSD and prefer the
 * external cache directory, falling back to the internal files directory. Most methods take a
 * Context and call it directly.
 */
package mobi.zendanix.gamecenter.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.ClipboardManager;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.File;

import mobi.zendanix.gamecenter.app.Constants;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.util.ACache;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;

@SuppressLint("NewApi") public class UtilMethod {

	/**
	 * Size and entry-count limits passed to ACache.get for the HTTP data cache.
	 */
	private static final int HTTP_MAX_SIZE=20000000;
	private static final int HTTP_MAX_COUNT=300;
	
	public static final int IMAGEOPTIONS_MODEL_VERTICAL_BIG=1;
	public static final int IMAGEOPTIONS_MODEL_PAGE_TOP=2;
	public static final int IMAGEOPTIONS_MODEL_MODULE_TOP=3;
	public static final int IMAGEOPTIONS_MODEL_SMALL=4;
	public static final int IMAGEOPTIONS_MODEL_HEADIMAGE=5;
	
	
	private static int notifiId=1;
	

	    
	/**
	 * 根据展示的model获得图片的loadingoptions
	 * @param context
	 * @param model 当前加载页面的样式
	 * @return
	 */
	public static DisplayImageOptions getDisplayImageOptions(Context context, int model){
		// Stays 0 for IMAGEOPTIONS_MODEL_HEADIMAGE and any unknown model, so those options get
		// resource id 0 for both loading and empty URIs.
		int drawableID=0;
		if (model==IMAGEOPTIONS_MODEL_VERTICAL_BIG) {
			drawableID=R.drawable.loading_vertical_big;
		}else if (model==IMAGEOPTIONS_MODEL_PAGE_TOP) {
			drawableID=R.drawable.loading_page_top;
		}else if (model==IMAGEOPTIONS_MODEL_MODULE_TOP) {
			drawableID=R.drawable.loading_module_top;
		}else if (model==IMAGEOPTIONS_MODEL_SMALL) {
			drawableID=R.drawable.loading_small;
		}
		return new DisplayImageOptions()
			.showImageOnLoading(drawableID)
			.showImageForEmptyUri(drawableID);
	}
	
	/**
	 * 返回是否是首次打开
	 * @param context
	 * @return
	 */
	public static boolean isFirstOpen(Context context){
		// True when no version code was stored, because the lookup falls back to 0; a stored 0
		// also counts as a first open.
		int versionCode=getLastVersonCode(context);
		return 0==versionCode;
	}
	
	/**
	  * 获得上次登录的版本号
	  * @param context
	  * @return
	  */
	public static int getLastVersonCode(Context context){
		return LocalStorageMain.getInstance(context).getInt("version_code",0);
	}
	
	/**获得当前应用的渠道id
	 * @param context
	 * @return
	 */
	public static String getChannelId(Context context){
		String channelId=null;
		try {
			ZendaNixSDK zendaNixSDK = ZendaNixSDK.getInstance(context);
			// Any exception from the SDK is logged and swallowed, leaving channelId null.
			channelId = zendaNixSDK.getAppInfo().getChannelId();
		} catch (Exception e) {
			DebugSetting.toLog("cann't get channelid");
		}
		// Both a null and an empty id fall back to the default channel constant.
		if (StringUtil.isEmpty(channelId)) {
			channelId=Constants.params.DEFAULT_CHANNEL_ID;
		}
		return channelId;
	}
	
	/**
	  * 根据packagename启动游戏
	  * @param context
	  * @param name packagename,没有.apk
	  */
	 public static void startGame(Context context,String name){
		 PackageManager pm=context.getPackageManager();
		 // PackageManager returns null when the package has no launchable activity.
		 Intent intent=pm.getLaunchIntentForPackage(name);
		 context.startActivity(intent);
	 }
	 
	 /**
	  * 启动拨号界面
	  * @param context
	  * @param phone
	  */
	 public static void startPhone(Context context,String phone){
		 // 用intent启动拨打电话
		 Uri uri=Uri.parse("tel:"+phone);
		 Intent intent=new Intent(Intent.ACTION_DIAL, uri);
		 // A non-Activity context has no task to join, and Android refuses to start an activity
		 // from it unless FLAG_ACTIVITY_NEW_TASK is set.
		 if (!(context instanceof Activity)) {
			 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		 }
		 context.startActivity(intent);
	}
	 
	 /**
	  * 启动qq界面
	  * @param context
	  * @param qq
	  */
	public static void startQQ(Context context,String qq){
		try {
			// The number is appended as given, without URL encoding.
			String url = "mqqwpa://im/chat?chat_type=wpa&uin="+qq+"&version=1";  
			Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			 if (!(context instanceof Activity)) {
			     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			 }
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "你的QQ不是最新版本，无法打开窗口", Toast.LENGTH_LONG).show();
		}
	}
	
	
	/**
	  * 将string写入剪切板
	  * @param context
	  * @param str
	  */
	public static void copyString(Context context, String str){
		// Uses the older text-only ClipboardManager, which replaces the whole clip with plain
		// text.
		ClipboardManager clip=(ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clip.setText(str);
	}
	
	
	/**
	 * 打开浏览器界面
	 * @param context
	 * @param url
	 */
	public static void startLink(Context context, String url){
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));   
        context.startActivity(intent);
	}
	
	 public static int getScreenWidth(Context context) {
			int screen_width = 0;
			WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if(WM != null){
				// Display.getSize exists from API 13. Older versions use the deprecated getWidth,
				// and the result is 0 when no WindowManager is available.
				if (Build.VERSION.SDK_INT >= 13) {
					Point p = new Point();
					WM.getDefaultDisplay().getSize(p);
					screen_width = p.x;
				} else {
					Display d = WM.getDefaultDisplay();
					screen_width = d.getWidth();
				}
			}
			return screen_width;
		}

		public static int getScreenHeight(Context context) {
			int screen_height = 0;
			WindowManager WM = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			if(WM != null){
				// Follows the same API split as getScreenWidth, taking the y component.
				if (Build.VERSION.SDK_INT >= 13) {
					Point p = new Point();
					WM.getDefaultDisplay().getSize(p);
					screen_height = p.y;
				} else {
					Display d = WM.getDefaultDisplay();
					screen_height = d.getHeight();
				}
			}
			return screen_height;
		}
	/**
	 * Builds the directory the same way as getCachePath and then appends "/HttpDataCache". Returns
	 * null if ACache.get throws, so callers must check for null.
	 */
	public static ACache getHttpACache(Context context){
		String finlePath="";
		// 判断是否有sd卡
		boolean ifHaveSD=ifHaveSD();
		if (ifHaveSD) {
			// The external cache directory can be null even when storage reports mounted, which is
			// why the internal files directory is the fallback.
			File file3=context.getExternalCacheDir();
			if (file3!=null) {
				// 有sd卡的情况下做的处理
				String filePath1=file3.getPath();
				finlePath=filePath1;
			}else {
				String filePath2=context.getFilesDir().getPath();
				finlePath=filePath2;
			}
		}else {
			String filePath=context.getFilesDir().getPath();
			finlePath=filePath;
		}
		finlePath+="/HttpDataCache";
		File file=new File(finlePath);
		ACache aCache=null;
		try {
			aCache = ACache.get(file,HTTP_MAX_SIZE,HTTP_MAX_COUNT);
		} catch (Exception e) {
			DebugSetting.printException(e);
		}
		return aCache;
	}
	
	/**
	 * Returns the directory without a trailing separator, so callers add "/" themselves.
	 */
	public static String getCachePath(Context context){
		String filePath="";
		if (ifHaveSD()) {
			File file=context.getExternalCacheDir();
			if (file!=null) {
				 filePath=file.getPath();
			}else {
				filePath=context.getFilesDir().getPath();
			}
		}else {
			filePath=context.getFilesDir().getPath();
		}
		return filePath;
	}
	
	/** 判断是否有SD卡 */
	public static boolean ifHaveSD(){
		// 判断是否有sd卡
		boolean ifHaveSD = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		// Only MEDIA_MOUNTED counts. A card mounted read-only reports a different state, so this
		// returns false for it.
		return ifHaveSD;
	}
}
