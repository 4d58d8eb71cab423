/*
 * Runs a skin questionnaire with eight toggleable options and a submit button. Each option is
 * tapped through its image or its surrounding layout, and a tap adds or removes an entry in map
 * from the key "1" to "8" to a solution index. Submit turns the chosen entries into an ordered
 * list of indices with no duplicates and passes it to the host activity through
 * OnSubmitResultListener. onStart and onResume clear the selections, and onResume also resets all
 * eight images, so every visit starts empty.
 */
package com.torbedex.fragment.skintest;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbedex.main.R;

import java.util.ArrayList;
import java.util.TreeMap;

public class SkinTestFragment extends Fragment {
	ImageView imageView1, imageView2, imageView3, imageView4, imageView5, imageView6, imageView7, imageView8,
			imageView_submit;
	/**
	 * Option key to solution index; a key is present only while that option is selected. Options 1
	 * and 2 map to 0 and 1, options 3 and 4 to 2, options 5 and 6 to 3, and options 7 and 8 to 4.
	 */
	TreeMap<String, Integer> map = new TreeMap<String, Integer>();
	ImageButtonClickListener imageButtonClickListener = new ImageButtonClickListener();
	OnSubmitResultListener mListener;
	ArrayList<String> arrayList = new ArrayList<String>();

