/*
 * Drives the app under Robolectric from launch, the way a user would: it clicks views, waits, and
 * then checks texts, drawable resource ids, fragments, toasts, database rows and broadcasts. Each
 * test first calls start, which writes a preference and launches MainActivity through AppRun. The
 * helpers then read views from main or from a given page. Tests that save must call plan, then
 * toLastPageAndSave, then saveAs, in that order, because each helper needs the screen the one
 * before it opened. recordWeChat replaces the static weixinapi of SolutionsShareFragment with a
 * proxy that records what is sent.
 */
package com.torbedex.solutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Spanned;
import android.text.style.SuperscriptSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.torbedex.AppRun;
import com.torbedex.comom.BrandApplication;
import com.torbedex.database.bean.Product;
import com.torbedex.database.bean.User;
import com.torbedex.fragment.products.ProductsFragment;
import com.torbedex.fragment.skintest.SkinTestFragment;
import com.torbedex.fragment.skintest.SkinTestResultFragment;
import com.torbedex.fragment.solutions.ProductsItemFragment;
import com.torbedex.fragment.solutions.ProductsSolutionsFragment;
import com.torbedex.fragment.solutions.SolutionsFragment;
import com.torbedex.fragment.solutions.SolutionsSaveFragment;
import com.torbedex.fragment.solutions.SolutionsShareFragment;
import com.torbedex.fragment.solutions.SolutionsShowMessageDialogFragment;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

/** Jobs 4 to 9 and SolutionsFragment of job 17, run from the app's start as a user would. */
@RunWith(RobolectricTestRunner.class)
public class SolutionsJobsTest {

	/**
	 * Set by start; every other helper reads views and fragments through it, so start must run
	 * first in each test.
	 */
	private MainActivity main;

	private void start() throws Exception {
		// commit writes synchronously, so isFirst=false is stored before the activity is launched
		// on the next line.
		RuntimeEnvironment.getApplication().getSharedPreferences("beilijian", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", false).commit();
		main = AppRun.start(MainActivity.class);
	}

	private void click(int id) {
		// Every click is followed by the same AppRun.idle(100), so the caller can read the screen
		// right after clicking.
		main.findViewById(id).performClick();
		AppRun.idle(100);
	}

	private void click(View view, int id) {
		view.findViewById(id).performClick();
		AppRun.idle(100);
	}

	private Fragment details() {
		// Tests tell which screen is shown by the type of the fragment in this container.
		return main.getSupportFragmentManager().findFragmentById(R.id.details);
	}

	private String text(int id) {
		return text(main.getWindow().getDecorView(), id);
	}

	private String text(View view, int id) {
		// A missing id fails here with a NullPointerException, and a view that is not text fails
		// with a ClassCastException.
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	private static int resId(android.graphics.drawable.Drawable drawable) {
		// Robolectric records which resource a drawable was loaded from, so backgrounds and images
		// can be compared with R.drawable constants.
		return shadowOf(drawable).getCreatedFromResId();
	}

	/** Takes the skin test with the given options and opens the plan from the result page. */
	private void plan(int... options) {
		for (int option : options) {
			// Resolves ids by name, so plan(1, 5) clicks image_button_1 and then image_button_5.
			click(main.getResources().getIdentifier("image_button_" + option, "id", main.getPackageName()));
		}
		click(R.id.image_button_submit);
		// This button is on the result page that the submit click opens, so the two clicks must
		// stay in this order.
		click(R.id.btn_submit_solutions);
	}

	private ViewPager pager() {
		return (ViewPager) main.findViewById(R.id.solutionviewpager);
	}

	/** The plan page the pager shows now. */
	private View page() {
		ViewPager pager = pager();
		// Tab labels of numbered steps start with a digit prefix; stripping it turns "1.卸妆" into
		// "卸妆", the title shown on that page, while unnumbered labels are left unchanged.
		String step = text(main.getResources().getIdentifier("btn_step" + (pager.getCurrentItem() + 1), "id",
				main.getPackageName())).replaceFirst("^\\d+\\.", "");
		// The pager's children are only the pages laid out now, and their order need not match
		// item indexes, so the page is matched by title instead of being taken from
		// getCurrentItem.
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (text(pager.getChildAt(i), R.id.tv_step_name).equals(step)) {
				return pager.getChildAt(i);
			}
		}
		throw new AssertionError("no page for " + step);
	}

	private DialogFragment dialog(String tag) {
		// Returns null when no fragment carries the tag.
		return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
	}

	/** Picks the row naming the product in the open choose dialog; returns the names listed. */
	private String choose(String name) {
		// Expects an open choose dialog tagged "dialog" whose list adapter holds Product items.
		ListView list = (ListView) dialog("dialog").getView().findViewById(R.id.listview);
		String names = "";
		int pick = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			String n = ((Product) list.getAdapter().getItem(i)).getName();
			// Names are collected in adapter order, each followed by ";", and returned even when
			// none matches, so choose("") only reads the offered products.
			names += n + ";";
			if (n.equals(name)) {
				pick = i;
			}
		}
		if (pick >= 0) {
			list.performItemClick(list.getChildAt(pick), pick, pick);
			AppRun.idle(100);
		}
		return names;
	}

