/*
 * A titled home-screen module that shows one window of PAGE_SIZE games cut from a larger fetched
 * list. load stores the title, start index, view source and request params and then fetches;
 * onSuccess merges the result into the gatherer and copies the games from startIndex into
 * displayedGames, which the adapter reads. Broadcasts refresh rows on game-state, score and
 * image-mode changes, and a connectivity change retries the fetch until one has succeeded.
 */
package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.GameListAdapter2;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.gamecenter.listview.SimpleListView;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;
import mobi.zendanix.wanjingyou.common.refresh.Refreshable;

public class HomeModuleListView extends RelativeLayout implements
        BroadcastListener, ResultCallback<ContentGather<GameInfo>>, Refreshable {

    public static final int PAGE_SIZE = 5;

    private TextView titleView;

    private SimpleListView listView;

    private GameListAdapter2 adapter;

    private ArrayList<GameInfo> displayedGames;

    /**
     * Taken from contentGather in the constructor; onSuccess cuts the displayed window from this
     * list and getGameList returns it.
     */
    private ArrayList<GameInfo> gameList; // 主引用

    private int startIndex;

    private ContentGather<GameInfo> contentGather;

    private boolean dataLoaded = false;

    private Map<String, Object> params;

    private String viewSource;

    private String title;

    public HomeModuleListView(Context context) {
        this(context, null);
    }

    public HomeModuleListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(
                R.layout.main_propose_module_proposelist, this, true);
        titleView = (TextView) view.findViewById(R.id.module_title);
        listView = (SimpleListView) findViewById(R.id.content_listview);
        listView.setFocusable(false);

        contentGather = new ContentGather<GameInfo>();
        gameList = contentGather.getContentList();
        displayedGames = new ArrayList<GameInfo>();
        // viewSource is still null when the adapter is built here; load passes the real value
        // through setViewSource before it starts the fetch.
        adapter = new GameListAdapter2(context, displayedGames,
                R.layout.lib_game_list_item_home, 8, viewSource);
        listView.setAdapter(adapter);
    }

    public void load(String title, Map<String, Object> params, int startIndex,
            String viewSource) {
        this.title = title;
        this.startIndex = startIndex;
        this.viewSource = viewSource;
        this.adapter.setViewSource(this.viewSource);
        titleView.setText(this.title);
        this.params = params;
        loadData();
    }

    public void loadData() {
        // Once a fetch has succeeded, or while params is unset, no request is sent, so
        // connectivity broadcasts trigger a fetch only until the first success.
        if (dataLoaded || params == null) {
            return;
        }
        HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(getContext());
        // Requests PAGE_SIZE * 3, that is 15 games, although only PAGE_SIZE of them, starting at
        // startIndex, are shown.
        httpDataHelper.loadGameList(getContext(), contentGather, params, this,
                PAGE_SIZE * 3);
    }

    @Override
    public void onSuccess(int code, String msg, ContentGather<GameInfo> gameListTemp) {
        dataLoaded = true;
        contentGather.addData(gameListTemp);
        displayedGames.removeAll(displayedGames);
        int size = gameList.size();
        try {
            // With startIndex 5: 15 games show items 5 to 9, 7 games show items 5 and 6, and 3
            // games make subList throw, which is caught and leaves the window empty before the
            // adapter is notified.
            if (size >= startIndex + PAGE_SIZE) {
                displayedGames.addAll(gameList.subList(startIndex, startIndex
                        + PAGE_SIZE));
            } else {
                displayedGames.addAll(gameList.subList(startIndex, size));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(int code, String msg) {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.zendanix.gamecenter.game_state_refresh")) {

            // A nonzero appId refreshes only that game's row; a missing extra reads as 0 and
            // notifies the whole list.
            int appId = intent.getIntExtra("appId", 0);
            if (appId != 0) {
                if (adapter != null) {
                    adapter.refreshItem(appId);
                }
            } else {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }
        } else if (action.equals("com.zendanix.gamecenter.set_nopic_browse")) {
            // refresh runs only when no-image mode is off, and it redraws the rows.
            if (!SettingsManager.getInstance(getContext()).isNoImageMode()) {
                refresh();
            }
        } else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            if (!dataLoaded) {
                loadData();
            }
        } else if (action.equals("com.zendanix.gamecenter.score_refresh")) {
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public ArrayList<GameInfo> getGameList() {
        return gameList;
    }

    /**
     * Only redraws the visible rows; no data is fetched again.
     */
    @Override
    public void refresh() {
        if (adapter != null) {
            listView.invalidateViews();
        }
    }
}
