/*
 * Shows the current user's sign-ins for this month on a calendar and lets them sign in once a day.
 * On construction it inflates the layout, builds the calendar and button, reads a per-account map
 * of last sign-in times from the DataCache, and asks the server for this month's sign records. A
 * logged-in user with a phone and no record for today is signed in automatically. Both the server
 * reply and a successful sign-in fill signTimes, redraw the calendar and then run
 * updateSignNotice, which counts the streak against levelDays. The static signTimeMap is loaded
 * once per process and shared by every instance and by the static isSignedToday.
 */
package mobi.zendanix.gamecenter.activity.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

import mobi.zendanix.gamecenter.app.AccountManager;
import mobi.zendanix.gamecenter.app.AppNavigator;
import mobi.zendanix.gamecenter.dialog.ConfirmDialog;
import mobi.zendanix.gamecenter.http.HttpDataHelper;
import mobi.zendanix.gamecenter.entity.ContentGather;
import mobi.zendanix.gamecenter.entity.ScoreTask;
import mobi.zendanix.gamecenter.entity.object.UserInfo;
import mobi.zendanix.gamecenter.listener.CloseHolderListener;
import mobi.zendanix.gamecenter.callback.GameListCallback;
import mobi.zendanix.gamecenter.sdk.util.TextUtil;
import mobi.zendanix.gamecenter.util.NetworkUtil;
import mobi.zendanix.gamecenter.view.calendar.CalendarView;
import mobi.zendanix.sdk.util.StringUtil;
import mobi.zendanix.wanjingyou.R;
import mobi.zendanix.wanjingyou.common.callback.ResultCallback;
import mobi.zendanix.wanjingyou.common.listener.DialogListener;
import mobi.zendanix.wanjingyou.common.util.DataCache;
import mobi.zendanix.wanjingyou.common.util.ToastUtil;

public class SignView extends LinearLayout implements GameListCallback {


    private CalendarView calendarView;

	//已登录并绑定手机的用户，且已签到，则记录下来在本地记录中，标记已签到
	//key为登录名，value为签到时间
	private static HashMap<String,String> signTimeMap;
    //签到显示文字
    public static final String SIGNED_DAYS_FORMAT = "已连续签到%s天，";
    public static final String NEXT_LEVEL_FORMAT = "连续签到%s天可获得更高积分";
    /**
     * 86,400,000 ms. localDay divides by this, so consecutive local dates get day numbers that
     * differ by one.
     */
    public static final long MILLIS_PER_DAY = (1000L*60*60*24);
    //标题文字
    private TextView monthText;
    private TextView continueSignText;
    private Button signButton;

    private CloseHolderListener closeHolderListener;

	/**
	 * Only requestSign sets this. A click before any sign attempt sees false and goes on to
	 * requestSign, which checks the cache again.
	 */
	private boolean signedToday;
	
	/**
	 * Epoch milliseconds. getSignData replaces the whole list with server data, a successful
	 * sign-in appends to it, and updateSignNotice sorts it in place.
	 */
	private List<Long> signTimes = new ArrayList<Long>();
	//连续签到（天）的阶梯设置在这里设置
	private int[] levelDays = {6,11,21};
	
	/**
	 * Zero (the one- and attribute-argument constructors) makes initViews build a default-size
	 * CalendarView.
	 */
	private int width;
	private int height;
	
    public SignView(Context context) {
    	super(context);
        init(context);
    }
    
    public SignView(Context context, int width, int height) {
        super(context);
        this.width = width;
        this.height = height;
        init(context);
    }


