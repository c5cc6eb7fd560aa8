/*
 * Builds the home-screen list from a HomeInfo: three fixed header rows (carousel, navigation,
 * modules) followed by rows that alternate between topic entries and titled game sections.
 * setHomeInfo must run before any data rows exist, because getCount reports zero until then.
 * getView picks a view helper by row type, reuses the helper kept in the recycled view's tag, and
 * records each data row's game list in tempMap by position. refreshIfInList reads tempMap to
 * decide whether a download update touches a visible row. onScrollStateChanged sets mLockImage,
 * which is passed to every data-row helper.
 */
package mobi.zendanix.gamecenter.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.zendanix.gamecenter.activity.view.helper.MainGameHViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.MainGameVViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.MainHeadCarouselViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.MainHeadModulesViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.MainHeadNavViewHelper;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.HomeInfo;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.statistics.ViewSource;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

public class MainAdapter extends BaseAdapter {

    /**
     * Row type ids returned by getItemViewType; ListView uses them as recycle-bin indexes, so each
     * must stay below the count from getViewTypeCount.
     */
    public static final int HEAD_CAROUSEL_TYPE = 0;

    public static final int HEAD_NAV_TYPE = 1;

    public static final int HEAD_MODULES_TYPE = 2;

    public static final int GAME_TYPE = 3;

    public static final int TOPIC_TYPE = 4;

    private Context context;

    private HomeInfo homeInfo;

    private ViewSource viewSource;

    private LayoutInflater inflater;

    private DisplayImageOptions options;

    /**
     * Position-to-games map filled by getView for data rows as they are drawn; entries are
     * overwritten on redraw but never removed, even when setHomeInfo rebuilds the rows.
     */
    private Map<Integer, List<GameInfo>> tempMap = new HashMap<Integer, List<GameInfo>>();

    /**
     * Latest download passed to the game and topic helpers on each bind; set only by
     * refreshIfInList.
     */
    private DownloadInfo downloadInfo;

    /**
     * True while the list is flinging; handed to helpers so they can skip loading images.
     */
    private boolean mLockImage = false;

    /**
     * Titled game sections, holding only those whose source list is non-empty.
     */
    private ArrayList<GameListInfo> gameList;

    /**
     * Topic entries; they carry topicInfo and leave title null, which is how getItemViewType tells
     * them apart.
     */
    private ArrayList<GameListInfo> topicList;

    /**
     * Data rows in display order; row position p maps to index p - 3.
     */
    private ArrayList<GameListInfo> totalList;

    public MainAdapter(Context context, ViewSource viewSource) {
        this.context = context;
        this.viewSource = viewSource;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        options = new DisplayImageOptions();
        options.showImageOnLoading(R.drawable.loading_small);
    }

    /**
     * Rebuilds all three lists from scratch. It calls size() on every HomeInfo list without null
     * checks, so those lists must be non-null.
     */
    public void setHomeInfo(HomeInfo homeInfo) {
        this.homeInfo = homeInfo;

        gameList = new ArrayList<MainAdapter.GameListInfo>();

        // Each game section is added only when its list has games, in this fixed order; empty
        // sections drop out and later ones move up.
        if (homeInfo.getNetGameList().size() > 0) {
            GameListInfo listInfo = new GameListInfo();
            listInfo.title = "网游热榜";
            listInfo.GameList = homeInfo.getNetGameList();
            gameList.add(listInfo);
        }

        if (homeInfo.getJingxuanList().size() > 0) {
            GameListInfo listInfo = new GameListInfo();
            listInfo.title = "精品推荐";
            listInfo.GameList = homeInfo.getJingxuanList();
            gameList.add(listInfo);
        }

        if (homeInfo.getNewGameList().size() > 0) {
            GameListInfo listInfo = new GameListInfo();
            listInfo.title = "新游热榜";
            listInfo.GameList = homeInfo.getNewGameList();
            gameList.add(listInfo);
        }

        if (homeInfo.getSingleGameList().size() > 0) {
            GameListInfo listInfo = new GameListInfo();
            listInfo.title = "单机热榜";
            listInfo.GameList = homeInfo.getSingleGameList();
            gameList.add(listInfo);
        }

        // The server section also keeps the header image URL, although getView reads it again from
        // homeInfo.
        if (homeInfo.getServerHeadInfo().getList().size() > 0) {
            GameListInfo listInfo = new GameListInfo();
            listInfo.title = "开服游戏";
            listInfo.GameList = homeInfo.getServerHeadInfo().getList();
            listInfo.imageUrl = homeInfo.getServerHeadInfo().getImageUrl();
            gameList.add(listInfo);
        }

        topicList = new ArrayList<MainAdapter.GameListInfo>();

        // The hot-games topic is always placed first, even when its list is empty.
        GameListInfo hotGameListInfo = new GameListInfo();
        TopicInfo htoTopicInfo = new TopicInfo();
        htoTopicInfo.setName("热门推荐");
        htoTopicInfo.setImageUrl("");
        htoTopicInfo.setList(homeInfo.getHotGameList());
        hotGameListInfo.topicInfo = htoTopicInfo;
        hotGameListInfo.GameList = homeInfo.getHotGameList();
        topicList.add(hotGameListInfo);

        for (TopicInfo info : homeInfo.getTopicList()) {
            GameListInfo gameListInfo = new GameListInfo();
            gameListInfo.topicInfo = info;
            gameListInfo.GameList = info.getList();
            topicList.add(gameListInfo);
        }

        totalList = new ArrayList<MainAdapter.GameListInfo>();

        // Interleaves the two lists up to the longer length. Example: 3 topics and 2 game sections
        // give T0, G0, T1, G1, T2.
        for (int i=0; i<(topicList.size() > gameList.size() ? topicList.size() : gameList.size()); i++) {
            if (i<=topicList.size()-1) {
                totalList.add(topicList.get(i));
            }

            if (i<=gameList.size()-1) {
                totalList.add(gameList.get(i));
            }
        }
    }

