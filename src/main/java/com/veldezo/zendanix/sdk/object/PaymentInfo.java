/*
 * Mutable holder for one order request: each field is filled through its setter and read back
 * through its getter, with no checks or conversions in between. Two fields differ: version has no
 * setter and takes the SDK version name when the object is created, and packetId has neither
 * setter nor initializer, so it stays null. Card number and password only matter when isCard is
 * set.
 */
package com.veldezo.zendanix.sdk.object;

import com.veldezo.zendanix.sdk.game.GameConfig;

/**
 * The fields of an order request to the pay server, built by PaymentApi from an OrderInfo and the
 * chosen pay way.
 */
public class PaymentInfo {

	private int isCoin;

	private String channelParam2;

	private String deviceCode;

	/** Package id; no caller sets it, so it is sent empty. */
	private String packetId;

	/** Server id of the chosen pay way. */
	private String payway;

	/** True for the phone-card and jcard pay ways, which also send card_no and card_pass. */
	private boolean isCard;

	private String serverId;

	private String cpOrderId;

	private String userId;

	private String gameId;

	/** Amount in yuan. */
	private int totalFee;

	private int ratio;

	private String callbackInfo;

	private String callbackUrl;

	private String roleId;

	private String roleName;

	private String goodsName;

	private String gameGold;

	/** SDK version the order was made with. */
	private String version = GameConfig.SDK_VERSION_NAME;

	private String channelId;

	private String cardNo;

	private String cardPass;

	/**
	 * An int flag that reads 0 until setIsCoin is called.
	 */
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

	public String getDeviceCode() {
		return deviceCode;
	}

	public void setDeviceCode(String deviceCode) {
		this.deviceCode = deviceCode;
	}

	/**
	 * Always null here, since packetId has no setter and no initializer.
	 */
	public String getPacketId() {
		return packetId;
	}

	public String getPayway() {
		return payway;
	}

	public void setPayway(String payway) {
		this.payway = payway;
	}

	/**
	 * Returns false unless setIsCard(true) was called, because a boolean field starts as false.
	 */
	public boolean getIsCard() {
		return isCard;
	}

	public void setIsCard(boolean isCard) {
		this.isCard = isCard;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getCpOrderId() {
		return cpOrderId;
	}

	public void setCpOrderId(String cpOrderId) {
		this.cpOrderId = cpOrderId;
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

	/**
	 * Whole yuan held as an int, so an amount of 6 means six yuan and fractions cannot be carried.
	 */
	public int getTotalFee() {
		return totalFee;
	}

	public void setTotalFee(int totalFee) {
		this.totalFee = totalFee;
	}

	/**
	 * Stored as given; no conversion to or from totalFee happens in this class.
	 */
	public int getRatio() {
		return ratio;
	}

	public void setRatio(int ratio) {
		this.ratio = ratio;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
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

	public String getGoodsName() {
		return goodsName;
	}

	public void setGoodsName(String goodsName) {
		this.goodsName = goodsName;
	}

	public String getGameGold() {
		return gameGold;
	}

	public void setGameGold(String gameGold) {
		this.gameGold = gameGold;
	}

	/**
	 * With no setter, the value is whatever GameConfig.SDK_VERSION_NAME held when this instance
	 * was constructed.
	 */
	public String getVersion() {
		return version;
	}

	public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	/**
	 * Card credentials are stored as given, with no trimming or masking, and read back unchanged.
	 */
	public String getCardNo() {
		return cardNo;
	}

	public void setCardNo(String cardNo) {
		this.cardNo = cardNo;
	}

	public String getCardPass() {
		return cardPass;
	}

	public void setCardPass(String cardPass) {
		this.cardPass = cardPass;
	}
}
