package com.torbedex.fragment.solutions;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

/**
 * One page per product fragment. setFragments replaces every page with new fragment objects, so
 * this is a FragmentStatePagerAdapter (which asks getItem again for each page) and getItemPosition
 * answers POSITION_NONE; a FragmentPagerAdapter would keep showing the fragments it already added.
 */
public class ProductsListAdapter extends FragmentStatePagerAdapter {

	private ArrayList<Fragment> fragments;

	public ProductsListAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	public void setFragments(ArrayList<Fragment> fragments) {
		this.fragments = fragments;
		notifyDataSetChanged();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
