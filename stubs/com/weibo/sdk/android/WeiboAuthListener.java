/*
 * Stand-in for the Weibo SDK (com.weibo.sdk.android), used so the app builds and runs without it.
 * Only the members the app calls are here, and nothing is sent anywhere.
 */
package com.weibo.sdk.android;

import android.os.Bundle;

public interface WeiboAuthListener {

	void onComplete(Bundle values);

	void onWeiboException(WeiboException e);

	void onError(WeiboDialogError e);

	void onCancel();
}
