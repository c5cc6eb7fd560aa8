/*
 * Turns an app's install state and its task in the DownloadManager singleton into the look of a
 * download control, and records a matching state code on the DownloadBtnOnClick through setCode.
 * Each public refresh method checks installation through AppUtil and sets a default code of 4 with
 * a download label. It then looks up a task by the dbo's path and, when a matching task exists,
 * copies the task's code and chooses labels, progress and visibility for that code. Two private
 * downloadState overloads switch between a progress view and a plain button view, and
 * setButtonState applies one of two button styles.
 */
package mobi.zendanix.gamecenter.download.helper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.view.DownloadCircleView;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.NetworkUtil;

public class DownloadBtnHelper {
	
	/**
	 * 刷新按钮状态
	 * @param context 上下文
	 * @param btn 按钮
	 * @param pb ProgressBar
	 */
	public static void refreshButtonState(Context context,Button btn,ProgressBar pb,DownloadBtnOnClick dbo){
		
		// The dbo's path is the key for the task lookup and also the value compared against the
		// task's own path.
		String path=dbo.getPath();
		String packageName=dbo.getGameInfo().getPackageName();
		
		// 是否安装
		if (AppUtil.checkAppExist(context, packageName)) {
			// 已安装
			btn.setText("启动");
			// Code 7 goes with the launch label; returning here means an installed app never shows
			// download progress from this overload.
			btn.setBackgroundResource(R.drawable.btn_orange_image);
			dbo.setCode(7);
			return;
		}
		btn.setText("下载");
		btn.setBackgroundResource(R.drawable.btn_orange_image);
		// These defaults (code 4, download label) stay in place when there is no task or the task
		// belongs to another path.
		dbo.setCode(4);
		
		// 查询是否有下载任务
		DownloadInfo downloadInfo = getDownloadInfo(path);
		if (downloadInfo == null) {
			return;
		}

		// 下载任务是否为当前任务
		if (!path.equals(downloadInfo.getPath())) {
			
			return;
		}

		// The dbo receives the task's code even when the switch has no case for it, such as 6;
		// such a code leaves the default label on the button.
		dbo.setCode(downloadInfo.getCode());
		switch (downloadInfo.getCode()) {
		case 3:
			btn.setBackgroundResource(R.drawable.bg_orange_circle);
			btn.setText("下载错误");
			break;

		case 2:
			// The bar's max is the task total and its progress is getPercent(); the label shows
			// the percent string followed by the speed in parentheses.
			pb.setMax(downloadInfo.getTotal());
			pb.setProgress(downloadInfo.getPercent());
			btn.setBackgroundResource(R.drawable.diaphane);
			btn.setText(downloadInfo.getPercentStr()+"("
					+ downloadInfo.getSpeedInfo() + ")");
			break;

		case 1:
			btn.setTextColor(context.getResources().getColor(R.color.white_text));
			btn.setText("安装游戏");
			btn.setBackgroundResource(R.drawable.bg_orange_circle);

			break;

		// Code 4 keeps the progress bar filled and shows a resume label ("继续").
		case 4:
			pb.setMax(downloadInfo.getTotal());
			pb.setProgress(downloadInfo.getPercent());
			btn.setBackgroundResource(R.drawable.diaphane);
			btn.setText("继续");
			break;

		case 5:
			// Only the text changes here; the background stays the one set just before the task
			// lookup.
			btn.setText("等待");
			break;

		}

	}

