/*
 * Shows a list of products read from the database through an inclusion filter and an exclusion
 * filter. It passes the tapped product back to the ProductsSolutionsFragment in the details
 * container. init and initAdd load the list and set the target id and the add mode. onResume
 * reloads all three from the arguments; if getArguments fails, the earlier values stay. The inner
 * adapter reads the shared list field, so it shows whichever load ran last.
 */
package com.torbedex.fragment.solutions;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.torbedex.comom.BrandApplication;
import com.torbedex.comom.ImageLoadUtil;
import com.torbedex.database.bean.Product;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class SolutionsChooseDialogFragment extends DialogFragment {
	private ListViewAdapter adapter;
	private ListView listView;
	private ArrayList<Product> list = new ArrayList<Product>();
	private ImageLoader imageLoader = ImageLoader.getInstance();
	private LayoutInflater inflater;
	/**
	 * Passed back unchanged with the chosen product, so the receiving fragment knows which slot to
	 * update.
	 */
	private int id = 0;
	/**
	 * Sent to updateAdapter as 1 when true and 0 when false.
	 */
	private boolean isadd = false;
	
	public void init(String insql, String notInSql,int id) {
		list.clear();
		list.addAll(BrandApplication.dbManager.getProductsAndNoIn(insql, notInSql));
		this.id = id;
		isadd = false;
	}
	public void initAdd(String insql, String notInSql,int id) {
		list.clear();
		list.addAll(BrandApplication.dbManager.getProductsAndNoIn(insql, notInSql));
		this.id = id;
		isadd = true;
	}
	
	

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		adapter = new ListViewAdapter();
		System.out.println("list size "+list.size());
		for(int i = 0;i < list.size();i++){
			System.out.println(list.get(i).toString());
		}
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_solutions_choosedialog, container, false);
		listView = (ListView)view.findViewById(R.id.listview);
		view.findViewById(R.id.closebtn).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SolutionsChooseDialogFragment.this.dismiss();
			}
		});
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
				// Requires the host to be MainActivity and the fragment in R.id.details to be a
				// ProductsSolutionsFragment; with any other host the cast fails.
				ProductsSolutionsFragment psFragment = (ProductsSolutionsFragment) ((MainActivity)getActivity()).getSupportFragmentManager().findFragmentById(R.id.details);
				if(isadd){
					psFragment.updateAdapter(list.get(position).getSerialnumber()+"", SolutionsChooseDialogFragment.this.id, 1);
				}else{
					psFragment.updateAdapter(list.get(position).getSerialnumber()+"", SolutionsChooseDialogFragment.this.id, 0);
				}
				SolutionsChooseDialogFragment.this.dismiss();
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
	
		
	}

	@Override
	public void onResume() {
		super.onResume();
		try{
			// The argument keys IDINSQL, IDNOINSQL, ID and ISADD mirror init's parameters. With no
			// arguments getArguments returns null, the exception is caught, and the list from init
			// stays.
			String idInsql = this.getArguments().getString("IDINSQL");
			String idNotInSql = this.getArguments().getString("IDNOINSQL");
			list.clear();
			list.addAll(BrandApplication.dbManager.getProductsAndNoIn(idInsql, idNotInSql));
			id = this.getArguments().getInt("ID");
			isadd = getArguments().getBoolean("ISADD");
			// A fresh adapter is set so the list view redraws with the reloaded rows.
			adapter = new ListViewAdapter();
			listView.setAdapter(adapter);
			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * ListView适配器类
	 */
	class ListViewAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Row ids are just positions; clicks look up products by their position in list.
			return position;
		}
		/**
		 * 根据position，获得View
		 */
			@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListViewHoldView listHolder;
			// A recycled row keeps its holder in the tag, so only new rows inflate the layout and
			// look up their child views.
			if (convertView == null) {
				inflater = (LayoutInflater) getActivity()
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.fragment_solutions_choosedialog_item, null);
				listHolder = new ListViewHoldView();
				listHolder.smallImg = (ImageView) convertView
						.findViewById(R.id.img_productssmall);
				
				listHolder.name = (TextView) convertView.findViewById(R.id.tv_products_name);
				
				convertView.setTag(listHolder);
			} else {

				listHolder = (ListViewHoldView) convertView.getTag();
			}
			// The image and name are rebound on every call, because a recycled row may still show
			// another product.
			ImageLoadUtil.loadImage(getActivity(), listHolder.smallImg, list.get(position).getImage());
			listHolder.name.setText(list.get(position).getName());
			
			return convertView;
		}

	}/**
	 * ListView中的图片 和文本
	 */
	static class ListViewHoldView {
		ImageView smallImg;
		TextView name;
	}

}
