/*
 * Shows game comments in a list. Each row gets the same version name, fixed when the adapter is
 * built, together with its own comment.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GameCommentViewHelper;
import mobi.zendanix.gamecenter.object.GameCommentInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;

public class CommentListAdapter extends BaseCommonAdapter<GameCommentInfo> {

    /**
     * Set once in the constructor and passed unchanged to every row; a new value needs a new
     * adapter.
     */
    private String versionName;

    public CommentListAdapter(Context context, String versionName, List<GameCommentInfo> datas, ViewSource viewSource) {
        super(context, datas, viewSource);
        this.versionName = versionName;
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        GameCommentInfo gameCommentInfo = datas.get(i);
        GameCommentViewHelper myViewHelper;
        if (view == null) {
            myViewHelper = new GameCommentViewHelper(context, viewSource);
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (GameCommentViewHelper) view.getTag();
        }
        // Both arguments are applied on every bind, so recycled rows never keep the previous
        // comment.
        myViewHelper.setData(versionName, gameCommentInfo);

        return view;
    }
}