    public SignView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * initViews must run before getSignData and updateSignNotice, because both use calendarView
     * and continueSignText. The automatic sign-in passes false, so its failures show no toast, and
     * the button is hidden.
     */
    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.sign_view_layout, this, true);
        initViews();
        loadSignCache(getContext());
        getSignData();
        //对于已登录并且绑定手机的用户，若本地配置记录为未签到，则自动进行一次签到
		AccountManager gameCenter = AccountManager.getInstance();
		if (gameCenter.isLogin()
				&& !TextUtil.isEmpty(gameCenter.getUserInfo().getPhone())
				&& !isSignedToday(getContext())){
			requestSign(false);
			signButton.setVisibility(View.GONE);
		}
		updateSignNotice();
    }

    @Override
    public void initViews() {
    	final Calendar calendar = Calendar.getInstance();
    	monthText = (TextView) findViewById(R.id.activity_sign_text_show_cur_month);
    	continueSignText = (TextView) findViewById(R.id.continue_sign_notice);
    	// Calendar.MONTH is zero-based, hence the +1.
    	monthText.setText(calendar.get(Calendar.YEAR) + " 年 "
				+ (calendar.get(Calendar.MONTH) + 1) + " 月");
    	LinearLayout calendarLayout = (LinearLayout) findViewById(R.id.activity_sign_layout_calendar);
    	if (width == 0){
    		calendarView = new CalendarView(getContext());
    	}else{
    		calendarView = new CalendarView(getContext(),width,height);
    	}
    	calendarLayout.addView(calendarView);
    	calendarView.setHeaderHeight(60);
    	calendarView.setHeaderTextSize(20);
    	
    	signButton = (Button) findViewById(R.id.sign_btn);
    	signButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A logged-in user without a phone gets a dialog that opens phone binding, and the
				// click stops there. A user who is not logged in sees a toast and still reaches
				// the signedToday check; requestSign then returns on its own login test.
				final AccountManager gameCenter = AccountManager.getInstance();
	    		if (gameCenter.isLogin()){
	    			if (TextUtil.isEmpty(gameCenter.getUserInfo().getPhone())){
	    				final ConfirmDialog dialog = new ConfirmDialog(SignView.this.getContext(), SignView.this.getResources().getString(R.string.sign_but_no_phone));
	    				dialog.setDialogListener(new DialogListener() {
	    					
	    					@Override
	    					public void onConfirm() {
	    						AppNavigator.openBindPhone(SignView.this.getContext(), gameCenter.getUserInfo(),false);
	    					}
	    					
	    					@Override
	    					public void onCancel() {}
	    				});
	    				dialog.show();
	    				return;
	    			}
	    		}else{
	    			ToastUtil.showToast(SignView.this.getContext(),"抱歉，你还没有登录");
	    		}
	    		if (signedToday){
	    			ToastUtil.showToast(SignView.this.getContext(),"亲，今天您已经签到过了哦");
	    		}else{
	    			requestSign(true);
	    		}
			}
		});
    }
    
    /**
     * Reads the cached state again rather than trusting the field. On success it stores the
     * current time under the account, appends it to signTimes, redraws the calendar, refreshes
     * user info and updates the notice.
     */
    private void requestSign(final boolean isUserSign){
    	AccountManager gameCenter = AccountManager.getInstance();
		if (!gameCenter.isLogin()){
			ToastUtil.showToastRes(getContext(), R.string.not_login);
			return;
		}
		signedToday = isSignedToday(getContext());
		if (signedToday){
			ToastUtil.showToast(getContext(),"亲，今天您已经签到过了哦");
		}else{
			ResultCallback<Object> returnData = new ResultCallback<Object>() {
				
				@Override
				public void onSuccess(int code, String msg, Object object) {
					ToastUtil.showMessage(SignView.this.getContext(), msg);
					long time = System.currentTimeMillis();
					saveSignTime(SignView.this.getContext(),time);
					//本次的签到信息仅用于显示
					signTimes.add(new Date().getTime());
					if (calendarView != null && signTimes.size()>0){
    					calendarView.setSignedDays(signTimes);
    				}
					//签到后刷新用户信息
					AccountManager.getInstance().refreshUserInfo();
					updateSignNotice();
				}
				
				@Override
				public void onFailure(int code, String msg) {
					// Only codes 4 and 7 on a user-initiated sign show the server message; every
					// other failure is silent.
					if ((code == 4 || code == 7)
							&& isUserSign) {
						ToastUtil.showToast(SignView.this.getContext(), msg);
					}

				}
			};
			HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(getContext());
			httpDataHelper.sign(getContext(), returnData);
		}

    }

	/**
	 * 判断今天是否已签到，根据本地记录配置来
	 * @param context
	 * @return
	 */
	public static boolean isSignedToday(Context context){
		// True only when the stored time for the current login account falls on today's local
		// date. No user info, no entry or an empty string leaves time at 0, which gives false.
		AccountManager gameCenter = AccountManager.getInstance();
		long time = 0L;
		loadSignCache(context);
		if (signTimeMap!= null && gameCenter.getUserInfo() != null){
			UserInfo userInfo = gameCenter.getUserInfo();
			String timeString = signTimeMap.get(userInfo.getLoginAccount());
			
			if (!StringUtil.isEmpty(timeString)){
				time = Long.parseLong(timeString);
			}
		}
    	boolean isSignTemp;
		if (time == 0L){
			isSignTemp = false;
		}else{
			Date dateNow = new Date();
    		Date dateLastSign = new Date(time);
    		isSignTemp = isSameDay(dateNow,dateLastSign);
		}
		return isSignTemp;
	}
	
	/**
	 * 连续签到的文字更新处理
	 */
	private void updateSignNotice(){
		// When today has no sign-in the streak is 0, whatever signTimes holds.
		int continueSignDays = 0;
		if (isSignedToday(getContext())){
			//计算连续签到的天数
			long today = localDay(System.currentTimeMillis());
			//按时间戳降序排列
			Collections.sort(signTimes,new DescendingTimeComparator());
				
			for (int i=0;i<signTimes.size();i++){
				// signTimes is sorted newest first, so entry i counts only if it falls on day
				// today-i. Days are whole days since the epoch in local time, e.g. today 19000 with
				// entries on 19000, 18999 and 18997 gives 2.
				if (localDay(signTimes.get(i)) == (today-i)){
					continueSignDays++;
				}
			}
		}else{
			continueSignDays = 0;
		}
		int nextLevelDays = 0;
		// Takes the first threshold above the streak. For example, a streak of 8 skips 6 and stops
		// at 11. A streak of 21 or more leaves the last value, 21.
		for (int i=0;i<levelDays.length;i++){
			nextLevelDays = levelDays[i];
			if (continueSignDays<levelDays[i]){
				break;
			}
		}
		String signNotice = String.format(SIGNED_DAYS_FORMAT,""+continueSignDays);
		signNotice += String.format(NEXT_LEVEL_FORMAT,""+nextLevelDays);
		continueSignText.setText(signNotice);
	}
    
	/**
	 * 加载签到时间记录信息
	 * @param context
	 */
	private static void loadSignCache(Context context){
		// Loads only while the map is null, so saveSignTime's later writes stay in step in memory.
		// A missing cache or an empty string gives an empty map.
		if (signTimeMap == null){
			String timesCacheStr = null;
        	Gson gson = new Gson();
        	Type type = new TypeToken<HashMap<String, String>>() {}.getType();
			DataCache aCache = NetworkUtil.getCache(context);
			if (aCache != null){
				timesCacheStr = aCache.getAsString("last_sign_time_list");
			}
			if (!StringUtil.isEmpty(timesCacheStr)){
				signTimeMap = gson.fromJson(timesCacheStr, type);
			}else{
				signTimeMap = new HashMap<String, String>();
			}
		}
	}
	/**
	 * 更新签到信息
	 * @param time
	 */
	private static void saveSignTime(Context context, long time){
		// Does nothing when logged out. Each account keeps only its latest time, and the whole map
		// is written back as JSON under the same key loadSignCache reads.
		AccountManager gameCenter = AccountManager.getInstance();
		if (gameCenter.isLogin()){
			UserInfo userInfo = gameCenter.getUserInfo();
			
			if (signTimeMap == null){
				loadSignCache(context);
			}
			signTimeMap.put(userInfo.getLoginAccount(), ""+time);
			Gson gson = new Gson();
			String timeCacheStr = gson.toJson(signTimeMap);
			DataCache aCache = NetworkUtil.getCache(context);
			if (aCache != null){
				aCache.put("last_sign_time_list", timeCacheStr);
			}
		}
	}
	
    
    
    /**
     * 判断是否同一天
     * @param day1
     * @param day2
     * @return
     */
    @SuppressLint("SimpleDateFormat")
    public static boolean isSameDay(Date day1,Date day2){
    	// Compares calendar dates in the default time zone, like the day numbers used for
    	// the streak.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    	String ds1 = sdf.format(day1);
    	String ds2 = sdf.format(day2);
    	return ds1.equals(ds2);
    }

    private static long localDay(long millis){
    	// Adds the zone offset for that instant before integer division, so days break at local
    	// midnight. For example, at UTC+8, 20:00 UTC becomes 04:00 local the next day and gets the
    	// next day number.
    	return (millis + TimeZone.getDefault().getOffset(millis))/MILLIS_PER_DAY;
    }
    
    private void updateMonthTitle(String time){
		//更新标题
		try {
			Calendar calendar = Calendar.getInstance();
			calendar.clear();
			// finishTime is in seconds, hence ×1000. A non-numeric value is caught and the title
			// stays as it was.
			calendar.setTimeInMillis(Long.valueOf(time) * 1000);
			monthText.setText(calendar.get(Calendar.YEAR) + " 年 " 
					+ (calendar.get(Calendar.MONTH) +1 )+" 月");
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
    }
    
    /**
     * 按保存的时间戳降序排列
     */
    public class DescendingTimeComparator implements Comparator
    {

        /**
         * Puts larger times first. Equal times also return 1, so it never returns 0.
         */
        public int compareTimes(Long time1,
                Long time2)
        {
            int ret = 0;
            if(time1.longValue() > time2.longValue())
            	ret = -1;
            else
                	ret = 1;
            return ret;
        }

        @Override
        public int compare(Object o1, Object o2)
        {
            return compareTimes((Long)o1, (Long)o2);
        }

        public DescendingTimeComparator()
        {
        }
    }
    
    private List<Long> parseSignTimes(ContentGather<ScoreTask> gatherTemp){
    	// The title follows the first record's month. The only caller checks that the list is not
    	// empty.
    	updateMonthTitle(gatherTemp.getContentList().get(0).getFinishTime());
    	List<Long> signTimesTemp = new ArrayList<Long>();
    	//获取所有本月签到时间的毫秒数
		for (ScoreTask scoreTask : gatherTemp.getContentList()){
			try {
				// Records whose finishTime does not parse are skipped, so the result can be
				// shorter than the server list.
				signTimesTemp.add(Long.valueOf(scoreTask.getFinishTime())*1000);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		return signTimesTemp;
    }
    
    /**
     * Asks for the current month as yyyyMM. Nothing is requested without user info, and failures
     * are ignored, so the notice from init stays.
     */
    private void getSignData(){
    	ContentGather<ScoreTask> contentGather = new ContentGather<ScoreTask>();
    	if (AccountManager.getInstance().getUserInfo() != null){
    		ResultCallback<ContentGather<ScoreTask>> returnData = new ResultCallback<ContentGather<ScoreTask>>(){

				@Override
				public void onSuccess(int code, String msg,
						ContentGather<ScoreTask> gatherTemp) {
					if (gatherTemp.getContentList().size()>0){
						signTimes = parseSignTimes(gatherTemp);
						/**若本地未记录今日签到而服务器记录中有今天，则写入本地记录；
						 * 若本地已记录今日签到而服务器首条记录不是今天，则在开头补上今天
						 */
						//当前的天数
						long day = localDay(System.currentTimeMillis());
						boolean isSigned = isSignedToday(SignView.this.getContext());
						if (!isSigned){
							//查找服务器记录中是否已存在今天，查找到则改变记录为已签到
							for (int i = 0;i<signTimes.size();i++){
								// If the server has a record on today's local day that the cache
								// lacks, its time is saved, so isSignedToday turns true for later
								// checks.
								if (day == localDay(signTimes.get(i))){
									saveSignTime(SignView.this.getContext(),signTimes.get(i));
									break;
								}
							}
						}else{
							if (signTimes.size() > 0 && 
									day != localDay(signTimes.get(0))){
								//将当前的签到记录改为已签
								signTimes.add(0, System.currentTimeMillis());
							}
						}
						if (calendarView!=null && signTimes.size()>0){
        					calendarView.setSignedDays(signTimes);
        				}
					}
					// Runs even when the server list is empty, so the streak text still reflects
					// the cached state.
					updateSignNotice();
				}
				@Override
				public void onFailure(int code, String msg) {
				}
			};
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
			String dayString = sdf.format(new Date());
			String month = dayString;
			HttpDataHelper httpDataHelper = HttpDataHelper.getInstance(getContext());
			httpDataHelper.getSignRecords(getContext(), contentGather, 0, 0, 1, month, returnData);
    	}
    }
    

    public void onResume() {

    }

    public void onPause() {

    }

    public void onDestroy() {

    }

    public void setCloseHolderListener(CloseHolderListener closeHolderListener) {
        this.closeHolderListener = closeHolderListener;
    }

}
