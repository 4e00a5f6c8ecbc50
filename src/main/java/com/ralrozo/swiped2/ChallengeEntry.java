package com.ralrozo.swiped2;

/**
 * One row of the challenge of the day list.
 */
public class ChallengeEntry {
	float posY;
	ChallengeIcon icon;
	int type;
	int goal;
	float stars;
	int tier;
	int baseTarget;
	int reward;
	int iconType;
	int[] goals = new int[3];
	boolean[] rewardClaimed = new boolean[3];
	int ticks;
}
