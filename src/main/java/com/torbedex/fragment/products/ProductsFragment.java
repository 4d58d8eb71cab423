/*
 * Hosts the product catalogue's bar of three image tabs and, through the hosting activity, swaps
 * in either the list for a chosen tab or a detail pager for products matching a barcode. onAttach
 * takes the activity as listener, onCreate reads the BARCODE argument, and onViewCreated wires the
 * tab clicks and shows the first child: barcode matches when a barcode was passed, otherwise the
 * tab named by TYPE. onResume does the same for a scan result stored on the application, which it
 * clears first. getFragment highlights the tab for the child it creates.
 */
package com.torbedex.fragment.products;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbedex.comom.BrandApplication;
import com.torbedex.comom.third.Zxing.CaptureActivity;
import com.torbedex.database.bean.Product;
import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.main.R;

import java.util.ArrayList;

public class ProductsFragment extends Fragment{

	private InitProductListFragmentListiner mListener;
	private OnGoFragmentListLiner mOGoFragmentListLiner;
	
	/**
	 * Indexes of these three arrays line up: 0 series, 1 function, 2 solutions.
	 */
	private ImageView[] imageviews=new ImageView[3];
	private Integer[] img_active={R.drawable.chanpinku_rank_07,R.drawable.chanpinku_rank_05,R.drawable.chanpinku_rank_03};
	private Integer[] img_unactive={R.drawable.chanpinku_rank_uclick_07,R.drawable.chanpinku_rank_uclick_05,R.drawable.chanpinku_rank_uclick_03};
	private ImageView scanButton;
	private String barcode = "";
	
	public interface InitProductListFragmentListiner{
		void initProductListFragment(Fragment mFragment);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// With no arguments getArguments returns null and the catch leaves an empty barcode; a
			// missing key yields null, handled in onViewCreated.
			barcode = this.getArguments().getString("BARCODE");
		}
		catch(Exception e){
			barcode = "";
		}
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_products, container, false);
		
		imageviews[0]=(ImageView)view.findViewById(R.id.products_tab_series);
		imageviews[1]=(ImageView)view.findViewById(R.id.products_tab_function);
		imageviews[2]=(ImageView)view.findViewById(R.id.products_tab_solutions);
		scanButton=(ImageView)view.findViewById(R.id.toscanButton);
		
		// The click listener below is still attached, but the button cannot be tapped while
		// invisible.
		scanButton.setVisibility(View.INVISIBLE);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState){
		super.onViewCreated(view, savedInstanceState);
		for(int i=0;i<imageviews.length;i++){
			// Each listener captures its own copy of the index, since the loop variable cannot be
			// captured by the anonymous class.
			final int temp=i;
			imageviews[i].setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// mListener is set in onAttach, which runs before this view is created.
					mListener.initProductListFragment(getFragment(temp));
				}
			});
		}

		scanButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), CaptureActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// 传参数，panduanFragment
		int type = 0;
		try {
			// Missing TYPE reads as 0, so the series tab is shown by default.
			type = getArguments().getInt("TYPE");
		} catch (Exception e) {
			type = 0;
		}

		// 判断是否从二维码扫描获取值
		if (barcode == null)
			barcode = "";
		if (!barcode.equals("")) {
			// 通过Code获取对应的产品
			ArrayList<Product> lProducts = BrandApplication.dbManager
					.getProductsBarCode(barcode);
			ProductsInfoViewPageFragment fragment = new ProductsInfoViewPageFragment();
			// The pager is created and shown even when no product matches; the toast is the only
			// sign of that.
			fragment.init(lProducts, 0);
			if(lProducts.size()==0)
				Toast.makeText(getActivity(), "改二维码对应的产品不存在。", Toast.LENGTH_SHORT).show();

			mListener.initProductListFragment(fragment);
		} else {
			mListener.initProductListFragment(getFragment(type));
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The activity must implement both listener interfaces or attaching fails with a
			// ClassCastException.
			mListener=(InitProductListFragmentListiner) activity;
			mOGoFragmentListLiner=(OnGoFragmentListLiner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSubmitResultListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		String res = ((BrandApplication) getActivity().getApplicationContext())
				.getScanResult();
		((BrandApplication) getActivity().getApplicationContext()).setScanResult(""); // 将扫描结果置空，防止frag重复加载时的问题。
		if (res != null && !"".equals(res)) {

			// 通过Code获取对应的产品
			ArrayList<Product> lProducts = BrandApplication.dbManager
					.getProductsBarCode(res);
			ProductsInfoViewPageFragment fragment = new ProductsInfoViewPageFragment();
			fragment.init(lProducts, 0);
			if(lProducts.size()==0)
				Toast.makeText(getActivity(), "改二维码对应的产品不存在。", Toast.LENGTH_SHORT).show();
			mListener.initProductListFragment(fragment);
		}
		// Called from both onStart and onResume so the activity's back button stays hidden
		// whenever this fragment is visible.
		initMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
		initMenu();
	}
	
	public void initMenu(){
		View btnBack = getActivity().findViewById(R.id.btn_back);
		btnBack.setVisibility(View.INVISIBLE);
		
	}

	public Fragment getFragment(int i){
		Fragment fragment = null;
		// TYPE 3 has no tab of its own: getFragment(3) highlights tab 0 and returns the GGHB
		// expandable list with TYPE 3 in its arguments.
		if (i == 3) {
			setTabStatusImage(0);
			Bundle args = new Bundle();
			args.putInt("TYPE", i);
			
			fragment = new ProductsSeriesExpandableGGHBFragment();
			fragment.setArguments(args);
		} else {
			setTabStatusImage(i);
			Bundle args = new Bundle();
			args.putInt("TYPE", i);
			fragment=new ProductsSeriesExpandableFragment();
			fragment.setArguments(args);
		}
		
		return fragment;
	}

	public void setTabStatusImage(int id){
		// All tabs are reset to the inactive image before one is highlighted, so exactly one shows
		// as active; id must be 0 to 2.
		for(int i=0;i<imageviews.length;i++){
			imageviews[i].setImageResource(img_unactive[i]);
		}
		imageviews[id].setImageResource(img_active[id]); 
	}
}
