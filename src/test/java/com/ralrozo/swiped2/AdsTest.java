package com.ralrozo.swiped2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_BannerManger;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsData;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w320dp-h480dp-mdpi")
public class AdsTest {
	private HttpServer server;
	private volatile String body = "";
	private final AtomicInteger requests = new AtomicInteger();
	private String url;
	private final Context app = RuntimeEnvironment.getApplication();
	private final SharedPreferences adPrefs = app.getSharedPreferences("admonthpref", 0);

	@Before
	public void setUp() throws Exception {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/adsettings", ex -> {
			byte[] b = body.getBytes();
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
			requests.incrementAndGet();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/adsettings";
		set("mIsRewardedVideoLoading", false);
		set("onFailedToLoadAdCount", 0);
	}

	@After
	public void tearDown() {
		server.stop(0);
		IGT_Ad_BannerManger.bShowBannerAd = true;
		IGT_Ad_IntsData.bShowIntsAd = true;
	}

	/** Fetches the settings from the test server and waits, at most 5 s, until cond holds. */
	private void fetch(String response, BooleanSupplier cond) throws Exception {
		body = response;
		int before = requests.get();
		IGT_Ad_IntsDataHelper.uri = url;
		IGT_Ad_IntsData.getIntsDataObj().getAdInfoFromHttp(app);
		await(() -> requests.get() > before);
		await(cond);
	}

