package mobi.zendanix.chat.common.message;

import java.io.Serializable;

/**
 * The short form of a user that chat messages carry: id, account, session and the profile
 * fields shown beside a message. Built by UserInfo.getSimpleUserInfo.
 */
public class SimpleUserInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	private String userId;
	private String loginAccount;
	private String sessionId;
	private String nickname;
	private String icon;
	private String memo;
	private String birth;
	private int sex;
	private int level;

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setBirth(String birth) {
		this.birth = birth;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setLevel(int level) {
		this.level = level;
	}
}
