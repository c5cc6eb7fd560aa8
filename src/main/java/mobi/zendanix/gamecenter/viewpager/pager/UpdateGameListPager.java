/*
 * Finds installed games that have a newer version on the server. initData starts a background
 * thread that reads the installed games through AppUtil into appList and then posts a message, so
 * getData runs on the handler's thread. getData turns appList into a package string and, if that
 * string is not empty, asks the server about those packages. Each returned game whose package
 * matches an installed app with a lower version code goes into datas and is shown. An empty
 * package string or no match shows the no-data view instead.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.GameItemViewHelper;
import mobi.zendanix.gamecenter.adapter.UpdateGameListAdapter;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.download.helper.AppInfo;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 有更新的游戏
 */
public class UpdateGameListPager extends BasePager implements GameItemViewHelper.OnDeleteClickListener{
    private List<GameInfo> datas;
    private ListView listView;
    private UpdateGameListAdapter adapter;
    /**
     * Written on the background thread and read in getData only after the handler message, which
     * is sent once appList has been assigned.
     */
    private List<AppInfo> appList; //本地游戏
    /**
     * Replaced by the server's list on each successful response.
     */
    private List<GameInfo> gameList = new ArrayList<GameInfo>();//成功获取到服务器信息的游戏
    
    /**
     * A Handler built with no arguments binds to the looper of the thread that creates the pager,
     * so getData and its view updates run there and not on the worker thread.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            getData();
        };
    };

    public UpdateGameListPager(Context context) {
        super(context, R.layout.pager_common_list_view, true,
                StatisticsConstant.gameUpdatePage);
    }

    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.list_view);
        datas = new ArrayList<GameInfo>();
        // Passing this registers the pager as the delete-click listener for the adapter's rows.
        adapter = new UpdateGameListAdapter(context, datas, viewSource, this);
        listView.setAdapter(adapter);
    }

    @Override
    public void initData() {
        super.initData();
        listView.setAdapter(adapter);
        getLocalData();
    }

    /**
     * 获取本机已安装的游戏信息
     */
    private void getLocalData() {
        // Reading installed apps runs on a new thread; the empty message then hands control back
        // to the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                appList = AppUtil.getZendanixGames(context);
                handler.sendEmptyMessage(0);
            }
        }).start();
    }

    /**
     * 获取服务端数据
     */
    private void getData() {
        DebugSetting.toLog(appList.toString());
        String packages = AppUtil.getZendanixGameStr(appList);
        
        // An empty package string skips the request and shows the no-data view at once.
        if(StringUtil.isEmpty(packages)){
            noneData(2, null);
        }else{
            HttpHelper.getPackageGameData(context, packages,
                    new HttpCallback<State<AppPageInfo<GameInfo>>>() {
                        @Override
                        public void onSuccess(State<AppPageInfo<GameInfo>> t) {
                            // Success needs code 0 and a non-null list; a null list goes to
                            // onFailure just like an error code.
                            if (t.getCode() == 0&&t.getData().getList()!=null) {
                                // Cleared on each response so a repeated load rebuilds the rows
                                // rather than adding to them.
                                datas.clear();
                                gameList = t.getData().getList();
                                for (GameInfo gameInfo : gameList) {
                                    for (AppInfo appInfo : appList) {
                                        // A game is listed when an installed app has the same
                                        // package and a lower version code. For example, installed
                                        // code 5 and server code 7 lists the game, while equal
                                        // codes do not. The break stops at the first matching app,
                                        // so each server game is added at most once.
                                        if(appInfo.getPackageName().equals(gameInfo.getPackageName())&&appInfo.getVersionCode()<gameInfo.getVersionCode()){
                                            datas.add(gameInfo);
                                            break;
                                        }
                                    }
                                }
                                // If no installed game is out of date, the no-data view takes the
                                // place of the list.
                                if(datas.size()>0){
                                    stopWait();
                                    adapter.notifyDataSetChanged();
                                }else{
                                    noneData(2, null);
                                }
                            } else { 
                                onFailure(t.getCode(),t.getMessage());
                            }
                            
                            startRefresh();
                        }
                        @Override
                        public void onFailure(int errorCode, String errorMessage) {
                            dataException();
                            startRefresh();
                        }
                    });
        }
        
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        super.onDownload(downloadInfo);
        // Redraws the rows after the base class has handled the download event.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteClick(View view, GameInfo gameInfo) {
    }

}
