/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), used so the app builds and runs
 * without it. Only the members the app calls are here, and nothing is sent anywhere.
 */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	int getWXAppSupportAPI();

	boolean sendReq(SendMessageToWX.Req req);
}
