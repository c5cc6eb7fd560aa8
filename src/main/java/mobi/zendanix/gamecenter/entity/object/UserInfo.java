/*
 * Holds one user's profile, with each field bound to a JSON key by its JSONField annotation, and
 * mostly plain getters and setters. A few helpers turn stored values into display forms: sex into
 * a label, icon into a full image address, and birth into a filtered string, a Calendar or a
 * year-based age. getAge builds on getBirthCalendar. getSimpleUserInfo builds a smaller chat-side
 * copy that uses the filtered birth value. getTotalIcon writes back to the icon field when it is
 * empty, so it is not a pure read.
 */
package mobi.zendanix.gamecenter.entity.object;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import mobi.zendanix.chat.common.message.SimpleUserInfo;
import mobi.zendanix.sdk.json.JSONField;
import mobi.zendanix.sdk.util.StringUtil;

/**
 * Each field's annotation names the upper-case key it is bound to, which can differ from the Java
 * name: sessionId uses SESSION_KEY and nickname uses NICK_NAME.
 */
public class UserInfo implements Serializable {

    // 用户ID
    @JSONField("USER_ID")
    private String userId;

    // 性别
    @JSONField("SEX")
    private int sex;

    // 昵称
    @JSONField("NICK_NAME")
    private String nickname;

    // 签名
    @JSONField("MEMO")
    private String memo;

    // 头像
    @JSONField("ICON")
    private String icon;

    // 出生日期
    @JSONField("BIRTH")
    private String birth;

    // 登陆账号
    @JSONField("LOGIN_ACCOUNT")
    private String loginAccount;

    // 会话Id
    @JSONField("SESSION_KEY")
    private String sessionId;

    // 经验
    @JSONField("SCORE")
    private long score;

    // 等级
    @JSONField("LEVEL")
    private int level;

    // 绑定手机
    @JSONField("PHONE")
    private String phone;

    @JSONField("COIN")
    private int coin;

    @JSONField("PROCESS_EXP")
    private long processExp;

    @JSONField("UP_EXP")
    private long upExp;

    @JSONField("COIN_PWD_INIT")
    private int coinPwdInit;
    
    @JSONField("USER_REAL_NAME")
    private String userRealName;
    
    @JSONField("ID_NUM")
    private String idNum;

    public UserInfo() {

    }

    /**
     * Sets only the id and login account; every other field keeps its Java default of null or 0
     * until a setter fills it.
     */
    public UserInfo(String userId, String loginAccount) {
        super();
        this.userId = userId;
        this.loginAccount = loginAccount;
    }

    /**
     * 获取用户ID。
     * 
     * @return userId 用户ID。
     */
    public String getUserId() {
        return userId;
    }

    /**
     * 设置用户ID。
     * 
     * @param userId
     *            用户ID。
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 获取性别。
     * 
     * @return sex 性别。
     */
    public int getSex() {
        return sex;
    }
    
    /**
     * Maps code 1 to the male label and 2 to the female label; any other value yields an empty
     * string rather than null.
     */
    public String getSexText(){
    	return sex==1?"男":(sex==2?"女":"");
    }

    /**
     * 设置性别。
     * 
     * @param sex
     *            性别。
     */
    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * 获取昵称。
     * 
     * @return nickname 昵称。
     */
    public String getNickname() {
        return nickname;
    }

    /**
     * 设置昵称。
     * 
     * @param nickname
     *            昵称。
     */
    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    /**
     * 获取头像。
     * 
     * @return icon 头像。
     */
    public String getIcon() {
        return icon;
    }
    
    /**
     * Builds a displayable image address from the icon field. A value beginning with "http:" is
     * returned unchanged. Any other non-empty value is treated as a bare name: "abc" is formatted
     * into the fixed header template as abc.jpg. A null or empty icon is overwritten with "" in
     * the field itself, so after this call getIcon and toString see "" instead of null.
     */
    public String getTotalIcon(){
    	if (!StringUtil.isEmpty(icon)) {
			if(!icon.startsWith("http:")){
				return String
						.format("http://images.example/header/%s.jpg", icon);
			}
		} else {
			icon = "";
		}
		return icon;
    }