	/**
	 * 获取指定下载任务
	 * @param path 下载路径
	 * @return 下载任务
	 */
	private static DownloadInfo getDownloadInfo(String path) {
		return DownloadManager.getInstance()
				.getDownloadInfo(path);
	}
	/**
	 * 刷新下载按钮状态
	 * @param context 上下文
	 */
	public static void refreshButtonState(Context context,
			View downloadStateLayout, View btnLayout,
			Button downloadBtn,DownloadCircleView dcv,TextView tv,TextView tv2,ImageView iv,DownloadBtnOnClick dbo,ImageView netTypeView,boolean isDownload) {
		
		GameInfo gameInfo=dbo.getGameInfo();
		String path=dbo.getPath();
		String packageName=gameInfo.getPackageName();
		
		// The reset runs before the install check, so no layout, label, code or network icon from
		// an earlier refresh carries over.
		downloadState(false, downloadStateLayout, btnLayout);
		setButtonState(downloadBtn, "下载",false);
		dbo.setCode(4);

		netTypeView.setVisibility(View.GONE);
		// 是否安装
				if (AppUtil.checkAppExist(context, packageName)) {
					 
					
					// 已安装，比较已安装的版本和最新版本
					AppInfo appInfo=AppUtil.getAppInfo(context, packageName);
					
					// For example, an installed versionCode of 12 against an offered 12 shows the
					// launch label with code 7 and returns. An installed 11 shows update with code
					// 9 and falls through to the task lookup, so an active update download
					// replaces the update label.
					if(appInfo.getVersionCode()>=gameInfo.getVersionCode()){
						downloadState(false, downloadStateLayout, btnLayout);
						setButtonState(downloadBtn, "启动",true);
						dbo.setCode(7);
						return;
					}
					downloadState(false, downloadStateLayout, btnLayout);
					setButtonState(downloadBtn, "更新",true);
					dbo.setCode(9);
					tv.setText(gameInfo.getComment());
					iv.setVisibility(View.GONE);
				}

				// 查询是否有下载任务
				DownloadInfo downloadInfo = getDownloadInfo(path);
				DebugSetting.toLog("下载信息 "+downloadInfo);
		if (downloadInfo != null) {
			// This shared setup runs for every code; the cases below only override visibility, the
			// running flag and tv's text.
			dbo.setCode(downloadInfo.getCode());
			tv.setText(gameInfo.getComment());
			tv2.setText(downloadInfo.getPercentStr());
			dcv.setMax(downloadInfo.getTotal());
			dcv.setProgress(downloadInfo.getPercent());
			dcv.isStart(true);
			switch (downloadInfo.getCode()) {
			case 3:
				downloadState(true, downloadStateLayout, btnLayout);

				dcv.isStart(false);
				tv.setText("已暂停");
				iv.setVisibility(View.VISIBLE);
				break;

			case 2:
				downloadState(true, downloadStateLayout, btnLayout);
				dcv.isStart(true);
				tv.setText(downloadInfo.getSpeedInfo());
				iv.setVisibility(View.VISIBLE);
				
				// Network type 2 shows the data icon and 1 the Wi-Fi icon; any other value hides
				// the indicator. The indicator appears only while the code is 2.
				switch (NetworkUtil.getNetworkType(context)) {
				case 2:
					netTypeView.setImageResource(R.drawable.ic_net_data);
					netTypeView.setVisibility(View.VISIBLE);
					break;
				case 1:
					netTypeView.setImageResource(R.drawable.ic_net_wifi);
					netTypeView.setVisibility(View.VISIBLE);
					break;
				default:
					netTypeView.setVisibility(View.GONE);
					break;
				}
				
				break;

			// Code 1 returns to the button layout with a filled install label; the circle values
			// set above stay but are hidden.
			case 1:
				downloadState(false, downloadStateLayout, btnLayout);
				setButtonState(downloadBtn, "安装",true);
				tv.setText(gameInfo.getComment());
				iv.setVisibility(View.VISIBLE);
				
				break;

			case 4:
				downloadState(true, downloadStateLayout, btnLayout);

				dcv.isStart(false);
				tv.setText("已暂停");
				
				iv.setVisibility(View.VISIBLE);
				
				break;

			case 5:
				downloadState(true, downloadStateLayout, btnLayout);
				dcv.isStart(false);
				tv.setText("等待");
				iv.setVisibility(View.VISIBLE);
				
				break;
				
			case 6:
				downloadState(true, downloadStateLayout, btnLayout);

				dcv.isStart(true);
				tv.setText("连接中");
				iv.setVisibility(View.VISIBLE);
				
				
				break;

			// Code 9 uses the unselected style, unlike the update label set for an installed app
			// above, and sets the dbo code again.
			case 9:
				downloadState(false, downloadStateLayout, btnLayout);
				setButtonState(downloadBtn, "更新",false);
				dbo.setCode(9);
				iv.setVisibility(View.GONE);
				tv.setText(gameInfo.getComment());
				break;
			
			}
			// When isDownload is false, iv is hidden whatever the code. This applies only when a
			// task exists; otherwise iv keeps whatever the install branch set.
			if(!isDownload){
				iv.setVisibility(View.GONE);
				
			}
		}

	}
	/**
	 * 设置下载按钮状态
	 * @param isStart 是否开始
	 * @param downloadStateLayout 下载状态布局
	 * @param btnLayout 普通按钮布局
	 */
	private static void downloadState(boolean isStart, View downloadStateLayout,
			View btnLayout) {
		// Exactly one of the two views is visible after each call.
		if (isStart) {
			downloadStateLayout.setVisibility(View.VISIBLE);
			btnLayout.setVisibility(View.GONE);
		} else {
			downloadStateLayout.setVisibility(View.GONE);
			btnLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 重置按钮状态
	 * @param context 上下文
	 * @param btn 按钮
	 * @param dcv 下载圆形进度条
	 * @param dbo 下载事件监听类
	 */
	public static void refreshButtonState(Context context,Button btn,DownloadCircleView dcv,DownloadBtnOnClick dbo){
		
		String path=dbo.getPath();
		String packageName=dbo.getGameInfo().getPackageName();
		// 是否安装
		if (AppUtil.checkAppExist(context, packageName)) {
			// 已安装
			
			downloadState(false, btn, dcv);
			// The downloadState call above resolves to the Button/DownloadCircleView overload, the
			// more specific match, so these two widgets are toggled directly rather than parent
			// layouts.
			setButtonState(btn, "启动",true);
			dbo.setCode(7);
			return;
		}else{
			downloadState(false, btn, dcv);
			setButtonState(btn, "下载",false);
			dbo.setCode(4);
		}
		
		// 查询是否有下载任务
		DownloadInfo downloadInfo = getDownloadInfo(path);
		if (downloadInfo == null) {
			
			return;
		}

		// 下载任务是否为当前任务
		if (!path.equals(downloadInfo.getPath())) {
			
			return;
		}

		// Codes 2 and 6 leave the circle running; codes 3, 4 and 5 stop it. All five show the
		// circle in place of the button.
		dbo.setCode(downloadInfo.getCode());
		dcv.setMax(downloadInfo.getTotal());
		dcv.setProgress(downloadInfo.getPercent());
		dcv.isStart(true);
		switch (downloadInfo.getCode()) {
		case 3:
			downloadState(true, btn, dcv);
			dcv.isStart(false);
			break;

		case 2:
			downloadState(true, btn, dcv);
			
			dcv.isStart(true);
			break;

		case 1:
			// Code 1 hides the circle and shows a filled install button.
			downloadState(false, btn, dcv);
			setButtonState(btn, "安装", true);
			break;

		case 4:
			downloadState(true, btn, dcv);
			
			dcv.isStart(false);
			break;

		case 5:
			downloadState(true, btn, dcv);
			
			dcv.isStart(false);
			break;
			
		case 6:
			downloadState(true, btn, dcv);
			
			dcv.isStart(true);
			break;
		}
	}
	/**
	 * 设置下载进度条或者普通按钮状态
	 * @param isStart 是否开始
	 * @param downloadBtn 普通按钮
	 * @param dcv 下载圆形进度条
	 */
	private static void downloadState(boolean isStart, Button downloadBtn,
			DownloadCircleView dcv) {
		if (isStart) {
			dcv.setVisibility(View.VISIBLE);
			downloadBtn.setVisibility(View.GONE);
		} else {
			dcv.setVisibility(View.GONE);
			downloadBtn.setVisibility(View.VISIBLE);
		}
	}
	private static void setButtonState(Button downloadBtn,String text,boolean isSelect){
		downloadBtn.setText(text);
		// true selects btn_orange_image with white_text; false selects btn_orange_image_line with
		// base_color text.
		if(isSelect)
		{

			downloadBtn.setBackgroundResource(R.drawable.btn_orange_image);
			downloadBtn.setTextColor(downloadBtn.getContext().getResources().getColor(R.color.white_text));
		}else
		{
			downloadBtn.setBackgroundResource(R.drawable.btn_orange_image_line);
			downloadBtn.setTextColor(downloadBtn.getContext().getResources().getColor(R.color.base_color));
		}
	}
	

	
	/**
	 * 刷新单个APP更新按钮状态
	 */
	public static void refreshUpdateButtonState(Context context,
			LinearLayout downloadStateLayout, LinearLayout btnLayout,
			Button downloadBtn, DownloadCircleView dcv, TextView tv1,TextView tv2,TextView tv3,DownloadBtnOnClick dbo) {
		String path=dbo.getPath();
		
		String packageName=dbo.getGameInfo().getPackageName();
		
		// 是否安装
		if (AppUtil.checkAppExist(context, packageName)) {
			// 已安装
			downloadState(false, downloadStateLayout, btnLayout);
			setButtonState(downloadBtn, "启动",true);
			dbo.setCode(7);
			return;
		}else{
			downloadState(false, downloadStateLayout, btnLayout);
			setButtonState(downloadBtn, "下载",false);
			dbo.setCode(4);
		}
		// 查询是否有下载任务
		DownloadInfo downloadInfo = getDownloadInfo(path);
		if (downloadInfo == null) {
			return;
		}

		// 下载任务是否为当前任务
		if (!path.equals(downloadInfo.getPath())) {
			
			return;
		}
		// From here tv2 and tv3 always get the same text: the speed by default, replaced by the
		// pause, wait or connecting label in codes 3, 4, 5 and 6.
		dbo.setCode(downloadInfo.getCode());

		// 显示已下载大小和下载速度
		tv1.setText(downloadInfo.getDownloadSizeStr()+"/"+downloadInfo.getTotalSizeStr());
		tv2.setText(downloadInfo.getSpeedInfo());
		tv3.setText(downloadInfo.getSpeedInfo());
		dcv.setMax(downloadInfo.getTotal());
		dcv.setProgress(downloadInfo.getPercent());
		dcv.isStart(true);

		switch (downloadInfo.getCode()) {
		case 3:
			downloadState(true, downloadStateLayout, btnLayout);
			dcv.isStart(false);
			tv2.setText("已暂停");
			tv3.setText("已暂停");
			break;

		case 2:
			downloadState(true, downloadStateLayout, btnLayout);
			dcv.isStart(true);
			tv2.setText(downloadInfo.getSpeedInfo());
			tv3.setText(downloadInfo.getSpeedInfo());
			break;

		case 1:
			// Code 1 hides the progress layout and shows a filled install button; the size and
			// speed texts set above stay on the hidden views.
			downloadState(false, downloadStateLayout, btnLayout);
			setButtonState(downloadBtn, "安装", true);
			break;

		case 4:
			downloadState(true, downloadStateLayout, btnLayout);
			dcv.isStart(false);
			tv2.setText("已暂停");
			tv3.setText("已暂停");
			break;

		case 5:
			downloadState(true, downloadStateLayout, btnLayout);
			dcv.isStart(false);
			tv2.setText("等待");
			tv3.setText("等待");
			break;
		case 6:
			downloadState(true, downloadStateLayout, btnLayout);
			dcv.isStart(true);
			tv2.setText("连接中");
			tv3.setText("连接中");
			break;

		}

	}
	
}
