/*
 * Throwable whose message is the text followed by the error code and failing address in brackets:
 * "m (404, u)".
 */
package com.cn7782.iqingren.thirdparty.sinaweibo;

/**
 * 授权页面加载出错
 */
public class DialogError extends Throwable {
	public DialogError(String message, int errorCode, String failingUrl) {
		super(message + " (" + errorCode + ", " + failingUrl + ")");
	}
}
