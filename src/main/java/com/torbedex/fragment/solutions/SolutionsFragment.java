/*
 * Combines the solutions chosen by index in the SOLUTIONS argument into one. It shows one labelled
 * button per step it contains and a pager of product pages for the selected step. The stepID list
 * links the two: position i is button i, and its value indexes stepName and, plus one, the step
 * key in the solutions. onStart and onResume both reset the pager to the first step. Button clicks
 * swap the pager's pages through updateAdapter.
 */
package com.torbedex.fragment.solutions;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.comom.BrandApplication;
import com.torbedex.comom.Solutions;
import com.torbedex.comom.SolutionsStep;
import com.torbedex.database.bean.Product;
import com.torbedex.main.R;

import java.util.ArrayList;
import java.util.List;

public class SolutionsFragment extends Fragment   {
	private ViewPager viewPager;
	/**
	 * Fixed at twelve buttons, one for each entry of stepName, so at most twelve steps can be
	 * shown.
	 */
	private TextView[] 
			textView=new TextView[12];
	/**
	 * Indexed by step id 0 to 11; ids 10 and 11 are labelled without a number.
	 */
	private String[]
			stepName = {"卸妆","清洁","肌底类","调理","卓效精华","日常精华","眼部护理","滋润","滋养","防护","特别护理","完美气色"};

