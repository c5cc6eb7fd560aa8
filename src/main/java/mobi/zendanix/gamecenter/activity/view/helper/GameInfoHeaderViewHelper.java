/*
 * Shows the header of a game's detail page: the icon, the name, a category and size line, and a
 * collect button. setData stores the game and calls isCollect, which labels and colours the button
 * from CollectManager's current state. Tapping the button toggles the game's collected state in
 * CollectManager and repaints the button the same way.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import mobi.zendanix.gamecenter.helper.CollectManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;

public class GameInfoHeaderViewHelper extends ViewHelper {
    /**
     * Field initializers run after the base constructor has been given the header layout, so
     * getView can be used here.
     */
    private FadeImageView iconView = (FadeImageView) getView(R.id.icon);
    private TextView nameView = (TextView) getView(R.id.name);
    private TextView infoView = (TextView) getView(R.id.info);
    private Button collectView = (Button) getView(R.id.btn_collect);
    private GameInfo gameInfo;
    /**
     * Shared by all instances, and every setData sets the same loading placeholder on it.
     */
    private static DisplayImageOptions options = new DisplayImageOptions();

    public GameInfoHeaderViewHelper(Context context, ViewSource viewSource) {
        super(context, R.layout.item_game_info_header, viewSource);
        collectView.setOnClickListener(this);
        // The row is registered as well, but onClick only acts on the collect button; any other
        // tap reaches only the base handler.
        parentView.setOnClickListener(this);
    }

    public void setData(GameInfo gameInfo) {
        this.gameInfo = gameInfo;

        options.showImageOnLoading(R.drawable.loading_small);

        ImageLoader.getInstance().displayImage(gameInfo.getIconUrl(), iconView,
                options);

        nameView.setText(gameInfo.getAppName());

        infoView.setText(gameInfo.getTaxonomyName() + "|"
                + gameInfo.getFileSize());

        isCollect();

    }

    /**
     * Only reads state. A collected game gets the grey styling, and any other game gets the orange
     * outline with the base colour.
     */
    private void isCollect() {
        if (CollectManager.getInstance().isCollect(gameInfo)) {
            collectView.setText("已收藏");

            collectView.setBackgroundResource(R.drawable.btn_gray_image_line);
            collectView.setTextColor(context.getResources().getColor(
                    R.color.light_black_text3));
        } else {
            collectView.setText("收藏");
            collectView.setBackgroundResource(R.drawable.btn_orange_image_line);

            collectView.setTextColor(context.getResources().getColor(
                    R.color.base_color));
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // The null check covers taps that arrive before setData has stored a game.
        if (view == collectView && gameInfo != null) {

            CollectManager.getInstance().addOrDelete(gameInfo);

            isCollect();
        }
    }

}
