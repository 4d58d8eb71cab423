package com.torbedex.fragment.solutions;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page per step view. update swaps in a new list and, because getItemPosition answers
 * POSITION_NONE, the pager drops its current pages and builds them again from the new views.
 */
public class ProductsStepAdapter extends PagerAdapter {

	private ArrayList<View> views;

	public ProductsStepAdapter(ArrayList<View> views) {
		this.views = views;
	}

	public void update(ArrayList<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
