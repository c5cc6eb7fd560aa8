package mobi.zendanix.gamecenter.entity;

import com.google.gson.annotations.SerializedName;

import mobi.zendanix.gamecenter.object.GiftInfo;

/**
 * GiftCode 该类是礼包的类（关系类）
 * 
 */
public class GiftCode {
	/**
	 * 领取码
	 */
	@SerializedName("RECEIVE_CODE")
	private String receiveCode;
	/**
	 * 礼包信息
	 */
	private GiftInfo giftInfo;

	/**
	 * 获得领取码
	 * 
	 * @return String 领取码
	 */
	public String getReceiveCode() {
		return receiveCode;
	}

	/**
	 * 设置领取码
	 * 
	 * @过滤器 String 领取码
	 * @return void
	 */
	public void setReceiveCode(String receiveCode) {
		this.receiveCode = receiveCode;
	}

	/**
	 * 获得礼包信息
	 * 
	 * @return GiftInfo 礼包信息
	 */
	public GiftInfo getGiftInfo() {
		return giftInfo;
	}

	/**
	 * 设置礼包信息
	 * 
	 * @过滤器 GiftInfo 礼包信息
	 * @return void
	 */
	public void setGiftInfo(GiftInfo giftInfo) {
		this.giftInfo = giftInfo;
	}

}
