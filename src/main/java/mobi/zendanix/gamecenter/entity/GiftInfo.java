package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

import mobi.zendanix.gamecenter.sdk.util.TextUtil;
import mobi.zendanix.gamecenter.util.NetworkUtil;

/**
 * GiftInfo 该类是礼包的类（主类）
 * 
 */
public class GiftInfo {
	/**
	 * 礼包索引
	 */
	@SerializedName("ID")
	private int id;
	/**
	 * 礼包名
	 */
	@SerializedName("NAME")
	private String giftName;
	/**
	 * 总数
	 */
	@SerializedName("ALL_COUNT")
	private int countAll;
	/**
	 * 剩余数
	 */
	@SerializedName("NO_GET_COUNT")
	private int countLeave;
	/**
	 * 应用索引
	 */
	@SerializedName("APP_ID")
	private int appId;
	/**
	 * 应用名
	 */
	@SerializedName("APP_NAME")
	private String appName;
	/**
	 * 图标的URL
	 */
	@SerializedName("ICON_URL")
	private String iconUrl;
	/**
	 * 状态
	 */
	@SerializedName("STATUS")
	private int status;
	/**
	 * 开始时间（秒）
	 */
	@SerializedName("START_DATETIME")
	private long startDay;
	/**
	 * 结束时间（秒）
	 */
	@SerializedName("END_DATETIME")
	private long endDay;
	/**
	 * 礼包内容
	 */
	@SerializedName("CONTENT")
	private String content;
	/**
	 * 使用方法
	 */
	@SerializedName("USE_METHOD")
	private String useMethod;
	/**
	 * 领取方式
	 */
	@SerializedName("RECEIVE_TYPE")
	private int receiveType;
	/**
	 * 领取条件
	 */
	@SerializedName("RECEIVE_CONDITION")
	private String receiveCondition;
	/**
	 * 礼包有用结束时间
	 */
	@SerializedName("USEFUL_END_TIME")
	private long usefulEndTime;
	/**
	 * 礼包有用开始时间
	 */
	@SerializedName("USEFUL_START_TIME")
	private long usefulStartTime;
	/**
	 * 是否获取礼包时需要绑定手机，1表示需要，其他表示不需要
	 */
	@SerializedName("IS_NEED_BIND_PHONE")
	private int isNeedBindPhone;

	/**
	 * 获得礼包索引
	 * 
	 * @return int类型
	 */
	public int getId() {
		return id;
	}

	/**
	 * 获得剩余比率
	 * 
	 * @return int类型
	 */
	public int getRate() {
		// The remaining share is in whole percent and truncated. 3 of 500 gives 0, 199 of 200
		// gives 99, and a zero total gives 0.
		int rate = getCountAll() > 0 ? getCountLeave() * 100 / getCountAll()
				: 0;
		return rate;
	}

	/**
	 * 判断完整性
	 * 
	 * @return boolean类型
	 */
	public boolean isFullInfo() {
		// Complete only when both the use method and the gift name are non-empty.
		return !TextUtil.isEmpty(getUseMethod()) && !TextUtil.isEmpty(getGiftName());
	}

	/**
	 * 设置礼包索引
	 * 
	 * @过滤器 int 礼包索引
	 * @return void
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * 获得礼包名
	 * 
	 * @return String类型
	 */
	public String getGiftName() {
		return giftName;
	}

	/**
	 * 获得礼包总数
	 * 
	 * @return int类型
	 */
	public int getCountAll() {
		return countAll;
	}

	/**
	 * 设置礼包总数
	 * 
	 * @过滤器 int 礼包总数
	 * @return void
	 */
	public void setCountAll(int countAll) {
		this.countAll = countAll;
	}

	/**
	 * 获得剩余礼包数量
	 * 
	 * @return int类型
	 */
	public int getCountLeave() {
		return countLeave;
	}

	/**
	 * 获得领取条件
	 * 
	 * @return String类型
	 */
	public String getReceiveCondition() {
		// A null or empty condition reads as "无限制".
		return TextUtil.isEmpty(receiveCondition) ? "无限制"
				: receiveCondition;
	}

	/**
	 * 设置领取条件
	 * 
	 * @过滤器 String 领取条件
	 * @return void
	 */
	public void setReceiveCondition(String receiveCondition) {
		this.receiveCondition = receiveCondition;
	}

	/**
	 * 判断是否需要绑定手机
	 * 
	 * @return boolean
	 */
	public boolean isNeedBindPhone() {
		// Only the exact value 1 means a phone is required.
		return isNeedBindPhone == 1 ? true : false;
	}

	/**
	 * 设置是否需要绑定手机
	 * 
	 * @过滤器 int 1表示需要，其他表示不需要
	 * @return void
	 */
	public void setIsNeedBindPhone(int isNeedBindPhone) {
		this.isNeedBindPhone = isNeedBindPhone;
	}

	/**
	 * 设置剩余礼包数量
	 * 
	 * @过滤器 int 剩余礼包数量
	 * @return void
	 */
	public void setCountLeave(int countLeave) {
		// Negative values clamp to 0 only through this setter. Values written to the field by JSON
		// parsing keep their sign.
		this.countLeave = countLeave < 0 ? 0 : countLeave;
	}

	/**
	 * 获得剩余礼包的比率（注意： 除不尽的，显示1%）
	 * 
	 * @return int 剩余礼包的比率
	 */
	public int getGiftLeftRate() {
		// Same truncation as getRate, except that any nonzero remainder shows at least 1, so 3 of
		// 500 gives 1 instead of 0.
		int rate = countAll == 0 ? 0 : countLeave * 100 / countAll;
		if (countAll != 0 && rate == 0 && countLeave != 0) {
			rate = 1;
		}
		return rate;
	}

