package com.ralrozo.swiped2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start command: runs the game in Robolectric, shoots the loading screen and the poster, then
 * follows the steps file named by -Dsteps (relative to target/), printing the mode after each step.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-hdpi")
public class Play {
	@Test
	public void play() throws Exception {
		GameDriver game = new GameDriver();
		game.frames(1500);
		game.step("shot loading");
		game.load();
		game.step("shot poster");
		System.out.println("start: mode " + game.mode());
		String steps = System.getProperty("steps");
		if (steps == null)
			return;
		for (String line : Files.readAllLines(Paths.get(steps))) {
			if (line.isBlank() || line.startsWith("#"))
				continue;
			game.step(line);
			System.out.println(line.trim() + ": mode " + game.mode());
		}
	}
}
