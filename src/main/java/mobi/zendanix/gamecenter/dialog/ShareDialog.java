/*
 * Shows a bottom action sheet with six share targets. The constructor configures the ShareManager
 * from getInstance with the listener, content and share type, and sets app id 0, which the longer
 * constructor then replaces. onCreate builds six ImageTextViewHelpers whose indices match the rows
 * of datas and the cases in OnClick. Each click calls the matching ShareManager method and
 * dismisses. initDialog pins the window to the bottom, and initLayout makes the content as wide as
 * the display.
 */
package mobi.zendanix.gamecenter.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.ImageTextViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.ShareManager;

public class ShareDialog extends BaseDialog implements ViewHelper.OnHelperClickListener {

	/**
	 * Each row is {icon resource, label}. The row index is the helper index used in initView and
	 * in OnClick, so all three must stay in the same order.
	 */
	private Object[][] datas = {
			{ R.drawable.ic_share_pyq, "微信朋友圈" },
			{ R.drawable.ic_share_wx, "发送给朋友" },
			{ R.drawable.ic_share_qq, "QQ好友" },
			{ R.drawable.ic_share_qzone, "QQ空间" },
			{ R.drawable.ic_share_copy, "复制链接" }, { R.drawable.ic_share_more, "更多" },
	};

	List<ImageTextViewHelper> helperList = new ArrayList<ImageTextViewHelper>();
	private Activity activity;
	private String title;
	private String intro;
	private String url;
	private String iconUrl;
	private ShareManager shareManager;

	public ShareDialog(Activity activity, String title, String intro,
			String url, String iconUrl, int shareType,
			ShareManager.ShareListener shareListener) {
		super(activity, R.layout.dialog_share, R.style.ActionSheetDialogStyle);
		this.activity = activity;
		this.title = title;
		this.intro = intro;
		this.url = url;
		this.iconUrl = iconUrl;
		shareManager = ShareManager.getInstance(activity);
		// The manager is configured at construction, so the share data is in place before any item
		// can be clicked.
		shareManager.setShareListener(shareListener);
		shareManager.setData(title, intro, url, iconUrl, shareType);
		// Defaults to 0. The constructor that takes appId delegates here first and then overwrites
		// it.
		shareManager.setAppId(0);
	}

	public ShareDialog(Activity activity, String title, String intro,
			String url, String iconUrl, int shareType, int appId,
			ShareManager.ShareListener shareListener) {
		this(activity, title, intro, url, iconUrl, shareType, shareListener);
		// Runs after the delegated constructor, so the given appId replaces the 0 set there.
		shareManager.setAppId(appId);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	private void initView() {
		// 下标与 datas 及 OnClick 中的分享方式一一对应
		helperList.add(new ImageTextViewHelper(view, R.id.item_1, 0));
		helperList.add(new ImageTextViewHelper(view, R.id.item_2, 1));
		helperList.add(new ImageTextViewHelper(view, R.id.item_3, 2));
		helperList.add(new ImageTextViewHelper(view, R.id.item_4, 3));
		helperList.add(new ImageTextViewHelper(view, R.id.item_5, 4));
		helperList.add(new ImageTextViewHelper(view, R.id.item_6, 5));

		// Iterates over helperList.size(), so datas must have at least as many rows. Both hold
		// six.
		for (int i = 0; i < helperList.size(); i++) {
			ImageTextViewHelper helper = helperList.get(i);
			helper.setOnHelperClickListener(this);

			int rid = (Integer) datas[i][0];
			String text = (String) datas[i][1];
			helper.setDatas(text, rid);
		}
	}

	@Override
	protected void initDialog() {
		super.initDialog();
		// Called through BaseDialog's setup, so the sheet anchors to the bottom edge, centred
		// horizontally.
		getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	}

	@Override
	protected void initLayout() {
		super.initLayout();

		WindowManager windowManager = (WindowManager) getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		Display display = windowManager.getDefaultDisplay();
		// windowWidth is the BaseDialog field, set to the full display width. The content view
		// gets that width and wraps its height.
		windowWidth = display.getWidth();
		view.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void show() {
		super.show();
	}

	@Override
	public void OnClick(ViewHelper viewHelper, View view) {
		// Indices 0 to 5 follow the datas labels: moments, friend, QQ, Qzone, copy link, and more
		// (plain text share).
		switch (viewHelper.getIndex()) {
		case 0:
			shareManager.shareToWeixinPYQ();
			break;
		case 1:
			shareManager.shareToWeixin();
			break;
		case 2:
			shareManager.shareToQQ();
			break;
		case 3:
			shareManager.shareToQzone();
			break;
		case 4:
			shareManager.shareByCopy();
			break;
		case 5:
			shareManager.shareText();
			break;
		default:
			break;
		}
		// Dismisses after any index, including unknown ones that share nothing.
		dismiss();
	}

}