	/**
	 * 设置礼包名
	 * 
	 * @过滤器 String 礼包名
	 * @return void
	 */
	public void setGiftName(String giftName) {
		this.giftName = giftName;
	}

	/**
	 * 获得应用的索引
	 * 
	 * @return int 应用的索引
	 */
	public int getAppId() {
		return appId;
	}

	/**
	 * 设置应用索引
	 * 
	 * @过滤器 int 应用索引
	 * @return void
	 */
	public void setAppId(int appId) {
		this.appId = appId;
	}

	/**
	 * 获得图标的URL
	 * 
	 * @return String URL
	 */
	public String getIconUrl() {
		return iconUrl;
	}

	/**
	 * 设置图标的URL
	 * 
	 * @过滤器 String URL
	 * @return void
	 */
	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	/**
	 * 获得状态
	 * 
	 * @return 状态
	 */
	public int getStatus() {
		return status;
	}

	/**
	 * 设置状态
	 * 
	 * @过滤器 int 状态
	 * @return void
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * 获得开始时间
	 * 
	 * @return long 开始时间
	 */
	public long getStartDay() {
		return startDay;
	}

	/**
	 * 设置开始时间
	 * 
	 * @过滤器 long 开始时间
	 * @return void
	 */
	public void setStartDay(long startDay) {
		this.startDay = startDay;
	}

	/**
	 * 获得结束时间
	 * 
	 * @return long 结束时间
	 */
	public long getEndDay() {
		return endDay;
	}

	/**
	 * 设置结束时间
	 * 
	 * @过滤器 long 结束时间
	 * @return void
	 */
	public void setEndDay(long endDay) {
		this.endDay = endDay;
	}

	/**
	 * 获得可领取的开始时间（特别注意：这里都是基于秒的，不是毫秒）
	 * 
	 * @return String 可领取的开始时间
	 */
	public String getStartDayString() {
		// The stored value is in seconds and is scaled by 1000 for Date. 0 means no limit.
		return startDay == 0 ? "不限" : NetworkUtil.getDateString(new Date(
				startDay * 1000), "yyyy-MM-dd");
	}

	/**
	 * 获得可领取的结束时间
	 * 
	 * @return String 可领取的结束时间
	 */
	public String getEndDayString() {
		return endDay == 0 ? "不限" : NetworkUtil.getDateString(new Date(endDay
				* 1000), "yyyy-MM-dd");
	}

	/**
	 * 获得可领取时间的字符串形式
	 * 
	 * @return String 可领取时间
	 */
	public String getReceiveDayString() {
		// "不限" alone appears only when both ends are 0. With one end set, the zero side still
		// prints "不限" inside the range, such as "不限至" followed by the end date.
		return endDay == 0 && startDay == 0 ? "不限" : getStartDayString() + "至"
				+ getEndDayString();
	}

	/**
	 * 获得具体内容
	 * 
	 * @return String 内容
	 */
	public String getContent() {
		return content;
	}

	/**
	 * 设置内容
	 * 
	 * @过滤器 String 内容
	 * @return void
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获得可用结束时间(秒)
	 * 
	 * @return long 可用结束时间（秒）
	 */
	public long getUsefulEndTime() {
		return usefulEndTime;
	}

	/**
	 * 设置可用结束时间（秒）
	 * 
	 * @过滤器 long 可用结束时间（秒）
	 * @return void
	 */
	public void setUsefulEndTime(long usefulEndTime) {
		this.usefulEndTime = usefulEndTime;
	}

	/**
	 * 获得礼包可用时间开始时间 （注意：是秒的单位）
	 * 
	 * @return String 礼包可用时间开始时间
	 */
	public String getUsefulStartTimeString() {
		// Seconds, scaled by 1000. 0 prints "不限".
		return usefulStartTime == 0 ? "不限" : NetworkUtil.getDateString(new Date(
				usefulStartTime * 1000), "yyyy-MM-dd");
	}

	/**
	 * 获得礼包可用时间结束时间 (注意：是秒的单位）
	 * 
	 * @return String 礼包可用时间结束时间
	 */
	public String getUsefulEndTimeString() {
		return usefulEndTime == 0 ? "不限" : NetworkUtil.getDateString(new Date(
				usefulEndTime * 1000), "yyyy-MM-dd");
	}

	/**
	 * 获得礼包可用时间
	 * 
	 * @return String 礼包可用时间
	 */
	public String getUsefulTimeString() {
		// Same rule as getReceiveDayString: "不限" alone only when both ends are 0.
		return usefulEndTime == 0 && usefulStartTime == 0 ? "不限"
				: getUsefulStartTimeString() + "至" + getUsefulEndTimeString();
	}

	/**
	 * 获得可用开始时间
	 * 
	 * @return long 可用开始时间
	 */
	public long getUsefulStartTime() {
		return usefulStartTime;
	}

	/**
	 * 设置可用开始时间
	 * 
	 * @过滤器 long 可用开始时间
	 * @return void
	 */
	public void setUsefulStartTime(long usefulStartTime) {
		this.usefulStartTime = usefulStartTime;
	}

	/**
	 * 获得礼包的使用方法
	 * 
	 * @return String 礼包的使用方法
	 */
	public String getUseMethod() {
		return useMethod;
	}

	/**
	 * 设置礼包的使用方法
	 * 
	 * @过滤器 String 礼包的使用方法
	 * @return void
	 */
	public void setUseMethod(String useMethod) {
		this.useMethod = useMethod;
	}

	/**
	 * 获得应用名
	 * 
	 * @return String 应用名
	 */
	public String getAppName() {
		return appName;
	}

	/**
	 * 设置应用名
	 * 
	 * @过滤器 String 应用名
	 * @return void
	 */
	public void setAppName(String appName) {
		this.appName = appName;
	}

}
