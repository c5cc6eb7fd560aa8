/*
 * Shows a game's rating summary in a list header and a paged list of player comments below it. The
 * constructor stores the app id, per-grade percentages, average grade and version name. initView
 * builds the list, header and adapter, and initData fills the header from the stored values before
 * requesting page 1. PageListView calls loadMore for later pages, which goes through the same
 * getData: page 1 replaces the rows and later pages append. A button opens the publish-comment
 * screen for this app.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.view.PageListView;
import mobi.zendanix.gamecenter.adapter.CommentListAdapter;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.CommentPageInfo;
import mobi.zendanix.gamecenter.object.GameCommentInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;

public class CommentListPager extends BasePager implements
        PageListView.PageInterface, View.OnClickListener {
    private PageListView listView;
    private CommentListAdapter adapter;
    private List<GameCommentInfo> datas;
    private LinearLayout headerLayout;


    private TextView commentView;
    private int appId;

    /**
     * initData reads this from index 4 down to 0, so it needs at least five entries.
     */
    private int[] percentList;
    private float grade;
    private String versionName;

    private List<ImageView> starViewList;
    private List<ProgressBar> progressBarList;

    private TextView averageGradeView;
    private TextView titleView;

    public CommentListPager(Context context, int appId, int[] percentList, float grade, String versionName) {
        super(context, R.layout.pager_comment_list,false, StatisticsConstant.commentListPage);
        this.appId = appId;
        this.percentList = percentList;
        this.grade = grade;
        this.versionName = versionName;
    }

    @Override
    public void initView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_layout);
        listView = (PageListView) view.findViewById(R.id.list_view);

        commentView = (TextView) view.findViewById(R.id.btn_comment);

        datas = new ArrayList<>();

        adapter = new CommentListAdapter(context, versionName, datas, viewSource);
        listView.setPageInterface(this);

        // The header is inflated with no parent and added before setAdapter, the order that older
        // ListView versions require for header views.
        headerLayout = (LinearLayout) inflater.inflate(R.layout.list_comment_header,
                null);
        listView.addHeaderView(headerLayout);
        listView.setAdapter(adapter);

        starViewList = new ArrayList<>();
        starViewList.add((ImageView) headerLayout.findViewById(R.id.grade_star_1));
        starViewList.add((ImageView) headerLayout.findViewById(R.id.grade_star_2));
        starViewList.add((ImageView) headerLayout.findViewById(R.id.grade_star_3));
        starViewList.add((ImageView) headerLayout.findViewById(R.id.grade_star_4));
        starViewList.add((ImageView) headerLayout.findViewById(R.id.grade_star_5));

        progressBarList = new ArrayList<>();
        progressBarList.add((ProgressBar) headerLayout.findViewById(R.id.progress_bar_grade1));
        progressBarList.add((ProgressBar) headerLayout.findViewById(R.id.progress_bar_grade2));
        progressBarList.add((ProgressBar) headerLayout.findViewById(R.id.progress_bar_grade3));
        progressBarList.add((ProgressBar) headerLayout.findViewById(R.id.progress_bar_grade4));
        progressBarList.add((ProgressBar) headerLayout.findViewById(R.id.progress_bar_grade5));

        averageGradeView = (TextView) headerLayout.findViewById(R.id.average_grade);
        titleView = (TextView) headerLayout.findViewById(R.id.title);

        commentView.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The bars are fetched from grade1 to grade5 but filled from the end of percentList, so
        // bar 0 gets percentList[4] and bar 4 gets percentList[0]; each value is read as a
        // percentage of a maximum of 100.
        for (int i = 0; i < progressBarList.size(); i++) {
            progressBarList.get(i).setMax(100);
            progressBarList.get(i).setProgress(percentList[4 - i]);
        }

        averageGradeView.setText("" + grade);
        setGradeStar(grade);

        getData(1, 20);
    }

    protected void getData(final int page, int size) {

        HttpHelper.getCommentPageData(context, appId, page, size,
                new HttpCallback<State<CommentPageInfo<GameCommentInfo>>>() {
                    @Override
                    public void onSuccess(State<CommentPageInfo<GameCommentInfo>> result) {
                        if (result.getCode() == 0) {
                            // A first page replaces any previous rows, as a pull-to-refresh needs;
                            // later pages are appended after the rows already shown.
                            if (page == 1)
                                datas.clear();

                            datas.addAll(result.getData().getList());
                            adapter.notifyDataSetChanged();

                            // The title shows the server's total comment count, not the number of
                            // rows loaded so far.
                            titleView.setText("玩家评论（" + result.getData().getTotalSize() + "条）");

                            // PageListView is given the page number, the total and the page size
                            // so it can decide whether more pages remain.
                            listView.loadFinish(page, result.getData().getTotalSize(),
                                    result.getData().getSize());
                            stopWait();
                        } else {
                            this.onFailure(result.getCode(), result.getMessage());
                        }
                        stopRefresh();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMessage) {
                        listView.loadError(errorCode, errorMessage);
                        stopRefresh();
                        // Only a failed first page replaces the page with the error view; a failed
                        // later page keeps the loaded comments on screen and lets the list show
                        // its own load error.
                        if (page == 1)
                            dataException();
                    }
                });
    }

    /**
     * A star is filled when the grade reaches its position. For grade 3.5, stars 1 to 3 are filled
     * because 3.5 >= 3, and stars 4 and 5 stay empty, so fractions always round down.
     */
    private void setGradeStar(float grade) {
        ImageView starView;
        for (int i = 0; i < starViewList.size(); i++) {
            starView = starViewList.get(i);
            if (grade >= i + 1)
                starView.setImageResource(R.drawable.grade_star_give);
            else {
                starView.setImageResource(R.drawable.grade_star);
            }
        }
    }

    @Override
    public void loadMore(int page, int pageSize) {
        getData(page, pageSize);
    }

    @Override
    public void onClick(View v) {
        if (v == commentView) { // 评论
            AppHelper.showPublishCommentActivity(context, appId, versionName, viewSource);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
