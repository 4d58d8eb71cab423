/*
 * Shows a page with one play button that opens the video at the path from
 * BrandApplication.getVideoPath(). On Wi-Fi the video starts at once. On any other connection, or
 * with none, a WifiMessageDialogFragment is shown first, and the video starts only from its OK
 * callback. The back button is made visible on start and resume.
 */
package com.torbedex.fragment.products;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedex.comom.BrandApplication;
import com.torbedex.main.R;

public class ProductsYZGGHBXLXnmjhbfaFragment extends Fragment {
	private ImageView img_playvideo;// 播放视频控件

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yzgghbxl_xnmjhbfa,
				container, false);
		img_playvideo = (ImageView) view.findViewById(R.id.playvideo);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		img_playvideo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no active network, isWifi also returns false, so the dialog appears when
				// offline too.
				if (isWifi()) {
					playVideo(BrandApplication.getVideoPath());
				} else {
					WifiMessageDialogFragment wifiMessageDialogFragment = new WifiMessageDialogFragment();
					wifiMessageDialogFragment
							.setWifiDialogListener(new WifiMessageDialogFragment.WifiDialogListener() {

								@Override
								public void onOkClick() {
									playVideo(BrandApplication.getVideoPath());
								}
							});
					// STYLE_NO_TITLE with theme 0 keeps the default dialog theme but drops the
					// title bar.
					wifiMessageDialogFragment.setStyle(
							DialogFragment.STYLE_NO_TITLE, 0);
					wifiMessageDialogFragment.show(getActivity()
							.getSupportFragmentManager(), "messagedialog");
				}

			}

		});
	}

	@Override
	public void onResume() {
		super.onResume();
		initMenu();

	}

	@Override
	public void onStart() {
		super.onStart();
		initMenu();
	}

	// 展示视频
	private void playVideo(String path) {
		Intent it = new Intent("com.cooliris.media.MovieView");
		// setAction replaces the action given to the constructor, so this is a plain ACTION_VIEW
		// intent for any player that accepts video/mp4.
		it.setAction(android.content.Intent.ACTION_VIEW);
		it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// Uri.parse keeps the string as given and does no conversion from a file path.
		Uri uri = Uri.parse(path);
		it.setDataAndType(uri, "video/mp4");
		startActivity(it);
	}

	// 初始化菜单，显示返回按钮
	public void initMenu() {
		getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	}

	/**
	 * 判断是否连接WIFI网络
	 */
	public boolean isWifi() {
		ConnectivityManager connectivityManager = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Returns true only when an active network exists and its type is Wi-Fi.
		if (activeNetInfo != null
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
			return true;
		}
		return false;
	}
}
