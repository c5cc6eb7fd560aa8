/*
 * Shows the detail tab of one game: screenshots, category tags, version text, a collapsible
 * description and up to three player comments. initView binds the views and comment helpers and
 * must run before setGameInfo, which writes to them directly, fills every section from the
 * GameInfo and starts an asynchronous request for the first page of comments. That request's
 * callback appends to datas and redraws the three fixed comment slots. A single onClick handles
 * the description toggle, both comment entry points and screenshot taps, which open a gallery
 * activity. Scroll changes are reported to the base pager through onIsTop.
 */
package mobi.zendanix.gamecenter.viewpager.pager;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mobi.zendanix.gamecenter.activity.GameDetailsImagesAvtivity;
import mobi.zendanix.gamecenter.activity.view.FlowLayout;
import mobi.zendanix.gamecenter.activity.view.MyScrollView;
import mobi.zendanix.gamecenter.activity.view.helper.GameCommentViewHelper;
import mobi.zendanix.gamecenter.activity.view.helper.TitleGameViewHelper;
import mobi.zendanix.gamecenter.helper.AppHelper;
import mobi.zendanix.gamecenter.helper.HttpHelper;
import mobi.zendanix.gamecenter.object.CommentPageInfo;
import mobi.zendanix.gamecenter.object.GameClassifyInfo;
import mobi.zendanix.gamecenter.object.GameCommentInfo;
import mobi.zendanix.gamecenter.object.GameInfo;
import mobi.zendanix.gamecenter.object.ImageInfo;
import mobi.zendanix.gamecenter.object.State;
import mobi.zendanix.gamecenter.statistics.StatisticsConstant;
import mobi.zendanix.sdk.util.MetricUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.http.base.HttpCallback;
import mobi.zendanix.wanjingyou.common.http.image.FadeImageView;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.util.BitmapUtil;
import mobi.zendanix.wanjingyou.common.util.DebugSetting;

/**
 * 游戏描述详情
 */
public class GameDetailsPager extends BaseScrollPager implements View.OnClickListener,MyScrollView.OnScrollListener{
	
	private MyScrollView scrollView;
	private HorizontalScrollView hsView;
	private LinearLayout imageLayout;
	private FlowLayout classLayout;
	private TextView versionView;
	private TextView updataTimeView;
	private TextView introView;
	private ImageView introMoreView;
	private Button commentView;
	
	private TitleGameViewHelper introHelper;
	private TitleGameViewHelper titleCommentHelper;
	/**
	 * Three fixed slots bound to comment_1..comment_3; updateCommentView shows slot i only when
	 * datas holds an entry at index i.
	 */
	private List<GameCommentViewHelper> commentHelperList;
	
	private GameInfo gameInfo;
	
	/**
	 * Mirrors whether the description is expanded; showMoreIntro is its only writer, and onClick
	 * reads it to toggle.
	 */
	private boolean isIntroOpen = false;
	
	private List<ImageInfo> imageInfoList;
	
	/**
	 * Comments received so far. The list is only appended to and never cleared, and only its first
	 * three entries are ever displayed.
	 */
	private List<GameCommentInfo> datas;
	
	public GameDetailsPager(Context context) {
		super(context, R.layout.pager_game_descrip_head,StatisticsConstant.gameDetailsPage);
	}
	
	@Override
	public void initView() {
		scrollView = (MyScrollView) view.findViewById(R.id.scroll_view);
		hsView = (HorizontalScrollView) view.findViewById(R.id.hsv);
		imageLayout = (LinearLayout) view.findViewById(R.id.images_layout);
		classLayout = (FlowLayout) view.findViewById(R.id.classify);
		versionView = (TextView) view.findViewById(R.id.version);
		updataTimeView = (TextView) view.findViewById(R.id.update_time);
		introView = (TextView) view.findViewById(R.id.intro);
		introMoreView = (ImageView) view.findViewById(R.id.intro_more);
		commentView = (Button) view.findViewById(R.id.btn_discuss);
		
		introHelper = new TitleGameViewHelper(view, R.id.title_intro,0);
		titleCommentHelper = new TitleGameViewHelper(view, R.id.title_comment,0);
		
		datas = new ArrayList<GameCommentInfo>();
		
		commentHelperList = new ArrayList<GameCommentViewHelper>();
		// The index passed to each helper (0, 1, 2) matches its position in commentHelperList.
		commentHelperList.add(new GameCommentViewHelper(view, R.id.comment_1,0,viewSource));
		commentHelperList.add(new GameCommentViewHelper(view, R.id.comment_2,1,viewSource));
		commentHelperList.add(new GameCommentViewHelper(view, R.id.comment_3,2,viewSource));
				
		introMoreView.setOnClickListener(this);
		commentView.setOnClickListener(this);
		titleCommentHelper.getView().setOnClickListener(this);
		
		scrollView.setOnScrollListener(this);
	}
	
	
	@Override
	public void initData() {
		super.initData();
	}
	
