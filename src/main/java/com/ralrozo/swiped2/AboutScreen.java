/*
 * Runs the About screen: an auto-scrolling title image drawn by drawTitle, and a back button that
 * slides a two-button panel in and out, drawn by render. init must run first. It fills the layout
 * data, builds the clickable icons and resets the slide state that render then advances each frame
 * by elapsed time. The back button's listener flips the static opening and closing flags. On open,
 * render slides the panel out and then grows the text strips; on close, it shrinks the strips
 * before retracting the panel. Panel buttons switch the screen mode through onMenuAction, and
 * onTouch drags the scrolling content.
 */
package com.ralrozo.swiped2;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

public class AboutScreen {

	int buttonSize;
	int baseY;
	int subButtonX;
	float slideDistance;
	float slideProgress;
	float startY;
	float currentY;
	boolean slideDone;
	boolean itemsMoving;
	boolean scrolling;
	/**
	 * Shared by every instance and flipped by the back button's listener; each stays set after its
	 * animation ends, so the next click sees it and reverses direction.
	 */
	static boolean opening;
	static boolean closing;
	ChallengeIcon backButton;
	public static Renderer renderer;

	int topMargin;
	int bottomMargin;
	int contentHeight;
	int headerSize;
	int footerSize;
	int scrollOffset;
	static int buttonWidth;
	static int buttonHeight;

	static ButtonSpec[] buttonSpecs;
	static TransformSprite topBounds = new TransformSprite();
	TransformSprite titleBounds = new TransformSprite();
	static TransformSprite footerBounds = new TransformSprite();
	TransformSprite bottomBounds = new TransformSprite();

	int subButtonImage;
	IconSprite backButtonSpec = new IconSprite();
	TransformSprite backButtonBounds = new TransformSprite();
	TransformSprite slideScale = new TransformSprite();
	/**
	 * These three arrays are indexed with the same i as buttonSpecs in render, initOffsets and
	 * resetSlide, so buttonCount must stay at most 2.
	 */
	float[] hiddenY = new float[2];
	float[] itemY = new float[2];
	float[] itemScale = new float[2];

	float lastTouchY;
	static int buttonCount;

	static ChallengeIcon[] buttonViews;
	public static int pauseBackground;
	static int titleImage;
	static int titleImageWidth;
	static int titleImageHeight;
	static float titleY;
	/**
	 * Vertical position of the title image; drawTitle moves it up each frame and wraps it back to
	 * 480 - bottomMargin.
	 */
	static float scrollY;

