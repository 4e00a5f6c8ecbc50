/*
 * Draws and drives the exit confirmation screen through static state only. initialize must run
 * first: it clears every field, then builds the paints, scroller and three icons with their click
 * listeners (exit, cancel back to mode 0, more games). draw renders the dialog only for mode 51.
 * onTouch maps touches to 320x480 units and forwards down and up events to the icons. The drawing
 * and handlingTouch flags make each of draw and onTouch sleep-wait while the other is running.
 */
package com.ralrozo.swiped2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.widget.Scroller;
import com.ralrozo.an.store.MoreGamesPanel;

public class ExitDialog {

	private static Context context = null;
	private static Canvas canvas = null;
	private static float offset = 0.0f;
	private static float dragThreshold = 20;
	private static Scroller scroller = null;
	private static int state = 0;

	private static ChallengeIcon exitButton = null;
	private static ChallengeIcon exitCancelButton = null;
	private static ChallengeIcon moreButton = null;

	private static int viewLeft;
	private static int viewTop;
	private static int viewRight;
	private static int viewBottom;

	private static int screenWidth;
	private static int screenHeight;
	private static RectF touchRect = null;

	private static Paint textFill = null;
	private static Paint textStroke = null;
	private static Typeface typeface = null; // default typeface

	/**
	 * Handshake flags: draw waits while handlingTouch is set, and onTouch waits while drawing is
	 * set.
	 */
	private static boolean drawing = false;
	private static boolean handlingTouch = false;
	private static Renderer renderer = null;

	/**
	 * A second call starts from scratch, dropping the earlier icons and paints; sw and sh are the
	 * pixel screen size used for touch mapping and text scaling.
	 */
	public static void initialize(Canvas c, Context ctx, int left, int top,
			int right, int bottom, int sw, int sh, Renderer rn) {
		// Reset all member variables so they change context
		canvas = null;
		context = null;
		offset = 0.0f;
		dragThreshold = 20;
		scroller = null;
		state = 0;

		exitButton = null;
		exitCancelButton = null;
		moreButton = null;

		touchRect = null;

		textFill = null;
		textStroke = null;
		typeface = null; // default typeface

		drawing = false;
		handlingTouch = false;
		renderer = null;

		// Start over

		context = ctx;
		canvas = c;
		textFill = new Paint();
		textStroke = new Paint();
		textFill = new Paint();
		textStroke = new Paint();
		drawing = false;
		handlingTouch = false;
		textFill.setAntiAlias(true);
		textStroke.setAntiAlias(true);
		renderer = rn;

		textFill.setAntiAlias(true);
		textStroke.setAntiAlias(true);
		viewLeft = left;
		viewTop = top;
		viewRight = right;
		viewBottom = bottom;
		screenWidth = sw;
		screenHeight = sh;
		scroller = new Scroller(context);
		touchRect = new RectF();

		// The fields were just cleared, so the icons are created anew on every call.
		if (exitButton == null || exitCancelButton == null || moreButton == null) {

			exitButton = new ChallengeIcon(context, R.drawable.btn_exit, 0);
			exitButton.setBounds(10, 288, 76, 36, sw, sh);
			exitCancelButton = new ChallengeIcon(context,
					R.drawable.btn_exitcancel, 0);
			exitCancelButton.setBounds(234, 288, 76, 36, sw, sh);
			moreButton = new ChallengeIcon(context, R.drawable.btn_moreigt, 0);
			moreButton.setBounds(96, 278, 128, 56, sw, sh);

		}
		exitButton.setListener(new ChallengeIcon.ButtonListener() {
			@Override
			public void onButtonClick(ChallengeIcon v) {

				if (MenuManager.isSoundEnabled()) {

					SoundPlayer.playSound(12);
				}
				// The exit request goes to the UI handler as message 2; without a handler the
				// click only plays the sound.
				if (IGT_GameActivity.uiHandler != null) {
					IGT_GameActivity.uiHandler.sendEmptyMessage(2);
				}
			}
		});

		exitCancelButton.setListener(new ChallengeIcon.ButtonListener() {
			@Override
			public void onButtonClick(ChallengeIcon v) {

				if (MenuManager.isSoundEnabled()) {

					SoundPlayer.playSound(12);
				}
				ScreenRenderer.setMode(0);
			}
		});

		moreButton.setListener(new ChallengeIcon.ButtonListener() {
			@Override
			public void onButtonClick(ChallengeIcon v) {

				if (MenuManager.isSoundEnabled()) {

					SoundPlayer.playSound(12);
				}
				MoreGamesPanel.show();
			}
		});

	}

