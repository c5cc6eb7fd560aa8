/*
 * Stand-in for the PayPalm payment SDK's result callback (cn.paypalm.pppayment), here because no
 * package registry serves that SDK.
 */
package cn.paypalm.pppayment.global;

public interface ResponseDataToMerchant {
	/**
	 * resultCode 1 paid, -5 cancelled by the user, anything else failed.
	 */
	void responseData(int resultCode, String resultInfo);
}
