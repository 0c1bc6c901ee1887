/*
 * Exception whose message appends the status code: "m" and 400 give "m (400)".
 */
package com.cn7782.iqingren.thirdparty.sinaweibo;

/**
 * 新浪微博授权返回的错误
 */
public class WeiboException extends Exception {
	public WeiboException(String message, int statusCode) {
		super(message + " (" + statusCode + ")");
	}
}