	/**
	 * imageInfoList is assigned only at the end, after setImages has built imageViewList from the
	 * same source, so onClick never sees screenshot info without matching views.
	 */
	public void setGameInfo(GameInfo gameInfo) {
		this.gameInfo = gameInfo;
		versionView.setText("版本："+gameInfo.getVersionName());
		updataTimeView.setText("更新时间："+gameInfo.getVersionTime());
		
		introHelper.setTitle("游戏简介",false,false);
		titleCommentHelper.titleView.setText("玩家评论");
		
		setImages();
		setClassify();
		String htmlText = gameInfo.getDescription();
		// Html.fromHtml followed by toString drops all markup, so the description is shown as
		// plain text.
		introView.setText(Html.fromHtml(htmlText).toString());
		// The description always starts collapsed to a single line.
		showMoreIntro(false);
		// Page 1 with size 3 asks for exactly as many comments as there are slots.
		getCommetsData(1, 3);
		
		imageInfoList = gameInfo.getImageInfoList();
	}
	
	/**
	 * 去除尾部多余的换行
	 */
	private static String changeHtmlString(String htmlText){
		// Example: "<p>a</p>&nbsp;<br>" becomes "a<br>&nbsp;<br>", then the loop strips the tail
		// to give "a".
		htmlText = htmlText.replaceAll("<p>", "");
		// Paragraph ends become <br> so the loop below can strip them from the tail like any other
		// line break.
		htmlText = htmlText.replaceAll("</p>", "<br>");
		htmlText = htmlText.replaceAll(" ", "");
		while(htmlText.endsWith(" "))
			htmlText = htmlText.trim();
		// 交替去除尾部的 &nbsp; 和 <br>
		while(true){
			if(htmlText.endsWith("&nbsp;"))
				htmlText = htmlText.substring(0, htmlText.length()-"&nbsp;".length());
			else if(htmlText.endsWith("<br>"))
				htmlText = htmlText.substring(0, htmlText.length()-"<br>".length());
			else
				break;
		}
		
		return 	htmlText;
	}
	
	private List<View> imageViewList;
	/**
	 * Adds one FadeImageView per screenshot to the horizontal strip, keeping the views in the same
	 * order as the info list; onClick relies on that order to map a tap to an index. With a null
	 * list the strip stays empty and imageViewList stays null.
	 */
	private void setImages(){
		if(gameInfo.getImageInfoList() != null){
			int margin = MetricUtil.getDip(context, 2);
			
			imageViewList = new ArrayList<View>();
			
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams
					(MetricUtil.getDip(context,140), LinearLayout.LayoutParams.MATCH_PARENT);
			// A single params object is shared by all images: 140dip wide, with a right gap of
			// 2dip * 2 = 4dip.
			params.setMargins(0, 0, margin*2, 0);
			for(ImageInfo imageInfo:gameInfo.getImageInfoList()){
				FadeImageView imageView = new FadeImageView(context);
				
				imageView.setLayoutParams(params);
				// The placeholder is set first so something shows while the loader fetches the
				// real image.
				BitmapUtil.setImageBitmap(imageView, R.drawable.loading_vertical_big);
				ImageLoader.getInstance().displayImage(imageInfo.getImgUrl(), imageView,R.drawable.loading_vertical_big);
				imageLayout.addView(imageView);
				
				imageView.setOnClickListener(this);
				imageViewList.add(imageView);
			}
		}
	}
	/**
	 * Adds one outlined tag per category; the GameClassifyInfo is stored as the view's tag so the
	 * click listener can open the game list for that category.
	 */
	private void setClassify(){
		if(gameInfo.getCllassifyInfoList() != null){
			
			int margin = MetricUtil.getDip(context, 4);
			
			ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams
					(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, margin,margin,margin);
			
			for(GameClassifyInfo classifyInfo:gameInfo.getCllassifyInfoList()){
				
				TextView textView = new TextView(context);
				textView.setLayoutParams(params);
				textView.setBackgroundResource(R.drawable.btn_orange_image_line);
				textView.setTextColor(context.getResources().getColor(R.color.base_color));
				textView.setText(classifyInfo.getName());
				textView.setTextSize(12);
				// With margin = 4dip this gives 12dip horizontal and 4dip vertical padding, plus a
				// 4dip margin on every side.
				textView.setPadding(margin*3, margin, margin*3, margin);
				textView.setTag(classifyInfo);
				
				textView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						GameClassifyInfo classifyInfo = (GameClassifyInfo) v.getTag();
						AppHelper.showClassityGameListActivity(context, classifyInfo, viewSource);
					}
				});
				
