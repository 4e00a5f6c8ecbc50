package com.ralrozo.swiped2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;
import android.view.MotionEvent;
import android.view.View;

import com.ralrozo.an.adlibrary2.Ad_Handler;
import com.ralrozo.an.adlibrary2.IGT_Ad_IntsData;
import com.ralrozo.an.store.PrivacyDialog;

/**
 * The game view: draws the screen of the current mode every frame on the 320x480 layout, and
 * routes touches to it. Frame times are in ms: currentTime is this frame's, lastFrameTime the
 * previous frame's.
 */
public class SoundPlayer extends View {
	public static long currentTime, lastFrameTime;
	public static int mode;
	public static boolean needsRedraw, wheelBusy, row2Flag, row3Flag;
	public static Typeface fontBold, fontItalic, fontRegular;
	/** Dims the screen behind popups. */
	public static Paint paint;
	static long textFadeStart;
	private static Renderer drawCanvas;
	private static SoundPool soundPool;
	private static final SparseIntArray sounds = new SparseIntArray();
	private static int timeAttackScreenIdx;
	/** Seconds the start-up ad's background screen waits for the ad. */
	static final int AD_BG_TIMEOUT_S = 5;
	/** The help image of each game mode, scrolled on the help screen. */
	static final int[] HELP_IMAGES = { R.drawable.help0, R.drawable.help1, R.drawable.help2, R.drawable.help3,
			R.drawable.help4, R.drawable.help5, R.drawable.help6, R.drawable.help7, R.drawable.help8,
			R.drawable.help9, R.drawable.help10, R.drawable.help11 };

	LoadingScreen loading;
	MenuManager menu;
	AboutScreen about;
	ScreenRenderer screens;
	ChallengeOfTheDayScreen challenges;
	SpellSelectScreen spells;
	GameProgress wheel;
	/** The mode whose images are loaded; -1 while the loading screen shows. */
	int shownMode = -1;
	int downX, downY;
	boolean menusClosedOnDown;

