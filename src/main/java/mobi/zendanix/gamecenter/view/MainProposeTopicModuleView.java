/*
 * Module that shows one topic: a header image kept at a 7:3 width-to-height ratio, a title, a
 * synopsis, a More button and a grid of up to five of the topic's games. bindTopic fills these
 * from a TopicInfo and attaches one TopicClickListener to both the image and the button. When the
 * header image finishes loading, a row is written to the PageLookStatistics table through
 * StatisticsSQLiteOpenHelper. refresh redraws the grid, and onReceive calls it when the no-image
 * setting is switched off.
 */
package mobi.zendanix.gamecenter.view;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import mobi.zendanix.wanjingyou.common.http.image.DisplayImageOptions;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoader;
import mobi.zendanix.wanjingyou.common.http.image.FailReason;
import mobi.zendanix.wanjingyou.common.http.image.ImageLoadingListener;
import mobi.zendanix.gamecenter.adapter.TopicGameGridAdapter;
import mobi.zendanix.gamecenter.db.StatisticsSQLiteOpenHelper;
import mobi.zendanix.gamecenter.object.TopicInfo;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.listener.BroadcastListener;
import mobi.zendanix.gamecenter.listener.TopicClickListener;
import mobi.zendanix.gamecenter.sdk.game.GameSDK;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.util.SettingsManager;
import mobi.zendanix.sdk.ZendaNixSDK;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.refresh.Refreshable;
import mobi.zendanix.gamecenter.object.GameInfo;

