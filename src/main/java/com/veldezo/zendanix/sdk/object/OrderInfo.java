package com.veldezo.zendanix.sdk.object;

import java.io.Serializable;

/**
 * An order as the game hands it to PaymentSDK.startPay. It travels to PaymentActivity as the
 * Serializable extra "order".
 */
public class OrderInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	/** Amount in yuan; must be above 0 to open the payment screen. */
	private int money;

	private String productName;

	/** Order id of the game (content provider) side. */
	private String cpOrderId;

	/** Free text the pay server hands back to the game with its notice. */
	private String callBackInfo;

	/** 1 marks the special type that has no amount chooser; 0 otherwise. */
	private int payType;

	private String roleId;

	private String roleName;

	private String loginAccount;

	/** Where the pay server notifies the game. */
	private String callBackUrl;

	private String userId;

	private String gameId;

	private String gameName;

	/** 1 when the order buys platform coins. */
	private int isCoin;

	private String channelParam2;

	/** Game currency units per yuan. */
	private int rate;

	/** Name of the game currency. */
	private String gameGold;

	/** Game server id. */
	private String serverId;

	public int getMoney() {
		return money;
	}

	public void setMoney(int money) {
		this.money = money;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
	}

	public String getCallBackInfo() {
		return callBackInfo;
	}

	public void setCallBackInfo(String callBackInfo) {
		this.callBackInfo = callBackInfo;
	}

	public int getPayType() {
		return payType;
	}

	public void setPayType(int payType) {
		this.payType = payType;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public String getLoginAccount() {
		return loginAccount;
	}

	public void setLoginAccount(String loginAccount) {
		this.loginAccount = loginAccount;
	}

	public String getCallBackUrl() {
		return callBackUrl;
	}

	public void setCallBackUrl(String callBackUrl) {
		this.callBackUrl = callBackUrl;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getGameId() {
		return gameId;
	}

	public void setGameId(String gameId) {
		this.gameId = gameId;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public int getIsCoin() {
		return isCoin;
	}

	public void setIsCoin(int isCoin) {
		this.isCoin = isCoin;
	}

	public String getChannelParam2() {
		return channelParam2;
	}

	public void setChannelParam2(String channelParam2) {
		this.channelParam2 = channelParam2;
	}

	public int getRate() {
		return rate;
	}

	public void setRate(int rate) {
		this.rate = rate;
	}

	public String getGameGold() {
		return gameGold;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}
}
