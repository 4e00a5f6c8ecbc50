/*
 * Runs a touch-spun prize wheel screen. onTouch turns drag steps into wheel rotation and, on
 * release, into a spin speed or a too-slow state. draw runs each frame: updateWheel decays the
 * speed, and when a valid spin stops, settleSpin looks up the slice in sliceEnds and starts either
 * the "+N SPIN" text or the coin burst with the coin box. Both routes end in awardPrize, which
 * credits the prize through IGT_GameActivity.coinManager. The methods share state through fields
 * such as phase, released, clockwise, tooSlow, coinFlipping, handActive and coinBoxState.
 * initCanvas and preloadImages must run before drawing, and sliceEnds is filled only by reset.
 */
package com.ralrozo.swiped2;

import android.content.Context;
import android.view.MotionEvent;

public class GameProgress {
	/**
	 * Selects drawResult's footer: 0 shows the slice under the pointer, 1 and 2 show regions of
	 * tooslow_txt, and 3 shows the swipe instructions.
	 */
	public int phase = 0;//0,1,2,3
	public float dragLimit = 70;
	public boolean showMinusOne = false;
	/**
	 * Set by drawFeedback to 255 or 0 on its 200 ms cycle and passed to drawResult's phase 1 and 2
	 * images, so they blink.
	 */
	int alpha = 255;
	
	
	float idleAngle = 0;
	/**
	 * downX/downY hold the ACTION_DOWN point for the release distance; lastX/lastY hold the
	 * previous move point for the angle step.
	 */
	public float downX, downY, lastX, lastY, swipeDistance;
	public long swipeStart, swipeEnd;
	public boolean clockwise, counterClockwise, tooSlow;
	
	/**
	 * Upper angle, in ascending degrees, of each of the 14 slices. A lookup takes the first index
	 * whose end is at least wheelAngle.
	 */
	int[] sliceEnds = new int[14]; 
	/**
	 * Start, control and end points of the idle hand's quadratic curve, with x at [0] and y at
	 * [1].
	 */
	float[] handPathStart = {260, 200};
	float[] handPathCtrl1 = {280, 300};
	float[] handPathEnd = {140, 330};
	/**
	 * Curve parameter 0..1 shared by drawIdleHand and drawSpinText; settleSpin zeroes it before
	 * the bonus text starts.
	 */
	float handProgress=0;
	/**
	 * Coin box animation state: 0 hidden, 1 sliding down, 2 opening, 3 closing, 4 sliding back up.
	 */
	public int coinBoxState;
	public float coinBoxFrame;
	public float coinBoxY;
	float minusProgress=0;
	/**
	 * Coins already credited but not yet shown; drawCoinCount subtracts this from the real total
	 * and counts it down.
	 */
	public int pendingCoins;
	public int coinsAwarded;
	/**
	 * Compared with the slice index in drawResult; a change plays the tick sound.
	 */
	float lastSlice;
	/**
	 * Set by a valid release and cleared by settleSpin, so each spin settles once.
	 */
	public boolean spinReady;
	public boolean showNoMoreMoves;
	/**
	 * Stops animateCoins from awarding more than once per burst; cleared when the box finishes
	 * closing.
	 */
	public boolean rewardGiven;
	
	/**
	 * Per-coin progress t along the cubic coin path; index 5 marks the end of the burst.
	 */
	float[] coinProgress={0, 0, 0, 0, 0, 0};
	boolean[] coinDone = {false, false, false, false, false, false};
	/**
	 * Start, two control points and end of the coin path used by pathPoint.
	 */
	float[] coinPathStart={60, 325};
	float[] coinPathCtrl1={20, 400};
	float[] coinPathCtrl2={420, 550};
	float[] coinPathEnd={165, 20};
	/**
	 * Rotation in degrees for the pointer image, replaced in the constructor.
	 */
	float pointerAngle = 45;
	/**
	 * Cubic Bezier for coin `coin`; axis 0 gives x and axis 1 gives y, with t = coinProgress in
	 * 0..1. Example: t 0.5 on x gives 7.5+7.5+157.5+20.625 = 193.125.
	 */
	public float pathPoint(int axis, int coin)
	{
		return (((1-coinProgress[coin])*(1-coinProgress[coin])*(1-coinProgress[coin])*coinPathStart[axis])+(3*(1-coinProgress[coin])*(1-coinProgress[coin])*coinProgress[coin]*coinPathCtrl1[axis])+(3*(1-coinProgress[coin])*coinProgress[coin]*coinProgress[coin]*coinPathCtrl2[axis])+(coinProgress[coin]*coinProgress[coin]*coinProgress[coin]*coinPathEnd[axis]));
	}
	public float glowAngle;
	/**
	 * While dragging, degrees turned per move event; after release, the swipe speed, which decays
	 * each frame and is added to wheelAngle.
	 */
	public float angularVelocity = 0;
	/**
	 * Wheel rotation in degrees, wrapped by draw into 0..360 before drawing and before each slice
	 * lookup.
	 */
	float wheelAngle = 0;
	
	
	public boolean released = false;
	/**
	 * Static, so every instance shares it; reset zeroes it.
	 */
	public static float lastFriction = 0;
	/**
	 * Start of the idle-hand timing window in drawIdleHand, in SoundPlayer.currentTime units.
	 */
	public long handTimer;

