/*
 * Lists the games installed on this device, which AppUtil reads on a background thread, and turns
 * each one into a GameInfo row. getLocalData runs in initData and again in every onResume. Its
 * handler message calls updataData, which rebuilds datas from appList and then either refreshes
 * the adapter or shows a no-data prompt. A click on tipsHelper opens the main activity.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.ViewHelper;
import mobi.zendanix.gamecenter.adapter.CommonSimpleGameListAdapter;
import mobi.zendanix.gamecenter.download.helper.AppInfo;
import mobi.zendanix.gamecenter.download.helper.AppUtil;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.wanjingyou.R;

/**
 * 本地游戏列表
 */
public class UserGameListPager extends BasePager {
    protected CommonSimpleGameListAdapter adapter;
    private List<AppInfo> appList;
    private List<GameInfo> datas;
    private ListView listView;
    
    /**
     * Bound to the looper of the thread that creates the pager, so updataData changes the views on
     * that thread and not on the worker.
     */
    Handler handler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            updataData();

        };
    };

    public UserGameListPager(Context context) {
        super(context, R.layout.pager_common_list_view, null);
    }

    @Override
    public void initData() {
        super.initData();
        getLocalData();
    }

    private void getLocalData() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // appList is assigned before the message is sent, so updataData always sees the
                // new list.
                appList = AppUtil.getZendanixGames(context);
                handler.sendEmptyMessage(0);
                
            }
        }).start();
    }
    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so apps installed or removed while the pager was away show up.
        getLocalData();
    }

    @Override
    public void initView() {
        listView = (ListView) view.findViewById(R.id.list_view);
        datas = new ArrayList<GameInfo>();
        adapter = new CommonSimpleGameListAdapter(context, datas,
                3,
                viewSource);
        listView.setAdapter(adapter);
    }

    public void updataData() {
        // Cleared first so each reload replaces the rows rather than adding to them.
        datas.clear();
        for (AppInfo appInfo : appList) {
            // Only local fields are copied into each row: name, package, local version name and
            // code, and icon.
            GameInfo gameInfo = new GameInfo();
            gameInfo.setAppName(appInfo.getAppName());
            gameInfo.setPackageName(appInfo.getPackageName());
            gameInfo.setLocalVersionName(appInfo.getVersionName());
            gameInfo.setLocalVersionCode(appInfo.getVersionCode());
            gameInfo.setIcon(appInfo.getIcon());
            datas.add(gameInfo);
        }
        // With no installed games, noneData shows a prompt suggesting the home page.
        if (datas.size() == 0) {
            noneData(4, "去首页挑挑");
        } else {
            adapter.notifyDataSetChanged();
            stopWait();
        }
    }

    @Override
    public void OnClick(ViewHelper viewHelper, View view) {
        super.OnClick(viewHelper, view);
        // Only a click on tipsHelper opens the main activity; other clicks get just the base
        // handling.
        if (viewHelper == tipsHelper) {
            AppHelper.showMainActivity(context);
        }
    }

}
