/*
 * Robolectric tests of the app's shell: the identity dialog on first start, the sign-in web page
 * that stores an openid, and MainActivity's bottom bar, back button, restart through the splash,
 * double back to quit, options menu and keyboard hiding. The "beilijian" preferences hold the
 * first-run flag and the openid that tests write and read; startKnownUser clears the flag so
 * MainActivity opens without the dialog.
 */
package com.torbedex.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.view.inputmethod.InputMethodManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.torbedex.AppRun;
import com.torbedex.custommanager.CustomerManagerFragment;
import com.torbedex.fragment.products.ProductsFragment;
import com.torbedex.fragment.skintest.SkinTestFragment;
import com.torbedex.fragment.skintest.SkinTestResultFragment;
import com.torbedex.fragment.solutions.ProductsSolutionsFragment;
import com.torbedex.main.AnliActivity;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;
import com.torbedex.splash.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.ArrayList;

/** Jobs 2, 3 and 16: the first-run dialog, the sign-in page and the shell of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class ShellTest {

	private static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("beilijian", Context.MODE_PRIVATE);
	}

	/** Taps the dialog's list item with this text. */
	private static void choose(AlertDialog dialog, String item) {
		ListView list = dialog.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (item.equals(list.getAdapter().getItem(i))) {
				// The click passes the row's position and adapter id, as a real tap on that row
				// would.
				list.performItemClick(list.getChildAt(i), i, list.getAdapter().getItemId(i));
				AppRun.idle(0);
				return;
			}
		}
		// A missing label fails the test instead of silently tapping nothing.
		throw new AssertionError("no item " + item);
	}

	private static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Returns null when nothing was started.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	private static MainActivity startKnownUser() throws Exception {
		prefs().edit().putBoolean("isFirst", false).commit();
		return AppRun.start(MainActivity.class);
	}

	private static Fragment details(MainActivity main) {
		return main.getSupportFragmentManager().findFragmentById(R.id.details);
	}

	@Test
	public void firstStartAsksIdentityAndRemembersConsumer() throws Exception {
		AppRun.start(MainActivity.class);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("请选择您的身份", shadowOf(dialog).getTitle());
		assertEquals("普通消费者\n销售代表\n经销商\n优惠客户\n其他\n", AppRun.texts(dialog.getListView()));
		choose(dialog, "普通消费者");
		assertFalse(dialog.isShowing());
		// Choosing an identity clears "isFirst", so the next start shows no dialog; the unchanged
		// shown-dialog count proves it.
		assertFalse(prefs().getBoolean("isFirst", true));
		int shown = ShadowDialog.getShownDialogs().size();
		AppRun.start(MainActivity.class);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void signInPageStoresOpenidAndReturns() throws Exception {
		MainActivity main = AppRun.start(MainActivity.class);
		// 销售代表 leads to sign-in instead of closing the dialog only.
		choose((AlertDialog) ShadowDialog.getLatestDialog(), "销售代表");
		Intent toAnli = shadowOf(main).getNextStartedActivity();
		assertEquals(AnliActivity.class.getName(), toAnli.getComponent().getClassName());
		// the sign-in page opens a new MainActivity, so this one goes
		assertTrue(main.isFinishing());

		AnliActivity anli = (AnliActivity) AppRun.launch(toAnli);
		WebView web = (WebView) anli.findViewById(R.id.webViewF);
		assertEquals("https://sso.example/sso.aspx?type=mobile", shadowOf(web).getLastLoadedUrl());
		// The progress bar is shown until the page finishes loading.
		assertTrue(anli.findViewById(R.id.progressBar).isShown());
		shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
		// When the page finishes, the page's HTML is passed through the "HTMLOUT" JavaScript
		// bridge.
		assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
		assertFalse(anli.findViewById(R.id.progressBar).isShown());

		Object js = shadowOf(web).getJavascriptInterface("HTMLOUT");
		// Called by reflection, as JavaScript would call it; the annotation must be present, as
		// Android requires for bridge methods since API level 17.
		Method processHTML = js.getClass().getDeclaredMethod("processHTML", String.class);
		assertTrue(processHTML.isAnnotationPresent(JavascriptInterface.class));
		processHTML.setAccessible(true);
		processHTML.invoke(js, "oid-123");
		// Finishing may come later; it is polled for up to 500 × 10 ms = 5 s.
		for (int i = 0; i < 500 && !anli.isFinishing(); i++) {
			Thread.sleep(10);
		}
		assertTrue(anli.isFinishing());
		assertEquals("oid-123", prefs().getString("openid", null));
		assertFalse(prefs().getBoolean("isFirst", true));
		int shown = ShadowDialog.getShownDialogs().size();
		// The next activity is MainActivity, and it shows no identity dialog since "isFirst" is
		// now false.
		assertTrue(AppRun.next(anli) instanceof MainActivity);
		assertEquals(shown, ShadowDialog.getShownDialogs().size());

		AnliActivity cancelled = (AnliActivity) AppRun.launch(toAnli);
		// Cancel returns to a new MainActivity and closes the sign-in page.
		cancelled.findViewById(R.id.anliactivity_cancle).performClick();
		assertEquals(MainActivity.class.getName(), started(cancelled));
		assertTrue(cancelled.isFinishing());
	}

	@Test
	public void bottomBarOpensEachScreenAndMarksItsTab() throws Exception {
		MainActivity main = startKnownUser();
		int[] tabs = { R.id.nav_bottom_jfcs, R.id.nav_bottom_hffa, R.id.nav_bottom_cpk, R.id.nav_bottom_khgl };
		int[] normal = { R.drawable.bar_02, R.drawable.bar_03, R.drawable.bar_04, R.drawable.bar_05 };
		int[] active = { R.drawable.bar_uactive_02, R.drawable.bar_uactive_03, R.drawable.bar_uactive_04, R.drawable.bar_uactive_05 };
		Class<?>[] screens = { SkinTestFragment.class, ProductsSolutionsFragment.class, ProductsFragment.class, CustomerManagerFragment.class };
		// Order 1, 2, 3, 0 leaves the tab shown at start for last, so it is also reached from
		// another screen.
		for (int t : new int[] { 1, 2, 3, 0 }) {
			main.findViewById(tabs[t]).performClick();
			AppRun.idle(0);
			assertTrue(screens[t].isInstance(details(main)));
			assertEquals(1, ((ViewGroup) main.findViewById(R.id.details)).getChildCount());
			for (int j = 0; j < 4; j++) {
				// Only the chosen tab shows its active background.
				assertEquals(j == t ? active[j] : normal[j], shadowOf(main.findViewById(tabs[j]).getBackground()).getCreatedFromResId());
			}
			Fragment shownScreen = details(main);
			int depth = main.getSupportFragmentManager().getBackStackEntryCount();
			main.findViewById(tabs[t]).performClick();
			AppRun.idle(0);
			// Tapping the shown tab again keeps the same fragment and back stack depth.
			assertSame(shownScreen, details(main));
			assertEquals(depth, main.getSupportFragmentManager().getBackStackEntryCount());
		}
	}

	@Test
	public void backPopsAndRestartGoesThroughSplash() throws Exception {
		MainActivity main = startKnownUser();
		main.findViewById(R.id.image_button_1).performClick();
		// Submitting the skin test pushes its result screen, which shows the back button.
		main.findViewById(R.id.image_button_submit).performClick();
		AppRun.idle(0);
		assertTrue(details(main) instanceof SkinTestResultFragment);
		View back = main.findViewById(R.id.btn_back);
		assertTrue(back.isShown());
		back.performClick();
		AppRun.idle(0);
		assertTrue(details(main) instanceof SkinTestFragment);
		assertFalse(back.isShown());

		main.findViewById(R.id.btn_main_torestart).performClick();
		assertTrue(main.isFinishing());
		Activity splash = AppRun.launch(shadowOf(main).getNextStartedActivity());
		assertTrue(splash instanceof SplashActivity);
		// The splash leads to a new MainActivity, which opens on the skin test.
		MainActivity again = (MainActivity) AppRun.next(splash);
		assertTrue(splash.isFinishing());
		assertTrue(details(again) instanceof SkinTestFragment);
	}

	@Test
	public void backAndRestartWorkAfterRotation() throws Exception {
		MainActivity main = startKnownUser();
		main.findViewById(R.id.image_button_1).performClick();
		main.findViewById(R.id.image_button_submit).performClick();
		AppRun.idle(0);
		// After recreation the result screen is restored, and back and restart still act on the
		// new instance.
		main = (MainActivity) AppRun.recreate();
		assertTrue(details(main) instanceof SkinTestResultFragment);
		main.findViewById(R.id.btn_back).performClick();
		AppRun.idle(0);
		assertTrue(details(main) instanceof SkinTestFragment);
		main.findViewById(R.id.btn_main_torestart).performClick();
		assertTrue(main.isFinishing());
		assertEquals(SplashActivity.class.getName(), started(main));
	}

	@Test
	public void backKeyTwiceQuits() throws Exception {
		MainActivity main = startKnownUser();
		KeyEvent backKey = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		assertTrue(main.dispatchKeyEvent(backKey));
		assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
		// Waiting 3.1 s makes the next press count as a first press again: a second toast and no
		// finish.
		Thread.sleep(3100);
		assertTrue(main.dispatchKeyEvent(backKey));
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(main.isFinishing());
		SecurityManager previous = System.getSecurityManager();
		final int[] status = { -1 };
		// System.exit is caught by a SecurityManager that records the status and throws, so the
		// test JVM keeps running; checkPermission allows everything else, resetting the manager
		// included.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission perm) {
			}

			@Override
			public void checkExit(int code) {
				status[0] = code;
				throw new SecurityException("exit " + code);
			}
		});
		try {
			// A third press right after the second quits with status 0.
			main.dispatchKeyEvent(backKey);
		} catch (SecurityException e) {
		} finally {
			System.setSecurityManager(previous);
		}
		assertEquals(0, status[0]);
		assertTrue(main.isFinishing());
	}

	@Test
	public void optionsMenuAndKeyboardHiding() throws Exception {
		MainActivity main = startKnownUser();
		main.openOptionsMenu();
		AppRun.idle(0);
		ArrayList<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		// The options menu is the newest window, holding one item: 设置.
		assertEquals("设置\n", AppRun.texts(windows.get(windows.size() - 1)));

		main.findViewById(R.id.nav_bottom_khgl).performClick();
		AppRun.idle(0);
		EditText search = (EditText) main.findViewById(R.id.edittextSeach);
		assertTrue(search.requestFocus());
		// Robolectric's getCurrentFocus answers only what the test sets.
		shadowOf(main).setCurrentFocus(search);
		InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(search, 0);
		int[] at = new int[2];
		search.getLocationInWindow(at);
		tap(main, at[0] + search.getWidth() / 2, at[1] + search.getHeight() / 2);
		// A tap inside the search box keeps the keyboard shown.
		assertTrue(shadowOf(imm).isSoftInputVisible());
		tap(main, at[0] + search.getWidth() / 2, at[1] + search.getHeight() + 50);
		// A tap 50 px below the box hides it.
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	private static void tap(Activity activity, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down and up at the same point and time make a single tap.
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		activity.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
		AppRun.idle(0);
	}
}
