package com.ralrozo.swiped2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Runs the game as the start command does: IGT_GameActivity in Robolectric, frames drawn in real
 * time into a bitmap, touches in 320x480 design units.
 */
public class GameDriver {
	final ActivityController<IGT_GameActivity> controller;
	final IGT_GameActivity activity;
	final Bitmap frame;
	final Canvas canvas;

	public GameDriver() {
		controller = Robolectric.buildActivity(IGT_GameActivity.class).setup();
		activity = controller.get();
		frame = Bitmap.createBitmap(IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight,
				Bitmap.Config.ARGB_8888);
		canvas = new Canvas(frame);
	}

	/** Draws frames for ms of real time, about 60 a second. */
	public void frames(long ms) {
		long end = System.currentTimeMillis() + ms;
		long last = System.currentTimeMillis();
		do {
			activity.gameView.draw(canvas);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(16);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
			// The looper's clock (touch times, gestures, scrollers) keeps pace with real time.
			long now = System.currentTimeMillis();
			SystemClock.sleep(now - last);
			last = now;
		} while (System.currentTimeMillis() < end);
	}

	/** Draws frames until the loading screen has handed over, at most 20 s. */
	public void load() {
		long end = System.currentTimeMillis() + 20000;
		while (activity.gameView.loading != null && System.currentTimeMillis() < end)
			frames(100);
		frames(100);
	}

	public int mode() {
		return ScreenRenderer.getMode();
	}

	private void touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x * IGT_GameActivity.screenWidth / 320f,
				y * IGT_GameActivity.screenHeight / 480f, 0);
		activity.gameView.dispatchTouchEvent(event);
		event.recycle();
		frames(50);
	}

	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	public void drag(float x1, float y1, float x2, float y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 5; i++)
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 5, y1 + (y2 - y1) * i / 5);
		touch(MotionEvent.ACTION_UP, x2, y2);
	}

	public void back() {
		activity.onBackPressed();
		frames(50);
	}

	public File shot(String name) throws IOException {
		File file = new File("screenshots", name + ".png");
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			frame.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}

	/** One step of a steps file: tap X Y, drag X1 Y1 X2 Y2, back, wait MS, shot NAME. */
	public void step(String line) throws IOException {
		String[] w = line.trim().split("\\s+");
		switch (w[0]) {
		case "tap":
			tap(Float.parseFloat(w[1]), Float.parseFloat(w[2]));
			break;
		case "drag":
			drag(Float.parseFloat(w[1]), Float.parseFloat(w[2]), Float.parseFloat(w[3]), Float.parseFloat(w[4]));
			break;
		case "back":
			back();
			break;
		case "wait":
			frames(Long.parseLong(w[1]));
			break;
		case "shot":
			System.out.println("saved " + shot(w[1]).getAbsolutePath());
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}
}
