/*
 * Shows the games in the download list, reusing the parent's row helper but binding through
 * setDownloadData. It also listens for deletes on each row and asks the owning pager to reload the
 * list.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GameItemViewHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.gamecenter.viewpager.pager.DownloadGameListPager;

// 下载列表适配器
public class DownloadGameListAdapter extends CommonGameListAdapter implements
        GameItemViewHelper.OnDeleteClickListener {

    private DownloadGameListPager downloadGameListPager;// 下载中游戏列表界面

    public DownloadGameListAdapter(Context context, List<GameInfo> datas,
                                   DownloadGameListPager downloadGameListPager, ViewSource viewSource) {
        super(context, datas, viewSource);
        this.downloadGameListPager = downloadGameListPager;
    }


    /**
     * Replaces the parent's bind: type, isShowNumber and isShowMark are not read here, but the
     * inherited downloadInfo and the base image options are.
     */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GameInfo gameInfo = datas.get(i);

        GameItemViewHelper myViewHelper;

        if (view == null) {
            myViewHelper = new GameItemViewHelper(context,
                    viewSource);
            // 接口回调，删除完以后更新下载列表
            myViewHelper.setOnDeleteClickListener(this);
            // The listener is set only when a helper is created; recycled rows keep it because the
            // helper lives in the tag.
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (GameItemViewHelper) view
                    .getTag();
        }
        // The shared downloadInfo, set through the inherited refreshIfInList, reaches every row.
        myViewHelper.setDownloadData(gameInfo, i, downloadInfo, options);
        return view;
    }

    @Override
    public void onDeleteClick(View v, GameInfo gameInfo) {
        downloadGameListPager.updataData();
    }

}
