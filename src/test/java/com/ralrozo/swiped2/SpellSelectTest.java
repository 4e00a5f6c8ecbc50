/*
 * Drives the spell select screen through taps and direct calls, checking the three row fields of
 * SpellSelectScreen, the coin balance, stored picks and drawn pixels. Spells bought through
 * coinManager and the last pick kept in storeManager fill the rows on entry. Filling a row costs
 * coins, and emptying an unused row refunds them. The balances here imply the prices: 25 for spell
 * 5, 30 for spell 7 and 35 for spell 8, from a starting balance of 100.
 */
package com.ralrozo.swiped2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Spell select (mode 25): rows filled on entry, the choosers, buying, swapping and the bars. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SpellSelectTest {
	GameDriver game;

	GameDriver start() {
		game = new GameDriver();
		game.load();
		return game;
	}

	/** Poster -> select -> status -> last played -> spells, as a player goes. */
	void open() {
		game.tap(160, 60); // dismisses the spin popup
		game.frames(1500);
		game.tap(60, 100);
		game.tap(60, 100);
		// A third tap only if the first two left the select screen showing.
		if (game.mode() == 3)
			game.tap(60, 100);
		assertEquals(6, game.mode());
		game.tap(160, 300);
		assertEquals(29, game.mode());
		game.tap(160, 300);
		assertEquals(25, game.mode());
	}

	/**
	 * Currency 10 is the balance that spells are paid from.
	 */
	static int coins() {
		return IGT_GameActivity.coinManager.getRemaining(10);
	}

	/** Above the word of a spell icon: a fifth down its middle. */
	static int top(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 5);
	}

	/**
	 * The message of the latest dialog, read after frames let it show.
	 */
	String dialogText() {
		game.frames(50);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
	}

	@Test
	public void enteringFillsRowsFromBoughtSpellsAndTheLastPick() {
		start();
		// Spell 5 is bought into storage and spell 8 stored as the last pick; entry puts the last
		// pick in row 1 and the bought spell in row 2.
		IGT_GameActivity.coinManager.buy(5, 10);
		IGT_GameActivity.storeManager.putInt(1017, 8);
		open();
		assertEquals(8, SpellSelectScreen.row1Spell);
		assertEquals(5, SpellSelectScreen.row2Spell);
		assertEquals(-1, SpellSelectScreen.row3Spell);
		// Both rows were paid for on entry: 35 for spell 8 and 25 for spell 5.
		assertEquals(100 - 25 - 35, coins());
		// The rows show their spells' icons, loaded on entry and released on leaving.
		Renderer renderer = SoundPlayer.getDrawCanvas();
		// Matches the icon's upper middle, so row 1 draws the bomb and row 2 the grenade.
		assertEquals(top(renderer.bitmaps.get(R.drawable.bomb_btn)), game.frame.getPixel(65, 103));
		assertEquals(top(renderer.bitmaps.get(R.drawable.grenade_btn)), game.frame.getPixel(163, 103));
		game.back();
		// Leaving the screen releases the icon.
		assertTrue(renderer.isRecycled(R.drawable.bomb_btn));
	}

	@Test
	public void lastPicksNeedTheSettingAndTheCoins() {
		start();
		SpellSelectScreen spells = game.activity.gameView.spells;
		IGT_GameActivity.storeManager.putInt(1017, 9); // costs 40
		IGT_GameActivity.storeManager.putInt(701, 1); // bomb owned, no last pick for row 2..3
		// 30 left is under the 40 the pick costs, so row 1 stays empty and nothing is charged.
		IGT_GameActivity.coinManager.addRemaining(10, -70);
		spells.selectSpells();
		assertEquals(-1, SpellSelectScreen.row1Spell);
		assertEquals(30, coins());
		IGT_GameActivity.storeManager.putInt(1017, 0);
		// Brings the balance to 40 and clears the last pick, so the owned bomb becomes the
		// candidate.
		IGT_GameActivity.coinManager.addRemaining(10, 10);
		// With setting 0 off, no row is filled on entry.
		MenuManager.menuItems[0].setEnabled(false);
		spells.selectSpells();
		assertEquals(-1, SpellSelectScreen.row1Spell);
		MenuManager.menuItems[0].setEnabled(true);
		spells.selectSpells();
		assertEquals(8, SpellSelectScreen.row1Spell); // the owned bomb, bought
		// 40 minus the bomb's 35.
		assertEquals(5, coins());
	}

	@Test
	public void aSlotOpensItsChooserWithLocksAndPrices() {
		start();
		open();
		// The row 1 slot opens its chooser.
		game.tap(60, 130);
		assertEquals(39, ScreenRenderer.getLevel());
		assertEquals(1, SpellSelectScreen.glowSlot);
		assertTrue(SpellSelectScreen.powerReady);
		game.frames(1000);
		assertTrue(SpellSelectScreen.powerSpent);
		// All three are locked: the lil witch (right) shows the same lock as the bomb (middle).
		assertEquals(game.frame.getPixel(145, 300), game.frame.getPixel(235, 300));
		// Owning it unlocks the lil witch, so its pixel no longer matches the bomb's lock.
		IGT_GameActivity.storeManager.putInt(700, 1);
		game.frames(50);
		assertNotEquals(game.frame.getPixel(145, 300), game.frame.getPixel(235, 300));
	}

	@Test
	public void tappingAnOwnedSpellBuysItIntoTheRow() {
		start();
		IGT_GameActivity.storeManager.putInt(700, 1);
		open();
		game.tap(60, 130);
		game.frames(1000);
		// The lil witch, on the right of the chooser.
		game.tap(260, 315);
		assertEquals(7, SpellSelectScreen.row1Spell);
		assertEquals(70, coins());
		assertEquals(7, IGT_GameActivity.storeManager.getInt2(1017));
		assertEquals(42, ScreenRenderer.getLevel());
	}

	@Test
	public void tooFewCoinsAsksForCoinsAndLeavesTheRowEmpty() {
		start();
		IGT_GameActivity.storeManager.putInt(700, 1);
		// Leaves 20 coins, under the 30 the lil witch costs.
		IGT_GameActivity.coinManager.addRemaining(10, -80);
		// Enters the screen directly, with no spells in the rows.
		ScreenRenderer.setMode(25);
		game.tap(60, 130);
		game.frames(1000);
		game.tap(260, 315);
		assertTrue(dialogText().startsWith("Not enough coins"));
		assertEquals(-1, SpellSelectScreen.row1Spell);
		// Nothing is charged.
		assertEquals(20, coins());
	}

	@Test
	public void aFilledSlotIsRefundedWhenUnusedOrSwappedAfterAskingWhenUsed() {
		start();
		IGT_GameActivity.coinManager.buy(5, 10);
		IGT_GameActivity.coinManager.buy(7, 10);
		open();
		game.tap(160, 130); // row 2, unused: refunded, its chooser opens
		assertEquals(-1, SpellSelectScreen.row2Spell);
		// Only row 1's 30 stays spent.
		assertEquals(100 - 30, coins());
		assertEquals(2, SpellSelectScreen.glowSlot);
		assertTrue(SpellSelectScreen.powerReady);
		IGT_GameActivity.coinManager.addRemaining(7, -1); // row 1 used in a game
		game.tap(60, 130);
		// The chooser waits while the question is open.
		assertFalse(SpellSelectScreen.powerReady);
		assertEquals("Swap the used spell of row 1?", dialogText());
		((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		game.frames(50);
		assertEquals(-1, SpellSelectScreen.row1Spell);
		assertEquals(1, SpellSelectScreen.glowSlot);
		assertTrue(SpellSelectScreen.powerReady);
		// A used spell is swapped out with no refund.
		assertEquals(100 - 30, coins());
	}

	@Test
	public void aFilledRowShowsItsBarAndCountOnlyWhileItHasUsesLeft() {
		start();
		IGT_GameActivity.coinManager.buy(7, 10);
		ScreenRenderer.setMode(25);
		game.frames(50);
		// Pixels of row 1's bar and count badge before a use is spent.
		int bar = game.frame.getPixel(80, 165), badge = game.frame.getPixel(12, 150);
		IGT_GameActivity.coinManager.addRemaining(7, -1);
		game.frames(50);
		// Spending one use changes both the bar and the count that are drawn.
		assertNotEquals(bar, game.frame.getPixel(80, 165));
		assertNotEquals(badge, game.frame.getPixel(12, 150));
	}
}