	public void render(Canvas canvas) {

		// The step per frame is (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) * 0.4; a difference of
		// 50 gives 20.
		float accel = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 100.0f
				* 40.0f;

		// Render opening animation
		if (opening) {
			// Clamp on the frame that would overshoot: with slideDistance 70 and slideProgress 65,
			// a step of 20 sets 70, puts the panel at startY and marks it done.
			if (slideProgress + accel > slideDistance) {
				slideProgress = slideDistance;
				currentY = startY;
				slideDone = true;
			} else {
				slideProgress += accel;
				// currentY falls from startY + 69 at progress 1 to startY at progress 70, so the
				// panel rises by the amount revealed.
				currentY = startY + (slideDistance - slideProgress);
			}
		} else if (closing && !itemsMoving) {

			// The panel only retracts once itemsMoving is false, so on close the text strips
			// collapse first; progress bottoms out at 1, the reset value, at which the panel is no
			// longer drawn.
			if (slideProgress - accel < 1) {
				slideProgress = 1;
			} else {
				slideProgress -= accel;
			}
			currentY = startY + (slideDistance - slideProgress);
			slideDone = false;
		}

		// Text strips only grow after the panel has fully slid out; itemsMoving then holds off the
		// panel retraction until they shrink back.
		if (slideDone && opening) {
			for (int i = 0; i < buttonSpecs.length; i++) {
				// The third texture bound scales with the strip's current size; itemScale 45 of 90
				// gives 0.703 * 45 / 90 = 0.3515, reaching textTexTop at full size.
				float slideDone1 = buttonSpecs[i].textTexTop
						* itemScale[i]
						/ buttonSpecs[i].buttonHeight;
				// Size 1 is the collapsed rest value, so nothing is drawn until the strip has
				// started to grow.
				if (itemScale[i] > 1) {
					renderer.drawBitmapUvBlend(buttonSpecs[i].textImageId,
							itemY[i], buttonSpecs[i].textX, itemScale[i],
							buttonSpecs[i].textOffsetY, buttonSpecs[i].textTop,
							buttonSpecs[i].textTexLeft, slideDone1,
							buttonSpecs[i].textTexRight, true);
				}

				// Strips grow at half the panel speed; itemY = baseY - itemScale keeps their sum
				// at baseY, and the clamp lands exactly on hiddenY (292 - 90 = 202).
				if (itemScale[i] + accel / 2 > buttonSpecs[i].buttonHeight) {
					itemScale[i] = buttonSpecs[i].buttonHeight;
					itemY[i] = hiddenY[i];
				} else {
					itemScale[i] += accel / 2;
					itemY[i] = buttonSpecs[i].baseY - itemScale[i];
				}
			}
			itemsMoving = true;
		} else if (closing) {
			for (int i = 0; i < buttonSpecs.length; i++) {
				float slideDoneBottom = buttonSpecs[i].textTexTop
						* itemScale[i]
						/ buttonSpecs[i].buttonHeight;
				if (itemScale[i] > 1) {
					renderer.drawBitmapUvBlend(buttonSpecs[i].textImageId,
							itemY[i], buttonSpecs[i].textX, itemScale[i],
							buttonSpecs[i].textOffsetY, buttonSpecs[i].textTop,
							buttonSpecs[i].textTexLeft, slideDoneBottom,
							buttonSpecs[i].textTexRight, true);
				}

				// The first item to reach 1 clears itemsMoving; both items start equal and get the
				// same step each frame, so they reach it together.
				if (itemScale[i] - accel / 2 < 1) {
					itemScale[i] = 1;
					itemY[i] = buttonSpecs[i].baseY;
					itemsMoving = false;
				} else {
					itemScale[i] -= accel / 2;
					itemY[i] = buttonSpecs[i].baseY - itemScale[i];
				}
			}
		}

		// Texture bound interpolated by slideProgress: 0.6 + 70 * 0.4 / 70 = 1.0 when fully out,
		// about 0.606 at progress 1.
		float trTexY = slideScale.y + slideProgress
				* (slideScale.height - slideScale.y) / slideDistance;
		// At the reset value 1 the panel is not drawn at all.
		if (slideProgress > 1) {

			renderer.drawBitmapUvBlend(subButtonImage, subButtonX, currentY,
					buttonSize, slideProgress, slideScale.x, slideScale.y,
					slideScale.width, trTexY, true);

		}
		// Draw back button
		backButton.draw(canvas);
	}

