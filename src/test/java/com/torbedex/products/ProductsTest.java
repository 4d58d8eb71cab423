/*
 * Robolectric tests that drive the product library of MainActivity: the series, function and plan
 * trees, the product info pagers, the 光感焕白 series page with its focus, 3D and video screens, the
 * barcode scan, and the DBManager product queries. openLibrary starts each test by marking the
 * first run as done, starting MainActivity and tapping bar tab 2. Trees and pagers are filled
 * later by another thread, so tree and pager poll through waitFor before returning views. The scan
 * helpers share the device field: capture must run before hand.
 */
package com.torbedex.products;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.torbedex.AppRun;
import com.torbedex.comom.BrandApplication;
import com.torbedex.comom.third.Zxing.CaptureActivity;
import com.torbedex.database.DBManager;
import com.torbedex.database.bean.Product;
import com.torbedex.fragment.products.ProductsFragment;
import com.torbedex.fragment.products.ProductsGGHBFragment;
import com.torbedex.fragment.products.ProductsGGHBInfoViewPageFragment;
import com.torbedex.fragment.products.ProductsInfoViewPageFragment;
import com.torbedex.fragment.products.ProductsSeriesAdapter;
import com.torbedex.fragment.products.ProductsSeriesExpandableFragment;
import com.torbedex.fragment.products.ProductsYZGGHBXL3DFragment;
import com.torbedex.fragment.products.ProductsYZGGHBXLFragment;
import com.torbedex.fragment.products.ProductsYZGGHBXLYjjdFragment;
import com.torbedex.fragment.products.ProductsitemFragment;
import com.torbedex.fragment.products.WifiMessageDialogFragment;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/** Jobs 10-12: the product library, the 光感焕白 series page and the barcode scan. */
@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

	/**
	 * Set by openLibrary, which each test calls first; every helper that clicks or looks up
	 * fragments reads it.
	 */
	private MainActivity main;

	// ---- helpers

	/** The app from its start, first-run dialog answered before, on the library (bar tab 2). */
	private void openLibrary() throws Exception {
		// The "isFirst" flag is written before the start so the identity dialog is not shown over
		// the library.
		RuntimeEnvironment.getApplication().getSharedPreferences("beilijian", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", false).commit();
		main = AppRun.start(MainActivity.class);
		main.findViewById(R.id.nav_bottom_cpk).performClick();
		AppRun.idle(100);
		// Returns only once the series tree is filled, so no test sees the library half-built.
		tree(R.id.products_list);
	}

	/**
	 * Trees and info pages are built on a Timer thread (real time), which hands them to the main
	 * looper through a Handler: wait for that message without running the looper meanwhile.
	 */
	private static void waitFor(Callable<Boolean> done) throws Exception {
		// The deadline is 20 s of real time, because the building thread does not follow
		// Robolectric's clock.
		long end = System.currentTimeMillis() + 20000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			// The 20 ms sleep gives the Timer thread real time to post; the next line then
			// delivers what it posted on the main looper.
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		AppRun.idle(100);
	}

	private Fragment in(int container) {
		return main.getSupportFragmentManager().findFragmentById(container);
	}

	/** The tree shown in the container, once it is filled. */
	private ExpandableListView tree(final int container) throws Exception {
		// The adapter check matters: the fragment and its view exist before the tree's adapter is
		// set.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = in(container);
				return f instanceof ProductsSeriesExpandableFragment && f.getView() != null
						&& ((ExpandableListView) f.getView().findViewById(R.id.expandableListView)).getExpandableListAdapter() != null;
			}
		});
		return (ExpandableListView) in(container).getView().findViewById(R.id.expandableListView);
	}

	/** The info pager shown in the container, once its pages are built. */
	private ViewPager pager(final int container, final Class<?> type) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				Fragment f = in(container);
				return type.isInstance(f) && f.getView() != null
						&& ((ViewPager) f.getView().findViewById(R.id.viewpager)).getAdapter() != null;
			}
		});
		return (ViewPager) in(container).getView().findViewById(R.id.viewpager);
	}

	/**
	 * Joins group labels with a trailing '|', e.g. two groups A and B give "A|B|".
	 */
	private static String groups(ExpandableListView list) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			s.append(list.getExpandableListAdapter().getGroup(i)).append('|');
		}
		return s.toString();
	}

	private static void clickGroup(ExpandableListView list, int group) {
		// ListView children cover only the visible rows, so the flat position is shifted by the
		// first visible one; with groups 0 to 2 collapsed, group 3 is flat row 3, child 3 when row
		// 0 is at the top.
		int flat = list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group));
		list.performItemClick(list.getChildAt(flat - list.getFirstVisiblePosition()), flat, group);
		AppRun.idle(100);
	}

	/** The product grid of the one open group. */
	private static GridView grid(ExpandableListView list) {
		// Only one group is open at a time in these tests, so the one grid view in the list is
		// that group's grid.
		return (GridView) list.findViewById(R.id.GridView_toolbar);
	}

	private static void clickItem(GridView grid, int position) {
		grid.performItemClick(grid.getChildAt(position), position, 0);
		AppRun.idle(100);
	}

	/** The page laid out at that position of the pager. */
	private static View page(ViewPager pager, int position) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			// ViewPager children are not kept in page order; each page sits at left = position ×
			// width, so page 2 of an 800-wide pager is the child at 1600.
			if (pager.getChildAt(i).getLeft() == position * pager.getWidth()) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page " + position);
	}

	private static int imageRes(View view) {
		// The shadow drawable keeps the resource id it was loaded from, which tells which tab
		// image is shown.
		return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
	}

	private void click(int id) {
		main.findViewById(id).performClick();
		AppRun.idle(100);
	}

	private void back() {
		click(R.id.btn_back);
	}

	// ---- job 10

	@Test
	public void libraryShowsSeriesFunctionAndPlanTrees() throws Exception {
		openLibrary();
		ExpandableListView list = tree(R.id.products_list);
		// The series groups come in this fixed order; index 3 is the 光感焕白 series, which later
		// tests open.
		assertEquals("雅姿®卓效美肌系列|雅姿®基础护肤系列|雅姿®恒时凝颜®系列|雅姿®光感焕白系列|雅姿®时光系列|雅姿®男仕®护肤系列|雅姿®面部底妆系列|",
				groups(list));
		// Series is the active tab at start: its image is the pressed one and function's the
		// unpressed one.
		assertEquals(R.drawable.chanpinku_rank_07, imageRes(main.findViewById(R.id.products_tab_series)));
		assertEquals(R.drawable.chanpinku_rank_uclick_05, imageRes(main.findViewById(R.id.products_tab_function)));

		clickGroup(list, 0);
		assertTrue(list.isGroupExpanded(0));
		String cells = AppRun.texts(grid(list));
		// Each grid cell reads as name then serial number, so "肌底焕能精华露\n3\n" is product serial 3.
		assertTrue(cells, cells.contains("肌底焕能精华露\n3\n") && cells.contains("日常保湿精华液\n18\n"));
		clickGroup(list, 1);
		assertTrue(list.isGroupExpanded(1));
		// Opening group 1 closes group 0.
		assertFalse(list.isGroupExpanded(0));

		click(R.id.products_tab_function);
		list = tree(R.id.products_list);
		assertEquals("卸妆|清洁|肌底类|调理|卓效精华|日常精华|眼部护理|滋润|滋养|防护|特别护理|完美气色|", groups(list));
		assertEquals(R.drawable.chanpinku_rank_05, imageRes(main.findViewById(R.id.products_tab_function)));
		assertEquals(R.drawable.chanpinku_rank_uclick_07, imageRes(main.findViewById(R.id.products_tab_series)));

		click(R.id.products_tab_solutions);
		list = tree(R.id.products_list);
		assertEquals("舒缓润泽|水油平衡|光感美白|淡纹隐纹|焕活修护|", groups(list));
		assertEquals(R.drawable.chanpinku_rank_03, imageRes(main.findViewById(R.id.products_tab_solutions)));
	}

	@Test
	public void productOpensItsPagesWithArrows() throws Exception {
		openLibrary();
		ExpandableListView list = tree(R.id.products_list);
		clickGroup(list, 0);
		clickItem(grid(list), 1);
		ViewPager pager = pager(R.id.products_list, ProductsInfoViewPageFragment.class);
		// Group 0 holds four products here, and the pager opens at the tapped position 1.
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		View page = page(pager, 1);
		assertEquals("卓效精华\n卓效修护精华\n浓缩修护精华，帮助舒缓受损肌肤，强健肌肤屏障。\n编    号 : 1004\n净含量 : 30毫升\n定    价 : ￥ 560\n",
				AppRun.texts(page));
		assertNotNull(((ImageView) page.findViewById(R.id.img_product)).getDrawable());

		page.findViewById(R.id.btn_soulutions_right).performClick();
		AppRun.idle(100);
		assertEquals(2, pager.getCurrentItem());
		page = page(pager, 2);
		page.findViewById(R.id.btn_soulutions_left).performClick();
		AppRun.idle(100);
		assertEquals(1, pager.getCurrentItem());

		View first = page(pager, 0);
		View last = page(pager, 3);
		// The left arrow is hidden on the first page and the right arrow on the last, so the
		// arrows never go past either end.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.btn_soulutions_left).getVisibility());
		assertEquals(View.VISIBLE, first.findViewById(R.id.btn_soulutions_right).getVisibility());
		assertEquals(View.VISIBLE, last.findViewById(R.id.btn_soulutions_left).getVisibility());
		assertEquals(View.INVISIBLE, last.findViewById(R.id.btn_soulutions_right).getVisibility());

		// Another tree over the pages, then back: the same pages come again in a new pager.
		click(R.id.products_tab_function);
		tree(R.id.products_list);
		back();
		pager = pager(R.id.products_list, ProductsInfoViewPageFragment.class);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		assertTrue(AppRun.texts(pager).contains("卓效修护精华\n"));
		back();
		assertTrue(tree(R.id.products_list).isShown());
		// After the second back the pager is gone and the container holds the tree alone.
		assertEquals(1, ((ViewGroup) main.findViewById(R.id.products_list)).getChildCount());
	}

	// ---- job 11

	@Test
	public void gghbSeriesPageOpensFocusThreeDAndSeries() throws Exception {
		openLibrary();
		clickGroup(tree(R.id.products_list), 3);
		assertTrue(in(R.id.details) instanceof ProductsYZGGHBXLFragment);

		click(R.id.btn_yzgghbxl_topmenu_yjjd);
		assertTrue(in(R.id.details) instanceof ProductsYZGGHBXLYjjdFragment);
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		ViewGroup dots = (ViewGroup) main.findViewById(R.id.viewGroup);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(4, dots.getChildCount());
		pager.setCurrentItem(2);
		// A longer idle lets the page change settle before the dots are read.
		AppRun.idle(1000);
		for (int i = 0; i < 4; i++) {
			// Only the dot of the current page uses the active image.
			assertEquals(i == 2 ? R.drawable.zhuanjiazhengyan_lunbodian_uactive : R.drawable.zhuanjiazhengyan_lunbodian,
					shadowOf(dots.getChildAt(i).getBackground()).getCreatedFromResId());
		}
		for (int i = 0; i < 4; i++) {
			View tip = page(pager, i).findViewById(R.id.btn_img_tips);
			assertEquals(View.INVISIBLE, tip.getVisibility());
			page(pager, i).findViewById(R.id.btn_img_yjjd).performClick();
			// Each page's focus button toggles its own tip.
			assertEquals(View.VISIBLE, tip.getVisibility());
			page(pager, i).findViewById(R.id.btn_img_yjjd).performClick();
			assertEquals(View.INVISIBLE, tip.getVisibility());
		}
		// Another tab over the page, then 返回 (hidden there; its listener pops as on any page):
		// the pages come again in a new pager, which turns to the first.
		click(R.id.nav_bottom_jfcs);
		back();
		pager = (ViewPager) main.findViewById(R.id.viewpager);
		assertEquals(4, pager.getAdapter().getCount());
		pager.setCurrentItem(0);
		AppRun.idle(1000);
		assertEquals(0, pager.getCurrentItem());
		back();
		assertTrue(in(R.id.details) instanceof ProductsYZGGHBXLFragment);

		click(R.id.btn_yzgghbxl_topmenu_3d);
		assertTrue(in(R.id.details) instanceof ProductsYZGGHBXL3DFragment);
		// Each pair is a button and the panel it toggles.
		int[][] toggles = { { R.id.left_btn, R.id.left_btn_bc }, { R.id.right_btn, R.id.left_btn_sc }, { R.id.bottom_btn, R.id.left_btn_zc } };
		for (int[] t : toggles) {
			assertEquals(View.INVISIBLE, main.findViewById(t[1]).getVisibility());
			click(t[0]);
			assertEquals(View.VISIBLE, main.findViewById(t[1]).getVisibility());
		}
		click(R.id.left_btn);
		// Tapping left again hides only its own panel; the one opened by right stays shown.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.left_btn_bc).getVisibility());
		assertEquals(View.VISIBLE, main.findViewById(R.id.left_btn_sc).getVisibility());
		back();

		click(R.id.show_seriesone);
		ExpandableListView list = tree(R.id.details);
		// This tree holds only the 光感焕白 series, already expanded, with serials 16 and 17 first.
		assertEquals("雅姿®光感焕白系列|", groups(list));
		assertTrue(list.isGroupExpanded(0));
		String cells = AppRun.texts(grid(list));
		assertTrue(cells, cells.startsWith("光感焕白洁面乳\n16\n光感焕白柔肤水\n17\n"));
		clickItem(grid(list), 1);
		ViewPager info = pager(R.id.details, ProductsGGHBInfoViewPageFragment.class);
		// Ten pages, one per product of the series, opening at the tapped position 1.
		assertEquals(10, info.getAdapter().getCount());
		assertEquals(1, info.getCurrentItem());
		assertTrue(AppRun.texts(page(info, 1)).contains("光感焕白柔肤水\n"));

		click(R.id.nav_bottom_khgl);
		back();
		info = pager(R.id.details, ProductsGGHBInfoViewPageFragment.class);
		assertEquals(10, info.getAdapter().getCount());
		assertTrue(AppRun.texts(info).contains("光感焕白柔肤水\n"));
	}

	@Test
	public void leavingProductPagesAtOnce() throws Exception {
		final List<Throwable> thrown = new ArrayList<Throwable>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Collects uncaught errors of every thread, the Timer thread included, instead of letting
		// them go unseen.
		Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
			public void uncaughtException(Thread t, Throwable e) {
				thrown.add(e);
			}
		});
		try {
			openLibrary();
			ExpandableListView list = tree(R.id.products_list);
			clickGroup(list, 0);
			clickItem(grid(list), 1);
			back();
			clickGroup(tree(R.id.products_list), 3);
			click(R.id.show_seriesone);
			clickItem(grid(tree(R.id.details)), 1);
			back();
			// Half a second of real time lets pending builds finish after their screen is gone.
			Thread.sleep(500);
			AppRun.idle(100);
			assertEquals("[]", thrown.toString());
			assertTrue(tree(R.id.details).isShown());
		} finally {
			// Restored in finally so later tests keep the normal handler.
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	@Test
	public void gghbVideosLocalAndOnline() throws Exception {
		openLibrary();
		clickGroup(tree(R.id.products_list), 3);
		// A file where the copy's folder goes: the copy fails, nothing is played or kept.
		File folder = new File(android.os.Environment.getExternalStorageDirectory(), "myfolder");
		// A plain file named myfolder stops the folder from being made, so the copy fails.
		assertTrue(folder.createNewFile());
		click(R.id.videoplay);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertEquals("播放错误，请检查内存卡可用空间是否大于20M!", ShadowToast.getTextOfLatestToast());
		assertTrue(folder.delete());

		click(R.id.videoplay);
		Intent local = shadowOf(main).getNextStartedActivity();
		File copy = new File(android.os.Environment.getExternalStorageDirectory(), "myfolder/brandappkey.mp4");
		assertEquals(Intent.ACTION_VIEW, local.getAction());
		assertEquals(Uri.fromFile(copy), local.getData());
		assertEquals("video/*", local.getType());
		assertTrue(copy.length() > 0);
		// The copy's size must equal available() of the raw resource stream.
		assertEquals(main.getResources().openRawResource(R.raw.video).available(), copy.length());

		click(R.id.btn_yzgghbxl_topmenu_xnmjhbfa);
		click(R.id.playvideo);
		WifiMessageDialogFragment ask = (WifiMessageDialogFragment) main.getSupportFragmentManager().findFragmentByTag("messagedialog");
		assertTrue(ask.getDialog().isShowing());
		// Cancel starts nothing and removes the "messagedialog" fragment.
		ask.getView().findViewById(R.id.cancle).performClick();
		AppRun.idle(100);
		assertNull(shadowOf(main).getNextStartedActivity());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("messagedialog"));

		click(R.id.playvideo);
		ask = (WifiMessageDialogFragment) main.getSupportFragmentManager().findFragmentByTag("messagedialog");
		ask.getView().findViewById(R.id.sure).performClick();
		AppRun.idle(100);
		Intent online = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, online.getAction());
		assertEquals(Uri.parse(BrandApplication.getVideoPath()), online.getData());

		ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With an active Wi-Fi network the dialog is skipped and the video opens at once.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		click(R.id.playvideo);
		assertNull(main.getSupportFragmentManager().findFragmentByTag("messagedialog"));
		assertEquals(Uri.parse(BrandApplication.getVideoPath()), shadowOf(main).getNextStartedActivity().getData());
	}

	// ---- job 12

	/** A 640x480 NV21 preview frame (Robolectric's camera size) holding the code, or blank for null. */
	private static byte[] frame(String text, BarcodeFormat format) throws Exception {
		// NV21: a 640×480 luma plane followed by half as many interleaved chroma bytes,
		// 640×480×3/2 = 460800 in all.
		int w = 640, h = 480;
		byte[] nv21 = new byte[w * h * 3 / 2];
		// Luma 255 is white and chroma 128 is neutral, so a blank frame is plain white.
		java.util.Arrays.fill(nv21, (byte) 255);
		java.util.Arrays.fill(nv21, w * h, nv21.length, (byte) 128);
		if (text != null) {
			BitMatrix code = new MultiFormatWriter().encode(text, format, 400, 300);
			for (int y = 0; y < code.getHeight(); y++) {
				for (int x = 0; x < code.getWidth(); x++) {
					if (code.get(x, y)) {
						// The 400×300 code is centred: (640−400)/2 = 120 across and (480−300)/2 =
						// 90 down; dark modules get luma 0.
						nv21[(90 + y) * w + 120 + x] = 0;
					}
				}
			}
		}
		return nv21;
	}

	/**
	 * Set by capture and used by hand to bring MainActivity back after the scan screen closes.
	 */
	private Instrumentation device;

	/**
	 * Taps the scan button (ProductsFragment and the tree keep it INVISIBLE; performClick still
	 * reaches its listener) and lets the device create the preview surface.
	 */
	private CaptureActivity capture() throws Exception {
		main.findViewById(R.id.toscanButton).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), intent.getComponent().getClassName());
		device = ReflectionHelpers.callInstanceMethod(RuntimeEnvironment.getActivityThread(), "getInstrumentation");
		// Pause and stop MainActivity as when another activity covers it, so hand can later
		// restart it in order.
		device.callActivityOnPause(main);
		device.callActivityOnStop(main);
		CaptureActivity capture = (CaptureActivity) AppRun.launch(intent);
		SurfaceView preview = (SurfaceView) capture.findViewById(R.id.preview_view);
		// Robolectric does not create the surface by itself; calling each callback lets
		// CaptureActivity open the camera preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(preview.getHolder());
		}
		// The camera is read from CaptureActivity's private "camera" field.
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		assertTrue(shadowOf(camera).isPreviewing());
		assertEquals(preview.getHolder(), shadowOf(camera).getPreviewDisplay());
		return capture;
	}

	/** The camera delivers one preview frame; when the scan screen closes, the library comes back. */
	private void hand(CaptureActivity capture, byte[] frame) {
		Camera camera = ReflectionHelpers.getField(capture, "camera");
		shadowOf(camera).invokePreviewCallback(frame);
		AppRun.idle(100);
		// The scan screen finishes only on a decoded code; then MainActivity is restarted, started
		// and resumed, as on return.
		if (capture.isFinishing()) {
			device.callActivityOnRestart(main);
			device.callActivityOnStart(main);
			device.callActivityOnResume(main);
			AppRun.idle(100);
		}
	}

	@Test
	public void scanShowsTheProductOfTheBarcode() throws Exception {
		openLibrary();
		CaptureActivity capture = capture();
		// A blank frame decodes nothing, so scanning goes on.
		hand(capture, frame(null, null));
		assertFalse(capture.isFinishing());
		// The barcode of product "1" as EAN-13 closes the scan and opens a one-page pager on that
		// product.
		hand(capture, frame(BrandApplication.dbManager.getProduct("1").getBarcode(), BarcodeFormat.EAN_13));
		assertTrue(capture.isFinishing());
		ViewPager pager = pager(R.id.products_list, ProductsInfoViewPageFragment.class);
		assertEquals(1, pager.getAdapter().getCount());
		assertTrue(AppRun.texts(page(pager, 0)).contains("时光焕活滋养霜\n"));
		assertNull(ShadowToast.getTextOfLatestToast());

		// This code matches no product (productQueries shows an empty result for it), so only a
		// toast appears.
		hand(capture(), frame("6901234567892", BarcodeFormat.EAN_13));
		assertEquals("改二维码对应的产品不存在。", ShadowToast.getTextOfLatestToast());
	}

	// ---- job 17: screens a caller may open

	@Test
	public void itemGghbAndSeriesScreensForACaller() throws Exception {
		openLibrary();
		ProductsitemFragment item = new ProductsitemFragment();
		Bundle args = new Bundle();
		// ProductsitemFragment reads its product from the "PRODUCT" argument.
		args.putSerializable("PRODUCT", BrandApplication.dbManager.getProduct("19"));
		item.setArguments(args);
		main.goFragment(item);
		AppRun.idle(100);
		assertEquals("日常精华\n光感焕白精华液\n适合肤质：肤色暗沉不均的肌肤。用法：早晚取适量，均匀涂抹于面部与颈部。\n编    号 : 4019\n净含量 : 30毫升\n定    价 : ￥ 498\n",
				AppRun.texts(item.getView()));

		main.goFragment(new ProductsGGHBFragment());
		AppRun.idle(100);
		assertTrue(in(R.id.details) instanceof ProductsGGHBFragment);
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_back).getVisibility());

		ProductsSeriesAdapter series = new ProductsSeriesAdapter(main);
		assertEquals(7, series.getCount());
		for (int i = 0; i < 7; i++) {
			View row = series.getView(i, null, null);
			assertEquals(series.getItem(i), ((TextView) row.findViewById(R.id.tv_series_name)).getText().toString());
			// Only row 3, the same index as the 光感焕白 group in the tree, shows the news marker.
			assertEquals(i == 3 ? View.VISIBLE : View.INVISIBLE, row.findViewById(R.id.img_series_news).getVisibility());
		}
	}

	// ---- rules

	@SuppressWarnings("unchecked")
	private static ArrayList<Product> products(ExpandableListView list, int group) {
		// Each group has a single child, at index 0, holding the whole list of products for that
		// group's grid.
		return (ArrayList<Product>) list.getExpandableListAdapter().getChild(group, 0);
	}

	@Test
	public void treesOfTheFourTypes() throws Exception {
		openLibrary();
		int[] tabs = { R.id.products_tab_series, R.id.products_tab_function, R.id.products_tab_solutions };
		// Totals are checked only for series and function; a plan group matches by containment, so
		// one product can sit in several plan groups.
		int[] totals = { 40, 50, 0 };
		for (int type = 0; type < 3; type++) {
			click(tabs[type]);
			ExpandableListView list = tree(R.id.products_list);
			int total = 0;
			for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++) {
				String name = (String) list.getExpandableListAdapter().getGroup(g);
				for (Product p : products(list, g)) {
					String field = type == 0 ? p.getSeries() : type == 1 ? p.getFunction() : p.getSolutions();
					// Series and function must equal the group name; the plan field need only
					// contain it.
					assertTrue(name + ": " + p.getName(), type == 2 ? field.contains(name) : field.equals(name));
				}
				total += products(list, g).size();
			}
			if (type < 2) {
				assertEquals(totals[type], total);
			}
		}
		// The plans tab is still shown; its group 2, 光感美白, holds 17 products, as
		// getProductsSolutions also gives.
		assertEquals(17, products(tree(R.id.products_list), 2).size());

		ProductsFragment library = (ProductsFragment) in(R.id.details);
		// getFragment(3) opens the single 光感焕白 tree, as the series page does.
		main.initProductListFragment(library.getFragment(3));
		AppRun.idle(100);
		ExpandableListView list = tree(R.id.products_list);
		assertEquals("雅姿®光感焕白系列|", groups(list));
		StringBuilder serials = new StringBuilder();
		for (Product p : products(list, 0)) {
			serials.append(p.getSerialnumber()).append(',');
		}
		// Ten products by serial number; 18 is not in this series.
		assertEquals("16,17,19,20,21,22,23,24,25,26,", serials.toString());
		assertTrue(list.isGroupExpanded(0));
		// The type menu is hidden in this tree, while the series tab keeps its pressed image.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.products_tree_menu).getVisibility());
		assertEquals(R.drawable.chanpinku_rank_07, imageRes(main.findViewById(R.id.products_tab_series)));
	}

	@Test
	public void productQueries() throws Exception {
		openLibrary();
		DBManager db = BrandApplication.dbManager;
		// Barcodes must match exactly.
		assertEquals(1, db.getProductsBarCode("2901000000015").size());
		assertEquals(1, db.getProductsBarCode("2901000000015").get(0).getSerialnumber());
		assertEquals(0, db.getProductsBarCode("6901234567892").size());
		assertEquals(10, db.getProductsBySeries("雅姿®光感焕白系列").size());
		// Series must match the whole name; a part of it finds nothing.
		assertEquals(0, db.getProductsBySeries("光感焕白").size());
		List<Product> daily = db.getProductsFunction("日常精华");
		assertEquals(9, daily.size());
		// The nine products run from serial 8 first to 42 last.
		assertEquals(8, daily.get(0).getSerialnumber());
		assertEquals(42, daily.get(8).getSerialnumber());
		assertEquals(2, db.getProductsFunction("完美气色").size());
		assertEquals(17, db.getProductsSolutions("光感美白").size());
		// Plans match a part of the field, but the words must stand in that order.
		assertEquals(0, db.getProductsSolutions("美白光感").size());
		assertEquals("5", db.getMaxProductID("4,5"));
		// Ids may be bare or single-quoted, with or without spaces; an empty list answers an empty
		// string.
		assertEquals("19", db.getMaxProductID("'16', '19',23"));
		assertEquals("", db.getMaxProductID(""));
	}
}
