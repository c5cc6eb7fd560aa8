package mobi.zendanix.gamecenter.activity;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import mobi.zendanix.gamecenter.lib.MultiPagerBaseActivity;
import mobi.zendanix.gamecenter.viewpager.pager.AllGiftPager;
import mobi.zendanix.gamecenter.viewpager.pager.BasePager;
import mobi.zendanix.gamecenter.viewpager.pager.ClassifyGameListPager;
import mobi.zendanix.gamecenter.viewpager.pager.ClassifyHeaderGameListPager;
import mobi.zendanix.gamecenter.viewpager.pager.ClassifyPager;
import mobi.zendanix.gamecenter.viewpager.pager.CommentListPager;
import mobi.zendanix.gamecenter.viewpager.pager.HotGiftListPager;
import mobi.zendanix.gamecenter.viewpager.pager.NewGameListPager;
import mobi.zendanix.gamecenter.viewpager.pager.RecommendGameListPager;
import mobi.zendanix.gamecenter.viewpager.pager.TopicGamePager;
import mobi.zendanix.gamecenter.viewpager.pager.TopicListPager;
import mobi.zendanix.wanjingyou.R;

/**
 * Shows one list page under a title bar. The extra "type" picks the page, "title" is the title,
 * and the other extras are that page's arguments (see AppHelper):
 * 1 newest games, 2 game list of a link ("link"), 3 games of a category ("id", "sort"),
 * 4 topics, 5 games of a topic ("id"), 6 recommended games of a class ("id"), 7 hot gifts,
 * 8 newest gifts, 9 comments of a game ("id", "percent_list", "grade", "version_name"),
 * 10 categories.
 * <p>
 * The page is kept in pagerList, so lifecycle, result and download events reach it as in the
 * other pager screens.
 */
public class CommonActivity extends MultiPagerBaseActivity {

    /**
     * Kind of classify game list asked from the server for type 3: the category tree
     * (getGameClassifyData kind 2), whose leaves ClassifyItemViewHelper opens.
     */
    private static final int CLASSIFY_TREE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_title);
        initBaseActivityTitle(getIntent().getStringExtra("title"));

        BasePager pager = createPager(getIntent().getIntExtra("type", 0));
        if (pager == null) {
            // An unknown type has no page to show.
            finish();
            return;
        }
        pagerList.add(pager);
        ViewGroup rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        rootLayout.addView(pager.getView(), new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        pager.dynamicLoad();
    }

    private BasePager createPager(int type) {
        int id = getIntent().getIntExtra("id", 0);
        switch (type) {
            case 1:
                return new NewGameListPager(this);
            case 2:
                return new ClassifyHeaderGameListPager(this, getIntent().getStringExtra("link"));
            case 3:
                return new ClassifyGameListPager(this, id, getIntent().getIntExtra("sort", 0), CLASSIFY_TREE);
            case 4:
                return new TopicListPager(this);
            case 5:
                return new TopicGamePager(this, id);
            case 6:
                return new RecommendGameListPager(this, id);
            case 7:
                return new HotGiftListPager(this);
            case 8:
                // No separate newest-gift page exists; the full gift list serves it.
                return new AllGiftPager(this);
            case 9:
                return new CommentListPager(this, id, getIntent().getIntArrayExtra("percent_list"),
                        getIntent().getFloatExtra("grade", 0), getIntent().getStringExtra("version_name"));
            case 10:
                return new ClassifyPager(this);
            default:
                return null;
        }
    }

}