	private void toLastPageAndSave() {
		// The last tab is btn_stepN, where N is the page count; for example, 12 pages give
		// btn_step12. Only that page's save button is visible.
		click(main.getResources().getIdentifier("btn_step" + pager().getAdapter().getCount(), "id", main.getPackageName()));
		click(page(), R.id._btn_save_solutions);
	}

	/** Types the name and saves; waits for the image task on AsyncTask's serial executor before the UI moves on. */
	private void saveAs(String name) throws Exception {
		((EditText) main.findViewById(R.id.edtext)).setText(name);
		main.findViewById(R.id.btn_save).performClick();
		// The task does nothing. Because SERIAL_EXECUTOR runs its tasks one at a time in order,
		// this task finishes only after every task queued before it.
		FutureTask<Void> after = new FutureTask<Void>(new Runnable() {
			public void run() {
			}
		}, null);
		AsyncTask.SERIAL_EXECUTOR.execute(after);
		// If the earlier tasks take longer than 30 seconds, get throws TimeoutException and the
		// test fails.
		after.get(30, TimeUnit.SECONDS);
		AppRun.idle(100);
	}

	@Test
	public void skinTestTogglesOptionsAndAsksForAChoice() throws Exception {
		start();
		ImageView one = (ImageView) main.findViewById(R.id.image_button_1);
		click(R.id.image_button_submit);
		// With no option picked, submit only shows a toast and the skin test stays on screen.
		assertEquals("请选择您的肤质状况！", ShadowToast.getTextOfLatestToast());
		assertTrue(details() instanceof SkinTestFragment);
		click(R.id.image_button_1);
		assertEquals(R.drawable.test_click_03, resId(one.getDrawable()));
		// Clicking the whole row also toggles option 1, changing its image from test_click_03 to
		// test_click_06.
		click(R.id.skinTestLayout01);
		assertEquals(R.drawable.test_click_06, resId(one.getDrawable()));
		click(R.id.skinTestLayout01);
		click(R.id.image_button_3);
		assertEquals(R.drawable.test_click_03, resId(((ImageView) main.findViewById(R.id.image_button_3)).getDrawable()));
		// With option 3 picked, submitting opens the result page.
		click(R.id.image_button_submit);
		assertTrue(details() instanceof SkinTestResultFragment);
	}

