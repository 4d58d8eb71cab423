/*
 * Backs a ListView with one row per SaveSolutionsBean, showing the product image, a step label,
 * the name, directions and three labelled detail lines. getView reuses row views through a
 * SaveHolder kept in the view's tag. Each call sets either the highlighted state or the plain
 * state, because a recycled row may still carry the other. Rows for step3 and step12, and the
 * product with id 18 in step6, get the highlight background and a top-right badge over the image.
 */
package com.torbedex.fragment.solutions;

import android.annotation.SuppressLint;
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
import com.torbedex.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SolutionsSaveAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<SaveSolutionsBean> arrayList = new ArrayList<SaveSolutionsBean>();
	private LayoutInflater layoutInflater;
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private boolean step6IsMultiple = false;

	public SolutionsSaveAdapter(Context mContext,
			ArrayList<SaveSolutionsBean> arrayList) {
		this.mContext = mContext;
		this.arrayList.clear();
		// Copies the elements rather than keeping the reference, so entries the owner adds after
		// construction are not shown by this adapter.
		this.arrayList.addAll(arrayList);
		step6IsMultiple = false;
	}

	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("DefaultLocale")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		SaveHolder holder = null;

		// Inflates and binds views only for a new row; a recycled convertView brings its
		// SaveHolder in its tag, so findViewById runs once per row view.
		if (convertView == null) {

			layoutInflater = LayoutInflater.from(mContext);

			convertView = layoutInflater.inflate(
					R.layout.fragment_solutions_save_list_item, null);
			holder = new SaveHolder();
			holder.lv_item = (LinearLayout) convertView
					.findViewById(R.id.lv_item);
			holder.productImg = (ImageView) convertView
					.findViewById(R.id.img_product);

			holder.productImgLayout = convertView
					.findViewById(R.id.img_productLayout);

			holder.tv_step_name = (TextView) convertView
					.findViewById(R.id.tv_step_name);
			holder.tv_product_name = (TextView) convertView
					.findViewById(R.id.tv_product_name);
			holder.tv_product_directions = (TextView) convertView
					.findViewById(R.id.tv_product_directions);
			holder.tv_product_bianhao = (TextView) convertView
					.findViewById(R.id.tv_product_bianhao);
			holder.tv_product_jhl = (TextView) convertView
					.findViewById(R.id.tv_product_jhl);
			holder.tv_product_price = (TextView) convertView
					.findViewById(R.id.tv_product_price);

			holder.badgeView = new BadgeView(mContext,
					holder.productImgLayout);
			convertView.setTag(holder);
		} else {
			holder = (SaveHolder) convertView.getTag();
		}
		Product product = arrayList.get(position).getProduct();
		ImageLoadUtil.loadImage(mContext, holder.productImg, product.getImage());
		boolean setbg = false;
		String step = arrayList.get(position).getStep();
		if (step.equals("step3")
				|| step.equals("step12"))
			setbg = true;
		if (18 == product.getId()
				&& step.equals("step6"))
			setbg = true;
		if (setbg) {
			holder.lv_item.setBackgroundResource(R.drawable.hufufangan_rec_bg);
			holder.badgeView.setBackgroundResource(R.drawable.hufufangan_rec);
			holder.badgeView.setBadgePosition(BadgeView.POSITION_TOP_RIGHT);
			holder.badgeView.show();
		} else {
			// Resource 0 clears the background; without this branch a recycled row that was
			// highlighted would keep its highlight and badge.
			holder.lv_item.setBackgroundResource(0);
			holder.badgeView.hide();
		}
		// Example: "step3" becomes "STEP3    " followed by the step name, while "step11" and
		// "step12" show the step name alone.
		if (step.equals("step11")
				|| step.equals("step12")) {

			step = "";
		} else {
			step = step.toUpperCase() + "    ";
		}
		// Rows with addflag set show only the step name, with no step prefix, whatever their step.
		if (arrayList.get(position).isAddflag()) {
			step = "";
		}
		holder.tv_step_name.setText(step
				+ arrayList.get(position).getStepName());
		// Wraps each registered mark in a superscript tag so Html.fromHtml raises it; a name
		// without the mark passes through unchanged.
		String product_name = product.getName().replace("®", "<sup>®</sup>");
		holder.tv_product_name.setText(Html.fromHtml(product_name));
		holder.tv_product_directions.setText(product.getSkintext());
		holder.tv_product_bianhao.setText("编    号 : " + product.getProductid());
		holder.tv_product_jhl.setText("净含量 : " + product.getNetcontent());
		holder.tv_product_price.setText("定    价 : ￥ " + product.getPrice());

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
		BadgeView badgeView;
	}
}
