package com.torbedex.fragment.products;

import android.os.Bundle;

/**
 * The 光感焕白 series tree alone, that is ProductsSeriesExpandableFragment with type 3. Arguments
 * set by a caller replace the default ones, so they must carry TYPE 3 too.
 */
public class ProductsSeriesExpandableGGHBFragment extends
		ProductsSeriesExpandableFragment {

	public ProductsSeriesExpandableGGHBFragment() {
		super();
		Bundle args = new Bundle();
		args.putInt("TYPE", 3);
		setArguments(args);
	}
}
