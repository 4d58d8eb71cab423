/*
 * Presents products as pages of a ViewPager and opens at the position handed to init. After the
 * view is created, a 100 ms Timer task inflates a detail page for each product and sets its texts,
 * navigation arrows and nested-scroll touch handling. It then sends message 9998 to a Handler,
 * which loads the product and step images, gives the pages to a ProductsInfoViewPageAdapter and
 * jumps to the start page. The task and the handler share the page list and several scratch
 * fields, and the handler runs only after the message is sent.
 */
package com.torbedex.fragment.products;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torbedex.comom.ImageLoadUtil;
import com.torbedex.database.bean.Product;
import com.torbedex.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ProductsInfoViewPageFragment extends Fragment{
	
	private View view;
	private ViewPager viewPager;
	private ProductsInfoViewPageAdapter pageAdapter;
	private ProductsInfoViewPageAdapter mAdapter;
	private ImageLoader imageLoader=ImageLoader.getInstance();
	/**
	 * Start page, read by the handler once the pages are in the pager.
	 */
	private int mPostion =0;
	/**
	 * Its thread runs the page-building task; onDestroy cancels it.
	 */
	private Timer time = new Timer();
	/**
	 * Products copied in by init; element i becomes page i.
	 */
	private ArrayList<Product> arrayList = new ArrayList<Product>();
	private Product product = new Product();
	private ImageView img_product,img_jt_left,img_jt_right,img_step,img_jybz;
	private TextView tv_stepname,tv_name,tv_directions,tv_bianhao,tv_jhl,tv_price;
	private LayoutInflater layoutInflater = null;
	/**
	 * Filled by the timer task and then read by the handler at the same indexes as arrayList.
	 */
	private ArrayList<View> mLViews = new ArrayList<View>();
	private ScrollView parentScroll,childScroll;
	
	/**
	 * Stores the list and position only. Pages are built when the scheduled task runs, and calling
	 * this again does not rebuild them.
	 */
	public void init(ArrayList<Product> products,int postion){
		arrayList.clear();
		arrayList.addAll(products);
		mPostion = postion;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_products_pro_main, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {
			// A TimerTask can be scheduled only once, so each created view schedules a new one that
			// builds its pages.
			time.schedule(new TimerTask() {
				@Override
				public void run() {
					timertask.run();
				}
			}, 100);
		}catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	// Builds one page per product off the UI thread, then hands over to the handler
	private TimerTask timertask = new TimerTask() {
		
		@Override
		public void run() {
			// The fragment may have left its activity before the task runs.
			if (getActivity() == null) {
				return;
			}
			// A recreated view gets new pages; the earlier ones belong to the earlier pager.
			mLViews = new ArrayList<View>();
			layoutInflater = LayoutInflater.from(getActivity());
			for(int i=0;i<arrayList.size();i++){
				try {
					product = arrayList.get(i);
					view = layoutInflater.inflate(R.layout.fragment_products_pro_item, null);
					tv_stepname =(TextView) view.findViewById(R.id.tv_step_name);
					tv_name =(TextView) view.findViewById(R.id.tv_product_name);
					tv_directions =(TextView) view.findViewById(R.id.tv_product_directions);
					tv_bianhao =(TextView) view.findViewById(R.id.tv_product_bianhao);
					tv_jhl =(TextView) view.findViewById(R.id.tv_product_jhl);
					tv_price =(TextView) view.findViewById(R.id.tv_product_price);
					img_jt_left =(ImageView) view.findViewById(R.id.btn_soulutions_left);
					img_jt_right =(ImageView) view.findViewById(R.id.btn_soulutions_right);
					// Captured per page, so each page's arrows move relative to their own page.
					final int currenitem=i;
					img_jt_left.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							// Going back stops at the first page.
							if(currenitem>0){
								viewPager.setCurrentItem(currenitem-1);
							}
						}
					});
					img_jt_right.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View arg0) {
							if(currenitem<arrayList.size()){
								viewPager.setCurrentItem(currenitem+1);
							}
						}
					});
					// Example with three products: page 0 shows only the right arrow, page 2 only
					// the left one, and page 1 keeps the layout's own visibility. With one product
					// neither arrow shows.
					if(arrayList.size()==1){
						img_jt_left.setVisibility(View.INVISIBLE);
						img_jt_right.setVisibility(View.INVISIBLE);
					}else if(i==arrayList.size()-1){
						img_jt_left.setVisibility(View.VISIBLE);
						img_jt_right.setVisibility(View.INVISIBLE);
					}else if(i==0){
						img_jt_left.setVisibility(View.INVISIBLE);
						img_jt_right.setVisibility(View.VISIBLE);
					}
					tv_stepname.setText(product.getFunction());
					// For example, X® turns into X<sup>®</sup>, which Html.fromHtml renders as a
					// superscript.
					String product_name = product.getName().replace("®", "<sup>®</sup>");
					tv_name.setText(Html.fromHtml(product_name));
					tv_directions.setText(product.getIntroduction());
					tv_bianhao.setText("编    号 : "+product.getProductid());
					tv_jhl.setText("净含量 : "+product.getNetcontent());
					tv_price.setText("定    价 : ￥ "+product.getPrice());
					parentScroll = (ScrollView) view.findViewById(R.id.waiceng_scroll);
					childScroll = (ScrollView) view.findViewById(R.id.neiceng_scroll);
					// Let the inner scroll view keep touches while it is being scrolled
					parentScroll.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							v.findViewById(R.id.neiceng_scroll).getParent().requestDisallowInterceptTouchEvent(false);
							// Returns false, so the scroll view still handles the touch; touching
							// the outer area lets it intercept and scroll again.
							return false;
						}
					});
					childScroll.setOnTouchListener(new OnTouchListener() {
						@Override
						public boolean onTouch(View v, MotionEvent event) {
							// While the inner view is touched, its parent may not steal the
							// gesture.
							v.getParent().requestDisallowInterceptTouchEvent(true);
							return false;
						}
					});
				} catch (Exception e) {
					Log.i("excetion", "Item intance error");
					e.printStackTrace();
				}
				// Kept outside the try, so each product still adds one entry and the handler's
				// indexes stay aligned.
				mLViews.add(view);
			}
			// Handler() is tied to the looper of the thread that made the fragment, so the pager
			// is changed there, not on the Timer thread.
			Message msg = new Message();
			msg.what = 9998;
			handler.sendMessage(msg);
		}
	};
	
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 9998:
				for(int i=0;i<arrayList.size();i++){
					product = arrayList.get(i);
					view = mLViews.get(i);
					img_product =(ImageView) view.findViewById(R.id.img_product);
					img_step =(ImageView) view.findViewById(R.id.img_products_step);
					ImageLoadUtil.loadImage(getActivity(), img_product,product.getImage());
					// Example: id 30 gets its step image; id 49, or any id of 51 and above, hides
					// img_jybz instead.
					if(product.getId()!=49 && product.getId()<51){
						ImageLoadUtil.loadImage(getActivity(), img_step, product.getStep_image());
					}else{
						img_jybz = (ImageView) view.findViewById(R.id.img_jybz);
						img_jybz.setVisibility(View.INVISIBLE);
					}
				}
				mAdapter = new ProductsInfoViewPageAdapter(mLViews);
				viewPager.setAdapter(mAdapter);
				// Holds two neighbouring pages on each side in memory.
				viewPager.setOffscreenPageLimit(2);
				mAdapter.notifyDataSetChanged();
				// Applied after setAdapter, so the pager opens at the page chosen in init.
				viewPager.setCurrentItem(mPostion);
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		// Repeated on resume as well as start, so the back button shows every time the fragment
		// comes back.
		initMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
		initMenu();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops any pending build task and stops the Timer thread; a task already running still
		// completes.
		time.cancel();
	}
	public void initMenu()
	{
		// Uses the activity's view tree, so the fragment must be attached and that layout must
		// hold btn_back.
		this.getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	}
}
