/*
 * Shows a page with three buttons, each toggling the visibility of its matching message image, and
 * keeps the host activity's back button visible on start and resume. Which messages are showing is
 * tracked as strings in a list, and each tap checks that list to decide whether to show or hide.
 */
package com.torbedex.fragment.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.torbedex.main.R;

import java.util.ArrayList;

public class ProductsYZGGHBXL3DFragment extends Fragment {
	/**
	 * Buttons and messages pair by index: imageJia[i] toggles imagemsg[i].
	 */
	private ImageView[] imageJia = new ImageView[3];
	private ImageView imagemsg[] = new ImageView[3];
	/**
	 * Holds "step0" to "step2" for the messages currently shown; membership in this list, not the
	 * view's visibility, decides which way a tap toggles.
	 */
	private ArrayList<String> list = new ArrayList<String>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yzgghbxl_3d, container,
				false);

		imageJia[0] = (ImageView) view.findViewById(R.id.left_btn);
		imageJia[1] = (ImageView) view.findViewById(R.id.right_btn);
		imageJia[2] = (ImageView) view.findViewById(R.id.bottom_btn);

		imagemsg[0] = (ImageView) view.findViewById(R.id.left_btn_bc);
		imagemsg[1] = (ImageView) view.findViewById(R.id.left_btn_sc);
		imagemsg[2] = (ImageView) view.findViewById(R.id.left_btn_zc);
		// All messages start hidden, matching an empty list.
		imagemsg[0].setVisibility(View.INVISIBLE);
		imagemsg[1].setVisibility(View.INVISIBLE);
		imagemsg[2].setVisibility(View.INVISIBLE);

		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		for (int i = 0; i < 3; i++) {
			// Copied into a final local so each listener keeps its own index: 0, 1 or 2.
			final int tempi = i;
			imageJia[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The first tap on button 1 adds "step1" and shows imagemsg[1]; a second tap
					// removes it and hides the image again.
					if (list.contains("step" + tempi)) {
						list.remove("step" + tempi);
						imagemsg[tempi].setVisibility(View.INVISIBLE);
					} else {
						list.add("step" + tempi);
						imagemsg[tempi].setVisibility(View.VISIBLE);
					}
				}
			});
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
		getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	}
}
