/*
 * Shows the customer list from the database in a ListView and filters it as the user searches.
 * onCreateView finds the list and search box. onViewCreated loads every user into a
 * CustomerAdapter and attaches two search handlers. The handlers run the same query: the keyboard
 * search action and every text change. onAttach stores the host activity as the listener that is
 * later handed to the adapter. onStart and onResume hide the host's back button whenever this list
 * is shown.
 */
package com.torbedex.custommanager;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.comom.BrandApplication;
import com.torbedex.database.bean.User;
import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.main.R;

import java.util.ArrayList;

public class CustomerManagerFragment extends Fragment{

	/**
	 * Set in onAttach, which runs before onViewCreated, so the listener is already in place when
	 * it is passed to the adapter.
	 */
	private OnGoFragmentListLiner mListener;
	private ListView listview;
	/**
	 * Initial contents for the adapter, filled from the database in onViewCreated.
	 */
	private ArrayList<User> users = new ArrayList<User>();
	private CustomerAdapter adapter;
	private EditText ed_search;

	public CustomerManagerFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_customermanager_main,
				container, false);
		listview =(ListView)view.findViewById(R.id.listview);
		ed_search =(EditText)view.findViewById(R.id.edittextSeach);
		return view;
	}
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
			super.onViewCreated(view, savedInstanceState);
			// Clearing first keeps a recreated view from appending a second copy of every user to
			// this list, which outlives the view.
			users.clear();
			users.addAll(BrandApplication.dbManager.getAllUser());
			adapter = new CustomerAdapter(this.getActivity(), users, mListener);
			listview.setAdapter(adapter);
			listview.setItemsCanFocus(true);
			adapter.notifyDataSetChanged();
			
			ed_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
					if(actionId == EditorInfo.IME_ACTION_SEARCH){
						// Empty search text restores the full user list. The cast requires
						// getAllUser to return an ArrayList at runtime, or a ClassCastException is
						// thrown.
						if(ed_search.getText().toString().equals("")){
							adapter.update((ArrayList<User>) BrandApplication.dbManager.getAllUser());
							adapter.notifyDataSetChanged();
						}else{
							ArrayList<User> temp_users = BrandApplication.dbManager.findUser(ed_search.getText().toString());
							// With no matches, only a toast is shown and the adapter keeps its
							// previous rows. For example, if "ab" matched two users and "abx"
							// matches none, the two "ab" rows stay on screen.
							if(temp_users.size()==0){
								Toast.makeText(getActivity(), "没有该用户", Toast.LENGTH_SHORT).show();
							}else{
								adapter.update(temp_users);
								adapter.notifyDataSetChanged();
							}
						}
						// Returning true consumes the search action; any other editor action
						// returns false and gets default handling.
						return true;
					}
					return false;
				}
			});
			
			ed_search.addTextChangedListener(new TextWatcher() {
				@Override
				public void onTextChanged(CharSequence s, int start, int before,int count) {
						// Runs on every keystroke, so pressing search afterwards repeats the query
						// that is already shown. Clearing the box by deleting text reloads all
						// users.
						if(ed_search.getText().toString().equals("")){
							adapter.update((ArrayList<User>) BrandApplication.dbManager.getAllUser());
							adapter.notifyDataSetChanged();
						}else{
							ArrayList<User> temp_users = BrandApplication.dbManager.findUser(ed_search.getText().toString());
							if(temp_users.size()==0){
								Toast.makeText(getActivity(), "没有该用户", Toast.LENGTH_SHORT).show();
							}else{
								adapter.update(temp_users);
								adapter.notifyDataSetChanged();
							}
						}
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,int after) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					
				}
			});
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
		// Both onStart and onResume call initMenu; the host activity must contain a view with id
		// btn_back, or this throws.
		initMenu();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		initMenu();
	}

	public void initMenu() {
		getActivity().findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// If the host cannot be cast, the exception is rethrown with a message, so the host
			// activity must implement this listener interface.
			mListener = (OnGoFragmentListLiner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSubmitResultForSolutionListener");
		}
	}

}
