/*
 * Stand-in for the Ipaynow payment plug-in's result callback (com.ipaynow.plugin), here because no
 * package registry serves that plug-in.
 */
package com.ipaynow.plugin.manager.route.impl;

import com.ipaynow.plugin.manager.route.dto.ResponseParams;

public interface ReceivePayResult {
	void onIpaynowTransResult(ResponseParams responseParams);
}
