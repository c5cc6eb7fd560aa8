/*
 * Offers an app update described by UpdateInfo and then shows its download progress. The
 * constructor calls initView, which compares the installed version code with the update's. If the
 * installed one is lower, initView shows the new version name, the HTML change notes and the
 * title. Otherwise it shows the current version and an "already latest" message, and relabels the
 * button as a plain confirm. Tapping update starts a download through AppUpdateManager, registers
 * this dialog as its DownloadListener, and swaps the button for a progress area that onDownload
 * then drives. When the installed version is below the update's work version code, closing or
 * pressing back also finishes MainActivity.instance.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import mobi.zendanix.gamecenter.activity.MainActivity;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.core.DownloadListener;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.download.manager.AppUpdateManager;
import mobi.zendanix.gamecenter.object.UpdateInfo;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class NewUpdateDialog extends BaseDialog implements DownloadListener {

	private UpdateInfo updateInfo;

	private TextView titleView;
	private TextView versionNameView;
	private TextView infoView;
	private Button updateView;
	private ImageView closeView;
	private ProgressBar progressBar;
	private TextView progressView;
	private LinearLayout progressLayout;

	public NewUpdateDialog(Context context, UpdateInfo updateInfo) {
		super(context, R.layout.dialog_new_update, 0.9f);

		this.updateInfo = updateInfo;

		// Touches outside the dialog do not dismiss it. It closes only through the close icon, the
		// confirm path, back, or a completed download.
		this.setCanceledOnTouchOutside(false);

		initView();
	}

	private void initView() {
		closeView = (ImageView) view.findViewById(R.id.btn_close);
		titleView = (TextView) view.findViewById(R.id.title);
		versionNameView = (TextView) view.findViewById(R.id.version_name);
		infoView = (TextView) view.findViewById(R.id.version_info);
		updateView = (Button) view.findViewById(R.id.btn_update);
		progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
		progressView = (TextView) view.findViewById(R.id.progress);
		progressLayout = (LinearLayout) this.findViewById(R.id.progress_layout);

		updateView.setVisibility(View.VISIBLE);
		progressLayout.setVisibility(View.GONE);

		// The same comparison is repeated in onClick, so the button's role at click time matches
		// what is shown here. For example, installed 5 against update 6 gives the update path,
		// while installed 6 against update 6 gives the confirm path.
		if (AppUtil.getVersionCode(this.getContext()) < updateInfo.getVersionCode()) {
			versionNameView.setText("新版本：" + updateInfo.getVersionName());
			infoView.setText(Html.fromHtml(updateInfo.getContent()));
			titleView.setText(updateInfo.getTitle());
			titleView.setVisibility(View.VISIBLE);
		} else {
			versionNameView.setText("当前版本：" + AppUtil.getVersionName(this.getContext()));
			infoView.setText("已经安装了最新版本");
			updateView.setText("确定");
			titleView.setVisibility(View.GONE);
		}

		updateView.setOnClickListener(this);
		closeView.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);

		if (view == updateView) {
			if (AppUtil.getVersionCode(this.getContext()) < updateInfo.getVersionCode()) {
				ToastUtil.showShortToast(this.getContext(), "开始下载");

				// The task is started first, and the listener is registered on the instance
				// returned by getInstance for this context right after.
				AppUpdateManager.getInstance(this.getContext()).startTask(updateInfo.getDownloadUrl());
				AppUpdateManager.getInstance(this.getContext()).setDownloadListener(this);

				updateView.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				// Progress starts at a fixed 0% text until the first onDownload callback replaces
				// it.
				progressView.setText("正在更新中...0%");
			} else {
				this.dismiss();
			}
		} else if (view == closeView) {
			// The dialog is dismissed before the check. With installed 3 and work version 4,
			// MainActivity.instance is finished as well; with installed 4 it is not.
			dismiss();
			if (AppUtil.getVersionCode(this.getContext()) < updateInfo.getWorkVersionCode()) {
				MainActivity.instance.finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Below the work version code, back finishes the main activity instead of running the
		// dialog's default back handling.
		if (AppUtil.getVersionCode(this.getContext()) < updateInfo.getWorkVersionCode()) {
			MainActivity.instance.finish();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onDownload(DownloadInfo downloadInfo) {
		// Dispatches on the download status code. Code 1 is complete: max and progress are both
		// set to the total, the text reads 100%, and the dialog closes. Code 2 is in progress: max
		// is the total and progress is the percent value. Code 3 shows the failure text, codes 4
		// and 5 show the "continue" and "waiting" labels, and any other code is ignored.
		switch (downloadInfo.getCode()) {
		case 1:
			// 下载完成
			progressBar.setMax(downloadInfo.getTotal());
			progressBar.setProgress(downloadInfo.getTotal());
			progressView.setText("正在更新中...100%");
			dismiss();
			break;
		case 2:
			// 下载中
			progressBar.setMax(downloadInfo.getTotal());
			progressBar.setProgress(downloadInfo.getPercent());
			progressView.setText("正在更新中..." + downloadInfo.getPercentStr());
			break;
		case 3:
			progressView.setText("更新失败");
			break;
		case 4:
			progressView.setText("继续");
			break;
		case 5:
			progressView.setText("等待");
			break;
		default:
			break;
		}
	}

}
