/*
 * Shows a customer's care plan as one row per step entry, choosing between a full product row and
 * a bare "add" row by whether the entry carries a Product. Product rows offer delete and add
 * buttons; the empty row offers only add. Every button opens a dialog through the hosting
 * MainActivity's fragment manager, passing the user id, the step key and the row position, so the
 * dialog can write the change and have the edit fragment rebuild this list. Data comes in only
 * through the constructor and update(); nothing in this class writes to storage itself.
 */
package com.torbedex.custommanager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.comom.ImageLoadUtil;
import com.torbedex.database.bean.Product;
import com.torbedex.fragment.solutions.SaveSolutionsBean;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class CustomerEditAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater layoutInflater;
	private ArrayList<SaveSolutionsBean> saveSolutionsBeans = new ArrayList<SaveSolutionsBean>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Customer id as a string; passed to every dialog opened from a row so the change is written
	 * for the right user.
	 */
	private String userid = "";

	public CustomerEditAdapter(Context context, ArrayList<SaveSolutionsBean> saveSolutionsBeans, String userid) {
		this.mContext = context;
		// The constructor copies the caller's items into its own list, whereas update() below
		// adopts the given list by reference.
		this.saveSolutionsBeans.clear();
		this.saveSolutionsBeans.addAll(saveSolutionsBeans);
		this.userid = userid;
		layoutInflater = LayoutInflater.from(mContext);
	}

	public void update(ArrayList<SaveSolutionsBean> saveSolutionsBeans) {
		this.saveSolutionsBeans = saveSolutionsBeans;
		// Invalidation makes the ListView drop its current rows and ask for all of them again.
		notifyDataSetInvalidated();
	}

	@Override
	public int getCount() {
		return saveSolutionsBeans.size();
	}

	@Override
	public Object getItem(int position) {
		return saveSolutionsBeans.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh layout is inflated on every call and convertView is never used, so a product row
		// and an add row never share a recycled view.
		View view = null;
		HavenAddAndDeleteHolder hHolder = null;
		AddHolder addHolder = null;
		System.out.println(position);
		final int tempid = position;
		boolean flag = false;
		// A non-null Product selects the full row; a null one, as built for an empty step, selects
		// the add-only row.
		if (saveSolutionsBeans.get(position).getProduct() != null)
			flag = true;
		if (flag) {
			view = layoutInflater.inflate(R.layout.fragment_customer_user_edit_item, null);
			hHolder = new HavenAddAndDeleteHolder();
			hHolder.productImg = (ImageView) view.findViewById(R.id.img_product);
			hHolder.delete_product = (ImageView) view.findViewById(R.id.delete_product);
			hHolder.add_product = (ImageView) view.findViewById(R.id.add_product);

			hHolder.tv_step_name = (TextView) view.findViewById(R.id.tv_step_name);
			hHolder.tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
			hHolder.tv_product_directions = (TextView) view.findViewById(R.id.tv_product_directions);
			hHolder.tv_product_bianhao = (TextView) view.findViewById(R.id.tv_product_bianhao);
			hHolder.tv_product_jhl = (TextView) view.findViewById(R.id.tv_product_jhl);
			hHolder.tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
			Product product = saveSolutionsBeans.get(position).getProduct();
			ImageLoadUtil.loadImage(mContext, hHolder.productImg, product.getImage());
			// The step key is upper-cased here, e.g. "step3" shows as "STEP3", while the add-only
			// row below shows it unchanged.
			hHolder.tv_step_name
					.setText(saveSolutionsBeans.get(position).getStep().toUpperCase() + "    " + saveSolutionsBeans.get(position).getStepName());
			// Each registered sign is wrapped in a sup tag so Html.fromHtml renders it as
			// superscript.
			String product_name = product.getName().replace("®", "<sup>®</sup>");
			hHolder.tv_product_name.setText(Html.fromHtml(product_name));

			hHolder.tv_product_directions.setText(product.getSkintext());
			hHolder.tv_product_bianhao.setText("编    号 : " + product.getProductid());
			hHolder.tv_product_jhl.setText("净含量 : " + product.getNetcontent());
			hHolder.tv_product_price.setText("定    价 : ￥ " + product.getPrice());
			hHolder.delete_product.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					System.out.println("step : " + saveSolutionsBeans.get(tempid).getStep());
					System.out.println("insql : " + saveSolutionsBeans.get(tempid).getInSql());
					System.out.println("id : " + saveSolutionsBeans.get(tempid).getId());
					System.out.println("pid : " + saveSolutionsBeans.get(tempid).getProduct().getId());
					System.out.println("pid : " + saveSolutionsBeans.get(tempid).getProductID());
					// Rebuilds the step's comma-separated id list without the entry at this row's
					// index. With pidarr {"5","9","12"} and id 1 the loop yields ",5,12" and the
					// substring gives "5,12"; removing the only entry leaves "".
					String[] pidarr = saveSolutionsBeans.get(tempid).getProductID();
					String insql = "";
					int id = saveSolutionsBeans.get(tempid).getId();
					for (int i = 0; i < pidarr.length; i++) {
						if (id == i)
							continue;
						insql += "," + pidarr[i];
					}
					if (!insql.equals(""))
						insql = insql.substring(1);
					CustomerSureDeleteDialogFragment dialogFragment = new CustomerSureDeleteDialogFragment();
					// The dialog receives the shortened list rather than the removed id, plus
					// tempid as the position to return to.
					dialogFragment.init(userid, saveSolutionsBeans.get(tempid).getStep(), insql, tempid);
					dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
					// The cast requires the adapter to have been built with a MainActivity as its
					// context; any other context throws ClassCastException here.
					dialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "suredialog");
				}
			});
			hHolder.add_product.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomerEditAddChooseDialogFragment dialogFragment = new CustomerEditAddChooseDialogFragment();
					// Passing the step's current id list lets the add dialog append the new ids
					// after the existing ones instead of replacing them.
					dialogFragment.init(userid, saveSolutionsBeans.get(tempid).getStep(), saveSolutionsBeans.get(tempid).getStepName(),
							saveSolutionsBeans.get(tempid).getInSql(), tempid);
					dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
					dialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "suredialog");
				}
			});
		} else {
			view = layoutInflater.inflate(R.layout.fragment_customeredit_list_item_add, null);

			addHolder = new AddHolder();
			addHolder.add_product = (ImageView) view.findViewById(R.id.add_product);
			addHolder.tv_step_name = (TextView) view.findViewById(R.id.tv_step_name);
			addHolder.tv_step_name.setText(saveSolutionsBeans.get(position).getStep() + "    " + saveSolutionsBeans.get(position).getStepName());
			addHolder.add_product.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					CustomerEditAddChooseDialogFragment dialogFragment = new CustomerEditAddChooseDialogFragment();
					// An empty step has no existing list, so "" is passed and the chosen ids
					// become the whole list.
					dialogFragment.init(userid, saveSolutionsBeans.get(tempid).getStep(), saveSolutionsBeans.get(tempid).getStepName(), "", tempid);
					dialogFragment.setStyle(DialogFragment.STYLE_NO_FRAME, 0);
					dialogFragment.show(((MainActivity) mContext).getSupportFragmentManager(), "suredialog");
				}
			});
		}
		return view;

	}

	class HavenAddAndDeleteHolder {
		ImageView productImg, delete_product, add_product;
		TextView tv_step_name, tv_product_name, tv_product_directions, tv_product_bianhao, tv_product_jhl, tv_product_price;
	}

	class AddHolder {
		ImageView add_product;
		TextView tv_step_name;
	}

}
