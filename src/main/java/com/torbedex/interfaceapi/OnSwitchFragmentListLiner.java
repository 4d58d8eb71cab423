package com.torbedex.interfaceapi;

import android.support.v4.app.Fragment;

/****
 * OnSwitchFragmentListLiner:
 * 底部状态变更的监听
 *
 */
public interface OnSwitchFragmentListLiner {

	/***
	 * NAV切换监听
	 * @param fragment
	 * @param navID
	 */
	void switchFragment(Fragment fragment, int navID);
}