    /**
     * homeInfo and totalList are assigned together in setHomeInfo, so the homeInfo check also
     * guards totalList.
     */
    @Override
    public int getCount() {
        // 3为头部视图数量，需要在home数据获取到之后才显示
        return homeInfo == null ? 0 : totalList.size() + 3;
    }

    @Override
    public Object getItem(int index) {
        return null;
    }

    @Override
    public long getItemId(int index) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return HEAD_CAROUSEL_TYPE;
        } else if (position == 1) {
            return HEAD_NAV_TYPE;
        } else if (position == 2) {
            return HEAD_MODULES_TYPE;
        } else {
            // A null or empty title marks a topic entry; every game section is given a non-empty
            // title in setHomeInfo.
            return TextUtils.isEmpty(totalList.get(position-3).title) ? TOPIC_TYPE : GAME_TYPE;
        }
    }

    @Override
    public int getViewTypeCount() {
        // Matches the five type constants 0 to 4.
        return 5;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        if (type == HEAD_CAROUSEL_TYPE) {
            MainHeadCarouselViewHelper viewHelper;
            // The carousel is bound only when its view is created; a recycled carousel view is
            // returned with the content it already shows.
            if (convertView == null) {
                viewHelper = new MainHeadCarouselViewHelper(context,viewSource);
                convertView = viewHelper.getView();
                convertView.setTag(viewHelper);

                if(homeInfo != null) {
                    DebugSetting.toLog("MainHeadViewHelper "+position);
                    viewHelper.setData(homeInfo);
                }

            }

        } else if (type == HEAD_NAV_TYPE) {
            MainHeadNavViewHelper viewHelper;
            if (convertView == null) {
                viewHelper = new MainHeadNavViewHelper(context,viewSource);
                convertView = viewHelper.getView();
                convertView.setTag(viewHelper);
            } else {
                viewHelper = (MainHeadNavViewHelper) convertView.getTag();
            }

            // Unlike the carousel, the navigation and modules rows are re-bound with homeInfo on
            // every call.
            if (homeInfo != null) {
                viewHelper.setData(homeInfo);
            }

        } else if (type == HEAD_MODULES_TYPE) {
            MainHeadModulesViewHelper viewHelper;
            if (convertView == null) {
                viewHelper = new MainHeadModulesViewHelper(context,viewSource);
                convertView = viewHelper.getView();
                convertView.setTag(viewHelper);
            } else {
                viewHelper = (MainHeadModulesViewHelper) convertView.getTag();
            }
            if (homeInfo != null) {
                viewHelper.setData(homeInfo);
            }

        } else if (type == GAME_TYPE) {
            MainGameVViewHelper viewHelper;

            if (convertView == null) {
                viewHelper = new MainGameVViewHelper(context,viewSource);
                convertView = viewHelper.getView();
                convertView.setTag(viewHelper);
            } else {
                viewHelper = (MainGameVViewHelper) convertView.getTag();
            }
            GameListInfo listInfo = totalList.get(position-3);
            viewHelper.setTitle(listInfo.title);

            // The server section is matched by its title string and takes the header image and an
            // extra setKFData call.
            if ("开服游戏".equals(listInfo.title)) {
                viewHelper.setData(3, listInfo.GameList, homeInfo.getServerHeadInfo().getImageUrl(), downloadInfo, mLockImage);
                viewHelper.setKFData(listInfo.GameList);

            } else {
                // Maps the other section titles to the numeric type handed to the helper; a title
                // not listed keeps 0.
                int gameType = 0;

                if("网游热榜".equals(listInfo.title)) {
                    gameType = 1;
                }else if("精品推荐".equals(listInfo.title)){
                    gameType = 4;
                }else if("新游热榜".equals(listInfo.title)){
                    gameType = 0;
                }else if("单机热榜".equals(listInfo.title)){
                    gameType = 2;
                }

                viewHelper.setData(gameType, listInfo.GameList, downloadInfo, mLockImage);
            }
            // Records this row's games so refreshIfInList can later check whether a download
            // belongs to a visible row.
            tempMap.put(position, listInfo.GameList);

        } else if (type == TOPIC_TYPE) {
            MainGameHViewHelper viewHelper;

            if (convertView == null) {
                viewHelper = new MainGameHViewHelper(context,viewSource);
                convertView = viewHelper.getView();
                convertView.setTag(viewHelper);
            } else {
                viewHelper = (MainGameHViewHelper) convertView.getTag();
            }
            GameListInfo listInfo = totalList.get(position-3);

            // Only the hot-games topic, matched by the name set in setHomeInfo, is bound with the
            // flag true.
            if ("热门推荐".equals(listInfo.topicInfo.getName())) {
                viewHelper.setData(listInfo.topicInfo, downloadInfo, true, mLockImage);
            } else {
                viewHelper.setData(listInfo.topicInfo, downloadInfo, false, mLockImage);
            }
            tempMap.put(position, listInfo.GameList);
        }

        return convertView;
    }

    /**
     * Redraws the list only when a visible data row contains a game whose download URL equals
     * info's path. The first match stores info and stops the scan.
     */
    public void refreshIfInList(DownloadInfo info, ListView listView) {

        DebugSetting.toLog("main DownloadInfo " + info);

        if(info != null) {
            int first = listView.getFirstVisiblePosition();
            int last = listView.getLastVisiblePosition();
            DebugSetting.toLog("first " + first + " last " + last);

            boolean refresh = false;
            for (int i = first; i <= last; i++) {
                try {
                    // Positions 0 to 2 are header rows and have no entry in tempMap.
                    if(i<3) {
                        continue;
                    }
                    // A visible position that getView has not recorded yields null here. The loop
                    // then throws, the catch block logs it, and the scan ends without a match.
                    List<GameInfo> list = tempMap.get(i);
                    for(GameInfo gameInfo : list) {
                        if(gameInfo.getDownloadUrl().equals(info.getPath())) {
                            refresh = true;
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
                if(refresh) {
                    break;
                }
            }
            if (refresh) {
                this.downloadInfo = info;
                this.notifyDataSetChanged();
            }

        } else {
            // A null update only clears the stored download; nothing is redrawn until the next
            // refresh.
            downloadInfo = null;
        }
    }

    /*
     * 快速滑动时锁定ImageView使其不显示图片，滑动停止后刷新
     */
    public void onScrollStateChanged(int scrollState) {
        // Idle unlocks images and redraws so rows skipped during a fling load them; touch
        // scrolling unlocks without a redraw.
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE:
                mLockImage = false;
                // 刷新页面
                this.notifyDataSetChanged();
                DebugSetting.toLog("SCROLL_STATE_IDLE mLockImage " + mLockImage);
                break;
            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                mLockImage = false;
                break;
            case OnScrollListener.SCROLL_STATE_FLING:
                mLockImage = true;
                break;
            default:
                break;
        }
    }

    /**
     * Game sections use title, plus imageUrl for the server section; topic entries use topicInfo.
     * Both kinds set GameList.
     */
    private class GameListInfo {
        public String title;
        public int index;
        public List<GameInfo> GameList;
        public String imageUrl;
        public TopicInfo topicInfo;
    }
}
