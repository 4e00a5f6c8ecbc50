/*
 * Tests the two stores on their own, without a game. ScoreStore is opened and loaded the way the
 * activity does; each call to scores builds a new store over the same "scrItem" preferences, so a
 * second store sees what the first wrote. Values are kept there as short base-29 strings under
 * "scr" plus the slot. PowerUpStore is a singleton whose cost, default and remaining counts follow
 * its own buy, consume, cancel and add rules.
 */
package com.ralrozo.swiped2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.ralrozo.an.store.PowerUpStore;
import com.ralrozo.an.store.ScoreStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class StoresTest {
	final Context context = RuntimeEnvironment.getApplication();

	/** Opened and loaded as IGT_GameActivity does. */
	ScoreStore scores() {
		ScoreStore store = ScoreStore.create(0, context);
		store.open3("scores.dat", context);
		store.load("scores.dat", context, 12);
		return store;
	}

	@Test
	public void scoreDefaultsLoadOnlyWhereAbsentAndFlagAFreshInstall() {
		// A first load writes defaults: 0 for slots 700 to 707 and 3 for slot 1022, while slot 708
		// stays absent and reads -1.
		ScoreStore first = scores();
		assertTrue(first.isFlagged());
		for (int i = 700; i <= 707; i++)
			assertEquals(0, first.getInt2(i));
		assertEquals(-1, first.getInt2(708));
		assertEquals(0, first.getInt2(1017));
		assertEquals(0, first.getInt2(1019));
		assertEquals(3, first.getInt2(1022));
		first.putInt(1022, 7);
		// The second load keeps the 7 written to slot 1022 instead of restoring the default 3, and
		// it is no longer flagged as a fresh install.
		ScoreStore again = scores();
		assertFalse(again.isFlagged());
		assertEquals(7, again.getInt2(1022));
	}

	@Test
	public void scoreValuesAreKeptInBase29() {
		ScoreStore store = scores();
		SharedPreferences raw = context.getSharedPreferences("scrItem", Context.MODE_PRIVATE);
		store.putInt(5, 100);
		assertEquals("d3", raw.getString("scr5", null));
		// Round trips across digit boundaries: 29, 841 = 29 squared and 870 = 30 x 29, plus
		// negatives, with -24389 = -(29 cubed).
		for (int value : new int[] { 28, 29, 841, 870, 123456789, -5, -24389 }) {
			store.putInt(5, value);
			assertEquals(value, store.getInt2(5));
		}
		store.putDouble(6, 12.5);
		// A double keeps its whole part in base 29, where 12 is c, and its fraction after the
		// point.
		assertEquals("c.5", raw.getString("scr6", null));
		for (double value : new double[] { -12.25, 0.001, 1766052593.0, 1.0E10 }) {
			store.putDouble(6, value);
			assertEquals(value, store.getDouble2(6), 0);
		}
		// Leading and trailing spaces are trimmed and the é is dropped on the way in.
		store.putString(8, " Caf\u00e9~1~2 ");
		assertEquals("Caf~1~2", store.getString(8));
		// An absent slot reads as the string "null", and as -1 for an int or a double.
		assertEquals("null", store.getString(9));
		assertEquals(-1, store.getInt2(9));
		assertEquals(-1, store.getDouble2(9), 0);
	}

	@Test
	public void powerUpsLoadTheirDefaultsAndBuyConsumeCancelAndAddByTheirRules() {
		PowerUpStore store = PowerUpStore.getInstance();
		store.open2("powerups.dat", context);
		store.load("powerups.dat", context, 11);
		assertEquals(10, store.getCost(1));
		assertEquals(40, store.getCost(9));
		assertEquals(1, store.getDefault(9));
		assertEquals(100, store.getDefault(10));
		assertEquals(5, store.getDefault(11));

		store.initRemaining(10, 100);
		// The second call is ignored because slot 10 already holds 100.
		store.initRemaining(10, 7); // only where nothing is stored
		assertEquals(100, store.getRemaining(10));
		// Item 9 costs 40 coins, so slot 10 goes from 100 to 60 and item 9 has one left.
		assertEquals(1, store.buy(9, 10));
		assertEquals(60, store.getRemaining(10));
		assertEquals(1, store.getRemaining(9));
		store.cancelPurchase(9, 10); // unused: refunded
		assertEquals(100, store.getRemaining(10));
		assertEquals(0, store.getPurchased(9));
		assertEquals(0, store.getRemaining(9));

		// 100 - 95 leaves 5 coins, too few for item 1's cost of 10; the failed buy changes
		// nothing, and item 1 stays absent at -1.
		store.addRemaining(10, -95);
		assertEquals(-1, store.buy(1, 10)); // 5 coins do not pay 10
		assertEquals(5, store.getRemaining(10));
		assertEquals(-1, store.getRemaining(1));
		store.addRemaining(10, 35);
		// From 5 + 35 = 40 coins, item 2 costs 15, leaving the 25 checked below.
		store.buy(2, 10);
		store.consume(2); // used up: no longer purchased
		assertEquals(0, store.getPurchased(2));
		store.cancelPurchase(2, 10); // no refund
		assertEquals(25, store.getRemaining(10));

		store.addRemaining(3, 5); // absent counts as -1
		assertEquals(4, store.getRemaining(3));
		store.consume(3);
		assertEquals(3, store.getRemaining(3));
		// 3 + 99996 = 99999, a count that consume leaves as it is.
		store.addRemaining(3, 99996);
		store.consume(3); // 99900 and more is unlimited
		assertEquals(99999, store.getRemaining(3));
	}
}
