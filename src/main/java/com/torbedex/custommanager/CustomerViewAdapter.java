/*
 * Renders the rows of a customer's plan, each a SaveSolutionsBean giving a step code, a step label
 * and a Product. The adapter keeps its own list, filled by copying elements in the constructors
 * and in update, so changes to the caller's list appear only after update. getView reuses row
 * views through the SaveHolder tag. It highlights some steps with a background and a badge. It
 * shows the total price, given at construction, beneath the last row only.
 */
package com.torbedex.custommanager;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torbedex.comom.ImageLoadUtil;
import com.torbedex.database.bean.Product;
import com.torbedex.fragment.solutions.BadgeView;
import com.torbedex.fragment.solutions.SaveSolutionsBean;
import com.torbedex.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class CustomerViewAdapter extends BaseAdapter{

	private LayoutInflater layoutInflater;
	/**
	 * Never the caller's list object: the constructors and update clear it and then add the given
	 * elements.
	 */
	private ArrayList<SaveSolutionsBean> arrayList =  new ArrayList<SaveSolutionsBean>();
	private ImageLoader imageLoader =ImageLoader.getInstance();
	private int price;
	private Context mContext;
	
	/**
	 * This constructor leaves price at 0, so the total row reads 0.
	 */
	public CustomerViewAdapter(Context context, ArrayList<SaveSolutionsBean> arrayList) {
		this.mContext = context;
		this.arrayList.clear();
		this.arrayList.addAll(arrayList);
	}
	
	public CustomerViewAdapter(Context context, ArrayList<SaveSolutionsBean> arrayList,int price) {
		this.mContext = context;
		this.arrayList.clear();
		this.arrayList.addAll(arrayList);
		this.price = price;
	}
	
	/**
	 * Calls notifyDataSetChanged itself, so callers need not.
	 */
	public void update(ArrayList<SaveSolutionsBean> temparraylist){
		arrayList.clear();
		arrayList.addAll(temparraylist);
		this.notifyDataSetChanged();
	}
	
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return  arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final SaveHolder holder;
		// Inflates and looks up views only for a new row; recycled rows take their cached views
		// from the tag.
		if (convertView == null) {
			layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.fragment_customer_user_view_item, null);
			holder = new SaveHolder();
			holder.lv_item = (LinearLayout)convertView.findViewById(R.id.lv_item);
			holder.productImg = (ImageView) convertView.findViewById(R.id.img_product);
			holder.productImgLayout = convertView.findViewById(R.id.img_productLayout);
			holder.tv_step_name = (TextView) convertView.findViewById(R.id.tv_step_name);
			holder.tv_product_name = (TextView) convertView.findViewById(R.id.tv_product_name);
			holder.tv_product_directions = (TextView) convertView.findViewById(R.id.tv_product_directions);
			holder.tv_product_bianhao = (TextView) convertView.findViewById(R.id.tv_product_bianhao);
			holder.tv_product_jhl = (TextView) convertView.findViewById(R.id.tv_product_jhl);
			holder.tv_product_price = (TextView) convertView.findViewById(R.id.tv_product_price);
			// The badge is created once per inflated row and reused whenever the row is recycled.
			holder.badgeView = new BadgeView(mContext,holder.productImgLayout);
			holder.totalPrice = (TextView) convertView.findViewById(R.id.tv_total_price);
			convertView.setTag(holder);
		} else {
			holder = (SaveHolder) convertView.getTag();
		}
		
		Product product = arrayList.get(position).getProduct();
		ImageLoadUtil.loadImage(mContext, holder.productImg, product.getImage());
		String stepName = arrayList.get(position).getStep();
		// Certain steps (and product 18 in step 6) are shown highlighted with a badge
		boolean setbg = false;
		// "step3" and "step12" are highlighted for every product; "step6" is highlighted only for
		// the product whose id is 18.
		if(stepName.equals("step3") || stepName.equals("step12")){
			setbg = true;
		}
		if(18 == product.getId() && stepName.equals("step6")){
			setbg = true;
		}
		
		// "step11" and "step12" show only their label. Other steps get the upper-cased code plus
		// four spaces, so "step3" becomes "STEP3    " followed by the label.
		if(stepName.equals("step11") || stepName.equals("step12")){
			stepName = "";
		}else{
			stepName = (arrayList.get(position).getStep()).toUpperCase()+"    ";
		}
		
		// Both branches set the background and the badge, because a recycled row may still carry
		// the previous row's highlighting.
		if(setbg){
			holder.lv_item.setBackgroundResource(R.drawable.hufufangan_rec_bg);
			holder.badgeView.setBackgroundResource(R.drawable.hufufangan_rec);
			holder.badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			holder.badgeView.show();
		}else{
			holder.lv_item.setBackgroundResource(0);
			holder.badgeView.hide();
		}
		
		holder.tv_step_name.setText(stepName+arrayList.get(position).getStepName());
		// Wraps each ® in a sup tag so Html.fromHtml draws it raised. The rest of the name is also
		// parsed as HTML.
		String product_name = product.getName().replace("®", "<sup>®</sup>");
		holder.tv_product_name.setText(Html.fromHtml(product_name));
		holder.tv_product_directions.setText(product.getSkintext());
		holder.tv_product_bianhao.setText("编    号 : "+product.getProductid());
		holder.tv_product_jhl.setText("净含量 : "+product.getNetcontent());
		holder.tv_product_price.setText("定    价 : ￥ "+product.getPrice());
		// Only the last position shows the total; with three rows, that is position 2. The else
		// hides it on recycled rows that once held the last position.
		if(position == arrayList.size()-1){
			holder.totalPrice.setVisibility(View.VISIBLE);
			holder.totalPrice.setText("总计金额 ： ￥ "+price+" 元");
		}else{
			holder.totalPrice.setVisibility(View.GONE);
		}
		return convertView;
	}

	static class SaveHolder {
		LinearLayout lv_item;
		ImageView productImg;
		View productImgLayout;
		TextView tv_step_name;
		TextView tv_product_name;
		TextView tv_product_directions;
		TextView tv_product_bianhao;
		TextView tv_product_jhl;
		TextView tv_product_price;
		TextView totalPrice;
		BadgeView badgeView;
	}
}
