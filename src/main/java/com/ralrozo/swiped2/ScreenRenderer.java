/*
 * Draws the menu screens (poster, mode select, gem status, score tables, gem wealth tally, about
 * scroll and pause panel) onto the shared Renderer in canvas, and manages the records those
 * screens show. Records are "~"-separated strings in numbered storeManager slots: name~score~level
 * rows in 1..120, and twelve blocks of nine target~required~reached gem rows in 361..468.
 * initProgress runs first; it seeds or migrates the records and sets canvas. drawState then
 * dispatches once per frame. Its animations step by frame time and keep their state in static
 * fields. loadModeScores and resetGemWealth must fill the arrays before the status and tally
 * screens draw.
 */
package com.ralrozo.swiped2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

public class ScreenRenderer {
	/**
	 * showMyScores picks the local score rows over the online table in drawScoreBoard and
	 * drawOnlineRows. showGemStatus picks the gem bars over the score table for the status screens
	 * in drawState.
	 */
	public static boolean showMyScores = true, showGemStatus = true, showOnline = true;
	AboutScreen screenState;

	/**
	 * Current game type and level behind the getters. setMode also copies the type into
	 * SoundPlayer.mode, so the two stay equal only while every change goes through setMode.
	 */
	private static int mode, level;

	/**
	 * Key prefix set by setPendingText. drawPausedLastPlayed reads the preference named currentKey
	 * + "0".
	 */
	public static String currentKey;
	public static int currentLevel;

	/**
	 * Selects the title pieces in drawHeadText, where only the values 0..3 draw anything.
	 */
	public static int modeIndex;
	/**
	 * Shared Renderer used by every draw, load and unload method here. initProgress assigns it, so
	 * initProgress must run before any of them.
	 */
	public static Renderer canvas;
	boolean paused = false;
	/**
	 * True only while resetScores rewrites the stored records.
	 */
	public static boolean loadingScores;
	public static float pulse;
	/**
	 * Tall about image that drawAboutScroll draws at scrollY. While it is null that step is
	 * skipped.
	 */
	public Bitmap backgroundImage;
	static Context appContext;
	/**
	 * Phase in radians advanced by getWobble. It starts at 5 and only grows.
	 */
	public static float angle = 5;
	/**
	 * Horizontal layout position of the moving aero image. Both drawAero callers share it, even
	 * though their ranges differ.
	 */
	public static float aeroX = 165;

	/**
	 * Tally state for drawWealthTally. bonusRow is the row being animated (0..9). bonusPhase goes
	 * 0 while rows animate, 1 while the grand total slides in and counts, 2 when counting ends,
	 * and 3 once drawBonusRows has drawn it. bonusSlide is the total's offset during phase 1.
	 */
	public static int bonusRow;
	public static int bonusPhase;
	public static float bonusSlide;
	public static boolean scoresLoaded;

	/**
	 * Slide panel state for slideTransition. slideX is the panel's left edge in layout units and
	 * slideState is its stage. Stage 7 means idle, which is why it starts at 7 and nothing draws
	 * until resetSlide.
	 */
	public static float slideX;
	public static int slideState = 7;
	/**
	 * Frame step used by the previous slide frame, kept to limit jumps. A value of 0 disables the
	 * limit.
	 */
	public static float lastSlideStep;
	/**
	 * Balloon animation shared by every balloon drawn. balloonLevel is the size in layout units
	 * (0..70) and balloonFull marks the first bounce. balloonDeflating is the shrink phase,
	 * balloonAtTop the full-size hold, balloonTimer the time the hold began, and balloonBob picks
	 * the animation frame.
	 */
	public static float balloonLevel;
	public static boolean balloonFull, balloonDeflating, balloonAtTop;
	public static long balloonTimer;
	public static float balloonBob;
	static float pivotX;
	static boolean lastCheck;
	/**
	 * About scroll state. scrollSpeedState is 0 to accelerate, 1 to decelerate and -1 to hold.
	 * scrollY is the image top in layout units, clamped to -594..55 when drawn.
	 */
	static int scrollSpeedState;
	static float scrollSpeed;
	static float scrollY;

	/**
	 * Per-gem values of the loaded mode, index 0..8. gemCounts comes from field 0 (the score or
	 * level target), gemLevels from field 1 (times required) and gemMaxCounts from field 2 (times
	 * reached). A gem is complete when gemLevels <= gemMaxCounts.
	 */
	public static int[] gemCounts = new int[9], gemMaxCounts = new int[9], gemLevels = new int[9];
	/**
	 * Top-ten rows of the loaded mode, read from name~score~level slots. Mode 11 fills only the
	 * first seven.
	 */
	public static String[] rowNames = new String[10];
	public static long[] rowScores = new long[10];
	public static int[] rowLevels = new int[10];
	/**
	 * Horizontal offset of each tally row. resetGemWealth sets it to -200 and drawWealthTally
	 * slides it to 0.
	 */
	public static float[] bonusOffsets = new float[10];
	// Leader board specific storage
	public static String[] onlineNames = new String[10];
	/**
	 * Online leaderboard rows that drawOnlineRows draws once fetchStatus is 2. This class only
	 * reads them.
	 */
	public static long[] onlineScores = new long[10];
	public static int[] onlineRanks = new int[10];

	/**
	 * Amber text color for the score tables.
	 */
	static int textColor = Color.argb(255, 255, 209, 0);
	static int shadowColor = Color.argb(255, 0, 0, 0);

	/**
	 * Set by drawOnlineRows to true when fetchStatus is 1 (failed) and false when it is 0
	 * (connecting).
	 */
	public static boolean connectionFailed = false;
	static float aeroAngle = 0.0f;
	/**
	 * totalGems is the summed wealth from resetGemWealth. pendingGems counts down from it while
	 * the grand total animates.
	 */
	public static int totalGems;
	public static int pendingGems;
	/**
	 * Ten tally rows. Rows 0..8 count the modes where that gem is complete, and row 9 holds
	 * countHighGems.
	 */
	public static int[] gemBonusCounts = new int[10];
	public static boolean[] bonusRowDone = new boolean[10];
	/**
	 * Dollar value of each tally row. Entry 9 is the level bonus.
	 */
	public static int[] bonusValues = new int[] {1000, 5000, 10000, 20000,
		50000, 100000, 200000, 500000, 1000000, 10000};
	/**
	 * bonusTotals is count times value for each row. bonusRemaining counts down from it while that
	 * row's amount animates.
	 */
	public static int[] bonusTotals = new int[10];
	public static int[] bonusRemaining = new int[10];

	/**
	 * The context is stored statically because the static submit methods need it for getString.
	 * level starts at 42 until setLevel changes it.
	 */
	public ScreenRenderer(Context context) {
		setMode(0);
		appContext = context;
		level = 42;
		backgroundImage = null;
		screenState = new AboutScreen();
		balloonAtTop = false;
	}

	public static void setMode(int gametype) {
		mode = gametype;
		SoundPlayer.mode = gametype;
	}

	public static void setLevel(int lvl) {
		level = lvl;
	}

	public static int getMode() {
		return mode;
	}

	public static int getLevel() {
		return level;
	}

	/**
	 * Runs once at start, before any drawing. It seeds or migrates the records, writes the unlock
	 * keys for upgraded installs, takes canvas from SoundPlayer and submits stored bests to the
	 * leaderboards once. Each block is guarded by a preferences key, so running this again repeats
	 * only work whose key was never committed.
	 */
	public static void initProgress() {
		// Starting values for the about scroll. scrollY 64 is above the 55 limit, so
		// drawAboutScroll clamps it on its first frame. State -1 keeps the scroll still until
		// something sets 0 or 1.
		pivotX = 308.0f;
		scrollSpeedState = -1;
		scrollY = 64.0f;

		// When isFlagged() is true, all records are reset and the three check keys are written, so
		// the migration and unlock blocks below skip this install. Otherwise the records are
		// migrated once, guarded by the first key.
		if (IGT_GameActivity.storeManager.isFlagged()) {
			// Game is fresh
			resetScores();
			// Seconds since the epoch, stored as a double in slot 1009.
			IGT_GameActivity.storeManager.putDouble(1009, System.currentTimeMillis() / 1000L);

			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.7_version", true);

			// Writing these two check keys here means the unlock blocks below also skip later
			// starts on which isFlagged() is false.
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.8_version_checknewlyinstalled", true);
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.9_version_checkafterv109installed", true);
			// One commit writes all three keys together.
			IGT_GameActivity.menuEditor.commit();

		} else {
			// Otherwise check whether player has migrated to new version. If not, then distribute scores
			if (!IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.7_version", false)) {
				// migrateRecords runs before its key is written. If it throws, the key stays unset
				// and the migration runs again on the next start.
				migrateRecords();
				IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.7_version", true);
				IGT_GameActivity.menuEditor.commit();
			}
		}
		// Must come before any drawing, because every draw method uses canvas.
		ScreenRenderer.canvas = SoundPlayer.getDrawCanvas();

		// noScoring is set on every start where the hint key is absent. This class never writes
		// that key.
		if (!IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_GameHint", false)) {
			GameBoard.noScoring = true;
		}

		// An install that is not flagged and lacks this check key gets every unlock key set. The
		// check key is then set, so this block runs once.
		if (!IGT_GameActivity.storeManager.isFlagged()
				&& !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_checknewlyinstalled", false)) {

			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.8_version_Unlock_FG", true);
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.8_version_Unlock_RG", true);
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.8_version_Unlock_GM", true);
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.8_version_Unlock_SF", true);
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.9_version_Unlock_All", true);
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.8_version_checknewlyinstalled", true);
			IGT_GameActivity.menuEditor.commit();
		}
		// Same pattern for the later unlock-all key, guarded by its own check key.
		if (!IGT_GameActivity.storeManager.isFlagged()
				&& !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.9_version_checkafterv109installed", false)) {

			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.9_version_Unlock_All", true);
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.0.9_version_checkafterv109installed", true);
			IGT_GameActivity.menuEditor.commit();
		}

		// The leaderboard submit runs once. commit() on the same chain records it only after
		// submitStoredScores returns. If that method throws, the flag stays unset and the submit
		// is tried again on the next start.
		if (!IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.1.0_version_leaderboard", false)) {

			submitStoredScores();
			IGT_GameActivity.menuEditor.putBoolean("Swiped2v1.1.0_version_leaderboard", true).commit();
		}
	}

	/**
	 * For each of 7 modes, submits the best score among its top-10 rows and its slot 111+modeNameIdx,
	 * which follows modeNames as in countHighGems.
	 * It awards the mode's achievement when any of those rows reached level 10. Every row read
	 * must have three "~" fields. Integer.parseInt throws on a non-numeric third field.
	 */
	private static void submitStoredScores() {
		// The switch below fills these for every modeIdx from 0 to 6, so the -1 starting values
		// are always overwritten.
		int achievement = -1;
		int leaderboard = -1;
		int scoreBase = 0;
		int modeNameIdx = 0;
		// Mode table as modeIdx -> (row base, slot): 0->(1,111), 1->(11,112), 2->(91,116),
		// 3->(101,117), 4->(81,115), 5->(31,114), 6->(21,113). countHighGems holds the same table,
		// and the two must stay in step.
		for (int modeIdx = 0; modeIdx < 7; modeIdx++) {
			switch (modeIdx) {
			case 0:
				achievement = R.string.ClassicMaster;
				leaderboard = R.string.Classic;
				scoreBase = 1;
				modeNameIdx = 0;
				break;
			case 1:
				scoreBase = 11;
				modeNameIdx = 1;
				achievement = R.string.GemManiaMaster;
				leaderboard = R.string.GemMania;
				break;
			case 2:
				scoreBase = 91;
				modeNameIdx = 5;
				achievement = R.string.ScorePanicMaster;
				leaderboard = R.string.ScorePanic;
				break;
			case 3:
				scoreBase = 101;
				modeNameIdx = 6;
				achievement = R.string.ChangingGemMaster;
				leaderboard = R.string.ChangingGem;
				break;
			case 4:
				scoreBase = 81;
				modeNameIdx = 4;
				achievement = R.string.SnowFallMaster;
				leaderboard = R.string.SnowFall;
				break;
			case 5:
				scoreBase = 31;
				modeNameIdx = 3;
				achievement = R.string.FreezingGemMaster;
				leaderboard = R.string.FreezingGems;
				break;
			case 6:
				scoreBase = 21;
				modeNameIdx = 2;
				achievement = R.string.ReducingGemMaster;
				leaderboard = R.string.ReducingGem;
				break;
			}

			// Scores keeps each row's level only for the level-10 check below.
			int Scores[] = new int[10];
			long bestScore = 0;
			boolean notYetAwarded = true;

			for (int j = 0; j < 10; j++) {
				// Each row is name~score~level. A row with fewer than three fields throws
				// ArrayIndexOutOfBoundsException at the index below, before the leaderboard key is
				// written.
				String currentScore = IGT_GameActivity.storeManager.getString(scoreBase + j);
				String arrayScore[] = currentScore.split("~");

				Scores[j] = Integer.parseInt(arrayScore[2]);

				// Keeps the largest field-1 score seen so far for this mode.
				if (bestScore <= GameBoard.parseLong(arrayScore[1]))
					bestScore = GameBoard.parseLong(arrayScore[1]);

				// The break ends the row scan after the first level-10 row, so the achievement is
				// reported at most once from the rows.
				if (Scores[j] >= 10) {// a top score reached level 10: award the achievement
					IGT_GameActivity.getHelper().reportAchievement(appContext.getString(achievement), false, 100);
					notYetAwarded = false;
					break;
				}

			}
			// The mode's slot in 111..117 takes part in the best score and, through its level, in
			// the achievement.
			String currentScore = IGT_GameActivity.storeManager.getString(modeNameIdx + 111);
			String arrayScore[] = currentScore.split("~");
			if (bestScore <= GameBoard.parseLong(arrayScore[1]))
				bestScore = GameBoard.parseLong(arrayScore[1]);

			// One submission per mode, made after the slot has been compared.
			IGT_GameActivity.getHelper().submitScore(appContext.getString(leaderboard), bestScore);

			int bestSlotLevel = GameBoard.parseIntOr0(arrayScore[2]);

			// notYetAwarded prevents a second report when a row has already earned the
			// achievement.
			if (bestSlotLevel >= 10 && notYetAwarded) {						//Achievement
				IGT_GameActivity.getHelper().reportAchievement(appContext.getString(achievement), false, 100);
			}
		}
	}

