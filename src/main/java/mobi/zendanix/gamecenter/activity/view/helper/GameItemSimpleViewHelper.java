/*
 * Binds a game to a compact row whose button and extra image depend on a type. Type 1 shows an
 * update button that queues a download, type 2 a collect button that toggles the game in
 * CollectManager, and type 3 a launch button plus an uninstall image. setData resets the reused
 * row, fills the name, info and icon, configures the type, then swaps the button's listener to the
 * inner OnClick. Row taps open the game's detail page except for type 3, and taps on the image
 * uninstall the package.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.download.helper.DownloadBtnOnClick;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.CollectManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class GameItemSimpleViewHelper extends ViewHelper {
    public FadeImageView iconView;
    public TextView nameView;
    public TextView infoView;
    public Button button;
    public ImageView imageView;

    private GameInfo gameInfo;
    private int type;
    /**
     * Holds the width from the layout as first inflated. setData restores it on every bind because
     * type 2 widens the button to 68 dp, and a reused row would otherwise keep that width.
     */
    private int buttonWidth;

    public OnClick onClick;

    public DownloadBtnOnClick downloadBtnOnClick;

    public GameItemSimpleViewHelper(View convertView, int resId, int index,
                                    ViewSource viewSource) {
        super(convertView, resId, index, viewSource);
        initView();
    }

    public GameItemSimpleViewHelper(Context context, ViewSource viewSource) {
        super(context, R.layout.list_item_game_simple, viewSource);
        initView();
    }

    private void initView() {
        iconView = (FadeImageView) getView(R.id.icon);
        nameView = (TextView) getView(R.id.name);
        infoView = (TextView) getView(R.id.info);
        button = (Button) getView(R.id.button);
        imageView = (ImageView) getView(R.id.img);
        buttonWidth = button.getLayoutParams().width;

        parentView.setOnClickListener(this);
        // The first setData replaces this with the inner OnClick. Until then a button tap reaches
        // only the outer onClick, which matches neither branch.
        button.setOnClickListener(this);
        imageView.setOnClickListener(this);
        onClick = new OnClick();

    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Type 3 rows ignore a row tap, so only the launch button and the uninstall image act.
        if (view == parentView && type != 3) {
            AppHelper.showGameInfoActivity(parentView.getContext(), gameInfo,
                    viewSource);
        } else if (view == imageView) {
            AppUtil.uninstall(context, gameInfo.getPackageName());
        }
    }

    public void setData(GameInfo gameInfo, DisplayImageOptions options,
                        int type) {
        this.gameInfo = gameInfo;
        this.type = type;

        // Visibility and width are reset on every bind so that a row reused from another type
        // starts clean.
        imageView.setVisibility(View.GONE);
        infoView.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams buttonParams = button.getLayoutParams();
        buttonParams.width = buttonWidth;
        button.setLayoutParams(buttonParams);
        nameView.setText(gameInfo.getAppName());
        infoView.setText(gameInfo.getTaxonomyName() + "|"
                + gameInfo.getFileSize());

        // A locally held Drawable takes precedence over the URL, so ImageLoader is skipped for
        // games that already carry an icon.
        if (gameInfo.getIcon() != null) {
            iconView.setImageDrawable(gameInfo.getIcon());
        } else {
            ImageLoader.getInstance().displayImage(gameInfo.getIconUrl(),
                    iconView, options);
        }

        // Types other than 1 to 3 leave the button text as it was.
        switch (type) {
            case 1:
                button.setText("更新");
                imageView.setVisibility(View.GONE);

                break;
            case 2:
                button.setText("取消收藏");
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) button.getLayoutParams();
                params.width = MetricUtil.getDip(context, 68);
                button.setLayoutParams(params);
                imageView.setVisibility(View.GONE);

                break;
            case 3:
                button.setText("启动");
                imageView.setVisibility(View.VISIBLE);
                imageView.setOnClickListener(this);

                infoView.setVisibility(View.GONE);

                break;
            default:
                break;
        }
        // The listener reads its type at click time, so the type is set before the listener is
        // attached. One OnClick per helper is reused across binds.
        onClick.setType(type);
        button.setOnClickListener(onClick);
    }

    /**
     * Reads gameInfo from the enclosing helper when clicked, so a tap always acts on the game
     * bound most recently.
     */
    private class OnClick implements View.OnClickListener {
        int type;

        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {

            switch (type) {
                case 1:
                    DebugSetting.toLog("GameItemSimpleViewHelper gameInfo.getDownloadUrl() "
                            + GameItemSimpleViewHelper.this.gameInfo.getDownloadUrl());
                    DownloadManager.getInstance().addTask(gameInfo);

                    break;
                case 2:
                    // The boolean returned by addOrDelete picks the label: true restores the text
                    // set at bind time for type 2, and false shows the plain collect text.
                    boolean is = CollectManager.getInstance().addOrDelete(
                            gameInfo);
                    if (is) {
                        button.setText("取消收藏");
                    } else {
                        button.setText("收藏");
                    }
                    break;
                case 3:
                    // Launches the app by package name. Types outside 1 to 3 do nothing on a tap.
                    AppUtil.runApp(context, gameInfo.getPackageName());
                    break;
            }

        }
    }

}
