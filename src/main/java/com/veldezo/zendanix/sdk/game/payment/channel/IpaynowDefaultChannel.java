/*
 * Adds nothing to IpaynowChannel, so the type field keeps its default value.
 */
package com.veldezo.zendanix.sdk.game.payment.channel;

public class IpaynowDefaultChannel extends IpaynowChannel {

}
