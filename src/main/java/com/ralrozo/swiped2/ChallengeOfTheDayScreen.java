/*
 * Runs the daily-challenge list screen: it keeps one static array of challenge entries, draws them
 * as a scrolling column and starts a game when a row is tapped. Entries load from a text file in
 * loadProgress, and a new challenge is added there once a day has passed or the unlock row was
 * paid for. The last entry is always that unlock row, with type 11, and the one before it is the
 * newest challenge. applyResult grades a finished game against the selected entry's three goals,
 * pays coins and saves. checkNewDay polls the countdown that gates the next reload.
 */
package com.ralrozo.swiped2;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Random;

/**
 * Acts as both the gesture listener that drives scrolling and the click listener registered on
 * every row icon by initButtons.
 */
public class ChallengeOfTheDayScreen implements GestureDetector.OnGestureListener,
		ChallengeIcon.ButtonListener {
	/**
	 * Number of entries in challenges, counting the trailing unlock row, so real challenges occupy
	 * indexes 0 to challengeCount - 2.
	 */
	static int challengeCount;
	/**
	 * Shared by all static helpers, and replaced with a fresh array on each loadProgress, so
	 * initButtons must run afterwards to give the new entries their icons.
	 */
	static ChallengeEntry[] challenges;
	static Context appContext;
	/**
	 * Filled in the constructor with seven values that add up to 100.
	 */
	public static int[] weights = new int[7];

	// Range of the random part of the starting reward, per tier
	public static int[] rangeLimits = { 10, 15, 20, 25 };
	// Base target per tier
	public static int[] baseValues = { 3, 5, 7, 9 };
	/**
	 * Used instead of baseValues for types 4 and 5 in computeBaseTarget.
	 */
	public static int[] altBaseValues = { 3, 5, 6, 7 };
	/**
	 * Per-tier factor on the number of earlier plays of a type; with every factor at 1 each
	 * earlier play adds exactly one to the base target.
	 */
	public static int[] baseMultipliers = { 1, 1, 1, 1 };
	/**
	 * Indexed by grade 0..2, so the three goals of a challenge rise from 0.7x to 1.4x of the same
	 * base.
	 */
	public static float[] difficultyScales = { 0.7f, 1.0f, 1.4f };
	/**
	 * Indexed by grade for gem mania goals in seconds; the falling factors give shorter times,
	 * which need a higher result to pass.
	 */
	public static float[] costScales = { 1.0f, 0.85f, 0.7f };
	/**
	 * Indexed by the random variant 1..8 drawn in generateChallenge, not by challenge type, so
	 * variants 3 and 2, 4, 5 make goals 40 and 15 percent higher.
	 */
	public static float[] typeScales = { 1.0f, 1.0f, 1.15f, 1.4f, 1.15f, 1.15f,
			1.0f, 1.0f, 1.0f, 1.0f };
	/**
	 * Also indexed by variant, and only used for gem mania times, where a factor below one
	 * shortens the time.
	 */
	public static float[] typeBonusScales = { 1f, 1f,
			.90f, .80f, .90f, .90f, 1f, 1f, 1f,1f };
	// How many challenges of each type were played, one row per tier
	public static int[][] typeCounts = { { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 },
			{ 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 } };
	
	/**
	 * Base scores for the time attack types, one row per tier and one column per type; only
	 * columns 7, 9 and 10 are non-zero, matching the types pickChallengeType can return.
	 */
	public static int[][] rewardTable = { 
		{ 0, 0, 0, 0, 0, 0, 0, 12000, 0,60000  ,90000 },
		{ 0, 0, 0, 0, 0, 0, 0, 16000, 0,80000  ,120000 },
		{ 0, 0, 0, 0, 0, 0, 0, 20000, 0,100000 ,180000 },
		{ 0, 0, 0, 0, 0, 0, 0, 30000, 0,120000 ,250000 }
	};
	
	/**
	 * Extra score added to the rewardTable base for each earlier play of the same tier and type.
	 * Example for tier 1, type 10 with 2 earlier plays: 120000 + 3000 * 2 = 126000 before scaling.
	 */
	public static int[][] timedBonusTable = { 
		{ 0, 0, 0, 0, 0, 0, 0, 500, 0, 1500  , 3000 },
		{ 0, 0, 0, 0, 0, 0, 0, 500, 0, 1500  , 3000 },
		{ 0, 0, 0, 0, 0, 0, 0, 500, 0, 1500  , 3000 },
		{ 0, 0, 0, 0, 0, 0, 0, 500, 0, 1500  , 3000 }
	};

	/**
	 * Moves the tier of the next challenge; the normalisation blocks leave it at -1 when it had
	 * reached 3 and at 0 otherwise, and -1 lowers the tier by one.
	 */
	public static int streak = 0;
	/**
	 * Grade count, 0..3, reached on the last applyResult call.
	 */
	public static int reachedLevel = 0;
	/**
	 * Set from countCompletedGoals before a reload generates a challenge; when streak is -1, a
	 * value of 1 keeps the tier at least 2 and a value of 0 keeps it at least 1.
	 */
	public static int bestLevel = 0;
	/**
	 * Recounted by saveProgress and loadProgress as entries with no stars, the unlock row aside.
	 */
	public static int incompleteCount;
	/**
	 * Index of the row last clicked; applyResult grades this entry, so it must be set before the
	 * game result comes back.
	 */
	public static int selectedIndex;
	/**
	 * secondsUntilNext is recomputed by checkNewDay and read by drawCountdown and the unlock
	 * click; lastResetTime is in milliseconds since the epoch and is saved in the file header.
	 */
	public static long secondsUntilNext, lastResetTime;

	/**
	 * targetReached becomes true when the newest challenge reaches any grade or the unlock row is
	 * bought, and only then can checkNewDay add a new entry; reloading makes onTouch ignore input
	 * while that happens.
	 */
	public static boolean targetReached, reloading;
	/**
	 * True when the last graded result passed at least the first goal.
	 */
	public static boolean targetMet;
	static Renderer drawCanvas;
	static Random random;
	/**
	 * Tier of the last entry read by loadProgress, or 1 after a fresh start, used as the starting
	 * point for the next tier.
	 */
	static int baseTier;
	/**
	 * Extra tiers earned from stars on the two challenges before the newest, computed in
	 * generateChallenge.
	 */
	static int bonusLevel;
	boolean viewEnabled;
	String title = "";
	Canvas canvas;
	/**
	 * Animation phase of the open-unlock banner, kept between 0 and 2 by drawCountdown.
	 */
	public static float pulsePhase;
	int viewX, viewY;
	Resources resources;
	/**
	 * Set by onScroll and cleared on finger release, so a drag never ends in a row click.
	 */
	boolean scrolled;
	/**
	 * scrollTop is the y of row 0 without the pending drag; both are overwritten with the fling
	 * position while the scroller runs.
	 */
	float scrollTop, scrollPosition;
	/**
	 * Drag offset added on top of scrollTop by onScroll, reset to zero whenever draw clamps the
	 * list.
	 */
	float scrollDelta;
	GestureDetector gestureDetector;
	Scroller scroller;
	String[] splitParts;
	String separator = "~";
	int fieldIndex;
	/**
	 * Set when loading failed or found no file, so initButtons generates a first challenge into
	 * the two-entry array.
	 */
	static boolean needsRefresh;

	/**
	 * Most values set here are overwritten by loadProgress, which replaces the challenges array
	 * and its count.
	 */
	public ChallengeOfTheDayScreen(SoundPlayer soundPlayer, Context context) {
		appContext = context;

		resources = soundPlayer.getResources();
		scroller = new Scroller(context);
		scrollPosition = 0;
		scrollTop = 60;
		selectedIndex = 1;
		incompleteCount = 0;
		baseTier = 0;
		bonusLevel = 0;
		// Placeholder count; loadProgress sets the real one from the file or to 2.
		challengeCount = 25;
		scrolled = false;
		random = new Random();

		weights[0] = 25;
		weights[1] = 25;
		weights[2] = 5;
		weights[3] = 10;
		weights[4] = 10;
		weights[5] = 10;
		weights[6] = 15;

		pulsePhase = 0;

		title = "POWER";
		title += "\nOF THE";
		title += "\nDAY";
		extraChallengePending = false;
	}

	/**
	 * Lays rows 80 pixels apart from scrollTop and gives each entry a clickable icon that reports
	 * back to onButtonClick with its index. Must run after loadProgress, because the entries it
	 * touches come from there.
	 */
	public void initButtons() {
		for (int i = 0; i < challengeCount; i++) {
			challenges[i].posY = scrollTop + 80 * i;
			challenges[i].icon = new ChallengeIcon(appContext,
					com.ralrozo.swiped2.R.drawable.cod_bg_hd, 0, i);
			challenges[i].icon.setEnabled(true);
			challenges[i].icon.setListener(this);
			challenges[i].icon.clickable = true;

		}
		// Done after the icons exist, since generateChallenge saves and reads the whole array.
		if (needsRefresh) {
			generateChallenge();
		}
	}

	/**
	 * Returns the next random int with a negative value negated, so callers can take it modulo a
	 * range.
	 */
	public static int nextNonNegative() {
		int rand = random.nextInt();
		if (rand < 0)
			return -rand;
		else
			return rand;
	}

	/**
	 * Grades a finished game for the selected entry against its three goals, keeps the best
	 * result, pays part of the remaining reward for a newly beaten goal and saves all progress.
	 * The caller passes the raw result; for gem mania it is compared as 120 minus the goal, for
	 * every other type directly against the goal.
	 */
	public static void applyResult(int result) {
		// Stays 4 unless a better result is stored, and 4 falls to the default case, which pays
		// nothing.
		int newBest = 4;
		int oldGoal;
		targetMet = false;

		reachedLevel = 0;
		GameBoard.challengeWins = 0;

		// Read once before the loop, so every passing grade compares against the old best and
		// newBest ends as the highest passing grade.
		oldGoal = challenges[selectedIndex].goal;

		// Each grade is tested on its own, so reachedLevel and stars end at the highest grade
		// passed. Example for a non-gem goal set 16000, 23000, 32000 and result 25000: grades 0
		// and 1 pass, reachedLevel is 2.
		for (int i = 0; i < 3; i++) {
			if (challenges[selectedIndex].type == 1) { // gem mania: goals are times
				// Gem mania goals are seconds, and a result of at least 120 minus the goal passes.
				// Example goals 120, 100, 80 need results of 0, 20 and 40.
				if ((120 - challenges[selectedIndex].goals[i]) <= result) {
					// The stored goal is 120 - result, so lower is better; an unset goal of 0 or
					// less is taken by any result other than -1.
					if ((oldGoal > (120 - result)) || (oldGoal <= 0 && result != -1)) {
						challenges[selectedIndex].goal = 120 - result;
						challenges[selectedIndex].stars = i + 1;
						newBest = i;
					}				
					targetMet = true;
					if (challengeCount - 2 == selectedIndex) {
						targetReached = true;
					}

					reachedLevel = i + 1;
				}
			} else {
				if (challenges[selectedIndex].goals[i] <= result) {
					// Only a higher result replaces the stored best and its star count.
					if (oldGoal < result) {
						challenges[selectedIndex].goal = result;
						challenges[selectedIndex].stars = i + 1;
						newBest = i;
					}
					targetMet = true;
					if (challengeCount - 2 == selectedIndex) {
						targetReached = true;
					}
					reachedLevel = i + 1;
				}
			} 
		}

		// Payout uses the reward still left on the entry. Example reward 40: a first goal pays 10
		// and leaves 30, a later third goal pays the remaining 30.
		if (targetMet) {

			// Each grade pays once, tracked by rewardClaimed, and a result that does not improve
			// the best pays nothing.
			switch (newBest) {
			case 0:
				if (challenges[selectedIndex].rewardClaimed[0] == false) {
					GameBoard.challengeWins = (int) (challenges[selectedIndex].reward * 0.25f);
					challenges[selectedIndex].reward -= GameBoard.challengeWins;
					challenges[selectedIndex].rewardClaimed[0] = true;
				}
				break;
			case 1:
				if (challenges[selectedIndex].rewardClaimed[1] == false) {
					GameBoard.challengeWins = (int) (challenges[selectedIndex].reward * 0.50f);
					challenges[selectedIndex].reward -= GameBoard.challengeWins;
					challenges[selectedIndex].rewardClaimed[1] = true;
				}
				break;
			case 2:
				if (challenges[selectedIndex].rewardClaimed[2] == false) {
					GameBoard.challengeWins = challenges[selectedIndex].reward;
					challenges[selectedIndex].reward = 0;
					challenges[selectedIndex].rewardClaimed[2] = true;
				}
				break;
			default:
				break;
			}
			// Adds the payout to the coin count; challengeWins is zero when nothing was paid.
			IGT_GameActivity.coinManager.addRemaining(10,
					GameBoard.challengeWins);
			IGT_GameActivity.storeManager.putInt(1022, 4);
		}
		// an unfinished challenge gets easier after every second failed try
		if (!targetMet && challenges[selectedIndex].stars == 0) { 
			// Gem mania entries keep their base target; other types count failed tries in ticks.
			if (challenges[selectedIndex].type != 1) { // all but gem mania
				challenges[selectedIndex].ticks += 1;
				// Every second failure lowers baseTarget by one, floored at 1. Example: ticks
				// reaching 2 takes baseTarget from 5 to 4.
				if (challenges[selectedIndex].ticks % 2 == 0) {
					challenges[selectedIndex].baseTarget -= 1;
					if (challenges[selectedIndex].baseTarget < 1) {
						challenges[selectedIndex].baseTarget = 1;
					}
				}
			}
		}

		ChallengeOfTheDayScreen.saveProgress();
	}

	/**
	 * Fills the newest slot, challengeCount - 2, with a new challenge: type, tier, base target,
	 * reward, icon and three graded goals, then marks the last slot as the unlock row and saves.
	 * It expects the array sized with room for the new entry, as loadProgress or the fresh
	 * two-entry start provide.
	 */
	private static void generateChallenge() {
		int completedStars = 0;
		int trailingSlots = 2;
		int rangeTotal;
		int finalTier;
		int recentStart;
		int j;
		// With fewer than four entries the window starts at 0 and may hold nothing; with 2 entries
		// no stars are counted.
		if (challengeCount - 4 >= 0)
			recentStart = challengeCount - 4;
		else
			recentStart = 0;
		// stars of the last finished challenges
		for (j = recentStart; j < challengeCount - trailingSlots; j++) {
			// Sums stars of the two entries just before the newest slot.
			completedStars += challenges[j].stars;
		}
		
		// Half the stars minus one, never below 0. Example stars 3 + 2 = 5 gives 5 / 2 - 1 = 1.
		bonusLevel = completedStars / 2;
		bonusLevel -= 1;
		if (bonusLevel < 0)
			bonusLevel = 0;

		// Leaves streak at -1 after three or more, otherwise at 0, so it can only lower the tier.
		if (streak >= 3) {
			streak = -1;
		} else if (streak >= 0) {
			streak = 0;
		}

		// Example baseTier 1, bonusLevel 1 and streak -1 give 1, then clamped to 0..3.
		rangeTotal = baseTier + bonusLevel;
		
		rangeTotal = rangeTotal + streak;
		
		// A lowered tier is kept from dropping below a floor set by bestLevel; with bestLevel -1
		// no floor applies.
		if (streak < 0) {
			if (bestLevel == 1) {
				if (rangeTotal < 2) {
					rangeTotal = 2;
				}
			} else if (bestLevel == 0) {
				if (rangeTotal < 1) {
					rangeTotal = 1;
				}
			}
		}

		// Clamps to the four tiers that the per-tier tables hold.
		if (rangeTotal <= 0) {
			finalTier = 0;
		} else if (rangeTotal > 3) {
			finalTier = 3;
		} else {
			finalTier = rangeTotal;
		}

		// Type of the entry before the newest slot, or 0 when there is none, so pickChallengeType
		// can avoid repeating it.
		int prevType = 0;
		int newCod = challengeCount - 2;
		if ((challengeCount - 3) >= 0) {
			prevType = challenges[challengeCount - 3].type;
		}

		// The tier must be set before computeBaseTarget, which reads both tier and type.
		challenges[newCod].type = pickChallengeType(prevType);
		challenges[newCod].tier = finalTier;
		challenges[newCod].baseTarget = computeBaseTarget(challenges[newCod].tier,
				challenges[newCod].type);
		// Starting reward comes from tier only, independent of type.
		challenges[newCod].reward = computeStartValue(challenges[newCod].tier);

		// Variant 1..8 picks both the icon and the factor row used by every goal below.
		int variant =( nextNonNegative() % 8) + 1;
		
		challenges[newCod].iconType = iconForVariant(variant);

		// Gem mania goals are times in seconds from computeGemManiaGoal. Types 7..10 take goals from
		// rewardTable, and all others scale baseTarget.
		if (challenges[newCod].type == 1) {				
			for (int i = 0; i < 3; i++) {
				challenges[newCod].goals[i] = computeGemManiaGoal(i, variant);
			}
		} else if (challenges[newCod].type >= 7 && challenges[newCod].type <= 10) {
			for (int i = 0; i < 3; i++) {
				challenges[newCod].goals[i] = computeTimedGoal(
						challenges[newCod].type, challenges[newCod].tier, i,
						variant , challenges[newCod].baseTarget);
			}
		} else {
			for (int i = 0; i < 3; i++) {
				challenges[newCod].goals[i] = computeScaledGoal(
						challenges[newCod].type, challenges[newCod].tier, i,
						variant , challenges[newCod].baseTarget);				
			}
		}

		// A new challenge starts with all three payouts unclaimed.
		for (int i = 0; i < 3; i++) {
			challenges[newCod].rewardClaimed[i] = false;
		}

		incompleteCount++;
		// The slot after the newest is turned into the unlock row, so draw shows the countdown
		// there.
		challenges[challengeCount - 1].type = 11;
		// The next unlock needs this new challenge cleared or paid for, so the flag and streak
		// start over; saving stores both.
		targetReached = false;
		streak = 0;
		saveProgress();
		needsRefresh = false;
	}
	
	/**
	 * Goal for the time attack types 7..10: a per-tier base plus a bonus per earlier play of that
	 * type, scaled by grade and by variant, then rounded to the nearest thousand. Example with tier
	 * 0, type 9, no earlier plays, grade 0 and variant 3: 60000 * 0.7 * 1.4 = 58800, which rounds to
	 * 59000.
	 */
	private static int computeTimedGoal(int type, int tier, int grade,
			int variant, int baseTarget) {

		// Uses the unscaled table value plus a bonus per earlier play; the baseTarget parameter is
		// not read.
		int sub = rewardTable[tier][type] + (timedBonusTable[tier][type]*typeCounts[tier][type]);
		
		// The product is cut to an int before rounding, so the float holds a whole number.
		float goal = (int)((sub) * difficultyScales[grade]
				* typeScales[variant]);
		// round to thousands place
		int remainder = (int) goal % 1000;

		// A remainder under 500 rounds down, otherwise up to the next thousand.
		if (remainder < 500) {
			goal -= remainder;
		} else {
			// These two additions together add 1000 - remainder, which moves up to the next
			// thousand.
			goal += 500;
			goal += 500 - remainder;
		}

		return (int) goal;
	}

	/**
	 * Gem mania goal in seconds out of 120, rounded to the nearest ten. Example with grade 1 and
	 * variant 3: 120 * 0.85 * 0.80 = 81.6, which becomes 80.
	 */
	private static int computeGemManiaGoal(int grade, int variant) {
		// Example with grade 2 and variant 4: 120 * 0.7 * 0.8 = 67.2, remainder 7, so 67.2 + 3 =
		// 70.2, returned as 70.
		float seconds = (120f) * costScales[grade] * typeBonusScales[variant];

		// round to tens place
		int remainder = ((int) seconds % 10);

		// Remainders are taken from the truncated value and subtracted from the float, so the
		// fraction is dropped by the final cast.
		if (remainder < 5) {
			seconds -= remainder;
		} else {
			seconds += 10 - remainder;
		}

		return (int) seconds;
	}

	/**
	 * Base target grows with earlier plays of the same tier and type, counted by loadProgress.
	 * Example for tier 1, type 0 with 2 earlier plays: 1 * 2 + 5 = 7.
	 */
	private static int computeBaseTarget(int tier, int type) {

		int typeCount = typeCounts[tier][type];
		int baseTarget;

		switch (type) {

		case 4: // snow fall
		case 5: // freezing gem
			// Types 4 and 5 use the lower altBaseValues; the two tables differ from tier 2 on.
			baseTarget = baseMultipliers[tier] * typeCount + altBaseValues[tier];
			break;
		default:
			baseTarget = baseMultipliers[tier] * typeCount + baseValues[tier];
			break;
		}
		return baseTarget;
	}

	/**
	 * Example with baseTarget 5, grade 2 and variant 3: 25000 * 1.4 * 1.4 = 49000. With baseTarget 3
	 * and grade 0: 23000 * 0.7 = 16100, which rounds to 16000.
	 */
	private static int computeScaledGoal(int type, int tier, int grade,
			int variant, int baseTarget) {

		// The base score is baseTarget thousands plus 20000, scaled by grade and variant and cut
		// to an int before rounding.
		int goal = (int) ((baseTarget * 1000 + 20000)
				* difficultyScales[grade] * typeScales[variant]);

		// round to thousands place 
		int remainder = (goal % 1000);

		if (remainder < 500) {
			goal -= remainder;
		} else {
			goal += 500;
			goal += 500 - remainder;
		}
		return goal;
	}

	/**
	 * Draws a challenge type from a weight table chosen by which unlock preference is set,
	 * retrying while the draw repeats the previous type. An index of 7 or more is then replaced by
	 * one of the time attack types 7, 9 or 10.
	 */
	private static int pickChallengeType(int lastType) {
		int type = 0;
		// Set false only for the table with a single possible type, where a retry loop could not
		// end.
		boolean avoidRepeat = true;

		// percentage weight of each challenge type
		int[] divisions;

		// The first matching preference in this chain picks the table, so a broader unlock takes
		// precedence when several are set.
		if (IGT_GameActivity.menuPrefs.getBoolean(
				"Swiped2v1.0.9_version_Unlock_All", false)) {
			divisions = new int[] { 14, 14, 0, 14, 15, 14, 14, 15, 0 };
		} else if (IGT_GameActivity.menuPrefs.getBoolean(
				"Swiped2v1.0.8_version_Unlock_SF", false)) {
			divisions = new int[] { 20, 20, 0, 0, 20, 20, 20, 0, 0 };
		} else if (IGT_GameActivity.menuPrefs.getBoolean(
				"Swiped2v1.0.8_version_Unlock_RG", false)) {
			divisions = new int[] { 25, 25, 0, 0, 0, 25, 25, 0, 0 };
		} else if (IGT_GameActivity.menuPrefs.getBoolean(
				"Swiped2v1.0.8_version_Unlock_GM", false)) {
			divisions = new int[] { 34, 33, 0, 0, 0, 33, 0, 0, 0 };
		} else if (IGT_GameActivity.menuPrefs.getBoolean(
				"Swiped2v1.0.8_version_Unlock_FG", false)) {
			divisions = new int[] { 50, 0, 0, 0, 0, 50, 0, 0, 0 };
		} else {
			// Only type 0 can be drawn here.
			divisions = new int[] { 100, 0, 0, 0, 0, 0, 0, 0, 0 };
			avoidRepeat = false;
		}

		// weighted pick, repeated while it equals the previous type
		do {
			// Each table sums to 100, so a roll of 0..99 selects the first index whose running
			// total passes it. Example table 50,0,0,0,0,50 with roll 72: the total reaches 100 at
			// index 5.
			int roll = nextNonNegative() % 100;
			int cumulative = 0;
			// Weights are per index; index 2 has weight 0 in every table and index 3 only in the
			// first.
			for (type = 0; type < divisions.length; type++) {
				cumulative += divisions[type];
				if (cumulative > roll) {
					break;
				}
			}
		} while (avoidRepeat && type == lastType);

		// The repeat check above runs on the index before this remap, so only a previous type of 7
		// causes a retry for index 7. The draw gives 7 with odds 2 in 4 and 9 or 10 with 1 in 4
		// each.
		if (type >= 7) {
			int r = nextNonNegative() % 4;
			if ( r == 0 || r == 1) {
				return 7;
			} else if (r == 2){
				return 9;
			} else if (r == 3){
				return 10;
			}
		}

		return type;
	}

	
	/**
	 * Scans the stored records of seven types, ten keys each, and raises a tally from 0 to at most
	 * 2 as record values reach 5 and then 10, returning tally minus 1, so -1..1. The tally only
	 * rises, and each record can add both steps at once.
	 */
	private static int countCompletedGoals() {
		int[] thresholds = new int[] { 5, 10 };
		int tally = 0;

		// Types 7 and above share start key 71 and are skipped by the check below.
		for (int type = 0; type < 12; type++) {
			int typeStart;
			int chCount = 10;
			switch (type) { 
			case 0:
				typeStart = 1;
				break;
			case 1:
				typeStart = 11;
				break;
			case 2:
				typeStart = 91;
				break;
			case 3:
				typeStart = 101;
				break;
			case 4:
				typeStart = 81;
				break;
			case 5:
				typeStart = 31;
				break;
			case 6:
				typeStart = 21; 
				break;
			default:
				typeStart = 71;
				break;
			}
						
			// Time attack records are left out of the tally.
			if (typeStart == 71)
				continue;

			int progressValues[] = new int[chCount];
			for (int i = 0; i < chCount; i++) {
				// Keys run typeStart..typeStart + 9; field 2 of each "~"-separated record is the
				// value compared.
				String record = IGT_GameActivity.storeManager.getString(typeStart
						+ i);
				String[] parts = record.split("~");
				progressValues[i] = Integer.parseInt(parts[2]);

				// thresholds are checked starting at the current tally
				int earned = tally;
				// Only steps not yet earned are tested. Example: a value of 7 at tally 0 passes 5
				// but not 10, giving 1; a later value of 12 passes 10, giving 2.
				for (int star = tally; star < 2; star++) {
					if (progressValues[i] >= thresholds[star]) {
						earned += 1;
					}
				}
				tally = earned;
			}
		}
		
		// Example tally 2 returns 1, and no record reaching 5 returns -1.
		return (tally - 1);
	}

	/**
	 * Starting reward is (tier + 1) * 20 plus a random 0..rangeLimits[tier]-1 rounded to a multiple of
	 * five. A remainder of 2 or more rounds up. Example at tier 0: 7 becomes 10 and 6 becomes 5,
	 * so the result is 20..30.
	 */
	private static int computeStartValue(int tier) {
		// Example at tier 3: a roll of 0..24 rounds to 0..25, so the reward is 80..105.
		int startVal = nextNonNegative() % rangeLimits[tier];
		// round to a multiple of five
		startVal = startVal % 5 < 2 ? startVal - startVal % 5 : startVal + 5
				- startVal % 5;
		return (tier + 1) * 20 + startVal;
	}

	/**
	 * Maps variant to an icon id used by drawTypeIcon and passed to the game on click; variants 1
	 * and 6 share icon 28.
	 */
	private static int iconForVariant(int variant) {
		switch (variant) {
		case 1:
			return 28;
		case 2:
			return 29;
		case 3:
			return 38;
		case 4:
			return 35;
		case 5:
			return 37;
		case 6:
			return 28;
		case 7:
			return 34;
		case 8:
			return 36;
		case 9:
			return 27;
		}
		// Other values pass through unchanged; generateChallenge only draws 1..8.
		return variant;
	}

	/**
	 * Positions every row from the scroll state, clamping the list to its top and bottom, then
	 * paints background, rows, countdown and header. Rows are drawn only when the renderer mode is
	 * 23; the header, footer strip and cup are drawn after the rows so rows scroll beneath them.
	 */
	public void draw(Canvas c) {
		
		int mode = ScreenRenderer.getMode();
		canvas = c;

		// While a fling runs, its y replaces scrollTop so the rows follow it.
		if (scroller.computeScrollOffset()) {
			this.scrollPosition = this.scrollTop = scroller.getCurrY();
		}

		// Every row moves the whole list, so a clamp on any row resets scrollTop and the drag for
		// all later rows.
		for (int i = 0; i < challengeCount; i++) {
			challenges[i].posY = scrollTop + 80 * i + scrollDelta;
			// Row i placed lower than its rest position means the list was pulled past its top, so
			// it snaps back to 60.
			if (challenges[i].posY > 80 * i + 60) {
				scrollTop = 60;
				scrollDelta = 0;
			}
			// With four or more entries the list is taller than the 380-pixel area. The bottom
			// clamp keeps the last row at 300. Example for 10 entries: scrollTop can go down to
			// 380 - 800 = -420.
			if (80 * (challengeCount + 1) > 380) {
				if (challenges[i].posY < 380 - (80 * (challengeCount - i))) {
					scrollTop = 380 - (80 * challengeCount);
					scrollDelta = 0;
				}
			} else {
				if (challenges[i].posY < 80 * (challengeCount - i)) {
					scrollTop = 60;
					scrollDelta = 0;
				}
			}

			// Recomputed after any clamp, and the icon hit box follows it.
			challenges[i].posY = scrollTop + 80 * i + scrollDelta;
			challenges[i].icon.setBounds(5,
					Math.round(challenges[i].posY), 304, 76, this.viewX,
					viewY);
		}
		
		// The full background goes first, then the countdown in the unlock row, then the challenge
		// rows.
		drawCanvas.drawBitmapCulled(
				com.ralrozo.swiped2.R.drawable.challengeoftheday_bg_hd,
				0.0f,
				0.0f,
				320,
				480,
				false);  
		
		drawCountdown();

		// The loop stops before the unlock row, which drawCountdown paints.
		if (mode == 23) {
			for (int i = 0; i < challengeCount - 1; i++) {
	
				// Rows fully outside y -20..400 are skipped.
				if (challenges[i].posY >= -20
						&& challenges[i].posY <= 400) {
					challenges[i].icon.draw(c);
	
					drawTypeIcon(challenges[i].iconType, i);
	
					switch (challenges[i].type) {
					case 0:
						drawCanvas.drawTextAligned("CLASSIC", 110,
								Math.round(challenges[i].posY + 20.0f), 12,
								Color.YELLOW, false, 0, false, 0, 255,
								Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.0f,
								0.0f,
								0.175f,
								0.351f,
								true);
						break;
					case 1:
						drawCanvas.drawTextAligned("GEM MANIA", 110,
								Math.round(challenges[i].posY + 20.0f), 12,
								Color.YELLOW, false, 0, false, 0, 255,
								Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.183f,
								0.0f,
								0.339f,
								0.351f,
								true);
						break;
					case 2:
						drawCanvas.drawTextAligned("SCORE PANIC", 110,
								Math.round(challenges[i].posY + 20.0f), 12, Color.YELLOW,
								false, 0, false, 0, 255, Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.507f,
								0.0f,
								0.682f,
								0.351f,
								true);
						break;
					case 3:
						drawCanvas.drawTextAligned("CHANGING GEM", 110,
								Math.round(challenges[i].posY + 20.0f), 12, Color.YELLOW,
								false, 0, false, 0, 255, Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.0f,
								0.351f,
								0.175f,
								0.702f,
								true);
						break;
					case 4:
						drawCanvas.drawTextAligned("SNOW FALL ", 110,
								Math.round(challenges[i].posY + 20.0f),
								12,
								Color.YELLOW,
								false,
								0,
								false,
								0,
								255,
								Color.BLACK,
								2,
								false);
						drawCanvas
								.drawBitmapUvBlend(com.ralrozo.swiped2.R.drawable.cod_icon_hd,
										18.0f,
										Math.round(challenges[i].posY + 31.0f),
										30f,
										32f,
										0.167f,
										0.351f,
										0.342f,
										0.702f,
										true);
						break;
					case 5:
						drawCanvas.drawTextAligned("FREEZING GEM ", 110,
								Math.round(challenges[i].posY + 20.0f), 12, Color.YELLOW,
								false, 0, false, 0, 255, Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.351f,
								0.351f,
								0.526f,
								0.702f,
								true);
						break;
					case 6:
						drawCanvas.drawTextAligned("REDUCING GEM ", 110,
								Math.round(challenges[i].posY + 20.0f), 12, Color.YELLOW,
								false, 0, false, 0, 255, Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.527f,
								0.351f,
								0.702f,
								0.702f,
								true);
						break;
					case 7:
						drawCanvas.drawTextAligned("TIME ATTACK 1M", 110,
								Math.round(challenges[i].posY + 20.0f), 12, Color.YELLOW,
								false, 0, false, 0, 255, Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.363f,
								0.0f,
								0.519f,
								0.351f,
								true);
						break;
					case 8:
						drawCanvas.drawTextAligned("TIME ATTACK 2M", 110,
								Math.round(challenges[i].posY + 20.0f), 12, Color.YELLOW,
								false, 0, false, 0, 255, Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.363f,
								0.0f,
								0.519f,
								0.351f,
								true);
						break;
					case 9:
						drawCanvas.drawTextAligned("TIME ATTACK 5M", 110,
								Math.round(challenges[i].posY + 20.0f), 12, Color.YELLOW,
								false, 0, false, 0, 255, Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.363f,
								0.0f,
								0.519f,
								0.351f,
								true);
						break;
					case 10:
						drawCanvas.drawTextAligned("TIME ATTACK 10M", 110,
								Math.round(challenges[i].posY + 20.0f), 12, Color.YELLOW,
								false, 0, false, 0, 255, Color.BLACK, 2, false);
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.cod_icon_hd,
								18.0f,
								Math.round(challenges[i].posY + 31.0f),
								30f,
								32f,
								0.363f,
								0.0f,
								0.519f,
								0.351f,
								true);
						break;
					}
	
					// Zero stars shows the remaining reward; one to three stars shows a trophy and
					// the matching quarter of the star strip.
					switch ((int) challenges[i].stars) {
					default:
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.stars,
								230.0f,
								Math.round(challenges[i].posY + 17.0f),
								64f,
								32f,
								0.0f,
								0.0f,
								1.0f,
								0.25f,
								true);
	
						drawCanvas.drawBitmapUvBlend(
								com.ralrozo.swiped2.R.drawable.reward_hd,
								200.0f,
								Math.round(challenges[i].posY - 8.0f),
								70f,
								70f,
								0.0f,
								0.0f,
								1.0f,
								1.0f,
								true);
						drawCanvas
								.drawTextAligned("You will\nGet",
										234,
										Math.round(challenges[i].posY + 16.0f),
										10,
										Color.WHITE,
										false,
										0,
										true,
										0,
										255,
										Color.BLACK,
										2,
										false);
	
						drawCanvas
								.drawTextAligned(challenges[i].reward + "",
										237,
										Math.round(challenges[i].posY + 41.0f),
										12,
										Color.WHITE,
										false,
										1,
										true,
										0,
										255,
										Color.BLACK,
										2,
										false);
						break;
					case 1:
						drawCanvas.drawBitmapUvBlend(com.ralrozo.swiped2.R.drawable.trophy_hd,
								192.0f, Math.round(challenges[i].posY + 15.0f), 50f,
								50f, 0.0f, 0.0f, 0.25f,
								1.0f, true);
						drawCanvas
								.drawBitmapUvBlend(com.ralrozo.swiped2.R.drawable.stars,
										230.0f,
										Math.round(challenges[i].posY + 17.0f),
										64f,
										32f,
										0.0f,
										0.25f,
										1.0f,
										0.5f,
										true);
						break;
					case 2:
						drawCanvas.drawBitmapUvBlend(com.ralrozo.swiped2.R.drawable.trophy_hd,
								192.0f, Math.round(challenges[i].posY + 15.0f), 50f,
								50f, 0.25f, 0.0f,
								0.5f, 1.0f,
								true);
						drawCanvas
								.drawBitmapUvBlend(com.ralrozo.swiped2.R.drawable.stars,
										230.0f,
										Math.round(challenges[i].posY + 17.0f),
										64f,
										32f,
										0.0f,
										0.5f,
										1.0f,
										0.75f,
										true);
						break;
					case 3:
						drawCanvas.drawBitmapUvBlend(com.ralrozo.swiped2.R.drawable.trophy_hd,
								192.0f, Math.round(challenges[i].posY + 15.0f), 50f,
								50f, 0.5f, 0.0f,
								0.75f, 1.0f,
								true);
						drawCanvas
								.drawBitmapUvBlend(com.ralrozo.swiped2.R.drawable.stars,
										230.0f,
										Math.round(challenges[i].posY + 17.0f),
										64f,
										32f,
										0.0f,
										0.75f,
										1.0f,
										1.0f,
										true);
						break;
					}
					drawCanvas.drawTextAligned("DAY\n" + (i + 1), 33,
							Math.round(challenges[i].posY + 17.0f), 10, Color.WHITE,
							true, 0, true, 0, 255, Color.RED, 2, false);
					drawCanvas.drawTextAligned("TARGET", 110,
							Math.round(challenges[i].posY + 34.0f), 10, Color.GREEN,
							false, 0, false, 0, 255, Color.BLACK, 2, false);
					drawCanvas.drawTextAligned(title, 185, Math.round(challenges[i].posY + 15.0f),
							8, Color.WHITE, false, 0, true, 1, 255, Color.BLACK, 2,
							false);
					// Non-gem goals are scores printed as plain numbers.
					if (challenges[i].type != 1) {
						drawCanvas.drawTextAligned(challenges[i].goal + "", 295,
								Math.round(challenges[i].posY + 17.0f), 15, Color.WHITE,
								false, 1, false, 0, 255, Color.BLACK, 2, false);
	
						for (int j = 0; j < 3; j++) {
							drawCanvas.drawTextAligned(challenges[i].goals[j] + "",
									(39 * j + 73),
									Math.round(challenges[i].posY + 65.0f), 8, Color.WHITE,
									false, 0, false, 0, 255, Color.BLACK, 2, false);
						}
					} else {
						// Gem mania goals are seconds printed as minutes and seconds. Example 80
						// prints "01:20 m".
						for (int j = 0; j < 3; j++) {
							int mins = challenges[i].goals[j] / 60;
							int secs = challenges[i].goals[j] % 60;
	
							drawCanvas.drawTextAligned(String.format("%02d:%02d", mins, secs)
									+ " m", (39 * j + 73),
									Math.round(challenges[i].posY + 65.0f), 9, Color.WHITE,
									false, 0, false, 0, 255, Color.BLACK, 2, false);
						}
						
						// The stored best for gem mania is time taken, 120 - result, shown as
						// m:ss.
						int mins = challenges[i].goal / 60;
						int secs = challenges[i].goal % 60;
						
						drawCanvas.drawTextAligned(String.format("%01d:%02d", mins, secs), 295,
								Math.round(challenges[i].posY + 17.0f), 15, Color.WHITE,
								false, 1, false, 0, 255, Color.BLACK, 2, false);
					}
				}
			}
		}

		// Header, footer strip and cup go last so scrolled rows pass beneath them.
		drawCanvas.drawBitmapCulled(com.ralrozo.swiped2.R.drawable.cod_head_hd,
				0.0f,
				0.0f,
				320,
				80,
				true);

		// The bottom eighth of the background texture is redrawn at y 400 as a footer over the
		// rows.
		drawCanvas.drawBitmapUvBlend(
				com.ralrozo.swiped2.R.drawable.challengeoftheday_bg_hd,
				0.0f,
				400.0f,
				320,
				100,
				0.0f,
				0.875f,
				1.0f,
				1.0f,
				true);

		drawCanvas.drawBitmapCulled(com.ralrozo.swiped2.R.drawable.cup_challenge, 85.0f,
				-5.0f, 150, 36, true);
	}

	/**
	 * Draws a 40-pixel slice of the eight-slot power strip for an icon id. The slot order is 28,
	 * 29, 38, 35, 37, 34, 36, 27, so variants 1..8 use slots 0, 1, 2, 3, 4, 5, 6 and 0.
	 */
	private void drawTypeIcon(int iconType, int index) {
		switch (iconType) {
		case 27:
			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.power_of_day_hd,
					167.0f,
					Math.round(challenges[index].posY + 33.0f),
					40,
					40,
					(320.0f - 40.0f) / 320.0f,
					0.0f,
					1.0f,
					1.0f,
					true
					);
			
			break;
		case 28:
			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.power_of_day_hd,
					167.0f,
					Math.round(challenges[index].posY + 33.0f),
					40,
					40,
					0.0f,
					0.0f,
					(40.0f - 0.0f) / 320.0f,
					1.0f,
					true
					);
			
			break;
		case 29:
			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.power_of_day_hd,
					167.0f,
					Math.round(challenges[index].posY + 33.0f),
					40,
					40,
					(40.0f - 0.0f) / 320.0f,
					0.0f,
					(80.0f - 0.0f) / 320.0f,
					1.0f,
					true
					);
			
			break;
		case 34:
			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.power_of_day_hd,
					167.0f,
					Math.round(challenges[index].posY + 33.0f),
					40,
					40,
					(200.0f - 0.0f) / 320.0f,
					0.0f,
					(240.0f - 0.0f) / 320.0f,
					1.0f,
					true
					);
			
			break;
		case 35:
			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.power_of_day_hd,
					167.0f,
					Math.round(challenges[index].posY + 33.0f),
					40,
					40,
					(120.0f - 0.0f) / 320.0f,
					0.0f,
					(160.0f - 0.0f) / 320.0f,
					1.0f,
					true
					);
			
			break;
		case 36:
			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.power_of_day_hd,
					167.0f,
					Math.round(challenges[index].posY + 33.0f),
					40,
					40,
					(240.0f - 0.0f) / 320.0f,
					0.0f,
					(280.0f - 0.0f) / 320.0f,
					1.0f,
					true
					);
			
			break;
		case 37:
			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.power_of_day_hd,
					167.0f,
					Math.round(challenges[index].posY + 33.0f),
					40,
					40,
					(160.0f - 0.0f) / 320.0f,
					0.0f,
					(200.0f - 0.0f) / 320.0f,
					1.0f,
					true
					);
			
			break;
		case 38:
			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.power_of_day_hd,
					167.0f,
					Math.round(challenges[index].posY + 33.0f),
					40,
					40,
					(80.0f - 0.0f) / 320.0f,
					0.0f,
					(120.0f - 0.0f) / 320.0f,
					1.0f,
					true
					);
			
			break;
		}
	}

	/**
	 * Set when the unlock is bought while the countdown still runs, and cleared once loadProgress
	 * adds the paid entry.
	 */
	public static boolean extraChallengePending;

	/**
	 * Polled to update the countdown and, once it ends and targetReached is set, reloads from the
	 * file so loadProgress adds and generates the next challenge. It then rebuilds the icons,
	 * restarts the 24-hour period and saves.
	 */
	public void checkNewDay() {
		// Seconds left in a 24-hour period from lastResetTime. Example: a reset 3600 seconds ago
		// leaves 82800. A lastResetTime of 0 makes it negative at once.
		secondsUntilNext = (86400L - ((System.currentTimeMillis() - ChallengeOfTheDayScreen.lastResetTime) / 1000L));

		if (secondsUntilNext <= 0) {
			// Without a cleared or bought newest challenge the countdown stays at or below zero
			// and the unlock row shows the animated banner.
			if (!targetReached) {
				return;
			}
			// Touches are ignored until the array has been rebuilt and the icons attached.
			reloading = true;
			try {
				loadProgress();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}

			// loadProgress replaced every entry, so the icons must be created again.
			initButtons();

			// The new period starts now and is written with the new entry.
			ChallengeOfTheDayScreen.lastResetTime = System.currentTimeMillis();
			saveProgress();
			reloading = false;
		}
	}

	/**
	 * Draws into the unlock row: the third frame of the banner strip plus a countdown while time
	 * remains, otherwise the first two frames in turn.
	 */
	public void drawCountdown() {
		
		if (secondsUntilNext > 0) {

			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.skiplevel_txt_hd,
					4.0f,
					(int) challenges[challengeCount - 1].posY + 5,
					304, 76, 0, (0.66f),
					1.0f, 1.0f, true);

			
			String countDown = "Next Challenge opens in\n";
			
			// Hours, minutes and seconds from the remaining seconds. Example 3725 prints "01 : 02
			// : 05".
			countDown += String.format("%02d : %02d : %02d",
					(int) (secondsUntilNext / 3600),
					(int) (secondsUntilNext / 60 % 60),
					(int) (secondsUntilNext % 60));

			drawCanvas.drawTextAligned(countDown, 150, (int) challenges[challengeCount - 1].posY + 27, 15, Color.CYAN, false, 0,
					true, 2, 255, Color.BLACK, 2, false);
		} else {
			// animated "open next challenge" banner, three frames
			float phase = pulsePhase;
			// The phase is kept below 2, so the frame offset is 0 or one third.
			float step = (int) (phase) / 3f;
			pulsePhase = phase + (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 200f;

			drawCanvas.drawBitmapUvBlend(
					com.ralrozo.swiped2.R.drawable.skiplevel_txt_hd,
					4.0f,
					(int) challenges[challengeCount - 1].posY + 5,
					304, 76, 0.0f, (step),
					1.0f, step + 0.33333334f,
					true);

			pulsePhase += (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 1000L;
			// Checked after both increments, so the next call starts below 2.
			if (pulsePhase >= 2) {
				pulsePhase = 0;
			}
		}
	}

	/**
	 * Ignored while a fling is still moving. Types 0..6 become the game state directly; types 7, 9
	 * and 10 all use state 7 with the minutes in storedValue. Type 11 is the unlock row, bought
	 * with coins.
	 */
	@Override
	public void onButtonClick(ChallengeIcon button) {
		if (!scroller.isFinished())
			return;

		selectedIndex = button.index;
		
		GameBoard.trophyCount = 1;
		
		int cost = 25;

		// Every game case passes the row's icon id as the power and then resets and activates the
		// board.
		switch (challenges[button.index].type) {
		case 0: // classic
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;
			GameBoard.setGameMode(14);
			GameBoard.setGameState(0);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);
			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 1: // gem mania
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;
			GameBoard.setGameMode(14);
			GameBoard.setGameState(1);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);
			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 2: // score panic
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;
			GameBoard.setGameMode(14);
			GameBoard.setGameState(2);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);
			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 3: // changing gem
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;
			GameBoard.setGameMode(14);
			GameBoard.setGameState(3);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);
			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 4: // snow fall
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;
			GameBoard.setGameMode(14);
			GameBoard.setGameState(4);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);
			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 5: // freezing gem
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;
			GameBoard.setGameMode(14);
			GameBoard.setGameState(5);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);
			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 6: // reducing gem
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;
			GameBoard.setGameMode(14);
			GameBoard.setGameState(6);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);
			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 7: // time attack, 1 minute
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;

			// Minutes for the time attack; the 5- and 10-minute cases below set 5 and 10.
			IGT_GameActivity.storedValue = 1;			
			
			GameBoard.setGameMode(14);
			GameBoard.setGameState(7);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);

			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 9: // time attack, 5 minutes
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;

			IGT_GameActivity.storedValue = 5;			
			
			GameBoard.setGameMode(14);
			GameBoard.setGameState(7);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);

			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		case 10: // time attack, 10 minutes
			SpellSelectScreen.row2Power = challenges[button.index].iconType;
			SpellSelectScreen.row1Spell = -1;
			SpellSelectScreen.row2Spell = 1;
			SpellSelectScreen.row3Spell = -1;

			IGT_GameActivity.storedValue = 10;

			GameBoard.setGameMode(14);
			GameBoard.setGameState(7);
			GameBoard.resetGame();
			GameBoard.setActive(true);
			ScreenRenderer.setMode(1);

			if (GameBoard.noScoring) {
				GameBoard.levelBackground = GameBoard.getGameState();
				GameBoard.setGameState(25);
			}
			break;
		// While the countdown runs the unlock costs 50, afterwards 25; too few coins sends a
		// purchase request to the activity and returns without charging.
		case 11: // open the next challenge for coins
			
			if (secondsUntilNext > 0) {
				cost = 50;
				
				if (IGT_GameActivity.coinManager.getRemaining(10) < cost) {
					SpellSelectScreen.pendingMessage = ((IGT_GameActivity) appContext)
							.getMessageHandler().obtainMessage();
					SpellSelectScreen.messageData.putString("decide", "purchasecoin");
					SpellSelectScreen.pendingMessage
							.setData(SpellSelectScreen.messageData);
					((IGT_GameActivity) appContext).getMessageHandler()
							.sendMessage(SpellSelectScreen.pendingMessage);
					return;
				} else {
					// A reset time of 0 ends the countdown at the next checkNewDay; the pending
					// flag lets loadProgress add an entry even though the saved reset time is less
					// than a day old.
					ChallengeOfTheDayScreen.lastResetTime = 0;
					extraChallengePending = true;
				}
			} else {
				if (IGT_GameActivity.coinManager.getRemaining(10) < cost) {
					SpellSelectScreen.pendingMessage = ((IGT_GameActivity) appContext)
							.getMessageHandler().obtainMessage();
					SpellSelectScreen.messageData.putString("decide", "purchasecoin");
					SpellSelectScreen.pendingMessage
							.setData(SpellSelectScreen.messageData);
					((IGT_GameActivity) appContext).getMessageHandler()
							.sendMessage(SpellSelectScreen.pendingMessage);
					return;
				} else {
					extraChallengePending = false;
				}
			}

			// Same normalisation as generateChallenge: -1 after three or more, otherwise 0.
			if (streak >= 3) {
				streak = -1;
			} else {
				streak = 0;
			}
			// Lets checkNewDay reload and add an entry; loadProgress keeps this true even if the
			// file says false.
			targetReached = true;
			IGT_GameActivity.coinManager.addRemaining(10, -cost);            

			break;
		default:
			break;
		}
	}

	/**
	 * Converts a size in 480-high layout units to pixels, rounded. Example on an 800-pixel screen:
	 * 80 becomes 133.
	 */
	public int scaleToScreen(float size) {
		return (int) ((size / 480.0f * IGT_GameActivity.screenHeight) + .5f);
	}

	/**
	 * Stops a running fling so the touch holds the list still.
	 */
	@Override
	public boolean onDown(MotionEvent e) {
		if (!scroller.isFinished()) { 
			scroller.forceFinished(true);
		}
		return true;
	}

	/**
	 * Starts a fling from scrollTop; draw reads the scroller position each frame and clamps it to
	 * the list bounds.
	 */
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Y limits are plus and minus the scaled height of all rows plus one.
		scroller.fling(0, (int) scrollTop, (int) velocityX, (int) velocityY, 0,
				10, -scaleToScreen(80 * (challengeCount + 1)),
				scaleToScreen(80 * (challengeCount + 1)));
		// Clears pressed rows so the release does not click.
		for (int i = 0; i < challengeCount; i++) {
			challenges[i].icon.tapped = false;
		}
		return true;
	}

	/**
	 * Touches are dropped while reloading. Presses only reach a row when no scroll is running or
	 * has happened in this gesture, the touch falls inside the row band and the list area 30..390,
	 * and x is 300 or less. A release only clicks the row that was pressed, so a tap that stops a
	 * fling clicks nothing.
	 */
	public boolean onTouch(int x, int y, MotionEvent e) {
		if (reloading)
			return true;

		// Created on first use with this screen as listener.
		if (gestureDetector == null) {
			gestureDetector = new GestureDetector(this);
		}

		// A press sends action 4 to every row under the finger, which lets its icon mark itself
		// tapped.
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			for (int i = 0; i < challengeCount; i++) {
				if (scroller.isFinished() && !scrolled
						&& y >= challenges[i].posY + 5
						&& y <= challenges[i].posY + 60 && x <= 300 && y >= 30
						&& y <= 390) {
					challenges[i].icon.onTouch(x, y,
							4, canvas);
					
				}
			}
		}
		// A release only sends action 3 to icons still tapped, since scroll and fling cleared
		// them.
		if (e.getAction() == MotionEvent.ACTION_UP) {
			for (int i = 0; i < challengeCount; i++) {
				if (scroller.isFinished() && !scrolled && challenges[i].icon.tapped
						&& y >= challenges[i].posY + 5
						&& y <= challenges[i].posY + 60 && x <= 300 && y >= 30
						&& y <= 390) {
					challenges[i].icon.onTouch(x, y, 3,
							canvas);

					
				}
			}
			// A new gesture may click again.
			scrolled = false;
		}
		// Every event also reaches the detector, which calls onDown, onScroll and onFling.
		return gestureDetector.onTouchEvent(e);
	}

	public void setViewport(int viewX, int viewY, boolean visible) {
		this.viewX = viewX;
		this.viewY = viewY;
		this.viewEnabled = visible;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	/**
	 * Accumulates the drag into scrollDelta; draw applies it and resets it when the list hits a
	 * bound.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		scrollDelta -= distanceY;
		for (int i = 0; i < challengeCount; i++) {
			challenges[i].icon.tapped = false;
		}
		scrolled = true;
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return true;
	}

	/**
	 * Writes a four-line header of count, reset time, targetReached and streak, then one
	 * "~"-separated line per entry in the field order loadProgress reads. Afterwards it recounts
	 * entries without stars and with three stars, the unlock row aside, and reports achievements.
	 * A write error is only printed, and the counts are still reported.
	 */
	public static void saveProgress() {
		incompleteCount = 0;
		try {
			// The fixed path is the same one loadProgress reads.
			BufferedWriter out = new BufferedWriter(new FileWriter(new File(
					"data/data/com.ralrozo.an.swiped2/codinfo.txt")));
			out.write(String.valueOf(challengeCount));
			out.newLine();
			out.write(String.valueOf(lastResetTime));
			out.newLine();
			out.write(String.valueOf(targetReached));
			out.newLine();
			out.write(String.valueOf(streak));

			// The unlock row is written too, and loadProgress skips its line on reading.
			for (int i = 0; i < challengeCount; i++) {
				out.newLine();
				StringBuilder sb = new StringBuilder();
				sb.append(challenges[i].type);
				sb.append("~");
				sb.append(challenges[i].goal);
				sb.append("~");
				sb.append(challenges[i].stars);
				sb.append("~");
				sb.append(challenges[i].tier);
				sb.append("~");
				sb.append(challenges[i].baseTarget);
				sb.append("~");
				sb.append(challenges[i].reward);
				sb.append("~");
				sb.append(challenges[i].iconType);
				sb.append("~");
				sb.append(challenges[i].goals[0]);
				sb.append("~");
				sb.append(challenges[i].goals[1]);
				sb.append("~");
				sb.append(challenges[i].goals[2]);
				sb.append("~");
				sb.append(challenges[i].rewardClaimed[0]);
				sb.append("~");
				sb.append(challenges[i].rewardClaimed[1]);
				sb.append("~");
				sb.append(challenges[i].rewardClaimed[2]);
				sb.append("~");
				sb.append(challenges[i].ticks);
				out.write(sb.toString());
			}
			out.close();
		} catch (IOException e) { 
			e.printStackTrace();
		}

		// count how many incomplete
		int threeStarCount = 0;
		// The last entry is the unlock row and is left out of both counts.
		for (int i = 0; i < (challengeCount - 1); i++) {
			if (challenges[i].stars <= 0) {
				incompleteCount++;
			}
			
			if (challenges[i].stars >= 3) {
				threeStarCount++;
			}
			 
		}	
		// Achievements use the counts just recomputed, so they follow every save.
		reportAchievements(challengeCount, incompleteCount, threeStarCount); 
	}		  

	/**
	 * Rebuilds all entries from the save file, adding one empty slot and generating a challenge
	 * when a day has passed or a paid unlock is pending, with targetReached set in either case. A
	 * missing or unreadable file resets to two empty entries and sets needsRefresh, so initButtons
	 * makes the first challenge.
	 */
	public void loadProgress() { 
		incompleteCount = 0;

		// Counts are rebuilt from the file, so the new challenge's targets reflect every saved
		// entry.
		for (int i = 0; i < 4; i++) {
			for (int j = 0; j < 11; j++) {
				typeCounts[i][j] = 0;
			}
		}

		try {

			BufferedReader in = new BufferedReader(new FileReader(new File(
					"data/data/com.ralrozo.an.swiped2/codinfo.txt")));
			try {
				
				// A missing header line gives null, which parseInt rejects, so a short file falls
				// to the reset branch below.
				challengeCount = Integer.parseInt(readNextLine(in)); 
				lastResetTime = Long.parseLong(readNextLine(in));


				// A targetReached already set in memory, for example by a bought unlock, is kept;
				// the saved value is still read to advance past its line.
				if (!targetReached) {
					targetReached = Boolean.parseBoolean(readNextLine(in));
				} else {
					Boolean.parseBoolean(readNextLine(in));
					targetReached = true;
				}

				streak = Integer.parseInt(readNextLine(in));

				// Whole days since the saved reset time.
				long daysPassed = (System.currentTimeMillis() - lastResetTime) / (86400000);
				
				int startLoop = 1;
				boolean flag = false;

				// The array grows by one and the new slot is left for generateChallenge, so
				// reading stops two short of the new count.
				if (daysPassed >= 1 && targetReached) {
					challengeCount += 1; 
					flag = true; 
					startLoop = 2;  
				}

				// Covers the bought unlock, where the saved reset time is less than a day old; the
				// flag prevents adding a second entry when a day has also passed.
				if (extraChallengePending && targetReached && !flag) {
					challengeCount += 1;

					flag = true;
					extraChallengePending = false;
					startLoop = 2;
				}
					 
				// The array is sized for the new count before reading, so extra slots start empty.
				challenges = new ChallengeEntry[challengeCount];
				for (int i = 0; i < challenges.length; i++) { 					
					challenges[i] = new ChallengeEntry();
				} 
				
				int threeStarCount = 0;
				
				// The saved unlock-row line is never read. Example: a file with 10 entries and a
				// new day gives count 11 and reads 9 lines, leaving index 9 for the new challenge
				// and 10 for the unlock row.
				for (int i = 0; i < challengeCount - startLoop; i++) {
							
					// Missing trailing fields become "0" through partOrDefault, which reads as
					// false for the three booleans.
					splitParts = readNextLine(in).split(separator);

					fieldIndex = 0;												

					// Field order must match saveProgress: type, goal, stars, tier, baseTarget,
					// reward, iconType, three goals, three claimed flags, ticks.
					challenges[i].type = Integer.parseInt(partOrDefault(splitParts, fieldIndex++));

					challenges[i].goal = Integer.parseInt(partOrDefault(
							splitParts, fieldIndex++));

					challenges[i].stars = Float.parseFloat(partOrDefault(splitParts,
							fieldIndex++));
					challenges[i].tier = Integer.parseInt(partOrDefault(splitParts,
							fieldIndex++));
					challenges[i].baseTarget = Integer.parseInt(partOrDefault(
							splitParts, fieldIndex++));
					challenges[i].reward = Integer.parseInt(partOrDefault(splitParts,
							fieldIndex++));
					challenges[i].iconType = Integer.parseInt(partOrDefault(
							splitParts, fieldIndex++));

					challenges[i].goals[0] = Integer.parseInt(partOrDefault(
							splitParts, fieldIndex++));
					challenges[i].goals[1] = Integer.parseInt(partOrDefault(
							splitParts, fieldIndex++));
					challenges[i].goals[2] = Integer.parseInt(partOrDefault(
							splitParts, fieldIndex++));

					challenges[i].rewardClaimed[0] = Boolean
							.parseBoolean(partOrDefault(splitParts, fieldIndex++));
					challenges[i].rewardClaimed[1] = Boolean
							.parseBoolean(partOrDefault(splitParts, fieldIndex++));
					challenges[i].rewardClaimed[2] = Boolean
							.parseBoolean(partOrDefault(splitParts, fieldIndex++));
					challenges[i].ticks = Integer.parseInt(partOrDefault(splitParts,
							fieldIndex++));

					// The tier of the last entry read becomes the base for the next challenge.
					baseTier = challenges[i].tier;

					if (challenges[i].stars <= 0) {
						incompleteCount++;
					}
					
					if (challenges[i].stars >= 3) {
						threeStarCount++;
					}
					
					// Earlier plays per tier and type feed computeBaseTarget and computeTimedGoal.
					typeCounts[challenges[i].tier][challenges[i].type] += 1;
				}

				// bestLevel must be set first, because generateChallenge uses it to floor the
				// tier.
				if (flag && targetReached) {
					bestLevel = countCompletedGoals();
					generateChallenge();
				}

				// Marks the last slot as the unlock row whether or not an entry was added.
				challenges[challengeCount - 1].type = 11;

				// Scrolls so the last rows sit at the bottom. Example for 10 entries: 380 - 800 =
				// -420.
				if (challengeCount * 80 >= 380) {
					scrollTop = 380 - 80 * challengeCount;
				} else {
					scrollTop = 60;
				}

				// Same normalisation as generateChallenge and the unlock click.
				if (streak >= 3) {
					streak = -1;
				} else {
					streak = 0;
				}
				reportAchievements(challengeCount, incompleteCount, threeStarCount);
				in.close();
			} catch (Exception e) {
				// Any parse or read failure discards the file's data and starts over with one
				// challenge slot and the unlock row.
				challengeCount = 2;
				e.printStackTrace();
				challenges = new ChallengeEntry[challengeCount];

				for (int i = 0; i < challenges.length; i++) { 
					challenges[i] = new ChallengeEntry();
				}

				needsRefresh = true;
				baseTier = 1;
				lastResetTime = System.currentTimeMillis();
				return;
			}

		} catch (FileNotFoundException e) {
			// Same fresh start when no save file exists.
			challengeCount = 2;
			e.printStackTrace();
			challenges = new ChallengeEntry[challengeCount];

			for (int i = 0; i < challenges.length; i++) {
				challenges[i] = new ChallengeEntry();
			}

			needsRefresh = true;
			baseTier = 1;
			lastResetTime = System.currentTimeMillis();
			return;
		}

		return;
	}

	/**
	 * Reports only the highest tier reached in each group per call. The first group counts entries
	 * not marked incomplete, the unlock slot aside, and the second counts entries with 3 stars.
	 */
	private static void reportAchievements(int entryCount, int incompleteEntries, int threeStarCount) {
		// Example with 22 entries and 3 incomplete: 22 - 1 - 3 = 18 reports the 10-challenge
		// achievement.
		int finishedCount = entryCount - 1 - (incompleteEntries);
		if (finishedCount >= 500) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.Challenges_500),
					false, 100);
		} else if (finishedCount >= 300) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.Challenges_300),
					false, 100);
		} else if (finishedCount >= 200) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.Challenges_200),
					false, 100);
		} else if (finishedCount >= 100) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.Challenges_100),
					false, 100);
		} else if (finishedCount >= 50) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.Challenges_50),
					false, 100);
		} else if (finishedCount >= 20) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.Challenges_20),
					false, 100);
		} else if (finishedCount >= 10) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.Challenges_10),
					false, 100);
		} else if (finishedCount >= 5) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.Challenges_5),
					false, 100);
		}
	
		if (threeStarCount >= 100) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.GoldCups_100),
					false, 100);
		} else if (threeStarCount >= 50) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.GoldCups_50),
					false, 100);
		} else if (threeStarCount >= 25) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.GoldCups_25),
					false, 100);
			    
		} else if (threeStarCount >= 10) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.GoldCups_10),
					false, 100);
		} else if (threeStarCount >= 5) {
			IGT_GameActivity.getHelper().reportAchievement(
					appContext.getString(
							com.ralrozo.swiped2.R.string.GoldCups_5),
					false, 100);
		}
	}

	/**
	 * Returns "0" when the record has fewer fields than asked for, so older or shorter lines still
	 * parse.
	 */
	private String partOrDefault(String[] parts, int index) {
		String part = "0";
		try {
			part = parts[index];
		} catch (Exception e) {

		}
		return part;
	}

	/**
	 * Returns the next line that is neither blank nor starts with "//", or null at end of file.
	 */
	public static String readNextLine(BufferedReader in) throws IOException {
		String line = in.readLine();
		// skip blank lines and comment lines
		while (line != null && (line.trim().length() == 0 || line.startsWith("//"))) {
			line = in.readLine();
		}
		return line;
	}

	/**
	 * Loads every bitmap draw and drawCountdown use; releaseImages frees the same set.
	 */
	public void preloadImages() {
		drawCanvas.loadBitmap(com.ralrozo.swiped2.R.drawable.cod_head_hd,
				320.0f,
				80.0f,
				true);

		drawCanvas.loadBitmapSized(
				com.ralrozo.swiped2.R.drawable.power_of_day_hd,
				8,
				1,
				40, 40, true);

		drawCanvas.loadBitmap(com.ralrozo.swiped2.R.drawable.cup_challenge, 150.0f,
				36.0f, true);

		drawCanvas.loadBitmapSized(com.ralrozo.swiped2.R.drawable.stars, 1, 4, 64, 32, true);
		drawCanvas.loadBitmapSized(com.ralrozo.swiped2.R.drawable.cod_icon_hd, 5, 5, 32,
				32, true);
		drawCanvas.loadBitmap(com.ralrozo.swiped2.R.drawable.trophy_hd, 256.0f, 64.0f,
				true);

		drawCanvas.loadBitmap(
				com.ralrozo.swiped2.R.drawable.challengeoftheday_bg_hd,
				320.0f,
				480.0f,
				false);

		drawCanvas.loadBitmap(
				com.ralrozo.swiped2.R.drawable.reward_hd,
				70.0f,
				70.0f,
				true);

		drawCanvas.loadBitmapSized(
				com.ralrozo.swiped2.R.drawable.skiplevel_txt_hd,
				1, 3, 304, 76, true);

		drawCanvas.loadBitmap(com.ralrozo.swiped2.R.drawable.coin_bg,
				110.0f,
				45.0f,
				true);
	}

	public void releaseImages() {
		drawCanvas
				.recycleBitmap(com.ralrozo.swiped2.R.drawable.cod_head_hd);
		drawCanvas
				.recycleBitmap(com.ralrozo.swiped2.R.drawable.power_of_day_hd);
		drawCanvas.recycleBitmap(com.ralrozo.swiped2.R.drawable.cup_challenge);
		drawCanvas.recycleBitmap(com.ralrozo.swiped2.R.drawable.stars);
		drawCanvas.recycleBitmap(com.ralrozo.swiped2.R.drawable.cod_icon_hd);

		drawCanvas
				.recycleBitmap(com.ralrozo.swiped2.R.drawable.challengeoftheday_bg_hd);

		drawCanvas.recycleBitmap(com.ralrozo.swiped2.R.drawable.reward_hd);

		drawCanvas.recycleBitmap(com.ralrozo.swiped2.R.drawable.skiplevel_txt_hd);

		drawCanvas.recycleBitmap(com.ralrozo.swiped2.R.drawable.coin_bg);
	}

	/**
	 * Must run before draw or the image methods, all of which use this renderer.
	 */
	public static void initDrawCanvas() {
		drawCanvas = SoundPlayer.getDrawCanvas(); 
	}

}
