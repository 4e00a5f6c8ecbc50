/*
 * Runs a three-slot picker. Each slot holds one item id from its own group: slot 1 holds 7 to 9,
 * slot 2 holds 4 to 6, and slot 3 holds 1 to 3. An item is chosen from a row of three buttons,
 * paid for from the balance that coinManager reports as getRemaining(10), and remembered in
 * storeManager. All state sits in static fields shared with the rest of the game. ScreenRenderer's
 * level acts as the screen's phase: 39, 40 and 41 open the chooser for slot 1, 2 or 3, and every
 * buy sets 42. A slot tap in onButtonClick starts a slide that drawButtonRow animates; when the
 * slide ends, powerSpent makes draw show the live priced buttons through drawCosts, and a tap on
 * one buys it. selectSpells fills slots without any tap. initDrawer must run before loadAssets or
 * any draw, createButtons before onTouch or draw, and draw stores the Canvas that onTouch and
 * drawCosts hand to the buttons.
 */
package com.ralrozo.swiped2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.view.MotionEvent;

/**
 * Every ChallengeIcon made in createButtons registers this instance as its listener, so all taps,
 * whether on slot or item buttons, arrive at onButtonClick.
 */
public class SpellSelectScreen implements ChallengeIcon.ButtonListener {

	/**
	 * Shared by all instances and null until initDrawer runs; every draw, load and release method
	 * here calls it without a null check.
	 */
	static Renderer drawer;

	/**
	 * Must be called before loadAssets, draw or releaseAssets, since each of them uses drawer
	 * directly.
	 */
	public static void initDrawer() {
		drawer = SoundPlayer.getDrawCanvas();
	}

	/**
	 * Left x of the sliding row that drawButtonRow paints. It starts at 325, moves left each
	 * frame, and returns to 325 once it falls below 40.
	 */
	public float menuX;
	public static ChallengeIcon bombButton;
	public static ChallengeIcon crossWitchButton;
	public static ChallengeIcon genieButton;
	public static ChallengeIcon witchMiniButton;
	public static ChallengeIcon wizardButton;
	public static ChallengeIcon grenadeButton;
	public static ChallengeIcon lilWitchButton;
	public static ChallengeIcon dynamiteButton;
	/**
	 * Index 0 is never filled. createButtons sets indexes 1 to 3, and onTouch and draw loop over 1
	 * to 3 only, so the index equals the slot number.
	 */
	public static ChallengeIcon[] slotButtons;
	/**
	 * Together with powerReady this marks the chooser's phase. Ready and not spent means the row
	 * is sliding. Spent means the slide has ended and the live buttons and prices are shown.
	 * Neither set means no chooser is open.
	 */
	public static boolean powerSpent;
	public static boolean powerReady;
	/**
	 * Set true whenever a slot is filled, by a tap or by selectSpells, and set false when a slot
	 * button is tapped; this code never reads it.
	 */
	public static boolean spellActive;
	/**
	 * 0 draws no glow, 1 to 3 draw a glow around that slot, and 4 draws the wider glow image.
	 * onButtonClick first sets -1, which also draws nothing, because draw only glows for values
	 * above 0.
	 */
	static int glowSlot;
	/**
	 * Values paired with the item in each slot. drawPowerDetails, selectSpells and onButtonClick
	 * set them from the same table: slot 1 maps 7 to 34, 8 to 36 and 9 to 27. An empty slot leaves
	 * the last value in place.
	 */
	public static int row1Power;
	public static int row2Power;
	public static int row3Power;
	/**
	 * Item id in each slot, or -1 when empty. The constructor sets -1 again, so a new instance
	 * starts with all three slots empty.
	 */
	public static int row1Spell = -1;
	public static int row2Spell = -1;
	public static int row3Spell = -1;
	/**
	 * Cost of the item last bought or given back, from coinManager.getCost. Every assignment in
	 * this code gives spellCostMax the same value.
	 */
	public static int spellCost;
	public static int spellCostMax;

	/**
	 * The last Message obtained from the activity's handler. messageData is one Bundle reused for
	 * every message, and its "decide" key is overwritten before each setData.
	 */
	public static Message pendingMessage;
	public static Bundle messageData;
	/**
	 * Stored by draw, then passed by onTouch and drawCosts to the buttons; it is null until the
	 * first draw.
	 */
	Canvas canvas;
	Context context;
	/**
	 * Size of the tap-here hint. drawTapHint keeps it between 60 and 80, and hintReverse true
	 * means it is shrinking.
	 */
	float pulseScale = 64;
	/**
	 * x of the tap-to-choose hint, moved by drawTapToChoose. It turns back once it reaches 136 or
	 * 20, and starts at SoundPlayer.scaleX(10).
	 */
	float chooseHintX = SoundPlayer.scaleX(10);
	/**
	 * Offset added on every side of the glow box, swung between about -4 and 4 by drawGlow. It
	 * starts at 5, so the first frame turns it around.
	 */
	float glowPulse = 5;
	boolean glowReverse = false;
	boolean hintReverse = true;
	boolean chooseHintReverse = false;

	/**
	 * Clears the static slot and phase state that every instance shares, so building a new screen
	 * empties all three slots even if an older instance had filled them. It neither makes buttons
	 * nor loads bitmaps.
	 */
	public SpellSelectScreen(Context context) {
		this.context = context;
		row1Spell = -1;
		row3Spell = -1;
		row2Spell = -1;
		messageData = new Bundle();
		menuX = 325;
		powerReady = false;
		powerSpent = false;
		glowSlot = 0;
		spellCost = 0;
		spellCostMax = 0;
		spellActive = false;
	}

	/**
	 * Returns the chooser to its idle phase and starts the slide position over. Slot contents,
	 * costs, spellActive and the level are left as they are.
	 */
	public void reset() {
		menuX = 325;
		powerReady = false;
		powerSpent = false;
		glowSlot = 0;
	}

	/**
	 * Builds every button and must run before onTouch, draw or positionButtons, which all use
	 * these static fields without null checks.
	 */
	public void createButtons() {

		slotButtons = new ChallengeIcon[4];
		// x steps by 98 per slot: 20, then 1*98+20 = 118, then 2*98+20 = 216. These are the same x
		// values drawPowerDetails uses for the slot icons.
		int x = 20;
		for (int loop = 1; loop <= 3; loop++) {
			// Unlike the item buttons, each slot button gets the loop number as an extra
			// constructor argument. onButtonClick's first switch handles index values 1 to 3.
			slotButtons[loop] = new ChallengeIcon(context, R.drawable.quest2_btn, 0, loop);
			slotButtons[loop].setBounds(x, 85, 90, 90, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight);
			slotButtons[loop].visible = true;
			slotButtons[loop].setEnabled(true);
			slotButtons[loop].setListener(this);
			x = (loop * 98) + 20;
		}
		// The eight item buttons share three spots at y 275 and x 40, 130 and 220, with several on
		// each spot. Only the current level's three receive touches. positionButtons sets their
		// spots again per level, because the genie button sits at x 40 for level 40 and at x 220
		// for level 41.
		witchMiniButton = new ChallengeIcon(context, R.drawable.witchmini_btn, 0);
		witchMiniButton.setListener(this);
		witchMiniButton.visible = true;
		witchMiniButton.setEnabled(true);
		witchMiniButton.setBounds(130, 275, 80, 80, IGT_GameActivity.screenWidth,
				IGT_GameActivity.screenHeight);

		wizardButton = new ChallengeIcon(context, R.drawable.wizard_btn, 0);
		wizardButton.setListener(this);
		wizardButton.visible = true;
		wizardButton.setEnabled(true);
		wizardButton.setBounds(40, 275, 80, 80, IGT_GameActivity.screenWidth,
				IGT_GameActivity.screenHeight);

		lilWitchButton = new ChallengeIcon(context, R.drawable.lil_witch_btn, 0);
		lilWitchButton.setListener(this);
		lilWitchButton.visible = true;
		lilWitchButton.setEnabled(true);
		lilWitchButton.setBounds(220, 275, 80, 80, IGT_GameActivity.screenWidth,
				IGT_GameActivity.screenHeight);

		crossWitchButton = new ChallengeIcon(context, R.drawable.crosswitch_btn, 0);
		crossWitchButton.setListener(this);
		crossWitchButton.visible = true;
		crossWitchButton.setEnabled(true);
		crossWitchButton.setBounds(220, 275, 80, 80, IGT_GameActivity.screenWidth,
				IGT_GameActivity.screenHeight);

		genieButton = new ChallengeIcon(context, R.drawable.genie_btn, 0);
		genieButton.setListener(this);
		genieButton.visible = true;
		genieButton.setEnabled(true);
		genieButton.setBounds(220, 275, 80, 80, IGT_GameActivity.screenWidth,
				IGT_GameActivity.screenHeight);

		dynamiteButton = new ChallengeIcon(context, R.drawable.dynamite_btn, 0);
		dynamiteButton.setListener(this);
		dynamiteButton.visible = true;
		dynamiteButton.setEnabled(true);
		dynamiteButton.setBounds(40, 275, 80, 80, IGT_GameActivity.screenWidth,
				IGT_GameActivity.screenHeight);

		grenadeButton = new ChallengeIcon(context, R.drawable.grenade_btn, 0);
		grenadeButton.setListener(this);
		grenadeButton.visible = true;
		grenadeButton.setEnabled(true);
		grenadeButton.setBounds(130, 275, 80, 80, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight);

		bombButton = new ChallengeIcon(context, R.drawable.bomb_btn, 0);
		bombButton.setListener(this);
		bombButton.visible = true;
		bombButton.setEnabled(true);
		bombButton.setBounds(130, 275, 80, 80, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight);

	}

