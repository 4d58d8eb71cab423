/*
 * Lets the user pick extra products for one step of a customer's plan and saves the result.
 * onViewCreated loads the step's products by stepName into CustomerEditAddAdapter; the confirm
 * button joins the adapter's selected ids, appends them to the step's existing list, writes it
 * with updateUser and, on success, tells the CustomerEditFragment shown in R.id.details to rebuild
 * its rows and scroll back to postion. The close button, or confirming with nothing selected,
 * dismisses without writing.
 */
package com.torbedex.custommanager;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.torbedex.comom.BrandApplication;
import com.torbedex.database.bean.Product;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;

import java.util.ArrayList;

/**
 * Dialog for adding products to one step. init() must be called before showing; the values live in
 * plain fields, kept in the saved state when the dialog is recreated.
 */
public class CustomerEditAddChooseDialogFragment extends DialogFragment {
	private ListView listView;
	private String userid = "";
	private String stepName = "";
	private String step = "";
	private String oldInsql = "";
	private CustomerEditAddAdapter adapter;
	private ArrayList<Product> products = new ArrayList<Product>();
	private ImageView btn_add, btn_close;
	private int postion;

	public void init(String userid, String step, String stepName, String oldInsql, int postion) {
		this.step = step;
		this.stepName = stepName;
		this.userid = userid;
		this.oldInsql = oldInsql;
		this.postion = postion;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On recreation the values saved in onSaveInstanceState are fed back through init, so the
		// dialog does not need the caller to call init again.
		if (savedInstanceState != null)
			init(savedInstanceState.getString("userid"), savedInstanceState.getString("step"), savedInstanceState.getString("stepName"),
					savedInstanceState.getString("oldInsql"), savedInstanceState.getInt("postion"));
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userid", userid);
		outState.putString("step", step);
		outState.putString("stepName", stepName);
		outState.putString("oldInsql", oldInsql);
		outState.putInt("postion", postion);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customereditadd_choosedialog, container, false);
		listView = (ListView) view.findViewById(R.id.listview);
		btn_add = (ImageView) view.findViewById(R.id.btn_sureadd);
		btn_close = (ImageView) view.findViewById(R.id.closebtn);
		return view;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Candidate products are looked up by the step's label, not by its step key.
		products = (ArrayList<Product>) BrandApplication.dbManager.getProductsFunction(stepName);
		adapter = new CustomerEditAddAdapter(getActivity(), products);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		btn_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		btn_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (adapter.getIdList().size() == 0)
					dismiss();
				else {
					String insql = "";
					// Joins the selection in pick order, e.g. ["12","3"] gives "12,3".
					for (int i = 0; i < adapter.getIdList().size(); i++) {
						if (i == 0)
							insql = adapter.getIdList().get(i);
						else
							insql += "," + adapter.getIdList().get(i);
					}
					// Existing ids stay first: oldInsql "5,9" with selection "12,3" becomes
					// "5,9,12,3". An empty oldInsql, as passed for an empty step, leaves the
					// selection as the whole list.
					if (!oldInsql.equals(""))
						insql = oldInsql+","+insql;
					System.out.println("userid" + userid);
					System.out.println("step" + step);
					System.out.println("insql" + insql);
					// A row count above zero is taken as success; otherwise only a toast appears
					// and the list on screen is left unchanged.
					int returenrow = BrandApplication.dbManager.updateUser(userid, step, insql);
					// The cast requires the fragment in R.id.details to be a CustomerEditFragment;
					// anything else there throws ClassCastException.
					CustomerEditFragment fragment = (CustomerEditFragment) ((MainActivity) getActivity()).getSupportFragmentManager().findFragmentById(
							R.id.details);
					if (returenrow > 0)
						fragment.updateAdapter(BrandApplication.dbManager.getUser(userid), postion);
					else
						Toast.makeText(getActivity(), "添加失败", Toast.LENGTH_SHORT).show();
					dismiss();
				}
			}
		});

	}

}
