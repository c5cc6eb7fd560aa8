/*
 * Shows a gift code with buttons to copy it, to open or download the related game, and to close
 * the dialog. The confirm button's label is chosen once at construction, depending on whether the
 * game's package is installed. The click checks again, so a game installed in the meantime is
 * launched rather than downloaded.
 */
package mobi.zendanix.gamecenter.dialog;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.util.UtilMethod;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class GiftReceiveCodeNoticeDialog extends BaseDialog {

	private Button sureView;
	private Button cancelView;
	private TextView titleView;
	private TextView codeView;
	private Button copyView;
	private String code;
	private GameInfo gameInfo;

	public GiftReceiveCodeNoticeDialog(Context context, String code, GameInfo gameInfo) {
		super(context, R.layout.dialog_gift_code);
		this.code = code;
		this.gameInfo = gameInfo;
		titleView = (TextView) view.findViewById(R.id.title);
		copyView = (Button) view.findViewById(R.id.btn_copy);
		sureView = (Button) view.findViewById(R.id.btn_sure);
		cancelView = (Button) view.findViewById(R.id.btn_cancel);
		codeView = (TextView) view.findViewById(R.id.code);
		copyView.setOnClickListener(this);
		sureView.setOnClickListener(this);
		cancelView.setOnClickListener(this);
		codeView.setText(Html.fromHtml("礼包码：" + StringUtil.getOrangeText(code)));
		if (AppUtil.checkAppExist(getContext(), gameInfo.getPackageName())) {
			sureView.setText("启动游戏");
		} else {
			sureView.setText("下载游戏");
		}
	}

	@Override
	public void onClick(View view) {
		super.onClick(view);
		// Copying leaves the dialog open so the user can still launch or download the game.
		if (view == copyView) {
			UtilMethod.copyString(getContext(), code);
			ToastUtil.showLongToast(getContext(), getContext().getResources().getString(R.string.code_has_copy_notice));
		} else if (view == sureView) {
			if (AppUtil.checkAppExist(getContext(), gameInfo.getPackageName())) {
				AppUtil.runApp(getContext(), gameInfo.getPackageName());
			} else {
				// Queues the game with the shared download manager; the toast only confirms the
				// request.
				DownloadManager.getInstance().addTask(gameInfo);
				ToastUtil.showShortToast(getContext(), "开始下载");
			}
			dismiss();
		} else if (view == cancelView) {
			dismiss();
		}
	}

	/**
	 * Overloads Dialog.setTitle with a String parameter, so a String argument sets the text of the
	 * layout's own title view rather than the window title.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
}