	/**
	 * Icons are hidden first and only made visible again inside drawExitDialog, so for any which
	 * other than 51 they stay hidden.
	 */
	public static void draw(int which, Canvas c, Renderer rn) {
		while (handlingTouch) {
			try {
				Thread.sleep(3);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		// drawText draws on this static canvas, so it must be set before drawExitDialog runs.
		canvas = c;
		renderer = rn;
		drawing = true;

		exitButton.setVisible(false);
		exitCancelButton.setVisible(false);
		moreButton.setVisible(false);

		if (which == 51) {

			ExitDialog.drawExitDialog(c, renderer);

		}

		drawing = false;

	}

	private static void drawExitDialog(Canvas c, Renderer r) {

		int color = Color.argb(255, 0, 0, 0);
		c.drawColor(color);
		Paint.Align drawAlign = Paint.Align.CENTER;

		r.drawBitmapCulled(R.drawable.exit_screen, -10.0f, 155.0f, 340.0f,
				152.0f, false);
		// title
		r.drawBitmapCulled(R.drawable.title_hd, 68, 184, 200, 64, true);

		// Text positions are in 320x480 units and drawText scales them, so x 160 is the centre on
		// any screen.
		drawText("* Thanks for Playing Swiped2 *", 320.0f / 2.0f, 175.0f, 12,
				Color.YELLOW, SoundPlayer.fontBold, drawAlign, 2.0f,
				Color.BLACK);
		drawText("Do You want to exit Swiped2 ?", 320.0f / 2.0f, 260.0f, 14,
				Color.WHITE, SoundPlayer.fontBold, drawAlign, 3.0f,
				Color.BLACK);

		moreButton.setVisible(true);
		moreButton.draw(c);

		exitButton.setVisible(true);
		exitCancelButton.setVisible(true);
		exitButton.draw(c);
		exitCancelButton.draw(c);

	}

	/**
	 * DOWN is sent to every icon as code 4 and UP as code 3; other actions, such as moves, are
	 * dropped.
	 */
	private static void dispatchTouch(int touchX, int touchY, int action) {
		if (action == MotionEvent.ACTION_DOWN) {
			exitButton.onTouch(touchX, touchY, 4, canvas);
			exitCancelButton.onTouch(touchX, touchY, 4, canvas);
			moreButton.onTouch(touchX, touchY, 4, canvas);
		} else if (action == MotionEvent.ACTION_UP) {
			exitButton.onTouch(touchX, touchY, 3, canvas);
			exitCancelButton.onTouch(touchX, touchY, 3, canvas);
			moreButton.onTouch(touchX, touchY, 3, canvas);
		}
	}

	public static void onTouch(MotionEvent event) {
		// Touches are ignored outside modes 0 and 51.
		if (ScreenRenderer.getMode() != 0
				&& ScreenRenderer.getMode() != 51)
			return;
		while (drawing) {
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		handlingTouch = true;
		// Re-show the icons that draw hides, so they can respond in mode 51.
		if (ScreenRenderer.getMode() == 51) {
			exitButton.setVisible(true);
			exitCancelButton.setVisible(true);
			moreButton.setVisible(true);

		}

		Point tp = Geometry.toScreenPoint(screenWidth, screenHeight, event);
		dispatchTouch(tp.x, tp.y, event.getAction());
		ScreenRenderer.getMode();
		handlingTouch = false;
	}

	/**
	 * Draws outlined text, with the stroke first and the fill over it. Sizes scale by screenWidth
	 * / 320, so size 14 on a 640-wide screen is 28 px, and coordinates round to pixels: (160, 260)
	 * on 640x960 becomes (320, 520).
	 */
	private static void drawText(String text, float x, float y, int size,
			int color, Typeface t, Paint.Align align, float strokeWidth,
			int strokeColor) {
		float scaleRatio = ((float) screenWidth) / 320.0f;
		textFill.setTextSize(size * scaleRatio);

		textFill.setColor(color);
		textFill.setFakeBoldText(true);
		textFill.setTypeface(t);
		textFill.setTextAlign(align);

		textStroke.setStyle(Paint.Style.STROKE);
		textStroke.setColor(Color.BLACK);
		textStroke.setStrokeCap(Paint.Cap.ROUND);
		textStroke.setStrokeJoin(Paint.Join.ROUND);
		textStroke.setTypeface(t);
		textStroke.setStrokeWidth(strokeWidth * scaleRatio);

		textStroke.setColor(strokeColor);

		textStroke.setTextAlign(align);

		textStroke.setAntiAlias(true);
		textStroke.setTextSize(size * scaleRatio);

		// Scale to screen
		x = (int) ((x * screenWidth) / 320.0f + 0.5f);
		y = (int) ((y * screenHeight) / 480.0f + 0.5f);

		canvas.drawText(text, x, y, textStroke);
		canvas.drawText(text, x, y, textFill);

	}

}