	/**
	 * Builds the back button and one clickable icon per spec; relies on buttonWidth, buttonHeight
	 * and backButtonSpec having been set by init beforehand.
	 */
	public void createButtons(Context context, ButtonSpec[] buttons) {
		// Back button
		backButton = new ChallengeIcon(context, backButtonSpec.resId, 0);
		backButton.setVisible(true);
		backButton.clickable = true;
		backButton.setLayout(backButtonSpec.x,
				backButtonSpec.y, backButtonSpec.width,
				backButtonSpec.height, backButtonBounds.x, backButtonBounds.y,
				backButtonBounds.width, backButtonBounds.height);
		backButton.setListener(new ChallengeIcon.ButtonListener() {
			@Override
			public void onButtonClick(ChallengeIcon v) {
				if (MenuManager.isSoundEnabled()) {
					SoundPlayer.playSound(12);
				}
				MenuManager.open = false;
				MenuManager.closing = true;
				// Reverse whichever animation is running or last ran; with neither flag set, as
				// after resetSlide, the click opens the panel.
				if (opening || closing) {
					if (closing) {
						opening = true;
						closing = false;
					} else if (!closing) {
						closing = true;
						opening = false;
					}
				} else {
					opening = true;
				}
			}
		});

		buttonViews = new ChallengeIcon[buttons.length];
		for (int i = 0; i < buttonViews.length; i++) {
			int type = 6;
			buttonViews[i] = new ChallengeIcon(context, buttons[i].backgroundId,
					type, i);
			buttonViews[i].setLayout(buttons[i].x, buttons[i].y,
					buttonWidth, buttonHeight, buttons[i].texLeft,
					buttons[i].texTop, buttons[i].texRight, buttons[i].texBottom);
			buttonViews[i].clickable = true;
			buttonViews[i].setVisible(true);
			buttonViews[i].setListener(new ChallengeIcon.ButtonListener() {
				@Override
				public void onButtonClick(ChallengeIcon v) {

					if (MenuManager.isSoundEnabled()) {

						SoundPlayer.playSound(12);
					}

					// v.index is the i given to the constructor, so spec 0 and spec 1 map to the
					// two cases of onMenuAction.
					onMenuAction(v.index, v.context);
				}
			});
		}
	}

	/**
	 * Id 0 restarts the title scroll at its bottom start (480 - 90 = 390) and switches to mode 18;
	 * id 1 switches to mode 15; both collapse the panel first, and other ids do nothing.
	 */
	public void onMenuAction(int id, Context c) {
		switch (id) {
		case 0:
			scrollY = 480 - bottomMargin;
			scrolling = false;
			resetSlide();
			ScreenRenderer.setMode(18);
			break;

		case 1:
			resetSlide();
			ScreenRenderer.setMode(15);
			break;
		}
	}

	/**
	 * Maps a length on the 480-high virtual screen to pixels, rounded; on a 960-pixel-high screen
	 * 37 gives 74.
	 */
	public int scaleY(float value) {
		return (int) ((value / 480.0f) * IGT_GameActivity.screenHeight + 0.5f);
	}

	public void drawTitle() {
		// Scroll speed is elapsed time * 800 / 18000, so 45 units of elapsed time move the title
		// up by 2.
		float accel = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 18000.0f * 800.0f;

		// Draw background texture
		renderer.drawBitmapCulled(pauseBackground, 0.0f, 0.0f, 320.0f,
				480.0f, false);

		renderer.drawBitmapCulled(titleImage, Math.round(titleY),
				Math.round(scrollY), titleImageWidth, titleImageHeight, true);

		if (!scrolling) {
			scrollY -= accel;
		}
		// Wrap once the image bottom has passed above the top margin (80 - 512 = -432) or the
		// image sits below the footer, restarting it at 390.
		if (scrollY < topMargin - titleImageHeight
				|| scrollY > 480 - bottomMargin) {
			scrollY = 480 - bottomMargin;
		}
		// Header and footer are drawn after the title so they mask it; the footer reuses the
		// bottom slice of the background (0.8125 = 390 / 480) at y 390, so the two match.
		renderer.drawBitmapCulled(R.drawable.about_head_hd, 0.0f, -2.0f,
				324.0f, 64.0f, false);
		renderer.drawBitmapUvBlend(pauseBackground, 0.0f, 390.0f, 320.0f,
				90.0f, 0.0f, 0.8125f, 1.0f, 1.0f, false);
	}

