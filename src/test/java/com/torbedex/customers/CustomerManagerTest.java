/*
 * Before each case, a SharedPreferences flag is committed, the app is launched to MainActivity,
 * two customers are written straight through dbManager and the customer tab is opened. Each case
 * then finds list rows by their texts, clicks buttons inside them, idles the main looper and
 * checks both the screen and the stored rows. The helpers share the main field and the dialog
 * tagged "suredialog". Rows are found only among laid-out children, which is why the tall screen
 * is configured.
 */
package com.torbedex.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.torbedex.AppRun;
import com.torbedex.comom.BrandApplication;
import com.torbedex.database.DBManager;
import com.torbedex.database.bean.User;
import com.torbedex.fragment.solutions.BadgeView;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

/** Jobs 13-15: customer list and search, a customer's plan, editing it. A tall screen shows every row. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h3000dp")
public class CustomerManagerTest {

	/**
	 * This is reassigned after AppRun.recreate, since the recreated activity is a new object and
	 * every helper reads this field.
	 */
	private MainActivity main;

	@Before
	public void startWithTwoCustomers() throws Exception {
		// commit writes the flag before the launch, so the app reads false from its start.
		RuntimeEnvironment.getApplication().getSharedPreferences("beilijian", Context.MODE_PRIVATE).edit()
				.putBoolean("isFirst", false).commit();
		main = AppRun.start(MainActivity.class);
		// as SolutionsSaveFragment stores them: step values are serial numbers joined by commas
		addUser("王芳", "6", "3", "19,18", "50");
		// An empty string leaves a step with no products, as the edit screen's row counts below
		// rely on.
		addUser("李娜", "16", "", "8", "");
		// The customers are stored before the tab opens, so its first query finds both.
		main.findViewById(R.id.nav_bottom_khgl).performClick();
		AppRun.idle(100);
	}

	/**
	 * All twelve step keys are put as "" first and four are then overwritten, so every column gets
	 * a value. solutions is always "0,2". Returns whatever addUser reports.
	 */
	private static boolean addUser(String name, String step2, String step3, String step6, String step12) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 1; i <= 12; i++) {
			map.put("step" + i, "");
		}
		map.put("step2", step2);
		map.put("step3", step3);
		map.put("step6", step6);
		map.put("step12", step12);
		map.put("solutions", "0,2");
		map.put("name", name);
		return BrandApplication.dbManager.addUser(map);
	}

	private String screen() {
		// Only the details container is read, so texts from the bottom bar never enter the
		// comparisons.
		return AppRun.texts(main.findViewById(R.id.details));
	}

	private ListView list() {
		// Looked up on each call, because the details content is replaced whenever the screen
		// changes.
		return (ListView) main.findViewById(R.id.details).findViewById(R.id.listview);
	}

	/** The first shown row of the list whose texts contain all the given parts. */
	private static View row(ListView list, String... parts) {
		for (int i = 0; i < list.getChildCount(); i++) {
			String texts = AppRun.texts(list.getChildAt(i));
			boolean all = true;
			for (String part : parts) {
				// A row matches only if it contains every part. For example, ("STEP6", "4019")
				// picks the STEP6 row for that product and not the other STEP6 row.
				all &= texts.contains(part);
			}
			if (all) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + java.util.Arrays.toString(parts));
	}

	private void click(View row, int id) {
		row.findViewById(id).performClick();
		// Idling lets clicks that post work, such as showing a dialog or replacing a fragment,
		// finish before the next check.
		AppRun.idle(100);
	}

	private View dialog() {
		// Looked up by tag on each call, so after a recreate it returns the restored fragment. The
		// dialog must be showing, or getDialog gives null.
		DialogFragment dialog = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("suredialog");
		return dialog.getDialog().getWindow().getDecorView();
	}

	private static boolean badgeShown(View view) {
		if (view instanceof BadgeView) {
			// Only VISIBLE counts, so a badge left GONE is reported as not shown. The search stops
			// at the first visible badge in the subtree.
			return view.getVisibility() == View.VISIBLE;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (badgeShown(((ViewGroup) view).getChildAt(i))) {
					return true;
				}
			}
		}
		return false;
	}

	private static User user(String name) {
		// findUser matches part of a name, as userCalls shows with "芳". get(0) is the first match,
		// and it throws if nothing matches.
		return BrandApplication.dbManager.findUser(name).get(0);
	}

	@Test
	public void listFiltersByTypedOrSearchedName() {
		// The starting order is 王芳 before 李娜, each followed by its 查看 and 编辑 buttons.
		assertTrue(screen().contains("王芳\n查看\n编辑\n李娜\n查看\n编辑\n"));
		EditText search = (EditText) main.findViewById(R.id.edittextSeach);
		search.setText("王");
		AppRun.idle(100);
		assertTrue(screen().contains("王芳") && !screen().contains("李娜"));
		search.setText("张");
		AppRun.idle(100);
		// A name with no match only shows the toast and keeps the list it had before.
		assertEquals("没有该用户", ShadowToast.getTextOfLatestToast());
		assertTrue(screen().contains("王芳") && !screen().contains("李娜"));
		search.setText("");
		AppRun.idle(100);
		assertTrue(screen().contains("王芳") && screen().contains("李娜"));

		// the search action queries again: a customer saved meanwhile shows up
		search.setText("王");
		// Stored after the text is typed, so only the search action's new query can find it.
		addUser("王静", "", "", "", "");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.idle(100);
		assertTrue(screen().contains("王芳") && screen().contains("王静") && !screen().contains("李娜"));
		search.setText("张");
		// Cleared so the next assertion sees a new toast rather than the one from the first miss.
		ShadowToast.reset();
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		AppRun.idle(100);
		assertEquals("没有该用户", ShadowToast.getTextOfLatestToast());
		assertTrue(screen().contains("王静"));
	}

	@Test
	public void viewShowsPlanWithBadgesAndTotal() {
		click(row(list(), "王芳"), R.id.btn_chakan);
		assertTrue(screen().startsWith("王芳的护肤方案\n"));
		ListView list = list();
		// 王芳 has 1 + 1 + 2 + 1 products in step2, step3, step6 and step12, which gives 5 rows.
		assertEquals(5, list.getAdapter().getCount());
		assertFalse(badgeShown(row(list, "STEP2    清洁", "3006")));
		assertTrue(badgeShown(row(list, "STEP3    肌底类", "1003")));
		assertFalse(badgeShown(row(list, "STEP6    日常精华", "4019")));
		assertTrue(badgeShown(row(list, "STEP6    日常精华", "1018")));
		assertTrue(badgeShown(row(list, "完美气色", "7050")));
		// 168 + 420 + 498 + 360 + 228
		assertTrue(AppRun.texts(list.getChildAt(4)).endsWith("总计金额 ： ￥ 1674 元\n"));
		assertFalse(AppRun.texts(list.getChildAt(3)).contains("总计金额"));
		assertTrue(main.findViewById(R.id.btn_back).isShown());
	}

	@Test
	public void editDeletesAfterConfirmAndAddsProductsOfTheStep() {
		click(row(list(), "王芳"), R.id.btn_bianji);
		assertTrue(screen().startsWith("王芳的护肤方案\nstep1    卸妆\nSTEP2    清洁\n"));
		// 13 is the 5 product rows plus 8 empty steps (1, 4, 5, 7, 8, 9, 10 and 11), whose headers
		// show in lowercase.
		assertEquals(13, list().getAdapter().getCount());
		assertTrue(screen().contains("step11    特别护理\nSTEP12    完美气色\n"));

		click(row(list(), "STEP6", "4019"), R.id.delete_product);
		assertTrue(AppRun.texts(dialog()).contains("确定要删除该产品吗？"));
		click(dialog(), R.id.btn_cancle);
		// Cancelling the confirmation leaves the stored step unchanged.
		assertEquals("19,18", user("王芳").getStep6());
		assertTrue(screen().contains("4019"));
		click(row(list(), "STEP6", "4019"), R.id.delete_product);
		click(dialog(), R.id.btn_queren);
		// Confirming removes 19 from "19,18", leaving "18".
		assertEquals("18", user("王芳").getStep6());
		assertFalse(screen().contains("4019"));
		assertTrue(screen().contains("1018"));

		click(row(list(), "step1    卸妆"), R.id.add_product);
		ListView choices = (ListView) dialog().findViewById(R.id.listview);
		assertEquals("添加产品\n温和卸妆油\n清透卸妆乳\n", AppRun.texts(choices.getRootView()));
		click(row(choices, "清透卸妆乳"), R.id.btn_choose);
		click(row(choices, "温和卸妆油"), R.id.btn_choose);
		click(dialog(), R.id.btn_sureadd);
		// The value keeps the order in which the products were picked (40 before 39), not their
		// order in the list.
		assertEquals("40,39", user("王芳").getStep1());
		assertTrue(screen().contains("STEP1    卸妆\n清透卸妆乳") && screen().contains("STEP1    卸妆\n温和卸妆油"));

		click(row(list(), "STEP6", "1018"), R.id.add_product);
		click(row((ListView) dialog().findViewById(R.id.listview), "恒时凝颜®淡纹精华液"), R.id.btn_choose);
		click(dialog(), R.id.btn_sureadd);
		// An added product is appended after the step's existing ones.
		assertEquals("18,8", user("王芳").getStep6());
		assertTrue(screen().contains("3008"));

		// closing, or adding with none picked, writes nothing
		click(row(list(), "step4    调理"), R.id.add_product);
		click(dialog(), R.id.closebtn);
		click(row(list(), "step4    调理"), R.id.add_product);
		click(dialog(), R.id.btn_sureadd);
		assertEquals("", user("王芳").getStep4());
		// 14 is step1's 2 products, plus 1 each for step2, step3 and step12, plus 2 for step6,
		// plus 7 empty steps.
		assertEquals(14, list().getAdapter().getCount());
	}

	@Test
	public void editedPlanStaysAfterTheViewIsRebuiltAndPicksKeepTheirMark() {
		click(row(list(), "王芳"), R.id.btn_bianji);
		click(row(list(), "STEP3", "1003"), R.id.delete_product);
		click(dialog(), R.id.btn_queren);
		// another tab, then back: the edit screen is built again from its rows
		main.findViewById(R.id.nav_bottom_hffa).performClick();
		AppRun.idle(100);
		main.findViewById(R.id.btn_back).performClick();
		AppRun.idle(100);
		// After the screen is rebuilt, step3 shows as an empty step with a lowercase header.
		assertTrue(screen().contains("step3    肌底类\n"));
		assertFalse(screen().contains("1003"));

		// a picked row scrolled away does not lend its mark to the row that reuses its view
		click(row(list(), "STEP6", "1018"), R.id.add_product);
		ListView choices = (ListView) dialog().findViewById(R.id.listview);
		View first = choices.getChildAt(0);
		click(first, R.id.btn_choose);
		for (int i = 0; i < 20; i++) {
			// Twenty scrolls of 20 px each move the picked first row off screen, so its view can
			// be reused for another choice.
			choices.scrollListBy(20);
			AppRun.idle(10);
		}
		for (int i = 0; i < choices.getChildCount(); i++) {
			ImageView choose = (ImageView) choices.getChildAt(i).findViewById(R.id.btn_choose);
			// Every row now on screen must show hufufangan_jian, which confirms that the mark of
			// the picked row did not follow its reused view.
			assertEquals(R.drawable.hufufangan_jian, shadowOf(choose.getDrawable()).getCreatedFromResId());
		}
		// Confirms that the list really scrolled past the picked row.
		assertTrue(choices.getFirstVisiblePosition() > 0);
	}

	@Test
	public void dialogsKeepTheirStepAfterRotation() throws Exception {
		click(row(list(), "王芳"), R.id.btn_bianji);
		click(row(list(), "STEP6", "4019"), R.id.delete_product);
		// The confirm dialog is restored by the recreate and still deletes from the right step.
		main = (MainActivity) AppRun.recreate();
		click(dialog(), R.id.btn_queren);
		assertEquals("18", user("王芳").getStep6());
		assertFalse(screen().contains("4019"));

		click(row(list(), "step1    卸妆"), R.id.add_product);
		main = (MainActivity) AppRun.recreate();
		ListView choices = (ListView) dialog().findViewById(R.id.listview);
		click(row(choices, "温和卸妆油"), R.id.btn_choose);
		click(dialog(), R.id.btn_sureadd);
		// The picks made after the recreate are still stored in step1.
		assertEquals("39", user("王芳").getStep1());
		assertTrue(screen().contains("STEP1    卸妆\n温和卸妆油"));
	}

	@Test
	public void userCalls() {
		DBManager db = BrandApplication.dbManager;
		assertTrue(addUser("张伟", "", "", "", ""));
		// The two customers added before each case plus 张伟.
		assertEquals(3, db.getAllUser().size());
		assertEquals(1, db.findUser("芳").size());
		assertEquals("王芳", db.findUser("芳").get(0).getName());
		assertEquals(0, db.findUser("赵").size());

		User wang = user("王芳");
		// updateUser returns the number of rows it changed: 1 here, and 0 for an unknown id below.
		assertEquals(1, db.updateUser(wang.getId() + "", "step4", "7"));
		assertEquals("7", db.getUser(wang.getId() + "").getStep4());
		// Writing step4 leaves the other columns as they were.
		assertEquals("19,18", db.getUser(wang.getId() + "").getStep6());
		assertEquals(0, db.updateUser("999", "step4", "7"));

		// An unknown id gives a User with default values rather than null.
		User missing = db.getUser("999");
		assertEquals(0, missing.getId());
		assertNull(missing.getName());
		assertEquals("", missing.getStep1());
	}
}
