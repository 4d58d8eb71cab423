/*
 * Stand-in for the Weibo SDK (com.weibo.sdk.android), used so the app builds and runs without it.
 * Only the members the app calls are here, and nothing is sent anywhere.
 */
package com.weibo.sdk.android.net;

import com.weibo.sdk.android.WeiboException;

import java.io.IOException;

public interface RequestListener {

	void onComplete(String response);

	void onIOException(IOException e);

	void onError(WeiboException e);
}
