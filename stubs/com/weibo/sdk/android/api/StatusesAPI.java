/*
 * Stand-in for the Weibo SDK (com.weibo.sdk.android), used so the app builds and runs without it.
 * Only the members the app calls are here, and nothing is sent anywhere.
 */
package com.weibo.sdk.android.api;

import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.net.RequestListener;

public class StatusesAPI {

	public StatusesAPI(Oauth2AccessToken accessToken) {
	}

	/**
	 * Nothing is uploaded: the listener gets onError at once, on the calling thread.
	 */
	public void upload(String content, String file, String lat, String lon, RequestListener listener) {
		listener.onError(new WeiboException("Weibo upload is not available"));
	}
}
