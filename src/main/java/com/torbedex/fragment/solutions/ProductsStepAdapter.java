package com.torbedex.fragment.solutions;

import android.view.View;

import com.torbedex.fragment.products.ProductsInfoViewPageAdapter;

import java.util.ArrayList;

/**
 * One page per step view. update swaps in a new list and, because getItemPosition answers
 * POSITION_NONE, the pager drops its current pages and builds them again from the new views.
 */
public class ProductsStepAdapter extends ProductsInfoViewPageAdapter {

	public ProductsStepAdapter(ArrayList<View> views) {
		super(views);
	}

	public void update(ArrayList<View> views) {
		this.views = views;
		notifyDataSetChanged();
	}

	@Override
	public int getItemPosition(Object object) {
		return POSITION_NONE;
	}
}
