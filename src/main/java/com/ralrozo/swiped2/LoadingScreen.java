/*
 * Draws an animated startup splash over a stretched background and a centred logo. The constructor
 * counts launches in shared preferences, decodes the bitmaps without density scaling, and builds
 * the fill and outline paints for a "LOADING..." label. draw is called once per frame and uses the
 * milliseconds since SoundPlayer.lastFrameTime to advance a two-step state. In state 0 it waits
 * 700 ms, grows logoProgress to 8, then loads the tagline and moves to state 1. In state 1 a dot
 * bounces with a decaying sine, the tagline is uncovered, and then the label fills from the bottom
 * behind a moving wavy edge; release recycles the bitmaps, so draw must not run after it.
 */
package com.ralrozo.swiped2;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class LoadingScreen {
	Bitmap logoBitmap;
	Bitmap dotBitmap;
	Bitmap backgroundBitmap;
	Bitmap tagline;
	Paint bitmapPaint;
	long shownAt;
	float logoProgress;
	short state;
	float barProgress;
	float bounceTime;

	Path clipPath;
	float waveOffset;
	float wavePhase;
	Rect textBounds;
	Paint fillPaint;
	Paint strokePaint;

	Context context;
	
	Rect logoRect;
	/**
	 * Maps a coordinate from a 320-wide design onto the screen width; on a 640-wide screen, 160
	 * becomes 320.
	 */
	private static float scaleWidth(float dim) {
		dim = dim * IGT_GameActivity.screenWidth / 320;
		return dim;
	}
	/**
	 * Same mapping for height, from a 480-high design.
	 */
	private static float scaleHeight(float dim) {
		dim = dim * IGT_GameActivity.screenHeight / 480;
		return dim;
	}
	
	long fadeStart=0;
	float textY = 0;
	float boxWidth= SoundPlayer.scaleX(160);
	float boxHeight = SoundPlayer.scaleY(100);
	float dotSize =  SoundPlayer.scaleX(16);
	float dotX = IGT_GameActivity.screenWidth/2-boxWidth/2+SoundPlayer.scaleX(3);
	float dotY = IGT_GameActivity.screenHeight/2-boxHeight/2+SoundPlayer.scaleY(6);
	boolean fadeDone;
	float fadeAlpha;
	boolean active = true;
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;
	BitmapFactory.Options decodeOptions;
	/**
	 * p is clamped to 98, so the wave baseline stays 2% of the text height below its top and the
	 * crests still cut into the fill. The fill is drawn clipped to the wave path, and the outline
	 * is drawn unclipped afterwards, so the whole word is always outlined.
	 */
	private void drawLoadingText(Canvas canvas, float p) {
		Paint paintText = fillPaint;
		if(p>98){
			p=98;
		}

		// The text is centred on x = 160, so its left edge is width/2 from the centre; subtracting
		// width/1.8 starts the wave slightly left of the first glyph.
		buildWavePath(scaleWidth(160) - ((float)textBounds.width())/1.8f, 
				scaleHeight(420) - textBounds.height(), 
				textBounds.width(), 
				textBounds.height(), p);
		// save and restore keep the clip to the fill pass only; without them the outline and any
		// later drawing would be clipped too.
		canvas.save();
		canvas.clipPath(clipPath);
		canvas.drawText("LOADING..." , scaleWidth(160), scaleHeight(420), paintText);
		canvas.restore();

		canvas.drawText("LOADING..." , scaleWidth(160), scaleHeight(420), strokePaint);
	}
	public LoadingScreen(Context context){
		this.context = context;
		prefs = context.getSharedPreferences("LOADING_LAUNCH_COUNT", 0);
		prefsEditor = prefs.edit();
		final int launches = prefs.getInt("key_loading_launches_count", 0);
		prefsEditor.putInt("key_loading_launches_count", (launches+1));
		// The launch counter goes up by one each time a LoadingScreen is constructed.
		prefsEditor.commit();
		decodeOptions = new BitmapFactory.Options();
		decodeOptions.inSampleSize = 1;
		decodeOptions.inScaled = false;
		decodeOptions.inDensity = 0;
		decodeOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
		logoBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.logonotdot, decodeOptions);
		dotBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.dot, decodeOptions);
		backgroundBitmap = BitmapFactory.decodeResource(context.getResources(),R.drawable.bg_loading, decodeOptions);
		bitmapPaint = new Paint();
		bitmapPaint.setDither(true);
		bitmapPaint.setFilterBitmap(true);
		shownAt = 0;
		fadeStart=0;
		logoProgress = 0;
		state = 0;
		barProgress = 0;
		bounceTime = 0;
		fadeDone = false;
		fadeAlpha=0;
		this.clipPath = new Path();
		wavePhase = 0;
		textBounds = new Rect();
		strokePaint = new Paint();
		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setColor(Color.rgb(153,104,13));
		strokePaint.setTextSize(scaleWidth(20));
		strokePaint.setTextAlign(Paint.Align.CENTER);
		strokePaint.setFilterBitmap(true);
		strokePaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Insanibu.ttf"));
		strokePaint.setStrokeWidth(scaleWidth(0.6f));
		strokePaint.setAntiAlias(true);
		// Fill text:
		fillPaint = new Paint();
		fillPaint.setStyle(Paint.Style.FILL);
		fillPaint.setColor(Color.rgb(238,173,55));
		fillPaint.setTextSize(scaleWidth(20));
		fillPaint.setTextAlign(Paint.Align.CENTER);
		fillPaint.setAntiAlias(true);
		fillPaint.setFilterBitmap(true);
		fillPaint.setTypeface(Typeface.createFromAsset(context.getAssets(), "Insanibu.ttf"));
		// The text is measured once here, and buildWavePath reuses these bounds on every frame; 10
		// is the length of "LOADING...".
		fillPaint.getTextBounds("LOADING...", 0, 10, textBounds);
		logoRect = new Rect();
		logoRect.left = (int) (IGT_GameActivity.screenWidth/2-boxWidth/2);
		logoRect.top = (int) (IGT_GameActivity.screenHeight/2-boxHeight/2)-SoundPlayer.scaleY(16);
		logoRect.right = (int) (logoRect.left+boxWidth);
		logoRect.bottom = (int) (logoRect.top+boxHeight);
		// textY sits 1/2 + 1/3 = 5/6 of the box height below the top of the logo.
		textY = (int) (logoRect.top+boxHeight/2+boxHeight/3);
	}
	public void draw(Canvas canvas) {
		canvas.drawBitmap(backgroundBitmap,
				new Rect(0, 0, backgroundBitmap.getWidth(), backgroundBitmap.getHeight()),
				new RectF(0, 0, IGT_GameActivity.screenWidth, IGT_GameActivity.screenHeight), bitmapPaint);
		canvas.drawBitmap(logoBitmap,
				new Rect(0, 0, logoBitmap.getWidth(), logoBitmap.getHeight()),
				logoRect, bitmapPaint);
		if (state != 0) {
			if (state == 1) {
//				Reveal the tagline and bounce the dot

				if (barProgress > 96) {
					barProgress = 96;
					drawTextFade(canvas);
				}
//				get dampening offset
				float offset = scaleHeight(dampedWave(bounceTime));
//				Update bounce time
				bounceTime += ((float)(System.currentTimeMillis() - SoundPlayer.lastFrameTime))/900;
				if (bounceTime > 10)
					bounceTime = 10;
				canvas.drawBitmap(dotBitmap,
						new Rect(0, 0, dotBitmap.getWidth(), dotBitmap.getHeight()),
						new Rect((int)dotX, (int)(dotY-offset),
								(int)(dotX+dotSize),
								(int)(dotY+dotSize-offset)), bitmapPaint);
				// The source rectangle takes only the left barProgress/96 of the tagline, and that
				// part is drawn across the full fixed destination.
				canvas.drawBitmap(tagline, 
						new Rect(0,0, 
								(int)(tagline.getWidth()*(barProgress/96)), tagline.getHeight()),
								new RectF(SoundPlayer.scaleX(80),
										textY,
										SoundPlayer.scaleX(240),
										textY+SoundPlayer.scaleY(16)),  bitmapPaint);
				barProgress += ((float)(System.currentTimeMillis() - SoundPlayer.lastFrameTime))/(float)12;
			}
		} else {
			// Elapsed ms / 60, so logoProgress takes about 480 ms to reach 8 once the 700 ms delay
			// has passed.
			final float updateProgress = ((float)(System.currentTimeMillis() - SoundPlayer.lastFrameTime))/(float)60;
			if (shownAt == 0) {
				shownAt = System.currentTimeMillis();
			}
			if(System.currentTimeMillis() -shownAt>700){
				logoProgress += updateProgress;
			}
			// The tagline is decoded only once, because state changes to 1 in the same step.
			if (logoProgress >= 8) {
				logoProgress = 8;
				tagline = BitmapFactory.decodeResource(context.getResources(),R.drawable.tagline, decodeOptions);
				state = 1;
			}
		}
		
	}
	/**
	 * Maps the time since the first call to a percent over 2000 ms; for example, 500 ms gives 25.
	 * After 2000 ms it stays at 100 and fadeDone is set.
	 */
	private void drawTextFade(Canvas canvas){
		float p = 0;
		if(fadeStart==0){
			fadeStart = System.currentTimeMillis();
		}
		long ms = System.currentTimeMillis()-fadeStart;
		p=ms*100/2000f;
		if(ms>2000){
			fadeDone=true;
			p=100;
		}
		drawLoadingText(canvas, p);
	}
	/**
	 * Computes 50·|sin(4πx)| / e^(2x): two bounces per unit of x, each lower than the last. At x =
	 * 0.125 it is 50/e^0.25 ≈ 38.9, in 480-high design units.
	 */
	public float dampedWave(float x){
		return (float) Math.abs((50 * Math.sin(Math.PI * 2 * (x * 2)) / Math.exp(2 * x)));
	}
	/**
	 * Builds a closed clip region whose top edge is a sine wave at the fill level and whose bottom
	 * is the bottom of the text box.
	 */
	private void buildWavePath(float left, float top, float width, float height, float percent) {
		this.clipPath.reset();
		
		float waveHeight = scaleHeight(1.8f);
		float waveLength = scaleWidth(1.2f);
		// Keeps the phase within 0 to 360 degrees so that angle stays small.
		waveOffset = waveOffset%360;
		
		float baseline = top + (height * (100f - percent)) / 100f;
		float nowX = left;
		float nowY = baseline;
		int angle = (int)waveOffset;
		
		// Draw the wave curve:
		while ((angle < 3440) || (nowX <= (left + width))) {
			if (angle == waveOffset) {
				this.clipPath.moveTo(nowX, nowY);
			} else {
				nowY = (float) (waveHeight * Math.sin(Math.toRadians(angle))) + baseline;
				nowX += waveLength;
				final float midX = nowX + waveLength;
				final float midY = (float) (waveHeight * Math.sin(Math.toRadians(angle + 15))) + baseline;
				this.clipPath.quadTo(nowX, nowY, midX, midY);
				nowX = midX;
			}
			angle += 30f;
		}
		
		// Finish the bottom of the animation square:
		clipPath.lineTo(nowX, top+height);
		clipPath.lineTo(left, top+height);
		clipPath.close();
		
		// Advance the wave by the elapsed time:
		waveOffset += (System.currentTimeMillis() - SoundPlayer.lastFrameTime)*3/25.0f;
	}
	public void release() {
		logoBitmap.recycle();
		dotBitmap.recycle();
		// tagline is still null if the splash never left state 0.
		if (tagline != null)
			tagline.recycle();
		tagline = null;
		backgroundBitmap.recycle();
		backgroundBitmap = null;
		logoBitmap = null;
		dotBitmap = null;
		bitmapPaint = null;
	}
}
