/*
 * Fixes the inherited type value to "25" through the one-argument constructor.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

public class IpaynowChannel25 extends IpaynowChannel {
	public IpaynowChannel25(){
		super("25");
	}

}
