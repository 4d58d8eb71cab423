/*
 * The pages are the caller's own view objects. instantiateItem adds the stored view to the pager
 * and uses that view as the page key, isViewFromObject compares by identity, and destroyItem
 * removes the view again.
 */
package com.torbedex.fragment.products;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * One page per product view. The list is kept, not copied.
 */
public class ProductsInfoViewPageAdapter extends PagerAdapter {

	/**
	 * Protected so ProductsStepAdapter can swap in a new list.
	 */
	protected ArrayList<View> views;

	public ProductsInfoViewPageAdapter(ArrayList<View> views) {
		this.views = views;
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
}