	private static void await(BooleanSupplier cond) throws InterruptedException {
		long end = System.currentTimeMillis() + 5000;
		while (!cond.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	private static Object get(String name) throws Exception {
		Field f = IGT_Ad_RewardVideoAdManager.class.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(null);
	}

	private static void set(String name, Object value) throws Exception {
		Field f = IGT_Ad_RewardVideoAdManager.class.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** A game starts from the spell screen (mode 25) with a tap below y 400. */
	private static void startGame(GameDriver game) {
		ScreenRenderer.setMode(25);
		game.frames(50);
		game.tap(160, 450);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	@Test
	public void bannerSitsAtTheBottomShowsHidesAndPausesWithTheActivity() {
		GameDriver game = new GameDriver();
		AdView ad = Ad_Handler.ad_ban_getAdView();
		assertSame(game.activity.gameView.getParent(), ad.getParent());
		assertSame(AdSize.BANNER, ad.getAdSize());
		assertEquals(480 - 45, ((RelativeLayout.LayoutParams) ad.getLayoutParams()).topMargin);
		game.frames(50);
		assertEquals(1, ad.loads);
		Ad_Handler.ad_ban_hideAdView();
		game.frames(50);
		assertEquals(View.GONE, ad.getVisibility());
		Ad_Handler.ad_ban_showAdView();
		game.frames(50);
		assertEquals(View.VISIBLE, ad.getVisibility());
		game.controller.pause();
		assertTrue(ad.paused);
		game.controller.resume();
		assertFalse(ad.paused);
	}

	@Test
	public void bannerSizeIsTheWidestThatFits() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		int[] widths = { 467, 468, 727, 728 };
		AdSize[] sizes = { AdSize.BANNER, AdSize.FULL_BANNER, AdSize.FULL_BANNER, AdSize.LEADERBOARD };
		for (int i = 0; i < widths.length; i++) {
			Ad_Handler.ad_ban_init(act, "banner", widths[i], 800);
			assertSame(sizes[i], Ad_Handler.ad_ban_getAdView().getAdSize());
		}
		assertEquals(800 - 75, Ad_Handler.ad_ban_getAdParams().topMargin);
	}

	@Test
	public void remoteSettingsByValueCount() throws Exception {
		body = "1 5 1";
		Ad_Handler.ad_ints_init(app, "interstitial", url);
		await(() -> adPrefs.getInt("adIntervalMinsKey", 0) == 5 && adPrefs.getInt("exitAdStatusKey", 0) == 1
				&& adPrefs.getInt("startUpStatusKey", 0) == 1);
		// Two values: start-up and minutes (under 2 becomes 2); the exit-ad value stays.
		fetch("0 1", () -> adPrefs.getInt("adIntervalMinsKey", 0) == 2);
		assertEquals(0, adPrefs.getInt("startUpStatusKey", -1));
		assertEquals(1, adPrefs.getInt("exitAdStatusKey", -1));
		// 60 minutes or more: nothing is stored.
		fetch("1 60 0", () -> true);
		Thread.sleep(300);
		assertEquals(0, adPrefs.getInt("startUpStatusKey", -1));
		assertEquals(2, adPrefs.getInt("adIntervalMinsKey", -1));
		// Five values: start-up and minutes, the exit ad off.
		fetch("1 4 1 9 9", () -> adPrefs.getInt("adIntervalMinsKey", 0) == 4);
		assertEquals(0, adPrefs.getInt("exitAdStatusKey", -1));
		// A value that is not a whole number stores nothing and does not end the app.
		Throwable[] crash = new Throwable[1];
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> crash[0] = e);
		fetch("1 2.5", () -> true);
		Thread.sleep(300);
		Thread.setDefaultUncaughtExceptionHandler(null);
		assertNull(crash[0]);
		assertEquals(4, adPrefs.getInt("adIntervalMinsKey", -1));
	}

	@Test
	public void startUpAdFromRemoteSettingsShowsOverTheBackgroundScreenAtTheNextLaunch() throws Exception {
		GameDriver first = new GameDriver();
		fetch("1 5 1", () -> adPrefs.getInt("startUpStatusKey", 0) == 1);
		first.controller.pause().stop().destroy();
		GameDriver game = new GameDriver();
		while (game.activity.gameView.loading != null) {
			game.activity.gameView.draw(game.canvas);
			Thread.sleep(16);
		}
		for (int i = 0; i < 50 && game.mode() == 0; i++)
			shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(50, game.mode());
		game.frames(100);
		assertEquals(0, game.mode());
		assertTrue(IGT_Ad_IntsData.getIntsDataObj().timeToShowNextAdInSecs >= now() + 5 * 60 - 2);
	}

	@Test
	public void interstitialShowsAtAGameStartOnceTheIntervalPassed() {
		GameDriver game = new GameDriver();
		game.load();
		IGT_Ad_IntsData data = IGT_Ad_IntsData.getIntsDataObj();
		startGame(game);
		game.back();
		startGame(game);
		assertEquals(1, game.mode());
		data.timeToShowNextAdInSecs = now();
		game.back();
		startGame(game);
		assertEquals(1, game.mode()); // the ad closed, the game goes on
		assertTrue(data.timeToShowNextAdInSecs >= now() + 3 * 60 - 2);
		// The exit ad is off unless the settings turn it on.
		long due = data.timeToShowExitAdInSecs = now();
		Ad_Handler.ad_ints_show_exit_ad();
		game.frames(50);
		assertEquals(due, data.timeToShowExitAdInSecs);
	}

	@Test
	public void theStartUpAdScreenReturnsToThePosterWhenNoAdShows() {
		GameDriver game = new GameDriver();
		game.load();
		IGT_Ad_IntsData data = IGT_Ad_IntsData.getIntsDataObj();
		data.bShowFirstAdOnAppOpen = true;
		Ad_Handler.ad_ints_displayAd();
		shadowOf(Looper.getMainLooper()).runOneTask(); // the load is asked for; its answer waits
		game.activity.gameView.draw(game.canvas);
		assertEquals(50, game.mode());
		data.intsAdBgScrStartTime -= SoundPlayer.AD_BG_TIMEOUT_S;
		game.activity.gameView.draw(game.canvas);
		assertEquals(0, game.mode());
		assertFalse(data.getAdBgScreenStatus());
		data.timeToShowNextAdInSecs = 0;
		game.frames(50); // the late load shows no ad
		assertEquals(0, data.timeToShowNextAdInSecs);
		assertEquals(0, game.mode());
	}

	@Test
	public void exitShowsTheExitAdThirtySecondsAfterTheLastAdThenEnds() {
		adPrefs.edit().putInt("exitAdStatusKey", 1).commit();
		GameDriver game = new GameDriver();
		game.load();
		IGT_Ad_IntsData data = IGT_Ad_IntsData.getIntsDataObj();
		startGame(game);
		game.back();
		game.back();
		assertEquals(51, game.mode());
		long due = data.timeToShowExitAdInSecs = now() + 10;
		Ad_Handler.ad_ints_show_exit_ad();
		game.frames(50);
		assertEquals(due, data.timeToShowExitAdInSecs);
		data.timeToShowExitAdInSecs = now();
		game.tap(48, 306);
		assertTrue(game.activity.isFinishing());
		assertTrue(data.timeToShowExitAdInSecs >= now() + 29);
	}

	@Test
	public void backGoesToTheAdPanelWhileItShows() {
		GameDriver game = new GameDriver();
		game.load();
		IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().bShowing = true;
		game.back();
		assertFalse(IGT_Ad_IntsData.getIntsDataObj().getPanelDataObjV3().bShowing);
		assertEquals(0, game.mode());
	}

	@Test
	public void inAppRemovalHidesTheBannerAndStopsInterstitialsForTheProcess() {
		GameDriver game = new GameDriver();
		game.load();
		startGame(game);
		game.back();
		Ad_Handler.ad_all_InApp_Hide();
		game.frames(50);
		assertEquals(View.GONE, IGT_Ad_BannerManger.getBannerObj().getAdView().getVisibility());
		IGT_Ad_IntsData.getIntsDataObj().timeToShowNextAdInSecs = now();
		startGame(game);
		assertEquals(1, game.mode());
		game.controller.pause().stop().destroy();
		new GameDriver();
		assertNull(Ad_Handler.ad_ban_getAdView());
		assertFalse(IGT_Ad_IntsData.getIntsDataObj().isAdObjInstantiated);
	}

	@Test
	public void askingForCoinsPlaysTheRewardVideoAndCreditsCoins() throws Exception {
		app.getSharedPreferences("video", 0).edit().putInt("timeIntervalInSecsPrefKey", 7).commit();
		GameDriver game = new GameDriver();
		game.load();
		set("videoTimeIntervalInSecs", 0);
		int coins = IGT_GameActivity.coinManager.getRemaining(10);
		Message m = game.activity.getMessageHandler().obtainMessage();
		Bundle data = new Bundle();
		data.putString("decide", "purchasecoin");
		m.setData(data);
		m.sendToTarget();
		game.frames(50);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		game.frames(50);
		assertEquals(coins + IGT_GameActivity.VIDEO_REWARD_COINS, IGT_GameActivity.coinManager.getRemaining(10));
		assertEquals(7 * 60, get("videoTimeIntervalInSecs"));
	}

	@Test
	public void rewardVideoSettingsRetriesAndNoRewardInterval() throws Exception {
		SharedPreferences video = app.getSharedPreferences("video", 0);
		body = "1 5 1 7";
		Ad_Handler.ad_ints_init(app, "interstitial", url);
		Ad_Handler.ad_video_init(app, null);
		await(() -> video.getInt("timeIntervalInSecsPrefKey", 0) == 7);
		body = "1 5 9 7 7";
		Ad_Handler.ad_video_init(app, null);
		await(() -> video.getInt("timeIntervalInSecsPrefKey", 0) == 9);
		Field f = RewardedVideoAd.class.getDeclaredField("listener");
		f.setAccessible(true);
		RewardedVideoAdListener listener = (RewardedVideoAdListener) f.get(get("mRewardedVideoAd"));
		for (int i = 0; i < 5; i++)
			listener.onRewardedVideoAdFailedToLoad(0);
		assertEquals(3, get("onFailedToLoadAdCount"));
		set("onFailedToLoadAdCount", 0);
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		listener.onRewardedVideoAdFailedToLoad(0);
		assertEquals(0, get("onFailedToLoadAdCount"));
		// A video closed without its reward sets the interval to 60 s.
		listener.onRewardedVideoAdOpened();
		listener.onRewardedVideoAdClosed();
		assertEquals(60, get("videoTimeIntervalInSecs"));
	}
}
