/*
 * Runs the settings screen: four on/off switches kept in AppSet, a separate download-network
 * switch stored straight in LocalStorageMain, a manual update check, cache clearing, package
 * management and an exit confirmation. init finds the views, registers the single onClick listener
 * on the clickable ones and draws stored state. onCreate then pairs the four switch images with
 * AppSet.setKeys by position to draw their starting images. A stored update flag drives the red
 * dot and the version text, and a successful manual check clears that flag before any update
 * dialog opens.
 */
package mobi.zendanix.gamecenter.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.gamecenter.dialog.BaseDialog;
import mobi.zendanix.gamecenter.dialog.NewUpdateDialog;
import mobi.zendanix.gamecenter.dialog.NoticeDialog;
import mobi.zendanix.gamecenter.dialog.WaitDialog;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.object.UpdateInfo;
import mobi.zendanix.gamecenter.util.AppSet;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.lib.BaseApplication;
import mobi.zendanix.wanjingyou.common.util.FileUtil;
import mobi.zendanix.wanjingyou.common.util.LocalStorageMain;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class SetActivity extends BaseActivity {

	private AppSet appSet;

	/**
	 * Filled in onCreate after init, in the same order as setKeys, so index i of both arrays
	 * refers to the same setting.
	 */
	private ImageView[] imageViews;
	private RelativeLayout packageManageLayout, clearCache,
			exit, showUpdateDailogLayout;
	private ImageView noticeInstall, installDelete, noPicBrowse, finishSound;
	private View redView;
	private TextView currentVersionTipView, currentVorsionText, canUpdateTip;
	/**
	 * Only the first four entries are used, by position, in the loop in onCreate.
	 */
	private String[] setKeys = AppSet.setKeys;

	private RelativeLayout downloadNetLayout;
	private ImageView downloadNetView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set);
		initBaseActivityTitle("系统设置");
		// init must run before the array below is built, because it assigns the four ImageView
		// fields that the array captures; before init they are null.
		init();

		imageViews = new ImageView[] { noticeInstall, installDelete,
				noPicBrowse, finishSound, };

		// Needs setKeys to hold at least four entries; with fewer, setKeys[i] throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < imageViews.length; i++) {
			initButton(imageViews[i], setKeys[i]);
		}
	}

	private void init() {
		appSet = AppSet.getInstance(this);

		showUpdateDailogLayout = (RelativeLayout) findViewById(R.id.show_update_Dailog_layout);
		showUpdateDailogLayout.setOnClickListener(onClick);
		packageManageLayout = (RelativeLayout) findViewById(R.id.package_manage_relativeLayout);
		packageManageLayout.setOnClickListener(onClick);
		clearCache = (RelativeLayout) findViewById(R.id.clearCache_relativeLayout);
		clearCache.setOnClickListener(onClick);
		exit = (RelativeLayout) findViewById(R.id.back_relativeLayout);
		exit.setOnClickListener(onClick);
		noticeInstall = (ImageView) findViewById(R.id.notice_install);
		noticeInstall.setOnClickListener(onClick);
		installDelete = (ImageView) findViewById(R.id.installDelete);
		installDelete.setOnClickListener(onClick);
		noPicBrowse = (ImageView) findViewById(R.id.noPicBrowse);
		noPicBrowse.setOnClickListener(onClick);
		finishSound = (ImageView) findViewById(R.id.finishSound);
		finishSound.setOnClickListener(onClick);
		currentVersionTipView = (TextView) findViewById(R.id.current_version_tip);
		currentVorsionText = (TextView) findViewById(R.id.current_vorsion_text);
		// Shows the installed version; setRedShow below may replace this with the newest version
		// name when an update is flagged.
		currentVorsionText.setText(AppUtil.getVersionName(this));
		canUpdateTip = (TextView) findViewById(R.id.can_update_tip);
		redView = findViewById(R.id.red);

		// The flag defaults to false when never stored; this must follow the lookups of redView
		// and the version views, which setRedShow writes to.
		setRedShow(LocalStorageMain.getInstance(this).getBoolean(
				"is_wanjingyou_update_key", false));

		downloadNetLayout = (RelativeLayout) findViewById(R.id.download_net_layout);
		downloadNetView = (ImageView) findViewById(R.id.download_net);
		downloadNetLayout.setOnClickListener(onClick);

		// setState needs downloadNetView, so it runs after that view is found.
		setState();
	}

	/**
	 * When shown and a non-empty newest version name is stored, the tip label changes and the
	 * version text becomes that name wrapped in orange HTML; with an empty name only the dot
	 * appears. Hiding leaves the version text untouched.
	 */
	public void setRedShow(boolean isShow) {
		if (isShow) {
			redView.setVisibility(View.VISIBLE);
			String verisonName = LocalStorageMain.getInstance(this).getString(
					"wanjingyou_update_version_name_key", "");
			if (!StringUtil.isEmpty(verisonName)) {
				currentVersionTipView.setText("最新版本：");
				currentVorsionText
						.setText(Html.fromHtml(mobi.zendanix.wanjingyou.common.util.StringUtil
								.getOrangeText(verisonName)));
			}
		} else {
			redView.setVisibility(View.GONE);
		}
	}

	/**
	 * The setting defaults to true when never stored, so a fresh install draws toggle_on.
	 */
	private void setState() {
		boolean netset = LocalStorageMain.getInstance(this).getBoolean(
				"IS_NEED_NET_JUDGE_NOTICE", true);
		if (netset) {
			downloadNetView.setImageResource(R.drawable.toggle_on);
		} else {
			downloadNetView.setImageResource(R.drawable.toggle_off);
		}
	}

	private void getUpdateInfo() {
		HttpHelper.getUpdateInfo(this,
				new WaitDialog(SetActivity.this),
				new HttpCallback<State<UpdateInfo>>() {

					@Override
					public void onSuccess(
							State<UpdateInfo> state) {
						// Any successful response clears the stored flag and hides the red dot,
						// even when no update data comes back; the update dialog opens only when
						// the code is 0 and data is non-null.
						LocalStorageMain.getInstance(SetActivity.this).putBoolean(
								"is_wanjingyou_update_key", false);
						setRedShow(false);
						if (state.getCode() == 0
								&& state.getData() != null) {
							NewUpdateDialog newUpdateDialog = new NewUpdateDialog(
									SetActivity.this, state.getData());
							newUpdateDialog.show();
						}
					}

					@Override
					public void onFailure(int errorCode,
							String errorMessage) {
						// Falls back to a fixed failure message when the server gives an empty
						// one.
						ToastUtil.showShortToast(SetActivity.this,
								StringUtil.isEmpty(errorMessage) ? "检测更新失败" : errorMessage);
					}

				});
	}

	/**
	 * Registered in init on every view it handles and dispatches on the view id.
	 */
	private View.OnClickListener onClick = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.show_update_Dailog_layout:// 手动检测更新
				getUpdateInfo();
				break;
			case R.id.noPicBrowse:
				changeBtnState("appsetkey_nopic_browse", noPicBrowse);
				// changeBtnState has already flipped the value, so this check sees the new state;
				// the broadcast is sent only when ifNoPic() returns false after the flip.
				if (!appSet.ifNoPic()) {
					Intent intent = new Intent();
					intent.setAction("com.zendanix.gamecenter.set_nopic_browse");
					sendBroadcast(intent);
				}
				break;
			case R.id.download_net_layout:
				// Uses the same key and default as setState; the image is set to the inverse of
				// the stored value and then that inverse is saved, e.g. stored true draws
				// toggle_off and saves false.
				boolean netset = LocalStorageMain.getInstance(SetActivity.this)
						.getBoolean("IS_NEED_NET_JUDGE_NOTICE", true);
				if (!netset) {
					downloadNetView.setImageResource(R.drawable.toggle_on);
				} else {
					downloadNetView.setImageResource(R.drawable.toggle_off);
				}
				LocalStorageMain.getInstance(SetActivity.this).putBoolean(
						"IS_NEED_NET_JUDGE_NOTICE", !netset);
				break;
			case R.id.finishSound:
				changeBtnState("appsetkey_finish_sound", finishSound);
				break;
			case R.id.notice_install:
				changeBtnState("appsetkey_notice_install", noticeInstall);
				break;
			case R.id.installDelete:
				changeBtnState("appsetkey_install_delete", installDelete);
				break;
			case R.id.package_manage_relativeLayout:
				startActivity(new Intent(SetActivity.this, PackageManagementActivity.class));
				break;
			case R.id.clearCache_relativeLayout:
				// The toast is shown straight after the call, without checking any result from
				// deleteAllFile.
				FileUtil.deleteAllFile("zendanix" + "/" + getPackageName());
				ToastUtil.showShortToast(SetActivity.this, "删除完成");
				break;
			case R.id.back_relativeLayout:
				NoticeDialog dialog = new NoticeDialog(SetActivity.this,
						"确实退出万精游吗?");
				// Confirming (position 1) exits the app as MainActivity's exit prompt does.
				dialog.setOnDialogClickListener(new BaseDialog.OnDialogClickListener() {
					@Override
					public void onClick(Dialog d, int position) {
						// Before the process is killed, the start-screen flag is stored as true so
						// StartActivity shows its splash on the next launch; activities are closed
						// first because nothing after killProcess runs. Any other position only
						// dismisses the dialog.
						if (position == 1) {
							LocalStorageMain.getInstance(SetActivity.this).putBoolean("is_show_start_activity", true);
							BaseApplication.getInstance().closeActivitiesBeforeExit();
							android.os.Process.killProcess(android.os.Process.myPid());
						}
						d.dismiss();
					}
				});
				dialog.show();
				break;
			case R.id.back:
				finish();
				break;
			}
		}
	};

	/**
	 * Draws a switch from AppSet's current value for the key.
	 */
	private void initButton(ImageView view, String key) {
		if (appSet.getValueByKey(key)) {
			view.setImageResource(R.drawable.toggle_on);
		} else {
			view.setImageResource(R.drawable.toggle_off);
		}
	}

	/**
	 * Flips the value in AppSet, then reads it back, so the image shows whatever AppSet actually
	 * holds.
	 */
	private void changeBtnState(String key, ImageView imageView) {
		appSet.changeValueByKey(key);
		if (appSet.getValueByKey(key)) {
			imageView.setImageResource(R.drawable.toggle_on);
		} else {
			imageView.setImageResource(R.drawable.toggle_off);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void solveBroadcast(Context context, Intent intent) {
		if (intent.getAction().equals("com.zendanix.gamecenter.new_version")) {

		}
	}

}
