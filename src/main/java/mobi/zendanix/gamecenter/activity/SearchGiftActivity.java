/*
 * Runs a gift search screen built on the same title and empty-state helpers as the game search.
 * The empty state shows a rotating page of hot gift names as tags, and a query in the title field
 * replaces it with a grid of matching gifts. onCreate builds the views and loads the first hot
 * page; text changes fire silent searches, while the button or a tag fires an explicit one with
 * toasts. A reply is shown only if the field still holds the query it answers, and datas, the list
 * the grid adapter renders, is refilled in place.
 */
package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.GridView;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.helper.SearchNoneViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TitleSearchViewHelper;
import mobi.zendanix.gamecenter.adapter.GiftGridAdapter;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.object.AppGiftPageInfo;
import mobi.zendanix.gamecenter.object.GiftInfo;
import mobi.zendanix.gamecenter.object.PageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class SearchGiftActivity extends BaseActivity implements View.OnClickListener,
        TitleSearchViewHelper.TitleChangeListener,
        SearchNoneViewHelper.SearchNoneListener{
    private TitleSearchViewHelper titleViewHelper;
    private SearchNoneViewHelper searchNoneViewHelper;

    protected GridView gridView;
    protected GiftGridAdapter adapter;
    /**
     * Passed to GiftGridAdapter in initView, so it is only cleared and refilled, never reassigned.
     */
    protected List<GiftInfo> datas;

    private RotateAnimation animation;

    private List<GiftInfo> hotGiftList = new ArrayList<GiftInfo>();

    private int page = 1;
    /**
     * Nine hot gifts are requested per page.
     */
    private int size = 9;
    /**
     * Raw, unencoded text of the latest query, copied into a final local for each request's
     * callback.
     */
    private String tempKeyword = "";

    private View.OnClickListener giftListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Tags built in setHotGiftView carry their GiftInfo; its name becomes the query and an
            // explicit search runs.
            if (v.getTag() instanceof GiftInfo) {
                titleViewHelper.wordView.setText(((GiftInfo) v.getTag()).getGiftName());
                search(true);
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search_gift);
        // Set before initView because the helper and the adapter take it in their constructors.
        viewSource = StatisticsConstant.gameSearchPage;
        initView();
        getHotGiftData();
    }

    private void initView() {
        titleViewHelper = new TitleSearchViewHelper(this, R.id.title_search_layout);
        titleViewHelper.setTitleChangeListener(this);

        searchNoneViewHelper = new SearchNoneViewHelper(this, R.id.none_game, 1, viewSource);
        searchNoneViewHelper.setSearchNoneListener(this);

        gridView = (GridView) findViewById(R.id.grid_view);
        datas = new ArrayList<GiftInfo>();
        adapter = new GiftGridAdapter(this, datas, viewSource);
        gridView.setAdapter(adapter);
        gridView.setVisibility(View.GONE);

        // The image area is hidden, since in this screen gifts appear only as text tags.
        searchNoneViewHelper.gamesLayout.setVisibility(View.GONE);
        searchNoneViewHelper.imgRefreshView.setOnClickListener(this);
        searchNoneViewHelper.textRefreshView.setOnClickListener(this);

        // One turn per second about the icon's centre, repeating until clearAnimation runs in
        // either request callback.
        animation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(1000);
        animation.setRepeatCount(Animation.INFINITE);
        animation.setFillAfter(true);
        animation.setStartOffset(0);
        animation.setInterpolator(new LinearInterpolator());
    }

    public void getHotGiftData() {
        searchNoneViewHelper.imgRefreshView.startAnimation(animation);
        // Spinner is cleared on both success and failure, so a failed load leaves no icon
        // spinning.
        HttpHelper.getHotGiftPageData(this, page, size, new HttpCallback<State<PageInfo<GiftInfo>>>() {
            @Override
            public void onSuccess(State<PageInfo<GiftInfo>> info) {
                if (info.getCode() == 0) {
                    if (info.getData().getList() != null) {
                        setHotGiftView(info.getData().getList());
                        int total = info.getData().getTotalSize();
                        int totalPage = info.getData().getSize();

                        page++;
                        // Same wrap as the game screen: total 20 with size 9 gives pageTotal 2, so
                        // pages go 1, 2, 1, 2; the two gifts past the second full page are never
                        // requested by this loop.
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
     * 设置热门礼包
     */
    private void setHotGiftView(List<GiftInfo> list) {
        // Old tags are removed and hotGiftList replaced so repeated refreshes do not stack
        // entries.
        searchNoneViewHelper.gameFlowLayout.removeAllViews();
        hotGiftList.clear();
        hotGiftList.addAll(list);
        // Every gift becomes a clickable name tag.
        for (int i = 0; i < list.size(); i++) {
            GiftInfo giftInfo = list.get(i);
            TextView textView = searchNoneViewHelper.getTextView(giftInfo.getGiftName());
            textView.setTag(giftInfo);
            textView.setOnClickListener(giftListener);
            textView.setBackgroundResource(R.drawable.bg_white_circle_gray_line);
            searchNoneViewHelper.gameFlowLayout.addView(textView);
        }
        searchNoneViewHelper.titleGameLayout.setVisibility(View.VISIBLE);
        searchNoneViewHelper.gameFlowLayout.setVisibility(View.VISIBLE);
    }

    private void search(final boolean isClick) {
        String keyword = titleViewHelper.wordView.getText().toString();
        // There is no hint fallback here: an empty field on an explicit search only shows a toast.
        if (isClick && StringUtil.isEmpty(keyword)) {
            ToastUtil.showShortToast(this, "请输入关键词进行搜索");
            return;
        }
        if (isClick) {
            titleViewHelper.setSelection();
        }
        try {
            // The encoded copy is what is sent; if encoding threw, the raw keyword would be sent.
            tempKeyword = keyword;
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        final String requestKeyword = tempKeyword;
        HttpHelper.searchGiftData(this, keyword, new HttpCallback<State<AppGiftPageInfo<GiftInfo>>>() {
            @Override
            public void onSuccess(State<AppGiftPageInfo<GiftInfo>> info) {
                if (info.getCode() == 0) {
                    // Ignores replies whose query no longer matches the field, so an older
                    // response cannot overwrite a newer one.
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

    private void searchListView(boolean isClick, List<GiftInfo> list) {
        // Null or empty results bring back the hot view; the toast appears only for explicit
        // searches.
        if (list == null || list.size() == 0) {
            searchNoneViewHelper.parentView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
            if (isClick) {
                ToastUtil.showShortToast(this, "查询不到游戏礼包结果");
            }
            return;
        }
        DebugSetting.toLog(list.toString());
        searchNoneViewHelper.parentView.setVisibility(View.GONE);
        gridView.setVisibility(View.VISIBLE);
        // Replaced in place because the adapter holds this list.
        datas.clear();
        datas.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v == searchNoneViewHelper.imgRefreshView || v == searchNoneViewHelper.textRefreshView) {
            // Both the icon and its label load the next hot-gift page.
            getHotGiftData();
        }
    }

    @Override
    public void onSearchClick(String keyword) {
        // The search reads the field itself; the keyword argument only feeds addKeyword and is
        // skipped when empty.
        search(true);
        if (!StringUtil.isEmpty(keyword)) {
            searchNoneViewHelper.addKeyword(keyword);
        }
    }

    @Override
    public void onDeleteClick() {
        searchNoneViewHelper.parentView.setVisibility(View.VISIBLE);
        gridView.setVisibility(View.GONE);
    }

    @Override
    public void afterTextChanged(String s) {

        // An empty field returns to the hot view without a request; any other text starts a silent
        // search.
        if (StringUtil.isEmpty(s)) {
            searchNoneViewHelper.parentView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);
        } else {
            search(false);
        }
    }

    @Override
    public void keywordSelect(String word) {
        // Fills the field and moves the cursor without starting an explicit search.
        titleViewHelper.wordView.setText(word);
        titleViewHelper.setSelection();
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
}
