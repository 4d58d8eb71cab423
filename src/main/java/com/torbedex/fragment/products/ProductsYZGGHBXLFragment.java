/*
 * Serves as the menu page for one product series. Five image buttons either open another page
 * through the host activity's goFragment or play a promotional video. The video is copied once
 * from the app's raw resources to external storage, then handed to any app that views video files.
 * The back button is made visible when the view is created, started and resumed.
 */
package com.torbedex.fragment.products;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.main.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class ProductsYZGGHBXLFragment extends Fragment {
	/**
	 * Set in onAttach, which runs before onViewCreated wires the buttons that call it.
	 */
	private OnGoFragmentListLiner mListener;// 用于向主Activity发送消息，切换显示Fragment

	// 顶部按钮
	private ImageView btn_yjjd;// 一键焦点
	private ImageView btn_3d;// 3D
	private ImageView btn_xnmjhbfa;// 打开Xnmjhbfa页面

	private ImageView btn_show_oneseries;// 产品系列图
	private ImageView btn_show_video;// 展示视频

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yzgghbxl, container,
				false);
		btn_3d = (ImageView) view.findViewById(R.id.btn_yzgghbxl_topmenu_3d);
		btn_yjjd = (ImageView) view
				.findViewById(R.id.btn_yzgghbxl_topmenu_yjjd);
		btn_xnmjhbfa = (ImageView) view
				.findViewById(R.id.btn_yzgghbxl_topmenu_xnmjhbfa);
		btn_show_oneseries = (ImageView) view
				.findViewById(R.id.show_seriesone);
		btn_show_video=(ImageView) view
				.findViewById(R.id.videoplay);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initMenu();
		// 一键焦点
		btn_yjjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductsYZGGHBXLYjjdFragment fragment = new ProductsYZGGHBXLYjjdFragment();
				mListener.goFragment(fragment);
			}

		});
		// 3D
		btn_3d.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductsYZGGHBXL3DFragment fragment = new ProductsYZGGHBXL3DFragment();
				mListener.goFragment(fragment);
			}

		});
		// 打开Xnmjhbfa页面
		btn_xnmjhbfa.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductsYZGGHBXLXnmjhbfaFragment fragment = new ProductsYZGGHBXLXnmjhbfaFragment();
				mListener.goFragment(fragment);
			}
		});
		// 单系列
		btn_show_oneseries.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ProductsSeriesExpandableGGHBFragment fragment=new ProductsSeriesExpandableGGHBFragment();
				mListener.goFragment(fragment);
			}
		});
		// 展示视频
		btn_show_video.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				playVideo();
			}
			
		});
	}
	
	// 展示视频
		private void playVideo(){
			// 从raw中复制视频资源到SDCARD
			// 资源路径
			File sdcard = Environment.getExternalStorageDirectory();
			// The copy lives at a fixed external path and is reused: once the file exists, later
			// taps skip the copy and open it directly.
			File myfolder = new File(sdcard.getAbsolutePath() + "/myfolder");
			File myvid = new File(myfolder, "brandappkey.mp4");
			if (!myvid.exists()) {
				if (!myfolder.exists()) {
					// The result of mkdirs is not checked; if the folder cannot be made, opening
					// the output stream fails and the catch path runs.
					myfolder.mkdirs();
				}
				// Both streams are closed when the copy ends, whether or not it failed.
				try (InputStream ins = getResources().openRawResource(
						R.raw.video); // 通过raw得到数据资源
						FileOutputStream fos = new FileOutputStream(myvid)) {
					// The copy uses one buffer sized from available(), with one read call and one
					// write call, so memory use matches the resource's size.
					int size = ins.available();// 得到数据的大小
					byte[] buffer = new byte[size]; // 创建存放数据的字节数组
					ins.read(buffer);// 将数据读到字节数组
					fos.write(buffer);// 将这些字节写到sd卡的File中
				} catch (Exception e) {
					e.printStackTrace();
					// A partial copy is not kept, so the next call copies again; the player is not
					// started.
					myvid.delete();
					// Tells the user that playback failed and asks them to check free space on the
					// memory card.
					Toast.makeText(getActivity(),
							"播放错误，请检查内存卡可用空间是否大于20M!", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			System.out.println(myfolder.getAbsolutePath());
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setDataAndType(Uri.fromFile(myvid), "video/*");
			startActivity(intent);
		}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try {
			// goFragment on this listener is how every menu button switches pages.
			mListener = (OnGoFragmentListLiner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSubmitResultListener");
		}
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

	// 初始化菜单，显示返回按钮
	public void initMenu() {
		// Unlike the series tree, this page always shows the back button.
		getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	}
}