	public SoundPlayer(Context context) {
		super(context);
		drawCanvas = new Renderer(this, context, true);
		drawCanvas.setScreenSize(IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight);
		fontBold = Typeface.createFromAsset(context.getAssets(), "Serpentine.ttf");
		fontItalic = Typeface.createFromAsset(context.getAssets(), "Insanibu.ttf");
		fontRegular = Typeface.DEFAULT;
		paint = new Paint();
		paint.setColor(Color.BLACK);
		soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 0);
		int[][] ids = { { 12, R.raw.sound12 }, { 21, R.raw.sound21 }, { 24, R.raw.sound24 },
				{ 27, R.raw.sound27 }, { 30, R.raw.sound30 } };
		for (int[] id : ids)
			sounds.put(id[0], soundPool.load(context, id[1], 1));
		currentTime = lastFrameTime = System.currentTimeMillis();
	}

	public static Renderer getDrawCanvas() {
		return drawCanvas;
	}

	public static void playSound(int id) {
		soundPool.play(sounds.get(id), 1.0f, 1.0f, 1, 0, 1.0f);
	}

	/** 320-wide design units to pixels. */
	public static int scaleX(float x) {
		return (int) (x * IGT_GameActivity.screenWidth / 320 + 0.5f);
	}

	/** 480-tall design units to pixels. */
	public static int scaleY(float y) {
		return (int) (y * IGT_GameActivity.screenHeight / 480 + 0.5f);
	}

	public static int getTimeAttackScreenIdx() {
		return timeAttackScreenIdx;
	}

	public static void resetTextFade() {
		textFadeStart = currentTime;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		currentTime = System.currentTimeMillis();
		drawCanvas.setCanvas(canvas);
		if (loading != null) {
			loading.draw(canvas);
			if (loading.fadeDone) {
				loading.release();
				loading = null;
				screens.loadCoinScreen();
				refillSpins();
				if (IGT_GameActivity.coinManager.getRemaining(11) > 0)
					ScreenRenderer.resetSlide();
				// The start-up interstitial, when the ad settings enable it.
				Ad_Handler.ad_ints_displayAd();
			}
		} else {
			int current = ScreenRenderer.getMode();
			if (current != shownMode) {
				leave(shownMode);
				shownMode = current;
				enter(current);
			}
			drawMode(current, canvas);
		}
		lastFrameTime = currentTime;
		invalidate();
	}

	private void drawMode(int screenMode, Canvas canvas) {
		switch (screenMode) {
		case 0:
			screens.drawState(0);
			menu.drawMenu(canvas);
			about.render(canvas);
			ScreenRenderer.slideTransition(R.drawable.spinavailable_bg_hd, 0);
			break;
		case 18:
			about.drawTitle();
			break;
		case 25:
			spells.draw(canvas);
			break;
		case 23:
			challenges.checkNewDay();
			challenges.draw(canvas);
			break;
		case 26:
			refillSpins();
			wheel.drawHeader();
			wheel.draw();
			wheel.drawCoinCount();
			break;
		case 51:
			ExitDialog.draw(51, canvas, drawCanvas);
			break;
		case 15:
			// The privacy page's close button hides it: back to the poster.
			if (!PrivacyDialog.visible)
				ScreenRenderer.setMode(0);
			screens.drawState(screenMode);
			break;
		case 50:
			// The start-up ad that never shows leaves its background screen after a few seconds,
			// and a late load shows nothing.
			IGT_Ad_IntsData ints = IGT_Ad_IntsData.getIntsDataObj();
			if (currentTime / 1000 - ints.intsAdBgScrStartTime >= AD_BG_TIMEOUT_S) {
				ints.bShowFirstAdOnOpenTriggered = false;
				ints.setAdBgScreenStatus(false);
				ScreenRenderer.setMode(0);
			}
			screens.drawState(screenMode);
			break;
		default:
			screens.drawState(screenMode);
			break;
		}
	}

	/** Spins refill to five once 12 hours have passed since the time in store value 1009. */
	private void refillSpins() {
		int spins = IGT_GameActivity.coinManager.getRemaining(11);
		long seconds = currentTime / 1000L;
		if (spins < 5 && seconds - IGT_GameActivity.storeManager.getDouble2(1009) >= 12 * 3600) {
			IGT_GameActivity.coinManager.addRemaining(11, 5 - spins);
			IGT_GameActivity.storeManager.putDouble(1009, seconds);
		}
	}

	/** Loads what the screen of this mode draws. */
	private void enter(int screenMode) {
		switch (screenMode) {
		case 0:
			screens.loadPosterScreen();
			menu.loadIcons();
			about.loadImages();
			break;
		case 3:
			screens.loadSelectScreen();
			break;
		case 6:
			screens.loadStatusAssets();
			screens.loadUnlockImages();
			ScreenRenderer.loadModeScores();
			break;
		case 16:
			ScreenRenderer.resetGemWealth();
		case 30:
			screens.loadBackground();
			screens.loadGemWealthAssets();
			break;
		case 17:
			ScreenRenderer.modeIndex = IGT_GameActivity.gameMode;
			screens.loadBackground();
			screens.backgroundImage = Renderer.decodeScaledBitmap(HELP_IMAGES[IGT_GameActivity.gameMode],
					scaleX(320), scaleY(1024), false);
			screens.loadAboutHead();
			break;
		case 29:
			screens.loadPauseReset();
			break;
		case 25:
			spells.loadAssets();
			spells.selectSpells();
			break;
		case 15:
			PrivacyDialog.show();
		case 18:
			screens.loadAboutScreen();
			break;
		case 23:
			challenges.preloadImages();
			break;
		case 26:
			screens.loadBackground();
			wheel.preloadImages();
			break;
		case 51:
			drawCanvas.loadBitmap(R.drawable.exit_screen, 320, 480, true);
			drawCanvas.loadBitmap(R.drawable.title_hd, 294, 76, true);
			break;
		case 1:
		case 50:
			screens.loadBackground();
			break;
		}
	}

	/** Releases what enter loaded for this mode. */
	private void leave(int before) {
		switch (before) {
		case 0:
			screens.unloadPosterScreen();
			menu.recycleIcons();
			about.recycle();
			break;
		case 3:
			screens.unloadSelectScreen();
			break;
		case 6:
			screens.unloadStatusAssets();
			screens.unloadContinuousImages();
			break;
		case 16:
		case 30:
			screens.unloadGemWealthAssets();
			screens.unloadBackground();
			break;
		case 17:
			screens.unloadBackground();
			screens.unloadAboutHead();
			screens.backgroundImage.recycle();
			screens.backgroundImage = null;
			break;
		case 29:
			screens.unloadPauseReset();
			break;
		case 25:
			spells.releaseAssets();
			break;
		case 15:
			PrivacyDialog.hide();
		case 18:
			screens.unloadAboutScreen();
			break;
		case 23:
			challenges.releaseImages();
			break;
		case 26:
			screens.unloadBackground();
			wheel.releaseImages();
			break;
		case 51:
			drawCanvas.recycleBitmap(R.drawable.exit_screen);
			drawCanvas.recycleBitmap(R.drawable.title_hd);
			break;
		case 1:
		case 50:
			screens.unloadBackground();
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (loading != null || shownMode != ScreenRenderer.getMode())
			return true;
		Point p = Geometry.toScreenPoint(IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight, event);
		int action = event.getAction();
		if (action == MotionEvent.ACTION_DOWN) {
			downX = p.x;
			downY = p.y;
		}
		boolean up = action == MotionEvent.ACTION_UP;
		switch (shownMode) {
		case 0:
			touchPoster(p.x, p.y, action);
			break;
		case 3:
			if (up)
				touchSelect(p.x, p.y);
			break;
		case 6:
			if (up)
				touchStatus(p.x, p.y);
			break;
		case 16:
			if (up && ScreenRenderer.bonusPhase >= 2)
				ScreenRenderer.setMode(30);
			break;
		case 30:
			if (up)
				ScreenRenderer.setMode(6);
			break;
		case 17:
			if (action == MotionEvent.ACTION_MOVE) {
				ScreenRenderer.scrollY += p.y - downY;
				downY = p.y;
			}
			break;
		case 29:
			if (up)
				ScreenRenderer.setMode(25);
			break;
		case 25:
			spells.onTouch(p.x, p.y, event);
			if (up && p.y > 400)
				startGame();
			break;
		case 15:
		case 18:
			about.onTouch(event);
			break;
		case 23:
			challenges.onTouch(p.x, p.y, event);
			break;
		case 26:
			wheel.onTouch((int) event.getX(), (int) event.getY(), event);
			break;
		case 51:
			ExitDialog.onTouch(event);
			break;
		}
		return true;
	}

	private void touchPoster(int x, int y, int action) {
		if (ScreenRenderer.slideState < 7) {
			// The spin popup: a tap on it opens the wheel, anywhere else dismisses it.
			if (action == MotionEvent.ACTION_UP)
				ScreenRenderer.slideState = x >= ScreenRenderer.slideX && x <= ScreenRenderer.slideX + 308
						&& y >= 160 && y <= 320 ? 5 : 3;
			return;
		}
		if (action == MotionEvent.ACTION_DOWN) {
			menusClosedOnDown = !MenuManager.open && !AboutScreen.opening;
			menu.handleTouch(x, y, 4, null);
			about.handleTouch(x, y, 4, null);
			menusClosedOnDown &= !MenuManager.open && !AboutScreen.opening;
		} else if (action == MotionEvent.ACTION_UP) {
			menu.handleTouch(x, y, 3, null);
			about.handleTouch(x, y, 3, null);
			if (menusClosedOnDown && !MenuManager.open && !AboutScreen.opening) {
				if (IGT_GameActivity.storeManager.getInt2(1022) >= 3 && x >= 98 && x <= 222 && y >= 352 && y <= 448)
					ScreenRenderer.setMode(23);
				else
					ScreenRenderer.setMode(3);
			}
		}
	}

	private void touchSelect(int x, int y) {
		if (x < 35 || y < 53 || y > 402)
			return;
		int cell = (x < 120 ? 0 : x < 199 ? 1 : 2) + 3 * (y < 168 ? 0 : y < 284 ? 1 : 2);
		if (cell == timeAttackScreenIdx) {
			IGT_GameActivity.gameMode = cell;
			ScreenRenderer.setMode(6);
		} else {
			timeAttackScreenIdx = cell;
		}
	}

	private void touchStatus(int x, int y) {
		int dx = x - downX;
		if (Math.abs(dx) > 50 && Math.abs(downY - y) < 50) {
			int next = IGT_GameActivity.gameMode + (dx < 0 ? 1 : -1);
			if (next >= 0 && next <= 11) {
				IGT_GameActivity.gameMode = next;
				ScreenRenderer.loadModeScores();
			}
		} else if (y >= 132 && y <= 184) {
			// Mode 11's tab bar has no online tab.
			if (x >= 213 && IGT_GameActivity.gameMode == 11)
				return;
			ScreenRenderer.showGemStatus = x < 107;
			ScreenRenderer.showMyScores = x >= 107 && x < 213;
		} else if (y < 40) {
			ScreenRenderer.setMode(17);
		} else if (y >= 85 && y <= 130) {
			ScreenRenderer.setMode(16);
		} else if (y > 184) {
			ScreenRenderer.setMode(29);
		}
	}

	private void startGame() {
		GameBoard.setGameMode(IGT_GameActivity.gameMode);
		GameBoard.setGameState(0);
		GameBoard.resetGame();
		GameBoard.setActive(true);
		ScreenRenderer.setMode(1);
		Ad_Handler.ad_ints_displayAd();
	}
}
