/*
 * Lists the game downloads known to DownloadManager and rebuilds the whole list from the manager
 * each time data is loaded or a download event arrives. updataData turns each matching
 * DownloadInfo into a GameInfo for the adapter, then switches between the list and an empty tip.
 * onDownload rebuilds the list and then asks the adapter to refresh the affected row.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.DownloadGameListAdapter;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.manager.DownloadManager;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class DownloadGameListPager extends BasePager {
    protected ListView listView;
    protected DownloadGameListAdapter adapter;
    protected List<GameInfo> datas;
    private List<DownloadInfo> downloadInfoList;

    public DownloadGameListPager(Context context) {
        super(context, R.layout.pager_common_list_view, StatisticsConstant.gameDowloadPage);
    }

    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.list_view);
        datas = new ArrayList<>();
        adapter = new DownloadGameListAdapter(context, datas, this, viewSource);
        listView.setAdapter(adapter);
        // updataData fetches the list again before using it, so it replaces this early read.
        downloadInfoList = DownloadManager.getInstance().getDownloadList();
    }

    @Override
    public void initData() {
        updataData();
    }

    public void updataData() {
        downloadInfoList = DownloadManager.getInstance()
                .getDownloadList();

        datas.clear();
        DebugSetting.toLog("DownloadGameListPager " + downloadInfoList);
        for (DownloadInfo downloadInfo : downloadInfoList) {
            // 只列出游戏类下载
            if (downloadInfo.getClassify() == 101) {
                // Only the fields the row needs are copied. A new GameInfo is made on every
                // rebuild, so nothing set on an earlier instance carries over.
                GameInfo gameInfo = new GameInfo();
                gameInfo.setAppId(downloadInfo.getAppId());
                gameInfo.setAppName(downloadInfo.getAppName());
                gameInfo.setFileSize(downloadInfo.getTotalSizeStr());
                gameInfo.setIconUrl(downloadInfo.getIconPath());
                gameInfo.setDownloadUrl(downloadInfo.getPath());
                gameInfo.setTaxonomyName(downloadInfo.getType());
                gameInfo.setComment(downloadInfo.getComment());
                datas.add(gameInfo);
            }
        }
        adapter.notifyDataSetChanged();
        // The empty check runs after the adapter is notified, so tip 1 appears over a list that is
        // already cleared.
        if (datas.size() == 0)
            noneData(1);
        else
            stopWait();
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        super.onDownload(downloadInfo);
        updataData();
        adapter.refreshIfInList(downloadInfo, listView);
    }

}
