package com.ralrozo.swiped2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.example.games.basegameutils.GameHelper;
import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsDataHelper;
import com.ralrozo.an.adlibrary2.IGT_Ad_RewardVideoAdManager;
import com.ralrozo.an.store.MoreGamesPanel;
import com.ralrozo.an.store.PowerUpStore;
import com.ralrozo.an.store.PrivacyDialog;
import com.ralrozo.an.store.ScoreStore;

/**
 * The launcher activity: opens the stores, builds the game view and its screens, and joins the ad
 * library.
 */
public class IGT_GameActivity extends Activity implements IGT_Ad_IntsDataHelper.IGT_IntsAdListener,
		IGT_Ad_RewardVideoAdManager.VideoRewardListener {
	public static int screenWidth, screenHeight;
	public static int gameMode;
	/** 0 connecting, 1 failed, 2 online rows loaded. */
	public static int fetchStatus;
	/** Minutes of a time attack challenge. */
	public static int storedValue;
	public static ScoreStore storeManager;
	public static PowerUpStore coinManager;
	public static SharedPreferences menuPrefs;
	public static SharedPreferences.Editor menuEditor;
	public static Handler uiHandler;
	private static GameHelper helper;
	/** Coins credited for a watched reward video. */
	static final int VIDEO_REWARD_COINS = 25;
	SoundPlayer gameView;
	private Handler messageHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Point size = new Point();
		getWindowManager().getDefaultDisplay().getSize(size);
		screenWidth = size.x;
		screenHeight = size.y;
		ActivityHolder.activity = this;
		menuPrefs = getSharedPreferences("menu", Context.MODE_PRIVATE);
		menuEditor = menuPrefs.edit();

		storeManager = ScoreStore.create(0, this);
		storeManager.open3("scores.dat", this);
		storeManager.load("scores.dat", this, 12);
		coinManager = PowerUpStore.getInstance();
		coinManager.open2("powerups.dat", this);
		coinManager.load("powerups.dat", this, 11);
		coinManager.initRemaining(10, coinManager.getDefault(10));
		coinManager.initRemaining(11, coinManager.getDefault(11));
		GameBoard.prefs = getSharedPreferences("lastplayed", Context.MODE_PRIVATE);
		helper = new GameHelper();
		fetchStatus = helper.isSignedIn() ? 0 : 1;
		uiHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case 2:
					Ad_Handler.ad_ints_show_exit_ad();
					finish();
					break;
				case 10:
					Toast.makeText(IGT_GameActivity.this, "Could not open the store", Toast.LENGTH_SHORT).show();
					break;
				case 11:
					Toast.makeText(IGT_GameActivity.this, "No store app is installed", Toast.LENGTH_SHORT).show();
					break;
				}
			}
		};

		RelativeLayout layout = new RelativeLayout(this);
		gameView = new SoundPlayer(this);
		layout.addView(gameView);
		setContentView(layout);

		gameView.loading = new LoadingScreen(this);
		gameView.menu = new MenuManager();
		gameView.menu.loadMenu(this);
		if (MenuManager.isSettingEnabled(MenuItem.notificationButtonId))
			AndroidNotification.scheduleReminder();
		gameView.about = new AboutScreen();
		gameView.about.init(this);
		gameView.screens = new ScreenRenderer(this);
		ScreenRenderer.initProgress();
		gameView.challenges = new ChallengeOfTheDayScreen(gameView, this);
		ChallengeOfTheDayScreen.initDrawCanvas();
		gameView.challenges.loadProgress();
		gameView.challenges.initButtons();
		gameView.challenges.setViewport(screenWidth, screenHeight, true);
		gameView.spells = new SpellSelectScreen(this);
		SpellSelectScreen.initDrawer();
		gameView.spells.createButtons();
		gameView.wheel = new GameProgress(this);
		GameProgress.initCanvas();
		gameView.wheel.reset();
		ExitDialog.initialize(null, this, 0, 0, screenWidth, screenHeight, screenWidth, screenHeight,
				SoundPlayer.getDrawCanvas());
		MoreGamesPanel.create(this, R.drawable.btn_close, R.drawable.title_hd, layout);
		PrivacyDialog.create(this, layout, screenWidth, screenHeight);

		Ad_Handler.ad_ints_init(this, getString(R.string.admob_interstitial_id), getString(R.string.ad_settings_url));
		Ad_Handler.ad_panelints_initV3(this, 0, layout, getString(R.string.analytics_id), 1);
		Ad_Handler.ad_ints_skip_setIgtAdListener(this);
		Ad_Handler.ad_ban_init(this, getString(R.string.admob_banner_id), screenWidth, screenHeight);
		if (Ad_Handler.ad_ban_getAdView() != null)
			layout.addView(Ad_Handler.ad_ban_getAdView(), Ad_Handler.ad_ban_getAdParams());
		Ad_Handler.ad_ban_displayAd();
		Ad_Handler.ad_video_init(this, this);
	}

	public static GameHelper getHelper() {
		return helper;
	}

	public static boolean isPlayStoreInstalled(Activity activity) {
		try {
			activity.getPackageManager().getPackageInfo("com.android.vending", 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/** Answers the screens' "decide" requests with a dialog. */
	public Handler getMessageHandler() {
		if (messageHandler == null) {
			messageHandler = new Handler(Looper.getMainLooper()) {
				@Override
				public void handleMessage(Message msg) {
					String decide = msg.getData().getString("decide");
					if ("purchasecoin".equals(decide)) {
						ask("Not enough coins. Watch a video for " + VIDEO_REWARD_COINS + " coins?", 0);
					} else if ("power8Change".equals(decide)) {
						ask("Swap the used spell of row 1?", 1);
					} else if ("power12Change".equals(decide)) {
						ask("Swap the used spell of row 2?", 2);
					} else if ("power16Change".equals(decide)) {
						ask("Swap the used spell of row 3?", 3);
					}
				}
			};
		}
		return messageHandler;
	}

	/** Row 0 offers the reward video; rows 1..3 empty that row and open its chooser. */
	private void ask(String question, final int row) {
		new AlertDialog.Builder(this).setMessage(question)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (row == 0) {
							Ad_Handler.ad_video_show();
							return;
						}
						if (row == 1)
							SpellSelectScreen.row1Spell = -1;
						else if (row == 2)
							SpellSelectScreen.row2Spell = -1;
						else
							SpellSelectScreen.row3Spell = -1;
						SpellSelectScreen.glowSlot = row;
						SpellSelectScreen.powerSpent = false;
						SpellSelectScreen.powerReady = true;
						gameView.spells.menuX = 325;
					}
				}).setNegativeButton("No", null).show();
	}

	@Override
	public void onBackPressed() {
		if (Ad_Handler.ad_all_onBackPressed())
			return;
		if (MoreGamesPanel.isShowing()) {
			MoreGamesPanel.hide();
		} else if (PrivacyDialog.visible) {
			ScreenRenderer.setMode(0);
		} else if (ScreenRenderer.getMode() == 0) {
			ScreenRenderer.setMode(51);
		} else {
			ScreenRenderer.setMode(0);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Ad_Handler.ad_all_onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		Ad_Handler.ad_all_onResume(this);
	}

	@Override
	public void IntsAdDisplayed() {
	}

	@Override
	public void IntsAdClosed() {
		// Only the start-up ad's background screen returns to the poster; a game keeps its mode.
		if (ScreenRenderer.getMode() == 50)
			ScreenRenderer.setMode(0);
	}

	@Override
	public void IntsBgScrStart() {
		ScreenRenderer.setMode(50);
	}

	@Override
	public void rewardForVideoAd(RewardItem rewardItem) {
		coinManager.addRemaining(10, VIDEO_REWARD_COINS);
	}

	@Override
	public void rewardedVideoAdClosed() {
	}
}
