/*
 * Walks the main screens from the poster with taps, drags and back presses, asserting the
 * ScreenRenderer mode after each step. One long run covers the routes in order, so each step
 * starts from the screen the previous one left.
 */
package com.ralrozo.swiped2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class RoutingTest {
	GameDriver game;

	/**
	 * Draws 100 ms first so the mode set by the last input has taken effect.
	 */
	private void expect(int mode) {
		game.frames(100);
		assertEquals(mode, game.mode());
	}

	@Test
	public void everyScreenIsReachedByTapsAndLeftWithBack() {
		game = new GameDriver();
		game.load();
		game.tap(160, 100); // beside the spin popup: it slides away
		game.frames(1000);
		game.tap(160, 200);
		expect(3);
		game.tap(250, 350); // selects cell 8
		expect(3);
		// A second tap on the selected cell opens it.
		game.tap(250, 350);
		expect(6);
		assertEquals(8, IGT_GameActivity.gameMode);
		// Dragging left moves to the next game mode.
		game.drag(250, 300, 50, 300);
		expect(6);
		assertEquals(9, IGT_GameActivity.gameMode);
		game.tap(160, 20);
		expect(17);
		game.back();
		expect(0);
		game.tap(160, 400); // the challenge glow
		expect(23);
		game.back();
		game.tap(160, 200);
		game.tap(250, 350);
		game.tap(160, 100);
		expect(16);
		game.frames(4000);
		game.tap(160, 300);
		expect(30);
		game.tap(160, 300);
		expect(6);
		game.tap(160, 300);
		expect(29);
		game.tap(160, 300);
		expect(25);
		game.tap(160, 440);
		expect(1);
		game.back();
		game.tap(280, 280); // info button, then its first and second buttons
		game.frames(1000);
		game.tap(280, 200);
		expect(18);
		game.back();
		game.tap(280, 280);
		game.frames(1000);
		game.tap(280, 235);
		expect(15);
		game.back();
		expect(0);
		// Back on the poster opens the exit screen, and back again closes it.
		game.back();
		expect(51);
		game.back();
		expect(0);
	}
}
