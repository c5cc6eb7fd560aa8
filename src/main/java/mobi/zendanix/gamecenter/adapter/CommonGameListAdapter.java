/*
 * Game list adapter. Each row is bound through GameItemViewHelper with its position, two display
 * flags and one shared DownloadInfo. Callers pass download progress to refreshIfInList, which
 * redraws only when a visible row's download URL matches the download path. Setting type to
 * SERVE_GAME adds the server data after the normal bind.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GameItemViewHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class CommonGameListAdapter extends BaseCommonAdapter<GameInfo> {
    public static final int COMMON_GAME = 0;
    public static final int SERVE_GAME = 1;
    /**
     * A public field read on every getView, so a change takes effect at the next redraw.
     */
    public int type = COMMON_GAME;
    private boolean isShowNumber = true;
    private boolean isShowMark = true;
    /**
     * One value shared by all rows and handed to each helper, which has to decide what it means
     * for its own game. DownloadGameListAdapter reads it too.
     */
    protected DownloadInfo downloadInfo;

    public CommonGameListAdapter(Context context, List<GameInfo> datas,
                                 ViewSource viewSource) {
        super(context, datas, viewSource);
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        GameInfo gameInfo = datas.get(i);

        GameItemViewHelper myViewHelper;

        if (view == null) {
            myViewHelper = new GameItemViewHelper(context,
                    viewSource);
            view = myViewHelper.getView();
            view.setTag(myViewHelper);
        } else {
            myViewHelper = (GameItemViewHelper) view.getTag();
        }
        // The position is passed on, which lets the helper show a rank when isShowNumber is true.
        myViewHelper.setData(gameInfo, i, downloadInfo, isShowNumber, isShowMark);
        // The server data is applied after setData, so for SERVE_GAME rows it is written last.
        if (type == SERVE_GAME) {
            myViewHelper.setKFData(gameInfo);
        }
        return view;
    }


    /**
     * 是否显示序号
     */
    public boolean isShowNumber() {
        return isShowNumber;
    }

    /**
     * 是否排名
     */
    public void setShowNumber(boolean isShowNumber) {
        this.isShowNumber = isShowNumber;
    }

    /**
     * 是否显示标签
     */
    public boolean isShowMark() {
        return isShowMark;
    }

    /**
     * 是否显示标签
     */

    public void setShowMark(boolean isShowMark) {
        this.isShowMark = isShowMark;
    }


    /**
     * Redraws the list only when the download belongs to a visible row. A null argument clears the
     * stored download without redrawing.
     */
    public void refreshIfInList(DownloadInfo downloadInfo, ListView gameList) {
        if (downloadInfo != null) {
            int firstView = gameList.getFirstVisiblePosition();
            int lastView = gameList.getLastVisiblePosition();
            DebugSetting.toLog("first " + firstView + " last " + lastView);
            // Only visible positions are checked. For example, with first 3 and last 7 it tests
            // items 3 to 7 and stops at the first URL match.
            for (int i = firstView; i <= lastView; i++) {
                try {
                    GameInfo gameInfoTemp = (GameInfo) getItem(i);
                    DebugSetting.toLog("gameInfoTemp.getDownloadUrl(). " + gameInfoTemp.getDownloadUrl() + " downloadInfo.getPath() " + downloadInfo.getPath());
                    if (gameInfoTemp.getDownloadUrl().equals(
                            (downloadInfo.getPath()))) {
                        // The stored download is replaced only on a match. A download for an
                        // off-screen game leaves the previous value in place.
                        this.downloadInfo = downloadInfo;
                        notifyDataSetChanged();
                        return;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    return;
                }

            }
        } else {
            // No notifyDataSetChanged here; rows pick up the cleared value at their next redraw.
            this.downloadInfo = null;

        }

    }


}