	/**
	 * Walks all 108 gem slots, 361..468 (twelve blocks of nine). It rewrites each row's required
	 * count from initLevels by the row's position in its block, or to 7 in the last block. The
	 * reached count is capped at the new requirement, and the target in field 0 is kept.
	 */
	private static void migrateRecords() {

		// stageCount matches the nine rows per block.
		int stageIndex = 0, stageCount = 9;
		int[] initLevels = {1, 1, 2, 2, 3, 3, 3, 2, 2};
		for (int i = 361; i < 469; i++) {
			String cs[] = IGT_GameActivity.storeManager.getString(i).split("~");
			int score = GameBoard.parseIntOr300000(cs[0]);
			GameBoard.parseIntOr4(cs[1]);
			int maxLevel = GameBoard.parseIntOr0(cs[2]);

			// stageIndex runs 0..8 and wraps, and each block starts at a multiple of nine slots
			// from 361, so stageIndex equals the gem index. Example: slot 374 is gem 4 of the
			// second block and gets 3.
			int newLevel = (i >= 460) ? 7 : initLevels[stageIndex];
			stageIndex++;
			if (stageIndex >= stageCount)
				stageIndex = 0;
			// Example: a stored reached count of 5 with a new requirement of 3 becomes 3, so the
			// gem stays complete. A reached count of 1 stays 1.
			maxLevel = (newLevel <= maxLevel) ? newLevel : maxLevel;
			// Written back as target~required~reached, the same three fields loadModeScores
			// parses.
			IGT_GameActivity.storeManager.putString(i, score + "~" + newLevel + "~" + maxLevel);
		}
	}

	/**
	 * Writes default contents for every record this class reads: the top-ten rows, the twelve gem
	 * blocks and the entries at 692..699. It runs on a flagged install and whenever loadModeScores
	 * reads a required count of 0.
	 */
	public static void resetScores() {
		loadingScores = true;
		// Slots 1..120 all become name~score~level rows with zero score and level. This covers
		// every top-ten base from 1 to 101 and the per-mode slots 111..117 read by countHighGems
		// and submitStoredScores.
		for (int i = 1; i <= 120; i++)
			IGT_GameActivity.storeManager.putString(i, "Player~0~0");
		// Gem block that loadModeScores reads for gameMode 0. Each entry is
		// target~required~reached, and reached starts at 0, so no gem starts complete.
		IGT_GameActivity.storeManager.putString(361, "100000~1~0");
		IGT_GameActivity.storeManager.putString(362, "200000~1~0");
		IGT_GameActivity.storeManager.putString(363, "300000~2~0");
		IGT_GameActivity.storeManager.putString(364, "400000~2~0");
		IGT_GameActivity.storeManager.putString(365, "500000~3~0");
		IGT_GameActivity.storeManager.putString(366, "700000~3~0");
		IGT_GameActivity.storeManager.putString(367, "900000~3~0");
		IGT_GameActivity.storeManager.putString(368, "1200000~2~0");
		IGT_GameActivity.storeManager.putString(369, "1500000~2~0");

		// Gem block for gameMode 2.
		IGT_GameActivity.storeManager.putString(370, "100000~1~0");
		IGT_GameActivity.storeManager.putString(371, "150000~1~0");
		IGT_GameActivity.storeManager.putString(372, "200000~2~0");
		IGT_GameActivity.storeManager.putString(373, "250000~2~0");
		IGT_GameActivity.storeManager.putString(374, "300000~3~0");
		IGT_GameActivity.storeManager.putString(375, "400000~3~0");
		IGT_GameActivity.storeManager.putString(376, "500000~3~0");
		IGT_GameActivity.storeManager.putString(377, "600000~2~0");
		IGT_GameActivity.storeManager.putString(378, "750000~2~0");

		// Gem block for gameMode 3.
		IGT_GameActivity.storeManager.putString(397, "15000~1~0");
		IGT_GameActivity.storeManager.putString(398, "20000~1~0");
		IGT_GameActivity.storeManager.putString(399, "25000~2~0");
		IGT_GameActivity.storeManager.putString(400, "30000~2~0");
		IGT_GameActivity.storeManager.putString(401, "35000~3~0");
		IGT_GameActivity.storeManager.putString(402, "40000~3~0");
		IGT_GameActivity.storeManager.putString(403, "45000~3~0");
		IGT_GameActivity.storeManager.putString(404, "50000~2~0");
		IGT_GameActivity.storeManager.putString(405, "60000~2~0");

		// Gem block for gameMode 6.
		IGT_GameActivity.storeManager.putString(406, "25000~1~0");
		IGT_GameActivity.storeManager.putString(407, "30000~1~0");
		IGT_GameActivity.storeManager.putString(408, "35000~2~0");
		IGT_GameActivity.storeManager.putString(409, "40000~2~0");
		IGT_GameActivity.storeManager.putString(410, "50000~3~0");
		IGT_GameActivity.storeManager.putString(411, "60000~3~0");
		IGT_GameActivity.storeManager.putString(412, "70000~3~0");
		IGT_GameActivity.storeManager.putString(413, "80000~2~0");
		IGT_GameActivity.storeManager.putString(414, "100000~2~0");

		// Gem block for gameMode 4.
		IGT_GameActivity.storeManager.putString(415, "50000~1~0");
		IGT_GameActivity.storeManager.putString(416, "60000~1~0");
		IGT_GameActivity.storeManager.putString(417, "75000~2~0");
		IGT_GameActivity.storeManager.putString(418, "90000~2~0");
		IGT_GameActivity.storeManager.putString(419, "100000~3~0");
		IGT_GameActivity.storeManager.putString(420, "125000~3~0");
		IGT_GameActivity.storeManager.putString(421, "150000~3~0");
		IGT_GameActivity.storeManager.putString(422, "175000~2~0");
		IGT_GameActivity.storeManager.putString(423, "200000~2~0");

		// Gem block for gameMode 5.
		IGT_GameActivity.storeManager.putString(424, "100000~1~0");
		IGT_GameActivity.storeManager.putString(425, "125000~1~0");
		IGT_GameActivity.storeManager.putString(426, "150000~2~0");
		IGT_GameActivity.storeManager.putString(427, "175000~2~0");
		IGT_GameActivity.storeManager.putString(428, "200000~3~0");
		IGT_GameActivity.storeManager.putString(429, "250000~3~0");
		IGT_GameActivity.storeManager.putString(430, "300000~3~0");
		IGT_GameActivity.storeManager.putString(431, "350000~2~0");
		IGT_GameActivity.storeManager.putString(432, "400000~2~0");

		// Gem block for gameMode 1.
		IGT_GameActivity.storeManager.putString(442, "100000~1~0");
		IGT_GameActivity.storeManager.putString(443, "200000~1~0");
		IGT_GameActivity.storeManager.putString(444, "300000~2~0");
		IGT_GameActivity.storeManager.putString(445, "400000~2~0");
		IGT_GameActivity.storeManager.putString(446, "500000~3~0");
		IGT_GameActivity.storeManager.putString(447, "700000~3~0");
		IGT_GameActivity.storeManager.putString(448, "900000~3~0");
		IGT_GameActivity.storeManager.putString(449, "1200000~2~0");
		IGT_GameActivity.storeManager.putString(450, "1500000~2~0");

		// Gem block for gameMode 11. Field 0 is the level to reach and 7 is the number of modes
		// required, matching the "REACH LEVEL" text in drawGemStatus.
		IGT_GameActivity.storeManager.putString(460, "3~7~0");
		IGT_GameActivity.storeManager.putString(461, "5~7~0");
		IGT_GameActivity.storeManager.putString(462, "7~7~0");
		IGT_GameActivity.storeManager.putString(463, "9~7~0");
		IGT_GameActivity.storeManager.putString(464, "11~7~0");
		IGT_GameActivity.storeManager.putString(465, "13~7~0");
		IGT_GameActivity.storeManager.putString(466, "15~7~0");
		IGT_GameActivity.storeManager.putString(467, "18~7~0");
		IGT_GameActivity.storeManager.putString(468, "20~7~0");


		// Gem block for gameMode 10.
		IGT_GameActivity.storeManager.putString(451, "100000~1~0");
		IGT_GameActivity.storeManager.putString(452, "200000~1~0");
		IGT_GameActivity.storeManager.putString(453, "300000~2~0");
		IGT_GameActivity.storeManager.putString(454, "400000~2~0");
		IGT_GameActivity.storeManager.putString(455, "500000~3~0");
		IGT_GameActivity.storeManager.putString(456, "700000~3~0");
		IGT_GameActivity.storeManager.putString(457, "900000~3~0");
		IGT_GameActivity.storeManager.putString(458, "1200000~2~0");
		IGT_GameActivity.storeManager.putString(459, "1500000~2~0");

		// Gem block for gameMode 9.
		IGT_GameActivity.storeManager.putString(379, "100000~1~0");
		IGT_GameActivity.storeManager.putString(380, "200000~1~0");
		IGT_GameActivity.storeManager.putString(381, "300000~2~0");
		IGT_GameActivity.storeManager.putString(382, "400000~2~0");
		IGT_GameActivity.storeManager.putString(383, "500000~3~0");
		IGT_GameActivity.storeManager.putString(384, "700000~3~0");
		IGT_GameActivity.storeManager.putString(385, "900000~3~0");
		IGT_GameActivity.storeManager.putString(386, "1200000~2~0");
		IGT_GameActivity.storeManager.putString(387, "1500000~2~0");

		// Gem block for gameMode 8.
		IGT_GameActivity.storeManager.putString(433, "100000~1~0");
		IGT_GameActivity.storeManager.putString(434, "150000~1~0");
		IGT_GameActivity.storeManager.putString(435, "200000~2~0");
		IGT_GameActivity.storeManager.putString(436, "250000~2~0");
		IGT_GameActivity.storeManager.putString(437, "300000~3~0");
		IGT_GameActivity.storeManager.putString(438, "400000~3~0");
		IGT_GameActivity.storeManager.putString(439, "500000~3~0");
		IGT_GameActivity.storeManager.putString(440, "600000~2~0");
		IGT_GameActivity.storeManager.putString(441, "750000~2~0");

		// Gem block for gameMode 7.
		IGT_GameActivity.storeManager.putString(388, "100000~1~0");
		IGT_GameActivity.storeManager.putString(389, "150000~1~0");
		IGT_GameActivity.storeManager.putString(390, "200000~2~0");
		IGT_GameActivity.storeManager.putString(391, "250000~2~0");
		IGT_GameActivity.storeManager.putString(392, "300000~3~0");
		IGT_GameActivity.storeManager.putString(393, "400000~3~0");
		IGT_GameActivity.storeManager.putString(394, "500000~3~0");
		IGT_GameActivity.storeManager.putString(395, "600000~2~0");
		IGT_GameActivity.storeManager.putString(396, "750000~2~0");

		// Two-field entries at 692..699, unlike the three-field rows above.
		IGT_GameActivity.storeManager.putString(692, "6~8");
		IGT_GameActivity.storeManager.putString(693, "0~3");
		IGT_GameActivity.storeManager.putString(694, "1~7");
		IGT_GameActivity.storeManager.putString(695, "3~9");
		IGT_GameActivity.storeManager.putString(696, "4~10");
		IGT_GameActivity.storeManager.putString(697, "2~7");
		IGT_GameActivity.storeManager.putString(698, "0~9");
		IGT_GameActivity.storeManager.putString(699, "5~12");

		// Cleared only on normal return. If a write throws, the flag stays true.
		loadingScores = false;
	}