	/**
	 * Pulses a tap-here hint over the first empty slot, checking slot 3, then 2, then 1. A slot
	 * qualifies only when one of its three items has its store flag at 1, and at most one hint is
	 * drawn per frame.
	 */
	public void drawTapHint() {
		// diff is elapsed milliseconds times 0.008, and the size moves by 3*diff. A 50 ms frame
		// gives 0.4, so 1.2 per frame, or about 17 frames to go from 60 to 80.
		float diff = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime) * 0.008f;
		// Each block turns one frame late. On the frame the size is clamped to 80, hintReverse is
		// still false. On the next frame the first test fails and sets it true, and the second
		// block shrinks the size in that same frame.
		if (pulseScale < 80 && !hintReverse) {
			pulseScale += 3 * diff;
			if (pulseScale >= 80)
				pulseScale = 80;
		} else {
			hintReverse = true;
		}

		if (pulseScale > 60 && hintReverse) {
			pulseScale -= 3 * diff;
			if (pulseScale <= 60)
				pulseScale = 60;
		} else {
			hintReverse = false;
		}

		// Taking pulseScale/2 off both x and y keeps the hint centred on x 250, 150 or 50 and on y
		// 80 (40 + 40) as it grows and shrinks.
		if (row3Spell == -1 && (IGT_GameActivity.storeManager.getInt2(705) == 1
				|| IGT_GameActivity.storeManager.getInt2(706) == 1
				|| IGT_GameActivity.storeManager.getInt2(707) == 1)) {
			drawer.drawBitmapCulled(R.drawable.taphere_txt, 250 - (pulseScale / 2), 40 - (pulseScale / 2) + 40,
					pulseScale, pulseScale, true);
		} else if (row2Spell == -1 && (IGT_GameActivity.storeManager.getInt2(705) == 1
				|| IGT_GameActivity.storeManager.getInt2(703) == 1
				|| IGT_GameActivity.storeManager.getInt2(704) == 1)) {
			drawer.drawBitmapCulled(R.drawable.taphere_txt, 150 - (pulseScale / 2), 40 - (pulseScale / 2) + 40,
					pulseScale, pulseScale, true);
		} else if (row1Spell == -1 && (IGT_GameActivity.storeManager.getInt2(702) == 1
				|| IGT_GameActivity.storeManager.getInt2(701) == 1
				|| IGT_GameActivity.storeManager.getInt2(700) == 1))
			drawer.drawBitmapCulled(R.drawable.taphere_txt, 50 - (pulseScale / 2), 40 - (pulseScale / 2) + 40,
					pulseScale, pulseScale, true);

	}

	/**
	 * Moves the tap-to-choose hint back and forth at y 200 while the live buttons are shown. It is
	 * drawn when any of the store flags 700 to 707 is 1.
	 */
	public void drawTapToChoose() {
		// Speed is elapsed/100*10, that is elapsed/10 pixels. A 16 ms frame moves 1.6, so one pass
		// from 20 to 136 takes about 73 frames.
		float diff = ((SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 100f)
				* 10;
		if (!chooseHintReverse)
			chooseHintX += diff;
		else
			chooseHintX -= diff;
		// Direction only turns after the step, so x can pass 136 or 20 by up to one step before it
		// comes back.
		if (chooseHintX >= 136)
			chooseHintReverse = true;
		if (chooseHintX <= 20)
			chooseHintReverse = false;

		if (IGT_GameActivity.storeManager.getInt2(705) == 1
				|| IGT_GameActivity.storeManager.getInt2(706) == 1
				|| IGT_GameActivity.storeManager.getInt2(707) == 1
				|| IGT_GameActivity.storeManager.getInt2(705) == 1
				|| IGT_GameActivity.storeManager.getInt2(703) == 1
				|| IGT_GameActivity.storeManager.getInt2(704) == 1
				|| IGT_GameActivity.storeManager.getInt2(702) == 1
				|| IGT_GameActivity.storeManager.getInt2(701) == 1
				|| IGT_GameActivity.storeManager.getInt2(700) == 1) {
			drawer.drawBitmapCulled(R.drawable.taptochoose_hd, chooseHintX, 200, 164, 70, true);
		}
	}

	/**
	 * For each slot, draws the chosen item's icon at the slot's x (20, 118, 216) and its detail
	 * panel, cut from the power_detail_hd atlas by the four texture fractions. An empty or unknown
	 * id draws a shorter placeholder panel at y 180 instead. It also writes rowNPower for every
	 * filled slot on each frame.
	 */
	public void drawPowerDetails() {
		// Slot 1 ids are 9, 8 and 7; any other value, -1 included, takes the default branch.
		switch (row1Spell) {
		case 9:
			row1Power = 27;
			drawer.drawBitmapCulled(R.drawable.wizard_btn, 20, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 25, 165, 80, 100, 0, 0, .25f, .5f,
					true);
			break;
		case 8:
			row1Power = 36;
			drawer.drawBitmapCulled(R.drawable.bomb_btn, 20, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 25, 165, 80, 70, .52f, .5f,
					.75f, .85f, true);
			break;
		case 7:
			row1Power = 34;
			drawer.drawBitmapCulled(R.drawable.lil_witch_btn, 20, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 25, 165, 80, 100, .5f, 0, .75f,
					.50f, true);
			break;
		default:
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 25, 180, 70, 50, .25f, .85f,
					.5f, 1f, true);
			break;
		};
		// Slot 2 id 6 uses the same genie icon and panel region as slot 3's id 1.
		switch (row2Spell) {
		case 6:
			row2Power = 28;
			drawer.drawBitmapCulled(R.drawable.genie_btn, 118, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 123, 165, 80, 100, .25f, 0, .5f,
					.50f, true);
			break;
		case 5:
			row2Power = 37;
			drawer.drawBitmapCulled(R.drawable.grenade_btn, 118, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 123, 165, 80, 70, .75f, .5f,
					1f, .85f, true);
			break;
		case 4:
			row2Power = 35;
			drawer.drawBitmapCulled(R.drawable.crosswitch_btn, 118, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 123, 165, 80, 100, 0, .5f,
					.25f, 1f, true);
			break;
		default:
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 123, 180, 70, 50, .5f, .85f,
					.75f, 1f, true);
			break;
		}
		// Slot 3 ids are 3, 2 and 1; the placeholder for an empty slot takes the right-most
		// quarter of the atlas's bottom band.
		switch (row3Spell) {
		case 3:
			row3Power = 38;
			drawer.drawBitmapCulled(R.drawable.dynamite_btn, 216, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 221, 165, 80, 70, .25f, .5f,
					.52f, .85f, true);
			break;
		case 2:
			row3Power = 29;
			drawer.drawBitmapCulled(R.drawable.witchmini_btn, 216, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 221, 165, 80, 100, .75f, 0, 1f,
					.50f, true);
			break;
		case 1:
			row3Power = 28;
			drawer.drawBitmapCulled(R.drawable.genie_btn, 216, 85, 90, 90, true);
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 221, 165, 80, 100, .25f, 0, .5f,
					.50f, true);
			break;
		default:
			drawer.drawBitmapUvBlend(R.drawable.power_detail_hd, 221, 180, 70, 50, .75f, .85f,
					1f, 1f, true);
			break;
		}
	}

	/**
	 * Empties each slot whose coinManager.getRemaining count is 0 or below, so drawProgressBars,
	 * drawTapHint and selectSpells then treat it as free. It calls getRemaining even for a slot
	 * already at -1.
	 */
	public void clearEmptySlots() {
		if (IGT_GameActivity.coinManager.getRemaining(row1Spell) <= 0)
			row1Spell = -1;
		if (IGT_GameActivity.coinManager.getRemaining(row2Spell) <= 0)
			row2Spell = -1;
		if (IGT_GameActivity.coinManager.getRemaining(row3Spell) <= 0)
			row3Spell = -1;
	}

	/**
	 * Sends a touch to the slot buttons and to the current level's three item buttons: level 39
	 * for slot 1, 40 for slot 2, 41 for slot 3. DOWN passes the code 4 and UP passes 3, and other
	 * actions such as MOVE reach no button. An item whose store flag is 0 or below gets no touch,
	 * so it cannot be bought through this path; drawCosts shows it with a lock instead.
	 */
	public boolean onTouch(int x, int y, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			for (int loop = 1; loop <= 3; loop++) {
				slotButtons[loop].onTouch(x, y, 4, canvas);
			}
			// The level decides which three buttons listen, because several share one screen spot.
			// At level 42 or any other level, only the slot buttons receive the touch.
			switch (ScreenRenderer.getLevel()) {
			case 39:
				if (IGT_GameActivity.storeManager.getInt2(702) > 0)
					wizardButton.onTouch(x, y, 4, canvas);
				if (IGT_GameActivity.storeManager.getInt2(700) > 0)
					lilWitchButton.onTouch(x, y, 4, canvas);
				if (IGT_GameActivity.storeManager.getInt2(701) > 0)
					bombButton.onTouch(x, y, 4, canvas);
				break;
			case 40:
				if (IGT_GameActivity.storeManager.getInt2(703) > 0)
					crossWitchButton.onTouch(x, y, 4, canvas);
				if (IGT_GameActivity.storeManager.getInt2(704) > 0)
					grenadeButton.onTouch(x, y, 4, canvas);
				if (IGT_GameActivity.storeManager.getInt2(705) > 0)
					genieButton.onTouch(x, y, 4, canvas);
				break;
			case 41:
				if (IGT_GameActivity.storeManager.getInt2(706) > 0)
					witchMiniButton.onTouch(x, y, 4, canvas);
				if (IGT_GameActivity.storeManager.getInt2(707) > 0)
					dynamiteButton.onTouch(x, y, 4, canvas);
				if (IGT_GameActivity.storeManager.getInt2(705) > 0)
					genieButton.onTouch(x, y, 4, canvas);
				break;
			}
		}
		// UP repeats the checks made for DOWN, reading the level and store flags again at release
		// time.
		if (event.getAction() == MotionEvent.ACTION_UP) {
			for (int loop = 1; loop <= 3; loop++) {
				slotButtons[loop].onTouch(x, y, 3, canvas);
			}
			switch (ScreenRenderer.getLevel()) {
			case 39:
				if (IGT_GameActivity.storeManager.getInt2(702) > 0)
					wizardButton.onTouch(x, y, 3, canvas);
				if (IGT_GameActivity.storeManager.getInt2(700) > 0)
					lilWitchButton.onTouch(x, y, 3, canvas);
				if (IGT_GameActivity.storeManager.getInt2(701) > 0)
					bombButton.onTouch(x, y, 3, canvas);
				break;
			case 40:
				if (IGT_GameActivity.storeManager.getInt2(703) > 0)
					crossWitchButton.onTouch(x, y, 3, canvas);
				if (IGT_GameActivity.storeManager.getInt2(704) > 0)
					grenadeButton.onTouch(x, y, 3, canvas);
				if (IGT_GameActivity.storeManager.getInt2(705) > 0)
					genieButton.onTouch(x, y, 3, canvas);
				break;
			case 41:
				if (IGT_GameActivity.storeManager.getInt2(706) > 0)
					witchMiniButton.onTouch(x, y, 3, canvas);
				if (IGT_GameActivity.storeManager.getInt2(707) > 0)
					dynamiteButton.onTouch(x, y, 3, canvas);
				if (IGT_GameActivity.storeManager.getInt2(705) > 0)
					genieButton.onTouch(x, y, 3, canvas);
				break;
			}

		}
		// Returns true for every event, including ones no button handled.
		return true;
	}

	/**
	 * Covers the whole 320 by 480 layout, so draw must paint it first or it would hide everything
	 * else.
	 */
	private void drawBackground() {
		drawer.drawBitmapCulled(R.drawable.selectpoerbg_hd, 0, 0, 320, 480, false);
	}

	/**
	 * Moves the current level's three item buttons to x 40, 130 and 220. These spots match where
	 * drawButtonRow ends its slide, at menuX, menuX+90 and menuX+180. It must follow each setLevel
	 * to 39, 40 or 41, because the genie button serves two levels at two spots.
	 */
	public void positionButtons() {
		switch (ScreenRenderer.getLevel()) {
		case 39:
			lilWitchButton.setBounds(220, 275, 80, 80, IGT_GameActivity.screenWidth,
					IGT_GameActivity.screenHeight);
			bombButton.setBounds(130, 275, 80, 80, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight);
			wizardButton.setBounds(40, 275, 80, 80, IGT_GameActivity.screenWidth,
					IGT_GameActivity.screenHeight);
			break;
		case 40:
			crossWitchButton.setBounds(220, 275, 80, 80, IGT_GameActivity.screenWidth,
					IGT_GameActivity.screenHeight);
			grenadeButton.setBounds(130, 275, 80, 80, IGT_GameActivity.screenWidth,
					IGT_GameActivity.screenHeight);
			genieButton.setBounds(40, 275, 80, 80, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight);
			break;
		case 41:
			genieButton.setBounds(220, 275, 80, 80, IGT_GameActivity.screenWidth,
					IGT_GameActivity.screenHeight);
			witchMiniButton.setBounds(130, 275, 80, 80, IGT_GameActivity.screenWidth,
					IGT_GameActivity.screenHeight);
			dynamiteButton.setBounds(40, 275, 80, 80, IGT_GameActivity.screenWidth,
					IGT_GameActivity.screenHeight);
			break;
		}
	}

	/**
	 * Draws the open row's buttons, each with its price or, when the store status is 0 or below,
	 * with a lock and an unlock hint. storeManager.getString must return two integers joined by "~";
	 * anything else makes split or parseInt throw.
	 */
	public void drawCosts() {
		// Each level branch lays out three columns, with buttons at x 220, 130 and 40. A locked
		// column takes the atlas's middle band (v .33 to .66) for its badge at y 343 and draws the
		// bottom band (v .66 to 1) above the button at y 255. An unlocked column takes the top
		// band and prints that item's coinManager.getCost in yellow.
		int level = ScreenRenderer.getLevel();
		if (level == 39) {
			if (IGT_GameActivity.storeManager.getInt2(700) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 230, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 228, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				// Keys 692 to 699 hold each item's unlock mode and level. The order is 692
				// lil_witch, 693 bomb, 694 wizard, 695 crosswitch, 696 grenade, 697 genie, 698
				// witchmini and 699 dynamite.
				String[] rangeStr = IGT_GameActivity.storeManager.getString(692).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 260,
						357, 8);
				// The button is drawn before the lock so that the lock lands on top of it.
				lilWitchButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 220, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 230, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(7), 268, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				lilWitchButton.draw(canvas);
			}

			if (IGT_GameActivity.storeManager.getInt2(701) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 140, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 138, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				String[] rangeStr = IGT_GameActivity.storeManager.getString(693).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 170,
						357, 8);
				bombButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 130, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 140, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(8), 178, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				bombButton.draw(canvas);
			}
			if (IGT_GameActivity.storeManager.getInt2(702) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 50, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 48, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				String[] rangeStr = IGT_GameActivity.storeManager.getString(694).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 80, 357,
						8);
				wizardButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 40, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 50, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(9), 88, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				wizardButton.draw(canvas);
			}
		}
		// Level 40 is slot 2's chooser: crosswitch, grenade and genie priced as items 4, 5 and 6.
		if (level == 40) {
			if (IGT_GameActivity.storeManager.getInt2(703) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 230, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 228, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				String[] rangeStr = IGT_GameActivity.storeManager.getString(695).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 260,
						357, 8);
				crossWitchButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 220, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 230, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(4), 268, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				crossWitchButton.draw(canvas);
			}
			if (IGT_GameActivity.storeManager.getInt2(704) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 140, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 135, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				String[] rangeStr = IGT_GameActivity.storeManager.getString(696).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 170,
						357, 8);
				grenadeButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 130, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 140, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(5), 178, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				grenadeButton.draw(canvas);
			}
			if (IGT_GameActivity.storeManager.getInt2(705) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 50, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 48, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				String[] rangeStr = IGT_GameActivity.storeManager.getString(697).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 80, 357,
						8);
				genieButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 40, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 50, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(6), 88, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				genieButton.draw(canvas);
			}
		}
		if (level == 41) {
			// This genie column reads flag 705 and key 697, as level 40's does, but it prices item
			// 1, the slot 3 id, instead of item 6.
			if (IGT_GameActivity.storeManager.getInt2(705) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 230, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 228, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				String[] rangeStr = IGT_GameActivity.storeManager.getString(697).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 260,
						357, 8);
				genieButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 220, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 230, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(1), 268, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				genieButton.draw(canvas);
			}
			if (IGT_GameActivity.storeManager.getInt2(706) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 140, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 138, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				String[] rangeStr = IGT_GameActivity.storeManager.getString(698).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 170,
						357, 8);
				witchMiniButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 130, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 140, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(2), 178, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				witchMiniButton.draw(canvas);
			}
			if (IGT_GameActivity.storeManager.getInt2(707) <= 0) {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 50, 343, 60, 32, 0.37f, .33f, 1f,
						.66f, true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 48, 255, 60, 32, 0, .66f, 1f, 1f,
						true);
				String[] rangeStr = IGT_GameActivity.storeManager.getString(699).split("~");
				drawSlotLabel(Integer.parseInt(rangeStr[0]), Integer.parseInt(rangeStr[1]), 80, 357,
						8);
				dynamiteButton.draw(canvas);
				drawer.drawBitmapCulled(R.drawable.lock_btn, 40, 275, 80, 80, true);
			} else {
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 50, 343, 60, 32, 0.37f, 0f, 1f, 0.33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getCost(3), 88, 365, 16,
						Color.YELLOW, false, 0, false, 0, 255, SoundPlayer.fontRegular);
				dynamiteButton.draw(canvas);
			}
		}
	}

	/**
	 * Writes the mode title for unlockMode 0 to 6 at yOffset+1 and "LEVEL n" at yOffset+10, both
	 * shifted 1 px left; any other mode draws nothing. The three 13-character titles use size 6
	 * instead of 8. For example, a key holding "2~15" makes drawCosts pass 2 and 15, which gives
	 * SCORE PANIC over LEVEL 15.
	 */
	private void drawSlotLabel(int unlockMode, int unlockLevel, int xOffset, int yOffset,
			int textSize) {

		if (unlockMode == 0) {
			drawer.drawTextAligned("CLASSIC", xOffset - 1, yOffset + 1, 8, Color.YELLOW, false,
					0, false, 0, 255, Color.BLACK, 2, false);
			drawer.drawTextAligned("LEVEL " + unlockLevel, xOffset - 1, yOffset + 10, 8, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
		} else if (unlockMode == 1) {
			drawer.drawTextAligned("GEM MANIA", xOffset - 1, yOffset + 1, 8, Color.YELLOW, false,
					0, false, 0, 255, Color.BLACK, 2, false);
			drawer.drawTextAligned("LEVEL " + unlockLevel, xOffset - 1, yOffset + 10, 8, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
		} else if (unlockMode == 2) {
			drawer.drawTextAligned("SCORE PANIC", xOffset - 1, yOffset + 1, 8, Color.YELLOW, false,
					0, false, 0, 255, Color.BLACK, 2, false);
			drawer.drawTextAligned("LEVEL " + unlockLevel, xOffset - 1, yOffset + 10, 8, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
		} else if (unlockMode == 3) {
			drawer.drawTextAligned("CHANGING GEMS", xOffset - 1, yOffset + 1, 6, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
			drawer.drawTextAligned("LEVEL " + unlockLevel, xOffset - 1, yOffset + 10, 8, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
		} else if (unlockMode == 4) {
			drawer.drawTextAligned("SNOW FALL", xOffset - 1, yOffset + 1, 8, Color.YELLOW, false, 0,
					false, 0, 255, Color.BLACK, 2, false);
			drawer.drawTextAligned("LEVEL " + unlockLevel, xOffset - 1, yOffset + 10, 8, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
		} else if (unlockMode == 5) {
			drawer.drawTextAligned("FREEZING GEMS", xOffset - 1, yOffset + 1, 6, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
			drawer.drawTextAligned("LEVEL " + unlockLevel, xOffset - 1, yOffset + 10, 8, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
		} else if (unlockMode == 6) {
			drawer.drawTextAligned("REDUCING GEMS", xOffset - 1, yOffset + 1, 6, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
			drawer.drawTextAligned("LEVEL " + unlockLevel, xOffset - 1, yOffset + 10, 8, Color.YELLOW,
					false, 0, false, 0, 255, Color.BLACK, 2, false);
		}
	}

	/**
	 * Slides pictures of the current level's three items left as one row at y 275, with a lock
	 * over each item whose flag is 0 or below; these are images, not the buttons. When menuX drops
	 * below 40 it sets powerSpent and resets menuX. From the next frame, draw stops calling this
	 * method and shows the live buttons through drawCosts.
	 */
	public void drawButtonRow() {
		// Speed is elapsed/70*30 pixels. A 16 ms frame moves about 6.9, so the 285 px from 325
		// down to 40 take about 42 frames.
		float diff = (((SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 70f) * 30);
		// Each level's order, menuX+180, +90 and +0, matches the 220, 130 and 40 spots that
		// positionButtons gives the same items.
		if (ScreenRenderer.getLevel() == 41) {
			drawer.drawBitmapCulled(R.drawable.genie_btn, menuX + 180, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(705) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX + 180, 275, 80, 80, true);
			drawer.drawBitmapCulled(R.drawable.witchmini_btn, menuX + 90, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(706) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX + 90, 275, 80, 80, true);
			drawer.drawBitmapCulled(R.drawable.dynamite_btn, menuX, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(707) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX, 275, 80, 80, true);
		} else if (ScreenRenderer.getLevel() == 39) {
			drawer.drawBitmapCulled(R.drawable.lil_witch_btn, menuX + 180, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(700) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX + 180, 275, 80, 80, true);
			drawer.drawBitmapCulled(R.drawable.bomb_btn, menuX + 90, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(701) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX + 90, 275, 80, 80, true);
			drawer.drawBitmapCulled(R.drawable.wizard_btn, menuX, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(702) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX, 275, 80, 80, true);

		} else if (ScreenRenderer.getLevel() == 40) {
			drawer.drawBitmapCulled(R.drawable.crosswitch_btn, menuX + 180, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(703) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX + 180, 275, 80, 80, true);
			drawer.drawBitmapCulled(R.drawable.grenade_btn, menuX + 90, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(704) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX + 90, 275, 80, 80, true);
			drawer.drawBitmapCulled(R.drawable.genie_btn, menuX, 275, 80, 80, true);
			if (IGT_GameActivity.storeManager.getInt2(705) <= 0)
				drawer.drawBitmapCulled(R.drawable.lock_btn, menuX, 275, 80, 80, true);

		}

		// The move comes after drawing, so this frame shows the icons at the old menuX.
		menuX -= diff;
		if (menuX < 40) {
			powerSpent = true;
			menuX = 325;
		}

	}

	/**
	 * Draws a pulsing frame around slot glowSlot. The box grows by glowPulse on every side, so its
	 * centre stays put while its size swings between about 100 and 116 (108 - 8 and 108 + 8).
	 */
	public void drawGlow() {
		// Rate is elapsed/100 per frame. A 16 ms frame moves 0.16, so a full swing from -4 to 4
		// takes about 50 frames.
		float diff = ((SoundPlayer.currentTime - SoundPlayer.lastFrameTime) / 1000f) * 10;
		if (!glowReverse)
			glowPulse += diff;
		else
			glowPulse -= diff;

		// The direction checks come after the step, so the value can pass ±4 by up to one step
		// before turning.
		if (glowPulse >= 4)
			glowReverse = true;
		if (glowPulse <= -4)
			glowReverse = false;

		if (glowSlot == 1) {
			drawer.drawBitmapCulled(R.drawable.glow_sqr_btn, 9 - glowPulse, 74 - glowPulse, 108
					+ (2 * glowPulse), 108 + (2 * glowPulse), true);
		} else if (glowSlot == 2) {
			drawer.drawBitmapCulled(R.drawable.glow_sqr_btn, 107 - glowPulse, 74 - glowPulse, 108
					+ (2 * glowPulse), 108 + (2 * glowPulse), true);
		} else if (glowSlot == 3) {
			drawer.drawBitmapCulled(R.drawable.glow_sqr_btn, 205 - glowPulse, 74 - glowPulse, 108
					+ (2 * glowPulse), 108 + (2 * glowPulse), true);
		} else if (glowSlot == 4) {
			// Slot 4 draws a separate 140 by 86 glow image from the same corner as slot 3.
			drawer.drawBitmapCulled(R.drawable.challangeoftheday_glow, 205 - glowPulse, 74
					- glowPulse, 140 + (2 * glowPulse), 86 + (2 * glowPulse), true);
		}
	}

	/**
	 * Paints one frame in a fixed order: background, slot buttons, slot contents, then either the
	 * sliding row or the moving hint with the live priced buttons, then bars, glow and the
	 * tap-here hint. Later calls paint over earlier ones.
	 */
	public void draw(Canvas canvas) {
		drawBackground();
		// Saved before any button draw, so that onTouch and drawCosts use this frame's canvas.
		this.canvas = canvas;
		for (int loop = 1; loop <= 3; loop++) {
			slotButtons[loop].draw(canvas);
		}
		// Runs on every frame, even while a chooser is open, so the rowNPower values are refreshed
		// from the slot ids on each frame.
		drawPowerDetails();
		// powerReady without powerSpent is the slide phase. Once drawButtonRow sets powerSpent,
		// the next block takes over until a buy or reset clears both flags.
		if (!powerSpent && powerReady)
			drawButtonRow();
		if (powerSpent) {
			drawTapToChoose();
			drawCosts();
		}
		drawProgressBars();
		// glowSlot values 0 and -1 skip the glow.
		if (glowSlot > 0)
			drawGlow();

		// Every buy sets level 42 and clears powerReady, so this hint shows after a pick and stops
		// once a slot tap changes the level.
		if (ScreenRenderer.getLevel() == 42 && !powerReady)
			drawTapHint();
	}

	/**
	 * Draws the three slot headers from thirds of the gempair_head image and, in mode 25 only, a
	 * count bar for each filled slot.
	 */
	public void drawProgressBars() {
		// Headers at x 211, 113 and 15 sit over slots 3, 2 and 1. The v bands .66 to .99, .33 to
		// .66 and 0 to .33 pick the third for each header.
		drawer.drawBitmapUvBlend(R.drawable.gempair_head, 211, 50, 90, 40, 0, .66f, 1f, .99f, true);
		drawer.drawBitmapUvBlend(R.drawable.gempair_head, 113, 50, 90, 40, 0, .33f, 1f, .66f, true);
		drawer.drawBitmapUvBlend(R.drawable.gempair_head, 15, 50, 90, 40, 0, 0, 1f, .33f, true);

		if (ScreenRenderer.getMode() == 25) {

			// Rows at -1 or with no count left draw no bar. getDefault must be above 0: this is float
			// division, so 0 yields an infinite width, not an exception.
			if (row3Spell != -1 && IGT_GameActivity.coinManager.getRemaining(row3Spell) > 0) {
				// The track is drawn first from the lower half of pbar_spl, and the fill comes
				// from the upper half.
				drawer.drawBitmapUvBlend(R.drawable.pbar_spl, 226, 157, 64, 16, 0, .50f, 1f, 1f,
						true);
				// The fill's width and its right texture edge both scale by remaining/default, so
				// the image is cut rather than squeezed. For example, default 5 with 2 left gives
				// width 64/5*2 = 25.6 and u 1/5*2 = 0.4.
				drawer.drawBitmapUvBlend(
						R.drawable.pbar_spl,
						226,
						157,
						64f / IGT_GameActivity.coinManager.getDefault(row3Spell)
								* IGT_GameActivity.coinManager.getRemaining(row3Spell),
						16,
						0,
						0,
						1f / IGT_GameActivity.coinManager.getDefault(row3Spell)
								* IGT_GameActivity.coinManager.getRemaining(row3Spell), .5f,
						true);
				// A coin badge from the cout3_hd atlas and the remaining count sit on the bar's
				// left end.
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 206, 147, 32, 32, 0, 0, .32f, .33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getRemaining(row3Spell), 217,
						170, 19, Color.YELLOW, false, 2, false, 0, 255, SoundPlayer.fontRegular);
			}
			if (row2Spell != -1 && IGT_GameActivity.coinManager.getRemaining(row2Spell) > 0) {
				drawer.drawBitmapUvBlend(R.drawable.pbar_spl, 128, 157, 64, 16, 0, .50f, 1f, 1f,
						true);
				drawer.drawBitmapUvBlend(
						R.drawable.pbar_spl,
						128,
						157,
						64f / IGT_GameActivity.coinManager.getDefault(row2Spell)
								* IGT_GameActivity.coinManager.getRemaining(row2Spell),
						16,
						0,
						0,
						1f / IGT_GameActivity.coinManager.getDefault(row2Spell)
								* IGT_GameActivity.coinManager.getRemaining(row2Spell), .5f,
						true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 108, 147, 32, 32, 0, 0, .32f, .33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getRemaining(row2Spell), 119,
						170, 19, Color.YELLOW, false, 2, false, 0, 255, SoundPlayer.fontRegular);
			}

			if (row1Spell != -1 && IGT_GameActivity.coinManager.getRemaining(row1Spell) > 0) {
				drawer.drawBitmapUvBlend(R.drawable.pbar_spl, 31, 157, 64, 16, 0, .50f, 1f, 1f,
						true);
				drawer.drawBitmapUvBlend(
						R.drawable.pbar_spl,
						31,
						157,
						64f / IGT_GameActivity.coinManager.getDefault(row1Spell)
								* IGT_GameActivity.coinManager.getRemaining(row1Spell),
						16,
						0,
						0,
						1f / IGT_GameActivity.coinManager.getDefault(row1Spell)
								* IGT_GameActivity.coinManager.getRemaining(row1Spell), .5f,
						true);
				drawer.drawBitmapUvBlend(R.drawable.cout3_hd, 10, 147, 32, 32, 0, 0, .32f, .33f,
						true);
				drawer.drawOutlinedText("" + IGT_GameActivity.coinManager.getRemaining(row1Spell), 21,
						170, 19, Color.YELLOW, false, 2, false, 0, 255, SoundPlayer.fontRegular);
			}
		}
	}

	/**
	 * Fills the three slots without any tap. First it reads coinManager purchase flags. Then,
	 * where a slot is still empty and setting 0 is on, it buys the remembered pick or a default
	 * one. Finally it sets rowNPower from the slot ids.
	 */
	public void selectSpells() {
		// pick the unlocked spell of each row
		for (int loop = 1; loop < 10; loop++) {
			switch (loop) {
			case 1:
			case 2:
			case 3:
				if (IGT_GameActivity.coinManager.getPurchased(loop) == 1)
					row3Spell = loop;
				break;
			case 4:
			case 5:
			case 6:
				if (IGT_GameActivity.coinManager.getPurchased(loop) == 1)
					row2Spell = loop;
				break;
			case 7:
			case 8:
			case 9:
				if (IGT_GameActivity.coinManager.getPurchased(loop) == 1)
					row1Spell = loop;
				break;
			}
		}
		// Slots are handled in the order 3, 2, 1, and each later test reads getRemaining(10)
		// again, after any buy made above it. Key 1019 holds the last item a tap bought for slot
		// 3.
		if (row3Spell == -1 && MenuManager.isSettingEnabled(0)) {
			// A remembered pick that costs more than the balance leaves the slot empty. Defaults
			// are tried only when nothing is remembered, that is when the key reads 0.
			if (IGT_GameActivity.storeManager.getInt2(1019) != 0
					&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
							.getCost(IGT_GameActivity.storeManager.getInt2(1019))) {
				spellActive = true;
				row3Spell = IGT_GameActivity.storeManager.getInt2(1019);
				SoundPlayer.row3Flag = true;
				spellCost = IGT_GameActivity.coinManager.getCost(row3Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row3Spell);
				// The row is filled here without going through onButtonClick. The same fields a
				// button pick sets must be set here too: spell, costs, buy, level 42 and the
				// reset flags.
				IGT_GameActivity.coinManager.buy(row3Spell, 10);
				ScreenRenderer.setLevel(42);
				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
			} else if (IGT_GameActivity.storeManager.getInt2(1019) == 0) {
				// Defaults are tried in a fixed order, witchmini (2) and then dynamite (3). Each
				// needs its store flag at exactly 1 and enough balance; item 1 has no default
				// here.
				if (IGT_GameActivity.storeManager.getInt2(706) == 1
						&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
								.getCost(2)) {// witch
					row3Spell = 2;
					spellActive = true;
					SoundPlayer.row3Flag = true;
					spellCost = IGT_GameActivity.coinManager.getCost(row3Spell);
					spellCostMax = spellCost;
					IGT_GameActivity.coinManager.buy(row3Spell, 10);
					
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
				} else if (IGT_GameActivity.storeManager.getInt2(707) == 1
						&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
								.getCost(3)) {// dynamite
					row3Spell = 3;
					spellActive = true;
					SoundPlayer.row3Flag = true;
					spellCost = IGT_GameActivity.coinManager.getCost(row3Spell);
					spellCostMax = spellCost;
					IGT_GameActivity.coinManager.buy(row3Spell, 10);
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
				} else {
					row3Spell = -1;
				}
			}
		}
		// Slot 2 follows the same steps with key 1018 and defaults 6, 5, 4 in that order. Unlike
		// slot 3, it sets no SoundPlayer flag.
		if (row2Spell == -1 && MenuManager.isSettingEnabled(0)) {
			if (IGT_GameActivity.storeManager.getInt2(1018) != 0
					&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
							.getCost(IGT_GameActivity.storeManager.getInt2(1018))) {
				spellActive = true;
				row2Spell = IGT_GameActivity.storeManager.getInt2(1018);
				spellCost = IGT_GameActivity.coinManager.getCost(row2Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row2Spell);
				
				IGT_GameActivity.coinManager.buy(row2Spell, 10);
				ScreenRenderer.setLevel(42);
				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
			} else if (IGT_GameActivity.storeManager.getInt2(1018) == 0) {
				if (IGT_GameActivity.storeManager.getInt2(705) == 1
						&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
								.getCost(6)) {// genie
					row2Spell = 6;
					spellActive = true;

					spellCost = IGT_GameActivity.coinManager.getCost(row2Spell);
					spellCostMax = IGT_GameActivity.coinManager.getCost(row2Spell);

					IGT_GameActivity.coinManager.buy(row2Spell, 10);
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
				} else if (IGT_GameActivity.storeManager.getInt2(704) == 1
						&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
								.getCost(5)) {// grenade
					row2Spell = 5;
					spellActive = true;

					spellCost = IGT_GameActivity.coinManager.getCost(row2Spell);
					spellCostMax = IGT_GameActivity.coinManager.getCost(row2Spell);

					IGT_GameActivity.coinManager.buy(row2Spell, 10);
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
				} else if (IGT_GameActivity.storeManager.getInt2(703) == 1
						&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
								.getCost(4)) {// cross witch
					row2Spell = 4;
					spellActive = true;

					spellCost = IGT_GameActivity.coinManager.getCost(row2Spell);
					spellCostMax = IGT_GameActivity.coinManager.getCost(row2Spell);

					IGT_GameActivity.coinManager.buy(row2Spell, 10);
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
				} else {
					row2Spell = -1;
				}
			}
		}
		// Slot 1 uses key 1017 and defaults 8, 9, 7 in that order. Because it comes last,
		// spellCost and spellCostMax end with the cost of the last slot filled in this call.
		if (row1Spell == -1 && MenuManager.isSettingEnabled(0)) {
			if (IGT_GameActivity.storeManager.getInt2(1017) != 0
					&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
							.getCost(IGT_GameActivity.storeManager.getInt2(1017))) {
				spellActive = true;
				row1Spell = IGT_GameActivity.storeManager.getInt2(1017);
				spellCost = IGT_GameActivity.coinManager.getCost(row1Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row1Spell);
				
				IGT_GameActivity.coinManager.buy(row1Spell, 10);
				ScreenRenderer.setLevel(42);
				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
			} else if (IGT_GameActivity.storeManager.getInt2(1017) == 0) {
				if (IGT_GameActivity.storeManager.getInt2(701) == 1
						&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
								.getCost(8)) {// bomb
					row1Spell = 8;
					spellActive = true;

					spellCost = IGT_GameActivity.coinManager.getCost(row1Spell);
					spellCostMax = IGT_GameActivity.coinManager.getCost(row1Spell);

					IGT_GameActivity.coinManager.buy(row1Spell, 10);
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
				} else if (IGT_GameActivity.storeManager.getInt2(702) == 1
						&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
								.getCost(9)) {// wizard
					row1Spell = 9;
					spellActive = true;

					spellCost = IGT_GameActivity.coinManager.getCost(row1Spell);
					spellCostMax = IGT_GameActivity.coinManager.getCost(row1Spell);

					IGT_GameActivity.coinManager.buy(row1Spell, 10);
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
				} else if (IGT_GameActivity.storeManager.getInt2(700) == 1
						&& IGT_GameActivity.coinManager.getRemaining(10) >= IGT_GameActivity.coinManager
								.getCost(7)) {// lil
												// witch
					row1Spell = 7;
					spellActive = true;

					spellCost = IGT_GameActivity.coinManager.getCost(row1Spell);
					spellCostMax = IGT_GameActivity.coinManager.getCost(row1Spell);

					IGT_GameActivity.coinManager.buy(row1Spell, 10);
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
				} else {
					row1Spell = -1;
				}
			}
			
		}
		// There are no default cases, so an empty slot keeps whatever rowNPower it had. These
		// pairs match drawPowerDetails and onButtonClick, so any change to the table must be made
		// in all three places.
		switch (row1Spell) {
		case 9:
			row1Power = 27;// wizard
			break;
		case 8:
			row1Power = 36;// bomb
			break;
		case 7:
			row1Power = 34;// lil witch
			break;
		};
		switch (row2Spell) {
		case 6:
			row2Power = 28;// genie
			break;
		case 5:
			row2Power = 37;// grenade
			break;
		case 4:
			row2Power = 35;// cross witch
			break;
		}
		switch (row3Spell) {
		case 3:
			row3Power = 38;// dynamite
			break;
		case 2:
			row3Power = 29;// witch
			break;
		case 1:
			row3Power = 28;// genie
			break;
		}

	} // end select spells

	/**
	 * Loads every bitmap this screen draws and must run before the first draw. The 1, 2 and 1, 3
	 * arguments of the two sized loads match the halves of pbar_spl and the thirds of gempair_head
	 * that drawProgressBars samples.
	 */
	public void loadAssets() {
		drawer.loadBitmapSized(R.drawable.pbar_spl, 1, 2, 64, 16, true);
		drawer.loadBitmapSized(R.drawable.gempair_head, 1, 3, 100, 50, true);
		// cout3_hd is one atlas holding price badges, lock badges and the coin icon, cut by u/v in
		// drawCosts and drawProgressBars.
		drawer.loadBitmap(R.drawable.cout3_hd, 92, 96, true);
		drawer.loadBitmap(R.drawable.taptochoose_hd, 164, 70, true);
		drawer.loadBitmap(R.drawable.taphere_txt, 150, 118, true);
		drawer.loadBitmap(R.drawable.power_detail_hd, 300, 256, true);
		drawer.loadBitmap(R.drawable.selectpoerbg_hd, 320, 480, false);
		drawer.loadBitmap(R.drawable.glow_sqr_btn, 100, 100, true);
		drawer.loadBitmap(R.drawable.lock_btn, 90, 90, true);
		drawer.loadBitmap(R.drawable.coin_bg_flip, 110, 45, true);
		drawer.loadBitmap(R.drawable.coin_bg, 110, 45, true);
		drawer.loadBitmap(R.drawable.witchmini_btn, 90, 90, true);
		drawer.loadBitmap(R.drawable.wizard_btn, 90, 90, true);
		drawer.loadBitmap(R.drawable.lil_witch_btn, 90, 90, true);
		drawer.loadBitmap(R.drawable.crosswitch_btn, 90, 90, true);
		drawer.loadBitmap(R.drawable.genie_btn, 90, 90, true);
		drawer.loadBitmap(R.drawable.dynamite_btn, 90, 90, true);
		drawer.loadBitmap(R.drawable.grenade_btn, 90, 90, true);
		drawer.loadBitmap(R.drawable.bomb_btn, 90, 90, true);
	}

	/**
	 * Recycles every bitmap loadAssets loads; the two lists must match one for one.
	 */
	public void releaseAssets() {
		drawer.recycleBitmap(R.drawable.pbar_spl);
		drawer.recycleBitmap(R.drawable.gempair_head);
		drawer.recycleBitmap(R.drawable.cout3_hd);
		drawer.recycleBitmap(R.drawable.taptochoose_hd);
		drawer.recycleBitmap(R.drawable.taphere_txt);
		drawer.recycleBitmap(R.drawable.power_detail_hd);
		drawer.recycleBitmap(R.drawable.selectpoerbg_hd);
		drawer.recycleBitmap(R.drawable.glow_sqr_btn);
		drawer.recycleBitmap(R.drawable.lock_btn);
		drawer.recycleBitmap(R.drawable.coin_bg_flip);
		drawer.recycleBitmap(R.drawable.coin_bg);
		drawer.recycleBitmap(R.drawable.witchmini_btn);
		drawer.recycleBitmap(R.drawable.wizard_btn);
		drawer.recycleBitmap(R.drawable.lil_witch_btn);
		drawer.recycleBitmap(R.drawable.crosswitch_btn);
		drawer.recycleBitmap(R.drawable.genie_btn);
		drawer.recycleBitmap(R.drawable.dynamite_btn);
		drawer.recycleBitmap(R.drawable.grenade_btn);
		drawer.recycleBitmap(R.drawable.bomb_btn);
	}

	/**
	 * Handles both kinds of button: slot buttons by their index 1 to 3, item buttons by their icon
	 * id. A slot tap opens that slot's chooser. An item tap buys the item into the slot the
	 * current level belongs to, or asks the activity's handler for "purchasecoin" when
	 * getRemaining(10) is below the item's cost.
	 */
	@Override
	public void onButtonClick(ChallengeIcon sender) {
		// The tap sound plays for every button, whether or not anything is bought.
		if(MenuManager.isSoundEnabled())
		SoundPlayer.playSound(12);// tap sound
		switch (sender.index) {
		case 1:
			// Each slot branch switches the level and calls positionButtons before anything else,
			// so the item buttons are on their spots before the next touch arrives.
			glowSlot = -1;// no slot glows while the row is chosen
			spellActive = false;
			System.gc();
			ScreenRenderer.setLevel(39);
			positionButtons();

			if (row1Spell != -1) {
				// A row whose count still equals its max is cleared through cancelPurchase, and its
				// chooser then slides in. A partly used row is not swapped here. The activity's
				// handler is asked instead, and with powerReady false no chooser is drawn.
				if (IGT_GameActivity.coinManager.getDefault(row1Spell) == IGT_GameActivity.coinManager
						.getRemaining(row1Spell)) {
					glowSlot = 1;
					// spellCost is read before cancelPurchase runs, so it holds the cost of the
					// item being given back.
					spellCost = IGT_GameActivity.coinManager.getCost(row1Spell);
					spellCostMax = spellCost;
					IGT_GameActivity.coinManager.cancelPurchase(row1Spell, 10);
					row1Spell = -1;
					powerSpent = false;
					powerReady = true;
					menuX = 325;
				} else {
					powerSpent = false;
					powerReady = false;
					// context must be an IGT_GameActivity here; any other Context makes the cast
					// throw ClassCastException.
					pendingMessage = ((IGT_GameActivity) context).getMessageHandler()
							.obtainMessage();
					// The decide value names the slot that asked for a change: power8Change for
					// slot 1, power12Change for slot 2 and power16Change for slot 3.
					messageData.putString("decide", "power8Change");
					pendingMessage.setData(messageData);
					((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
				}
			} else {
				// An empty slot opens its chooser at once, with menuX back at 325 so the slide
				// starts from the right.
				glowSlot = 1;
				powerSpent = false;
				powerReady = true;
				menuX = 325;
			}
			break;
		case 2:
			glowSlot = -1;// no slot glows while the row is chosen
			spellActive = false;
			System.gc();
			ScreenRenderer.setLevel(40);
			positionButtons();
			if (row2Spell != -1) {
				if (IGT_GameActivity.coinManager.getDefault(row2Spell) == IGT_GameActivity.coinManager
						.getRemaining(row2Spell)) {
					glowSlot = 2;
					spellCost = IGT_GameActivity.coinManager.getCost(row2Spell);
					spellCostMax = spellCost;
					IGT_GameActivity.coinManager.cancelPurchase(row2Spell, 10);
					row2Spell = -1;
					powerSpent = false;
					powerReady = true;
					menuX = 325;
				} else {
					powerSpent = false;
					powerReady = false;
					pendingMessage = ((IGT_GameActivity) context).getMessageHandler()
							.obtainMessage();
					messageData.putString("decide", "power12Change");
					pendingMessage.setData(messageData);
					((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
				}
			} else {
				glowSlot = 2;
				powerSpent = false;
				powerReady = true;
				menuX = 325;
			}
			break;
		case 3:
			glowSlot = -1;// no slot glows while the row is chosen
			spellActive = false;
			System.gc();
			ScreenRenderer.setLevel(41);
			positionButtons();
			if (row3Spell != -1) {
				if (IGT_GameActivity.coinManager.getDefault(row3Spell) == IGT_GameActivity.coinManager
						.getRemaining(row3Spell)) {
					glowSlot = 3;
					spellCost = IGT_GameActivity.coinManager.getCost(row3Spell);
					spellCostMax = spellCost;
					IGT_GameActivity.coinManager.cancelPurchase(row3Spell, 10);
					row3Spell = -1;
					powerSpent = false;
					powerReady = true;
					menuX = 325;
				} else {
					powerSpent = false;
					powerReady = false;
					pendingMessage = ((IGT_GameActivity) context).getMessageHandler()
							.obtainMessage();
					messageData.putString("decide", "power16Change");
					pendingMessage.setData(messageData);
					((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
				}
			} else {
				glowSlot = 3;
				powerSpent = false;
				powerReady = true;
				menuX = 325;
			}
			break;
		}// end slot switch

		// spell buttons of the chosen row
		switch (sender.getIconId()) {
		case R.drawable.lil_witch_btn:
			// A short balance only sends "purchasecoin"; the chooser stays open at its level and
			// no slot changes.
			if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager.getCost(7)) {
				pendingMessage = ((IGT_GameActivity) context).getMessageHandler().obtainMessage();
				messageData.putString("decide", "purchasecoin");
				pendingMessage.setData(messageData);
				((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
			} else {
				spellActive = true;

				row1Power = 34;

				row1Spell = 7;

				spellCost = IGT_GameActivity.coinManager.getCost(row1Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row1Spell);

				IGT_GameActivity.coinManager.buy(7, 10);

				ScreenRenderer.setLevel(42);
				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
				IGT_GameActivity.storeManager.putInt(1017, 7);
			}

			break;
		case R.drawable.bomb_btn:

			if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager.getCost(8)) {
				pendingMessage = ((IGT_GameActivity) context).getMessageHandler().obtainMessage();
				messageData.putString("decide", "purchasecoin");
				pendingMessage.setData(messageData);
				((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
			} else {
				spellActive = true;
				row1Power = 36;

				row1Spell = 8;

				spellCost = IGT_GameActivity.coinManager.getCost(row1Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row1Spell);
				IGT_GameActivity.coinManager.buy(8, 10);

				ScreenRenderer.setLevel(42);
				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
				IGT_GameActivity.storeManager.putInt(1017, 8);
			}
			break;
		case R.drawable.wizard_btn:

			if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager.getCost(9)) {
				pendingMessage = ((IGT_GameActivity) context).getMessageHandler().obtainMessage();
				messageData.putString("decide", "purchasecoin");
				pendingMessage.setData(messageData);
				((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
			} else {
				spellActive = true;

				row1Power = 27;

				row1Spell = 9;

				spellCost = IGT_GameActivity.coinManager.getCost(row1Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row1Spell);

				IGT_GameActivity.coinManager.buy(9, 10);

				ScreenRenderer.setLevel(42);
				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
				IGT_GameActivity.storeManager.putInt(1017, 9);
			}
			break;

		// One genie button serves two slots, so the level decides which. Level 41 buys item 1 into
		// slot 3, level 40 buys item 6 into slot 2, and at any other level the tap does nothing.
		case R.drawable.genie_btn:
			int level = ScreenRenderer.getLevel();
			if (level == 41) {
				if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager
						.getCost(1)) {
					pendingMessage = ((IGT_GameActivity) context).getMessageHandler()
							.obtainMessage();
					messageData.putString("decide", "purchasecoin");
					pendingMessage.setData(messageData);
					((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
				} else {
					spellActive = true;

					row3Power = 28;
					row3Spell = 1;
					spellCost = IGT_GameActivity.coinManager.getCost(row3Spell);
					spellCostMax = IGT_GameActivity.coinManager.getCost(row3Spell);

					IGT_GameActivity.coinManager.buy(1, 10);
					// Like the other slot 3 buys, this one sets SoundPlayer.row3Flag.
					SoundPlayer.row3Flag = true;
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
					IGT_GameActivity.storeManager.putInt(1019, 1);
				}
			} else if (level == 40) {
				if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager
						.getCost(6)) {
					pendingMessage = ((IGT_GameActivity) context).getMessageHandler()
							.obtainMessage();
					messageData.putString("decide", "purchasecoin");
					pendingMessage.setData(messageData);
					((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
				} else {
					spellActive = true;

					row2Power = 28;

					row2Spell = 6;

					spellCost = IGT_GameActivity.coinManager.getCost(row2Spell);
					spellCostMax = IGT_GameActivity.coinManager.getCost(row2Spell);

					IGT_GameActivity.coinManager.buy(6, 10);
					ScreenRenderer.setLevel(42);
					powerReady = false;
					powerSpent = false;
					glowSlot = 0;
					IGT_GameActivity.storeManager.putInt(1018, 6);
				}
			}
			break;
		case R.drawable.crosswitch_btn:

			if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager.getCost(4)) {
				pendingMessage = ((IGT_GameActivity) context).getMessageHandler().obtainMessage();
				messageData.putString("decide", "purchasecoin");
				pendingMessage.setData(messageData);
				((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
			} else {

				spellActive = true;
				row2Power = 35;

				row2Spell = 4;

				spellCost = IGT_GameActivity.coinManager.getCost(row2Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row2Spell);

				IGT_GameActivity.coinManager.buy(4, 10);
				// Sets SoundPlayer.row2Flag, as the grenade branch also does.
				SoundPlayer.row2Flag = true;
				ScreenRenderer.setLevel(42);
				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
				IGT_GameActivity.storeManager.putInt(1018, 4);
			}
			break;
		case R.drawable.grenade_btn:

			if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager.getCost(5)) {
				pendingMessage = ((IGT_GameActivity) context).getMessageHandler().obtainMessage();
				messageData.putString("decide", "purchasecoin");
				pendingMessage.setData(messageData);
				((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
			} else {
				spellActive = true;
				row2Power = 37;

				row2Spell = 5;

				spellCost = IGT_GameActivity.coinManager.getCost(row2Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row2Spell);

				IGT_GameActivity.coinManager.buy(5, 10);
				SoundPlayer.row2Flag = true;
				ScreenRenderer.setLevel(42);
				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
				IGT_GameActivity.storeManager.putInt(1018, 5);
			}

			break;

		case R.drawable.dynamite_btn:

			if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager.getCost(3)) {
				pendingMessage = ((IGT_GameActivity) context).getMessageHandler().obtainMessage();
				messageData.putString("decide", "purchasecoin");
				pendingMessage.setData(messageData);
				((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
			} else {
				spellActive = true;
				row3Power = 38;

				row3Spell = 3;
				spellCost = IGT_GameActivity.coinManager.getCost(row3Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row3Spell);

				IGT_GameActivity.coinManager.buy(3, 10);
				// Slot 3 buys store their id under 1019, the key selectSpells reads back for slot
				// 3.
				SoundPlayer.row3Flag = true;
				ScreenRenderer.setLevel(42);

				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
				IGT_GameActivity.storeManager.putInt(1019, 3);
			}
			break;
		case R.drawable.witchmini_btn:

			if (IGT_GameActivity.coinManager.getRemaining(10) < IGT_GameActivity.coinManager.getCost(2)) {
				pendingMessage = ((IGT_GameActivity) context).getMessageHandler().obtainMessage();
				messageData.putString("decide", "purchasecoin");
				pendingMessage.setData(messageData);
				((IGT_GameActivity) context).getMessageHandler().sendMessage(pendingMessage);
			} else {
				spellActive = true;
				row3Power = 29;

				row3Spell = 2;

				SoundPlayer.row3Flag = true;
				spellCost = IGT_GameActivity.coinManager.getCost(row3Spell);
				spellCostMax = IGT_GameActivity.coinManager.getCost(row3Spell);

				IGT_GameActivity.coinManager.buy(2, 10);
				ScreenRenderer.setLevel(42);

				powerReady = false;
				powerSpent = false;
				glowSlot = 0;
				IGT_GameActivity.storeManager.putInt(1019, 2);
			}
			break;
		}
	}
}
