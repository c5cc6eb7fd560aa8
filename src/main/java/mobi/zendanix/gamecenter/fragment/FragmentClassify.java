/*
 * Shows the game category tab: a list of top-level categories, each holding its non-empty
 * subcategories, under a header banner for one topic. onResume and connectivity broadcasts call
 * loadTaxonomies and loadTopics, and each is skipped once its flag is set; the flag is set only on
 * success, so a failed request is tried again on the next trigger. Category results are grouped by
 * onTaxonomiesLoaded into the list the adapter was given, and then the adapter is notified. Topic
 * results arrive in onSuccess and go through showTopicAdvert to the header image, which the
 * no-image setting broadcast redraws from the cached topicList.
 */
package mobi.zendanix.gamecenter.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.ListView;

import java.util.ArrayList;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.gamecenter.adapter.TaxonomyHighGradeAdapter;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.entity.GameTaxonomy;
import mobi.zendanix.gamecenter.entity.GameTaxonomyHighGrade;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.lib.BaseFragment;
import mobi.zendanix.gamecenter.listener.TopicClickListener;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.util.StatisticsAgent;

/**
 * “分类”界面<br>
 *
 */
public class FragmentClassify extends BaseFragment implements ResultCallback<ContentGather<TopicInfo>> {

    private ListView listView;
    private TaxonomyHighGradeAdapter adapter;
    /**
     * Collects every category that is not top-level; it is filled by onTaxonomiesLoaded.
     */
    private ArrayList<GameTaxonomy> taxonomies;
    /**
     * The list handed to the adapter in initViews; onTaxonomiesLoaded clears and refills this same
     * object rather than replacing it, and then notifies the adapter.
     */
    private ArrayList<GameTaxonomyHighGrade> highGradeTaxonomies = new ArrayList<GameTaxonomyHighGrade>();

    private ImageView advertImage;
    /**
     * Last topic list received; kept so refreshTopicImages can redraw the banner without a new
     * request.
     */
    private ArrayList<TopicInfo> topicList;

    private DisplayImageOptions imageOptions;
    /**
     * Set only in onSuccess, so after a failed request the next onResume or connectivity change
     * requests topics again.
     */
    private boolean topicsLoaded = false;// 专题是否已经加载了
    private boolean taxonomiesLoaded = false;// 分类列表是否已经加载了

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 统计用的页面名称
        pageName = "main_classify";

        // Built once and reused for every banner image that loadTopicImage displays.
        imageOptions = NetworkUtil.getDisplayOptions(getActivity(), 3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The pager is passed only for layout parameters; attachToRoot is false, so the pager adds
        // the returned view itself.
        rootView = inflater.inflate(R.layout.main_viewpager_classify,
                (ViewGroup) getActivity().findViewById(R.id.viewpager), false);

        initViews(inflater);

        return rootView;
    }

    /**
     * listView is set in initViews, so no view is reported before the layout exists.
     */
    public void reportPageView() {
        if (listView != null) {
            StatisticsAgent.reportView(getActivity(), pageName);
        }
    }