	/**
	 * Must run before render, handleTouch, loadImages and recycle, which all read the renderer,
	 * specs and icons set here; createButtons needs buttonSpecs filled, and initOffsets needs each
	 * spec's baseY and buttonHeight, hence this order.
	 */
	public void init(Context context) {
		renderer = SoundPlayer.getDrawCanvas();
		buttonCount = 2;

		backButtonSpec.resId = R.drawable.i_btn;
		backButtonSpec.x = 255;
		backButtonSpec.y = 255;
		backButtonSpec.width = 64;
		backButtonSpec.height = 50;
		backButtonBounds.x = 0.0f;
		backButtonBounds.y = 0.0f;
		backButtonBounds.width = 1.0f;
		backButtonBounds.height = 1.0f;

		subButtonImage = R.drawable.subbtn_hd;
		subButtonX = 263;
		baseY = 185;
		buttonSize = 45;
		slideDistance = 70.0f;
		slideScale.x = 0.5f;
		slideScale.y = 0.6f;
		slideScale.width = 1.0f;
		slideScale.height = 1.0f;

		buttonWidth = 45;
		buttonHeight = 35;

		buttonSpecs = new ButtonSpec[buttonCount];
		for (int i = 0; i < buttonSpecs.length; i++) {
			buttonSpecs[i] = new ButtonSpec();
		}
		buttonSpecs[0].kind = 1;
		buttonSpecs[0].backgroundId = R.drawable.subbtn_hd;
		buttonSpecs[0].x = 263;
		buttonSpecs[0].y = 185;
		buttonSpecs[0].texLeft = 0.5f;
		buttonSpecs[0].texTop = 0.4f;
		buttonSpecs[0].texRight = 0.6f;
		buttonSpecs[0].texBottom = 1.0f;
		buttonSpecs[0].textImageId = R.drawable.subbtntext_hd;
		buttonSpecs[0].baseY = 292.0f;
		buttonSpecs[0].textX = 190.0f;
		buttonSpecs[0].buttonHeight = 90.0f;
		buttonSpecs[0].textOffsetY = 25.0f;
		buttonSpecs[0].textTop = 0.0f;
		buttonSpecs[0].textTexLeft = 0.716f;
		buttonSpecs[0].textTexTop = 0.703f;
		buttonSpecs[0].textTexRight = 0.858f;

		buttonSpecs[1].kind = 2;
		buttonSpecs[1].backgroundId = R.drawable.subbtn_hd;
		buttonSpecs[1].x = 263;
		buttonSpecs[1].y = 220;
		buttonSpecs[1].texLeft = 0.5f;
		buttonSpecs[1].texTop = 0.6f;
		buttonSpecs[1].texRight = 0.8f;
		buttonSpecs[1].texBottom = 1.0f;
		buttonSpecs[1].textImageId = R.drawable.subbtntext_hd;
		buttonSpecs[1].baseY = 292.0f;
		buttonSpecs[1].textX = 225.0f;
		buttonSpecs[1].buttonHeight = 90.0f;
		buttonSpecs[1].textOffsetY = 25.0f;
		buttonSpecs[1].textTop = 0.0f;
		buttonSpecs[1].textTexLeft = 0.858f;
		buttonSpecs[1].textTexTop = 0.703f;
		buttonSpecs[1].textTexRight = 1.0f;

		pauseBackground = R.drawable.pausebg_hd;
		topMargin = 80;
		bottomMargin = 90;

		// Bar sections
		topBounds.x = 0.0f;
		topBounds.y = 0.0f;
		topBounds.width = 320.0f;
		topBounds.height = 105.0f;
		footerBounds.x = 0.0f;
		footerBounds.y = 390.0f;
		footerBounds.width = 320.0f;
		footerBounds.height = 90.0f;

		titleImage = R.drawable.about_sw2_and_txt;
		titleImageWidth = 256;
		titleImageHeight = 512;
		titleY = 32.0f;

		headerSize = scaleY(37.0f);
		titleBounds.x = 0.0f;
		titleBounds.y = 0.0f;
		titleBounds.width = 320.0f;
		titleBounds.height = 37.0f;

		footerSize = scaleY(45.0f);
		bottomBounds.x = 0.0f;
		bottomBounds.y = 983.0f;
		bottomBounds.width = 320.0f;
		bottomBounds.height = 41.0f;

		createButtons(context, buttonSpecs);
		initOffsets(context);
	}

