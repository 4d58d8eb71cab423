/*
 * Stand-in for the WeChat SDK (com.tencent.mm.sdk.openapi), used so the app builds and runs
 * without it. Only the members the app calls are here, and nothing is sent anywhere.
 */
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX {

	public static class Req {

		public static final int WXSceneSession = 0;
		public static final int WXSceneTimeline = 1;

		public String transaction;
		public WXMediaMessage message;
		public int scene;
	}
}
