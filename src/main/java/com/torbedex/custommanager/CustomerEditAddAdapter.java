/*
 * Lists the candidate products for one step and lets the user toggle each one in or out of a
 * selection. The selection is kept as the string form of each product's serial number in idList,
 * in the order the user picked them, and getIdList exposes that same list to the dialog that saves
 * it. getView recycles rows through a holder tag and redraws the toggle icon from idList each
 * time, so a recycled row shows the state of its current product.
 */
package com.torbedex.custommanager;

import android.content.Context;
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

public class CustomerEditAddAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater inflater;
	private ArrayList<Product> products = new ArrayList<Product>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Holds serial numbers as strings, e.g. serial 42 is stored as "42"; contains and remove
	 * compare against the same string form.
	 */
	private ArrayList<String> idList = new ArrayList<String>();

	public CustomerEditAddAdapter(Context context, ArrayList<Product> list) {
		this.mContext = context;
		this.products = list;
		inflater = LayoutInflater.from(mContext);
	}

	@Override
	public int getCount() {
		return products.size();
	}

	@Override
	public Object getItem(int position) {
		return products.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CustomerManagerAddHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.fragment_customereditadd_choosedialog_item, parent, false);
			holder = new CustomerManagerAddHolder();
			holder.choose = (ImageView) convertView.findViewById(R.id.btn_choose);
			holder.productimg = (ImageView) convertView.findViewById(R.id.img_productssmall);
			holder.productname = (TextView) convertView.findViewById(R.id.tv_products_name);
			convertView.setTag(holder);
		} else {
			holder = (CustomerManagerAddHolder) convertView.getTag();
		}
		ImageLoadUtil.loadImage(mContext, holder.productimg, products.get(position).getImage());
		holder.productname.setText(products.get(position).getName());
		// hufufangan_jia marks a selected product and hufufangan_jian an unselected one; the click
		// handler below uses the same pairing.
		if (idList.contains(products.get(position).getSerialnumber() + ""))
			holder.choose.setImageResource(R.drawable.hufufangan_jia);
		else
			holder.choose.setImageResource(R.drawable.hufufangan_jian);
		final int tempid = position;
		// Captured so the handler can swap the icon at once without waiting for the list to
		// redraw.
		final ImageView choose = holder.choose;
		holder.choose.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (idList.contains(products.get(tempid).getSerialnumber() + "")) {
					idList.remove(products.get(tempid).getSerialnumber() + "");
					choose.setImageResource(R.drawable.hufufangan_jian);
				} else {
					idList.add(products.get(tempid).getSerialnumber() + "");
					choose.setImageResource(R.drawable.hufufangan_jia);
				}
				System.out.println(idList);
			}
		});
		return convertView;

	}

	/**
	 * Returns the live list, not a copy, so the caller sees every toggle made so far.
	 */
	public ArrayList<String> getIdList() {
		return idList;
	}

	class CustomerManagerAddHolder {
		ImageView choose, productimg;
		TextView productname;
	}

}
