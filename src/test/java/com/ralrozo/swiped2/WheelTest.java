/*
 * Drives the bonus wheel (mode 26), opened from the spin popup on a fresh start, with real
 * MotionEvents sent through the game view. Spins are counted in coinManager slot 11, coins in slot
 * 10, and the refill time in storeManager slot 1009, in seconds. swipe draws an arc over the top
 * of the wheel, clockwise or back, at a set frame step; stopAt then fixes where the wheel stops
 * and runs frames until its prize animation ends. texts is also used by StatusTest to read what a
 * frame draws.
 */
package com.ralrozo.swiped2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.util.LinkedHashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class WheelTest {
	GameDriver game;
	GameProgress wheel;

	/** The texts one frame draws. */
	static Set<String> texts(GameDriver game) {
		// A LinkedHashSet keeps texts in the order first drawn and drops repeats.
		Set<String> out = new LinkedHashSet<>();
		Bitmap frame = Bitmap.createBitmap(IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight,
				Bitmap.Config.ARGB_8888);
		// Only the drawText(String, float, float, Paint) overload is caught; text drawn by any
		// other overload is not collected, and other drawing still goes into the bitmap.
		game.activity.gameView.draw(new Canvas(frame) {
			@Override
			public void drawText(String text, float x, float y, Paint paint) {
				out.add(text);
			}
		});
		return out;
	}

	static int spins() {
		return IGT_GameActivity.coinManager.getRemaining(11);
	}

	/** A fresh start: the spin popup slides in; a tap on it opens the wheel. */
	void openWheel() {
		game = new GameDriver();
		game.load();
		// 500 ms of frames bring the spin popup to state 2; a centre tap opens the wheel after
		// 1500 ms.
		game.frames(500);
		assertEquals(2, ScreenRenderer.slideState);
		game.tap(160, 240);
		game.frames(1500);
		assertEquals(26, game.mode());
		assertFalse(SoundPlayer.getDrawCanvas().isRecycled(R.drawable.gamemode_bg));
		wheel = game.activity.gameView.wheel;
	}

	void touch(int action, float x, float y) {
		// Down and event times are both now, with no meta state.
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		game.activity.gameView.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Over the top of the wheel (centre 160,210 px), one frame of stepMs after each point. */
	void swipe(boolean clockwise, long stepMs) {
		// From left to right the points run clockwise over the wheel; the reversed order runs back
		// against it.
		float[][] arc = { { 60, 200 }, { 90, 140 }, { 160, 110 }, { 230, 140 }, { 260, 200 } };
		for (int i = 0; i < arc.length; i++) {
			float[] p = arc[clockwise ? i : arc.length - 1 - i];
			touch(i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, p[0], p[1]);
			game.frames(stepMs);
		}
		// The finger lifts at the last point of the arc.
		touch(MotionEvent.ACTION_UP, clockwise ? 260 : 60, 200);
	}

	/** After a fast swipe: the wheel is let stop at angle (the slice) and its prize runs out. */
	Set<String> stopAt(float angle) {
		// Set after the swipe, the angle chooses the slice, and the small speed makes the wheel
		// stop there almost at once.
		wheel.wheelAngle = angle;
		wheel.angularVelocity = 0.01f;
		Set<String> seen = new LinkedHashSet<>();
		long end = System.currentTimeMillis() + 20000;
		do {
			game.frames(16);
			seen.addAll(texts(game));
		} while ((wheel.released || wheel.coinFlipping || wheel.handActive || wheel.coinBoxState != 0)
				&& System.currentTimeMillis() < end);
		return seen;
	}

	@Test
	public void fastSwipeSpendsASpinAndTheCoinSliceCountsUp() {
		openWheel();
		assertEquals(5, spins());
		swipe(true, 16);
		// A fast swipe spends its spin at once: 5 becomes 4.
		assertEquals(4, spins());
		assertTrue(texts(game).contains("-1 SPIN"));
		float speed = wheel.angularVelocity;
		game.frames(300);
		// 300 ms later the wheel is still turning but slower than at release.
		assertTrue(wheel.released && wheel.angularVelocity > 0 && wheel.angularVelocity < speed);
		// Slice 1 (16..45 degrees) gives 20 coins: box, burst, then the count goes 100 -> 120.
		Set<String> seen = stopAt(30);
		assertEquals(4, spins());
		assertEquals(120, IGT_GameActivity.coinManager.getRemaining(10));
		// The count passes through values between 101 and 119 on its way up.
		assertTrue(seen.stream().anyMatch(t -> t.matches("10[1-9]|11[0-9]")));
	}

	@Test
	public void spinSliceCreditsSpins() {
		openWheel();
		// Slice 2 (46..55 degrees) gives three spins.
		swipe(true, 16);
		Set<String> seen = stopAt(50);
		assertTrue(seen.contains("+ 3SPIN"));
		// Five spins, one spent and three won: 7.
		assertEquals(5 - 1 + 3, spins());
		assertEquals(100, IGT_GameActivity.coinManager.getRemaining(10));
	}

	@Test
	public void slowOrBackwardSwipesSpendNothing() {
		openWheel();
		// 400 ms between points is too slow, so no spin is spent.
		swipe(true, 400);
		assertTrue(texts(game).contains(" TOO SLOW!"));
		game.frames(1000);
		swipe(false, 16);
		assertTrue(texts(game).contains("Wrong Direction!"));
		// Backward across the left side, where the angle turns from -180 to 180 degrees.
		touch(MotionEvent.ACTION_MOVE, 60, 225);
		assertTrue(wheel.counterClockwise);
		game.frames(1000);
		assertEquals(5, spins());
	}

	@Test
	public void noSpinsLeftThenTheRefillAfterTwelveHours() {
		openWheel();
		// While spins are left, no countdown is drawn.
		assertFalse(texts(game).stream().anyMatch(t -> t.contains(" : ")));
		IGT_GameActivity.coinManager.addRemaining(11, -5);
		touch(MotionEvent.ACTION_DOWN, 100, 200);
		assertTrue(wheel.showNoMoreMoves);
		long now = System.currentTimeMillis() / 1000;
		// 3700 s into the 12-hour wait leaves 43200 - 3700 = 39500 s, which is 10 h 58 m 20 s.
		IGT_GameActivity.storeManager.putDouble(1009, now - 3700);
		assertTrue(texts(game).stream().anyMatch(t -> t.startsWith("10 : 58 : ")));
		assertEquals(0, spins());
		// More than 12 hours ago, so the next frame refills to five spins and stores the present
		// time.
		IGT_GameActivity.storeManager.putDouble(1009, now - 12 * 3600 - 1);
		game.frames(50);
		assertEquals(5, spins());
		assertTrue(IGT_GameActivity.storeManager.getDouble2(1009) >= now);
	}

	@Test
	public void spinsSpentTwelveHoursAgoRefillAtStartAndThePopupShows() {
		game = new GameDriver();
		IGT_GameActivity.coinManager.addRemaining(11, -5);
		// The old time is set before load, so load refills the spins and the popup then shows.
		IGT_GameActivity.storeManager.putDouble(1009, System.currentTimeMillis() / 1000 - 12 * 3600 - 1);
		game.load();
		assertEquals(5, spins());
		game.frames(500);
		assertEquals(2, ScreenRenderer.slideState);
	}

	@Test
	public void spinPopupShowsOnlyWithSpinsAndATapBesideDismissesIt() {
		game = new GameDriver();
		game.load();
		game.frames(500);
		assertEquals(2, ScreenRenderer.slideState);
		// A tap beside the popup hides it (state 7) and stays on the poster.
		game.tap(160, 60);
		game.frames(1500);
		assertEquals(7, ScreenRenderer.slideState);
		assertEquals(0, game.mode());
		// With no spins, the centre tap goes straight to the select grid.
		IGT_GameActivity.coinManager.addRemaining(11, -5);
		game.tap(160, 240);
		assertEquals(3, game.mode());
		game.back();
		game.frames(500);
		assertEquals(0, game.mode());
		// Back on the poster with no spins, the popup stays hidden.
		assertEquals(7, ScreenRenderer.slideState);
	}
}
