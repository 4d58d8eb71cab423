/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), used so the app builds and runs
 * without it. Only the members the app calls are here, and nothing is sent anywhere.
 */
package com.tencent.mm.sdk.openapi;

public class WXImageObject {

	public String imagePath;
}