				classLayout.addView(textView);
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Views are matched by identity; any view that is not the toggle, the comment button or
		// the comment title falls through to the screenshot search.
		if(v == introMoreView){
			if(isIntroOpen){
				showMoreIntro(false);
			}else{
				showMoreIntro(true);
			}
		}else if(v == commentView){
			//我要评论
			AppHelper.showPublishCommentActivity(context, gameInfo, viewSource);
		}else if(v ==titleCommentHelper.getView()){
			DebugSetting.toLog("titleCommentHelper "+ gameInfo);
			AppHelper.showCommentActivity(context, gameInfo, viewSource);
		}
		else if(imageInfoList != null && imageInfoList.size() > 0){
			// Example: tapping the second of URLs "u1" and "u2" sends images = "u1,u2," (with a
			// trailing comma) and item = 1.
			for(int i = 0; i< imageViewList.size(); i++){
				View imageView = imageViewList.get(i);
				if(v == imageView){
					StringBuffer sb = new StringBuffer();
					for(ImageInfo imageInfo:imageInfoList){
						sb.append(imageInfo.getImgUrl()+",");
					}
					
					Intent intent = new Intent(context,GameDetailsImagesAvtivity.class);
					intent.putExtra("images", sb.toString());
					intent.putExtra("item", i);
					context.startActivity(intent);
				}
			}
		}
	}
	
	/**
	 * Collapsed keeps the description on a single line with a downward arrow; expanded lifts that
	 * limit and shows an upward arrow.
	 */
	private void showMoreIntro(Boolean isShow) {
		if(isShow){
			introMoreView.setImageResource(R.drawable.ic_more_top);
		}else{
			introMoreView.setImageResource(R.drawable.ic_more_bottom);
		}
		introView.setSingleLine(!isShow);
		isIntroOpen = isShow;
	}
	
	/**
	 * 获取评论数据
	 */
	private void getCommetsData(int page,int size){
		HttpHelper.getCommentPageData(context, gameInfo.getAppId(), page, size,new HttpCallback<State<CommentPageInfo<GameCommentInfo>>>() {

			@Override
			public void onSuccess(State<CommentPageInfo<GameCommentInfo>> state) {
				// On a non-zero code or a null list, nothing is shown, but stopWait still runs. A
				// failed request only stops the wait.
				if (state.getCode() == 0&&state.getData().getList()!=null){
					List<GameCommentInfo> list = state.getData().getList();
					// Even if the server returns more than requested, at most the first three are
					// kept.
					if(list.size()>3){
						for(int i=0;i<3;i++){
							datas.add(list.get(i));
						}
					}else{
						datas.addAll(list);
					}
					
					updateCommentView();
				}
				stopWait();
			}
			
			@Override
			public void onFailure(int errorCode, String errorMessage) {				
				stopWait();
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		DebugSetting.toLog("requestCode "+requestCode);
		DebugSetting.toLog("resultCode "+resultCode);
	}
	/**
	 * Every slot is hidden first, so slots with no matching comment stay hidden; while gameInfo is
	 * null, all slots remain hidden.
	 */
	private void updateCommentView() {
		
		for(int i=0;i<commentHelperList.size();i++){
			GameCommentViewHelper helper = commentHelperList.get(i);
			helper.getView().setVisibility(View.GONE);
			if(i<datas.size()&&gameInfo!=null){
				helper.setData(gameInfo.getVersionName(),datas.get(i));
				helper.getView().setVisibility(View.VISIBLE);
			}
			
		}	
	}
	@Override
	public boolean isTop() {
		// The pager counts as at its top only when the vertical scroll offset is exactly 0.
		return scrollView.getScrollY() == 0;
	}


	@Override
	public void onScroll(int scrollY) {
		// Forwards each scroll change to the base pager as a top or not-top flag.
		if(scrollY == 0){
			onIsTop(true);
		}else{
			onIsTop(false);
		}
	}
}