    /**
     * 设置头像。
     * 
     * @param icon
     *            头像。
     */
    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * 获取生日。
     * 
     * @return birth 生日。
     */
    public String getBirth() {
    	// Returns "" when the raw value is empty, the literal text "null", or begins with "0",
    	// such as "0000-00-00"; any other value passes through, so callers never receive null.
    	String timeString="";
    	if(StringUtil.isEmpty(birth)||birth.equals("null")){
    		timeString="";
    	}else{
    		if(birth.startsWith("0")){
        		timeString="";
        	}else
			timeString=birth;
    	}
        return timeString;
    }
    
    /**
     * Parses the raw birth field as yyyy-MM-dd, not the filtered getBirth value. The date starts
     * as the current time and is replaced only by a successful parse, so a null field, "", "null"
     * or any unparseable text all yield a Calendar set to now.
     */
    public Calendar getBirthCalendar(){
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",Locale.US);
    	Date date=new Date();
    	try {
			if (birth != null) {
				date=sdf.parse(birth);
			}
		} catch (ParseException e) {
			// A parse failure is only printed; the method still returns the current-time Calendar.
			e.printStackTrace();
		}
    	Calendar calendar=Calendar.getInstance();
    	calendar.setTime(date);
    	return calendar;
    }

    /**
     * 设置生日。
     * 
     * @param birth
     *            生日。
     */
    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * 获取登陆帐号。
     * 
     * @return loginAccount 登陆帐号。
     */
    public String getLoginAccount() {
        return loginAccount;
    }

    /**
     * 设置登录账号。
     * 
     * @param loginAccount
     *            登陆帐号。
     */
    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    /**
     * 获取会话Id。
     * 
     * @return sessionId 会话Id。
     */
    public String getSessionId() {
        return sessionId;
    }

    /**
     * 设置会话Id。
     * 
     * @param sessionId
     *            会话Id。
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    /**
     * 获取绑定的手机。
     * 
     * @return phone 绑定的手机。
     */
    public String getPhone() {
        return phone;
    }

    /**
     * 设置绑定的手机。
     * 
     * @param phone
     *            绑定的手机。
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * 获取经验。
     * 
     * @return score 经验。
     */
    public long getScore() {
        return score;
    }

    /**
     * 设置经验。
     * 
     * @param score
     *            经验。
     */
    public void setScore(long score) {
        this.score = score;
    }

    /**
     * 获取签名。
     * 
     * @return memo 签名。
     */
    public String getMemo() {
        return memo;
    }

    /**
     * 设置签名。
     * 
     * @param memo
     *            签名。
     */
    public void setMemo(String memo) {
        this.memo = memo;
    }

    /**
     * 获取等级。
     * 
     * @return level 等级。
     */
    public int getLevel() {
        return level;
    }

    /**
     * 设置等级。
     * 
     * @param level
     *            等级。
     */
    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * 获取金币数量。
     * 
     * @return coin 金币数量。
     */
    public int getCoin() {
        return coin;
    }

    /**
     * 设置金币数量。
     * 
     * @param coin
     *            金币数量。
     */
    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * 方法名： getAge()<br/>
     * 功能：获得用户年龄。
     * 
     * @return
     */
    public int getAge() {
    	// Compares calendar years only, ignoring month and day: a birth year Y against a current
    	// year Y+30 gives 30 even before the birthday. When birth is missing or unparseable the
    	// birth calendar is now, so the result is 0.
    	Calendar calendar=getBirthCalendar();
    	Calendar calendarNow=Calendar.getInstance(Locale.CHINA);
    	
        int year = calendar.get(Calendar.YEAR); 
        int age=calendarNow.get(Calendar.YEAR)-year;

        // Caps the result at 100, so a 120-year difference returns 100.
        if(age>100){
        	age=100;
        }
        return age; 
    }

