/*
 * Shows one product's details. onCreate reads the Product from the "PRODUCT" argument, and
 * onCreateView inflates the item layout and keeps its views. onViewCreated then fills them with
 * the image, the step name from "STEPNAME", the formatted name, and the labelled number, net
 * content and price. Because onCreate runs before onViewCreated, product is already set when the
 * views are filled.
 */
package com.torbedex.fragment.solutions;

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

public class ProductsItemFragment extends Fragment
{
    private ImageLoader imageLoader = ImageLoader.getInstance();
    private ImageView img_product;
    private ImageView btn_choose;
    private TextView tv_step_name;
    private TextView tv_product_name;
    private TextView tv_product_directions;
    private TextView tv_product_bianhao;
    private TextView tv_product_jhl;
    private TextView tv_product_price;
    private Product product;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The arguments must already hold a Product under "PRODUCT". It is read once here and kept
        // for filling the view.
        product = (Product) this.getArguments().get("PRODUCT");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_product_item, container, false);
        img_product = (ImageView) view.findViewById(R.id.img_product);
        btn_choose = (ImageView) view.findViewById(R.id.btn_choose);
        tv_step_name = (TextView) view.findViewById(R.id.tv_step_name);
        tv_product_name = (TextView) view.findViewById(R.id.tv_product_name);
        tv_product_directions = (TextView) view.findViewById(R.id.tv_product_directions);
        tv_product_bianhao = (TextView) view.findViewById(R.id.tv_product_bianhao);
        tv_product_jhl = (TextView) view.findViewById(R.id.tv_product_jhl);
        tv_product_price = (TextView) view.findViewById(R.id.tv_product_price);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        ImageLoadUtil.loadImage(getActivity(), img_product, product.getImage());
        tv_step_name.setText(getArguments().getString("STEPNAME"));
        // Wraps each ® in a superscript tag, so "Cream®" becomes "Cream<sup>®</sup>", which
        // Html.fromHtml renders raised and small. Any other markup in the name is interpreted too.
        String str = product.getName().replace("®", "<sup>®</sup>");
        tv_product_name.setText(Html.fromHtml(str));
        tv_product_directions.setText(product.getSkintext());
        // Each value gets a fixed label, and the price is also prefixed with the ￥ sign.
        tv_product_bianhao.setText("编    号 : " + product.getProductid());
        tv_product_jhl.setText("净含量 : "+ product.getNetcontent());
        tv_product_price.setText("定    价 : ￥ " + product.getPrice());

    }
}