	/**
	 * Start of drawFeedback's 400 ms colour and alpha cycle.
	 */
	long flipTime;
	/**
	 * Frame position 0..15 in the 16-frame s_coin sheet.
	 */
	float coinPhase;

	private final static int NUM_COINS = 6;
	public boolean coinFlipping = false;
	public boolean handActive = false;
	public int bonusSpins = 0;
	/**
	 * Per-coin flags so each coin's sound plays once; settleSpin sets them all.
	 */
	boolean[] soundPending = {false, false, false, false, false, false};

	
	/**
	 * Static renderer shared by all instances; initCanvas sets it.
	 */
	static Renderer canvas;
	
	/**
	 * Every length goes through scaleX, so IGT_GameActivity.screenWidth must be set before
	 * construction.
	 */
	public GameProgress(Context myContext)
	{
		//Angle between the pointer's center and the wheel's center, used to rotate the pointer
		pointerAngle = (float) Math.toDegrees(Math.atan(Math.abs(scaleX(65)+scaleX(320)/2f-(scaleX(272)+scaleX(128)/2f))/Math.abs(scaleX(320)/2-(scaleX(16)+scaleX(64)/2f))));
		
	}
	/**
	 * Always returns true. The early returns run in order: touches outside the vertical band, a
	 * valid spin still running, a running coin or bonus animation, and no spins left (which raises
	 * the message).
	 */
	public boolean onTouch(int touchX,int touchY,MotionEvent event)
	{
		if (event.getY() <= scaleY(30) || event.getY() >= scaleX(400))
			return true;
		if (released && clockwise && !tooSlow)
			return true;
		if (coinFlipping || handActive)
			return true;
		
		// Counter 11 holds spins: a valid release subtracts one and bonus slices add to it.
		if (IGT_GameActivity.coinManager.getRemaining(11)<=0)
		{
			showNoMoreMoves = true;
			return true;
		}
		else
		{
			// Restarts the 3-second idle-hand window and marks the wheel busy.
			handTimer=SoundPlayer.currentTime;
			SoundPlayer.wheelBusy=true;
			if(event.getAction()==MotionEvent.ACTION_DOWN)
			{
				swipeStart=SoundPlayer.currentTime;
				downY=event.getY();
				downX=event.getX();
				lastX=event.getX();
				lastY=event.getY();
				// Each gesture starts with a stopped wheel and cleared direction flags, so one
				// gesture's state never carries into the next.
				angularVelocity = 0;
				clockwise=false;
				tooSlow=false;
				

			}
			if (event.getAction()==MotionEvent.ACTION_MOVE)
			{
			    float lastAngle,currAngle;
			    float x = event.getX();
			    float y = event.getY();
			    // The drag pivot is (radius, radius+scaleY(50)), with the radius half the scaled
			    // 320-unit width.
			    float radius=scaleX(160);
			 
			    // Radian angles of the previous and current touch points around the pivot.
			    lastAngle = (float) Math.atan2(lastY - (radius+scaleY(50)), (lastX-radius));
			    currAngle = (float) Math.atan2(y - (radius+scaleY(50)), (x-radius));
			 
			    // Mirrors currAngle when atan2 flips from positive to negative, so the step is not
			    // a near-full turn. Example: last 3.1 rad, current -3.1 rad gives -6.2 rad (about
			    // -355°) unmirrored, 0 mirrored. A flip the other way, across the left side, is
			    // taken the short way round: last -3.1 rad, current 3.1 rad gives -0.08 rad.
			    if(lastAngle>0 && currAngle <0)
			    {
			        currAngle = -currAngle;
			         
			    }
			    else if (currAngle - lastAngle > Math.PI)
			    {
			        currAngle -= 2 * Math.PI;
			    }
			    // Converts radians to degrees, so the wheel follows the finger; a 0.1 rad step
			    // turns it about 5.73°.
			    angularVelocity = (float) (57.29577951308232 * (currAngle - lastAngle));
			    wheelAngle = wheelAngle+angularVelocity;
			    lastX=x;
			    lastY=y;
			    released = false;
			    
			    
			    // The step's sign sets the direction flags; a zero step leaves them as they were.
			    if(angularVelocity<0)
			    {
			    	counterClockwise = true;
			    	clockwise = false;
			    }
			    else if (angularVelocity >0)
			    {
			    	clockwise = true;
			    	counterClockwise = false;
			    } 
			   
			}
			if (event.getAction()==MotionEvent.ACTION_UP) {
				swipeEnd=SoundPlayer.currentTime;
				
				// Straight-line distance from down to up, not arc length, so the same swipe speed
				// works anywhere on the wheel.
				swipeDistance=(float) Math
						.sqrt((event.getX() - downX) * (event.getX() - downX)
								+ (event.getY() - downY)
								* (event.getY() - downY));
				released = true;
				// Long division truncates before the float conversion: an elapsed time under 60
				// gives 0, which is clamped to 1. Example: 300 units gives 5, and 150 px over it
				// gives a speed of 30.
				float dur=(swipeEnd-swipeStart)/60L;
				if (dur<=0) dur = 1f;
				angularVelocity = (float)((float)swipeDistance/(float)dur);
			    
				
			    // A clockwise release at speed 25 or below is too slow and shows phase 2; a
			    // counterclockwise release sets neither branch.
			    if (angularVelocity<=25 && angularVelocity>=0 && clockwise)
			    {

					tooSlow = true;
					phase = 2;

			    }
			     else if (clockwise)
				{
			    	SoundPlayer.resetTextFade();
					tooSlow = false;
					spinReady = true;

					// Spends one spin, then raises the "-1 SPIN" text and shows the live slice
					// number.
					IGT_GameActivity.coinManager.addRemaining(11, -1);
					phase = 0;
					dragLimit = 70;
					showMinusOne = true;
					SoundPlayer.needsRedraw = true;
					lastSlice = angularVelocity+3;
				}
			}

		}

		return true;
	}
	public void drawNoMoreMoves()
	{
		canvas.drawBitmapUvBlend(R.drawable.nomoremoves_txt_hd, 160-125, 160, 250f, 160, 0, 0, 1, 1, true);
	}
	public void drawHeader()
	{
		canvas.drawBitmapCulled(R.drawable.gamemode_bg, 0, 0, 320f, 480f, false);
		canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 125, 25, 70f, 18f, 0.26f, 0.18f, 0.53f, 0.27f, true);

