/*
 * Stand-in for the Weibo SDK (com.weibo.sdk.android), used so the app builds and runs without it.
 * Only the members the app calls are here, and nothing is sent anywhere.
 */
package com.weibo.sdk.android;

import android.content.Context;

public class Weibo {

	private static Weibo instance;

	private Weibo() {
	}

	/**
	 * Always the same object; the key and redirect URL are not used.
	 */
	public static synchronized Weibo getInstance(String appKey, String redirectUrl) {
		if (instance == null) {
			instance = new Weibo();
		}
		return instance;
	}

	/**
	 * Signing in can't happen without the SDK, so the listener is told so at once through
	 * onWeiboException, on the calling thread.
	 */
	public void authorize(Context context, WeiboAuthListener listener) {
		listener.onWeiboException(new WeiboException("Weibo sign-in is not available"));
	}
}
