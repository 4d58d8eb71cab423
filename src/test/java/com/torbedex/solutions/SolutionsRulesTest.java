/*
 * Checks the rules the plan screens rest on, against the database that initDB opens before each
 * test. It covers how Solutions merge their step tables and list the filled steps, how getStepMap
 * reads "required|options" strings, how StepInfoBean picks and adds products, and how DBManager
 * handles id lists. The helpers build Solutions from raw step strings and print steps back in that
 * same form for comparison.
 */
package com.torbedex.solutions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.torbedex.comom.BrandApplication;
import com.torbedex.comom.Solutions;
import com.torbedex.comom.SolutionsStep;
import com.torbedex.database.DBManager;
import com.torbedex.database.bean.Product;
import com.torbedex.fragment.solutions.StepInfoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;
import java.util.TreeMap;

/** The rules the plan screens rest on: merging solutions, step tables, step choices, id lists. */
@RunWith(RobolectricTestRunner.class)
public class SolutionsRulesTest {

	private BrandApplication app;

	@Before
	public void openDatabase() {
		app = (BrandApplication) RuntimeEnvironment.getApplication();
		// Must run before each test so that BrandApplication.dbManager and the solutions array are
		// ready.
		app.initDB(app);
	}

	private Solutions solutions(String... steps) {
		Solutions s = new Solutions();
		// The strings become step1, step2 and so on, in the order given.
		s.setStepMap(app.getStepMap(steps));
		return s;
	}

	private static String step(Solutions s, int step) {
		SolutionsStep st = s.getSolutionsStep("step" + step);
		// Prints a step in the form getStepMap reads, so "3|" means required 3 and no options.
		return st.getRequired() + "|" + st.getOptions();
	}

	private static String serials(List<Product> products) {
		String out = "";
		for (Product p : products) {
			out += p.getSerialnumber() + ";";
		}
		return out;
	}

	@Test
	public void mergerSolutionsJoinsStepsAndInitStepIdListsTheFilledOnes() {
		Solutions s1 = solutions("18|35,41", "|4,5", "|", "3|", "|", "", "", "", "", "", "", "50|x,,7");
		Solutions s2 = solutions("50|41,19", "|5,6", "|", "3|", "18|", "", "", "", "", "", "", "|");
		// mergerSolutions changes s1 in place and returns it, leaving s2 as it was. Lists are
		// joined without repeats: 35,41 and 41,19 give 35,41,19.
		assertSame(s1, s1.mergerSolutions(s2));
		assertEquals("18,50|35,41,19", step(s1, 1));
		assertEquals("|4,5,6", step(s1, 2));
		assertEquals("|", step(s1, 3));
		assertEquals("3|", step(s1, 4));
		assertEquals("18|", step(s1, 5));
		// The entries "x" and "" are dropped from step12's options, leaving 50|7.
		assertEquals("50|7", step(s1, 12));
		assertEquals("50|41,19", step(s2, 1));
		s1.initStepID();
		// initStepID lists the zero-based indexes of steps that have any id. Steps 1, 2, 4, 5 and
		// 12 are filled, which gives 0, 1, 3, 4, 11.
		assertEquals(Arrays.asList(0, 1, 3, 4, 11), s1.getStepId());
	}

	@Test
	public void getStepMapReadsRequiredAndOptionsPerStep() {
		TreeMap<String, SolutionsStep> map = app.getStepMap(new String[] { "|", "3|", "|27", "18|35,41" });
		assertEquals(4, map.size());
		assertEquals("|", map.get("step1").getRequired() + "|" + map.get("step1").getOptions());
		assertEquals("3|", map.get("step2").getRequired() + "|" + map.get("step2").getOptions());
		assertEquals("|27", map.get("step3").getRequired() + "|" + map.get("step3").getOptions());
		assertEquals("18|35,41", map.get("step4").getRequired() + "|" + map.get("step4").getOptions());
		Solutions renew = app.solutions[4];
		assertEquals("焕活修护", renew.getName());
		assertEquals(12, renew.getStepMap().size());
		assertEquals("|", step(renew, 2));
		assertEquals("18|", step(renew, 6));
		renew.initStepID();
		// Solution 4 from the database fills steps 1, 3, 5, 6, 7, 9 and 12.
		assertEquals(Arrays.asList(0, 2, 4, 5, 6, 8, 11), renew.getStepId());
	}

	@Test
	public void stepInfoBeanChoosesFirstProductAndAddsUpToTwo() {
		StepInfoBean essence = new StepInfoBean(5, 5, new SolutionsStep("18", "35,41,19"));
		assertEquals("日常精华", essence.getStepName());
		assertEquals("step6", essence.getStepIdStr());
		// Index 5 is step6. The first required id is the first choice; the SQL lists put required
		// ids before options, and the "not in" list holds what is chosen.
		assertEquals("18", essence.getInitChoose());
		assertFalse(essence.isOneProducts());
		assertEquals("18,35,41,19", essence.getInSql());
		assertEquals("18", essence.getNotInSql());
		essence.addProducts("19");
		assertEquals("19", essence.getChooseOne());
		assertFalse(essence.isAddOver());
		essence.addProducts("35");
		essence.addProducts("41");
		assertEquals("35", essence.getChooseTwo());
		// The first addition sets chooseOne and the second sets chooseTwo; once isAddOver is true,
		// adding 41 changes nothing.
		assertTrue(essence.isAddOver());
		assertEquals("18,19,35", essence.getNotInSql());

		StepInfoBean serum = new StepInfoBean(4, 4, new SolutionsStep("", "4,5"));
		// With nothing required, the first choice is the largest option id, 5 of 4 and 5. A step
		// with only one id in total, required or option, counts as one product.
		assertEquals("5", serum.getInitChoose());
		assertEquals("4,5", serum.getInSql());
		assertFalse(serum.isOneProducts());
		assertTrue(new StepInfoBean(2, 2, new SolutionsStep("3", "")).isOneProducts());
		StepInfoBean lotion = new StepInfoBean(7, 7, new SolutionsStep("", "20"));
		assertTrue(lotion.isOneProducts());
		assertEquals("20", lotion.getInitChoose());
		assertEquals("20", lotion.getNotInSql());
	}

	@Test
	public void idListsTakeQuotesAndSkipBlanks() {
		DBManager db = BrandApplication.dbManager;
		// Quotes, spaces and blank entries are accepted. Results do not follow input order: ids 3,
		// 7 and 12 come back as 3;12;7;.
		assertEquals("3;12;7;", serials(db.getProducts("'3', 7,,\"12\"")));
		assertEquals("", serials(db.getProducts("")));
		assertEquals("", serials(db.getProducts(" , ")));
		assertEquals("19;18;35;41;", serials(db.getProductsAndNoIn("18,35,41,19", "")));
		// Returns the first list minus the second, which may be quoted.
		assertEquals("35;41;", serials(db.getProductsAndNoIn("18,35,41,19", "18, '19'")));
		assertEquals("", serials(db.getProductsAndNoIn("", "1")));
		// Gives the largest id as a string, or "" for an empty list. getProductMap skips blank
		// entries and keys each product as "id" plus its id.
		assertEquals("5", db.getMaxProductID("'4',5"));
		assertEquals("", db.getMaxProductID(""));
		assertEquals(2, db.getProductMap("3,,7").size());
		assertTrue(db.getProductMap("3,,7").containsKey("id7"));
	}
}
