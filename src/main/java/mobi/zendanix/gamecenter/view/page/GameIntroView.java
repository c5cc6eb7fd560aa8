/*
 * Builds the intro page empty. refreshIntro fills it when the screen's game request answers, and
 * hands the game to the single DownloadBtnOnClick bound to the download button. showDownloadState
 * asks DownloadManager for the state of the game's download address, gives that code to the click
 * handler and picks the button label. load and onActivityResume call it again so the label follows
 * the manager, and it does nothing while the handler returns no game record.
 */
package mobi.zendanix.gamecenter.view.page;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.gamecenter.ui.page.BaseRankPage;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.entity.GameImage;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.json.Wson;

/**
 * Intro page of the game info screen: icon, name, category, size, version, downloads and grade,
 * the download button, the screenshots and the description.
 */
public class GameIntroView extends BaseRankPage {

	private Context context;
	private GameInfo gameInfo;
	private View view;
	private DownloadBtnOnClick downloadClick;

	public GameIntroView(Context context, GameInfo gameInfo, String viewSource) {
		this.context = context;
		this.gameInfo = gameInfo;
		view = LayoutInflater.from(context).inflate(R.layout.gameinfo_page_intro, null);
		// One handler serves the page for its whole life; refreshIntro replaces its game record
		// rather than the listener.
		downloadClick = new DownloadBtnOnClick(context);
		downloadClick.setViewSource(StatisticsConstant.gameDetailsPage);
		view.findViewById(R.id.btn_download).setOnClickListener(downloadClick);
	}

	@Override
	public View getView() {
		return view;
	}

	/** The data come with the screen's game request (refreshIntro); showing the page again only redraws the button. */
	@Override
	public void load() {
		showDownloadState();
	}

	public void refreshIntro(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
		// The info line below joins category, size and version as "category | size | vversion"; a
		// null description is shown as empty text.
		ImageLoader.getInstance().displayImage(gameInfo.getIconUrl(),
				(ImageView) view.findViewById(R.id.icon), R.drawable.loading_small);
		((TextView) view.findViewById(R.id.name)).setText(gameInfo.getAppName());
		((TextView) view.findViewById(R.id.game_info)).setText(gameInfo.getTaxonomyName() + " | "
				+ gameInfo.getFilesize() + " | v" + gameInfo.getVersionName());
		((TextView) view.findViewById(R.id.game_grade)).setText(context.getString(
				R.string.gameinfo_grade_text, gameInfo.getGrade(), gameInfo.getVersionTime()));
		((TextView) view.findViewById(R.id.description)).setText(
				Html.fromHtml(gameInfo.getDescription() == null ? "" : gameInfo.getDescription()));

		LinearLayout images = (LinearLayout) view.findViewById(R.id.image_layout);
		// Cleared first, so refreshing twice does not stack a second set of screenshots.
		images.removeAllViews();
		if (gameInfo.getImageList() != null) {
			for (GameImage image : gameInfo.getImageList()) {
				ImageView imageView = new ImageView(context);
				// Each screenshot is 120 x 200 dp with a 6 dp gap: at density 2, dip2px gives 240
				// x 400 px and 12 px.
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						NetworkUtil.dip2px(context, 120), NetworkUtil.dip2px(context, 200));
				params.rightMargin = NetworkUtil.dip2px(context, 6);
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				images.addView(imageView, params);
				ImageLoader.getInstance().displayImage(image.getImgUrl(), imageView,
						R.drawable.loading_small);
			}
		}

		// The download manager keeps the main version's game record, which has the same keys.
		downloadClick.setGameInfo(new Wson().getObject(mobi.zendanix.gamecenter.object.GameInfo.class,
				new Gson().toJson(gameInfo)));
		// Redrawn now that the handler has a record.
		showDownloadState();
	}

	/** Button text and action as the download manager's state of the game's address says. */
	private void showDownloadState() {
		if (downloadClick.getGameInfo() == null) {
			return;
		}
		// Looked up by the download address of the gameInfo field, so the label follows the latest
		// record.
		int code = DownloadManager.getInstance().getCode(gameInfo.getDownloadUrl());
		// Handed to the click handler together with the label, so both reflect the same state.
		downloadClick.setCode(code);
		Button button = (Button) view.findViewById(R.id.btn_download);
		// Codes 2 and 5 share a label, as do 3 and 4; any code not listed gets the download label.
		switch (code) {
			case 1:
				button.setText("安装");
				break;
			case 2:
			case 5:
				button.setText("暂停");
				break;
			case 3:
			case 4:
				button.setText("继续");
				break;
			case 7:
				button.setText("打开");
				break;
			default:
				button.setText("下载");
				break;
		}
	}

	@Override
	public void onActivityResume() {
		// The state can change while the screen is hidden, so the label is read again on return.
		showDownloadState();
	}
}