public class MainProposeTopicModuleView
  extends RelativeLayout
  implements BroadcastListener, Refreshable
{
  public static final int MAX_GAME_COUNT = 5;
  private TopicGameGridAdapter gameAdapter;
  private ArrayList<GameInfo> gameList;
  private SimpleGridView gridView;
  private ImageView headImage;
  private boolean hasBound = false;
  private String viewSource;
  private int versionCode;
  private StatisticsSQLiteOpenHelper dbHelper;
  private String deviceId;
  private SimpleDateFormat dateFormat;

  public MainProposeTopicModuleView(Context context)
  {
    this(context, null);
  }

  public MainProposeTopicModuleView(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    LayoutInflater.from(context).inflate(R.layout.main_propose_topic_module, this, true);
    this.headImage = ((ImageView)findViewById(R.id.head_image));
    ViewTreeObserver viewTreeObserver = this.headImage.getViewTreeObserver();
    // The width is unknown until layout, so the listener waits for a non-zero width, removes
    // itself and sets the height to 3/7 of the width; a width of 700 gives a height of 300.
    viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
    {
      @Override
      public void onGlobalLayout()
      {
        int width = MainProposeTopicModuleView.this.headImage.getWidth();
        if (width == 0)
          return;
        MainProposeTopicModuleView.this.headImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        MainProposeTopicModuleView.this.headImage.getLayoutParams().height = (width * 3 / 7);
      }
    });
    this.gridView = ((SimpleGridView)findViewById(R.id.gridview));
    this.gridView.setFocusable(false);
    this.gameList = new ArrayList<>();
    int screenWidth = NetworkUtil.getScreenWidth(getContext());
    // Cell size is the screen width minus two small margins, split five ways, minus one more
    // margin; 1080 px with 16 px margins gives (1080 - 32) / 5 - 16 = 193 px by integer division.
    int imageSize = (screenWidth - 2 * getResources().getDimensionPixelOffset(R.dimen.layout_margin_small)) / 5 - getResources().getDimensionPixelOffset(R.dimen.layout_margin_small);
    // viewSource is still null here; bindTopic later passes the real value to the adapter.
    this.gameAdapter = new TopicGameGridAdapter(context, this.gameList, R.layout.propose_topic_game_grid_item, imageSize, this.viewSource);
    this.gridView.setAdapter(this.gameAdapter);
    PackageManager packageManager = context.getPackageManager();
    try
    {
      // versionCode stays 0 if the package lookup fails, and that value is recorded in every
      // statistics row.
      PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
      this.versionCode = packageInfo.versionCode;
    }
    catch (PackageManager.NameNotFoundException e)
    {
      e.printStackTrace();
    }
    this.dbHelper = new StatisticsSQLiteOpenHelper(context);
    this.deviceId = ZendaNixSDK.getInstance(context).getDeviceInfo().getDeviceId();
    this.dateFormat = new SimpleDateFormat("yyyy-MM-dd");
  }

  /**
   * Inserts one row per call with the current date and time, device id, app version and logged-in
   * account, then closes the database; the account is empty when GameSDK or its user is absent.
   */
  private void saveStatistics(int topicId, int position)
  {
    SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    GameSDK gameSdkManager = GameSDK.getInstance();
    UserInfo userInfo = null;
    if (gameSdkManager != null)
      userInfo = gameSdkManager.getUserInfo();
    String account = "";
    if (userInfo != null)
      account = userInfo.getLoginAccount();
    String actDate = this.dateFormat.format(new Date());
    long actDatetime = System.currentTimeMillis();
    ContentValues values = new ContentValues();
    values.put("act_datetime", Long.valueOf(actDatetime));
    values.put("act_date", actDate);
    values.put("device_code", this.deviceId);
    values.put("version_code", Integer.valueOf(this.versionCode));
    // view_code places position + 1 between a fixed prefix and zero padding, with one less zero
    // for two-digit numbers; position 4 gives "8005000000", and positions of 99 and above get no
    // view_code.
    if (position < 9)
      values.put("view_code", "800" + (position + 1) + "000000");
    else if (position >= 9 && position < 99)
      values.put("view_code", "800" + (position + 1) + "00000");
    values.put("event_type", Integer.valueOf(1));
    values.put("login_account", account);
    db.insert("PageLookStatistics", null, values);
    db.close();
  }

  public void bindTopic(TopicInfo topicInfo, String viewSource, Context context, int position)
  {
    this.hasBound = true;
    this.viewSource = viewSource;
    this.gameAdapter.setViewSource(viewSource);
    TextView topicTitle = (TextView)findViewById(R.id.topic_title);
    TextView synopsisText = (TextView)findViewById(R.id.head_synopsis);
    Button more = (Button)findViewById(R.id.more);
    topicTitle.setText(topicInfo.getName());
    synopsisText.setText(topicInfo.getSynopsis());
    TopicClickListener topicOnClickListener = new TopicClickListener(context, topicInfo, viewSource);
    this.headImage.setOnClickListener(topicOnClickListener);
    more.setOnClickListener(topicOnClickListener);
    DisplayImageOptions options = NetworkUtil.getDisplayOptions(getContext(), 3);
    // In no-image mode a bundled placeholder is shown, so no statistics row is written, since only
    // a completed image load records one.
    if (SettingsManager.getInstance(getContext()).isNoImageMode())
    {
      this.headImage.setImageResource(R.drawable.loading_module_top);
    }
    else
    {
      TopicImageListener listener = new TopicImageListener(topicInfo.getId(), position);
      ImageLoader.getInstance().displayImage(topicInfo.getImageUrl(), this.headImage, options, listener);
    }
    // gameList is the list the adapter was built with, so clearing and refilling it in place and
    // then notifying updates the grid.
    List<GameInfo> appList = topicInfo.getList();
    this.gameList.clear();
    int size = appList.size();
    try
    {
      if (size >= 5)
        this.gameList.addAll(appList.subList(0, 5));
      else
        this.gameList.addAll(appList.subList(0, size));
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.gameAdapter.notifyDataSetChanged();
  }

  @Override
  public void refresh()
  {
    // Redraws the grid's existing item views without rebinding the data.
    if (this.gameAdapter != null)
      this.gridView.invalidateViews();
  }

  @Override
  public void onReceive(Context context, Intent intent)
  {
    // Only the no-image toggle broadcast is handled, and only when that mode is now off.
    if (intent.getAction().equals("com.zendanix.gamecenter.set_nopic_browse")
        && !SettingsManager.getInstance(getContext()).isNoImageMode())
    {
      refresh();
    }
  }

  /**
   * Carries the topic id and grid position into the image callbacks; only a completed load does
   * anything.
   */
  class TopicImageListener
    implements ImageLoadingListener
  {
    private int position;
    private int topicId;

    public TopicImageListener(int topicId, int position)
    {
      this.topicId = topicId;
      this.position = position;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view)
    {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason)
    {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
    {
      MainProposeTopicModuleView.this.saveStatistics(this.topicId, this.position);
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view)
    {
    }
  }
}
