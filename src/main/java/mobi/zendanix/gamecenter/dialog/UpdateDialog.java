/*
 * Shows an update prompt built from an UpdateInfo by comparing the installed version code with two
 * thresholds in it. Below the work version code the update is mandatory: the cancel button is
 * hidden and back closes the main activity. Below the version code, the server's title and HTML
 * content are shown and the update button starts a download. Otherwise only an already-latest
 * message with a single confirm button is shown.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.MainActivity;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.download.manager.AppUpdateManager;
import mobi.zendanix.gamecenter.object.UpdateInfo;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 更新提示
 */
public class UpdateDialog extends BaseDialog{
	private TextView  titleView;
	private TextView  versionNameView;
	private TextView  infoView;
	private Button    cancelView;
	private Button    updateView;
	private UpdateInfo updateInfo;

	public UpdateDialog(Context context,UpdateInfo updateInfo) {
		super(context,R.layout.dialog_update);
		this.updateInfo = updateInfo;
		// Keeps a tap outside from closing the dialog, so only the buttons or back can end it.
		setCanceledOnTouchOutside(false);
		initView();
	}
	
	private void initView(){
		titleView       = (TextView) view.findViewById(R.id.title);
		versionNameView = (TextView) view.findViewById(R.id.version_name);
		infoView        = (TextView) view.findViewById(R.id.version_info);
		cancelView      = (Button)   view.findViewById(R.id.btn_cancel);
		updateView      = (Button)   view.findViewById(R.id.btn_update);
		
		versionNameView.setText(Html.fromHtml("最新版本：" + StringUtil.getOrangeText(updateInfo.getVersionName()) + "<br>"
				+ "当前版本：" + AppUtil.getVersionName(getContext())));
		
		// Example: installed code 5 with work code 6 hides cancel for a forced update; a work code
		// of 5 or lower shows it.
		if(AppUtil.getVersionCode(getContext()) < updateInfo.getWorkVersionCode()){
			cancelView.setVisibility(View.GONE);
		}else{
			cancelView.setVisibility(View.VISIBLE);
		}
		
		if(AppUtil.getVersionCode(getContext()) < updateInfo.getVersionCode()){
			infoView.setText(Html.fromHtml(updateInfo.getContent()));
			titleView.setText(updateInfo.getTitle());
		}else{
			infoView.setText("已经安装了最新版本");
			cancelView.setVisibility(View.GONE);
			updateView.setText("确定");
			titleView.setVisibility(View.GONE);
		}
		
		updateView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Both buttons dismiss the dialog; only the update button, and only while a newer version
		// exists, queues the download URL with AppUpdateManager.
		super.onClick(v);
		if(v == updateView){
			if(AppUtil.getVersionCode(getContext()) < updateInfo.getVersionCode()){
				ToastUtil.showShortToast(getContext(), "开始下载");
				AppUpdateManager.getInstance(getContext()).startTask(updateInfo.getDownloadUrl());
			}
		}
		dismiss();
	}
	
	@Override
	public void onBackPressed() {
		// For a mandatory update, back finishes the main activity through its static instance
		// instead of just closing the dialog.
		if(AppUtil.getVersionCode(getContext()) < updateInfo.getWorkVersionCode()){
			MainActivity.instance.finish();
		}else{
			super.onBackPressed();
		}
	}
}
