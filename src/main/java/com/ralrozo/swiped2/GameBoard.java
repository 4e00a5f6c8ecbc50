package com.ralrozo.swiped2;

import android.content.SharedPreferences;

/**
 * The game's state as far as the menus reach it: mode, state and the flags the screens set before a
 * game starts. The play itself is not part of this code.
 */
public class GameBoard {
	public static boolean noScoring;
	/** Last played levels, keyed by mode. */
	public static SharedPreferences prefs;
	public static int challengeWins;
	public static int trophyCount;
	public static int levelBackground;
	static int gameMode;
	static int gameState;
	static boolean active;
	static boolean timingPaused;

	public static void setGameMode(int mode) {
		gameMode = mode;
	}

	public static void setGameState(int state) {
		gameState = state;
	}

	public static int getGameState() {
		return gameState;
	}

	public static void resetGame() {
		active = false;
		timingPaused = false;
	}

	public static void setActive(boolean isActive) {
		active = isActive;
	}

	public static void setTimingPaused(boolean paused) {
		timingPaused = paused;
	}

	public static long parseLong(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	public static int parseIntOr0(String s) {
		return parseIntOr(s, 0);
	}

	public static int parseIntOr4(String s) {
		return parseIntOr(s, 4);
	}

	public static int parseIntOr10(String s) {
		return parseIntOr(s, 10);
	}

	public static int parseIntOr300000(String s) {
		return parseIntOr(s, 300000);
	}

	private static int parseIntOr(String s, int fallback) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return fallback;
		}
	}
}
