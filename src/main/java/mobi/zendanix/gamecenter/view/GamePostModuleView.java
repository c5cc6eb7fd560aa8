package mobi.zendanix.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Map;

import mobi.zendanix.gamecenter.adapter.GamePostAdapter;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.entity.GameInfoPost;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.listview.SimpleListView;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.entity.GameInfo;

/**
 * A titled module that shows up to five forum posts for one game. bind sets the title, game and
 * topic type, hides the module and requests posts; the success callback refills the list the
 * adapter reads from and makes the module visible, so after a failure it stays hidden. The "more"
 * link opens the game's forum listing in a web page.
 */
public class GamePostModuleView extends RelativeLayout implements
        View.OnClickListener, ResultCallback<ArrayList<GameInfoPost>> {

    public static final int TOPIC_TYPE_HOT = 1;

    public static final int TOPIC_TYPE_DIGEST = 2;

    public static final int MAX_DISPLAY_COUNT = 5;

    private TextView titleView;

    private TextView morePostsView;

    private SimpleListView listView;

    private GameInfo gameInfo;

    private Map<String, Object> extraParams;

    private GamePostAdapter adapter;

    private ArrayList<GameInfoPost> posts;

    private int topicType;

    public GamePostModuleView(Context context) {
        this(context, null);
    }

    public GamePostModuleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(
                R.layout.gameinfo_post_module_view, this, true);
        titleView = (TextView) view.findViewById(R.id.module_title);
        morePostsView = (TextView) view.findViewById(R.id.more_posts);
        listView = (SimpleListView) findViewById(R.id.content_listview);
        listView.setFocusable(false);

        posts = new ArrayList<GameInfoPost>();
        // The adapter is built over this same list, so onSuccess edits the list in place rather
        // than replacing it.
        adapter = new GamePostAdapter(getContext(), posts,
                R.layout.gameinfo_post_list_item);
        listView.setAdapter(adapter);
    }

    public void bind(String title, GameInfo gameInfo, int topicType) {
        setVisibility(GONE);
        this.titleView.setText(title);
        this.topicType = topicType;
        this.gameInfo = gameInfo;
        this.morePostsView.setOnClickListener(this);
        loadPosts();
    }

    public void loadPosts() {
        // topicType stays 0, its field default, until bind sets it, so a loadPosts call before
        // bind sends no request; gameInfo is also unset at that point.
        if (this.topicType == 0) {
            return;
        }

        HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(getContext());
        httpDataHelper.requestGamePosts(getContext(), this, gameInfo.getAppId(),
                topicType, MAX_DISPLAY_COUNT);
    }

    // 数据返回回调
    @Override
    public void onSuccess(int code, String msg, ArrayList<GameInfoPost> listTemp) {
        // Removing the list from itself empties it, so posts from an earlier load never mix with
        // the new ones.
        posts.removeAll(posts);
        int size = listTemp.size();
        try {
            // The result is capped at MAX_DISPLAY_COUNT: 8 posts yield the first 5, and 3 posts
            // yield all 3.
            if (size >= MAX_DISPLAY_COUNT) {
                posts.addAll(listTemp.subList(0, MAX_DISPLAY_COUNT));
            } else {
                posts.addAll(listTemp.subList(0, size));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        adapter.notifyDataSetChanged();
        setVisibility(VISIBLE);
    }

    @Override
    public void onFailure(int code, String msg) {

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.more_posts:

                // The forum address carries the game's app id as its forum id, and the page title
                // joins the game name with this module's title.
                String url = "http://bbs.forum.example/"
                        + "forum.php?mod=forumdisplay&fid="
                        + this.gameInfo.getAppId();
                AppNavigator.openWebPage(
                        getContext(),
                        this.gameInfo.getAppName()
                                + this.titleView.getText(), url, null);
                break;

        }
    }
}
