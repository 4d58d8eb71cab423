/*
 * Shows one customer's care plan as an editable list of steps. onCreate takes the User from the
 * "USER" argument and flattens its twelve step fields into SaveSolutionsBean rows via
 * converUserStep, and onViewCreated hands those rows to CustomerEditAdapter. After a dialog saves
 * a change it calls updateAdapter with a freshly loaded User, which repeats the conversion and
 * swaps the rows.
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
import java.util.HashMap;

public class CustomerEditFragment extends Fragment {

	// 布局页 ListView
	private ListView listView;
	// 步骤适配器
	private CustomerEditAdapter adapter;
	// 当前用户护肤方案的所有步骤
	private ArrayList<SaveSolutionsBean> saveSolutionsBeans = new ArrayList<SaveSolutionsBean>();
	private User user;

	// 标题名称
	private TextView tv_name;

	/**
	 * Needs onViewCreated to have run, since adapter and listView are created there; postion keeps
	 * the edited row in view after the rows are rebuilt.
	 */
	public void updateAdapter(User user, int postion) {
		this.user = user;
		saveSolutionsBeans = converUserStep(user);
		adapter.update(saveSolutionsBeans);
		listView.setSelection(postion);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		user = (User) getArguments().getSerializable("USER");
		saveSolutionsBeans.clear();
		saveSolutionsBeans.addAll(converUserStep(user));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_user_view, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		tv_name = (TextView) view.findViewById(R.id.name);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		tv_name.setText(user.getName() + "的护肤方案");
		adapter = new CustomerEditAdapter(getActivity(), saveSolutionsBeans, user.getId() + "");
		listView.setAdapter(adapter);
		adapter.notifyDataSetInvalidated();
	}

	/**
	 * 转换保存用户护肤方案
	 */
	public ArrayList<SaveSolutionsBean> converUserStep(User user) {
		// Each step field holds a comma-separated id list; a non-empty one yields one row per id
		// and an empty one yields a single row with a null product. For step3 = "5,9" this gives
		// two "step3" rows with ids 0 and 1, both with inSql "5,9", and products looked up under
		// the map keys "id5" and "id9". An id missing from the map gives a null product, which the
		// adapter shows as an add row.
		ArrayList<SaveSolutionsBean> saveSolutionsBeans = new ArrayList<SaveSolutionsBean>();
		String[] stepName = { "卸妆", "清洁", "肌底类", "调理", "卓效精华", "日常精华", "眼部护理", "滋润", "滋养", "防护", "特别护理", "完美气色" };
		String[] stepID = { new String(user.getStep1()), new String(user.getStep2()), new String(user.getStep3()), new String(user.getStep4()),
				new String(user.getStep5()), new String(user.getStep6()), new String(user.getStep7()), new String(user.getStep8()),
				new String(user.getStep9()), new String(user.getStep10()), new String(user.getStep11()), new String(user.getStep12()) };
		for (int i = 0; i < stepID.length; i++) {
			if (!stepID[i].equals("")) {
				HashMap<String, Product> hashMap = BrandApplication.dbManager.getProductMap(stepID[i]);
				System.out.println("hashMap.size() : " + hashMap.size());
				String[] idArr = stepID[i].split(",");
				System.out.println(stepID[i]);
				for (int j = 0; j < idArr.length; j++) {
					System.out.println(idArr[j]);
				}
				for (int j = 0; j < idArr.length; j++) {
					SaveSolutionsBean sBean = new SaveSolutionsBean("step" + (i + 1), stepName[i], hashMap.get("id" + idArr[j]));
					sBean.setInSql(stepID[i]);
					// This index within the list is what the delete handler in CustomerEditAdapter
					// skips when it rebuilds the list.
					sBean.setId(j);
					saveSolutionsBeans.add(sBean);
				}
			} else {
				SaveSolutionsBean sBean = new SaveSolutionsBean("step" + (i + 1), stepName[i], null);
				saveSolutionsBeans.add(sBean);
			}
		}
		return saveSolutionsBeans;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Called from both onStart and onResume, so the activity's back button is shown again
		// whenever this fragment returns to the foreground.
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
