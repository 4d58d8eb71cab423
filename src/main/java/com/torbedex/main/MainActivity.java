/*
 * Hosts the app's screens as fragments in the details container under a four-icon bottom
 * navigation bar, and is the callback target the fragments use to move between screens. onCreate
 * opens the database before super.onCreate, and onDestroy closes it. On first launch a
 * non-cancelable dialog asks for the user's role: ordinary consumers stay here, and every other
 * role goes to AnliActivity to sign in. nav_id records the highlighted tab so that repeated taps
 * are ignored, and the fragmentManager field set in onCreate is shared by the nav listener and
 * switchFragment.
 */
package com.torbedex.main;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.torbedex.comom.BrandApplication;
import com.torbedex.custommanager.CustomerManagerFragment;
import com.torbedex.database.bean.Product;
import com.torbedex.fragment.products.ProductsFragment;
import com.torbedex.fragment.products.ProductsGGHBInfoViewPageFragment;
import com.torbedex.fragment.products.ProductsInfoViewPageFragment;
import com.torbedex.fragment.skintest.SkinTestFragment;
import com.torbedex.fragment.skintest.SkinTestResultFragment;
import com.torbedex.fragment.solutions.ProductsSolutionsFragment;
import com.torbedex.interfaceapi.OnGoFragmentListLiner;
import com.torbedex.interfaceapi.OnSwitchFragmentListLiner;
import com.torbedex.splash.SplashActivity;

import java.util.ArrayList;