	public void initOffsets(Context c) {
		// Hidden position of each button
		for (int i = 0; i < hiddenY.length; i++) {
			// hiddenY is the fully grown position, baseY minus the full strip size, which render
			// uses as its clamp target.
			hiddenY[i] = buttonSpecs[i].baseY - buttonSpecs[i].buttonHeight;
		}
		resetSlide();
	}

	/**
	 * Returns the panel and strips to their collapsed rest state and clears both animation flags,
	 * so the next back-button click opens the panel.
	 */
	public void resetSlide() {
		slideProgress = 1.0f;
		startY = baseY;
		currentY = startY;
		slideDone = false;
		for (int i = 0; i < itemY.length; i++) {
			itemY[i] = buttonSpecs[i].baseY;
			itemScale[i] = 1.0f;
		}
		opening = false;
		closing = false;
	}

	public void handleTouch(int touchX, int touchY, int action, Canvas canvas) {

		// Action 4 is forwarded to the back button as 3; other actions never reach it.
		if (action == 4) {
			backButton.onTouch(touchX, touchY, 3, canvas);
		}
		// draw custom buttons
		if (slideDone) {
			for (int i = 0; i < buttonViews.length; i++) {
				buttonViews[i].onTouch(touchX, touchY, action, canvas);
			}
		}
	}

	/**
	 * Pairs with recycle, which frees the same resource ids; each spec's text image is loaded in
	 * the loop.
	 */
	public void loadImages() {

		renderer.loadBitmap(subButtonImage, 90.0f, 175.0f, true);

		// Load back arrow button
		renderer.loadBitmap(backButtonSpec.resId, 64.0f, 50.0f, true);

		// Load text over buttons
		for (int i = 0; i < buttonSpecs.length; i++) {
			renderer.loadBitmap(buttonSpecs[i].textImageId, 128.0f, 175.0f,
					true);
		}
	}

	public void recycle() {
		// Recycle all images
		renderer.recycleBitmap(subButtonImage);

		// Recycle back arrow button
		renderer.recycleBitmap(backButtonSpec.resId);

		// Recycle text over buttons
		for (int i = 0; i < buttonSpecs.length; i++) {
			renderer.recycleBitmap(buttonSpecs[i].textImageId);
		}
	}

	public void onTouch(MotionEvent event) {
		// scrolling is set on every event and cleared on ACTION_UP, which pauses drawTitle's
		// auto-scroll while a finger is down.
		scrolling = true;
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			lastTouchY = event.getY();
		}
		int mode = ScreenRenderer.getMode();
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			if (mode == 18) {
				// In mode 18 the title follows the finger by the change since the last event.
				scrollY += event.getY() - lastTouchY;
			} else if (mode == 15) {
				int deltaY = Math.round(event.getY() - lastTouchY);
				if (deltaY > scaleY(3.0f)) {
					scaleY(6.0f);
				} else if (deltaY < -scaleY(3.0f)) {
					scaleY(6.0f);
				}
				scrollOffset += Math.round(event.getY() - lastTouchY);
				// Clamp scrollOffset between 0 and -contentHeight + screenHeight - scaleY(45);
				// with contentHeight 2000 on a 960-pixel-high screen, the floor is -2000 + 960 -
				// 90 = -1130.
				if (scrollOffset > 0) {
					scrollOffset = 0;
				}
				if (scrollOffset < -1 * contentHeight
						+ IGT_GameActivity.screenHeight - scaleY(45.0f)) {
					scrollOffset = Math.round(-1 * contentHeight
							+ IGT_GameActivity.screenHeight - scaleY(45.0f));
				}
			}

			// Reset the reference after each move, so every event adds only its own increment.
			lastTouchY = event.getY();
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			scrolling = false;
		}
	}

}