		canvas.drawBitmapUvBlend(R.drawable.head_text_hd, 125, 5, 70f, 18f, 0, 0.18f, 0.26f, 0.27f, true);

	}
	/**
	 * Physics runs first, then the wheel and pointer, then the overlays; later calls draw on top
	 * of earlier ones.
	 */
	public void draw()
	{
		updateWheel();
		//Round off the wheel angle so that it's never above 360 
		if (wheelAngle > 360) wheelAngle = wheelAngle-360;
		// A negative angle wraps round by a full turn.
		if (wheelAngle < 0) wheelAngle = wheelAngle+360;
		
		
	
		canvas.drawBitmapRotatedCentered(R.drawable.fortunewheel, scaleX(0), scaleX(65), scaleX(320), scaleX(320), wheelAngle); 
		
		
		canvas.drawBitmapRectRotated(R.drawable.pointer2, scaleX(16), scaleX(272), scaleX(64), scaleX(128), 0, 0, 1, 1, pointerAngle);
		drawFeedback();
		
		drawIdleHand();
		drawResult();
		
		
		drawCoinBox();
		
		if (showNoMoreMoves)
			drawNoMoreMoves();
		
		if (coinFlipping)
			animateCoins();
		
		if (handActive)
			drawSpinText();
		
		if (showMinusOne)
			drawMinusSpin();
		
		drawCountdown();
		
	}
	private void drawCountdown()
	{
		// The refill countdown appears only while fewer than 5 spins remain.
		if (IGT_GameActivity.coinManager.getRemaining(11)<5)
		{
			canvas.drawBitmapCulled(R.drawable.coin_bg_flip, -3, 40f, 95f, 45f, true);
		
			
		// Seconds since the epoch-seconds value stored under key 1009.
		long secondsPast=(int)(((System.currentTimeMillis() / 1000) - IGT_GameActivity.storeManager.getDouble2(1009)));
			
		// 43200 s is 12 hours. Example: 3725 s left gives 1 h, 62 min (2 after the modulo) and 5
		// s, shown as "01 : 02 : 05".
		long secondsLeft=43200L-secondsPast; //Reset time
	   
		//1 minute = 60 seconds
		//1 hour = 3600 seconds
		 
		int hoursRemaining=(int)(secondsLeft/3600);
		int minutesRemaining=(int)(secondsLeft/60)%60;
		int secondsRemaining=(int)(secondsLeft%60);
		
		
				String hours = String.format("%02d", hoursRemaining);
				String minutes = String.format("%02d", minutesRemaining);
				String seconds = String.format("%02d", secondsRemaining);
				String keyName="";
				

					keyName+=hours+" : "+minutes+" : "+seconds;
				   
				
				canvas.drawTextAligned(""+keyName, 5, 66, 15, 0xFFFFFFFF,false,2,false,0,255,0xFF000000,3,false);

		}
	}
	public void drawCoinBox()
	{
		if (coinBoxState==0) return;
		// Equals the frame time divided by 100; a 16 ms frame gives 0.16, so state 1 slides the
		// box 2.56 units.
		float dt = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime)/800f)*8;
		
		canvas.drawBitmapUvBlend(R.drawable.coinbox_bg_hd, 117, coinBoxY, 86f, 86f, 0, 0, 1, 1, true);
			

		
		if(coinBoxState==1)
		{
			canvas.drawBitmapUvBlend(R.drawable.coinbox, 135, 15+coinBoxY, 50f, 50f, 0, 0, 0.125f, 1, true);
			coinBoxY+=dt*16;
			// The box slides down from its start (-30 after reset) until it reaches -10, then
			// opens.
			if (coinBoxY>=-10)
			{
				coinBoxY=-10;
				coinBoxState = 2;

			}
		}
		else if (coinBoxState==2)
		{
			// The sheet holds 8 frames of width 0.125. coinBoxFrame is capped at 7, so the last frame
			// spans U 0.875..1.
			int frame = (int)(coinBoxFrame+.5f);
			// Adding 0.5 before truncation picks the nearest frame, so 2.6 shows frame 3 at U
			// 0.375.
			float U = frame/8f;//U for frame 1
			canvas.drawBitmapUvBlend(R.drawable.coinbox, 135, 15+coinBoxY, 50f, 50f, U, 0, U+0.125f, 1, true);
			coinBoxFrame+=dt*2;	
			// The glow appears once the lid is past frame 3.
			if (coinBoxFrame>3  )
			{
				drawGlow();
			}
			if (coinBoxFrame>=7f)
			{
				coinBoxFrame=7;
			}
		}
		else if (coinBoxState==3)
		{
			// Subtracting 0.5 before truncation steps down a frame earlier while closing; at 0.3,
			// (int)(-0.2) is 0.
			int frame = (int)(coinBoxFrame-.5f);//Round down to the frame number
			float U = frame/8f;//U for frame 1
			canvas.drawBitmapUvBlend(R.drawable.coinbox, 135, 15+coinBoxY, 50f, 50f, U, 0, U+0.125f, 1, true);
			coinBoxFrame-=dt;
			if (coinBoxFrame>=4f)
			{
				drawGlow();
			}
			// When closing finishes, the box starts sliding up and the reward flag clears for the
			// next burst.
			if (coinBoxFrame<=0)
			{
				coinBoxState = 4;
				coinBoxFrame=0;
				rewardGiven = false;
			}
		}
		else if (coinBoxState==4)
		{
			canvas.drawBitmapUvBlend(R.drawable.coinbox, 135, 15+coinBoxY, 50f, 50f, 0, 0, 0.125f, 1, true);
			coinBoxY-=dt*8;
			if (coinBoxY<=-70)
			{

				// Snaps to -30, the start position for the next slide-in.
				coinBoxY=-30;
				coinBoxState = 0;
			}
		}
	}
	public void drawIdleHand()
	{
		// Three windows: up to 3000 ms shows the hand, 3000 to 10000 ms shows nothing, and from
		// 10000 ms the timer restarts when nothing else is on screen, so the hand returns every 10
		// s of idling.
		if (SoundPlayer.currentTime-handTimer<=3000)
		{
	    if (!released && !handActive && !coinFlipping)
		{
			// Progress advances by seconds, so the hand crosses its curve in one second and then
			// loops.
			float delta = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime)/1000f); //Converts the animation speed to seconds
			canvas.drawBitmapRotated(R.drawable.aero_hd, 155, 220, 128f, 128f, 0);
			// Quadratic Bezier. handPathStart holds the start point, x at [0] and y at [1].
			float X = (((1-handProgress)*(1-handProgress)*handPathStart[0])+(2*(1-handProgress)*handProgress*handPathCtrl1[0])+(handProgress*handProgress*handPathEnd[0]));
			float Y = (((1-handProgress)*(1-handProgress)*handPathStart[1])+(2*(1-handProgress)*handProgress*handPathCtrl1[1])+(handProgress*handProgress*handPathEnd[1]));
			canvas.drawBitmapRotated(R.drawable.hand_hd, X, Y, 64f, 128f, 0);

			handProgress+=delta;
			if (handProgress>=1) handProgress = 0;
		}
	     		}	
		else if (SoundPlayer.currentTime-handTimer>=10000 && !handActive && !coinFlipping && !showNoMoreMoves && !showMinusOne)
		{
			handTimer=SoundPlayer.currentTime;
		}
	}
	private void drawFeedback()
	{
		int baseColor = 0;
		
		// Red and opaque for the first 200 ms, white with alpha 0 for the next 200 ms, then the
		// cycle restarts.
		if (SoundPlayer.currentTime-flipTime<=200){ baseColor = (255 << 24) | (255 << 16)|(0<<8)|(0); alpha = 255;}
		else if (SoundPlayer.currentTime-flipTime>200 && SoundPlayer.currentTime-flipTime<=400){ baseColor = (255 << 24) | (255 << 16)|(255<<8)|(255); alpha = 0;}
		else{ flipTime=SoundPlayer.currentTime ;baseColor = (255 << 24) | (255 << 16)|(0<<8)|(0);}
		
		// The warnings show only while the wheel still moves; once it stops and is not released,
		// the footer switches to the instructions.
		if (counterClockwise && angularVelocity>0)
		{
			canvas.drawTextAligned("Wrong Direction!", 160, 200, 25, baseColor,false,0,false,0,255,0xFF000000,2,false);
			
		}
		else if (tooSlow && angularVelocity>0) 
		{
			canvas.drawTextAligned(" TOO SLOW!",160,200, 25, baseColor,false,0,false,0,255,0xFF000000,2,false);

		}
		else if ((tooSlow || counterClockwise) && !released)
		{
			phase = 3;
		}
		
	}
	private void updateWheel()
	{
		// Equals the frame time divided by 1000; 16 ms gives 0.016 (first band, unchanged), and 50
		// ms gives 0.05, divided by 2.2 to about 0.0227.
		float friction = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime)/500f)*.5f;
		//Fall back to the previous friction when this frame's value jumps far above it
		if (lastFriction != 0 && 5+lastFriction < friction)
			friction = lastFriction;
		//Longer frames get their friction damped more
		if (friction>=0.01f && friction<0.02f)
			friction/=1f;
		else if (friction>=0.02f && friction<0.03f)
			friction/=1.3f;
		else if (friction>=0.03f && friction<0.04f)
			friction/=1.5f;
		else if (friction>=0.04f && friction<0.05f)
			friction/=1.7f;
		else if (friction>=0.05f && friction<0.06f)
			friction/=2.2f;
		else if (friction>=0.06f)
			friction/=2.9f;
		// Friction is computed every frame, but lastFriction is stored only while released.
		if (!released)
			return;
		// Below 0.02 the wheel stops and frees the busy flag; only a valid clockwise spin with
		// spinReady settles a prize.
		if (angularVelocity<=0.02f)
		{
			angularVelocity = 0;
			released = false;
			SoundPlayer.wheelBusy = false;
			if (clockwise && !tooSlow && spinReady)
				settleSpin();
		}
		if (clockwise && !tooSlow)
		{
			// Multiplies the speed by (1 - friction) each frame; 30 at 0.016 becomes 29.52.
			angularVelocity = angularVelocity-angularVelocity*friction;
			wheelAngle += angularVelocity;
		}
		else if (tooSlow)
		{
			// A too-slow spin decays by 1/1.2 per frame whatever the frame time.
			angularVelocity /= 1.2f;
			wheelAngle += angularVelocity;
		}
		// A counterclockwise spin turns the wheel backwards and shows phase 1.
		if (counterClockwise)
		{
			phase = 1;
			angularVelocity /= 1.2f;
			wheelAngle -= angularVelocity;
		}
		lastFriction = friction;
	}
	/**
	 * Runs once per spin, because spinReady is cleared first. Slices 0, 2 and 7 grant extra spins
	 * through the floating text; all others start the coin burst. Example: angle 50 passes ends 15
	 * and 45 and stops at 55, giving slice 2 and bonusSpins 3.
	 */
	private void settleSpin()
	{
		spinReady = false;
		int i=0;
		for(i=0;i<sliceEnds.length;i++)
		{
			if (wheelAngle<=sliceEnds[i])
				break;
		}
		// An angle past every slice end falls back to slice 0.
		if (i==sliceEnds.length)
			i=0;
		
		switch (i)
		{
		case 0:
			handProgress=0;
			handActive = true;
			bonusSpins = 2;
			break;
		case 2:
			handProgress=0;
			handActive = true;
			bonusSpins = 3;
			break;
		case 7:
			handProgress=0;
			handActive = true;
			bonusSpins = 1;
			break;
		default:
			// Every other slice starts the coin burst and slides the coin box out; coin progress
			// restarts and each coin's sound is armed.
			coinFlipping = true;
			coinBoxState = 1;//Come out
			for (int j=0;j<NUM_COINS; j++)
			{
				coinProgress[j]=0;
				this.soundPending[j]=true;
			}
			break;
		
		}
	}
	private void drawResult()
	{
		// The slice under the pointer is shown live while the wheel turns. Row i of number_hd
		// (rows 0.0588 tall) is the number, and the rows after the 14 slice rows label spin or
		// coin prizes.
		if (phase==0)
		{
			canvas.drawBitmapCulled(R.drawable.gaincoin_frame2_hd, 85, 370, 166f, 64f, false);
			int i=0;
			for(i=0;i<sliceEnds.length;i++)
			{
				if (wheelAngle<=sliceEnds[i])
					break;
			}
			if (i==sliceEnds.length)
				i=0;
			
			// The tick sound needs both sound and music enabled.
			if (MenuManager.isSoundEnabled() && MenuManager.isMusicEnabled())
			{
				if (lastSlice!=i)
				{
					SoundPlayer.playSound(30);
					lastSlice = i;
				}
			}
			
			canvas.drawBitmapUvBlend(R.drawable.number_hd, 90, 378, 64f, 36f, 0, 0.0588f*i, 1, 0.0588f*(i+1), true);

			
			if (i==0 || i ==2 || i==7)
				canvas.drawBitmapUvBlend(R.drawable.number_hd, 150, 378, 64f, 36f, 0, 0.882f, 1, 0.9408f, true);
			else
				canvas.drawBitmapUvBlend(R.drawable.number_hd, 150, 378, 64f, 36f, 0, 0.8232f, 1, 0.882f, true);
				
		}
		else if(phase==1)
		{
			canvas.drawBitmapCulled(R.drawable.gaincoin_frame2_hd, 85, 370, 166f, 64f, false);

			canvas.drawBitmapRegion(alpha, R.drawable.tooslow_txt, 96, 382, 128f, 16f, 0, 0, 1, 0.25f);
			canvas.drawBitmapRegion(alpha, R.drawable.tooslow_txt, 96, 382+15, 128f, 16f, 0, 0.25f, 1, .5f);

		}
		else if(phase==2)
		{
			canvas.drawBitmapCulled(R.drawable.gaincoin_frame2_hd, 85, 370, 166f, 64f, false);

			canvas.drawBitmapRegion(alpha, R.drawable.tooslow_txt, 160-32-60, 382, 128f, 32f, 0, 0.5f, 1, .75f);
			canvas.drawBitmapRegion(alpha, R.drawable.tooslow_txt, 160-32-10, 382, 128f, 32f, 0, 0.75f, 1, 1f);

		}
		else if (phase==3)
		{
			canvas.drawTextAligned("To spin Lucky Wheel, Touch and\nSwipe as shown above.", 160, 390, 15, 0xFFFFFF00,false,0,true,0,255,0xFF000000,4,false);
		}
		
	}
	/**
	 * Coins chain: coin 0 advances once per loop pass, and each later coin starts once its
	 * predecessor passes 0.16. At 16 ms each step adds 0.00144.
	 */
	public void animateCoins()
	{
		
		float[] coinFrame = {30, 00, 0, 0, 0, 0};
		float dt = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime))/400f*4f;
		
		
		float dtCurve = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime)/1000f)*.09f;//Converts the animation speed to seconds and slows down the bezier curve speed
		// Rounds coinPhase to a column of the 16-frame coin sheet, each 0.0625 wide.
		float U = Math.round(coinPhase+.5f)/16f;
		for (int i=0;i<5;i++)
		{
			// Past halfway a coin shrinks: size 32 at 0.5 and 12 at 1.0.
			if (coinProgress[i]>=.5)
				coinFrame[i] = 40*(1.3f-coinProgress[i]);

			float x=pathPoint(0,i);
			float y=pathPoint(1,i);
			
	
			if (coinProgress[i]<1)
			canvas.drawBitmapUvBlend(R.drawable.s_coin, x, y, coinFrame[i],coinFrame[i], U, 0, U+.0625f, 1, true);
				
			coinProgress[0]+=dtCurve;	
			if (soundPending[1])
			{
				SoundPlayer.playSound(24);
				soundPending[1]=false;
			}
			if (coinProgress[0]>=0.16f)
			{
				coinProgress[1]+=dtCurve;	
				coinFrame[1] = 40*(0.5f+coinProgress[1]);

			}
			if (coinProgress[1]>=0.16f)
			{
				coinProgress[2]+=dtCurve;	
				coinFrame[2] = 40*(0.5f+coinProgress[2]);

			}
			if (coinProgress[2]>=0.16f)
			{
				coinProgress[3]+=dtCurve;	
				coinFrame[3] = 40*(0.5f+coinProgress[3]);

			}
			if (coinProgress[3]>=0.16f)
			{
				coinProgress[4]+=dtCurve;	
				coinFrame[4] = 40*(0.5f+coinProgress[4]);

			}
			if (coinProgress[4]>=0.16f)
			{
				coinProgress[5]+=dtCurve;	
				coinFrame[5] = 40*(0.5f+coinProgress[5]);

			}
			// The first coin to arrive plays the landing sound, and awardPrize runs once per burst
			// through rewardGiven.
			if (coinProgress[i]>=1)
			{
				coinProgress[i]=1;
				if (soundPending[0])
				{
					SoundPlayer.playSound(27);
					soundPending[0] = false;
				}
				if (!rewardGiven)
				{
					awardPrize();
					rewardGiven = true;
				}
			}
				coinPhase+=dt;
			if (coinPhase>15)
			{
				coinPhase=0;
			}
			
		}
		// The burst ends only when coin 5 arrives; then the box closes and the instructions
		// return.
		if (coinProgress[5]>=1) //check last coin to see when animation has ended
		{
			coinFlipping = false;
			coinBoxState = 3;//Go back in
			phase = 3;
		}
			
		
	}
	/**
	 * Three coins move in a straight line from (230,190) to (160,30), each starting once the
	 * previous one passes 0.16; the sound needs both sound and music enabled.
	 */
	public void animateBonusCoins()
	{
		
		float[] coinFrame = {20, 00, 0};
		int bonusCoinCount = 3;
		float dt = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime))/800f*4f;
		
		
		float dtCurve = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime)/1000f)*.5f;//Converts the animation speed to seconds and slows down the bezier curve speed
		float endX = 160;
		float endY=30;
		float startX=230;
		float startY=190;
		float U = Math.round(coinPhase+.5f)/16f;
		for (int i=0;i<bonusCoinCount;i++)
		{
			float X = startX*(1-coinProgress[i])+endX*coinProgress[i];
			float Y = startY*(1-coinProgress[i])+endY*coinProgress[i];
			if (coinProgress[i]>=.5)
				coinFrame[i] = 40*(1.3f-coinProgress[i]);

	
			if (coinProgress[i]<1)
			canvas.drawBitmapUvBlend(R.drawable.s_coin, X, Y, coinFrame[i],coinFrame[i], U, 0, U+.0625f, 1, true);
				
			coinProgress[0]+=dtCurve;	
			
			if (coinProgress[0]>=0.16f)
			{
				coinProgress[1]+=dtCurve;	
				coinFrame[1] = 30*(0.5f+coinProgress[1]);

			}
			if (coinProgress[1]>=0.16f)
			{
				coinProgress[2]+=dtCurve;	
				coinFrame[2] = 30*(0.5f+coinProgress[2]);

			}
			if (coinProgress[i]>=1)
			{
				coinProgress[i]=1;
				if (soundPending[i])
				{
					if (MenuManager.isSoundEnabled() && MenuManager.isMusicEnabled())
						SoundPlayer.playSound(21);
					soundPending[i] = false;
				}
			}
				coinPhase+=dt;
			if (coinPhase>15)
			{
				coinPhase=0;
			}
			
		}
		if (coinProgress[2]>=1) //check last coin to see when animation has ended
		{
			coinFlipping = false;
			coinBoxState = 3;//Go back in
		}
			
		
	}
	/**
	 * Turns 5 degrees per call, so the spin speed follows the frame rate.
	 */
	public void drawGlow()
	{
			canvas.drawBitmapRectRotated(R.drawable.glow_coin, scaleX(145), scaleY(7), scaleX(40), scaleY(40), 0, 0, 1, 1, (int)glowAngle);
			
			glowAngle+=5;
			if (glowAngle>360)
				glowAngle=0;
	}
	/**
	 * Carries "+ N SPIN" along a quadratic curve over 2.5 s. At the end awardPrize clears
	 * handActive for spin slices, so draw stops calling this.
	 */
	public void drawSpinText()
	{
		float dt = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime)/1000f)*.4f; //Converts the animation speed to seconds and slows down the bezier curve speed

		float X = (int) (((1-handProgress)*(1-handProgress)*60)+(2*(1-handProgress)*handProgress*250)+(handProgress*handProgress*90));
		float Y = (int) (((1-handProgress)*(1-handProgress)*325)+(2*(1-handProgress)*handProgress*500)+(handProgress*handProgress*23));

		canvas.drawShadowedText("+ "+bonusSpins+"SPIN", (int)X, (int)Y, 18, 0xFFFFFF00,false);
		handProgress+=dt;
		if (handProgress>=1)
		{

			awardPrize();
			bonusSpins = -1;
		}
	}
	/**
	 * Moves "-1 SPIN" from (125,33) to (160,210) over 2.5 s; the size goes 22.5, 30 at halfway,
	 * then back to 22.5.
	 */
	public void drawMinusSpin()
	{
		float dt = ((SoundPlayer.currentTime-SoundPlayer.lastFrameTime)/1000f)*.4f; //Converts the animation speed to seconds and slows down the bezier curve speed

		float X = 125*(1-minusProgress)+160*minusProgress;
		float Y =  33*(1-minusProgress)+210*minusProgress;
		float textSize = minusProgress<=.5f? (minusProgress+1.5f)*15f : (2.5f-minusProgress)*15f;

		canvas.drawTextAligned("-1 SPIN", (int)X, (int)Y, (int)textSize, 0xFFFFFFFF,false,0,false,0,255,0xFF000000,2,false);
		minusProgress+=dt;
		if (minusProgress>=1)
		{
			showMinusOne = false;
			minusProgress=0;
		}
	}
	/**
	 * Repeats the slice lookup. Spin slices (0, 2, 7) add to counter 11 and end the bonus text;
	 * the rest add coins to counter 10 and set pendingCoins for the count-up.
	 */
	private void awardPrize()
	{
		
		int i=0;
		for(i=0;i<sliceEnds.length;i++)
		{
			if (wheelAngle<=sliceEnds[i])
				break;
		}
		if (i==sliceEnds.length)
			i=0;
		switch (i)
		{
		case 0: IGT_GameActivity.coinManager.addRemaining(11, 2);
				handActive = false;
				phase = 3;
				break;
		case 1: IGT_GameActivity.coinManager.addRemaining(10, 20);
				pendingCoins=20;
				break;
		case 2: IGT_GameActivity.coinManager.addRemaining(11, 3);
				handActive = false;
				phase = 3;
				break;
		case 3: IGT_GameActivity.coinManager.addRemaining(10, 50);
				pendingCoins=50;
				break;
		case 4: IGT_GameActivity.coinManager.addRemaining(10, 100);
				pendingCoins=100;
				break;
		case 5: IGT_GameActivity.coinManager.addRemaining(10, 40);
				pendingCoins=40;
				break;
		case 6: IGT_GameActivity.coinManager.addRemaining(10, 5);
				pendingCoins=5;
				break;
		case 7: IGT_GameActivity.coinManager.addRemaining(11, 1);
			handActive = false;
			phase = 3;
			break;
		case 8: IGT_GameActivity.coinManager.addRemaining(10, 25);
			pendingCoins=25;
			break;
		case 9: IGT_GameActivity.coinManager.addRemaining(10, 75);
			pendingCoins=75;
			break;
		case 10: IGT_GameActivity.coinManager.addRemaining(10, 15);
			pendingCoins=15;
			break;
		case 11: IGT_GameActivity.coinManager.addRemaining(10, 200);
			pendingCoins=200;
			break;
		case 12: IGT_GameActivity.coinManager.addRemaining(10, 10);
			pendingCoins=10;
			break;
		case 13: IGT_GameActivity.coinManager.addRemaining(10, 30);
			pendingCoins=30;
			break;
		
		}
		coinsAwarded = pendingCoins;
	}
	/**
	 * Each frame removes dt/50 coins from pendingCoins, because coinsAwarded cancels out, and the
	 * int cast truncates. At 16 ms, 50 - 0.32 gives 49, about one coin per frame.
	 */
	public void drawCoinCount()
	{
		float dt = SoundPlayer.currentTime-SoundPlayer.lastFrameTime;

		
		float factor = dt/(coinsAwarded/200f*10000f);
			//Count the awarded coins down until the real counter is shown
			if (pendingCoins>0)
			{
				pendingCoins = (int) (pendingCoins-coinsAwarded*factor);
			}
			int size = String.valueOf(IGT_GameActivity.coinManager.getRemaining(10)-pendingCoins).length();
			
			// The font shrinks by one point per digit past five: five digits give 15, seven give
			// 13.
			canvas.drawTextAligned(""+(IGT_GameActivity.coinManager.getRemaining(10)-pendingCoins), 291, 22, 15-(size-5), 0xFFFFFF00,false,1,false,0,255,0xFF000000,2,false);

		
	}
	/**
	 * Loads every bitmap the draw methods use; releaseImages recycles the same set.
	 */
	public void preloadImages()
	{
		canvas.loadBitmap(R.drawable.fortunewheel, 320, 320,true);

		canvas.loadBitmap(R.drawable.pointer2, 64, 128,true);
		canvas.loadBitmap(R.drawable.gaincoin_frame2_hd, 166, 64,true);
		canvas.loadBitmap(R.drawable.aero_hd, 128, 128,true);
		canvas.loadBitmap(R.drawable.number_hd, 64, 340,true);
		canvas.loadBitmap(R.drawable.nomoremoves_txt_hd, 200, 110,true);
		canvas.loadBitmap(R.drawable.tooslow_txt, 128, 64,true);		
		canvas.loadBitmap(R.drawable.hand_hd, 64, 128,true);
		// Loaded as an 8-by-1 sheet, matching the 0.125-wide frames in drawCoinBox.
		canvas.loadBitmapSized(R.drawable.coinbox, 8, 1, 64, 64, true);
	
		canvas.loadBitmap(R.drawable.glow_coin, 64, 64,true);
		
		canvas.loadBitmap(R.drawable.coin_bg, 110, 45,true);
		canvas.loadBitmap(R.drawable.coinbox_bg_hd, 86, 86,true);

		canvas.loadBitmap(R.drawable.coin_bg_flip, 110, 45,true);
}
	public void releaseImages()
	{
		canvas.recycleBitmap(R.drawable.fortunewheel);
		canvas.recycleBitmap(R.drawable.pointer2);		
		canvas.recycleBitmap(R.drawable.gaincoin_frame2_hd);
		canvas.recycleBitmap(R.drawable.aero_hd);
		canvas.recycleBitmap(R.drawable.number_hd);
			canvas.recycleBitmap(R.drawable.nomoremoves_txt_hd);
			canvas.recycleBitmap(R.drawable.tooslow_txt);
			canvas.recycleBitmap(R.drawable.hand_hd);
			canvas.recycleBitmap(R.drawable.coinbox);
			canvas.recycleBitmap(R.drawable.glow_coin);
			canvas.recycleBitmap(R.drawable.coin_bg);
			canvas.recycleBitmap(R.drawable.coinbox_bg_hd);
		
			canvas.recycleBitmap(R.drawable.coin_bg_flip);
	



}
	/**
	 * Each end is 360 minus a stored angle; slice 0 covers 0..15 and slice 13 covers 330..360.
	 */
	public void reset()
	{
		sliceEnds[0] = 360-345;
		sliceEnds[1] = 360-315;
sliceEnds[2] = 360-305;
sliceEnds[3] = 360-275;
sliceEnds[4] = 360-255;
sliceEnds[5] = 360-225;
sliceEnds[6] = 360-192;
sliceEnds[7] = 360-172;
sliceEnds[8] = 360-135;
sliceEnds[9] = 360-115;
sliceEnds[10] = 360-80;
sliceEnds[11] = 360-65;
sliceEnds[12] = 360-30;
sliceEnds[13] = 360;
	wheelAngle=0;
	angularVelocity = 0;
	glowAngle=0;
	released = false;
	clockwise = false;
	counterClockwise = false;
	tooSlow = false;
	showMinusOne = false;
	handActive = false;
	// Starts on the instructions footer with both timers at now, so the blink and the idle hand
	// begin fresh.
	phase = 3;
	handProgress = 0;
	flipTime=SoundPlayer.currentTime;
	coinPhase=0;
	bonusSpins = -1;
	dragLimit = 70;
	coinBoxState = 0;
	minusProgress = 0;
	coinBoxY=-30;
	rewardGiven = false;
	spinReady = false;
	lastSlice = 0f;
	handTimer=SoundPlayer.currentTime;
	lastFriction = 0;
	}
/**
 * Maps an x in 320-unit layout to pixels, rounding to nearest; on a 720-pixel screen 160 becomes
 * 360.
 */
public int scaleX(float value)
{
	return (int)(value/320f*IGT_GameActivity.screenWidth+0.5f);
}
/**
 * Maps a y in 480-unit layout to pixels, rounding to nearest.
 */
public int scaleY(float value)
{
	return (int)(value/480f*IGT_GameActivity.screenHeight+0.5f);
}
/**
 * Must run before any draw, load or recycle call, since they all use the static canvas.
 */
public static void initCanvas() {
	
	canvas = SoundPlayer.getDrawCanvas();
}



}