    /**
     * 获取当前阶段可获升级经验。
     * 
     * @return processExp 当前阶段可获升级经验。
     */
    public long getProcessExp() {
        return processExp;
    }

    /**
     * 设置当前阶段可获升级经验。
     * 
     * @param processExp
     *            当前阶段可获升级经验。
     */
    public void setProcessExp(long processExp) {
        this.processExp = processExp;
    }

    /**
     * 获取升级经验。
     * 
     * @return upExp 升级经验。
     */
    public long getUpExp() {
        return upExp;
    }

    /**
     * 设置升级经验。
     * 
     * @param upExp
     *            升级经验。
     */
    public void setUpExp(long upExp) {
        this.upExp = upExp;
    }

    public int getCoinPwdInit() {
        return coinPwdInit;
    }

    /**
     * True only when the stored code is exactly 1; 0, 2 or any other value reads as false, while
     * getCoinPwdInit returns the raw int.
     */
    public boolean isCoinPwdInit() {
        return coinPwdInit == 1;
    }

    /**
     * 设置金币账户密码是否初始化状态。
     * 
     * @param coinPwdInit
     *            金币账户密码是否初始化状态。
     */
    public void setCoinPwdInit(int coinPwdInit) {
        this.coinPwdInit = coinPwdInit;
    }
    
    /**
     * 方法名：getUserRealName()<br>
     * 功能：获取用户真实姓名
     * @return
     */
    public String getUserRealName() {
		return userRealName;
	}

    /**
     * 方法名：setUserRealName()<br>
     * 功能：设置用户真实姓名
     * @param userRealName
     */
	public void setUserRealName(String userRealName) {
		this.userRealName = userRealName;
	}

	/**
	 * 获取身份证号。
	 * @return
	 */
	public String getIdNum() {
		return idNum;
	}

	/**
	 * 设置身份证号。
	 * @param idNum
	 */
	public void setIdNum(String idNum) {
		this.idNum = idNum;
	}

	/**
	 * Copies a subset of the profile into the chat-side type. Birth goes through getBirth, so the
	 * filtered value is sent. Icon is the raw field rather than getTotalIcon's address. Score,
	 * coin, phone, the experience fields, coinPwdInit, userRealName and idNum are not copied.
	 */
	public SimpleUserInfo getSimpleUserInfo() {
    	SimpleUserInfo simpleUserInfo=new SimpleUserInfo();
    	simpleUserInfo.setBirth(getBirth());
    	simpleUserInfo.setIcon(icon);
    	simpleUserInfo.setLevel(level);
    	simpleUserInfo.setLoginAccount(loginAccount);
    	simpleUserInfo.setMemo(memo);
    	simpleUserInfo.setNickname(nickname);
    	simpleUserInfo.setSessionId(sessionId);
    	simpleUserInfo.setSex(sex);
    	simpleUserInfo.setUserId(userId);
		return simpleUserInfo;
	}

    @Override
    public String toString() {
        // Lists every field, using the raw birth and icon values rather than their getter forms.
        return "UserInfo{" + "userId='" + userId + '\'' + ", sex=" + sex +
                ", nickname='" + nickname + '\'' + ", memo='" + memo + '\'' +
                ", icon='" + icon + '\'' + ", birth='" + birth + '\'' +
                ", loginAccount='" + loginAccount + '\'' + ", sessionId='" +
                sessionId + '\'' + ", score=" + score + ", level=" + level +
                ", coin=" + coin + ", phone='" + phone + '\'' +
                ", processExp=" + processExp + ", upExp=" + upExp +
                ", coinPwdInit=" + coinPwdInit + ", userRealName=" + userRealName
                + ", idNum=" + idNum + '}';
    }
}
