/*
 * Stand-in for the Ipaynow payment plug-in's result object (com.ipaynow.plugin), here because no
 * package registry serves that plug-in. Only the fields the app reads.
 */
package com.ipaynow.plugin.manager.route.dto;

/**
 * Result of one Ipaynow payment. respCode: "00" paid, "01" failed, "02" cancelled, "03" unknown.
 */
public class ResponseParams {
	public String respCode;
	public String errorCode;
	public String respMsg;
}
