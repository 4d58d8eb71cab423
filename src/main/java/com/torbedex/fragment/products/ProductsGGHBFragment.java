/*
 * Shows a fixed layout with no data of its own and hides the hosting activity's back button each
 * time it starts or resumes.
 */
package com.torbedex.fragment.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.main.R;

public class ProductsGGHBFragment extends Fragment {

	private ProductsFragment.InitProductListFragmentListiner mListener;
	private OnGoFragmentListLiner mOGoFragmentListLiner;
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_gghb, container,
				false);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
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
	
	/**
	 * The activity's layout must contain btn_back, since its visibility is set without a null
	 * check.
	 */
	public void initMenu(){
		View btnBack = getActivity().findViewById(R.id.btn_back);
		btnBack.setVisibility(View.INVISIBLE);
		
	}
}
