/*
 * Runs a game search screen. An empty state shows a rotating page of hot games, and a query
 * replaces it with a result list from the server. onCreate builds the views, loads the first
 * hot-game page and starts cycling hint words passed in the intent. Each text change fires a
 * silent search, while the button or a hot tag fires an explicit one that may show toasts and, on
 * exactly one hit, fetches similar games. A reply is applied only if the field still holds the
 * query it answers, and the adapter renders searchGameList and guessGameList, which are refilled
 * in place.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ListView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.SearchNoneViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TitleSearchViewHelper;
import mobi.zendanix.gamecenter.adapter.SearchGameAdapter;
import mobi.zendanix.gamecenter.db.object.DownloadInfo;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.AppPageInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.StringUtil;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

/**
 * 游戏搜索页面
 */
public class SearchGameActivity extends BaseActivity implements View.OnClickListener,
        TitleSearchViewHelper.TitleChangeListener,
        SearchNoneViewHelper.SearchNoneListener {
    private TitleSearchViewHelper titleViewHelper; // 标题头
    private SearchNoneViewHelper searchNoneViewHelper;

    // 游戏列表
    private ListView listView;
    /**
     * The adapter holds references to searchGameList and guessGameList, so those lists are only
     * cleared and refilled, never reassigned, and each change is followed by notifyDataSetChanged.
     */
    private SearchGameAdapter adapter;
    private List<GameInfo> searchGameList = new ArrayList<GameInfo>(); //游戏搜索相关的游戏数据
    private List<GameInfo> guessGameList = new ArrayList<GameInfo>();// 游戏相似推荐的游戏数据
    private List<GameInfo> hotGameList = new ArrayList<GameInfo>();// 游戏热搜

    // 刷新旋转动画效果
    private RotateAnimation animation;

    // 获取接口参数
    private int page = 1;//搜索页码默认为 1
    private int size = 10;//每页热门游戏数量
    /**
     * Raw, unencoded text of the latest search; search() copies it into a final local so each
     * callback compares against its own query.
     */
    private String tempKeyword = "";//临时保存关键词

    // 点击热门游戏标签，以游戏名进行搜索
    private View.OnClickListener gameListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Only hot-game tags built in setHotGameView carry a GameInfo tag; putting its name in
            // the field and searching with isClick true behaves like pressing the search button.
            if (view.getTag() instanceof GameInfo) {
                titleViewHelper.wordView.setText(((GameInfo) view.getTag()).getAppName());
                search(true);
            }
        }
    };


    /**
     * The hint rotation keeps rescheduling itself only while this is false.
     */
    private boolean hasSearch = false;// 是否已有搜索
    // 搜索栏默认显示刷新
    private int position = 0;// 词变化位置
    /**
     * Filled from the intent's comma-separated "words" extra; because position wraps modulo 4,
     * only indices 0 to 3 are ever shown.
     */
    private String[] words; //搜索栏轮询热词
    // 搜索栏变化刷新，默认关键词
    private Handler handler = new Handler();
    // 每10秒刷新搜索栏默认关键词
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (!hasSearch) {
                // With five words the fifth is never reached; with three words, position 3 fails
                // the length check, leaves the hint unchanged for one tick, then wraps to 0 next
                // time.
                position = position % 4;
                if (null != words && words.length > position && words.length > 0) {
                    titleViewHelper.wordView.setHint(words[position]);
                }
                position++;
                // Reposting itself every 10 seconds forms the loop; onDestroy removes pending
                // posts so it stops with the activity.
                handler.postDelayed(runnable, 10 * 1000);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_game);
        // viewSource is set before initView because the none-view helper and the adapter take it
        // in their constructors.
        viewSource = StatisticsConstant.gameSearchPage;
        initView();
        getHotGameData();
        getDefaultWord();
    }

    private void initView() {
        // 头布局
        titleViewHelper = new TitleSearchViewHelper(this, R.id.title_search_layout);
        titleViewHelper.setTitleChangeListener(this);

        // 无搜素结果展示
        searchNoneViewHelper = new SearchNoneViewHelper(this, R.id.none_game, 0, viewSource);
        searchNoneViewHelper.setSearchNoneListener(this);

        // 搜索列表的结果显示
        listView = (ListView) findViewById(R.id.list_view);
        adapter = new SearchGameAdapter(this, searchGameList, guessGameList, viewSource);
        listView.setAdapter(adapter);
        // Results stay hidden until a search returns items, so the none view is what shows first.
        listView.setVisibility(View.GONE);

        // 刷新按钮的动画和点击事件
        searchNoneViewHelper.imgRefreshView.setOnClickListener(this);
        searchNoneViewHelper.textRefreshView.setOnClickListener(this);

        // Spins the refresh icon about its own centre once per second, indefinitely and at
        // constant speed, until a request callback calls clearAnimation.
        animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setInterpolator(new LinearInterpolator());
        animation.setStartOffset(0);
    }

    /**
     * 获取热门搜索游戏列表
     */
    public void getHotGameData() {
        searchNoneViewHelper.imgRefreshView.startAnimation(animation);
        // Asks for page `page` with `size` items; the spinner started above is cleared in both
        // success and failure, so a failed request leaves no icon spinning.
        HttpHelper.getGamePageData(this, 9, 3, page, size, new HttpCallback<State<AppPageInfo<GameInfo>>>() {
            @Override
            public void onSuccess(State<AppPageInfo<GameInfo>> info) {
                if (info.getCode() == 0) {
                    if (info.getData().getList() != null) {
                        setHotGameView(info.getData().getList());
                        int total = info.getData().getTotalSize();
                        int totalPage = info.getData().getSize();
                        page++;
                        // pageTotal is getTotalSize() divided by getSize(), rounded down. Example:
                        // total 45 and size 10 give 4; from page 3, page++ makes 4 and 4 % 4 == 0
                        // keeps 4; next time 5 % 4 gives 1. A total below one full page gives 0
                        // and resets page to 1.
                        int pageTotal = total / totalPage;
                        if (pageTotal == 0) {
                            page = 1;
                        } else {
                            page = page % pageTotal == 0 ? pageTotal : page % pageTotal;
                        }
                    }
                }
                searchNoneViewHelper.imgRefreshView.clearAnimation();
            }

            @Override
            public void onFailure(int errorcode, String errorMessage) {
                searchNoneViewHelper.imgRefreshView.clearAnimation();
            }
        });
    }

    /**
     * 设置热门游戏标签的点击事件和图片
     */
    private void setHotGameView(List<GameInfo> list) {
        // Old tags are removed and hotGameList replaced so repeated refreshes do not stack
        // entries.
        searchNoneViewHelper.gameFlowLayout.removeAllViews();
        hotGameList.clear();
        hotGameList.addAll(list);
        for (int i = 0; i < list.size(); i++) {
            GameInfo gameInfo = list.get(i);
            // The first four games fill the helper's image slots by index, so imageList needs at
            // least min(list.size(), 4) entries; every later game becomes a clickable name tag.
            if (i < 4) {
                searchNoneViewHelper.imageList.get(i).setData(gameInfo.getAppId(), gameInfo.getIconUrl());
            } else {
                TextView textView = searchNoneViewHelper.getTextView(gameInfo.getAppName());
                textView.setTag(gameInfo);
                textView.setOnClickListener(gameListener);
                textView.setBackgroundResource(R.drawable.bg_white_circle_gray_line);
                searchNoneViewHelper.gameFlowLayout.addView(textView);
            }
        }
        searchNoneViewHelper.titleGameLayout.setVisibility(View.VISIBLE);
        searchNoneViewHelper.gamesLayout.setVisibility(View.VISIBLE);
        searchNoneViewHelper.gameFlowLayout.setVisibility(View.VISIBLE);
    }


    /**
     * 游戏搜索
     */
    private void search(final boolean isClick) {
        // For an explicit search with an empty field the current hint, possibly a rotated hot
        // word, is used instead; it is rejected when empty or still equal to the helper's HINT
        // text.
        String keyword = titleViewHelper.wordView.getText().toString();
        if (isClick && StringUtil.isEmpty(keyword)) {
            keyword = titleViewHelper.wordView.getHint().toString();
            if (isClick && (StringUtil.isEmpty(keyword) || keyword.equals(titleViewHelper.HINT))) {
                ToastUtil.showShortToast(this, "请输入关键词进行搜索");
                return;
            } else {
                // Writing the hint into the field lets the callback's equality check against the
                // field pass.
                titleViewHelper.wordView.setText(keyword);
            }
        }
        if (isClick) {
            titleViewHelper.setSelection();
        }
        try {
            // tempKeyword keeps the unencoded text for comparison; only the encoded copy is sent.
            // If encoding threw, the raw keyword would be sent.
            tempKeyword = keyword;
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String requestKeyword = tempKeyword;
        HttpHelper.searchGameData(this, keyword, new HttpCallback<State<AppPageInfo<GameInfo>>>() {
            @Override
            public void onSuccess(State<AppPageInfo<GameInfo>> info) {
                if (info.getCode() == 0) { //判断关键字是否与本地保存一致
                    // Drops late replies: if the field changed while this request was in flight,
                    // it no longer equals requestKeyword, so an older response cannot overwrite a
                    // newer one.
                    if (requestKeyword.equals(titleViewHelper.wordView.getText().toString())) {
                        searchListView(isClick, info.getData().getList());
                    }
                }
            }

            @Override
            public void onFailure(int errorcode, String errorMessage) {

            }
        });
    }

    /**
     * 展示搜索的游戏列表
     */
    private void searchListView(boolean isClick, List<GameInfo> list) {
        // Null or empty results bring back the hot-game view; the toast appears only for explicit
        // searches, so typing does not produce repeated messages.
        if (list == null || list.size() == 0) {
            searchNoneViewHelper.parentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
            if (isClick) {
                ToastUtil.showShortToast(this, "未搜索到相关游戏");
            }
            return;
        }
        DebugSetting.toLog(list.toString());
        searchNoneViewHelper.parentView.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        searchGameList.clear();
        // Emptied on every new result set, so recommendations from an earlier single-hit search
        // never sit beside unrelated results.
        guessGameList.clear();
        searchGameList.addAll(list);
        adapter.setClick(isClick);
        adapter.notifyDataSetChanged();

        //点击搜索且只有一个结果时，获取推荐游戏
        if (isClick && list.size() == 1) {
            // Only an explicit search with exactly one hit asks for page 1, up to 20 games, of
            // that game's class.
            guessGamesData(list.get(0));
        }
    }

    /**
     * 相似游戏推荐
     * 在搜索到游戏后，根据该游戏分类请求相似游戏
     */
    private void guessGamesData(final GameInfo gameInfo) {
        HttpHelper.getGameRecommendListData(this, gameInfo.getClassId(), 1, 20,
                new HttpCallback<State<PageInfo<GameInfo>>>() {
                    @Override
                    public void onSuccess(State<PageInfo<GameInfo>> info) {
                        // Uses the reply only if the list still holds exactly that same GameInfo
                        // object (reference comparison), meaning no newer search has replaced the
                        // results meanwhile.
                        if (info.getCode() == 0 && searchGameList.size() == 1
                                && searchGameList.get(0) == gameInfo) {
                            guessGameList.clear();
                            guessGameList.addAll(info.getData().getList());
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int errorcode, String errorMessage) {

                    }
                });
    }

    @Override
    public void onClick(View v) {
        // 当刷新按钮被点击时，会调用热词搜索，将通过getHotGameData()命令获取数据
        if (v == searchNoneViewHelper.imgRefreshView || v == searchNoneViewHelper.textRefreshView) {
            // Both the icon and its label load the next hot-game page.
            getHotGameData();
        }
    }

    @Override
    public void onDownload(DownloadInfo downloadInfo) {
        super.onDownload(downloadInfo);
        // Lets the adapter update the row for this download if that game is in the list.
        adapter.refreshIfInList(downloadInfo, listView);
    }

    /**
     * 搜索栏搜索按钮点击事件
     */
    @Override
    public void onSearchClick(String keyword) {
        // The search reads the field or the hint itself; the keyword argument is used only for
        // addKeyword and skipped when empty.
        search(true);
        if (!StringUtil.isEmpty(keyword)) {
            searchNoneViewHelper.addKeyword(keyword);
        }
    }

    /**
     * 删除按钮
     * 点击回到未搜索状态
     */
    @Override
    public void onDeleteClick() {
        searchNoneViewHelper.parentView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
    }


    @Override
    public void afterTextChanged(String s) {
        // Clearing the field returns to the hot view without a request; any other text starts a
        // silent search.
        if (StringUtil.isEmpty(s)) {
            searchNoneViewHelper.parentView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            search(false);
        }
    }

    @Override
    public void keywordSelect(String word) {
        // Selecting a listed keyword fills the field and moves the cursor; no explicit search is
        // started here.
        titleViewHelper.wordView.setText(word);
        titleViewHelper.setSelection();
    }


    public void getDefaultWord() {
        String text = getIntent().getStringExtra("words");
        // Example: "position" 2 makes the first tick show words[2]; with no words the runnable is
        // never posted.
        position = getIntent().getIntExtra("position", 0);
        if (!StringUtil.isEmpty(text)) {
            words = text.split(",");
            handler.postDelayed(runnable, 0);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The same fade pair is applied on back and on finish.
        overridePendingTransition(R.anim.gradually_in, R.anim.gradually_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.gradually_in, R.anim.gradually_out);
    }

    @Override
    public void onDestroy() {
        // Removes pending hint ticks so the handler does not touch views after destruction.
        handler.removeCallbacks(runnable);
        super.onDestroy();
    }
}
