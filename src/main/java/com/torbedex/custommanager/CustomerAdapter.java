/*
 * Lists customers by name, each row with two buttons that open a details fragment or an edit
 * fragment for that row's user. getView reuses recycled rows through a tag holder and rebinds the
 * text and both click handlers on every call, so a recycled row always acts on its current
 * position. Both handlers put the selected User in a Bundle under "USER" and hand the new fragment
 * to the listener given at construction, which does the navigation.
 */
package com.torbedex.custommanager;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.torbedex.database.bean.User;
import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.main.R;

import java.util.ArrayList;

public class CustomerAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater inflater;

	private ArrayList<User> users = new ArrayList<User>();

	private OnGoFragmentListLiner mListener;

	/**
	 * The list is kept by reference, not copied, so later changes to the caller's list show up in
	 * getCount and getView.
	 */
	public CustomerAdapter(Context context, ArrayList<User> users, OnGoFragmentListLiner mListener) {
		this.mContext = context;
		this.users = users;
		this.mListener = mListener;
	}

	/**
	 * Only swaps the reference; nothing here notifies the ListView, so the rows change on the next
	 * redraw or when the caller notifies the adapter.
	 */
	public void update(ArrayList<User> users) {
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		UserListHolder holder = null;
		if (convertView == null) {
			// The inflater is only fetched when a new row must be built; recycled rows already
			// carry their holder in the tag.
			inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.fragment_customer_user_list_item, null);
			holder = new UserListHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.chaikan = (Button) convertView.findViewById(R.id.btn_chakan);
			holder.bianji = (Button) convertView.findViewById(R.id.btn_bianji);
			convertView.setTag(holder);
		} else {
			holder = (UserListHolder) convertView.getTag();
		}
		// Both handlers read users at click time with this index, so they see the list as it is at
		// that moment.
		final int tempid = position;
		holder.name.setText(users.get(position).getName());
		holder.chaikan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerManagerViewFragment fragment = new CustomerManagerViewFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER", users.get(tempid));
				fragment.setArguments(bundle);
				mListener.goFragment(fragment);
			}
		});

		holder.bianji.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CustomerEditFragment fragment = new CustomerEditFragment();
				Bundle bundle = new Bundle();
				bundle.putSerializable("USER", users.get(tempid));
				fragment.setArguments(bundle);
				mListener.goFragment(fragment);
			}
		});
		return convertView;
	}

	static class UserListHolder {

		TextView name;

		Button chaikan, bianji;

	}

}
