/*
 * Shows the user's collected games in a single-page ViewPager, with an empty-state layout when the
 * collection has no entries. onCreate sets the layout and title, then init inflates the list page
 * and binds it to the collected games, and initViews wires the tab, pager and empty view. init
 * must run first because initViews looks up views inside the page init inflated. onResume redraws
 * the list, updates the empty view and reports the page to StatisticsAgent. The empty-state button
 * broadcasts the goto_propose action and closes this activity.
 */
package mobi.zendanix.gamecenter.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.adapter.ViewPagerAdapter;
import mobi.zendanix.gamecenter.adapter.GameListAdapter;
import mobi.zendanix.gamecenter.app.CollectedGameManager;
import mobi.zendanix.gamecenter.lib.BaseActivity;
import mobi.zendanix.gamecenter.listener.MyOnPageChangeListener;
import mobi.zendanix.gamecenter.listener.TabClickListener;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

public class CollectActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager mPager;// ViewPager
    private List<View> pageViews;
    private View favoritesView;// 收藏

    private ListView favoritesList;

    private GameListAdapter favoritesAdapter;

    private TextView firstTabText;
    private TextView secondTabText;

    private RelativeLayout emptyLayout;// 空view
    private TextView emptyNoticeText;

    private Button gotoProposeButton;

    /**
     * Starting page index handed to MyOnPageChangeListener; with one page it stays 0.
     */
    private int currentPageIndex = 0;
    /**
     * Tab labels in page order; only one is added, matching the single page.
     */
    private List<TextView> tabTextViews = new ArrayList<TextView>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageName = "collect_activity";
        setContentView(R.layout.activity_collect);
        setTitleText("收藏夹");
        init();
        initViews();
    }

    private void init() {
        // Its return value is discarded; the inflater actually used comes from LayoutInflater.from
        // on the next line.
        getLayoutInflater();
        // Inflated with no parent; the view is attached only once it is given to the pager through
        // pageViews.
        favoritesView = LayoutInflater.from(this).inflate(R.layout.collect_viewpager_games, null);
        favoritesList = (ListView) favoritesView.findViewById(R.id.favorite_games_list);
        // The adapter reads the list from CollectedGameManager when created; onResume calls
        // notifyDataSetChanged to redraw the rows.
        favoritesAdapter = new GameListAdapter(this, CollectedGameManager.getInstance(this).getCollectedGames(),
                R.layout.collect_game_listitem);
        favoritesList.setAdapter(favoritesAdapter);
    }

    private void initViews() {
        mPager = (ViewPager) findViewById(R.id.vPager);
        firstTabText = (TextView) findViewById(R.id.text1);
        firstTabText.setOnClickListener(new TabClickListener(mPager, 0));
        tabTextViews.add(firstTabText);

        // The empty-state views live inside the inflated page rather than the activity layout, so
        // they are looked up on favoritesView.
        emptyLayout = (RelativeLayout) favoritesView.findViewById(R.id.nothing_layout);
        gotoProposeButton = (Button) favoritesView.findViewById(R.id.goto_propose_btn);
        gotoProposeButton.setOnClickListener(this);
        emptyNoticeText = (TextView) favoritesView.findViewById(R.id.nothing_notice_text);
        emptyNoticeText.setText("你没有收藏过游戏，赶紧去找些游戏吧");

        pageViews = new ArrayList<View>();
        pageViews.add(favoritesView);
        LinearLayout cursorLinearLayout = (LinearLayout) findViewById(R.id.cursor_linearLayout);
        mPager.setAdapter(new ViewPagerAdapter(pageViews));
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener(this, currentPageIndex, cursorLinearLayout,
                tabTextViews));
        // Runs at startup and again from onResume. It is public so other code can refresh the
        // empty view after the favourites change.
        updateEmptyView();
    }

    /**
     * 更新空view
     */
    public void updateEmptyView() {
        // A count of zero shows the empty layout; any other count hides it with GONE so it takes
        // no space.
        if (CollectedGameManager.getInstance(this).getCollectedGames().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws the rows on each return to this screen, since favourites may have changed
        // elsewhere.
        favoritesAdapter.notifyDataSetChanged();
        updateEmptyView();
        StatisticsAgent.onResume(this);
        StatisticsAgent.onPageStart(this, pageName);
    }

    @Override
    protected void onPause() {
        super.onPause();
        StatisticsAgent.onPause(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.goto_propose_btn:
            Intent intent = new Intent();
            // ContentMainActivity listens for this action and switches its pager to the first
            // page; finish then leaves this screen.
            intent.setAction("com.zendanix.gamecenter.goto_propose");
            sendBroadcast(intent);
            finish();
            break;
        }
    };

}