	/**
	 * Draws one frame of the given screen. Apart from drawing, it advances only the animation
	 * state kept by the tally, glow, balloon, aero and about code.
	 */
	public void drawState(int screen) {
		// Screen 0 is the poster, screen 3 the select screen, twelve numbers the status screens,
		// 16 the tally, 17 the about scroll, 29 the pause panel and 30 the wealth header. A
		// further set of numbers needs only the mode background, and any other number draws
		// nothing.
		switch (screen) {
		case 0:
			drawPoster();
			// The glow is added when the int at slot 1022 is 3 or more.
			if (IGT_GameActivity.storeManager.getInt2(1022) >= 3) {
				drawChallengeGlow();
			}
			break;
		case 1:
		case 2:
		case 5:
		case 9:
		case 15:
		case 24:
		case 50:
			drawModeBackgroundOnly();
			break;
		case 3:
			drawSelectScreen();
			break;
		case 6:
		case 7:
		case 8:
		case 10:
		case 11:
		case 12:
		case 13:
		case 19:
		case 20:
		case 21:
		case 22:
		case 27:
			// showGemStatus picks the gem bars, and otherwise the score table is drawn. The header is
			// drawn last, so it stays on top.
			drawHsBackground();
			if (showGemStatus)
				drawGemStatus();
			else
				drawScoreBoard();
			drawGameModeHeader();
			break;
		case 16:
			drawModeBackground();
			// Order matters: drawWealthTally moves the current row, then drawBonusRows draws the
			// finished rows and the grand total on top.
			drawWealthTally();
			drawBonusRows();
			break;
		case 17:
			drawAboutScroll();
			drawHeadText();
			break;
		case 29:
			drawPausedLastPlayed();
			break;
		case 30:
			drawModeBackgroundOnly();
			drawGemWealthHeader();
			break;
		default:
			break;
		}
	}

