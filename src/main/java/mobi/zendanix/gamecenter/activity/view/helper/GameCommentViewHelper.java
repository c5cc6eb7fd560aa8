/*
 * Fills a game-comment row with a version tag, a masked player name, the comment text, its time
 * and a five-star grade. setData compares the comment's version with the one passed in, masks the
 * name, formats the time through DateUtils and lights stars up to the grade. Both constructors run
 * initView, so the star list is filled once per helper, in star order.
 */
package mobi.zendanix.gamecenter.activity.view.helper;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mobi.zendanix.gamecenter.object.GameCommentInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DateUtils;

public class GameCommentViewHelper extends ViewHelper {
    private GameCommentInfo gameCommentInfo;

    public TextView userNameView;
    public TextView contentView;
    public TextView commentTimeView;
    public TextView versionView;

    /**
     * Index 0 holds grade_star_1. setGradeStar relies on this order to fill stars from the left.
     */
    public ArrayList<ImageView> starViewList = new ArrayList<ImageView>();

    public GameCommentViewHelper(Context context, ViewSource viewSource) {
        super(context, R.layout.list_item_gameinfo_comment, viewSource);
        initView();
    }

    public GameCommentViewHelper(View convertView, int resId, int index,
                                 ViewSource viewSource) {
        super(convertView, resId, index, viewSource);
        initView();
    }

    private void initView() {

        userNameView = (TextView) getView(R.id.nick_name);
        contentView = (TextView) getView(R.id.content);
        commentTimeView = (TextView) getView(R.id.comment_time);
        versionView = (TextView) getView(R.id.version);

        starViewList.add((ImageView) getView(R.id.grade_star_1));
        starViewList.add((ImageView) getView(R.id.grade_star_2));
        starViewList.add((ImageView) getView(R.id.grade_star_3));
        starViewList.add((ImageView) getView(R.id.grade_star_4));
        starViewList.add((ImageView) getView(R.id.grade_star_5));

    }

    /**
     * Left empty, so taps on this row are ignored and the base handler is never reached.
     */
    @Override
    public void onClick(View view) {

    }

    public void setData(String versionName, GameCommentInfo gameCommentInfo) {
        this.gameCommentInfo = gameCommentInfo;

        // A null or empty versionName can never match, so every comment then shows its own version
        // prefixed with V.
        if (!StringUtil.isEmpty(versionName)
                && versionName.equals(gameCommentInfo.getVersionName())) {
            versionView.setText("当前版本");
        } else {
            versionView.setText("版本：V" + gameCommentInfo.getVersionName());

        }

        // Names longer than 3 characters keep their first 2 characters, and shorter names keep all
        // of theirs. A 6-character name shows 2 characters plus five stars; a 3-character name
        // shows all 3 plus five stars.
        String name = gameCommentInfo.getUserName();

        if (name.length() > 3) {
            name = name.substring(0, 2) + "*****";
        } else {
            name = name + "*****";
        }

        userNameView.setText("玩家：" + name);

        contentView.setText(gameCommentInfo.getContent());
        commentTimeView.setText(DateUtils.secondFormatDate(gameCommentInfo
                .getTime()));
        setGradeStar(starViewList, gameCommentInfo.getGrade());
    }

    private void setGradeStar(ArrayList<ImageView> starList, int grade) {
        for (int i = 0; i < starList.size(); i++) {
            ImageView starView = starList.get(i);

            // Star i is filled when grade is at least i+1, so a grade of 3 fills the first three
            // stars and leaves two empty. A grade of 0 or below fills none, and a grade above 5
            // fills all five.
            if (grade >= i + 1) {
                starView.setImageResource(R.drawable.grade_star_give);
            } else {
                starView.setImageResource(R.drawable.grade_star);
            }

        }
    }
}
