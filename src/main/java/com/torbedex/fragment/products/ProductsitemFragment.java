/*
 * Shows one product's images, name, description, number, net content and price. onCreate reads the
 * Product from the arguments, onCreateView looks up the views, and onViewCreated fills them, so
 * the arguments must be set before the fragment is created.
 */
package com.torbedex.fragment.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.comom.ImageLoadUtil;
import com.torbedex.database.bean.Product;
import com.torbedex.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductsitemFragment extends Fragment {
	private ImageView img_product,img_step;
	private TextView tv_name,tv_directions,tv_bianhao,tv_jhl,tv_price,tv_stepname;
	private Product product=new Product();
	private ImageLoader imageLoader=ImageLoader.getInstance();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must hold a serializable Product under the key "PRODUCT"; it replaces the
		// empty default Product.
		product=(Product) getArguments().getSerializable("PRODUCT");
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_products_pro_item, container, false);
		img_product=(ImageView) view.findViewById(R.id.img_product);
		img_step=(ImageView) view.findViewById(R.id.img_products_step);
		tv_stepname=(TextView) view.findViewById(R.id.tv_step_name);
		tv_name=(TextView) view.findViewById(R.id.tv_product_name);
		tv_directions=(TextView) view.findViewById(R.id.tv_product_directions);
		tv_bianhao=(TextView) view.findViewById(R.id.tv_product_bianhao);
		tv_jhl=(TextView) view.findViewById(R.id.tv_product_jhl);
		tv_price=(TextView) view.findViewById(R.id.tv_product_price);
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The product and step image references are handed to ImageLoadUtil together with the
		// target views.
		ImageLoadUtil.loadImage(getActivity(), img_product, product.getImage());
		ImageLoadUtil.loadImage(getActivity(), img_step, product.getStep_image());
		tv_stepname.setText(product.getFunction());
		// Each ® is wrapped in sup tags and rendered through Html.fromHtml, so the mark shows as
		// superscript; "Name®" becomes "Name<sup>®</sup>".
		String product_name=product.getName().replace("®", "<sup>®</sup>");
		tv_name.setText(Html.fromHtml(product_name));
		tv_directions.setText(product.getSkintext());
		tv_bianhao.setText("编    号 : "+product.getProductid());
		tv_jhl.setText("净含量 : "+product.getNetcontent());
		tv_price.setText("定    价 : ￥ "+product.getPrice());
	}
}