	/**
	 * ArrayList<Integer> solutionsList
	 * 存储选择的肤质解决方案。
	 */
	ArrayList<Integer> solutionsList = new ArrayList<Integer>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_skintest, container, false);
		imageView1 = (ImageView) view.findViewById(R.id.image_button_1);
		imageView2 = (ImageView) view.findViewById(R.id.image_button_2);
		imageView3 = (ImageView) view.findViewById(R.id.image_button_3);
		imageView4 = (ImageView) view.findViewById(R.id.image_button_4);
		imageView5 = (ImageView) view.findViewById(R.id.image_button_5);
		imageView6 = (ImageView) view.findViewById(R.id.image_button_6);
		imageView7 = (ImageView) view.findViewById(R.id.image_button_7);
		imageView8 = (ImageView) view.findViewById(R.id.image_button_8);
		imageView_submit = (ImageView) view.findViewById(R.id.image_button_submit);

		// A single shared listener tells the controls apart by view id.
		imageView1.setOnClickListener(imageButtonClickListener);
		imageView2.setOnClickListener(imageButtonClickListener);
		imageView3.setOnClickListener(imageButtonClickListener);
		imageView4.setOnClickListener(imageButtonClickListener);
		imageView5.setOnClickListener(imageButtonClickListener);
		imageView6.setOnClickListener(imageButtonClickListener);
		imageView7.setOnClickListener(imageButtonClickListener);
		imageView8.setOnClickListener(imageButtonClickListener);

		// Each option's layout row uses the same listener as its image, so tapping either one
		// toggles the same option.
		view.findViewById(R.id.skinTestLayout01).setOnClickListener(imageButtonClickListener);
		view.findViewById(R.id.skinTestLayout02).setOnClickListener(imageButtonClickListener);
		view.findViewById(R.id.skinTestLayout03).setOnClickListener(imageButtonClickListener);
		view.findViewById(R.id.skinTestLayout04).setOnClickListener(imageButtonClickListener);
		view.findViewById(R.id.skinTestLayout05).setOnClickListener(imageButtonClickListener);
		view.findViewById(R.id.skinTestLayout06).setOnClickListener(imageButtonClickListener);
		view.findViewById(R.id.skinTestLayout07).setOnClickListener(imageButtonClickListener);
		view.findViewById(R.id.skinTestLayout08).setOnClickListener(imageButtonClickListener);

		imageView_submit.setOnClickListener(imageButtonClickListener);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// This makes sure that the container activity has implemented
		// the callback interface. If not, it throws an exception.
		try {
			// If the host does not implement OnSubmitResultListener, the cast fails and a
			// ClassCastException naming the activity is thrown.
			mListener = (OnSubmitResultListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSubmitResultListener");
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		initMenu();
		// Selections are dropped and every image is set back to the unselected drawable, so the
		// images match the now empty map.
		map.clear();
		solutionsList.clear();
		imageView1.setImageResource(R.drawable.test_click_06);
		imageView2.setImageResource(R.drawable.test_click_06);
		imageView3.setImageResource(R.drawable.test_click_06);
		imageView4.setImageResource(R.drawable.test_click_06);
		imageView5.setImageResource(R.drawable.test_click_06);
		imageView6.setImageResource(R.drawable.test_click_06);
		imageView7.setImageResource(R.drawable.test_click_06);
		imageView8.setImageResource(R.drawable.test_click_06);
	}

	@Override
	public void onStart() {
		super.onStart();
		initMenu();
		map.clear();
		solutionsList.clear();
	}

	/** 控制菜单 **/
	public void initMenu() {
		// The back button is hidden here, while the product carousel shows it.
		getActivity().findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
	}

	/**
	 * ImageButtonClickListener
	 * 页面按钮响应事件集合
	 */
	class ImageButtonClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Each layout id falls through to its image id, so both run the same toggle.
			case R.id.skinTestLayout01:	
			case R.id.image_button_1:
				// A null lookup means the option is not selected yet: it is stored and shown as
				// selected; a second tap removes it and restores the image.
				if (map.get("1") == null) {
					map.put("1", 0);
					imageView1.setImageResource(R.drawable.test_click_03);
				} else {
					map.remove("1");
					imageView1.setImageResource(R.drawable.test_click_06);
				}
				break;
			case R.id.skinTestLayout02:	
			case R.id.image_button_2:
				if (map.get("2") == null) {
					map.put("2", 1);
					imageView2.setImageResource(R.drawable.test_click_03);
				} else {
					map.remove("2");
					imageView2.setImageResource(R.drawable.test_click_06);
				}
				break;
			case R.id.skinTestLayout03:	
			case R.id.image_button_3:
				if (map.get("3") == null) {
					map.put("3", 2);
					imageView3.setImageResource(R.drawable.test_click_03);
				} else {
					map.remove("3");
					imageView3.setImageResource(R.drawable.test_click_06);
				}
				break;
			case R.id.skinTestLayout04:	
			case R.id.image_button_4:
				if (map.get("4") == null) {
					// Option 4 shares index 2 with option 3, so selecting both still yields a
					// single 2 on submit.
					map.put("4", 2);
					imageView4.setImageResource(R.drawable.test_click_03);
				} else {
					map.remove("4");
					imageView4.setImageResource(R.drawable.test_click_06);
				}
				break;
			case R.id.skinTestLayout05:	
			case R.id.image_button_5:
				if (map.get("5") == null) {
					map.put("5", 3);
					imageView5.setImageResource(R.drawable.test_click_03);
				} else {
					map.remove("5");
					imageView5.setImageResource(R.drawable.test_click_06);
				}
				break;
			case R.id.skinTestLayout06:	
			case R.id.image_button_6:
				if (map.get("6") == null) {
					map.put("6", 3);
					imageView6.setImageResource(R.drawable.test_click_03);
				} else {
					map.remove("6");
					imageView6.setImageResource(R.drawable.test_click_06);
				}
				break;
			case R.id.skinTestLayout07:	
			case R.id.image_button_7:
				if (map.get("7") == null) {
					map.put("7", 4);
					imageView7.setImageResource(R.drawable.test_click_03);
				} else {
					map.remove("7");
					imageView7.setImageResource(R.drawable.test_click_06);
				}
				break;
			case R.id.skinTestLayout08:	
			case R.id.image_button_8:
				if (map.get("8") == null) {
					map.put("8", 4);
					imageView8.setImageResource(R.drawable.test_click_03);
				} else {
					map.remove("8");
					imageView8.setImageResource(R.drawable.test_click_06);
				}
				break;
			case R.id.image_button_submit:
				arrayList.clear();
				// With no option selected, a toast asks the user to choose and the listener is not
				// called.
				if (map.size() == 0) {
					Toast.makeText(getActivity(), "请选择您的肤质状况！", Toast.LENGTH_SHORT).show();
				} else {
					// determine the numeric order
					for (int i = 1; i < 9; i++) {
						// Keys are checked from "1" to "8", so indices come out in option order;
						// selecting options 2, 3, 4 and 7 gives [1, 2, 4].
						if (map.get(i + "") != null) {
							// The contains check drops repeat indices that come from paired
							// options.
							if (!solutionsList.contains(map.get(i + "")))
								solutionsList.add(map.get(i + ""));
						}
					}
					System.out.println(solutionsList.toString());
					// The listener receives this fragment's own solutionsList instance, which
					// onStart and onResume later clear.
					mListener.onSubmitResult(solutionsList);
				}
				break;
			}
		}

	}

	/**
	 * Must be implemented by the host activity; it receives the ordered, duplicate-free solution
	 * indices.
	 */
	public interface OnSubmitResultListener {
		public void onSubmitResult(ArrayList<Integer> solutionList);
	}
}
