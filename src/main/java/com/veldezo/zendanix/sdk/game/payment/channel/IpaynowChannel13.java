/*
 * Fixes the inherited type value to "13" through the one-argument constructor.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

public class IpaynowChannel13 extends IpaynowChannel {
	public IpaynowChannel13(){
		super("13");
	}

}