public class MainActivity extends FragmentActivity implements
		SkinTestFragment.OnSubmitResultListener,
		SkinTestResultFragment.OnSubmitResultForSolutionListener,
		ProductsFragment.InitProductListFragmentListiner, OnGoFragmentListLiner,
		OnSwitchFragmentListLiner {
	/**
	 * 设置返回键连续按两次退出
	 */
	private long firstime = 0;
	/**
	 * 当前页
	 */
	private int nav_id = 0;
	/**
	 * Fragment
	 */
	private FragmentManager fragmentManager = null;
	/**
	 * 导航
	 */
	private ImageView nav_bottom[] = new ImageView[4];

	private int nav_nomal_pic[] = { R.drawable.bar_02, R.drawable.bar_03,
			R.drawable.bar_04, R.drawable.bar_05, };
	private int nav_act_pic[] = { R.drawable.bar_uactive_02,
			R.drawable.bar_uactive_03, R.drawable.bar_uactive_04,
			R.drawable.bar_uactive_05 };
	boolean isFirst;
	private SharedPreferences sharedPreferences;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 初始化数据库 (before super.onCreate, which rebuilds saved fragments that read it)
		BrandApplication.myApplication.initDB(getApplicationContext());
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_main);

		// init binds the nav icons and must run before setNavActivity below, which dereferences
		// them.
		init();
		fragmentManager = getSupportFragmentManager();
		// 如果有空白的容器且没有以前的状态
		if (findViewById(R.id.details) != null && savedInstanceState == null) {
			FragmentTransaction transaction = fragmentManager
					.beginTransaction();
			transaction.add(R.id.details, new SkinTestFragment());
			transaction.commit();
			setNavActivity(0);

			this.sharedPreferences = getSharedPreferences("beilijian",
					Context.MODE_PRIVATE);

			// A missing key reads as true, so a fresh install counts as a first launch.
			isFirst = sharedPreferences.getBoolean("isFirst", true);
			if (isFirst) {

				final AlertDialog.Builder builder = new AlertDialog.Builder(
						this);

				// The dialog cannot be cancelled, so the user must pick a role before using the
				// app.
				builder.setCancelable(false);
				builder.setTitle("请选择您的身份");
				final String[] items = { "普通消费者", "销售代表", "经销商", "优惠客户",
						"其他" };

				builder.setItems(items, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Choosing the first role stores isFirst=false so the dialog is not shown
						// on later launches, then init binds the nav listeners again.
						if (items[which].equals("普通消费者")) {
							dialog.cancel();
							dialog.dismiss();
							SharedPreferences.Editor edit = sharedPreferences.edit();

							edit.putBoolean("isFirst", false);
							edit.commit();
							init();
						} else {
							// Every other role goes to AnliActivity, which clears isFirst only
							// after sign-in; this activity finishes so Back does not return to the
							// dialog.
							Intent intent = new Intent(MainActivity.this,
									AnliActivity.class);
							startActivity(intent);
							dialog.cancel();
							finish();

						}
					}
				}).show();
			} else {
				init();
			}

		}

		findViewById(R.id.btn_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						getSupportFragmentManager().popBackStack();
					}
				});

		findViewById(R.id.btn_main_torestart).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Restart goes to SplashActivity and finishes this activity, so the
						// fragment stack and nav state start over.
						startActivity(new Intent(MainActivity.this,
								SplashActivity.class));
						finish();
					}
				});

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * SkinTestFragment回调函数
	 */
	@Override
	public void onSubmitResult(ArrayList<Integer> solutionsArr) {
		// The result fragment gets the list under key "SOLUTIONS", and the "RESULT" back-stack
		// entry lets Back return to the skin test.
		System.out.println(solutionsArr);
		// 创建Bundle
		Bundle arguments = new Bundle();
		// 将解决方案加到arguments
		arguments.putIntegerArrayList("SOLUTIONS", solutionsArr);
		// 创建SkinTestReaultFragment对象
		SkinTestResultFragment sResultFragment = new SkinTestResultFragment();
		// 添加arguments到skinTestResultFragment
		sResultFragment.setArguments(arguments);
		// 开始事物并返回结果
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.details, sResultFragment)
				.addToBackStack("RESULT").commit();
	}

	/***
	 * skinTestResultFragment回调函数
	 * 
	 * @param arguments
	 */
	@Override
	public void onSubmitResultFor(Bundle arguments) {
		// Moves the highlight to the plan tab; this replace adds no back-stack entry of its own.
		setNavActivity(1);
		ProductsSolutionsFragment solutionsFragment = new ProductsSolutionsFragment();
		solutionsFragment.setArguments(arguments);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.details, solutionsFragment).commit();

	}

	private void init() {
		/**
		 * 初始化函数
		 */
		nav_bottom[0] = (ImageView) findViewById(R.id.nav_bottom_jfcs);
		nav_bottom[1] = (ImageView) findViewById(R.id.nav_bottom_hffa);
		nav_bottom[2] = (ImageView) findViewById(R.id.nav_bottom_cpk);
		nav_bottom[3] = (ImageView) findViewById(R.id.nav_bottom_khgl);
		OnNavClickListener oNavClickListener = new OnNavClickListener();
		for (int i = 0; i < nav_bottom.length; i++) {
			nav_bottom[i].setOnClickListener(oNavClickListener);
		}

	}

	/**
	 * 激活底部导航栏当前页
	 * 
	 * @param i
	 */
	private void setNavActivity(int i) {
		// Indices outside 0..3 are ignored and leave nav_id and the icons unchanged; otherwise all
		// four icons are reset to their normal image before the chosen one gets its active image.
		if (i < 0 || i >= 4) {
			return;
		}
		nav_id = i;
		for (int j = 0; j < 4; j++) {
			nav_bottom[j].setBackgroundResource(nav_nomal_pic[j]);
		}
		nav_bottom[i].setBackgroundResource(nav_act_pic[i]);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// closeDB pairs with the initDB call at the start of onCreate.
		BrandApplication.myApplication.closeDB();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event is always passed on, so the tap still reaches
		// the touched view after the keyboard hides.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			// isShouldHideInput returns false for a null focus, so getWindowToken is only called
			// on a focused EditText.
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}

		return super.dispatchTouchEvent(ev);

	}

	// 判断当前是不是要隐藏输入法
	private boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			// The EditText's window position gives its bounds; e.g. left 100 and width 200 give
			// right 300, so a tap at x 350 is outside and hides the keyboard. The strict
			// comparisons count a tap exactly on an edge as outside.
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击EditText的事件，忽略它。
				return false;
			} else {
				return true;
			}
		}
		// 如果焦点不是EditText则忽略
		return false;
	}

	private void hideSoftInput(IBinder token) {
		// A null token means there is no window to hide the keyboard from, so nothing happens.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	// 捕捉返回事件按钮
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 如果返回事件按两次则退出
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long secondtime = System.currentTimeMillis();
			// firstime starts at 0, so the first Back press always shows the toast. A second press
			// within 3000 ms, e.g. 2000 ms later, finishes the activity and ends the process with
			// System.exit; a press 4000 ms later only shows the toast again.
			if (secondtime - this.firstime > 3000) {
				Toast.makeText(MainActivity.this, "再按一次返回键退出",
						Toast.LENGTH_SHORT).show();
				this.firstime = System.currentTimeMillis();
				return true;
			} else {
				finish();
				System.exit(0);
			}
		}

		// Keys other than Back fall through to the default handling.
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void initProductListFragment(Fragment fragment) {

		// Replaces the products_list container rather than details and records a back-stack entry,
		// so Back undoes this replace.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.products_list, fragment).addToBackStack(null)
				.commit();

	}

	@Override
	public void goFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.details, fragment).addToBackStack(null).commit();

	}

	public void goToGGHBProductsInfoViewPageFragment(
			ArrayList<Product> productList, int postion) {
		ProductsGGHBInfoViewPageFragment fragment = new ProductsGGHBInfoViewPageFragment();
		// init hands the list and the position to the fragment before the transaction commits it.
		fragment.init(productList, postion);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.details, fragment).addToBackStack(null).commit();
	}

	public void goToProductsInfoViewPageFragment(ArrayList<Product> productList,
			int postion) {
		ProductsInfoViewPageFragment fragment = new ProductsInfoViewPageFragment();
		fragment.init(productList, postion);
		// Unlike the method above, this one targets the products_list container.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.products_list, fragment).addToBackStack(null).commit();
	}

	class OnNavClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			// Each tab acts only when it is not already current, so tapping the highlighted icon
			// adds no duplicate fragment or back-stack entry.
			switch (v.getId()) {
			case R.id.nav_bottom_jfcs:
				// 肌肤测试
				if (nav_id != 0) {
					setNavActivity(0);
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					transaction.replace(R.id.details, new SkinTestFragment());
					transaction.addToBackStack("SKINTEST");
					transaction.commit();
				}
				break;
			case R.id.nav_bottom_hffa:
				// 护肤方案
				if (nav_id != 1) {
					setNavActivity(1);
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.details,
									new ProductsSolutionsFragment())
							.addToBackStack("RESULT").commit();
				}
				break;
			case R.id.nav_bottom_cpk:
				// 产品库
				if (nav_id != 2) {
					setNavActivity(2);
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.details, new ProductsFragment())
							.addToBackStack("ProductsFragment").commit();
				}
				break;
			case R.id.nav_bottom_khgl:
				// 客户管理
				if (nav_id != 3) {
					setNavActivity(3);
					getSupportFragmentManager()
							.beginTransaction()
							.replace(R.id.details,
									new CustomerManagerFragment())
							.addToBackStack("CustomerManagerFragment").commit();
				}
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void switchFragment(Fragment fragment, int navID) {
		// A navID outside 0..3 leaves the highlight unchanged, but the fragment is still shown.
		setNavActivity(navID);

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.details, fragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

}
