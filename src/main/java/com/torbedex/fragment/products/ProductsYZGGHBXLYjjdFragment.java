/*
 * Builds a four-page swipeable image carousel. Each page has a button that shows or hides its own
 * tip image, and a row of dots marks the current page. onCreate inflates the four pages once and
 * keeps them in list, so they outlive the fragment's view. onCreateView adds the dots.
 * onViewCreated detaches any page an earlier pager still holds, then attaches MyAdapter, which
 * serves those same page objects. MyListener keeps the selected page's dot highlighted, and
 * onStart and onResume both show the activity's back button.
 */
package com.torbedex.fragment.products;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.main.R;

import java.util.ArrayList;

public class ProductsYZGGHBXLYjjdFragment extends Fragment {
	private ViewPager viewPager;
	/**
	 * textViews holds the four indicator dots; its index matches the pager position used by
	 * MyListener.
	 */
	private TextView textView, textViews[] = new TextView[4];
	private ArrayList<View> list;
	private ImageView[] btn_expend = new ImageView[4], btn_img_tips = new ImageView[4];
	/**
	 * imageID and tipsTextImg are indexed by page position, so each needs at least four entries
	 * for the loop below.
	 */
	private Integer[] imageID={R.drawable.zhuanjiazhengyan_01, 
			R.drawable.zhuanjiazhengyan_02, 
			R.drawable.zhuanjiazhengyan_03, 
			R.drawable.zhuanjiazhengyan_04};
	private Integer[] tipsTextImg={R.drawable.zhaungjiazhengyan_text_01, 
			R.drawable.zhaungjiazhengyan_text_02, 
			R.drawable.zhaungjiazhengyan_text_03, 
			R.drawable.zhaungjiazhengyan_text_04};
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Top padding for the toggle button is 40% of the content area's height, truncated to int;
		// a height of 1000 px gives 400.
		int view_top=(int) (getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight()*0.4);
		// On screens at most 480 px wide and taller than 801 px, the factor becomes 0.425, so 1000
		// px gives 425.
		if (getResources().getDisplayMetrics().widthPixels<=480 && getResources().getDisplayMetrics().heightPixels>801) {
			view_top=(int) (getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getHeight()*0.425);
		}
		// Left padding is 2% of the content width; 720 px gives 14 after the int cast drops the
		// 0.4.
		int view_left=(int) (getActivity().getWindow().findViewById(Window.ID_ANDROID_CONTENT).getWidth()*0.02);
		
		list = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			// Inflating with a null parent leaves the page unattached, so the adapter can add it
			// to the pager later.
			View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_yzgghbxl_yjjd_item, null);
			btn_expend[i] = (ImageView) view.findViewById(R.id.btn_img_yjjd);
			btn_expend[i].setPadding(view_left, view_top, 0, 0);
			btn_img_tips[i]=(ImageView) view.findViewById(R.id.btn_img_tips);
			btn_img_tips[i].setImageResource(tipsTextImg[i]);
			view.findViewById(R.id.lv_yjjd).setBackgroundResource(imageID[i]);
			// temp copies i into a final local, so each listener toggles only its own page's
			// button and tip.
			final int temp=i;
			btn_expend[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The tip's visibility is the toggle state: an invisible tip is shown and the
					// button image switches, otherwise the tip is hidden and the other image is
					// restored.
					if (btn_img_tips[temp].getVisibility()==View.INVISIBLE) {
						btn_expend[temp].setImageResource(R.drawable.konghei_jian);
						btn_img_tips[temp].setVisibility(View.VISIBLE);
					} else {
						btn_expend[temp].setImageResource(R.drawable.konghei_jia);
						btn_img_tips[temp].setVisibility(View.INVISIBLE);
					}
				}
			});
			
			list.add(view);
			Log.i("MSG", "i : "+i+" width : "+view.getMeasuredWidth()+" height : "+view.getMeasuredHeight());
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_yzgghbxl_yjjd, container, false);
		viewPager = (ViewPager) view.findViewById(R.id.viewpager);

		ViewGroup group = (ViewGroup) view.findViewById(R.id.viewGroup);

		for (int i = 0; i < 4; i++) {
			textView = new TextView(getActivity());

			// Each dot gets fixed 30 by 30 px layout params.
			textView.setLayoutParams(new ViewGroup.LayoutParams(30, 30));

			textView.setPadding(0, 0, 2, 0);

			textViews[i] = textView;
			// The pager opens on page 0, so only the first dot starts with the active drawable.
			if (i == 0) {
				textViews[i].setBackgroundResource(R.drawable.zhuanjiazhengyan_lunbodian_uactive);
			} else {
				textViews[i].setBackgroundResource(R.drawable.zhuanjiazhengyan_lunbodian);
			}

			group.addView(textViews[i]);
		}

		Log.i("onCreateView", " width : "+view.getMeasuredWidth()+" height : "+view.getMeasuredHeight());
		return view;
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The adapter is set here because the pages in list were already built in onCreate.
		// Pages kept from an earlier view still belong to its pager, so they are taken out first.
		for (View page : list) {
			if (page.getParent() != null) {
				((ViewGroup) page.getParent()).removeView(page);
			}
		}
		viewPager.setAdapter(new MyAdapter());

		// Page changes are routed to MyListener, which updates the dots.
		viewPager.setOnPageChangeListener(new MyListener());
		Log.i("onViewCreated", " width : "+view.getMeasuredWidth()+" height : "+view.getMeasuredHeight());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		initMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
		initMenu();
	}

	/** 控制菜单 **/
	public void initMenu() {
		// Called from both onStart and onResume, so the back button is visible whenever this
		// fragment comes to the foreground.
		getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	}

	/**
	 * The page View itself serves as the key object for each position, and pages are re-added
	 * rather than rebuilt, so each keeps its toggle state across swipes.
	 */
	class MyAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// An identity comparison works because instantiateItem returns the very view it added.
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			((ViewPager) container).removeView(list.get(position));
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			super.finishUpdate(container);
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return super.getPageTitle(position);
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			((ViewPager) container).addView(list.get(position));
			// Returning the page view makes it the key that isViewFromObject and destroyItem see
			// for this position.
			return list.get(position);
		}
	}

	class MyListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int arg0) {
			// On every pass the selected dot is set active and any other dot inactive; selecting
			// page 2 leaves dot 2 active and dots 0, 1 and 3 inactive.
			for (int i = 0; i < textViews.length; i++) {

				textViews[arg0].setBackgroundResource(R.drawable.zhuanjiazhengyan_lunbodian_uactive);

				if (arg0 != i) {
					textViews[i].setBackgroundResource(R.drawable.zhuanjiazhengyan_lunbodian);
				}
			}
		}
	}
}
