/*
 * Builds a named plan from the steps passed to init, saves it, then hands off to the share screen.
 * init turns each StepInfoBean into one to three SaveSolutionsBean rows and adds their prices to a
 * running total. It also fills map with one comma-joined product id list per step, plus a
 * "solutions" entry. The adapter made in onCreate copies the rows at that moment, so init has to
 * run before onCreate for the rows to appear. On save with a non-empty name, map gains a "name"
 * entry and goes to dbManager.addUser; on success an image task starts and SolutionsShareFragment
 * opens with the name as its NAME argument.
 */
package com.torbedex.fragment.solutions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.torbedex.comom.BrandApplication;
import com.torbedex.database.bean.Product;
import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.main.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class SolutionsSaveFragment extends Fragment {


	private OnGoFragmentListLiner mListener;


	private ArrayList<StepInfoBean> stepInfoBeans = new ArrayList<StepInfoBean>();
	private ArrayList<SaveSolutionsBean> arrayList = new ArrayList<SaveSolutionsBean>();
	private SolutionsSaveAdapter adapter;
	private LinearLayout layout;
	private ListView listView;
	private ImageView btn_Save;
	private EditText editText;
	private TextView countprice;
	private HashMap<String, String> map = new HashMap<String, String>();
	/**
	 * Running total of the prices of every product row added by init; shown in countprice once the
	 * view exists.
	 */
	private int price = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new SolutionsSaveAdapter(getActivity(), arrayList);
	}

	/**
	 * Each call appends to the rows, price and map already held, so calling it twice doubles the
	 * rows and the total.
	 */
	public void init(ArrayList<StepInfoBean> stepInfoBeans) {

		this.stepInfoBeans = stepInfoBeans;
		for (int i = 0; i < stepInfoBeans.size(); i++) {
			StepInfoBean sBean = stepInfoBeans.get(i);
			// Starts the step's id list with the initial choice, and each extra choice is appended
			// after a comma. For example, initial "12" and choice one "15" give "12,15", while an
			// empty initial with choice one "15" gives ",15".
			String stepIDValue = sBean.getInitChoose();
			Product product = null;
			if (!sBean.getInitChoose().equals("")) {
				product = BrandApplication.dbManager.getProduct(sBean
						.getInitChoose());
				SaveSolutionsBean saveSolutionsBean = new SaveSolutionsBean(
						sBean.getStepIdStr(), sBean.getStepName(), product);
				arrayList.add(saveSolutionsBean);
				price += product.getPrice();
			}

			if (!sBean.getChooseOne().equals("")) {
				product = BrandApplication.dbManager.getProduct(sBean
						.getChooseOne());
				SaveSolutionsBean saveSolutionsBean = new SaveSolutionsBean(
						sBean.getStepIdStr(), sBean.getStepName(), product);
				// Extra choices are flagged so the adapter leaves the step prefix off their rows.
				saveSolutionsBean.setAddflag(true);
				arrayList.add(saveSolutionsBean);
				stepIDValue = stepIDValue + "," + sBean.getChooseOne();
				price += product.getPrice();
			}
			if (!sBean.getChooseTwo().equals("")) {
				product = BrandApplication.dbManager.getProduct(sBean
						.getChooseTwo());
				SaveSolutionsBean saveSolutionsBean = new SaveSolutionsBean(
						sBean.getStepIdStr(), sBean.getStepName(), product);

				arrayList.add(saveSolutionsBean);
				saveSolutionsBean.setAddflag(true);
				stepIDValue = stepIDValue + "," + sBean.getChooseTwo();
				price += product.getPrice();

			}
			map.put(sBean.getStepIdStr(), stepIDValue);
		}
		ArrayList<Integer> solutionsList = BrandApplication.getSolutionsList();
		String solutions = "";
		// Joins the application's solution ids with commas, e.g. [3, 7] gives "3,7"; an empty list
		// leaves the entry as the empty string.
		for (int i = 0; i < solutionsList.size(); i++) {
			if(i == 0){
				solutions = "" + String.valueOf(solutionsList.get(i));
			}else {
				solutions += "," + String.valueOf(solutionsList.get(i));
			}
		}
		map.put("solutions", solutions);
	
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		final View view = inflater.inflate(
				R.layout.fragment_solutions_save, container, false);
		layout = (LinearLayout) view.findViewById(R.id.img_scan);
		listView = (ListView) view.findViewById(R.id.savelistview);
		btn_Save = (ImageView) view.findViewById(R.id.btn_save);
		editText = (EditText) view.findViewById(R.id.edtext);
		countprice = (TextView) view.findViewById(R.id.countprice);

		return view;
	}

	/**
	 * Draws the view at its current laid-out size; a width or height of zero makes
	 * Bitmap.createBitmap throw, so call this only after layout.
	 */
	public Bitmap createViewBitmap(View v) {
		Bitmap bitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		v.draw(canvas);
		return bitmap;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		listView.setAdapter(adapter);
		countprice.setText("总计金额 ： ￥ " + price + " 元");
		listView.buildDrawingCache();

		btn_Save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				String name = editText.getText().toString();
				if (name.equals("")) {
					Toast.makeText(getActivity(), "请输入姓名!", Toast.LENGTH_SHORT)
							.show();
				} else {
					// map is a field, so a repeated save overwrites "name" and sends the same step
					// entries again.
					map.put("name", name);
					System.out.println(map);
					// The image task and the share screen start only when addUser reports success;
					// otherwise a toast is shown and this screen stays.
					if (BrandApplication.dbManager.addUser(map)) {
						SaveImageAsyncTask asyncTask = new SaveImageAsyncTask(getActivity(), listView,name);
						asyncTask.execute(10);
						SolutionsShareFragment fragment = new SolutionsShareFragment();
						Bundle bundle = new Bundle();
						bundle.putString("NAME", name);
						fragment.setArguments(bundle);
						// mListener was set in onAttach, so the host activity performs the switch.
						mListener.goFragment(fragment);
					} else {
						Toast.makeText(getActivity(), "添加失败", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

		});

	}

	/**
	 * Stacks firstImage above secondBitmap on a white canvas, e.g. 400x300 over 400x500 gives
	 * 400x800 with the second drawn from y 300. The width comes from secondBitmap alone, so a
	 * wider first image is cut off on the right. Both inputs are recycled, so callers must not use
	 * them afterwards.
	 */
	private Bitmap mergeBitmap(Bitmap firstImage, Bitmap secondBitmap) {
		int width = secondBitmap.getWidth();
		int twoheight = firstImage.getHeight();
		int height = (firstImage.getHeight() + secondBitmap.getHeight());
		Bitmap bitmap = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(firstImage, new Matrix(), null);
		firstImage.recycle();
		canvas.drawBitmap(secondBitmap, 0, twoheight, null);
		secondBitmap.recycle();
		return bitmap;
	}




	public void setListViewHeightBasedOnChildren(ListView listView) {

		// 获取ListView对应的Adapter

		ListAdapter listAdapter = listView.getAdapter();

		if (listAdapter != null) {

			int totalHeight = 0;
			// measure(0, 0) passes an unspecified spec for both sides, so each row reports its
			// natural size.
			for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
				View listItem = listAdapter.getView(i, null, listView);
				listItem.measure(0, 0); // 计算子项View 的宽高
				totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
			}

			ViewGroup.LayoutParams params = listView.getLayoutParams();
			// Adds the dividers between rows and 60 pixels for each row plus one, e.g. three rows
			// of 100 with a 2-pixel divider give 300 + 4 + 240 = 544.
			params.height = totalHeight
					+ (listView.getDividerHeight() * (listAdapter.getCount() - 1))
					+ (listView.getAdapter().getCount() + 1)
					* 60;  // listView.getDividerHeight()获取子项间分隔符占用的高度
					// params.height最后得到整个ListView完整显示需要的高度
			Toast.makeText(
					getActivity(),
					params.height + "  ddd   -- "
							+ (listView.getDividerHeight()
									* (listAdapter.getCount() - 1) + totalHeight),
					Toast.LENGTH_SHORT).show();
			listView.setLayoutParams(params);
		}
	}

	/**
	 * Writes the bitmap as a JPEG at quality 75 to a file named after bitName and returns its
	 * absolute path; the path is returned in every case, also when opening the stream fails and
	 * nothing is written.
	 */
	public String  saveMyBitmap(String bitName, Bitmap mBitmap) {
		File f = new File("/mnt/sdcard/" +bitName + ".jpg");
		String filepath = f.getAbsolutePath();
		try {
			// A failure to create the file is only logged; opening the stream below then decides
			// whether anything is written.
			f.createNewFile();
		} catch (IOException e) {
			Log.i("MSG", "在保存图片时出错：" + e.toString());
		}
		FileOutputStream fOut = null;
		try {
			fOut = new FileOutputStream(f);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return filepath;
		}
		mBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
		try {
			fOut.flush();
		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			fOut.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return filepath;
	}

	/**
	 * 让Gallery上能马上看到该图片
	 */

	public static void scanPhotos(String filePath, Context context) {

		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);

		Uri uri = Uri.fromFile(new File(filePath));

		intent.setData(uri);

		context.sendBroadcast(intent);

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// The host activity must implement OnGoFragmentListLiner, since the save button
			// navigates through it; otherwise attaching fails with a ClassCastException.
			mListener = (OnGoFragmentListLiner) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnSubmitResultListener");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		initMenu();
	}

	@Override
	public void onStart() {
		super.onStart();
		// initMenu runs from both onStart and onResume, so the back button is shown again whenever
		// the fragment returns to the foreground.
		initMenu();
	}

	public void initMenu() {
		// Reaches into the host activity's layout, so it needs the fragment to be attached and
		// that layout to contain btn_back.
		getActivity().findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
	}


}
