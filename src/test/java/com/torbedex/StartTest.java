/*
 * Follows the launcher through every activity it opens until MainActivity stands. It then checks
 * that the details container holds a SkinTestFragment, that 肌肤干燥 appears on screen, and that the
 * submit button and the four bottom navigation buttons are present.
 */
package com.torbedex;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.torbedex.fragment.skintest.SkinTestFragment;
import com.torbedex.main.MainActivity;
import com.torbedex.main.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherOpensMainActivityWithSkinTestAndBottomBar() throws Exception {
		MainActivity main = AppRun.start(MainActivity.class);
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.details) instanceof SkinTestFragment);
		assertTrue(AppRun.texts(main.getWindow().getDecorView()).contains("肌肤干燥"));
		assertNotNull(main.findViewById(R.id.image_button_submit));
		for (int id : new int[] { R.id.nav_bottom_jfcs, R.id.nav_bottom_hffa, R.id.nav_bottom_cpk, R.id.nav_bottom_khgl }) {
			// isShown is true only if the button and all of its ancestors are visible.
			assertTrue(main.findViewById(id).isShown());
		}
	}
}
