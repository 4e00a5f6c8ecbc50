// Stand-in for the game-services helper (sign-in, achievements, leaderboards; not available here):
// never signed in, so achievements and scores go nowhere.
package com.google.example.games.basegameutils;

public class GameHelper {

	public boolean isSignedIn() {
		return false;
	}

	public void reportAchievement(String id, boolean increment, int steps) {
	}

	public void submitScore(String leaderboardId, long score) {
	}
}
