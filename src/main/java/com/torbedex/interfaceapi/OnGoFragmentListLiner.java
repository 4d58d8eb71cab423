package com.torbedex.interfaceapi;

import android.support.v4.app.Fragment;

/****
 * OnGoFragmentListLiner:
 * 跳转Fragment的监听
 * 
 */
public interface OnGoFragmentListLiner {
	
	/***
	 * 跳转到指定Fragment
	 * @param fragment
	 */
	void goFragment(Fragment fragment);
}
