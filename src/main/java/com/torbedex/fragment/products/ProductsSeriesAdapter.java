/*
 * Feeds a list view with a fixed array of seven series names. Each row shows its name with every
 * registered-mark sign raised as superscript, plus a badge image that is visible for one series
 * only. Row views are recycled, and a ViewHolder kept in each row's tag caches its child views.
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

import com.torbedex.main.R;

public class ProductsSeriesAdapter extends BaseAdapter {
	private Context mContext;

	/**
	 * The order here is the row order; getCount, getItem and getItemId all index this array, so an
	 * item's id equals its position.
	 */
	String[] seriesName = new String[] { "雅姿®卓效美肌系列", "雅姿®基础护肤系列",
			"雅姿®恒时凝颜®系列", "雅姿®光感焕白系列", "雅姿®时光系列", "雅姿®男仕®护肤系列",
			"雅姿®面部底妆系列"

	};

	public ProductsSeriesAdapter(Context context) {
		mContext = context;

	}

	@Override
	public int getCount() {
		return seriesName.length;
	}

	@Override
	public Object getItem(int position) {
		return seriesName[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means there is no row to recycle, so one is inflated and its child
		// views are cached in the tag; otherwise the cached holder is reused and the lookups are
		// skipped.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(
					R.layout.fragment_produtsseries_list_item, null);

			holder = new ViewHolder();
			holder.img_new = (ImageView) convertView
					.findViewById(R.id.img_series_news);
			holder.tv_series_name = (TextView) convertView
					.findViewById(R.id.tv_series_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row may still show the badge from
		// its earlier position; INVISIBLE keeps the row's layout unchanged.
		if (seriesName[position].equals("雅姿®光感焕白系列")) {
			holder.img_new.setVisibility(View.VISIBLE);
		} else {
			holder.img_new.setVisibility(View.INVISIBLE);
		}
		// Html.fromHtml turns each wrapped sign into a superscript span, so a name with two signs
		// gets both raised.
		holder.tv_series_name.setText(Html.fromHtml(seriesName[position]
				.replace("®", "<sup>®</sup>")));
		return convertView;
	}

	/**
	 * Holds the two child views of one row so findViewById runs only once per inflated row.
	 */
	static class ViewHolder {
		ImageView img_new;
		TextView tv_series_name;

	}

}
