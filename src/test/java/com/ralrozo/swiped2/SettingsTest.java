/*
 * Checks the poster's settings menu, notification reminder, info panel, exit dialog and more-games
 * panel by driving the game and reading shadows, preferences and pixels of the drawn frame. Each
 * test begins at the poster with the spin popup gone. Drawing is checked through bitmaps in the
 * renderer's cache. A test either paints a marker into a cached bitmap and looks for it on screen,
 * or compares a frame pixel with a pixel of the source bitmap. Web panels are tested by calling
 * their WebViewClient directly with errors and page starts.
 */
package com.ralrozo.swiped2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.SoundPool;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.ralrozo.an.store.MoreGamesPanel;
import com.ralrozo.an.store.PrivacyDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class SettingsTest {
	/**
	 * The asset page the web panels load when a page fails.
	 */
	static final String ERROR_PAGE = "file:///android_asset/errorpage.html";
	GameDriver game;

	@Before
	public void poster() {
		game = new GameDriver();
		game.load();
		dismissSpinPopup();
	}

	void dismissSpinPopup() {
		game.tap(160, 40); // off the popup
		// Waits up to 5 s for the popup to finish sliding (slideState 7 or more), so later taps
		// hit the poster.
		for (int i = 0; i < 50 && ScreenRenderer.slideState < 7; i++)
			game.frames(100);
	}

	/**
	 * Depth-first search of a view tree for the first view of the given type, the root included;
	 * returns null if none is found.
	 */
	static <T extends View> T find(View v, Class<T> type) {
		if (type.isInstance(v))
			return type.cast(v);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			T found = find(((ViewGroup) v).getChildAt(i), type);
			if (found != null)
				return found;
		}
		return null;
	}

	boolean red(int x, int y) {
		int c = game.frame.getPixel(x, y);
		// Strongly red with little green or blue, so the marker painted below is told apart from
		// the art.
		return Color.red(c) > 200 && Color.green(c) < 60 && Color.blue(c) < 60;
	}

	@Test
	public void settingsItemsFlipKeepTheirSettingAndMuteSound() throws Exception {
		// Paints the overlay's part of subbtn_hd (u 0.5..1, v 0.4..0.6) red to see where it is drawn.
		Bitmap strip = SoundPlayer.getDrawCanvas().bitmaps.get(R.drawable.subbtn_hd).copy(Bitmap.Config.ARGB_8888, true);
		Paint red = new Paint();
		red.setColor(Color.RED);
		new Canvas(strip).drawRect(strip.getWidth() / 2, strip.getHeight() * 0.4f, strip.getWidth(),
				strip.getHeight() * 0.6f, red);
		// Replaced in the cache so the screen draws the marked copy.
		SoundPlayer.getDrawCanvas().bitmaps.put(R.drawable.subbtn_hd, strip);
		// soundPool is private and static, so it is read by reflection to check which sounds
		// played.
		Field pool = SoundPlayer.class.getDeclaredField("soundPool");
		pool.setAccessible(true);
		ShadowSoundPool sounds = shadowOf((SoundPool) pool.get(null));

		game.tap(32, 280); // the settings button
		game.frames(1000);
		assertTrue(MenuManager.open);
		assertTrue(sounds.wasResourcePlayed(R.raw.sound12));
		// With sound on, the overlay is not drawn over the sound item.
		assertFalse(red(32, 237));
		// Y positions of items 0 to 4; item 4 sits at the top.
		int[] itemY = { 132, 167, 202, 237, 97 };
		for (int i = 0; i < 5; i++) {
			game.tap(32, itemY[i]);
			// Each tap turns its item off, and the preference is written at once.
			assertFalse(IGT_GameActivity.menuPrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE" + i, true));
		}
		assertTrue(red(32, 237)); // the sound item is off
		game.tap(32, 167); // vibrate and music back on
		game.tap(32, 202);
		assertTrue(IGT_GameActivity.menuPrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE1", false));

		// Forgets the opening sound, so the check below sees only what closing played.
		sounds.clearPlayed();
		game.tap(32, 280);
		game.frames(1000);
		assertFalse(MenuManager.open);
		assertFalse(red(32, 237));
		// Sound is now off, so closing the menu plays nothing.
		assertFalse(sounds.wasResourcePlayed(R.raw.sound12));

		new GameDriver(); // a new start reads them back
		// Only items 1 and 2 were turned back on.
		for (int i = 0; i < 5; i++)
			assertEquals(i == 1 || i == 2, MenuManager.isSettingEnabled(i));
	}

	@Test
	public void notificationItemSchedulesAndCancelsTheReminderThatPostsIt() {
		ShadowAlarmManager alarms = shadowOf(game.activity.getSystemService(AlarmManager.class));
		// Scheduled at start while the setting is on, daily, with the permission asked for.
		assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
		assertEquals(Manifest.permission.POST_NOTIFICATIONS,
				shadowOf(game.activity).getLastRequestedPermission().requestedPermissions[0]);
		game.tap(32, 280);
		game.frames(1000);
		game.tap(32, 97); // off
		game.tap(32, 97); // on
		// Turning the item back on leaves one alarm, not two.
		assertEquals(1, alarms.getScheduledAlarms().size());
		game.tap(32, 97); // off
		assertEquals(0, alarms.getScheduledAlarms().size());
		game.tap(32, 97); // on
		// Firing the alarm and running the looper delivers it, which posts one notification.
		alarms.fireAlarm(alarms.peekNextScheduledAlarm());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, shadowOf(game.activity.getSystemService(NotificationManager.class)).size());
	}

	@Test
	public void infoPanelOpensTheScrollingAboutAndThePrivacyPage() {
		game.tap(285, 280); // the info button
		game.frames(1000);
		game.tap(285, 202); // its first button
		assertEquals(18, game.mode());
		// The about text scrolls on its own: half a second moves it by more than 5.
		float start = AboutScreen.scrollY;
		game.frames(500);
		assertTrue(AboutScreen.scrollY < start - 5);
		float before = AboutScreen.scrollY;
		// A 100 px upward drag moves the text by about 100, within 5.
		game.drag(160, 300, 160, 200);
		assertEquals(before - 100, AboutScreen.scrollY, 5);

		game.back();
		game.tap(285, 280);
		game.frames(1000);
		game.tap(285, 237); // its second button
		assertEquals(15, game.mode());
		// The privacy page is added beside the game view, in the same parent.
		assertSame(game.activity.gameView.getParent(), PrivacyDialog.container.getParent());
		WebView web = find(PrivacyDialog.container, WebView.class);
		// Reports a failed load the way the WebView would.
		shadowOf(web).getWebViewClient().onReceivedError(web, -2, "offline", "https://games.example/");
		assertEquals(ERROR_PAGE, shadowOf(web).getLastLoadedUrl());
		// The close button hides the page and removes it from the layout.
		find(PrivacyDialog.container, Button.class).performClick();
		assertFalse(PrivacyDialog.visible);
		assertNull(PrivacyDialog.container.getParent());
		game.frames(50);
		// Closing returns to the poster.
		assertEquals(0, game.mode());
	}

	@Test
	public void backOpensTheExitDialogWithCancelMoreAndExit() {
		game.back();
		assertEquals(51, game.mode());
		Bitmap title = SoundPlayer.getDrawCanvas().bitmaps.get(R.drawable.title_hd);
		// The centre of the title bitmap appears at this point of the frame, so the exit screen
		// draws the title.
		assertEquals(title.getPixel(title.getWidth() / 2, title.getHeight() / 2), game.frame.getPixel(168, 216));
		game.tap(272, 306); // cancel
		assertEquals(0, game.mode());
		game.back();
		// The middle button opens the more-games panel.
		game.tap(160, 306); // more
		assertTrue(MoreGamesPanel.isShowing());
		// Back closes the panel first and leaves the exit screen up.
		game.back();
		assertFalse(MoreGamesPanel.isShowing());
		assertEquals(51, game.mode());
		game.tap(48, 306); // exit
		assertTrue(game.activity.isFinishing());
	}

	@Test
	public void moreGamesListsThePublishersAppsAndOpensStoreLinks() {
		// Another app of the publisher and a stranger, then a second start in the same process.
		shadowOf(game.activity.getPackageManager()).addPackage("com.ralrozo.an.swiped1");
		shadowOf(game.activity.getPackageManager()).addPackage("org.other.game");
		// Restarted so the panel is built after the two packages exist.
		game = new GameDriver();
		MoreGamesPanel.show();
		ViewGroup layout = (ViewGroup) game.activity.gameView.getParent();
		// The panel is the last view added to the game view's parent.
		View panel = layout.getChildAt(layout.getChildCount() - 1);
		WebView web = find(panel, WebView.class);
		ShadowWebView shadow = shadowOf(web);
		WebViewClient client = shadow.getWebViewClient();
		String listing = shadow.getLastLoadedUrl();
		// The listing URL names this game, lists the publisher's installed apps in insts with a
		// "~" after each, and gives the width 320.
		assertTrue(listing, listing.matches("[^?]*\\?src=swiped2&insts=[^&]*swiped1~[^&]*&w=320"));
		assertFalse(listing, listing.contains("other"));

		// A failed listing falls back to the error page.
		client.onReceivedError(web, -2, "offline", listing);
		assertEquals(ERROR_PAGE, shadow.getLastLoadedUrl());
		String link = "https://play.google.com/store/apps/details?id=com.ralrozo.an.swiped3&hl=en";
		// A store link opened in the panel becomes a market intent carrying only the id, and the
		// panel stays on the listing.
		client.onPageStarted(web, link, null);
		assertEquals("market://details?id=com.ralrozo.an.swiped3",
				shadowOf(game.activity).getNextStartedActivity().getDataString());
		assertEquals(listing, shadow.getLastLoadedUrl());

		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no app takes the link
		client.onPageStarted(web, link, null);
		shadowOf(Looper.getMainLooper()).idle();
		// With no activity to take the intent and no store package, the panel shows a toast.
		assertEquals("No store app is installed", ShadowToast.getTextOfLatestToast());
		// With the store package present but the intent still unresolved, a different toast is
		// shown.
		shadowOf(game.activity.getPackageManager()).addPackage("com.android.vending");
		client.onPageStarted(web, link, null);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Could not open the store", ShadowToast.getTextOfLatestToast());

		find(panel, Button.class).performClick();
		assertFalse(MoreGamesPanel.isShowing());
		assertNull(panel.getParent());
	}
}