	/**
	 * Header strip for screen 30. It shows the wealth total, the aero and one count per gem type.
	 */
	private void drawGemWealthHeader() {
		canvas.drawTextAligned("GEM WEALTH ", 50, 78, 14, Color.YELLOW, false, 2, false, 0, 255,
				Color.BLACK, 3, false);
		// The aero moves between x 145 and 180 here.
		drawAero(66, 18, 16, 145, 180);
		canvas.drawTextAligned("$" + totalGems, 200, 78, 14, Color.WHITE, false, 2, false, 0, 255,
				Color.BLACK, 3, false);
		// one icon per gem type
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 10, 90, 33, 30, 0, 0, 0.2f, 0.4f, true);
		// Gem i sits at x 10 + 33i and uses atlas cell i % 5 across and i / 5 down. Each cell is
		// 0.2 wide and 0.4 high.
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 43, 90, 33, 30, 0.2f, 0, 0.4f, 0.4f, true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 76, 90, 33, 30, 0.4f, 0, 0.6f, 0.4f, true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 109, 90, 33, 30, 0.6f, 0, 0.8f, 0.4f, true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 142, 90, 33, 30, 0.8f, 0, 1.0f, 0.4f, true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 175, 90, 33, 30, 0, 0.4f, 0.2f, 0.8f, true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 208, 90, 33, 30, 0.2f, 0.4f, 0.4f, 0.8f, true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 241, 90, 33, 30, 0.4f, 0.4f, 0.6f, 0.8f, true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 274, 90, 33, 30, 0.6f, 0.4f, 0.8f, 0.8f, true);
		// Counts are centered under the icons at 33i + 25. Only the nine gem rows are shown here,
		// not the level bonus in entry 9.
		for (int i = 0; i < 9; i++) {
			canvas.drawTextAligned("" + gemBonusCounts[i], i * 33 + 25, 135, 12, Color.WHITE, false, 0,
					false, 0, 255, Color.BLACK, 3, false);
		}
	}

	/**
	 * Moves the aero image right by step * 5 / 100 per frame, where the step is SoundPlayer.currentTime -
	 * SoundPlayer.lastFrameTime. Past wrapX it jumps back to restartX. aeroX is static and shared by both callers,
	 * whose ranges differ (145..180 and 165..210).
	 */
	public static void drawAero(int y, int width, int height, int restartX, int wrapX) {

		// The step is ms / 100 * 5 = ms * 0.05 layout units per frame. A 20 ms frame moves 1 unit,
		// so the range 145..180 takes about 700 ms.
		float aeroFlow = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 100.0f;
		aeroX += aeroFlow * 5;
		canvas.drawBitmapUvBlend(R.drawable.aero, aeroX, y, width, height, 0, 0, 1, 1, false);

		// The wrap test runs after drawing, so the frame that crosses wrapX still draws past it.
		if (aeroX > wrapX) {
			aeroX = restartX;
		}

	}

	/**
	 * Draws only finished tally rows, plus the grand total from phase 2 on. The row still
	 * animating is drawn by drawWealthTally.
	 */
	private void drawBonusRows() {
		// Row i's text sits at y 95 + 22i and its icon at y 80 + 22i, matching the positions
		// drawWealthTally uses.
		int adj = 95, firstRowY = 95;
		int rowSpacing = 22;
		// Same atlas cells as drawGemWealthHeader, except that the second-row cells start at v
		// 0.45.
		if (bonusRowDone[0])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 80, 22, 20, 0, 0, 0.2f, 0.4f, true);
		if (bonusRowDone[1])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 102, 22, 20, 0.2f, 0, 0.4f, 0.4f, true);
		if (bonusRowDone[2])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 124, 22, 20, 0.4f, 0, 0.6f, 0.4f, true);
		if (bonusRowDone[3])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 146, 22, 20, 0.6f, 0, 0.8f, 0.4f, true);
		if (bonusRowDone[4])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 168, 22, 20, 0.8f, 0, 1.0f, 0.4f, true);
		if (bonusRowDone[5])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 190, 22, 20, 0, 0.45f, 0.2f, 0.8f, true);
		if (bonusRowDone[6])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 212, 22, 20, 0.2f, 0.45f, 0.4f, 0.8f, true);
		if (bonusRowDone[7])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 234, 22, 20, 0.4f, 0.45f, 0.6f, 0.8f, true);
		if (bonusRowDone[8])
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 30, 256, 22, 20, 0.6f, 0.45f, 0.8f, 0.8f, true);

		for (int i = 0; i < 10; i++) {
			int wealthFont = 12;

			// Rows 0..8 stack at 22-unit spacing. Row 9, the level bonus, uses fixed y 305 and 325
			// with its own title image.
			if (bonusRowDone[i] && i < 9) {
				canvas.drawTextAligned(gemBonusCounts[i] + " x $" + bonusValues[i], adj - 5,
						firstRowY + i * rowSpacing, wealthFont, Color.WHITE, false, 2, false, 0, 255,
						Color.BLACK, 3, false);
				canvas.drawTextAligned("$" + bonusTotals[i], 310, firstRowY + i * rowSpacing, wealthFont,
						Color.WHITE, false, 1, false, 0, 255,
						Color.BLACK, 3, false);
				canvas.drawTextAligned("=", 210, firstRowY + i * rowSpacing, wealthFont, Color.WHITE,
						false, 2, false, 0, 255,
						Color.BLACK, 3, false);

			}
			if (bonusRowDone[i] && i >= 9) {
				canvas.drawTextAligned("LEVEL BONUS", adj - 5, 305, wealthFont, Color.WHITE, false, 2,
						false, 0, 255, Color.BLACK, 3, false);
				canvas.drawTextAligned(gemBonusCounts[i] + " x $" + bonusValues[i], adj - 5, 325,
						wealthFont, Color.WHITE, false, 2, false, 0, 255,
						Color.BLACK, 3, false);
				canvas.drawTextAligned("$" + bonusTotals[i], 310, 325, wealthFont, Color.WHITE, false,
						1, false, 0, 255,
						Color.BLACK, 3, false);
				canvas.drawTextAligned("=", 210, 325, wealthFont,
						Color.WHITE, false, 2, false, 0, 255,
						Color.BLACK, 3, false);

				canvas.drawBitmapCulled(R.drawable.gemwealth_text_hd, -5, 290, 96, 48, true);

			}

		}

		// drawWealthTally sets phase 2 once the grand total has counted to zero. Phase 2 becomes 3
		// here on the first draw, and from then on this block draws the total every frame.
		if (bonusPhase >= 2) {
			if (bonusPhase == 2)
				bonusPhase = 3;
			canvas.drawTextAligned("$" + totalGems, 310, 362, 12, Color.WHITE, false,
					1, false, 0, 255,
					Color.BLACK, 3, false);
			canvas.drawTextAligned("GEM WEALTH", adj - 5, 362, 12, Color.YELLOW, false,
					2, false, 0, 255,
					Color.BLACK, 3, false);
			// drawDebugLine takes screen pixels, so the layout points go through toScreenX and
			// toScreenY. The two lines sit above and below the total.
			canvas.drawDebugLine(toScreenX(240), toScreenY(340), toScreenX(310), toScreenY(340));
			canvas.drawDebugLine(toScreenX(240), toScreenY(375), toScreenX(310), toScreenY(375));

			// The aero range here is 165..210, wider than the header's.
			drawAero(350, 18, 16, 165, 210);

		}

	}

	/**
	 * Animates one tally row per frame, with the step scaled by SoundPlayer.currentTime - SoundPlayer.lastFrameTime. The
	 * row first slides from -200 to 0. Then its amount counts up from 0. Rows are taken in order
	 * 0..9, so bonusRow must stay within 0..9.
	 */
	private void drawWealthTally() {

		// slide the current row in, then count its value down
		if (!bonusRowDone[bonusRow]) {
			// ms / 100 * 100 = ms, so the slide moves 1 layout unit per millisecond. From -200 a
			// row reaches 0 in about 200 ms.
			float step = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 100.0f;
			step *= 100;
			bonusOffsets[bonusRow] += step;
			// Counting starts only once the row has landed at 0.
			if (bonusOffsets[bonusRow] >= 0) {
				bonusOffsets[bonusRow] = 0.0f;

				// Remaining falls by 3 × total per second, so every row takes about a third of a
				// second. Example: a total of 20000 and a 16 ms frame remove 20000 × 0.048 = 960.
				// bonusRemaining is an int, so the compound assignment truncates. A row whose
				// total is 0 finishes in the frame it lands.
				step = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 1000.0f;
				step *= 3;
				bonusRemaining[bonusRow] -= bonusTotals[bonusRow] * step;
				if (bonusRow < 9) {
					// The shown amount is total minus remaining, so it rises from 0 toward the
					// total.
					canvas.drawTextAligned("$" + (bonusTotals[bonusRow] - bonusRemaining[bonusRow]),
							(int) bonusOffsets[bonusRow] + 310, bonusRow * 22 + 95, 12, Color.WHITE, false,
							1, false, 0, 255,
							Color.BLACK, 3, false);
				} else {
					canvas.drawTextAligned("$" + (bonusTotals[bonusRow] - bonusRemaining[bonusRow]),
							(int) bonusOffsets[bonusRow] + 310, 325, 12, Color.WHITE, false,
							1, false, 0, 255,
							Color.BLACK, 3, false);
				}
				if (bonusRemaining[bonusRow] <= 0) {
					bonusRowDone[bonusRow] = true;
					// The row advances mid-frame, so for rows 0..8 the label code below already
					// draws the new row at its -200 offset.
					bonusRow++;
					// After the level bonus row, bonusRow stays at 9 so array indexes stay valid,
					// and phase 1 starts with the grand total 100 units to the right.
					if (bonusRow > 9) {
						bonusRow = 9;
						bonusPhase = 1;
						bonusSlide = 100;
					}
				}
			}
			// Labels follow the row's offset while it slides.
			if (bonusRow < 9) {
				canvas.drawTextAligned(gemBonusCounts[bonusRow] + " x $" + bonusValues[bonusRow],
						(int) bonusOffsets[bonusRow] + 90, bonusRow * 22 + 95, 12, Color.WHITE, false,
						2, false, 0, 255,
						Color.BLACK, 3, false);
				canvas.drawTextAligned("=", (int) bonusOffsets[bonusRow] + 210, bonusRow * 22 + 95, 12,
						Color.WHITE, false, 2, false, 0, 255,
						Color.BLACK, 3, false);
			} else {
				canvas.drawTextAligned("LEVEL BONUS", (int) bonusOffsets[bonusRow] + 90, 305, 12,
						Color.WHITE, false, 2, false, 0, 255,
						Color.BLACK, 3, false);
				canvas.drawTextAligned(gemBonusCounts[bonusRow] + " x $" + bonusValues[bonusRow],
						(int) bonusOffsets[bonusRow] + 90, 325, 12, Color.WHITE, false,
						2, false, 0, 255,
						Color.BLACK, 3, false);
				canvas.drawTextAligned("=", (int) bonusOffsets[bonusRow] + 210, 325, 12, Color.WHITE,
						false, 2, false, 0, 255,
						Color.BLACK, 3, false);
				canvas.drawBitmapCulled(R.drawable.gemwealth_text_hd,
						bonusOffsets[bonusRow] + -5, 290, 96, 48, true);
			}
			// Icon of the current row. Row 9 has no icon.
			switch (bonusRow) {
			case 0:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 80, 22, 20,
						0, 0, 0.2f, 0.4f, true);
				break;
			case 1:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 102, 22, 20,
						0.2f, 0, 0.4f, 0.4f, true);
				break;
			case 2:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 124, 22, 20,
						0.4f, 0, 0.6f, 0.4f, true);
				break;
			case 3:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 146, 22, 20,
						0.6f, 0, 0.8f, 0.4f, true);
				break;
			case 4:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 168, 22, 20,
						0.8f, 0, 1.0f, 0.4f, true);
				break;
			case 5:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 190, 22, 20,
						0, 0.45f, 0.2f, 0.8f, true);
				break;
			case 6:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 212, 22, 20,
						0.2f, 0.45f, 0.4f, 0.8f, true);
				break;
			case 7:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 234, 22, 20,
						0.4f, 0.45f, 0.6f, 0.8f, true);
				break;
			case 8:
				canvas.drawBitmapUvBlend(R.drawable.gems_hd, bonusOffsets[bonusRow] + 30, 256, 22, 20,
						0.6f, 0.45f, 0.8f, 0.8f, true);
				break;
			default:
				break;
			}
		}
		// The grand total slides left at 180 units per second, so 100 units take about 0.56 s.
		// Then pendingGems counts down at 3 × totalGems per second, and phase 2 begins when it
		// reaches 0.
		if (bonusPhase == 1) {
			float step = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 1000.0f;
			bonusSlide -= 180 * step;
			if (bonusSlide < 0) {
				bonusSlide = 0.0f;
				// pendingGems is an int, so the product is truncated. It is clamped to 0 just
				// below.
				pendingGems -= totalGems * (step * 3);
				if (pendingGems <= 0) {
					pendingGems = 0;
					bonusPhase = 2;
				}
				canvas.drawTextAligned("$" + (totalGems - pendingGems), (int) bonusSlide + 310, 362, 12,
						Color.WHITE, false,
						1, false, 0, 255,
						Color.BLACK, 3, false);
			}
			canvas.drawTextAligned("GEM WEALTH", (int) bonusSlide + 90, 362, 12, Color.YELLOW, false,
					2, false, 0, 255,
					Color.BLACK, 3, false);
			canvas.drawDebugLine(toScreenX(bonusSlide + 240), toScreenY(340), toScreenX(bonusSlide + 310),
					toScreenY(340));
			canvas.drawDebugLine(toScreenX(bonusSlide + 240), toScreenY(375), toScreenX(bonusSlide + 310),
					toScreenY(375));

		}
	}

	private void drawModeBackground() {
		canvas.drawBitmapCulled(R.drawable.gamemode_bg, 0, 0, 320, 480, false);
	}

	/**
	 * modeIndex picks two pieces of head_text_hd for each value from 0 to 3. Any other value draws
	 * no title.
	 */
	private void drawHeadText() {
		switch (modeIndex) {
		case 0:
			canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 100, 10, 62,
					18, 0, 0.63f, 0.24f, 0.72f, true);
			canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 167, 10, 53,
					18, 0.501f, 0.63f, 0.71f, 0.72f, true);
			break;

		case 1:
			canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 160, 10, 77,
					18, 0, 0, 0.28f, 0.09f, true);
			canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 90, 10, 62,
					18, 0, 0.63f, 0.24f, 0.72f, true);
			break;
		case 2:
			canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 144, 10, 84,
					18, 0.27f, 0.09f, 0.607f, 0.18f, true);
			canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 91, 10, 48, 18,
					0.5f, 0.9f, 0.68f, 1.0f, true);
			break;
		case 3:
			canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 96, 10, 62, 18,
					0, 0.63f, 0.24f, 0.72f, true);
			canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 165, 10, 60,
					18, 0.75f, 0.63f, 0.98f, 0.72f, true);

			break;

		}

	}

	/**
	 * Puts the panel off to the left and enters stage 0, which slideTransition slides out to 30.
	 */
	public static void resetSlide() {

		slideX = -154.0f;

		slideState = 0;
	}

	/**
	 * Stages: 0 moves right to 30; 1 moves left at half speed to 6; 2 holds. Stage 3 moves left at
	 * half speed to -24, then 4 moves right to 320. Stage 5 moves left at half speed to -24, then
	 * 6 moves right to 320. Stage 7 is idle. This method never enters 3 or 5, so stage 2 lasts
	 * until other code sets one of them.
	 */
	public static void slideTransition(int slideImage, int currentState) {
		// An idle panel draws nothing, not even the dimming.
		if (slideState >= 7)
			return;
		// Milliseconds since the last frame.
		float step = SoundPlayer.currentTime - SoundPlayer.lastFrameTime;

		// limit sudden jumps in frame time
		if (lastSlideStep != 0.0f) {
			// A frame more than 20 ms longer than the previous one is cut to the previous step
			// plus 10. Example: a previous step of 16 and a current one of 60 give 26.
			if (lastSlideStep + 20.0f < step) {
				step = 10.0f + lastSlideStep;
			}
		}
		// Speed is two thirds of the step, with a floor of 10 units: 16 ms gives 10.67 and 33 ms
		// gives 22.
		float slideVal = (step / 30.0f) * 20;
		if (slideVal < 10)
			slideVal = 10.0f;
		if (slideState == 3 || slideState == 5 || slideState == 1) {
			slideVal = slideVal / 2.0f;
		}
		if (slideState == 0 || slideState == 4 || slideState == 6) {
			slideX += slideVal;
		} else if (slideState == 1 || slideState == 3 || slideState == 5) {
			slideX -= slideVal;
		}
		// Each target is tested only in its own stage, and the position is clamped onto it, so the
		// next stage starts from an exact value.
		if (slideX >= 30.0f && slideState == 0) {
			slideState = 1;
			slideX = 30.0f;
		}

		else if (slideX <= 6 && slideState == 1) {
			slideX = 6.0f;
			slideState = 2;
			slideX = 6.0f;

		}

		else if (slideState == 3) {
			if (slideX <= -24.0f) {
				slideState = 4;
				slideX = -24.0f;
			}

		}
		else if (slideState == 4) {
			if (slideX >= 320.0f) {
				slideX = 320.0f;
				slideState = 7;
				// When currentState is 1, the 3-4 path resumes game timing as the panel leaves.
				if (currentState == 1)
					GameBoard.setTimingPaused(false);
			}
		}
		else if (slideState == 5) {
			if (slideX <= -24.0f) {
				slideState = 6;
				slideX = -24.0f;
			}

		}

		else if (slideState == 6) {
			if (slideX >= 320.0f) {
				slideX = 320.0f;
				slideState = 7;
				// The 5-6 path ends by switching the game type to 26.
				setMode(26);

			}
		}

		// Dims the whole screen with alpha 200 of 255 behind the panel. The size is in screen
		// pixels.
		canvas.fillRectAlpha(0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight,
				SoundPlayer.paint, 200);

		// The panel is 308 by 160 at y 160 in layout units.
		canvas.drawBitmapCulled(slideImage, slideX, 160, 308, 160, true);

		// Stores the limited step, so a run of long frames ramps up by at most 10 ms per frame.
		lastSlideStep = step;
	}

	/**
	 * angle advances 5 radians per second, so the cosine repeats about every 1.26 s. The result
	 * lies in -wobbleLimit..wobbleLimit.
	 */
	public float getWobble(int wobbleLimit) {
		float step = SoundPlayer.currentTime - SoundPlayer.lastFrameTime;

		step = step / 1000.0f;
		step *= 5.0f;

		angle += step;
		return (float) (Math.cos(angle) * wobbleLimit);
	}

	private void drawChallengeGlow() {
		int WOBBLE_LIMIT = 5;
		float wobble = 0;
		// Held at 0 while the slide panel is in stage 2, and the angle does not advance then.
		if (slideState != 2)
			wobble = getWobble(WOBBLE_LIMIT);
		// Grows by wobble on every side around a fixed center: x and y move by -wobble while width
		// and height gain 2 × wobble.
		canvas.drawBitmapCulled(R.drawable.challangeoftheday_glow, 98 - wobble,
				352 - wobble, 124 + wobble * 2, 96 + wobble * 2, true);

	}

	/**
	 * Seven 100 by 40 tiles: three each at y 85 and 195, and one centered at y 295.
	 */
	void drawContinuousButtons() {
		canvas.drawBitmapCulled(R.drawable.contiuous_img_hd, 10, 85, 100, 40,
				true);
		canvas.drawBitmapCulled(R.drawable.contiuous_img_hd, 110, 85, 100,
				40, true);
		canvas.drawBitmapCulled(R.drawable.contiuous_img_hd, 210, 85, 100,
				40, true);

		canvas.drawBitmapCulled(R.drawable.contiuous_img_hd, 10, 195, 100, 40,
				true);
		canvas.drawBitmapCulled(R.drawable.contiuous_img_hd, 110, 195, 100, 40,
				true);
		canvas.drawBitmapCulled(R.drawable.contiuous_img_hd, 210, 195, 100, 40,
				true);


		canvas.drawBitmapCulled(R.drawable.contiuous_img_hd, 110, 295, 100, 40,
				true);

	}

	private void drawHsBackground() {
		canvas.drawBitmapCulled(R.drawable.hs_bg_hd, 0, 0, 320, 480, false);
	}

	/**
	 * Each gameMode from 0 to 11 takes a twelfth-high band of gamemode_head_hd, which the loaders
	 * split into 1 by 12 cells. The bands do not follow mode order; for example, mode 1 uses the
	 * band starting at 0.499. The y position is 0 for modes 3..6 and 2 for the rest.
	 */
	public void drawGameModeHeader() {
		switch (IGT_GameActivity.gameMode) {
		case 0:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 2, 220, 18, 0, 0, 1, 0.083f, true);
			break;
		case 1:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 2, 220, 18, 0, 0.499f, 1, 0.58f, true);
			break;
		case 2:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 2, 220, 18, 0, 0.083f, 1, 0.166f, true);
			break;
		case 3:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 0, 220, 18, 0, 0.166f, 1, 0.249f, true);
			break;
		case 4:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 0, 220, 18, 0, 0.249f, 1, 0.333f, true);
			break;
		case 5:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 0, 220, 18, 0, 0.333f, 1, 0.416f, true);
			break;
		case 6:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 0, 220, 18, 0, 0.416f, 1, 0.499f, true);
			break;
		case 7:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 2, 220, 18, 0, 0.749f, 1, 0.833f, true);
			break;
		case 8:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 2, 220, 18, 0, 0.666f, 1, 0.749f, true);
			break;
		case 9:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 2, 220, 18, 0, 0.833f, 1, 0.916f, true);
			break;
		case 10:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 2, 220, 18, 0, 0.58f, 1, 0.666f, true);
			break;
		case 11:
			canvas.drawBitmapUvBlend(R.drawable.gamemode_head_hd, 50, 2, 220, 18, 0, 0.916f, 1, 1, true);
			break;
		default:
			break;
		}

	}

	/**
	 * Loads the nine gem rows and the top-ten rows of IGT_GameActivity.gameMode into the static
	 * arrays that drawGemStatus and drawScoreBoard read. Call it after gameMode changes and before
	 * those screens draw.
	 */
	public static void loadModeScores() {
		// Restarts the balloon, so every status view opens with it growing from 0.
		balloonTimer = SoundPlayer.currentTime;
		balloonBob = 0;
		balloonLevel = 0;
		balloonFull = false;
		balloonDeflating = false;
		// Each gameMode has its own gem block of nine slots and its own top-ten base. For example,
		// mode 3 reads gems from 397..405 and rows from 41..50. A gameMode outside 0..11 leaves
		// every array as it was.
		switch (IGT_GameActivity.gameMode) {
		case 3:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 397).split("~");
				// A required count of 0 makes resetScores rewrite every record, so the slot is
				// read again to pick up its default.
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 397).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			// Each row is name~score~level. A row with fewer than three fields throws here.
			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 41).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}
			break;

		case 2:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 370).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 370).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 11).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}

			break;

		case 0:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 361).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 361).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 1).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}

			break;

		case 5:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 424).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 424).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 71).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}

			break;

		case 8:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 433).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 433).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 81).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}

			break;
		case 1:
			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 442).split("~");

				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 442).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 91).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}
			break;
		case 6:
			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 406).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 406).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 51).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}
			break;
		case 4:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 415).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 415).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 61).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}

			break;

		case 7:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 388).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 388).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 31).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}

			break;
		case 10:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 451).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 451).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 101).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}

			break;
		case 9:

			for (int i = 0; i < 9; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 379).split("~");
				if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
					cs = IGT_GameActivity.storeManager.getString(i + 379).split("~");
				}
				gemCounts[i] = GameBoard.parseIntOr300000(cs[0]);
				gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
				gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
			}

			for (int i = 0; i < 10; i++) {
				String cs[] = IGT_GameActivity.storeManager.getString(i + 21).split("~");
				rowNames[i] = cs[0];
				rowScores[i] = GameBoard.parseLong(cs[1]);
				rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
			}

			break;

			case 11:

				for (int i = 0; i < 9; i++) {
					String cs[] = IGT_GameActivity.storeManager.getString(i + 460).split("~");
					if (resetIfEmpty(GameBoard.parseIntOr4(cs[1]))) {
						cs = IGT_GameActivity.storeManager.getString(i + 460).split("~");
					}
					// Field 0 of this block holds a level target, parsed with parseIntOr10.
					gemCounts[i] = GameBoard.parseIntOr10(cs[0]);
					gemLevels[i] = GameBoard.parseIntOr4(cs[1]);
					gemMaxCounts[i] = GameBoard.parseIntOr0(cs[2]);
				}

				// Mode 11 has only seven rows, one per entry of modeNames, in slots 111..117.
				// Entries 7..9 keep whatever the previous load left, and drawModeBestRows reads only
				// the first seven.
				for (int i = 0; i < 7; i++) {
					String cs[] = IGT_GameActivity.storeManager.getString(i + 111).split("~");
					rowNames[i] = cs[0];
					rowScores[i] = GameBoard.parseLong(cs[1]);
					rowLevels[i] = GameBoard.parseIntOr0(cs[2]);
				}

				break;

			default:
				break;
		}
	}

	// A stored level of 0 means the records are missing: reset them all
	public static boolean resetIfEmpty(int tempGemLevel) {
		// Returns true only when it reset. The reset rewrites every record, top-ten rows included,
		// not only the calling mode's gem row.
		boolean wasReset = false;
		if (tempGemLevel == 0) {
			resetScores();
			wasReset = true;
		}

		return wasReset;
	}

	/**
	 * Draws the gem panel for the loaded mode. It shows a two-tone bar per gem, a balloon and
	 * target text for each shown incomplete gem, and the name of the first incomplete gem. It also
	 * draws a strip of icons up to the last exactly complete gem.
	 */
	public void drawGemStatus() {

		// The nine gems sit in three rows, with bar bottoms at y 229, 302 and 377, and three
		// columns at x 40, 137 and 233.
		canvas.drawBitmapCulled(R.drawable.black, 20, 243, 280, 75, true);

		// Pale color for the per-gem target numbers.
		int color_bars = Color.argb(255, 255, 246, 204);

		// gem bars: dark part for the remaining count, bright part for the collected count
		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 40, 181, 45,
				48 - 48 / gemLevels[0] * gemMaxCounts[0], 0.02f, 0.02f, 0.2f,
				0.4f - 0.38f / gemLevels[0] * gemMaxCounts[0], true);
		// Each gem has two strips: the dark image sized to the missing part on top, and the bright
		// image sized to the reached part, anchored at the bar bottom. 48 / gemLevels is integer
		// division done before the multiply, and gemLevels must be nonzero, which loadModeScores
		// ensures by resetting on 0. Example: required 3 and reached 1 give 48 / 3 * 1 = 16, so 32
		// dark units sit over 16 bright ones starting at y 213.
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 40, 229 - 48 / gemLevels[0] * gemMaxCounts[0], 45,
				48 / gemLevels[0] * gemMaxCounts[0], 0.02f,
				0.4f - 0.38f / gemLevels[0] * gemMaxCounts[0], 0.2f, 0.4f, true);

		// Same scheme for gem 1 with a 45-unit height. The v bounds shrink from the top by the
		// same fraction.
		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 137, 184, 45,
				45 - 45 / gemLevels[1] * gemMaxCounts[1], 0.216f, 0.05f, 0.4f,
				0.4f - 0.35f / gemLevels[1] * gemMaxCounts[1], true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 137, 229 - 45 / gemLevels[1] * gemMaxCounts[1], 45,
				45 / gemLevels[1] * gemMaxCounts[1], 0.216f,
				0.4f - 0.35f / gemLevels[1] * gemMaxCounts[1], 0.4f, 0.4f, true);

		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 233, 189, 50,
				40 - 40 / gemLevels[2] * gemMaxCounts[2], 0.41f, 0.09f, 0.6f,
				0.4f - 0.31f / gemLevels[2] * gemMaxCounts[2], true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 233, 229 - 40 / gemLevels[2] * gemMaxCounts[2], 50,
				40 / gemLevels[2] * gemMaxCounts[2], 0.41f,
				0.4f - 0.31f / gemLevels[2] * gemMaxCounts[2], 0.6f, 0.4f, true);

		//SECOND ROW
		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 40, 257, 45,
				45 - 45 / gemLevels[3] * gemMaxCounts[3], 0.6f, 0.046f, 0.8f,
				0.4f - 0.354f / gemLevels[3] * gemMaxCounts[3], true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 40, 302 - 45 / gemLevels[3] * gemMaxCounts[3], 45,
				45 / gemLevels[3] * gemMaxCounts[3], 0.6f,
				0.4f - 0.354f / gemLevels[3] * gemMaxCounts[3], 0.8f, 0.4f, true);

		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 137, 257, 45,
				45 - 45 / gemLevels[4] * gemMaxCounts[4], 0.79f, 0.046f, 1.0f,
				0.4f - 0.354f / gemLevels[4] * gemMaxCounts[4], true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 137, 302 - 45 / gemLevels[4] * gemMaxCounts[4], 45,
				45 / gemLevels[4] * gemMaxCounts[4], 0.79f,
				0.4f - 0.354f / gemLevels[4] * gemMaxCounts[4], 1.0f, 0.4f, true);

		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 233, 257, 45,
				45 - 45 / gemLevels[5] * gemMaxCounts[5], 0.01f, 0.4f, 0.2f,
				0.8f - 0.31f / gemLevels[5] * gemMaxCounts[5], true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 233, 302 - 45 / gemLevels[5] * gemMaxCounts[5], 45,
				45 / gemLevels[5] * gemMaxCounts[5], 0.01f,
				0.8f - 0.31f / gemLevels[5] * gemMaxCounts[5], 0.2f, 0.8f, true);

		//THIRD ROW
		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 40, 332, 45,
				45 - 45 / gemLevels[6] * gemMaxCounts[6], 0.21f, 0.49f, 0.4f,
				0.8f - 0.31f / gemLevels[6] * gemMaxCounts[6], true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 40, 377 - 45 / gemLevels[6] * gemMaxCounts[6], 45,
				45 / gemLevels[6] * gemMaxCounts[6], 0.21f,
				0.8f - 0.31f / gemLevels[6] * gemMaxCounts[6], 0.4f, 0.8f, true);

		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 137, 332, 45,
				45 - 45 / gemLevels[7] * gemMaxCounts[7], 0.41f, 0.49f, 0.6f,
				0.8f - 0.31f / gemLevels[7] * gemMaxCounts[7], true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 137, 377 - 45 / gemLevels[7] * gemMaxCounts[7], 45,
				45 / gemLevels[7] * gemMaxCounts[7], 0.41f,
				0.8f - 0.31f / gemLevels[7] * gemMaxCounts[7], 0.6f, 0.8f, true);

		canvas.drawBitmapUvBlend(R.drawable.gems_dark, 233, 332, 45,
				45 - 45 / gemLevels[8] * gemMaxCounts[8], 0.61f, 0.48f, 0.8f,
				0.8f - 0.32f / gemLevels[8] * gemMaxCounts[8], true);
		canvas.drawBitmapUvBlend(R.drawable.gems_hd, 233, 377 - 45 / gemLevels[8] * gemMaxCounts[8], 45,
				45 / gemLevels[8] * gemMaxCounts[8], 0.61f,
				0.8f - 0.32f / gemLevels[8] * gemMaxCounts[8], 0.8f, 0.8f, true);

		// Mode 11 uses the second tab and level wording. Otherwise the layouts match, except the
		// third row's balloon anchor, which is 359 here and 380 in mode 11.
		if (IGT_GameActivity.gameMode != 11) {
			canvas.drawBitmapCulled(R.drawable.status_tab, 12.8f, 132, 300, 52, true);
			drawHsTextBoxes();
			// drawScoreBox returns at once for a complete gem, so only incomplete gems get a
			// balloon.
			drawScoreBox("SCORE\n" + gemCounts[0] + "\nx " + gemLevels[0] + "\nTIMES", gemMaxCounts[0],
					gemLevels[0], gemCounts[0], 60, 209);
			canvas.drawTextAligned("" + gemCounts[0], 60, 239, 11, color_bars, false, 0, false, 0, 255,
					Color.BLACK, 2, false);
			// each next gem is shown only once the previous one is complete
			if (gemLevels[0] <= gemMaxCounts[0]) {
				// When gems complete in order, only one incomplete gem is shown at a time, so the
				// shared balloon advances once per frame. Each extra incomplete gem shown would
				// advance it again.
				canvas.drawTextAligned("" + gemCounts[1], 158, 239, 11, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
				drawScoreBox("SCORE\n" + gemCounts[1] + "\nx " + gemLevels[1] + "\nTIMES", gemMaxCounts[1],
						gemLevels[1], gemCounts[1], 157, 209);
			} else {
				canvas.drawTextAligned("? ? ?", 157, 239, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[1] <= gemMaxCounts[1]) {
				canvas.drawTextAligned("" + gemCounts[2], 254, 239, 11, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
				drawScoreBox("SCORE\n" + gemCounts[2] + "\nx " + gemLevels[2] + "\nTIMES", gemMaxCounts[2],
						gemLevels[2], gemCounts[2], 254, 212);
			} else {
				canvas.drawTextAligned("? ? ?", 254, 239, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[2] <= gemMaxCounts[2]) {
				canvas.drawTextAligned("" + gemCounts[3], 60, 313, 11, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
				drawScoreBox("SCORE\n" + gemCounts[3] + "\nx " + gemLevels[3] + "\nTIMES", gemMaxCounts[3],
						gemLevels[3], gemCounts[3], 60, 283);
			} else {
				canvas.drawTextAligned("? ? ?", 60, 313, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[3] <= gemMaxCounts[3]) {
				canvas.drawTextAligned("" + gemCounts[4], 158, 313, 11, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
				drawScoreBox("SCORE\n" + gemCounts[4] + "\nx " + gemLevels[4] + "\nTIMES", gemMaxCounts[4],
						gemLevels[4], gemCounts[4], 157, 283);
			} else {
				canvas.drawTextAligned("? ? ?", 157, 313, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[4] <= gemMaxCounts[4]) {
				canvas.drawTextAligned("" + gemCounts[5], 254, 313, 11, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
				drawScoreBox("SCORE\n" + gemCounts[5] + "\nx " + gemLevels[5] + "\nTIMES", gemMaxCounts[5],
						gemLevels[5], gemCounts[5], 254, 288);
			} else {
				canvas.drawTextAligned("? ? ?", 254, 313, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[5] <= gemMaxCounts[5]) {
				canvas.drawTextAligned("" + gemCounts[6], 60, 389, 11, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
				drawScoreBox("SCORE\n" + gemCounts[6] + "\nx " + gemLevels[6] + "\nTIMES", gemMaxCounts[6],
						gemLevels[6], gemCounts[6], 60, 359);
			} else {
				canvas.drawTextAligned("? ? ?", 60, 389, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[6] <= gemMaxCounts[6]) {
				canvas.drawTextAligned("" + gemCounts[7], 158, 389, 11, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
				drawScoreBox("SCORE\n" + gemCounts[7] + "\nx " + gemLevels[7] + "\nTIMES", gemMaxCounts[7],
						gemLevels[7], gemCounts[7], 157, 359);
			} else {
				canvas.drawTextAligned("? ? ?", 157, 389, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[7] <= gemMaxCounts[7]) {
				canvas.drawTextAligned("" + gemCounts[8], 254, 389, 11, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
				drawScoreBox("SCORE\n" + gemCounts[8] + "\nx " + gemLevels[8] + "\nTIMES", gemMaxCounts[8],
						gemLevels[8], gemCounts[8], 254, 359);
			} else {
				canvas.drawTextAligned("? ? ?", 254, 389, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
		} else {
			canvas.drawBitmapCulled(R.drawable.status2_tab, 12.8f, 132, 300, 52, true);
			drawHsTextBoxes();
			drawScoreBox("REACH\nLEVEL " + gemCounts[0] + "\nx " + gemLevels[0] + "\nMODES", gemMaxCounts[0],
					gemLevels[0], gemCounts[0], 60, 209);
			canvas.drawTextAligned("Level " + gemCounts[0], 60, 239, 11, color_bars, false, 0, false, 0, 255,
					Color.BLACK, 2, false);
			if (gemLevels[0] <= gemMaxCounts[0]) {
				canvas.drawTextAligned("Level " + gemCounts[1], 158, 239, 11, color_bars, false, 0, false, 0,
						255, Color.BLACK, 2, false);
				drawScoreBox("REACH\nLEVEL " + gemCounts[1] + "\nx " + gemLevels[1] + "\nMODES",
						gemMaxCounts[1], gemLevels[1], gemCounts[1], 157, 209);
			} else {
				canvas.drawTextAligned("? ? ?", 157, 239, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[1] <= gemMaxCounts[1]) {
				canvas.drawTextAligned("Level " + gemCounts[2], 254, 239, 11, color_bars, false, 0, false, 0,
						255, Color.BLACK, 2, false);
				drawScoreBox("REACH\nLEVEL " + gemCounts[2] + "\nx " + gemLevels[2] + "\nMODES",
						gemMaxCounts[2], gemLevels[2], gemCounts[2], 254, 212);
			} else {
				canvas.drawTextAligned("? ? ?", 254, 239, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[2] <= gemMaxCounts[2]) {
				canvas.drawTextAligned("Level " + gemCounts[3], 60, 313, 11, color_bars, false, 0, false, 0,
						255, Color.BLACK, 2, false);
				drawScoreBox("REACH\nLEVEL " + gemCounts[3] + "\nx " + gemLevels[3] + "\nMODES",
						gemMaxCounts[3], gemLevels[3], gemCounts[3], 60, 283);
			} else {
				canvas.drawTextAligned("? ? ?", 60, 313, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[3] <= gemMaxCounts[3]) {
				canvas.drawTextAligned("Level " + gemCounts[4], 158, 313, 11, color_bars, false, 0, false, 0,
						255, Color.BLACK, 2, false);
				drawScoreBox("REACH\nLEVEL " + gemCounts[4] + "\nx " + gemLevels[4] + "\nMODES",
						gemMaxCounts[4], gemLevels[4], gemCounts[4], 157, 283);
			} else {
				canvas.drawTextAligned("? ? ?", 157, 313, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[4] <= gemMaxCounts[4]) {
				canvas.drawTextAligned("Level " + gemCounts[5], 254, 313, 11, color_bars, false, 0, false, 0,
						255, Color.BLACK, 2, false);
				drawScoreBox("REACH\nLEVEL " + gemCounts[5] + "\nx " + gemLevels[5] + "\nMODES",
						gemMaxCounts[5], gemLevels[5], gemCounts[5], 254, 288);
			} else {
				canvas.drawTextAligned("? ? ?", 254, 313, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[5] <= gemMaxCounts[5]) {
				canvas.drawTextAligned("Level " + gemCounts[6], 60, 389, 11, color_bars, false, 0, false, 0,
						255, Color.BLACK, 2, false);
				drawScoreBox("REACH\nLEVEL " + gemCounts[6] + "\nx " + gemLevels[6] + "\nMODES",
						gemMaxCounts[6], gemLevels[6], gemCounts[6], 60, 380);
			} else {
				canvas.drawTextAligned("? ? ?", 60, 389, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[6] <= gemMaxCounts[6]) {
				canvas.drawTextAligned("Level " + gemCounts[7], 158, 389, 11, color_bars, false, 0, false, 0,
						255, Color.BLACK, 2, false);
				drawScoreBox("REACH\nLEVEL " + gemCounts[7] + "\nx " + gemLevels[7] + "\nMODES",
						gemMaxCounts[7], gemLevels[7], gemCounts[7], 157, 380);
			} else {
				canvas.drawTextAligned("? ? ?", 157, 389, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
			if (gemLevels[7] <= gemMaxCounts[7]) {
				canvas.drawTextAligned("Level " + gemCounts[8], 254, 389, 11, color_bars, false, 0, false, 0,
						255, Color.BLACK, 2, false);
				drawScoreBox("REACH\nLEVEL " + gemCounts[8] + "\nx " + gemLevels[8] + "\nMODES",
						gemMaxCounts[8], gemLevels[8], gemCounts[8], 254, 380);
			} else {
				canvas.drawTextAligned("? ? ?", 254, 389, 12, color_bars, false, 0, false, 0, 255,
						Color.BLACK, 2, false);
			}
		}

		// name the first gem that is not complete yet
		for (int i = 0; i < 9; i++) {
			// Picks the first gem in index order whose reached count is below its required count.
			if (gemMaxCounts[i] < gemLevels[i]) {
				String gemName;
				switch (i) {
				case 0:
					gemName = "CORAL";
					break;
				case 1:
					gemName = "PEARL";
					break;
				case 2:
					gemName = "CITRINE";
					break;
				case 3:
					gemName = "TOPEZ";
					break;
				case 4:
					gemName = "CATSEYE";
					break;
				case 5:
					gemName = "EMERALD";
					break;
				case 6:
					gemName = "SAPPHIRE";
					break;
				case 7:
					gemName = "RUBY";
					break;
				case 8:
					gemName = "DIAMOND";
					break;
				default:
					gemName = "";
					break;
				}

				// Mode 11 places the name further left and uses the top half of
				// gamestatus_text_hd. Other modes use the bottom half.
				if (IGT_GameActivity.gameMode != 11) {
					canvas.drawOutlinedText(gemName, 182, 54, 12, Color.YELLOW, false,
							0, true, 2, 255, SoundPlayer.fontBold);

					canvas.drawBitmapUvBlend(R.drawable.gamestatus_text_hd,
							35, 40, 250, 34, 0, .5f, 1f, 1f, true);

					canvas.drawOutlinedText(gemCounts[i] + " x " + gemLevels[i], 163, 69, 12, Color.YELLOW, false,
							0, true, 2, 255, SoundPlayer.fontBold);
				} else {
					canvas.drawOutlinedText(gemName, 160, 54, 12, Color.YELLOW, false,
							0, true, 2, 255, SoundPlayer.fontBold);

					canvas.drawBitmapUvBlend(R.drawable.gamestatus_text_hd,
							35, 40, 250, 34, 0, 0f, 1f, .5f, true);

					canvas.drawOutlinedText("" + gemCounts[i], 95, 69, 12, Color.YELLOW, false,
							0, true, 2, 255, SoundPlayer.fontBold);

				}
				break;
			}
		}

		// bit becomes the last index whose reached count equals its required count exactly. A gem
		// reached beyond its requirement does not count here, and 9 means none matched.
		int bit = 9;
		for (int i = 0; i < 9; i++) {
			if (gemMaxCounts[i] == gemLevels[i])
				bit = i;
		}

		// Case k shows the first k + 1 gem icons as one strip of 31-unit cells: up to five from
		// the atlas top row, the rest from the second row. Example: case 6 draws five plus two.
		switch (bit) {
		case 0:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 144, 93, 31, 29, 0f, 0f, 0.2f, 0.4f, true);
			break;
		case 1:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 129, 93, 62, 29, 0, 0, 0.4f, 0.4f, true);
			break;
		case 2:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 117, 93, 93, 29, 0, 0, 0.6f, 0.4f, true);
			break;
		case 3:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 99, 93, 124, 29, 0, 0, 0.8f, 0.4f, true);
			break;
		case 4:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 84, 93, 155, 29, 0, 0, 1.0f, 0.4f, true);
			break;
		case 5:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 65, 93, 155, 29, 0, 0, 1.0f, 0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 219, 93, 31, 29, 0, 0.45f, 0.2f, 0.8f, true);
			break;
		case 6:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 50, 93, 155, 29, 0, 0, 1.0f, 0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 205, 93, 62, 29, 0, 0.45f, 0.4f, 0.8f, true);
			break;
		case 7:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 35, 93, 155, 29, 0, 0, 1.0f, 0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 191, 93, 93, 29, 0, 0.45f, 0.6f, 0.8f, true);
			break;
		case 8:
			canvas.drawOutlinedText("YOU HAVE COLLECTED ALL GEMS", 160, 60, 13, Color.WHITE, false,
					0, false, 0, 255,
					SoundPlayer.fontBold);
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 20, 93, 155, 29, 0, 0, 1.0f, 0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 175, 93, 124, 29, 0, 0.45f, 0.8f, 0.8f, true);
			break;
		default:
			canvas.drawOutlinedText("GEMS NOT YET COLLECTED", 160, 110, 15, Color.CYAN, false,
					0, true, 2, 255, SoundPlayer.fontBold);
			break;
		}

	}

	/**
	 * Cycles one shared balloon: it grows, bounces once at 60, rises to 70, holds for 5 s with a
	 * two-frame flicker, shrinks three times faster and starts over. Every call advances the
	 * cycle, whichever anchor it draws at.
	 */
	public static void drawBalloon(int itemX, int itemY) {
		// Frame time in seconds. The balloon grows at 60 units per second, so it passes 60 after
		// about 1 s.
		float frameSecs = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 1000.0f;
		float growth = frameSecs * 60;

		// balloonBob stays in 0..2, so the source is the left or right half of the two-frame
		// image.
		float srcLeft = (int) balloonBob / 2.0f;
		float srcRight = srcLeft + 0.5f;

		if (!balloonDeflating)
			balloonLevel += growth;
		else
			balloonLevel -= growth * 3;

		// Records the frame in which the balloon first passes 70. balloonAtTop, set just below,
		// stops later full-size frames from moving the timer, so the 5 s hold counts from that
		// frame.
		if (balloonLevel > 70 && !balloonAtTop) {
			balloonTimer = SoundPlayer.currentTime;
		} else if (balloonLevel <= 0) {
			// Once fully shrunk, growth resumes on the next frame. balloonFull was cleared when
			// shrinking began, so the bounce at 60 happens again.
			balloonDeflating = false;
		}

		// The first pass over 60 snaps back to 50, giving one bounce before the final rise to 70,
		// which takes about another 0.33 s.
		if (!balloonFull && balloonLevel > 60 && !balloonDeflating) {
			balloonLevel = 50;
			balloonFull = true;
		}

		// At full size the frame flips every 0.2 s, since balloonBob gains 5 per second and wraps
		// at 2.
		if (balloonLevel > 70 && !balloonDeflating) {

			balloonLevel = 70;
			balloonBob += frameSecs * 5;
			balloonAtTop = true;
			if (balloonBob >= 2)
				balloonBob = 0;

			// keep the balloon open for five seconds, then let it shrink
			if ((SoundPlayer.currentTime - balloonTimer) >= 5000) {
				balloonAtTop = false;
				balloonDeflating = true;
				balloonFull = false;
				balloonTimer = SoundPlayer.currentTime;
			}
		}

		// The image is balloonLevel square. x = itemX + 18 - level / 4 and y = itemY - 20 - level
		// keep the bottom edge at itemY - 20. At 70 this gives x = itemX + 0.5 and y = itemY - 90.
		canvas.drawBitmapUvBlend(R.drawable.gamestatus_baloon_hd, itemX + (18
				- balloonLevel / 4.0f), itemY - 90 + (70 - balloonLevel), balloonLevel, balloonLevel,
				srcLeft, 0.0f, srcRight, 1.0f, true);

	}

	/**
	 * Nine gem labels from hsbg_txt_hd, each a tenth-high band, on the 3 by 3 grid at x 29, 124,
	 * 220 and y 170, 245, 320.
	 */
	private void drawHsTextBoxes() {
		int adj = 125;
		int row = 170;
		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj - 96, row, 64, 14, 0, 0, 1, 0.1f, true);
		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj - 1, row, 64, 14, 0, 0.1f, 1, 0.2f, true);
		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj + 95, row, 64, 14, 0, 0.2f, 1, 0.3f, true);

		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj - 96, row + 75, 64, 14, 0, 0.3f, 1, 0.4f, true);
		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj - 1, row + 75, 64, 14, 0, 0.4f, 1, 0.5f, true);
		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj + 95, row + 75, 64, 14, 0, 0.5f, 1, 0.6f, true);
		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj - 96, row + 150, 64, 14, 0, 0.6f, 1, 0.7f, true);
		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj - 1, row + 150, 64, 14, 0, 0.7f, 1, 0.8f, true);
		canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd,
				adj + 95, row + 150, 64, 14, 0, 0.8f, 1, 0.9f, true);

	}

	/**
	 * Returns without drawing when required <= reached, so completed targets show no balloon. The text
	 * appears only while the balloon is fully open.
	 */
	public static void drawScoreBox(String text, int reached, int required, int gemTarget, int itemX, int itemY) {

		if (required <= reached)
			return;

		// Each call advances the shared balloon state.
		drawBalloon(itemX, itemY);

		// The count reads reached/required at the anchor, under the balloon.
		canvas.drawTextAligned(reached + "/" + required, itemX, itemY, 12, Color.YELLOW, false,
				0, false, 0x0, 0xFF, Color.BLACK, 2, false);
		if (balloonLevel >= 70 && !balloonDeflating)
			canvas.drawTextAligned(text, itemX + 35, itemY - 73, 9, Color.WHITE, false,
					0, true, 0x0, 0xFF, Color.BLACK, 2, false);

	}

	/**
	 * Draws the balloon and count even when the target is met, unlike drawScoreBox. textSize sets the
	 * text size.
	 */
	public static void drawScoreBoxAlt(String text, int reached, int required, int gemTarget, int itemX, int itemY, int textSize) {

		drawBalloon(itemX, itemY);

		// Here the count sits 20 units left of and 15 above the anchor.
		canvas.drawTextAligned(reached + "/" + required, itemX - 20, itemY - 15, 12, Color.YELLOW, false,
				0, false, 0x0, 0xFF, Color.BLACK, 2, false);

		if (balloonLevel >= 70 && !balloonDeflating)
			canvas.drawTextAligned(text, itemX + 35, itemY - 72, textSize, Color.WHITE, false,
					0, true, 0x0, 0xFF, Color.BLACK, 2, false);

	}

	/**
	 * Pause panel showing the level stored for the key set by setPendingText.
	 */
	private void drawPausedLastPlayed() {

		canvas.drawBitmapCulled(R.drawable.pausebg_hd, 0, 0, 320, 480,
				true);

		canvas.drawBitmapCulled(R.drawable.lastplayed_hd, 59, 85,
				202, 174, true);

		canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 128, 150,
				62, 18, 0.9f, 0.30f, 0.49f, 1.0f, true);
		// The level comes from GameBoard.prefs at currentKey + "0", with 1 as the default, so
		// setPendingText must have set currentKey first.
		canvas.drawTextAligned(
				"LEVEL  "
						+ GameBoard.prefs.getInt(currentKey + "0", 1),
				160, 220, 18, Color.WHITE, false, 0, false, 0x0, 0xFF,
				Color.BLACK, 2, false);

		// Above 1 the level is also drawn at y 160. At 1 the panel reads "NOT YET STARTED".
		if (GameBoard.prefs.getInt(currentKey + "0", 1) > 1)
			canvas.drawTextAligned(
					"LEVEL  "
							+ GameBoard.prefs.getInt(currentKey + "0",
									1), 160, 160, 18, Color.WHITE, false, 0,
					false, 0x0, 0xFF, Color.BLACK, 2, false);
		else
			canvas.drawTextAligned("NOT YET\n STARTED", 160, 148, 15, Color.WHITE, false,
					0, true, 0x0, 0xFF, Color.BLACK, 2, false);

	}

	/**
	 * Maps the 320-wide layout to screen pixels, rounding to nearest. Example: on a 720-pixel-wide
	 * screen, layout x 240 becomes 540.
	 */
	public int toScreenX(float layoutX) {
		return (int) (layoutX / 320.0f * IGT_GameActivity.screenWidth + 0.5f);
	}

	/**
	 * Same mapping for the 480-high layout. Example: on a 1280-pixel-high screen, 340 becomes
	 * 906.67 + 0.5, which truncates to 907.
	 */
	public int toScreenY(float layoutY) {
		return (int) (layoutY / 480.0f * IGT_GameActivity.screenHeight + 0.5f);
	}

	public void drawSelectScreen() {

		canvas.drawBitmapCulled(R.drawable.selectscreen_bg_640x960, 0, 0, 320, 480,
				false);

		canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 125, 2, 70, 18, 0,
				0.36f, 0.26f, 0.45f, true);

		canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 85, 20, 150, 18, 0.270f,
				0.36f, 0.83f, 0.45f, true);

		drawSelectFrame();

	}

	/**
	 * Frames the selected entry of a 3 by 3 grid.
	 */
	public void drawSelectFrame() {
		// column and row positions; the last entry is the frame size
		float[] frameX = {35, 120, 199, 106};
		float[] frameY = {53, 168, 284, 118};
		// Index 0..8 gives column idx % 3 and row idx / 3; for example, idx 5 places the frame at
		// (199, 168). Entry [3] of each array holds the size, 106 by 118, so the index must stay
		// within 0..8.
		int col = SoundPlayer.getTimeAttackScreenIdx() % 3;
		int row = SoundPlayer.getTimeAttackScreenIdx() / 3;

		canvas.drawBitmapCulled(R.drawable.sw_selectbg_frame,
				frameX[col], frameY[row], frameX[3], frameY[3], true);
	}

	float buttonSize = 64.0f;
	boolean buttonShrinking = true;

	/**
	 * The size moves between 44 and 64 at step * 0.024 per frame around a fixed center (282, 367).
	 * While buttonShrinking is true, the size shrinks. Reaching 44 clears the flag, and reaching 64
	 * sets it again.
	 */
	public void drawNewButton() {
		// ms * 0.008, tripled below, so a 16 ms frame changes the size by 0.384 and a full 20-unit
		// swing takes about 0.83 s.
		float step = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) * 0.008f;
		// The button grows while buttonShrinking is false and it is below 64. The else branches
		// set the flag for the other direction once a limit is met.
		if (buttonSize < 64 && !buttonShrinking) {
			buttonSize += step * 3;
			if (buttonSize >= 64)
				buttonSize = 64;
		}
		else
			buttonShrinking = true;
		if (buttonSize > 44 && buttonShrinking) {
			buttonSize -= step * 3;
			if (buttonSize <= 44)
				buttonSize = 44;
		}
		else
			buttonShrinking = false;
		// Drawn centered at (282, 367).
		canvas.drawBitmapCulled(R.drawable.new_but_hd, 282 - buttonSize / 2.0f, 335
				- buttonSize / 2.0f + 32, buttonSize, buttonSize, true);

	}

	public void drawModeBackgroundOnly() {
		canvas.drawBitmapCulled(R.drawable.gamemode_bg, 0, 0, 320, 480,
				false);
	}

	/**
	 * Mode 11 shows seven per-mode best rows. Other modes show the top-ten table or the online
	 * table.
	 */
	public void drawScoreBoard() {

		canvas.drawBitmapCulled(R.drawable.namescorelvl_hd, 16, 192, 290, 32,
				false);

		if (IGT_GameActivity.gameMode == 11) {
			canvas.drawBitmapCulled(R.drawable.myscore1_tab, 12.8f, 132, 300,
					52, true);
			drawModeBestRows();
		} else {
			if (showMyScores)
				canvas.drawBitmapCulled(R.drawable.myscore_tab, 12.8f, 132, 300,
						52, true);
			else if (IGT_GameActivity.gameMode != 11)
				canvas.drawBitmapCulled(R.drawable.online_tab, 12.8f, 132, 300,
						52, true);
			drawOnlineRows();

		}
	}

	/**
	 * Lists each mode's best score and level, then the highest gem.
	 */
	private void drawModeBestRows() {
		if (showMyScores) {
			int rowY = 232;
			// Rows follow modeNames order and read entries 0..6, which loadModeScores fills from
			// slots 111..117.
			for (int i = 0; i < modeNames.length; i++) {
				canvas.drawOutlinedText(modeNames[i], 25, rowY, 15, textColor, false, 2, false, 0, 255,
						SoundPlayer.fontItalic);
				canvas.drawOutlinedText("" + rowScores[i], 150, rowY, 15, textColor, false, 2, false, 0, 255,
						SoundPlayer.fontItalic);
				canvas.drawOutlinedText("" + rowLevels[i], 255, rowY, 15, textColor, false, 2, false, 0, 255,
						SoundPlayer.fontItalic);
				rowY += 24;
			}
		}
		// Same last-exact-match rule as in drawGemStatus.
		int bit = 9;
		for (int i = 0; i < 9; i++) {
			if (gemMaxCounts[i] == gemLevels[i])
				bit = i;
		}
		drawHighestGem(bit);

	}

	/**
	 * Order matches slots 111..117 and the modeNameIdx values in countHighGems and
	 * submitStoredScores.
	 */
	String[] modeNames = { "Classic", "Gem Mania", "Reducing Gems", "Freezing Gems", "Snow Fall",
			"Score Panic", "Changing Gems" };

	/**
	 * Draws the local top ten, or the online state chosen by fetchStatus, then the highest gem.
	 */
	public void drawOnlineRows() {

		int rowY = 227;
		if (showMyScores) {
			for (int i = 0; i < 10; i++) {
				canvas.drawOutlinedText(rowNames[i], 25, rowY, 15, textColor, false, 2, false, 0, 255,
						SoundPlayer.fontItalic);
				canvas.drawOutlinedText("" + rowScores[i], 145, rowY, 15, textColor, false, 2, false, 0, 255,
						SoundPlayer.fontItalic);
				canvas.drawOutlinedText("" + rowLevels[i], 255, rowY, 15, textColor, false, 2, false, 0, 255,
						SoundPlayer.fontItalic);
				rowY += 18;
			}

		} else {

			// fetchStatus 0 shows a connecting line, 2 the rows and 1 a failure line. Any other
			// value draws only the gem.
			if (IGT_GameActivity.fetchStatus == 0) {
				connectionFailed = false;
				String message = "Connecting, Please wait...";
				// Centering assumes 7 units per character: 26 characters give 160 - 91 = 69.
				canvas.drawOutlinedText(message, 160 - message.length() * 7 / 2, 282, 15, textColor, false, 2, false, 0, 255,
						SoundPlayer.fontItalic);
			}
			if (IGT_GameActivity.fetchStatus == 2) {

				// Draws whatever the ten online entries hold once fetchStatus is 2.
				for (int i = 0; i < 10; i++) {

					canvas.drawOutlinedText(onlineNames[i], 25, rowY, 15, textColor, false, 2, false, 0, 255,
							SoundPlayer.fontItalic);
					canvas.drawOutlinedText(String.valueOf(onlineScores[i]), 145, rowY, 15, textColor, false, 2,
							false, 0, 255, SoundPlayer.fontItalic);
					canvas.drawOutlinedText(String.valueOf(onlineRanks[i]), 260, rowY, 15, textColor, false, 2,
							false, 0, 255, SoundPlayer.fontItalic);

					rowY += 18;

				}
			}
			else if (IGT_GameActivity.fetchStatus == 1) {
				connectionFailed = true;
				String message = "Connection failed";
				canvas.drawOutlinedText(message, 160 - message.length() * 7 / 2, 282, 15, textColor, false, 2, false, 0, 255,
						SoundPlayer.fontItalic);
			}
		}

		int bit = 9;
		for (int i = 0; i < 9; i++) {
			if (gemMaxCounts[i] == gemLevels[i])
				bit = i;
		}
		drawHighestGem(bit);
	}

	/**
	 * bit 0..8 picks the gem's atlas cell and its name band in hsbg_txt_hd. 9, or any other value,
	 * prints the not-collected line.
	 */
	private void drawHighestGem(int bit) {

		canvas.drawOutlinedText("YOUR HIGHEST GEM IS", 160, 60, 15, Color.YELLOW, false, 0, false, 0, 255,
				SoundPlayer.fontBold);

		switch (bit) {
		case 0:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29, 0f,
					0f, 0.2f, 0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20,
					0, 0, 1, 0.1f, true);
			break;
		case 1:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29, 0.2f,
					0f, 0.4f, 0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20,
					0, 0.1f, 1, 0.2f, true);
			break;
		case 2:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29, 0.4f,
					0f, 0.6f, 0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20,
					0, 0.2f, 1, 0.3f, true);
			break;
		case 3:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29, 0.6f,
					0f, 0.8f, 0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20,
					0, 0.3f, 1, 0.4f, true);
			break;
		case 4:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29, 0.8f, 0f, 1,
					0.4f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20, 0,
					0.4f, 1, 0.5f, true);
			break;
		case 5:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29,
					0.0f, 0.45f, 0.2f, 0.8f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20,
					0, 0.5f, 1, 0.6f, true);
			break;
		case 6:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29,
					0.2f, 0.45f, 0.4f, 0.8f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20,
					0, 0.6f, 1, 0.7f, true);
			break;
		case 7:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29,
					0.4f, 0.45f, 0.6f, 0.8f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20,
					0, 0.7f, 1, 0.8f, true);
			break;
		case 8:
			canvas.drawBitmapUvBlend(R.drawable.gems_hd, 114, 93, 31, 29,
					0.6f, 0.45f, 0.8f, 0.8f, true);
			canvas.drawBitmapUvBlend(R.drawable.hsbg_txt_hd, 150, 98, 64, 20,
					0, 0.8f, 1, 0.9f, true);
			break;
		default:
			canvas.drawOutlinedText("GEM NOT YET COLLECTED", 160, 110, 15, Color.CYAN, false, 0, true, 2, 255,
					SoundPlayer.fontRegular);
			break;
		}

	}

	public void drawPoster() {

		// --title---
		canvas.drawBitmapCulled(R.drawable.postersw2_hd, 0, 0, 320, 480,
				false);
		canvas.drawBitmapCulled(R.drawable.title_hd, 34,
				-1, 294, 76, true);
	}

	/**
	 * scrollSpeedState 0 raises scrollSpeed to 1, 1 lowers it to 0, and -1 stops both. Only while a state
	 * is active is scrollSpeed added to scrollY each frame.
	 */
	void drawAboutScroll() {
		// ms / 60 * 0.1 per frame, so the speed moves between 0 and 1 in about 600 ms.
		float speedStep = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 60.0f;
		speedStep *= 0.1f;
		if (scrollSpeedState >= 0) {
			if (scrollSpeedState == 0) {
				scrollSpeed += speedStep;
				if (scrollSpeed >= 1.0f) {
					scrollSpeedState = -1;
					scrollSpeed = 1.0f;
				}
			}
			if (scrollSpeedState == 1) {
				scrollSpeed -= speedStep;
				if (scrollSpeed <= 0.0f) {
					scrollSpeedState = -1;
					scrollSpeed = 0.0f;
				}
			}
			scrollY += scrollSpeed;

		}
		// The clamps run every frame, also while scrolling is stopped.
		if (scrollY > 55) {
			scrollY = 55;
		}
		if (scrollY < -594) {
			scrollY = -594;
		}
		canvas.drawBitmapCulled(R.drawable.gamemode_bg, 0, 0, 320, 480,
				true);

		// At the lower limit -594, the 1024-high image ends at 430, under the footer band drawn
		// from 420.
		if (backgroundImage != null) {
			canvas.drawBitmapRect(backgroundImage, 0, (int) scrollY, 320, 1024);
		}

		canvas.drawBitmapCulled(R.drawable.about_head_hd, 0, -2, 324, 64, true);
		// The footer repaints the bottom eighth of gamemode_bg, layout 420..480, over the scrolled
		// image.
		canvas.drawBitmapUvBlend(R.drawable.gamemode_bg, 0, 420, 320, 60,
				0, 0.875f, 1.0f, 1.0f, false);

	}

	/**
	 * unloadAboutScreen recycles these same three ids.
	 */
	public void loadAboutScreen() {
		canvas.loadBitmap(R.drawable.pausebg_hd, 320, 480, false);
		canvas.loadBitmap(R.drawable.about_head_hd, 324, 64, true);
		canvas.loadBitmap(R.drawable.about_sw2_and_txt, 256, 512, false);
	}

	public void unloadAboutScreen() {
		canvas.recycleBitmap(R.drawable.pausebg_hd);
		canvas.recycleBitmap(R.drawable.about_head_hd);
		canvas.recycleBitmap(R.drawable.about_sw2_and_txt);
	}

	/**
	 * Loads the about title alone, the header drawn by drawAboutScroll.
	 */
	public void loadAboutHead() {
		canvas.loadBitmap(R.drawable.about_head_hd, 324, 64, true);
	}

	public void unloadAboutHead() {
		canvas.recycleBitmap(R.drawable.about_head_hd);
	}

	/**
	 * Images for drawPoster, drawNewButton and drawChallengeGlow, plus two more.
	 */
	public void loadPosterScreen() {
		canvas.loadBitmap(R.drawable.postersw2_hd, 320, 480, false);
		canvas.loadBitmap(R.drawable.title_hd, 294, 76, true);
		canvas.loadBitmap(R.drawable.new_but_hd, 64, 64, true);
		canvas.loadBitmap(R.drawable.challangeoftheday_glow, 140, 86, true);
		canvas.loadBitmap(R.drawable.spinavailable_bg_hd, 308, 160, true);
		canvas.loadBitmap(R.drawable.hand_tap, 256, 64, false);
	}

	public void loadCoinScreen() {
		canvas.loadBitmap(R.drawable.head_text_hd, 256, 198, true);

		canvas.loadBitmap(R.drawable.s_coin, 512, 32, true);
		canvas.loadBitmap(R.drawable.loading, 512, 64, true);
	}

	public void loadBackground() {
		canvas.loadBitmap(R.drawable.gamemode_bg, 320, 480, false);
	}
	public void unloadBackground() {
		canvas.recycleBitmap(R.drawable.gamemode_bg);
	}

	public void unloadPosterScreen() {
		canvas.recycleBitmap(R.drawable.postersw2_hd);
		canvas.recycleBitmap(R.drawable.title_hd);
		canvas.recycleBitmap(R.drawable.new_but_hd);
		canvas.recycleBitmap(R.drawable.challangeoftheday_glow);
		canvas.recycleBitmap(R.drawable.spinavailable_bg_hd);
	}

	public void unloadContinuousImages() {
		canvas.recycleBitmap(R.drawable.contiuous_img_hd);

		canvas.recycleBitmap(R.drawable.tounlock_text_hd);
		canvas.recycleBitmap(R.drawable.gamemode_head_hd);
	}

	/**
	 * contiuous_img_hd is always loaded. The other two are loaded only while any unlock key is
	 * false, though unloadContinuousImages recycles all three.
	 */
	public void loadUnlockImages() {

		canvas.loadBitmap(R.drawable.contiuous_img_hd, 100, 40, true);
		// unlock images are needed only while some mode is still locked
		if (!IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_FG", false)
				|| !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_GM", false)
				|| !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_RG", false)
				|| !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_SF", false)
				|| !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.9_version_Unlock_All", false)) {
			canvas.loadBitmap(R.drawable.tounlock_text_hd, 128, 64, true);

			// The 1 and 12 match the twelve header bands that drawGameModeHeader picks.
			canvas.loadBitmapSized(R.drawable.gamemode_head_hd, 1, 12, 220, 18, true);

		}

	}

	public void loadSelectScreen() {
		canvas.loadBitmap(R.drawable.sw_selectbg_frame, 64, 64, true);
		canvas.loadBitmap(R.drawable.selectscreen_bg_640x960, 320, 480, false);

	}
	public void unloadSelectScreen() {
		canvas.recycleBitmap(R.drawable.sw_selectbg_frame);
		canvas.recycleBitmap(R.drawable.selectscreen_bg_640x960);

	}

	public void loadPauseReset() {
		canvas.loadBitmap(R.drawable.pausebg_hd, 320, 480, false);
		canvas.loadBitmap(R.drawable.reset_cont_hd, 202, 174, true);
		canvas.loadBitmap(R.drawable.lastplayed_hd, 202, 174, true);

	}
	public void unloadPauseReset() {
		canvas.recycleBitmap(R.drawable.pausebg_hd);
		canvas.recycleBitmap(R.drawable.reset_cont_hd);
		canvas.recycleBitmap(R.drawable.lastplayed_hd);

	}

	/**
	 * Same unlock test as loadUnlockImages.
	 */
	public void loadRateIt() {

		canvas.loadBitmap(R.drawable.rateit_txt, 225, 58, true);

		// Two frames side by side, matching the half-width source drawBalloon selects.
		canvas.loadBitmapSized(R.drawable.gamestatus_baloon_hd, 2, 1, 70, 70, true);

		if (!IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_FG", false)
				|| !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_GM", false)
				|| !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_RG", false)
				|| !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.8_version_Unlock_SF", false)
				|| !IGT_GameActivity.menuPrefs.getBoolean("Swiped2v1.0.9_version_Unlock_All", false)) {
			canvas.loadBitmap(R.drawable.tounlock_text_hd, 128, 64, true);
			canvas.loadBitmapSized(R.drawable.gamemode_head_hd, 1, 12, 220, 18, true);

		}

	}
	/**
	 * gamestatus_baloon_hd and gamemode_head_hd are ids that loadStatusAssets also loads.
	 */
	public void unloadRateIt() {
		canvas.recycleBitmap(R.drawable.rateit_txt);
		canvas.recycleBitmap(R.drawable.gamestatus_baloon_hd);
		canvas.recycleBitmap(R.drawable.tounlock_text_hd);
		canvas.recycleBitmap(R.drawable.gamemode_head_hd);

	}


	/**
	 * Every image that drawGemStatus, drawScoreBoard and drawGameModeHeader draw.
	 */
	public void loadStatusAssets() {
		canvas.loadBitmap(R.drawable.namescorelvl_hd, 290, 32, true);
		canvas.loadBitmap(R.drawable.online_tab, 300, 52, true);
		canvas.loadBitmap(R.drawable.myscore_tab, 300, 52, true);
		canvas.loadBitmap(R.drawable.status_tab, 300, 52, true);
		canvas.loadBitmap(R.drawable.black, 128, 64, true);
		canvas.loadBitmap(R.drawable.myscore1_tab, 300, 52, true);
		canvas.loadBitmap(R.drawable.status2_tab, 300, 52, true);

		// Nine stacked gem labels, matching the tenth-high bands that drawHsTextBoxes and
		// drawHighestGem use.
		canvas.loadBitmapSized(R.drawable.hsbg_txt_hd, 1, 9, 64, 28,
				true);
		canvas.loadBitmap(R.drawable.hs_bg_hd, 320, 480, false);

		canvas.loadBitmap(R.drawable.gems_hd, 256, 128, true);
		canvas.loadBitmap(R.drawable.gems_dark, 256, 128, true);

		canvas.loadBitmapSized(R.drawable.gamestatus_baloon_hd, 2, 1, 70, 70, true);

		// Two stacked halves, picked by mode in drawGemStatus.
		canvas.loadBitmapSized(R.drawable.gamestatus_text_hd, 1, 2, 256, 68, true);


		canvas.loadBitmapSized(R.drawable.gamemode_head_hd, 1, 12, 220, 18,
				true);


	}

	/**
	 * Recycles the ids that loadStatusAssets loads.
	 */
	public void unloadStatusAssets() {
		canvas.recycleBitmap(R.drawable.namescorelvl_hd);
		canvas.recycleBitmap(R.drawable.online_tab);
		canvas.recycleBitmap(R.drawable.myscore_tab);
		canvas.recycleBitmap(R.drawable.status_tab);
		canvas.recycleBitmap(R.drawable.black);
		canvas.recycleBitmap(R.drawable.myscore1_tab);
		canvas.recycleBitmap(R.drawable.status2_tab);

		canvas.recycleBitmap(R.drawable.hsbg_txt_hd);
		canvas.recycleBitmap(R.drawable.hs_bg_hd);
		canvas.recycleBitmap(R.drawable.gems_hd);
		canvas.recycleBitmap(R.drawable.gems_dark);

		canvas.recycleBitmap(R.drawable.gamestatus_baloon_hd);
		canvas.recycleBitmap(R.drawable.gamestatus_text_hd);

		canvas.recycleBitmap(R.drawable.gamemode_head_hd);

	}

	/**
	 * Title image, gem atlas and aero for the gem wealth screen.
	 */
	public void loadGemWealthAssets() {
		canvas.loadBitmap(R.drawable.gemwealth_text_hd, 128, 64, true);
		canvas.loadBitmap(R.drawable.gems_hd, 256, 128, true);
		canvas.loadBitmap(R.drawable.aero, 36, 32, true);


	}

	public void unloadGemWealthAssets() {
		canvas.recycleBitmap(R.drawable.gemwealth_text_hd);
		canvas.recycleBitmap(R.drawable.gems_hd);
		canvas.recycleBitmap(R.drawable.aero);
	}

	/**
	 * Same as loadGemWealthAssets without the title image.
	 */
	public void loadAeroGems() {
		canvas.loadBitmap(R.drawable.aero, 36, 32, true);
		canvas.loadBitmap(R.drawable.gems_hd, 256, 128, true);

	}

	public void unloadAeroGems() {
		canvas.recycleBitmap(R.drawable.aero);
		canvas.recycleBitmap(R.drawable.gems_hd);

	}

	/**
	 * currentKey feeds drawPausedLastPlayed.
	 */
	public static void setPendingText(String key, int level) {
		currentKey = key;
		currentLevel = level;
	}

	/**
	 * Like drawScoreBoxAlt without the count. The text goes at textX, textY instead of a position
	 * relative to the balloon.
	 */
	public static void drawFloatingText(String textToDraw, int itemX, int itemY, int textSize, int textX, int textY) {
		drawBalloon(itemX, itemY);
		if (balloonLevel >= 70 && !balloonDeflating)
			canvas.drawTextAligned(textToDraw, textX, textY, textSize, Color.WHITE, false,
					0, true, 0x0, 0xFF, Color.BLACK, 2, false);
	}

	/**
	 * Rebuilds all ten tally rows from the stored gem blocks and resets the tally animation, so
	 * drawWealthTally starts at row 0 with every row at -200. It then submits the total.
	 */
	public static void resetGemWealth() {
		// first stored gem row of every mode
		int[] gemRowBases = { 361, 370, 379, 388, 397, 406, 415, 424, 433, 442, 451, 460 };

		// Totals start from zero on every call.
		pendingGems = 0;
		totalGems = 0;
		for (int i = 0; i < 10; i++) {
			gemBonusCounts[i] = 0;
			if (i < 9) {

				// For gem i, counts the blocks where required <= reached, and each slot needs
				// three fields. Example: gem 2 complete in three modes gives 3 × 10000 = 30000.
				for (int j = 0; j < gemRowBases.length; j++) {
					String cs[] = IGT_GameActivity.storeManager.getString(gemRowBases[j] + i).split("~");
					if (GameBoard.parseIntOr4(cs[1]) <= (GameBoard.parseIntOr0(cs[2])))// gem target reached in this mode
					{
						gemBonusCounts[i]++;
					}
				}
			} else if (i >= 9) {
				// Row 9 counts levels above 10, each worth 10000, so a count of 5 gives 50000.
				gemBonusCounts[i] = countHighGems();
			}
			bonusTotals[i] = gemBonusCounts[i] * bonusValues[i];
			bonusRemaining[i] = bonusTotals[i];
			totalGems += bonusTotals[i];
			// Assigned on every pass, so after the loop pendingGems equals the final totalGems.
			pendingGems = totalGems;
			bonusRowDone[i] = false;
			bonusOffsets[i] = -200;
			bonusRow = 0;
			bonusPhase = 0;
		}

		// Submits the total to the GemWealth leaderboard on every call.
		IGT_GameActivity.getHelper().submitScore(appContext.getString(R.string.GemWealth),
				totalGems);
	}

	/**
	 * For each of 7 modes, takes the levels above 10 from the first top-10 row that reached level
	 * 10 and from the mode's slot 111+modeNameIdx, and keeps the larger. It returns the sum over all
	 * modes. For example, level 13 in a row and 12 in the slot add 3. A mode with no level of 10
	 * or more adds 0.
	 */
	public static int countHighGems() {
		// Sum of the per-mode maxima, as described above.
		int total = 0;
		int scoreBase = 0;
		int modeNameIdx = 0;

		for (int modeIdx = 0; modeIdx < 7; modeIdx++) {
			// modeNameIdx picks the slot among 111..117 in modeNames order, so it does not follow modeIdx. For
			// example, modeIdx=2 (base 91) uses 116.
			switch (modeIdx) {
			case 0:
				scoreBase = 1;
				modeNameIdx = 0;
				break;
			case 1:
				scoreBase = 11;
				modeNameIdx = 1;
				break;
			case 2:
				scoreBase = 91;
				modeNameIdx = 5;
				break;
			case 3:
				scoreBase = 101;
				modeNameIdx = 6;
				break;
			case 4:
				scoreBase = 81;
				modeNameIdx = 4;
				break;
			case 5:
				scoreBase = 31;
				modeNameIdx = 3;
				break;
			case 6:
				scoreBase = 21;
				modeNameIdx = 2;
				break;
			default:
				break;
			}

			// levels above 10 reached in the first top-10 row that got there
			int reached = 0;
			for (int g = 0; g < 10; g++) {
				// Integer.parseInt on field 2, so a non-numeric level throws NumberFormatException
				// here.
				int rowLevel = Integer.parseInt(IGT_GameActivity.storeManager.getString(scoreBase + g).split("~")[2]);
				if (rowLevel >= 10) {
					reached = rowLevel - 10;
					break;
				}
			}

			String cs[] = IGT_GameActivity.storeManager.getString(modeNameIdx + 111).split("~");
			int slotReached = 0;
			if (GameBoard.parseIntOr0(cs[2]) >= 10)
				slotReached = GameBoard.parseIntOr0(cs[2]) - 10;

			// Example: modeIdx 0 with a row at level 12 and slot 111 at level 15 adds the larger
			// of 2 and 5, so 5.
			total += (reached >= slotReached) ? reached : slotReached;
		}

		return total;
	}
}
