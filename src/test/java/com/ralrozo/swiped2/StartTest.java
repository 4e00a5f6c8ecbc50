/*
 * Checks that a fresh start under Robolectric, on a 320 by 480 dp screen, reaches the poster
 * screen (mode 0) with the stored defaults: the fresh-install flag, the default player row in slot
 * 1 and gem row in slot 361, the default coin count, five spins, and the settings and info images
 * loaded into the renderer.
 */
package com.ralrozo.swiped2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class StartTest {
	@Test
	public void freshInstallReachesThePosterWithDefaults() {
		GameDriver game = new GameDriver();
		// The fresh-install flag is already set once the driver is built, before load runs.
		assertTrue(IGT_GameActivity.storeManager.isFlagged());
		game.load();
		assertEquals(0, game.mode());
		assertEquals("Player~0~0", IGT_GameActivity.storeManager.getString(1));
		assertEquals("100000~1~0", IGT_GameActivity.storeManager.getString(361));
		// Coins are compared with the store's own default for slot 10 rather than a fixed number,
		// so the test holds if that default changes.
		assertEquals(IGT_GameActivity.coinManager.getDefault(10), IGT_GameActivity.coinManager.getRemaining(10));
		assertEquals(5, IGT_GameActivity.coinManager.getRemaining(11));
		assertEquals(0, IGT_GameActivity.storeManager.getInt2(700));
		// The settings and info buttons are in the Renderer, ready to draw.
		assertTrue(!SoundPlayer.getDrawCanvas().isRecycled(R.drawable.settings_btn));
		assertTrue(!SoundPlayer.getDrawCanvas().isRecycled(R.drawable.i_btn));
	}
}
