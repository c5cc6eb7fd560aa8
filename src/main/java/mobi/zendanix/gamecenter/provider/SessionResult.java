/*
 * Plain holder that pairs a login account with a session id through getters and setters, with no
 * validation or encryption of its own.
 */
package mobi.zendanix.gamecenter.provider;

public class SessionResult {

	private String loginAccount;
	private String sessionId;
	public String getLoginAccount() {
		return loginAccount;
	}
	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}
	public String getSessionId() {
		return sessionId;
	}
	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}
	
	
}
