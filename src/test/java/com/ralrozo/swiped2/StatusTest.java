/*
 * Walks the game through a GameDriver, from the poster to the select grid (mode 3) and a cell's
 * status screen (mode 6), and asserts on the texts a frame draws, gathered with WheelTest.texts.
 * Store rows are written straight into their slots with put while a screen is open, and the next
 * drawn frame shows them. The Sent shadow replaces GameHelper's score and achievement calls and
 * records them in one static list, cleared before each test, so tests can check what the game
 * reports and how often. The last two tests build a fresh GameDriver over prepared preferences to
 * check the startup writes and migrations.
 */
package com.ralrozo.swiped2;

import static com.ralrozo.swiped2.WheelTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.google.example.games.basegameutils.GameHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

/**
 * GameHelper is not an Android class, so its package must be instrumented for Robolectric to apply
 * the Sent shadow to it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi", shadows = StatusTest.Sent.class,
		instrumentedPackages = "com.google.example.games.basegameutils")
public class StatusTest {
	/** Records what the game hands to the game-services helper. */
	@Implements(GameHelper.class)
	public static class Sent {
		/**
		 * Static, because Robolectric makes a shadow instance per GameHelper object; one shared
		 * list sees the calls of all of them.
		 */
		static final List<String> calls = new ArrayList<>();

		@Implementation
		public void submitScore(String id, long score) {
			// A score is recorded as "id=score", so a test checks the id and the value with one
			// string.
			calls.add(id + "=" + score);
		}

		@Implementation
		public void reportAchievement(String id, boolean increment, int steps) {
			// Only the id is kept; the increment flag and step count are not recorded.
			calls.add(id);
		}
	}

	GameDriver game;

	@Before
	public void setUp() {
		// The two ScreenRenderer flags are static, so each test sets them here to open the gem
		// status and my-scores tabs instead of depending on their current value.
		Sent.calls.clear();
		ScreenRenderer.showGemStatus = true;
		ScreenRenderer.showMyScores = true;
	}

	/**
	 * Resolves a game-services id from string resources, the same string the game passes to the
	 * helper.
	 */
	static String id(int resId) {
		return RuntimeEnvironment.getApplication().getString(resId);
	}

	static void put(int slot, String row) {
		IGT_GameActivity.storeManager.putString(slot, row);
	}

	/** Poster (spin popup dismissed) -> select screen. */
	void toSelect() {
		game = new GameDriver();
		game.load();
		// A tap at (160, 60) lands beside the spin popup and dismisses it; the 1500 ms of frames
		// let it slide away before the centre tap opens the select grid.
		game.tap(160, 60);
		game.frames(1500);
		game.tap(160, 240);
		assertEquals(3, game.mode());
	}

	/** The status screen of a select cell: one tap, or two if the cell was not selected. */
	void toStatus(float x, float y) {
		game.tap(x, y);
		// Mode still 3 means the first tap only selected the cell, so a second tap opens its
		// status.
		if (game.mode() == 3)
			game.tap(x, y);
		assertEquals(6, game.mode());
	}

	void toStatus() {
		toSelect();
		// (77, 110) is cell 0, the top-left of the grid.
		toStatus(77, 110);
	}

	@Test
	public void selectMarksACellAndASecondTapOpensItsStatus() {
		toSelect();
		// Picks a cell other than the selected one, so the first tap only selects it; an index of
		// 8 wraps to cell 0.
		int cell = (SoundPlayer.getTimeAttackScreenIdx() + 1) % 9;
		// Columns sit at x 77, 160, 255 and rows at y 110, 226, 343; cell 5 gives column 2 and row
		// 1, so (255, 226).
		float x = new float[] { 77, 160, 255 }[cell % 3], y = new float[] { 110, 226, 343 }[cell / 3];
		game.tap(x, y);
		assertEquals(3, game.mode());
		assertEquals(cell, SoundPlayer.getTimeAttackScreenIdx());
		game.tap(x, y);
		assertEquals(6, game.mode());
		// Opening a cell's status sets gameMode to the cell index.
		assertEquals(cell, IGT_GameActivity.gameMode);
	}

	@Test
	public void statusShowsEachModesGems() {
		toStatus();
		put(370, "100000~1~1");
		put(371, "150000~1~1");
		Set<String> shown = texts(game);
		assertTrue(shown.containsAll(Arrays.asList("CORAL", "100000 x 1", "0/1", "GEMS NOT YET COLLECTED")));
		for (int mode = 1; mode <= 11; mode++) {
			// Each right-to-left drag steps gameMode up by one.
			game.drag(250, 300, 100, 300);
			assertEquals(mode, IGT_GameActivity.gameMode);
			shown = texts(game);
			if (mode == 2) {
				// Coral and pearl reached: citrine is next, pearl the highest gem.
				assertTrue(shown.containsAll(Arrays.asList("CITRINE", "200000 x 2", "0/2")));
				assertFalse(shown.contains("GEMS NOT YET COLLECTED"));
			} else {
				assertTrue(shown.contains("CORAL"));
			}
		}
		// After the loop gameMode is 11, the last mode, whose screen shows a level and a 0/7
		// count.
		assertTrue(shown.containsAll(Arrays.asList("Level 3", "0/7")));
		// A further drag at the last mode leaves gameMode at 11.
		game.drag(250, 300, 100, 300);
		assertEquals(11, IGT_GameActivity.gameMode);
	}

	@Test
	public void aStoredLevelOfZeroResetsAllRecords() {
		toSelect();
		// The row in slot 415 has a middle field of 0; opening cell 4's status rewrites it to 1,
		// puts the player row back to its default and clears the last field of slot 442.
		put(1, "Ann~900~4");
		put(415, "50000~0~0");
		put(442, "100000~1~1");
		toStatus(160, 226);
		assertEquals(4, IGT_GameActivity.gameMode);
		assertEquals("50000~1~0", IGT_GameActivity.storeManager.getString(415));
		assertEquals("Player~0~0", IGT_GameActivity.storeManager.getString(1));
		assertEquals("100000~1~0", IGT_GameActivity.storeManager.getString(442));
		assertTrue(texts(game).contains("50000 x 1"));
	}

	@Test
	public void myScoresAndTheOnlineTab() {
		toStatus();
		put(1, "Ann~900~4");
		put(116, "Bob~777~3");
		// The score rows were written after the status screen opened, so they are loaded again
		// before the my-scores tab reads them.
		ScreenRenderer.loadModeScores();
		// (160, 150) opens the my-scores tab and (260, 150) the online tab.
		game.tap(160, 150);
		Set<String> shown = texts(game);
		assertTrue(shown.containsAll(Arrays.asList("Ann", "900", "4", "Player", "YOUR HIGHEST GEM IS")));
		game.tap(260, 150);
		// The helper is never signed in, so the online tab shows a connection failure.
		assertTrue(texts(game).contains("Connection failed"));
		IGT_GameActivity.gameMode = 10;
		// From mode 10 one drag reaches 11, whose my-scores tab lists several modes by name along
		// with the score from slot 116.
		game.drag(250, 300, 100, 300);
		game.tap(160, 150);
		assertTrue(texts(game).containsAll(Arrays.asList("Classic", "Score Panic", "Changing Gems", "777")));
		game.drag(250, 300, 100, 300);
		assertEquals(11, IGT_GameActivity.gameMode);
		game.tap(260, 150); // mode 11 has no online tab
		assertTrue(ScreenRenderer.showMyScores);
	}

	@Test
	public void gemWealthTalliesTheGemsOfAllModesAndTheLevelBonus() {
		toStatus();
		put(361, "100000~1~1");
		put(362, "200000~1~1");
		put(370, "100000~1~1");
		put(1, "Ann~900~12");
		Sent.calls.clear();
		// Worked total: slots 361 and 370 each give $1000 and slot 362 $5000, and level 12 in slot
		// 1 gives 2 x $10000; 2000 + 5000 + 20000 = 27000, submitted once as soon as the screen
		// opens.
		game.tap(160, 100);
		assertEquals(16, game.mode());
		assertEquals(Arrays.asList(id(R.string.GemWealth) + "=27000"), Sent.calls);
		// Frames run in 100 ms steps until the bonus animation reaches phase 2, with a 20-second
		// wall-clock cap so a stuck animation fails the test instead of hanging it.
		long end = System.currentTimeMillis() + 20000;
		while (ScreenRenderer.bonusPhase < 2 && System.currentTimeMillis() < end)
			game.frames(100);
		assertTrue(texts(game).containsAll(
				Arrays.asList("2 x $1000", "1 x $5000", "LEVEL BONUS", "2 x $10000", "$27000")));
		// The next tap shows the total again on mode 30, and the one after returns to the status
		// screen.
		game.tap(160, 240);
		assertEquals(30, game.mode());
		assertTrue(texts(game).contains("$27000"));
		game.tap(160, 240);
		assertEquals(6, game.mode());
	}

	@Test
	public void helpScrollsAndLastPlayedLeadsToTheSpells() {
		toStatus();
		// (160, 20) opens help (mode 17).
		game.tap(160, 20);
		assertEquals(17, game.mode());
		Bitmap help = game.activity.gameView.screens.backgroundImage;
		// A 200 px upward drag scrolls by 145 px, so help row 345 appears at frame row 200.
		game.drag(160, 300, 160, 100);
		assertEquals(-145, ScreenRenderer.scrollY, 0);
		assertEquals(help.getPixel(2, 345), game.frame.getPixel(2, 200)); // the help image, scrolled
		for (int i = 0; i < 3; i++)
			game.drag(160, 300, 160, 100);
		// After four drags in all, the scroll stands at -594.
		assertEquals(-594, ScreenRenderer.scrollY, 0);
		// With no spins left, back lands on the poster without the spin popup, so the centre tap
		// goes straight to the select grid.
		IGT_GameActivity.coinManager.addRemaining(11, -5);
		game.back();
		// Leaving help recycles its background bitmap.
		assertTrue(help.isRecycled());
		game.tap(160, 240);
		assertEquals(3, game.mode());
		game.tap(77, 110);
		// (160, 300) on the status screen opens mode 29, which shows NOT YET until a level is
		// stored.
		game.tap(160, 300);
		assertEquals(29, game.mode());
		assertTrue(texts(game).contains("NOT YET"));
		// A level is set both as pending text and in the prefs under "Classic0"; the next frame
		// shows it.
		ScreenRenderer.setPendingText("Classic", 5);
		GameBoard.prefs.edit().putInt("Classic0", 5).commit();
		assertTrue(texts(game).contains("LEVEL  5"));
		game.tap(160, 300);
		assertEquals(25, game.mode());
	}

	@Test
	public void freshInstallWritesDefaultsAndSubmitsOnce() {
		// Seconds since the epoch, to compare with the refill time stored in slot 1009.
		long now = System.currentTimeMillis() / 1000;
		game = new GameDriver();
		// The refill time is written when the driver is built, within 5 seconds of now.
		assertEquals(now, IGT_GameActivity.storeManager.getDouble2(1009), 5);
		SharedPreferences menu = IGT_GameActivity.menuPrefs;
		assertTrue(menu.getBoolean("Swiped2v1.0.7_version", false));
		assertFalse(menu.getBoolean("Swiped2v1.0.8_version_Unlock_FG", false));
		assertTrue(menu.getBoolean("Swiped2v1.1.0_version_leaderboard", false));
		// A fresh install submits seven scores at start, the Classic one at 0.
		assertEquals(7, Sent.calls.size());
		assertTrue(Sent.calls.contains(id(R.string.Classic) + "=0"));
	}

	@Test
	public void upgradeMigratesUnlocksAndAwardsOnce() {
		SharedPreferences.Editor old = RuntimeEnvironment.getApplication()
				.getSharedPreferences("scrItem", Context.MODE_PRIVATE).edit();
		// Old preferences, written under "scr" plus the slot number, make the start an upgrade and
		// not a fresh install.
		for (int slot : new int[] { 700, 701, 702, 703, 704, 705, 706, 707, 1017, 1018, 1019, 1022 })
			old.putString("scr" + slot, "0");
		for (int slot = 1; slot <= 468; slot++)
			old.putString("scr" + slot, slot <= 120 ? "Player~0~0" : "100000~1~0");
		old.putString("scr11", "Zed~5000~10").putString("scr365", "500000~4~5").commit();
		old.putString("scr113", "Ann~7000~0").commit(); // Reducing Gems, third in modeNames
		game = new GameDriver();
		assertFalse(IGT_GameActivity.storeManager.isFlagged());
		// The upgrade rewrites the row in slot 365 from 500000~4~5 to 500000~3~3.
		assertEquals("500000~3~3", IGT_GameActivity.storeManager.getString(365));
		SharedPreferences menu = IGT_GameActivity.menuPrefs;
		for (String unlock : new String[] { "1.0.8_version_Unlock_FG", "1.0.8_version_Unlock_RG",
				"1.0.8_version_Unlock_GM", "1.0.8_version_Unlock_SF", "1.0.9_version_Unlock_All" })
			assertTrue(menu.getBoolean("Swiped2v" + unlock, false));
		assertTrue(Sent.calls.contains(id(R.string.GemManiaMaster)));
		assertTrue(Sent.calls.contains(id(R.string.GemMania) + "=5000"));
		assertTrue(Sent.calls.contains(id(R.string.ReducingGem) + "=7000"));
		// Eight calls in all: the achievement, the scores from slots 11 and 113, and the rest.
		assertEquals(8, Sent.calls.size());
		// The next start does none of it again.
		Sent.calls.clear();
		// The 1.0.8 unlock is cleared and slot 365 restored, so a second run of the migration
		// would show up in both.
		IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.8_version_Unlock_FG", false).commit();
		put(365, "500000~4~5");
		game = new GameDriver();
		assertEquals("500000~4~5", IGT_GameActivity.storeManager.getString(365));
		assertFalse(IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_FG", false));
		assertEquals(0, Sent.calls.size());
		// An install from 1.0.8, its own unlocks done, gets the 1.0.9 unlock.
		IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.9_version_Unlock_All", false)
				.putBoolean("Swiped2v1.0.9_version_checkafterv109installed", false).commit();
		game = new GameDriver();
		assertTrue(IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.9_version_Unlock_All", false));
		assertFalse(IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_FG", false));
	}
}
