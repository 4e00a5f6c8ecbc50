/*
 * Drives the challenge screen (mode 23) through GameDriver and checks the static state of
 * ChallengeOfTheDayScreen, its entries and the save file it writes. Each test begins from a
 * deleted save, so loading builds a fresh list. Some tests reach the screen by poster taps; others
 * set entry fields and call applyResult or onButtonClick directly. A new day is simulated by
 * moving lastResetTime back 25 hours and saving before the screen is drawn again.
 */
package com.ralrozo.swiped2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.List;

/** Challenge of the day (mode 23): the list, its games, results, new days and the unlock slot. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class ChallengeTest {
	/**
	 * The save the screen loads and writes. It is a relative path, so it resolves against the
	 * test's working directory.
	 */
	static final File FILE = new File("data/data/com.ralrozo.an.swiped2/codinfo.txt");
	/**
	 * One saved entry in the file's "~"-separated form. The checks on the written file show its
	 * first three fields are type, best goal and stars.
	 */
	static final String ROW = "0~0~0.0~1~5~55~28~18000~25000~35000~false~false~false~0";
	GameDriver game;

	@Before
	public void setUp() {
		// Static fields and the file outlive a single test, so both are reset here. With no file,
		// the screen builds its list from scratch.
		FILE.delete();
		ChallengeOfTheDayScreen.targetReached = false;
		ChallengeOfTheDayScreen.streak = 0;
	}

	/** Starts the game and opens the challenges from the poster, as a player does. */
	void open() {
		game = new GameDriver();
		game.load();
		game.tap(160, 60); // dismisses the spin popup
		// Gives the popup time to slide off before the poster's challenge box is tapped.
		game.frames(1500);
		game.tap(160, 400); // the challenge glow box
		// Fails here, rather than in a later check, if the taps did not reach the screen.
		assertEquals(23, game.mode());
	}

	/**
	 * Returns the live entry, so a test that assigns its fields changes what applyResult works on.
	 */
	static ChallengeEntry entry(int i) {
		return ChallengeOfTheDayScreen.challenges[i];
	}

	/** A touch at explicit looper time steps, without drawing frames in between. */
	void send(int action, float x, float y) {
		// Unlike GameDriver.tap, the coordinates are not scaled and no frames are drawn after the
		// event, so a fling started by these touches is not advanced between them.
		long now = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(now, now, action, x, y, 0);
		game.activity.gameView.dispatchTouchEvent(e);
		e.recycle();
		// Moves the looper clock 10 ms per event, so a drag sent through here has a measurable
		// speed.
		SystemClock.sleep(10);
	}

	/** Opens the challenges as saved a day and an hour ago. */
	void afterADay() {
		game = new GameDriver();
		game.load();
		// 25 hours back is past a full day, so the next draw of the screen treats the day as over.
		ChallengeOfTheDayScreen.lastResetTime -= 25 * 3600 * 1000L;
		// Writes the earlier time to the file as well.
		ChallengeOfTheDayScreen.saveProgress();
		ScreenRenderer.setMode(23);
		game.frames(50);
	}

	AlertDialog dialog() {
		// A dialog asked for by a tap only shows once frames have run the main looper.
		game.frames(50);
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void firstOpenMakesOneChallengeAndTheUnlockSlotAndSavesThem() throws Exception {
		open();
		// One challenge plus the unlock slot.
		assertEquals(2, ChallengeOfTheDayScreen.challengeCount);
		assertEquals(0, entry(0).type); // only classic is unlocked on a fresh install
		assertTrue(entry(0).goals[0] > 0 && entry(0).goals[0] < entry(0).goals[1]
				&& entry(0).goals[1] < entry(0).goals[2]);
		assertTrue(entry(0).reward >= 40);
		assertEquals(11, entry(1).type);
		// A day is 86400 s, so anything above 86000 means the countdown has just started.
		assertTrue(ChallengeOfTheDayScreen.secondsUntilNext > 86000);
		List<String> lines = Files.readAllLines(FILE.toPath());
		// The first line holds the count and three more header lines follow, so entry 0 is the
		// fifth line and entry 1 the sixth.
		assertEquals("2", lines.get(0));
		assertTrue(lines.get(4).startsWith("0~0~0.0~1~5~" + entry(0).reward + "~"));
		assertTrue(lines.get(5).startsWith("11~"));
	}

	@Test
	public void challengeTypesComeFromTheUnlockedModes() {
		game = new GameDriver();
		// Deleted after the driver starts, so the reload below finds no saved list.
		FILE.delete();
		// Turns on a second mode before the list is rebuilt, so the first challenge can be drawn
		// from it.
		IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.8_version_Unlock_FG", true).commit();
		game.activity.gameView.challenges.loadProgress();
		game.activity.gameView.challenges.initButtons();
		// Classic or freezing gem, and never the type before it (none, counted as classic).
		assertEquals(5, entry(0).type);
	}

	@Test
	public void scrollAndFlingMoveTheListAndATapDuringTheFlingStartsNothing() throws Exception {
		// A hand-written save whose reset time is now, so no new day starts, with enough rows to
		// make the list longer than the screen.
		try (FileWriter out = new FileWriter(FILE)) {
			out.write("8\n" + System.currentTimeMillis() + "\nfalse\n0\n");
			for (int i = 0; i < 7; i++)
				out.write(ROW + "\n");
		}
		open();
		// The starting position against which the scroll is measured.
		assertEquals(-260, entry(0).posY, 0);
		// Twenty-pixel moves 10 ms apart make a 100 px drag fast enough to leave a fling behind on
		// release.
		send(MotionEvent.ACTION_DOWN, 160, 150);
		for (int y = 170; y <= 250; y += 20)
			send(MotionEvent.ACTION_MOVE, 160, y);
		send(MotionEvent.ACTION_UP, 160, 250);
		// One frame lets the scroller move the list.
		game.frames(1);
		assertTrue(entry(0).posY > -200);
		assertFalse(game.activity.gameView.challenges.scroller.isFinished());
		// Aims at entry 4 while the list is still moving.
		float y = entry(4).posY + 30;
		send(MotionEvent.ACTION_DOWN, 100, y);
		send(MotionEvent.ACTION_UP, 100, y);
		// The down event stops the fling, and the up that follows does not count as a tap on the
		// entry.
		assertTrue(game.activity.gameView.challenges.scroller.isFinished());
		assertEquals(23, game.mode());
	}

	@Test
	public void tappingAChallengeStartsItsGame() {
		open();
		// The first entry's row.
		game.tap(100, 100);
		assertEquals(1, game.mode());
		assertEquals(14, GameBoard.gameMode);
		// A fresh install plays with noScoring: state 25, the challenge type kept aside.
		assertTrue(GameBoard.noScoring);
		assertEquals(25, GameBoard.getGameState());
		assertEquals(0, GameBoard.levelBackground);
	}

	@Test
	public void timeAttackPassesItsMinutes() {
		game = new GameDriver();
		// Takes the scoring path, unlike the fresh-install run whose state is 25.
		GameBoard.noScoring = false;
		// Type 10 is time attack; its minutes reach the game through storedValue.
		entry(0).type = 10;
		game.activity.gameView.challenges.onButtonClick(entry(0).icon);
		assertEquals(10, IGT_GameActivity.storedValue);
		assertEquals(7, GameBoard.getGameState());
	}

	@Test
	public void aResultGivesGoalStarsAndCoinsAndIsSaved() throws Exception {
		open();
		game.tap(100, 100);
		// The balance is read after the game starts, so only the result's payout is measured.
		int coins = IGT_GameActivity.coinManager.getRemaining(10), reward = entry(0).reward;
		// Meeting the second goal exactly earns two stars and half the reward.
		ChallengeOfTheDayScreen.applyResult(entry(0).goals[1]);
		assertEquals(entry(0).goals[1], entry(0).goal);
		assertEquals(2, entry(0).stars, 0);
		assertEquals(coins + reward / 2, IGT_GameActivity.coinManager.getRemaining(10));
		assertTrue(Files.readAllLines(FILE.toPath()).get(4).startsWith("0~" + entry(0).goals[1] + "~2.0~"));
	}

	@Test
	public void eachGradePaysOnce() {
		game = new GameDriver();
		entry(0).goals = new int[] { 10, 20, 30 };
		entry(0).reward = 40;
		int coins = IGT_GameActivity.coinManager.getRemaining(10);
		ChallengeOfTheDayScreen.selectedIndex = 0;
		// Worked through with reward 40: 15 reaches the first goal and pays 10; the second 15 and
		// then 18, both short of 20, pay nothing more; 30 reaches the third goal and brings the
		// total to the full 40, after which the reward is zero.
		ChallengeOfTheDayScreen.applyResult(15);
		ChallengeOfTheDayScreen.applyResult(15);
		ChallengeOfTheDayScreen.applyResult(18);
		assertEquals(coins + 10, IGT_GameActivity.coinManager.getRemaining(10));
		ChallengeOfTheDayScreen.applyResult(30);
		assertEquals(coins + 40, IGT_GameActivity.coinManager.getRemaining(10));
		assertEquals(0, entry(0).reward);
	}

	@Test
	public void everySecondFailureLowersTheTargetButNotForGemMania() {
		game = new GameDriver();
		ChallengeOfTheDayScreen.selectedIndex = 0;
		// Starts at 2 so the floor of 1 is reached within five failures.
		entry(0).baseTarget = 2;
		for (int i = 0; i < 5; i++)
			ChallengeOfTheDayScreen.applyResult(0);
		assertEquals(1, entry(0).baseTarget); // 2 -> 1 after two tries, never below 1
		assertEquals(5, entry(0).ticks);
		// Gem mania, where a failure is not ticked.
		entry(0).type = 1;
		entry(0).goals = new int[] { 100, 80, 60 };
		ChallengeOfTheDayScreen.applyResult(0);
		assertEquals(5, entry(0).ticks);
		// Gem mania goals are times: 45 beats 120 - 100 and 120 - 80, and is kept as 120 - 45.
		ChallengeOfTheDayScreen.applyResult(45);
		assertEquals(2, entry(0).stars, 0);
		assertEquals(75, entry(0).goal);
	}

	@Test
	public void aNewDayAfterBeatingTheNewestAddsOneChallenge() throws Exception {
		open();
		game.tap(100, 100);
		// Beats the first goal of the newest challenge, which lets the next day add one.
		ChallengeOfTheDayScreen.applyResult(entry(0).goals[0]);
		// Back on the screen so the day change is noticed there.
		ScreenRenderer.setMode(23);
		ChallengeOfTheDayScreen.lastResetTime -= 25 * 3600 * 1000L;
		ChallengeOfTheDayScreen.saveProgress();
		game.frames(100);
		assertEquals(3, ChallengeOfTheDayScreen.challengeCount);
		// The beaten challenge keeps its star.
		assertEquals(1, entry(0).stars, 0);
		assertTrue(entry(1).goals[0] > 0);
		// The unlock slot moves to the end, after the new challenge.
		assertEquals(11, entry(2).type);
		// The reset time is renewed to now.
		assertTrue(System.currentTimeMillis() - ChallengeOfTheDayScreen.lastResetTime < 10000);
		assertEquals("3", Files.readAllLines(FILE.toPath()).get(0));
	}

	@Test
	public void aNewDayWithoutBeatingTheNewestAddsNothing() {
		afterADay();
		// Only the first challenge and the unlock slot.
		assertEquals(2, ChallengeOfTheDayScreen.challengeCount);
	}

	@Test
	public void theUnlockSlotSellsTheNextChallengeOrOffersTheVideo() {
		open();
		// The unlock slot in the second row, bought for coins.
		game.tap(100, 170);
		game.frames(50);
		assertEquals(3, ChallengeOfTheDayScreen.challengeCount);
		assertEquals(50, IGT_GameActivity.coinManager.getRemaining(10));
		// Leaves 40, too few for the next unlock.
		IGT_GameActivity.coinManager.addRemaining(10, -10);
		// The unlock slot, now in the third row.
		game.tap(100, 250);
		AlertDialog dialog = dialog();
		assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString()
				.startsWith("Not enough coins"));
		// Accepting the video pays VIDEO_REWARD_COINS without unlocking anything.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		game.frames(50);
		assertEquals(3, ChallengeOfTheDayScreen.challengeCount);
		assertEquals(40 + IGT_GameActivity.VIDEO_REWARD_COINS, IGT_GameActivity.coinManager.getRemaining(10));
	}

	@Test
	public void theUnlockCostsLessOnceTheCountdownHasRunOut() {
		afterADay();
		game.tap(100, 170);
		game.frames(50);
		// 75 coins remain here, against 50 when the unlock is bought while the countdown runs.
		assertEquals(75, IGT_GameActivity.coinManager.getRemaining(10));
		assertEquals(3, ChallengeOfTheDayScreen.challengeCount);
	}
}
