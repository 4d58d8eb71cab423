/*
 * Displays one customer's saved skin-care plan as a list of products with a total price. The User
 * arrives in the fragment arguments under "USER". converUserStep turns the user's twelve step
 * values into one row per product found in the database. onViewCreated sums the product prices and
 * passes the rows and the total to CustomerViewAdapter. onStart and onResume make the host's back
 * button visible, the reverse of the customer list fragment.
 */
package com.torbedex.custommanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedex.comom.BrandApplication;
import com.torbedex.database.bean.Product;
import com.torbedex.database.bean.User;
import com.torbedex.fragment.solutions.SaveSolutionsBean;
import com.torbedex.main.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerManagerViewFragment extends Fragment{

	private ListView listView;
	private TextView tv_name;
	
	private User user;
	private ArrayList<SaveSolutionsBean> saveSolutionsBeans = new ArrayList<SaveSolutionsBean>();
	private CustomerViewAdapter adapter;
	private int price = 0;
	
	public CustomerManagerViewFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments holding a Serializable User under "USER"; without arguments,
		// getArguments() returns null and this line throws.
		user = (User) this.getArguments().getSerializable("USER");
		saveSolutionsBeans.clear();
		saveSolutionsBeans.addAll(converUserStep(user));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_user_view,
				container, false);
		listView = (ListView)view.findViewById(R.id.listview);
		tv_name =(TextView)view.findViewById(R.id.name);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Rebuilt here as well as in onCreate, so each new view is built from the current
			// database contents. Clearing first prevents duplicate rows.
			user = (User) this.getArguments().getSerializable("USER");
			saveSolutionsBeans.clear();
			saveSolutionsBeans.addAll(converUserStep(user));
			// Reset before summing, or a recreated view would add onto the previous total. For
			// example, products priced 120 and 80 give 200.
			price = 0;
			for(int i = 0;i<saveSolutionsBeans.size();i++){
				 price = price + saveSolutionsBeans.get(i).getProduct().getPrice();
			}
			tv_name.setText(user.getName()+"的护肤方案");
			// The total is passed in because the adapter shows it only on its last row.
			adapter = new CustomerViewAdapter(this.getActivity(), saveSolutionsBeans,price);
			listView.setAdapter(adapter);
			adapter.notifyDataSetInvalidated();
	}
	
	/**
	 * Builds one SaveSolutionsBean for each product of each non-empty step, ordered by step and
	 * then by the order getProducts returns. For index i the bean gets code "step"+(i+1) and label
	 * stepName[i]. For example, if step 3 returns two products, both rows get "step3" and the
	 * third label.
	 */
	public ArrayList<SaveSolutionsBean> converUserStep(User user){
		ArrayList<SaveSolutionsBean> saveSolutionsBeans = new ArrayList<SaveSolutionsBean>();
		String[] stepName = new String[] { "卸妆", "清洁", "肌底类", "调理", "卓效精华", "日常精华",
				"眼部护理", "滋润", "滋养", "防护", "特别护理", "完美气色"};
		// Kept parallel to stepName: index i holds the value of step i+1.
		String[] stepID = new String[]{new String(user.getStep1()),new String(user.getStep2()),new String(user.getStep3()),
				new String(user.getStep4()),new String(user.getStep5()),new String(user.getStep6()),
				new String(user.getStep7()),new String(user.getStep8()),new String(user.getStep9()),
				new String(user.getStep10()),new String(user.getStep11()),new String(user.getStep12())};
		
		for(int i = 0;i<stepID.length;i++){
			// Empty step values are skipped, so no database query is made for them.
			if(!stepID[i].equals("")){
				List<Product> tempProducts = BrandApplication.dbManager.getProducts(stepID[i]);
				for(int j = 0;j<tempProducts.size();j++){
					SaveSolutionsBean sBean = new SaveSolutionsBean("step"+(i+1),stepName[i], tempProducts.get(j));
					saveSolutionsBeans.add(sBean);
				}
			}		
		}
		return saveSolutionsBeans;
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

	public void initMenu() {
		getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	}


}
