package com.ralrozo.swiped2;

/**
 * Keeps the running game activity for code that has no context of its own.
 */
public class ActivityHolder {
	static IGT_GameActivity activity;

	public static IGT_GameActivity getActivity() {
		return activity;
	}
}
