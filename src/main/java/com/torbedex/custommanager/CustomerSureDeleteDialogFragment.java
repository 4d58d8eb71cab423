/*
 * Confirms a change to one step of a customer's plan and then refreshes the edit screen. The
 * caller supplies the user id, step, insql and row position through init. These are saved in
 * onSaveInstanceState and restored in onCreate, so they survive the dialog being recreated. Cancel
 * only dismisses. Confirm passes the three strings to dbManager.updateUser and, on success, gives
 * CustomerEditFragment the reloaded user and the position.
 */
package com.torbedex.custommanager;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.comom.BrandApplication;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;

public class CustomerSureDeleteDialogFragment extends DialogFragment{
	private TextView btn_cancle,btn_queren;
	private String userid = "";
	private String step = "";
	private String insql = "";
	private int position = 0;
	
	public CustomerSureDeleteDialogFragment(){
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The state is non-null only when the dialog is recreated. On first creation the values
		// come from init instead.
		if(savedInstanceState != null){
			init(savedInstanceState.getString("userid"),savedInstanceState.getString("step"),savedInstanceState.getString("insql"),savedInstanceState.getInt("position"));
		}
	}
	
	/**
	 * Must be called before the dialog is shown. The values are held in fields, so until then
	 * the defaults are empty strings and position 0; the saved state keeps them when the dialog is
	 * recreated.
	 */
	public void init(String userid,String step,String insql,int position){
		this.userid = userid;
		this.step = step;
		this.insql = insql;
		this.position = position;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("userid", userid);
		outState.putString("step", step);
		outState.putString("insql", insql);
		outState.putInt("position", position);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customer_sure_delete, container, false);
		btn_cancle = (TextView) view.findViewById(R.id.btn_cancle);
		btn_queren = (TextView) view.findViewById(R.id.btn_queren);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerSureDeleteDialogFragment.this.dismiss();
			}
		});
		
		btn_queren.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The returned row count decides the outcome below: greater than zero counts as
				// success, and zero or less shows a failure toast.
				int returenrow = BrandApplication.dbManager.updateUser(userid,step,insql);
				// The host must be MainActivity, and the fragment in R.id.details must be a
				// CustomerEditFragment, or the cast throws.
				CustomerEditFragment fragment = (CustomerEditFragment)((MainActivity) getActivity()).getSupportFragmentManager().findFragmentById(R.id.details);
				if(returenrow > 0){
					// The user is read back from the database after the update, so the edit screen
					// shows what was stored. The position tells it which row changed.
					fragment.updateAdapter(BrandApplication.dbManager.getUser(userid),position);
				}else{
					Toast.makeText(getActivity(), "删除失败", Toast.LENGTH_SHORT).show();
				}
				// The dialog is dismissed on both success and failure.
				CustomerSureDeleteDialogFragment.this.dismiss();
			}
		});
		return view;
	}
}
