/*
 * Shows a merged care solution as a swipeable series of step pages with a row of up to twelve step
 * tabs above them. onViewCreated reads solution indices from the arguments, merges those
 * solutions, derives the ordered step ids, builds one StepInfoBean per step and loads the products
 * of all steps in one query. initAdapter then builds the pages through initViews and wires the
 * tabs. Tabs and page arrows move the pager, and the page listener recolours the tabs. A product
 * chosen in the choose dialog comes back through updateAdapter, which rebuilds every page from the
 * updated beans; the last page's save button passes the beans on through the host activity.
 */
package com.torbedex.fragment.solutions;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.torbedex.comom.BrandApplication;
import com.torbedex.comom.ImageLoadUtil;
import com.torbedex.comom.Solutions;
import com.torbedex.comom.SolutionsStep;
import com.torbedex.database.bean.Product;
import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.main.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductsSolutionsFragment extends Fragment{
	
	/**
	 * Host activity, cast in onAttach; in the shown code it is used only by the save button to
	 * open the save fragment.
	 */
	private OnGoFragmentListLiner mListener;
	
	private LayoutInflater layoutInflater;
	/**
	 * These widget fields are reassigned for every page inside initViews, so after a rebuild they
	 * hold the last page's widgets; the click listeners use captured locals and viewPager, not
	 * these fields.
	 */
	private ImageView productImg;
	private ImageView jt_left;
	private ImageView jt_right;
	private TextView tv_step_name;
	private TextView tv_product_name;
	private TextView tv_product_directions;
	private TextView tv_product_bianhao;
	private TextView tv_product_jhl;
	private TextView tv_product_price;
	
	private ImageView btn_img;
	private ImageView btn_save;
	
	private ViewPager viewPager;		
	private int nowstep = 0;			
	/**
	 * Loop counter shared with initBtnOnClickListener; each listener copies it into a final local
	 * because the field keeps changing after the loop.
	 */
	private int tv_i = 0;	
	
	/**
	 * Page views, one per step in stepID order; the same list instance is handed to the adapter
	 * and refilled on each rebuild.
	 */
	private ArrayList<View> mViews = new ArrayList<View>();
	/**
	 * Step tabs bound in onCreateView; tab i belongs to page i, and tabs at or beyond
	 * stepID.size() are hidden.
	 */
	private TextView[] textView = new TextView[12];
	/**
	 * Indexed by step id (0 to 11), not by tab position.
	 */
	private String[] stepName = {"卸妆","清洁","肌底类","调理","卓效精华","日常精华","眼部护理","滋润",
			"滋养","防护","特别护理","完美气色"};
	
	private ProductsStepAdapter adapter;
	
	/**
	 * Ordered step ids of the merged solution; its size is the page count and must not exceed 12,
	 * the length of the tab array.
	 */
	private ArrayList<Integer> stepID = new ArrayList<Integer>();
	
	/**
	 * Set to false when anything in loading the solution throws; the tabs are then hidden and a
	 * message dialog is shown instead of pages.
	 */
	private boolean isNormalEntrance = true;		
	
	/**
	 * Products keyed as "id" followed by the product id, filled once from the database for all
	 * steps.
	 */
	private HashMap<String, Product> mDataMap = new HashMap<String, Product>();
	/**
	 * One bean per page, with the bean index equal to the page position; holds the current choices
	 * and the id lists for the choose dialog.
	 */
	private ArrayList<StepInfoBean> stepInfoBeans = new ArrayList<StepInfoBean>();
	
	private ImageLoader imageLoader = ImageLoader.getInstance();
	
	private Solutions solutions = null;
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Must run after stepID and stepInfoBeans are filled. Step ids 10 and 11 get a label without a
	 * number. Example: stepID [0,4,10] labels tabs "1.卸妆", "2.卓效精华", "特别护理" and hides the tabs at
	 * indices 3 to 11.
	 */
	private void initAdapter(){
		mViews.clear();
		mViews.addAll(initViews());
		
		for (int i = 0;i < 12;i++){
			if(i < stepID.size()){
				if(stepID.get(i) == 10){
					textView[i].setText(stepName[stepID.get(i)]);
				}else if (stepID.get(i) == 11) {
					textView[i].setText(stepName[stepID.get(i)]);
				}else{
					textView[i].setText((i+1)+"."+stepName[stepID.get(i)]);
				}
			}else{
				textView[i].setVisibility(View.INVISIBLE);
			}
		}		
		initBtnOnClickListener();
		
		adapter = new ProductsStepAdapter(mViews);
		// A new adapter and page listener are installed on each call.
		viewPager.setAdapter(adapter);
		//viewpager 滑动监听
		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());
		adapter.notifyDataSetChanged();
	}
	
	/**********************************
	 *textview 
	 *     onclick
	 ********************************/
	private void initBtnOnClickListener(){
		//button OnClick
		for (tv_i = 0;tv_i < stepID.size();tv_i++){
			// Final copy so each listener keeps its own tab index.
			final int temp_i = tv_i;
			textView[temp_i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					viewPager.setCurrentItem(temp_i);
					// Colours every tab up to the clicked one with the highlight colours and the
					// rest grey; clicking tab 2 of 5 highlights tabs 0 to 2.
					for (int i = 0;i < stepID.size();i++){
						if(i <= temp_i){
							textView[i].setTextColor(Color.parseColor("#ffffff"));
							textView[i].setBackgroundColor(Color.parseColor("#8ca9b2"));
						}else{
							textView[i].setTextColor(Color.BLACK);
							textView[i].setBackgroundColor(Color.parseColor("#cccccc"));
						}
					}
				}
			});				
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_solutions_main, container, false);
		viewPager = (ViewPager)view.findViewById(R.id.solutionviewpager);
		textView[0] = (TextView)view.findViewById(R.id.btn_step1);
		textView[1] = (TextView)view.findViewById(R.id.btn_step2);		
		textView[2] = (TextView)view.findViewById(R.id.btn_step3);
		textView[3] = (TextView)view.findViewById(R.id.btn_step4);
		textView[4] = (TextView)view.findViewById(R.id.btn_step5);
		textView[5] = (TextView)view.findViewById(R.id.btn_step6);
		textView[6] = (TextView)view.findViewById(R.id.btn_step7);
		textView[7] = (TextView)view.findViewById(R.id.btn_step8);
		textView[8] = (TextView)view.findViewById(R.id.btn_step9);
		textView[9] = (TextView)view.findViewById(R.id.btn_step10);
		textView[10] = (TextView)view.findViewById(R.id.btn_step11);
		textView[11] = (TextView)view.findViewById(R.id.btn_step12);
		for (int i = 0;i <textView.length;i++){
			textView[i].setPadding(0, 3, 0, 3);
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every start and resume, so the activity's back button stays hidden while this
		// fragment is shown.
		initMenu();
	}
	@Override
	public void onStart() {
		super.onStart();
		initMenu();
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// Cleared first so that a recreated view does not append beans to those from an earlier
		// pass.
		stepInfoBeans.clear();
		
		solutions = new Solutions();		
		
		try {
			// A missing arguments bundle or list throws here and is caught below, switching to the
			// message dialog.
			ArrayList<Integer> arrayList = getArguments().getIntegerArrayList("SOLUTIONS");
			System.out.println("arrayList : "+arrayList);
			System.out.println("**************************");
			int i = 0;
			for (i = 0;i<arrayList.size();i++){
				// The first solution's step map seeds the result and each later one is merged in,
				// so the order of the indices decides the merge order.
				if(i == 0){
					solutions.setStepMap(BrandApplication.myApplication.solutions[arrayList.get(i)].getStepMap());
				}else{
					solutions.mergerSolutions(BrandApplication.myApplication.solutions[arrayList.get(i)]);
				}
				System.out.println(arrayList.get(i));
				System.out.println(BrandApplication.myApplication.solutions[arrayList.get(i)]);
			}
			System.out.println("**************************");
			
			
			// Must run after all merges so stepID reflects the combined steps.
			solutions.initStepID();
			stepID = solutions.getStepId();
			
			System.out.println(stepID);
			System.out.println(solutions.toString());

			
			String sql = "";
			StepInfoBean tBean;
			String temp = "";
			// Step keys are one-based: step id 3 is looked up as "step4". The id lists of all
			// steps are joined by commas, so steps giving "12,13" and "20" yield "12,13,20" for
			// getProductMap.
			for (i = 0;i<stepID.size();i++){
				tBean = new StepInfoBean(i,stepID.get(i),
						solutions.getSolutionsStep("step"+(stepID.get(i) + 1)));				
				stepInfoBeans.add(tBean);
				temp = getStepInSql(solutions.getSolutionsStep("step"+(stepID.get(i) + 1) ));
				if(i != stepID.size() - 1){
					temp += ",";
				}
				sql += temp;
			}

			mDataMap.clear();
			mDataMap.putAll(BrandApplication.dbManager.getProductMap(sql));
			System.out.println("INSQL  :  "+sql);
		} catch (Exception e) {
			isNormalEntrance = false;
			e.printStackTrace();
		}
		
		// No adapter is created on this path, so the pages and updateAdapter are not usable
		// afterwards.
		if(!isNormalEntrance){				
			for (int i = 0;i < textView.length;i++){
				textView[i].setVisibility(View.INVISIBLE);
			}
			SolutionsShowMessageDialogFragment dialogFragment = new SolutionsShowMessageDialogFragment();
			dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
			dialogFragment.show(getActivity().getSupportFragmentManager(), "messagedialog");			
		}else{
			initAdapter();	
		}
	}

	/**
	 * Joins required and optional ids with a comma, dropping whichever is empty; required "3" and
	 * options "7,8" give "3,7,8". Any exception, such as from a null list, is printed and yields
	 * the empty string.
	 */
	private String getStepInSql(SolutionsStep solutionsStep) {
		String inSql = "";				
		try {
			if(solutionsStep.getRequired().equals("")){					
				inSql = solutionsStep.getOptions();
			}else if (solutionsStep.getOptions().equals("")){					
				inSql = solutionsStep.getRequired();
			}else{
				inSql = solutionsStep.getRequired() + "," +solutionsStep.getOptions();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return inSql;	
	}
	
	/**
	 * Callback after a product choice; stepid is the page position. Status 0 replaces the chosen
	 * product via setInitChoose, any other status adds it through addProducts. Both paths rebuild
	 * every page from the beans, hand them to the adapter and return to the same page.
	 */
	public void updateAdapter(String id,int stepid,int status){
		
		if(status == 0){
			System.out.println(stepInfoBeans.get(stepid).toString());
			stepInfoBeans.get(stepid).setInitChoose(id);
			viewPager.removeAllViews();
			ArrayList<View> views = initViews(); 
			mViews.clear();
			mViews.addAll(views);
			adapter.update(mViews);
			viewPager.setCurrentItem(stepid);
			System.out.println("stepid : "+stepid+"  name : "+stepName[stepid]);
			System.out.println(stepInfoBeans.get(stepid).toString());

		}else{
			System.out.println(stepInfoBeans.get(stepid).toString());
			stepInfoBeans.get(stepid).addProducts(id);
			viewPager.removeAllViews();
			ArrayList<View> views = initViews(); 
			mViews.clear();
			mViews.addAll(views);
			adapter.update(mViews);
			viewPager.setCurrentItem(stepid);
			
		}

	}	
	
	/**
	 * Inflates one page per step id and wires its buttons. Each index of stepID needs a bean, and
	 * mDataMap needs the chosen product, or product stays null and getImage throws.
	 */
	private ArrayList<View> initViews(){
		layoutInflater = LayoutInflater.from(getActivity()); 
		Product tempproduct;
		ArrayList<View> tempViews = new ArrayList<View>();		

		for (int i = 0;i < stepID.size();i++){
			final StepInfoBean stepInfoBean;
			View view = layoutInflater.inflate(R.layout.fragment_solutions_item, null);
			productImg = (ImageView)view.findViewById(R.id.img_product);
			jt_left = (ImageView)view.findViewById(R.id.btn_soulutions_left);
			jt_right = (ImageView)view.findViewById(R.id.btn_soulutions_right);
			btn_img = (ImageView)view.findViewById(R.id.btn_choose);
			btn_save = (ImageView)view.findViewById(R.id._btn_save_solutions);
			tv_step_name = (TextView)view.findViewById(R.id.tv_step_name);
			tv_product_name = (TextView)view.findViewById(R.id.tv_product_name);
			tv_product_directions = (TextView)view.findViewById(R.id.tv_product_directions);
			tv_product_bianhao = (TextView)view.findViewById(R.id.tv_product_bianhao);
			tv_product_jhl = (TextView)view.findViewById(R.id.tv_product_jhl);
			tv_product_price = (TextView)view.findViewById(R.id.tv_product_price);

			// Captured by the arrow listeners so each page moves to its own neighbour.
			final int currenitem = i;
			jt_left.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(currenitem > 0){
						viewPager.setCurrentItem(currenitem - 1);
					}
				}
			});
			jt_right.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if(currenitem < stepID.size()){
						viewPager.setCurrentItem(currenitem + 1);
					}	
				}
			});
			
			stepInfoBean = stepInfoBeans.get(i);
			// The shown product is chooseTwo if set, else chooseOne, else initChoose, where an
			// empty string means unset; chooseOne "15" with empty chooseTwo shows entry "id15".
			if(stepInfoBean.getChooseTwo().equals("")){
				if(stepInfoBean.getChooseOne().equals("")){
					tempproduct = mDataMap.get("id" + stepInfoBean.getInitChoose());

				}else{
					tempproduct = mDataMap.get("id" + stepInfoBean.getChooseOne());
				}
			}else{
				tempproduct = mDataMap.get("id" + stepInfoBean.getChooseTwo());
			}
			
			final Product product = tempproduct;
			
			ImageLoadUtil.loadImage(getActivity(), productImg, product.getImage());
			
			tv_step_name.setText(stepInfoBean.getStepName());			
			// Wraps the registered sign in superscript tags so Html.fromHtml renders it raised.
			String product_name = product.getName().replace("®", "<sup>®</sup>");
			
			tv_product_name.setText(Html.fromHtml(product_name));
			tv_product_directions.setText(product.getSkintext());
			tv_product_bianhao.setText("编    号 : "+product.getProductid());
			tv_product_jhl.setText("净含量 : "+product.getNetcontent());
			tv_product_price.setText("定    价 : ￥ "+product.getPrice());
			
			//添加产品按钮初始化
			if(stepInfoBean.getStepName().equals("日常精华")){				
				//检测不可添加产品的步骤
				
				if(stepInfoBean.isAddOver()){
					// In the 日常精华 step the add button is hidden once isAddOver is true; otherwise
					// it opens the choose dialog in add mode.
					btn_img.setVisibility(View.INVISIBLE);
				}else{
					btn_img.setImageResource(R.drawable.hufufangan_submit_tianjia);				
					
					final int tempstempid = i;
					btn_img.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							// The dialog gets the page index in the bundle and the bean id through
							// initAdd; ISADD true marks add mode.
							SolutionsChooseDialogFragment dialogFragment = new SolutionsChooseDialogFragment();
							Bundle bundle = new Bundle();
							System.out.println(stepInfoBean.toString());
							bundle.putInt("ID", tempstempid);
							bundle.putString("IDINSQL", stepInfoBean.getInSql());
							bundle.putString("IDNOINSQL", stepInfoBean.getNotInSql());
							bundle.putBoolean("ISADD", true);
							dialogFragment.initAdd(stepInfoBean.getInSql(), stepInfoBean.getNotInSql(), stepInfoBean.getId());	
							System.out.println("insql : "+stepInfoBean.getInSql()+"   notinsql "+stepInfoBean.getNotInSql());
							System.out.println("stepid : "+stepInfoBean.getId() +"  name : "+stepName[stepInfoBean.getId()]);							
							dialogFragment.setArguments(bundle);
							dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
							dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
						}
					});
				}
			}else{			
				//更换产品按钮初始化
				final int tempstempid = i;
				// Other steps open the same dialog in replace mode through init, with ISADD false.
				btn_img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						SolutionsChooseDialogFragment dialogFragment = new SolutionsChooseDialogFragment();
						Bundle bundle = new Bundle();
						System.out.println(stepInfoBean.toString());
						bundle.putInt("ID", tempstempid);
						bundle.putString("IDINSQL", stepInfoBean.getInSql());
						bundle.putString("IDNOINSQL", stepInfoBean.getNotInSql());
						bundle.putBoolean("ISADD", false);
						dialogFragment.init(stepInfoBean.getInSql(), stepInfoBean.getNotInSql(), stepInfoBean.getId());		
						System.out.println("stepid : "+stepInfoBean.getId() +"  name : "+stepName[stepInfoBean.getId()]);							
						System.out.println("insql : "+stepInfoBean.getInSql()+"   notinsql "+stepInfoBean.getNotInSql());
						dialogFragment.setArguments(bundle);
						dialogFragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
						dialogFragment.show(getActivity().getSupportFragmentManager(), "dialog");
					}
				});
			}
			// Applied after both branches, so a step with only one product always hides the
			// button.
			if(stepInfoBean.isOneProducts()){
				btn_img.setVisibility(View.INVISIBLE);
			}
			
			//当前item是最后一个时候，加入一个保存按钮到底部
			if(i == 0){
				// This is an else-if, so a single-page solution only hides the left arrow;
				// otherwise the last page hides the right arrow and shows the save button.
				jt_left.setVisibility(View.INVISIBLE);
			}else if (i == (stepID.size() - 1)) {
				jt_right.setVisibility(View.INVISIBLE);
				btn_save.setVisibility(View.VISIBLE);
				btn_save.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//启动fragment( 保存方案)
						SolutionsSaveFragment saveFragment = new SolutionsSaveFragment();
						// The save fragment receives stepInfoBeans with the current choices before
						// the host switches to it.
						saveFragment.init(stepInfoBeans);
						mListener.goFragment(saveFragment);
					}
				});
			}
			tempViews.add(view);
		}
		return tempViews;
	}
	//page滑动监听
	class MyOnPageChangeListener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}
		//page被选择时候
		@Override
		public void onPageSelected(int postion) {
			
			// Highlights the selected tab and greys every later tab up to stepID.size(); earlier
			// tabs keep the colours they already have.
			textView[postion].setTextColor(Color.parseColor("#ffffff"));
			textView[postion].setBackgroundColor(Color.parseColor("#8ca9b2"));
			
			for (int i = postion + 1;i < stepID.size();i++){
				textView[i].setTextColor(Color.BLACK);
				textView[i].setBackgroundColor(Color.parseColor("#cccccc"));
				
			}
		}
	}
	
    public void initMenu() {
    	// Requires the host activity's layout to contain a view with id btn_back.
    	getActivity().findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// Fails at attach time when the host does not implement OnGoFragmentListLiner, which
			// the save button needs.
			mListener = (OnGoFragmentListLiner)activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + " must implement OnSubmitResultForSolutionListener");
		}
	}
	
}