	@Test
	public void resultNamesSolutionsResetsAndSubmits() throws Exception {
		start();
		click(R.id.image_button_1);
		click(R.id.image_button_3);
		click(R.id.image_button_submit);
		Fragment result = details();
		// Options 1 and 3 fill result rows 1 and 3, and their names also appear together as one
		// newline-joined text.
		assertEquals("舒缓润泽", text(R.id.tv_result_1));
		assertEquals("光感美白", text(R.id.tv_result_3));
		assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains("舒缓润泽\n光感美白\n"));
		click(R.id.btn_reset_skintest);
		assertTrue(details() instanceof SkinTestFragment);
		// The old result fragment is removed, not just hidden.
		assertFalse(result.isAdded());
		click(R.id.image_button_2);
		click(R.id.image_button_submit);
		assertEquals("水油平衡", text(R.id.tv_result_1));
		ViewGroup shown = (ViewGroup) main.findViewById(R.id.details);
		// The container holds one child before and after opening the plan, so each new screen
		// replaces the old one instead of stacking on it.
		assertEquals(1, shown.getChildCount());
		click(R.id.btn_submit_solutions);
		assertTrue(details() instanceof ProductsSolutionsFragment);
		assertEquals(1, shown.getChildCount());
		// Opening the plan gives the plan tab its active background and sets the skin-test tab
		// back to bar_02.
		assertEquals(R.drawable.bar_uactive_03, resId(main.findViewById(R.id.nav_bottom_hffa).getBackground()));
		assertEquals(R.drawable.bar_02, resId(main.findViewById(R.id.nav_bottom_jfcs).getBackground()));
	}

	@Test
	public void planShowsOnePagePerMergedStepAndMovesBetweenThem() throws Exception {
		start();
		plan(1, 5);
		// 舒缓润泽 and 淡纹隐纹 both leave step8 empty: eleven steps.
		assertEquals(11, pager().getAdapter().getCount());
		// Tabs are numbered by position: with step8 dropped, the tab labelled 8 holds a later
		// step. Tabs 10 and 11 carry no number, and btn_step12 is hidden because only 11 pages
		// exist.
		assertEquals("1.卸妆", text(R.id.btn_step1));
		assertEquals("7.眼部护理", text(R.id.btn_step7));
		assertEquals("8.滋养", text(R.id.btn_step8));
		assertEquals("特别护理", text(R.id.btn_step10));
		assertEquals("完美气色", text(R.id.btn_step11));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_step12).getVisibility());
		View first = page();
		// The first page hides its left arrow, and the right arrow moves to item 1.
		assertEquals(View.INVISIBLE, first.findViewById(R.id.btn_soulutions_left).getVisibility());
		click(first, R.id.btn_soulutions_right);
		assertEquals(1, pager().getCurrentItem());
		// 清洁: options 27 and 6, the dearer 6 comes first; its name's ® is raised.
		View clean = page();
		Product p6 = BrandApplication.dbManager.getProduct("6");
		Spanned name = (Spanned) ((TextView) clean.findViewById(R.id.tv_product_name)).getText();
		assertEquals(p6.getName(), name.toString());
		// Exactly one superscript span is expected, and it covers only the ® character.
		SuperscriptSpan[] sup = name.getSpans(0, name.length(), SuperscriptSpan.class);
		assertEquals(1, sup.length);
		assertEquals("®", name.subSequence(name.getSpanStart(sup[0]), name.getSpanEnd(sup[0])).toString());
		assertEquals(p6.getSkintext(), text(clean, R.id.tv_product_directions));
		// Each detail line is a fixed label followed by the product's field value.
		assertEquals("编    号 : " + p6.getProductid(), text(clean, R.id.tv_product_bianhao));
		assertEquals("净含量 : " + p6.getNetcontent(), text(clean, R.id.tv_product_jhl));
		assertEquals("定    价 : ￥ " + p6.getPrice(), text(clean, R.id.tv_product_price));
		assertEquals(View.VISIBLE, clean.findViewById(R.id.btn_choose).getVisibility());
		click(R.id.btn_step6);
		// Tabs count from 1 and pager items from 0, so btn_step6 shows item 5, and the left arrow
		// then goes back to item 4.
		assertEquals(5, pager().getCurrentItem());
		click(page(), R.id.btn_soulutions_left);
		assertEquals(4, pager().getCurrentItem());
		click(R.id.btn_step3);
		View base = page();
		assertEquals("肌底焕能精华露", text(base, R.id.tv_product_name));
		// This step offers a single product, so its page has no choose button.
		assertEquals(View.INVISIBLE, base.findViewById(R.id.btn_choose).getVisibility());
		click(R.id.btn_step11);
		View last = page();
		assertEquals(View.INVISIBLE, last.findViewById(R.id.btn_soulutions_right).getVisibility());
		assertEquals(View.VISIBLE, last.findViewById(R.id._btn_save_solutions).getVisibility());
		// Only the last page shows the save button; on the first page it is GONE, not just
		// invisible.
		assertEquals(View.GONE, first.findViewById(R.id._btn_save_solutions).getVisibility());
		click(last, R.id._btn_save_solutions);
		assertTrue(details() instanceof SolutionsSaveFragment);
	}

	@Test
	public void chooseReplacesAProductOrAddsUpToTwoEssences() throws Exception {
		start();
		plan(1, 3);
		click(R.id.btn_step2);
		// Options 1 and 3 start the cleansing step with this product.
		assertEquals("光感焕白洁面乳", text(page(), R.id.tv_product_name));
		click(page(), R.id.btn_choose);
		// The offered list leaves out the product already shown. Picking from it replaces that
		// product and keeps the pager on the same item.
		assertEquals("舒缓洁面乳;", choose("舒缓洁面乳"));
		assertEquals(1, pager().getCurrentItem());
		assertEquals("舒缓洁面乳", text(page(), R.id.tv_product_name));
		click(R.id.btn_step6);
		assertEquals("日常保湿精华液", text(page(), R.id.tv_product_name));
		click(page(), R.id.btn_choose);
		// Picking in the essence step adds a product rather than replacing one. Products already
		// chosen are left out of the next list.
		assertEquals("光感焕白精华液;舒缓修护精华液;舒缓滋润精华乳;", choose("光感焕白精华液"));
		assertEquals("光感焕白精华液", text(page(), R.id.tv_product_name));
		click(page(), R.id.btn_choose);
		assertEquals("舒缓修护精华液;舒缓滋润精华乳;", choose("舒缓滋润精华乳"));
		assertEquals("舒缓滋润精华乳", text(page(), R.id.tv_product_name));
		// After two additions the choose button hides.
		assertEquals(View.INVISIBLE, page().findViewById(R.id.btn_choose).getVisibility());
		toLastPageAndSave();
		ListAdapter adapter = ((ListView) main.findViewById(R.id.savelistview)).getAdapter();
		String names = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			// Builds each saved row from the adapter with a null parent. The result must keep the
			// essence step's first product followed by both additions in pick order, and must drop
			// the replaced cleanser.
			names += text(adapter.getView(i, null, null), R.id.tv_product_name) + ";";
		}
		assertTrue(names, names.contains("舒缓洁面乳;"));
		assertTrue(names, names.contains("日常保湿精华液;光感焕白精华液;舒缓滋润精华乳;"));
		assertFalse(names, names.contains("光感焕白洁面乳"));
	}

	@Test
	public void saveStoresTheCustomerAndWritesThePlanImage() throws Exception {
		start();
		plan(1, 3);
		toLastPageAndSave();
		ListView list = (ListView) main.findViewById(R.id.savelistview);
		ListAdapter adapter = list.getAdapter();
		// Options 1 and 3 leave no step empty, so all 12 rows are present.
		assertEquals(12, adapter.getCount());
		int total = 0;
		String badges = "";
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			// Removes the label to parse each price as a whole number; the sum must match the
			// total line.
			total += Integer.parseInt(text(row, R.id.tv_product_price).replace("定    价 : ￥ ", ""));
			View frame = (View) row.findViewById(R.id.img_productLayout).getParent();
			// The second child of the image's parent frame is the badge. Its visibility decides
			// which step names are collected, and exactly three rows should show it.
			View badge = ((android.view.ViewGroup) frame).getChildAt(1);
			if (badge.getVisibility() == View.VISIBLE) {
				badges += text(row, R.id.tv_step_name) + ";";
			}
		}
		assertEquals("STEP3    肌底类;STEP6    日常精华;完美气色;", badges);
		assertEquals("总计金额 ： ￥ " + total + " 元", text(R.id.countprice));
		// Saving without a name shows a toast, keeps the save screen and stores no user.
		click(R.id.btn_save);
		assertEquals("请输入姓名!", ShadowToast.getTextOfLatestToast());
		assertTrue(details() instanceof SolutionsSaveFragment);
		assertTrue(BrandApplication.dbManager.getAllUser().isEmpty());
		saveAs("王芳");
		List<User> users = BrandApplication.dbManager.findUser("王芳");
		assertEquals(1, users.size());
		User user = users.get(0);
		// Opens the app's SQLite file directly to read the raw solutions column. The chosen
		// options 1 and 3 are stored zero-based as "0,2".
		android.database.sqlite.SQLiteDatabase db = android.database.sqlite.SQLiteDatabase.openDatabase(
				main.getDatabasePath("brandapp.db.sqlite").getPath(), null, 0);
		android.database.Cursor row = db.rawQuery("SELECT solutions FROM user WHERE _id = ?", new String[] { "" + user.getId() });
		assertTrue(row.moveToNext());
		assertEquals("0,2", row.getString(0));
		row.close();
		db.close();
		// Each stepN field holds the product id chosen for that step.
		assertEquals("39", user.getStep1());
		assertEquals("3", user.getStep3());
		assertEquals("18", user.getStep6());
		assertEquals("20", user.getStep8());
		assertEquals("50", user.getStep12());
		// The plan image is written to the root of external storage under the customer's name, and
		// a media-scanner broadcast must name its path.
		File image = new File(Environment.getExternalStorageDirectory(), "王芳.jpg");
		assertTrue(image.length() > 0);
		boolean scanned = false;
		for (Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(intent.getAction())
					&& image.getAbsolutePath().equals(intent.getData().getPath());
		}
		assertTrue(scanned);
		assertTrue(details() instanceof SolutionsShareFragment);
		// After saving, the share screen shows a success line that contains the name.
		assertEquals("成功保存王芳的专属护肤方案！", text(R.id.user_name));
	}

	@Test
	public void shareTriesWeChatAndCloseOpensTheProductLibrary() throws Exception {
		start();
		plan(1, 3);
		toLastPageAndSave();
		saveAs("王芳");
		// An array is used so the proxy reads the current value after the flag is changed at 347.
		final boolean[] installed = { false };
		ArrayList<Object> sent = recordWeChat(installed);
		click(R.id.share_weixin);
		assertEquals("微信客户端未安装，请先安装微信客户端！", ShadowToast.getTextOfLatestToast());
		// While the proxy reports WeChat as not installed, a toast appears and nothing is sent.
		assertEquals(0, sent.size());
		installed[0] = true;
		click(R.id.share_weixin);
		// One sendReq adds two entries: the request, then the answer the previous weixinapi
		// returned.
		assertEquals(2, sent.size());
		SendMessageToWX.Req req = (SendMessageToWX.Req) sent.get(0);
		assertEquals(new File(Environment.getExternalStorageDirectory(), "王芳.jpg").getPath(), req.message.mediaObject.imagePath);
		assertEquals(Boolean.FALSE, sent.get(1));
		click(R.id.share_weibo);
		// Weibo sharing shows an auth error toast.
		assertEquals("Auth exception : Weibo sign-in is not available", ShadowToast.getTextOfLatestToast());
		click(R.id.close_to_cpk);
		assertTrue(details() instanceof ProductsFragment);
		// Closing opens the product library, makes its tab active and sets the plan tab back to
		// bar_03.
		assertEquals(R.drawable.bar_uactive_04, resId(main.findViewById(R.id.nav_bottom_cpk).getBackground()));
		assertEquals(R.drawable.bar_03, resId(main.findViewById(R.id.nav_bottom_hffa).getBackground()));
	}

	/** Hands the share screen a WeChat that records each request and is installed while installed[0]. */
	private static ArrayList<Object> recordWeChat(final boolean[] installed) {
		// Kept so that calls the proxy does not answer itself go to the previous weixinapi and
		// return its answers.
		final IWXAPI standIn = SolutionsShareFragment.weixinapi;
		final ArrayList<Object> sent = new ArrayList<Object>();
		SolutionsShareFragment.weixinapi = (IWXAPI) java.lang.reflect.Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
				new Class<?>[] { IWXAPI.class }, new java.lang.reflect.InvocationHandler() {
					public Object invoke(Object proxy, java.lang.reflect.Method m, Object[] args) throws Throwable {
						// The method names isWXAppInstalled and isWXAppSupportAPI both start with
						// "isWXApp", so both answer installed[0]. getWXAppSupportAPI does not
						// match and is passed through.
						Object answer = m.getName().startsWith("isWXApp") ? installed[0] : m.invoke(standIn, args);
						if (m.getName().equals("sendReq")) {
							// Adds the request and then the answer, so sent.get(0) is the request
							// and sent.get(1) is what sendReq returned.
							sent.add(args[0]);
							sent.add(answer);
						}
						return answer;
					}
				});
		return sent;
	}

	@Test
	public void saveOnUnmountedStorageSaysTheImageFailed() throws Exception {
		start();
		plan(1, 3);
		toLastPageAndSave();
		// Points external storage at a subdirectory that is not created here. The image write then
		// fails, but the user is still stored and the share screen still opens.
		ShadowEnvironment.setExternalStorageDirectory(new File(Environment.getExternalStorageDirectory(), "unmounted").toPath());
		saveAs("王芳");
		assertEquals("保存图片失败!", ShadowToast.getTextOfLatestToast());
		assertEquals(1, BrandApplication.dbManager.findUser("王芳").size());
		assertTrue(details() instanceof SolutionsShareFragment);
	}

	@Test
	public void shareShownWithoutANameStillTriesWeChat() throws Exception {
		start();
		// Opens the share screen directly, with no save first, so the name is empty in both the
		// success line and the WeChat title.
		main.goFragment(new SolutionsShareFragment());
		AppRun.idle(100);
		assertEquals("成功保存的专属护肤方案！", text(R.id.user_name));
		ArrayList<Object> sent = recordWeChat(new boolean[] { true });
		click(R.id.share_weixin);
		assertEquals("的专属护肤方案！", ((SendMessageToWX.Req) sent.get(0)).message.title);
	}

	@Test
	public void planTabWithoutATestAsksForTheTestFirst() throws Exception {
		start();
		// Opening the plan tab before any skin test shows a message dialog and leaves the step
		// tabs hidden.
		click(R.id.nav_bottom_hffa);
		assertTrue(details() instanceof ProductsSolutionsFragment);
		DialogFragment message = dialog("messagedialog");
		assertTrue(message instanceof SolutionsShowMessageDialogFragment);
		assertTrue(message.getDialog().isShowing());
		assertTrue(AppRun.texts(message.getDialog().getWindow().getDecorView()).contains("请先进行肌肤测试！"));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.btn_step1).getVisibility());
		click(message.getView(), R.id.sure);
		// After the confirm button is clicked, the dialog is either removed or no longer showing.
		assertTrue(dialog("messagedialog") == null || !message.getDialog().isShowing());
	}

	@Test
	public void aSecondTestPlansItsOwnChoicesOnly() throws Exception {
		start();
		// Options 1 and 3 fill 12 pages; a new test with only option 1 must then plan 11 pages
		// from its own choices alone.
		plan(1, 3);
		assertEquals(12, pager().getAdapter().getCount());
		click(R.id.nav_bottom_jfcs);
		plan(1);
		assertEquals(11, pager().getAdapter().getCount());
		assertEquals("8.滋养", text(R.id.btn_step8));
		click(R.id.btn_step2);
		assertEquals("舒缓洁面乳", text(page(), R.id.tv_product_name));
		// With option 1 alone, the cleansing step has a single product and no choose button.
		assertEquals(View.INVISIBLE, page().findViewById(R.id.btn_choose).getVisibility());
		click(R.id.btn_step6);
		click(page(), R.id.btn_choose);
		// The essence list offers only option 1's products; the empty name picks nothing.
		assertEquals("舒缓修护精华液;舒缓滋润精华乳;", choose(""));
	}

	@Test
	public void solutionsFragmentShowsStepTabsAndAPagePerProduct() throws Exception {
		start();
		SolutionsFragment fragment = new SolutionsFragment();
		Bundle args = new Bundle();
		ArrayList<Integer> solutions = new ArrayList<Integer>();
		solutions.add(0);
		solutions.add(2);
		args.putIntegerArrayList("SOLUTIONS", solutions);
		fragment.setArguments(args);
		main.goFragment(fragment);
		AppRun.idle(100);
		assertEquals("1.卸妆", text(R.id.btn_step1));
		// Unlike the plan pager, this screen shows tabs for all 12 steps.
		assertEquals("完美气色", text(R.id.btn_step12));
		ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager);
		// The pager holds one page per product of the selected step, so it holds 2 pages at first
		// and 4 after choosing step 6.
		assertEquals(2, pager.getAdapter().getCount());
		click(R.id.btn_step6);
		assertEquals(4, pager.getAdapter().getCount());
		Fragment item = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
		assertTrue(item instanceof ProductsItemFragment);
		// Waits so the fragment built by instantiateItem creates its view before it is read.
		AppRun.idle(100);
		assertNotNull(item.getView());
		assertEquals("日常精华", text(item.getView(), R.id.tv_step_name));
		assertEquals("光感焕白精华液", text(item.getView(), R.id.tv_product_name));
		assertEquals("定    价 : ￥ 498", text(item.getView(), R.id.tv_product_price));
		// The shared solutions[0] keeps its own step2 table, so showing the screen did not merge
		// anything into it.
		assertEquals("|27", BrandApplication.myApplication.solutions[0].getSolutionsStep("step2").getRequired() + "|"
				+ BrandApplication.myApplication.solutions[0].getSolutionsStep("step2").getOptions());
	}
}
