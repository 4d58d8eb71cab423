/*
 * Supplies the cells of a product grid from a list of Product objects. Each cell shows the product
 * image through ImageLoadUtil, the name with each registered mark raised as superscript, the
 * serial number, and the one group position given to the constructor. A cell layout is inflated
 * only when no recycled view is offered, and its child views are kept in a holder stored as the
 * view tag, so reused cells skip the lookups.
 */
package com.torbedex.fragment.products;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.comom.ImageLoadUtil;
import com.torbedex.database.bean.Product;
import com.torbedex.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class GridAdapter extends BaseAdapter {

	private Context mContext;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Kept by reference, so later changes to the caller's list change what getCount and getView
	 * see.
	 */
	private ArrayList<Product> products;
	private int grouppostion=0;
	
	public GridAdapter(Context context, ArrayList<Product> products,int grouppostion) {
		super();
		this.products = products;
		this.grouppostion=grouppostion;
		this.mContext = context;
	}

	public int getCount() {
		return products.size();
	}

	public Object getItem(int position) {
		// Returns the index itself, not the Product at that index.
		return position;
	}

	/**
	 * Every item reports id 0.
	 */
	public long getItemId(int position) {
		return 0;
	}

	public View getView(int position, View view, ViewGroup parentView) {
		GirdHoldView girdHoldView = null;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.fragment_products_series_list_child, null);
			girdHoldView = new GirdHoldView();
			girdHoldView.product_img = (ImageView) view
					.findViewById(R.id.products_item_img);
			girdHoldView.product_name = (TextView) view
					.findViewById(R.id.products_item_name);
			girdHoldView.product_id = (TextView) view
					.findViewById(R.id.products_id);
			girdHoldView.product_group_id = (TextView) view
					.findViewById(R.id.products_group_id);
			view.setTag(girdHoldView);
		} else {
			girdHoldView = (GirdHoldView) view.getTag();
		}
		
		ImageLoadUtil.loadImage(mContext,girdHoldView.product_img, products.get(position).getImage());
		
		// The name is parsed as HTML, so "Cream®" becomes "Cream<sup>®</sup>" and shows a raised
		// mark; any other markup in a name is interpreted too.
		girdHoldView.product_name.setText(Html.fromHtml(products.get(position).getName().replace("®", "<sup>®</sup>")));
		
		girdHoldView.product_id.setText(products.get(position).getSerialnumber()+"");
		// Same value in every cell of this adapter, taken from the constructor.
		girdHoldView.product_group_id.setText(grouppostion+"");
		return view;
	}

	static class GirdHoldView {
		ImageView product_img;
		TextView product_name;
		TextView product_id;
		TextView product_group_id;
	}

	
	
}