    /**
     * 初始化界面控件
     */
    public void initViews(LayoutInflater inflater) {
        StatisticsAgent.onEvent(getActivity(), "activity_classify");

        listView = (ListView) rootView.findViewById(R.id.listView);

        View headView = inflater.inflate(R.layout.main_viewpager_classify_header, null);
        listView.addHeaderView(headView);

        advertImage = (ImageView) headView.findViewById(R.id.image_advert1);

        // The banner width is unknown until layout has run, so its height is set in a layout
        // callback.
        ViewTreeObserver vto = advertImage.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed first so the resize runs only once rather than on every later layout
                // pass.
                advertImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Height is 6/14 of the width, e.g. 700 px wide gives 700 * 6 / 14 = 300 px.
                advertImage.getLayoutParams().height = advertImage.getWidth() * 6 / 14;
            }
        });

        // Must exist before onTaxonomiesLoaded runs, since that method clears it.
        taxonomies = new ArrayList<GameTaxonomy>();

        adapter = new TaxonomyHighGradeAdapter(getActivity(), highGradeTaxonomies,
                R.layout.main_classity_list_item_1st);

        listView.setAdapter(adapter);
    }

    /**
     * 加载分类信息数据
     */
    public void loadTaxonomies() {
        if (!taxonomiesLoaded) {

            ResultCallback<ArrayList<GameTaxonomy>> returnData = new ResultCallback<ArrayList<GameTaxonomy>>() {

                @Override
                public void onSuccess(int what, String msg, ArrayList<GameTaxonomy> result) {
                    // Set before the result is processed; onFailure leaves it false so that a
                    // later trigger retries.
                    taxonomiesLoaded = true;

                    onTaxonomiesLoaded(result);
                }

                @Override
                public void onFailure(int what, String msg) {
                }
            };

            HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(getActivity());
            httpDataHelper.requestTaxonomies(getActivity(), returnData);
        }
    }

    /**
     * 加载专题信息<br>
     */
    private void loadTopics() {
        if (!topicsLoaded) {

            ContentGather<TopicInfo> contentGather = new ContentGather<TopicInfo>();

            HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(getActivity());
            // Results come back to this fragment's onSuccess or onFailure.
            httpDataHelper.loadContent(getActivity(), contentGather, this);
        }
    }

    @Override
    public void onSuccess(int what, String msg, ContentGather<TopicInfo> gatherTemp) {
        topicsLoaded = true;

        topicList = gatherTemp.getContentList();

        showTopicAdvert(topicList);
    }

    @Override
    public void onFailure(int what, String msg) {
    }

    /**
     * 显示专题广告
     */
    private void showTopicAdvert(ArrayList<TopicInfo> list) {
        // An empty list leaves the banner untouched.
        int size = list.size();

        if (size > 0) {
            // Uses the last topic, e.g. with three topics index 2.
            loadTopicImage(advertImage, list.get(size - 1), "main_1st_topic_image");
        }
    }

    /**
     * 给专题广告加载图片
     */
    public void loadTopicImage(ImageView imageView, TopicInfo topicInfo,
                               String viewSource) {
        // A null topic leaves both the image and its click handler as they were.
        if (topicInfo != null) {
            if (SettingsManager.getInstance(getActivity()).isNoImageMode()) {
                // In no-image mode a local placeholder is shown instead of fetching the URL; the
                // click listener is still attached.
                imageView.setImageResource(R.drawable.loading_module_top);
            } else {
                ImageLoader.getInstance().displayImage(topicInfo.getImageUrl(),
                        imageView, imageOptions);
            }

            TopicClickListener topicOnClickListener = new TopicClickListener(
                    getActivity(), topicInfo, viewSource);

            imageView.setOnClickListener(topicOnClickListener);
        }
    }

    /**
     * 分类信息加载完毕，更新UI等操作
     */
    private void onTaxonomiesLoaded(ArrayList<GameTaxonomy> listAll) {
        taxonomies.clear();
        highGradeTaxonomies.clear();

        // The first pass collects every top-level group, so that the second pass can attach
        // children whatever their order in listAll.
        for (GameTaxonomy gameTaxonomy : listAll) {
            if (gameTaxonomy.isTop()) {
                GameTaxonomyHighGrade taxonomyHighGrade = new GameTaxonomyHighGrade();
                taxonomyHighGrade.setParentTaxonomy(gameTaxonomy);
                highGradeTaxonomies.add(taxonomyHighGrade);
            }
        }

        for (GameTaxonomy gameTaxonomy : listAll) {
            if (!gameTaxonomy.isTop()) {
                taxonomies.add(gameTaxonomy);
                // Children with a count of 0 stay in taxonomies but are attached to no group.
                if (gameTaxonomy.getCount() > 0) {
                    for (GameTaxonomyHighGrade taxonomyHighGrade : highGradeTaxonomies) {
                        // A child joins the group whose parent id equals its getClassDeep(), e.g.
                        // parent id 3 takes a child with classDeep 3.
                        if (taxonomyHighGrade.getParentTaxonomy().getId() == gameTaxonomy
                                .getClassDeep()) {
                            taxonomyHighGrade.addChildTaxonomies(gameTaxonomy);
                        }
                    }
                }
            }
        }

        // 去除下级分类数量为0的一级分类
        for (int i = 0; i < highGradeTaxonomies.size(); i++) {
            if (highGradeTaxonomies.get(i).getChildTaxonomiesCount() == 0) {
                highGradeTaxonomies.remove(i);
                // Steps back so the element shifted into slot i is checked too, e.g. with [A(0),
                // B(0), C(2)] both A and B are removed and C is kept.
                i--;
            }
        }

        // adapter is null until the views have been created.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 刷新专题广告图片
     */
    public void refreshTopicImages() {
        // Does nothing until topics have loaded at least once.
        if (topicList != null) {
            showTopicAdvert(topicList);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);

        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // Only the tab the user is looking at retries its requests; the load flags stop
            // repeats after success.
            if (getUserVisibleHint()) {
                loadTaxonomies();
                loadTopics();
            }
        } else if (action.equals("com.zendanix.gamecenter.set_nopic_browse")) {
            // Redraws the banner so that it switches between the placeholder and the network
            // image.
            refreshTopicImages();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        loadTaxonomies();
        loadTopics();

        reportPageView();
    }
}