	private ArrayList<Integer> stepID = new ArrayList<Integer>();
	private Solutions solutions = new Solutions();
	private ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try{
			// The first index seeds the step map and each further index is merged into it. If the
			// argument is missing, the exception shows the skin-test toast and stepID stays empty.
			ArrayList<Integer> arrayList = this.getArguments().getIntegerArrayList("SOLUTIONS");
			solutions.setStepMap(BrandApplication.myApplication.solutions[arrayList.get(0)].getStepMap());
			for(int i = 1;i<arrayList.size();i++){
				solutions.mergerSolutions(BrandApplication.myApplication.solutions[arrayList.get(i)]);
			}
			solutions.initStepID();
			stepID = solutions.getStepId();
			System.out.println(stepID);
			System.out.println(solutions.toString());
		}catch(Exception e){
			Toast.makeText(getActivity(), "请先进行肤质测试!!!", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_solutions_mian, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		
		textView[0] = (TextView) view.findViewById(R.id.btn_step1);
		textView[1] = (TextView) view.findViewById(R.id.btn_step2);
		textView[2] = (TextView) view.findViewById(R.id.btn_step3);
		textView[3] = (TextView) view.findViewById(R.id.btn_step4);
		textView[4] = (TextView) view.findViewById(R.id.btn_step5);
		textView[5] = (TextView) view.findViewById(R.id.btn_step6);
		textView[6] = (TextView) view.findViewById(R.id.btn_step7);
		textView[7] = (TextView) view.findViewById(R.id.btn_step8);
		textView[8] = (TextView) view.findViewById(R.id.btn_step9);
		textView[9] = (TextView) view.findViewById(R.id.btn_step10);
		textView[10] = (TextView) view.findViewById(R.id.btn_step11);
		textView[11] = (TextView) view.findViewById(R.id.btn_step12);

		for(int i = 0;i<textView.length;i++){
			textView[i].setPadding(0, 3, 0, 3);
		}
		return view;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initMenu();
		initSetpFragmentItem(0);
	}
	@Override
	public void onStart() {
		super.onStart();
		initMenu();
		// Buttons past the last step are hidden. With stepID [0, 3, 10] the labels read "1." plus
		// stepName[0], "2." plus stepName[3], then stepName[10] alone, and buttons 4 to 12 are
		// invisible.
		for(int i=0;i<textView.length;i++){
			if(i<stepID.size()){
				if(stepID.get(i)==10){
					textView[i].setText(stepName[stepID.get(i)]);
				}else if(stepID.get(i)==11){
					textView[i].setText(stepName[stepID.get(i)]);
				}
				else{
					textView[i].setText((i+1)+"."+stepName[stepID.get(i)]);
				}
			}else{
				textView[i].setVisibility(View.INVISIBLE);
			}
		}
		try{
			initSetpFragmentItem(0);
		}catch(Exception e){
			e.printStackTrace();
			Toast.makeText(getActivity(), "请先进行肤质测试!!!", Toast.LENGTH_LONG).show();
		}
	}
	
	public void initMenu(){
		// Hides the activity's back button while this screen is shown.
		getActivity().findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
		getActivity().findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		initBtnOnClickListener();
	}
	
	private ProductsListAdapter productsListAdapter;
	/**
	 * The loop counter is a field, so each listener captures its own copy in temp_i instead.
	 */
	private int tv_i=0;
	private void initBtnOnClickListener(){
		for (tv_i = 0; tv_i < stepID.size(); tv_i++)
		{
			final int temp_i=tv_i;
			textView[temp_i].setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					textView[temp_i].setTextColor(Color.parseColor("#ffffff"));
					textView[temp_i].setBackgroundColor(Color.parseColor("#8ca9b2"));
					// The tapped button is highlighted and its step is loaded. Only the buttons
					// after it are greyed, so earlier highlights stay.
					updateAdapter(stepID.get(temp_i));
					// Reset the steps after the selected one
					for (int tv_i = temp_i + 1; tv_i < stepID.size(); tv_i++)
					{
						textView[tv_i].setTextColor(Color.BLACK);
						textView[tv_i].setBackgroundColor(Color.parseColor("#cccccc"));
					}
				}
			});
		}
	}
	
	/**更新适配器
	 * @param item
	 */
	public void updateAdapter(int item){
		
			// productsListAdapter is created by initSetpFragmentItem, which onStart and onResume
			// run first. item is a step id, not a button position.
			productsListAdapter.setFragments(getFragmentList(getProducts(item),stepName[item]));

		System.out.println("  ------------ " + item);
	}
	
	private List<Product> getProducts(int item){
		String inSql = "";
		try{
			System.out.println("Exception :  stepnumber : " + item  + " stepID : " + stepID );
			// Step keys are one-based, so step id 0 reads "step1". Required and optional ids are
			// joined with a comma: "3,5" and "7" give "3,5,7", and an empty side is dropped.
			SolutionsStep solutionsStep = solutions.getSolutionsStep("step"+(item + 1));
			if(solutionsStep.getRequired().equals("")){
				inSql = solutionsStep.getOptions();
			}else if(solutionsStep.getOptions().equals("")){
				inSql = solutionsStep.getRequired();
			}else{
				inSql = solutionsStep.getRequired()+","+solutionsStep.getOptions();
			}
		}catch(Exception e){
			System.out.println("Exception :  stepnumber : " + item  + " stepID : " + stepID );
			e.printStackTrace();
		}
		// If the step lookup throws, inSql stays empty and the empty string is still passed to the
		// database query.
		return BrandApplication.dbManager.getProducts(inSql);
	}
	
	public void initSetpFragmentItem(int item){
		try{
			// item is a button position; it is mapped through stepID before loading, and an empty
			// stepID is caught here.
			List<Product> list =  getProducts(stepID.get(item));
			productsListAdapter = new ProductsListAdapter(getFragmentManager(), getFragmentList(list,stepName[stepID.get(item)]));

			viewPager.setAdapter(productsListAdapter);
			System.out.println(list.size());
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public ArrayList<Fragment> getFragmentList(List<Product> productList,String step_name){
		// Makes one ProductsItemFragment per product, each given its product under PRODUCT and the
		// step label under STEPNAME.
		ArrayList<Fragment> fragments = new ArrayList<Fragment>();
		fragments.clear();
		for(int i = 0;i < productList.size();i++){
			ProductsItemFragment pFragment = new ProductsItemFragment();
			Bundle bundle=new Bundle();
			bundle.putSerializable("PRODUCT", productList.get(i));
			bundle.putString("STEPNAME", step_name);
			pFragment.setArguments(bundle);
			fragments.add(pFragment);
		}
		return fragments;
	}
	
}
