/*
 * Callers fill the adapter through the list returned by GetTreeNode and then hand it back to
 * UpdateTreeNode, which redraws the tree. Each group row takes its label from the node's
 * parent.toString(), with the ® raised by HTML. The one child row builds a new GridAdapter on
 * every bind and sets the grid's height from its row count. A click on a grid item is routed by
 * the group name into one of two MainActivity methods, so the context given to the constructor
 * must be a MainActivity.
 */
package com.torbedex.fragment.products;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.database.bean.Product;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Tree of products. Each group row shows its name and an open/closed arrow, and has exactly one
 * child row: a grid of the group's products. Tapping a product opens the info pager at that
 * product. Products of the 光感焕白 group open the pager of that series instead.
 */
public class ExpandableAdapter extends BaseExpandableListAdapter {

	// 每行的产品数，须与fragment_products_series_expand_grid中的numColumns一致
	private static final int NUM_COLUMNS = 4;
	/**
	 * Compared exactly with the group's parent.toString(). The match decides both the group marker
	 * and which pager a click opens.
	 */
	private static final String GGHB_SERIES = "雅姿®光感焕白系列";

	private Context context;
	private List<TreeNode> treeNodes = new ArrayList<TreeNode>();

	// 树的一个组：组名及该组的产品
	public static class TreeNode {
		/**
		 * Only toString() is used on this, so any object whose string is the series name works.
		 * The order of childs is the grid order, and a grid position is passed on as the index
		 * into childs.
		 */
		public Object parent;
		public ArrayList<Product> childs = new ArrayList<Product>();
	}

	public ExpandableAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Returns the adapter's own list, so a caller filling it fills the adapter.
	 */
	public List<TreeNode> GetTreeNode() {
		return treeNodes;
	}

	/**
	 * Takes the list itself, not a copy, since callers pass back the list GetTreeNode returned.
	 */
	public void UpdateTreeNode(List<TreeNode> nodes) {
		treeNodes = nodes;
		// Makes the list ask for group and child views again, so changes made through GetTreeNode
		// show up.
		notifyDataSetChanged();
	}

	public int getGroupCount() {
		return treeNodes.size();
	}

	// 每个组只有一个子项，即产品表格
	public int getChildrenCount(int groupPosition) {
		return 1;
	}

	public Object getGroup(int groupPosition) {
		return treeNodes.get(groupPosition).parent;
	}

	public Object getChild(int groupPosition, int childPosition) {
		// childPosition is ignored, since the single child is the whole product list.
		return treeNodes.get(groupPosition).childs;
	}

	public long getGroupId(int groupPosition) {
		// Ids are just positions; hasStableIds answers false because these ids change whenever the
		// list is replaced.
		return groupPosition;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public boolean hasStableIds() {
		return false;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		GroupHolder holder;
		// A view is inflated only when none is recycled. The holder in its tag saves the three
		// lookups on every later bind.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_produtsseries_list_item, parent, false);
			holder = new GroupHolder();
			holder.tv_series_name = (TextView) convertView
					.findViewById(R.id.tv_series_name);
			holder.img_jt = (ImageView) convertView
					.findViewById(R.id.img_series_jt);
			holder.img_new = (ImageView) convertView
					.findViewById(R.id.img_series_news);
			convertView.setTag(holder);
		} else {
			holder = (GroupHolder) convertView.getTag();
		}
		String name = treeNodes.get(groupPosition).parent.toString();
		// Only the ® is turned into HTML, so it is drawn raised: 雅姿®光感焕白系列 becomes
		// 雅姿<sup>®</sup>光感焕白系列 before parsing.
		holder.tv_series_name.setText(Html.fromHtml(name.replace("®",
				"<sup>®</sup>")));
		// 箭头：展开向下，收起向右
		if (isExpanded) {
			holder.img_jt.setImageResource(R.drawable.chanpinku_jiantou_d);
		} else {
			holder.img_jt.setImageResource(R.drawable.chanpinku_jiantou_r);
		}
		// Same marker rule as ProductsSeriesAdapter. Both branches are set because rows are reused.
		if (name.equals(GGHB_SERIES)) {
			holder.img_new.setVisibility(View.VISIBLE);
		} else {
			holder.img_new.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.fragment_products_series_expand_grid, parent, false);
		}
		GridView gridView = (GridView) convertView
				.findViewById(R.id.GridView_toolbar);
		// These two are captured by the listener below. Each bind installs a new listener, so a
		// recycled child row never opens the products of its previous group.
		final ArrayList<Product> products = treeNodes.get(groupPosition).childs;
		final boolean gghb = treeNodes.get(groupPosition).parent.toString()
				.equals(GGHB_SERIES);
		GridAdapter gridAdapter = new GridAdapter(context, products,
				groupPosition);
		gridView.setAdapter(gridAdapter);
		// This must come after setAdapter, since the height is measured from the adapter's first
		// item.
		setGridHeight(gridView, gridAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// position is the tapped index in products, and it is passed on with the whole
				// list so the pager can start at that product.
				if (gghb) {
					((MainActivity) context).goToGGHBProductsInfoViewPageFragment(
							products, position);
				} else {
					((MainActivity) context).goToProductsInfoViewPageFragment(
							products, position);
				}
			}
		});
		return convertView;
	}

	// 列表中的GridView只按一行计算高度，因此按行数设置其高度
	private void setGridHeight(GridView gridView, GridAdapter gridAdapter) {
		// This is ceiling division by NUM_COLUMNS. For example, 9 products give (9+3)/4 = 3 rows,
		// 8 give 11/4 = 2 and 0 give 0.
		int rows = (gridAdapter.getCount() + NUM_COLUMNS - 1) / NUM_COLUMNS;
		int height = 0;
		if (rows > 0) {
			// Only the first item is measured, with unspecified size (0, 0), and every row is
			// taken to be that tall. An empty group skips this and gets height 0.
			View item = gridAdapter.getView(0, null, gridView);
			item.measure(0, 0);
			height = rows * item.getMeasuredHeight();
		}
		// The LayoutParams are changed in place, and the new height takes effect at the grid's
		// next layout.
		gridView.getLayoutParams().height = height;
	}

	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Caches the views of one group row. It is stored as the row's tag and read back in
	 * getGroupView.
	 */
	static class GroupHolder {
		TextView tv_series_name;
		ImageView img_jt;
		ImageView img_new;
	}
}
