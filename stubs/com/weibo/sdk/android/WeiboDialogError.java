/*
 * Stand-in for the Weibo SDK (com.weibo.sdk.android), used so the app builds and runs without it.
 * Only the members the app calls are here, and nothing is sent anywhere.
 */
package com.weibo.sdk.android;

public class WeiboDialogError extends Exception {

	private static final long serialVersionUID = 1L;
}
