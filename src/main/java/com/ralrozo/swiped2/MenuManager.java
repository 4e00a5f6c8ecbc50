/*
 * Runs a slide-out settings menu drawn every frame. A settings button flips the static open and
 * closing flags. drawMenu then slides a header strip by elapsed frame time and, once the strip is
 * fully out, grows each item's strip; while closing, it shrinks the items first and retracts the
 * header afterwards. loadMenu must run first: it fills the header and five MenuItem entries with
 * fixed values, reads each toggle from IGT_GameActivity.menuPrefs, creates the buttons and calls
 * initItems, which calls reset. Item clicks save settings through IGT_GameActivity.menuEditor,
 * keyed by a prefix plus the item index, and update the static menuItems array that the static
 * accessors read.
 */
package com.ralrozo.swiped2;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.WindowManager;

public class MenuManager {
	static int itemCount;
	public static MenuItem[] menuItems;
	public static Renderer drawer;
	static int itemLeft;
	static int itemTop;

	int subButtonBgId;
	int dropOffsetX;
	int dropOffsetY;
	float startX;
	float endX;

	float[] itemTargetOffsetY;
	/**
	 * Reads the in-memory flag, which loadMenu set from preferences or a setter changed later.
	 */
	public static boolean isSoundEnabled(){
		return menuItems[MenuItem.soundButtonId].enabled;
	}
	public static boolean isMusicEnabled(){
		return menuItems[MenuItem.musicButtonId].enabled;
	}
	/**
	 * Commits the preference first, then updates the in-memory item so both agree.
	 */
	public static void setSoundEnabled(boolean state){
		IGT_GameActivity.menuEditor.putBoolean("SETTING_BOOLEAN_BTN_VALUE"+MenuItem.soundButtonId, state);
		IGT_GameActivity.menuEditor.commit();
		menuItems[MenuItem.soundButtonId].enabled = state;
	}
	public static void setMusicEnabled(boolean state){
		IGT_GameActivity.menuEditor.putBoolean("SETTING_BOOLEAN_BTN_VALUE"+MenuItem.musicButtonId, state);
		IGT_GameActivity.menuEditor.commit();
		menuItems[MenuItem.musicButtonId].enabled = state;
	}
	
	ChallengeIcon settingsButton;
	boolean animating;
//	Menu open/close flags
	static boolean open;
	/**
	 * The settings button listener leaves at most one of open and closing true after each click.
	 */
	static boolean closing;
	/**
	 * Becomes true once the header strip has slid fully out; item strips only grow while it is
	 * true.
	 */
	boolean opened;
	static ChallengeIcon[] itemButtons;
	float slideDistance;
	float slidePos;
	float menuOffset;
	/**
	 * Design-to-pixel x with rounding; on a 640-wide screen 10 becomes 20.
	 */
	public int toScreenX(float x){
		return (int)(x*IGT_GameActivity.screenWidth/320+0.5f);
	}
	public void drawMenu(Canvas canvas) {

		// 0.8 units per elapsed ms; a 16 ms frame gives 12.8, and the header takes about 217 ms to
		// go from 1 to 175.
		float animationDelta = (SoundPlayer.currentTime - SoundPlayer.lastFrameTime)/100.0f*80.0f;
		if(open){
			if(slidePos + animationDelta > endX){
				slidePos = endX;
				// menuOffset falls from 80 + 174 = 254 at slidePos 1 to slideDistance, 80, at
				// endX.
				menuOffset = slideDistance;
				opened = true;
			} else {
				slidePos += animationDelta;
				menuOffset = slideDistance + (endX-slidePos);
			}
		} else if(closing && animating==false){
			if(slidePos - animationDelta < 1){
				slidePos = 1;
			} else {
				slidePos -= animationDelta;
			}
			menuOffset = slideDistance + (endX-slidePos);
			opened = false;
		}
		
		if(opened && open){
			for(int i=0; i<menuItems.length; i++){
					// The strip's current share of its full length; for example, offset 64 of 128
					// with fillHeight 1 gives 0.5, and fillOffset is also 0.5.
					float dropOffset2 = menuItems[i].fillHeight*itemOffsets[i]/menuItems[i].shadowSize;
					float fillOffset = menuItems[i].textOffsetX+menuItems[i].fillHeight-dropOffset2;
					// Strips at 1 count as collapsed and are not drawn.
					if(itemOffsets[i]>1)
					drawer.drawBitmapUvBlend(menuItems[i].backgroundId,
							menuItems[i].textWidth, menuItems[i].hitX,
							itemOffsets[i], 
							menuItems[i].shadowAlpha, 
							fillOffset,
							menuItems[i].textOffsetY, 
							dropOffset2, 
							menuItems[i].fillOffset, true);
				// Each frame adds toScreenX(animationDelta/2); on a 320-wide screen a 16 ms frame
				// adds 6 pixels, and the total is capped at shadowSize.
				if (itemOffsets[i]+toScreenX(animationDelta/2) > menuItems[i].shadowSize){
					itemOffsets[i] = menuItems[i].shadowSize;
				} else {
					itemOffsets[i] += toScreenX(animationDelta/2);
				}
			}

			// Marks the items as expanded, so a later close shrinks them before the header moves.
			animating = true;
		} else if(closing){
			for(int i=0; i<menuItems.length; i++){
				float dropOffset2 = menuItems[i].fillHeight*itemOffsets[i]/menuItems[i].shadowSize;
				float fillOffset = menuItems[i].textOffsetX+menuItems[i].fillHeight-dropOffset2;
				if(itemOffsets[i]>1)
				drawer.drawBitmapUvBlend(menuItems[i].backgroundId,
						menuItems[i].textWidth, menuItems[i].hitX,
						itemOffsets[i], 
						menuItems[i].shadowAlpha, 
						fillOffset,
						menuItems[i].textOffsetY, 
						dropOffset2, 
						menuItems[i].fillOffset, true);
				if (itemOffsets[i]-toScreenX(animationDelta/2) < 1){
					itemOffsets[i] = 1;
					// Lets the header start retracting on the next frame.
					animating = false;
				} else {
					itemOffsets[i] -= toScreenX(animationDelta/2);
				}
			}
		}
		// Scales the header's last argument with slide progress; at slidePos 87.5 of 175 it is
		// 0.5.
		float headerScale = (slidePos*headerShadow.height)/endX;
		if(slidePos>1)
		drawer.drawBitmapUvBlend(subButtonBgId, dropOffsetX, menuOffset, 
				startX, slidePos, 
				headerShadow.x, headerShadow.y, 
				headerShadow.width, headerScale, true);
		if(opened && open){
			for(int i=0; i<itemButtons.length; i++){
				itemButtons[i].draw(canvas);
				// The glow overlay is drawn only on toggle items that are switched off.
				if(menuItems[i].actionType==0&&menuItems[i].enabled==false)
				drawer.drawBitmapUvBlend(MenuItem.selectedIndex,
						menuItems[i].posX, menuItems[i].posY,
						itemLeft, itemTop,
						MenuItem.glowX, MenuItem.glowY,
						MenuItem.glowWidth,MenuItem.glowHeight, true);
			}
		}
		// Drawn last, so the settings button sits above the strips.
		settingsButton.draw(canvas);
		
		
		
	}
	IconSprite headerIcon = new IconSprite();
	TransformSprite headerTint = new TransformSprite();
	TransformSprite headerShadow = new TransformSprite();
	public void initItems(Context context){
		
		// Sized by itemCount, which loadMenu sets to 5 before this runs.
		itemTargetOffsetY = new float[itemCount];
		itemOffsets = new float[itemCount];
		for(int i = 0; i < itemTargetOffsetY.length; i++){
			itemTargetOffsetY[i] = menuItems[i].posX+itemLeft-toScreenX(10);
		}
		reset();
	}
	float[] itemOffsets;
	/**
	 * Collapses everything: the header is back at 1, every item strip is at 1, and slideDistance
	 * and menuOffset are set to dropOffsetY.
	 */
	public void reset(){
		slidePos = 1;
		menuOffset = slideDistance = dropOffsetY;
		opened = false;
		for(int i = 0; i < itemTargetOffsetY.length; i++){
			itemOffsets[i] = 1;
		}
		open = false;
		closing = false;
	}
	public void handleTouch(int x, int y, int action, Canvas canvas){
		// Only a press (action 4) reaches the settings button, and it reaches it as a release (3).
		if(action==4)
		settingsButton.onTouch(x, y, 3, canvas);
		// Item buttons receive touches only once the header is fully out.
		if(opened)
		for(int i=0; i<itemButtons.length; i++){
			itemButtons[i].onTouch(x, y, action, canvas);
		}
	}
	/**
	 * A type 0 item flips its flag and commits it; for the notification index it also cancels or
	 * schedules the reminder. A type 1 item shows a choice dialog, and any other type does
	 * nothing.
	 */
	public void onItemClicked(int index, Context context) {
		switch (menuItems[index].getActionType()) {
			case 0:
				if(menuItems[index].isEnabled()==true){
					IGT_GameActivity.menuEditor.putBoolean("SETTING_BOOLEAN_BTN_VALUE"+index, false);
					IGT_GameActivity.menuEditor.commit();
					menuItems[index].setEnabled(false);
					if(index==MenuItem.notificationButtonId)
					AndroidNotification.cancelReminder(ActivityHolder.getActivity());
				} else {
					IGT_GameActivity.menuEditor.putBoolean("SETTING_BOOLEAN_BTN_VALUE"+index, true);
					IGT_GameActivity.menuEditor.commit();
					menuItems[index].setEnabled(true);
					if(index==MenuItem.notificationButtonId)
					AndroidNotification.scheduleReminder();
				}
				break;
			case 1:
				Dialog popupDialog = createChoiceDialog(menuItems[index].choices, context, index);
				popupDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				if(popupDialog!=null)	
	    		popupDialog.show();
				break;
		}
    		
	}
	/**
	 * The dialog preselects the stored choice and saves each tap at once; the OK button has an
	 * empty handler.
	 */
	public static Dialog createChoiceDialog(String[] entries, Context context, int index){
    	return new AlertDialog
    			.Builder(context).setTitle(menuItems[index].title)
                .setPositiveButton("OK",new DialogInterface.OnClickListener(){
                		@Override
                		public void onClick(DialogInterface didinterface, int which)
                        {
                		}
                })
                .setSingleChoiceItems(entries, menuItems[index].choice ,new DialogInterface.OnClickListener()
                {
                        @Override
                        public void onClick(DialogInterface arg0, int arg1) {
                                menuItems[index].choice = arg1;
                        		IGT_GameActivity.menuEditor.putInt("SETTING_CHECK_BTN_VALUE"+index, arg1);
                        		IGT_GameActivity.menuEditor.commit();
                        }})
                .create();
	}
	/**
	 * Commits the preference, then updates the in-memory item.
	 */
	public static void setSettingEnabled(int btn_index, boolean isChecked) {
		IGT_GameActivity.menuEditor.putBoolean("SETTING_BOOLEAN_BTN_VALUE"+btn_index, isChecked);
		IGT_GameActivity.menuEditor.commit();
		menuItems[btn_index].setEnabled(isChecked);
	}
	public static boolean isSettingEnabled(int btn_index) {
		return menuItems[btn_index].isEnabled();
	}
	/**
	 * Coordinates set here are in the 320-wide design space. Item rows sit 35 apart at y = 80,
	 * 115, 150, 185 and 220, with item 4 on top.
	 */
	public void loadMenu(Context context){
		drawer = SoundPlayer.getDrawCanvas();
		itemCount = 5;
		headerIcon.resId = R.drawable.settings_btn;
		headerIcon.x = 0;
		headerIcon.y = 255;
		headerIcon.width = 64;
		headerIcon.height = 50;
		headerTint.x = 0.0f;
		headerTint.y = 0.0f;
		headerTint.width = 1.0f;
		headerTint.height = 1.0f;
		subButtonBgId = R.drawable.subbtn_hd;
		dropOffsetX = 10;
		dropOffsetY = 80;
		startX = 45.0f;
		endX = 175.0f;
		headerShadow.x = 0.0f;
		headerShadow.y = 0.0f;
		headerShadow.width = 0.5f;
		headerShadow.height = 1.0f;
		itemLeft = 45;
		itemTop = 35;
		// A drawable id is stored as the shared glow image.
		MenuItem.setSelectedIndex(R.drawable.subbtn_hd);
		MenuItem.setGlowX(0.5f);
		MenuItem.setGlowY(0.4f);
		MenuItem.setGlowWidth(1.0f);
		MenuItem.setGlowHeight(0.6f);
		menuItems = new MenuItem[itemCount];

		for(int i=0;i<menuItems.length;i++){
			menuItems[i] = new MenuItem();
		}
		
		menuItems[0].setIconId(1);
		menuItems[0].setSortOrder(R.drawable.subbtn_hd);
		menuItems[0].setPosX(10);
		menuItems[0].setPosY(115);
		menuItems[0].setWidth(0);
		menuItems[0].setHeight(.2f);
		menuItems[0].setRadius(.5f);
		menuItems[0].setScale(.4f);
		menuItems[0].setBackgroundId(R.drawable.subbtntext_hd);
		menuItems[0].textWidth = 35;
		menuItems[0].hitX = 120;
		menuItems[0].setShadowSize(128);
		menuItems[0].setShadowAlpha(25);
		menuItems[0].setTextOffsetX(0);
		// textOffsetY and fillOffset step by 0.142 per row: item 4 has 0 to 0.142, item 0 has
		// 0.142 to 0.284, and so on up to item 3 at 0.568 to 0.71.
		menuItems[0].setTextOffsetY(0.142f);
		menuItems[0].setFillHeight(1f);
		menuItems[0].setFillOffset(0.284f);
		menuItems[0].setActionType(0);
		if(menuItems[0].getActionType()==0){
			// A missing preference reads as true, so every toggle starts enabled on first run.
			boolean setting = IGT_GameActivity.menuPrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE"+MenuItem.defaultButtonId, true);
			menuItems[0].setEnabled(setting);
		}
		
//		vibrate button
		menuItems[1].setIconId(2);
		menuItems[1].setSortOrder(R.drawable.subbtn_hd);
		menuItems[1].setPosX(10);
		menuItems[1].setPosY(150);
		menuItems[1].setWidth(0);
		menuItems[1].setHeight(.4f);
		menuItems[1].setRadius(.5f);
		menuItems[1].setScale(.6f);
		menuItems[1].setBackgroundId(R.drawable.subbtntext_hd);
		menuItems[1].textWidth = 35;
		menuItems[1].hitX = 155;
		menuItems[1].setShadowSize(128);
		menuItems[1].setShadowAlpha(25);
		menuItems[1].setTextOffsetX(0);
		menuItems[1].setTextOffsetY(0.284f);
		menuItems[1].setFillHeight(1f);
		menuItems[1].setFillOffset(0.426f);
		menuItems[1].setActionType(0);

		if(menuItems[1].getActionType()==0){
			boolean setting = IGT_GameActivity.menuPrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE"+MenuItem.vibrateButtonId, true);
			menuItems[1].setEnabled(setting);
		}

//		music button
		menuItems[2].setIconId(3);
		menuItems[2].setSortOrder(R.drawable.subbtn_hd);
		menuItems[2].setPosX(10);
		menuItems[2].setPosY(185);
		menuItems[2].setWidth(0);
		menuItems[2].setHeight(.6f);
		menuItems[2].setRadius(.5f);
		menuItems[2].setScale(.8f);
		menuItems[2].setBackgroundId(R.drawable.subbtntext_hd);
		menuItems[2].textWidth = 35;
		menuItems[2].hitX = 190;
		menuItems[2].setShadowSize(128);
		menuItems[2].setShadowAlpha(25);
		menuItems[2].setTextOffsetX(0);
		menuItems[2].setTextOffsetY(0.426f);
		menuItems[2].setFillHeight(1f);
		menuItems[2].setFillOffset(0.568f);
		menuItems[2].setActionType(0);
		if(menuItems[2].getActionType()==0){
			boolean setting = IGT_GameActivity.menuPrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE"+MenuItem.musicButtonId, true);
			menuItems[2].setEnabled(setting);
		}

		menuItems[3].setIconId(3);
		menuItems[3].setSortOrder(R.drawable.subbtn_hd);
		menuItems[3].setPosX(10);
		menuItems[3].setPosY(220);
		menuItems[3].setWidth(0);
		menuItems[3].setHeight(.8f);
		menuItems[3].setRadius(.5f);
		menuItems[3].setScale(1f);
		menuItems[3].setBackgroundId(R.drawable.subbtntext_hd);
		menuItems[3].textWidth = 35;
		menuItems[3].hitX = 225;
		menuItems[3].setShadowSize(128);
		menuItems[3].setShadowAlpha(25);
		menuItems[3].setTextOffsetX(0);
		menuItems[3].setTextOffsetY(0.568f);
		menuItems[3].setFillHeight(1f);
		menuItems[3].setFillOffset(0.71f);
		menuItems[3].setActionType(0);
		if(menuItems[3].getActionType()==0){
			boolean setting = IGT_GameActivity.menuPrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE"+MenuItem.soundButtonId, true);
			menuItems[3].setEnabled(setting);
		}

		menuItems[4].setIconId(4);
		menuItems[4].setSortOrder(R.drawable.subbtn_hd);
		menuItems[4].setPosX(10);
		menuItems[4].setPosY(80);
		menuItems[4].setWidth(0);
		menuItems[4].setHeight(.0f);
		menuItems[4].setRadius(.5f);
		menuItems[4].setScale(.2f);
		menuItems[4].setBackgroundId(R.drawable.subbtntext_hd);
		menuItems[4].textWidth = 35;
		menuItems[4].hitX = 85;
		menuItems[4].setShadowSize(128);
		menuItems[4].setShadowAlpha(25);
		menuItems[4].setTextOffsetX(0);
		menuItems[4].setTextOffsetY(0);
		menuItems[4].setFillHeight(1f);
		menuItems[4].setFillOffset(0.142f);
		menuItems[4].setActionType(0);
		if(menuItems[4].getActionType()==0){
			boolean setting = IGT_GameActivity.menuPrefs.getBoolean("SETTING_BOOLEAN_BTN_VALUE"+MenuItem.notificationButtonId, true);
			menuItems[4].setEnabled(setting);
		}
		// Buttons are created before initItems, which reads menuItems and then resets the slide
		// state.
		createButtons(context, menuItems);
		initItems(context);
	}
	public void createButtons(Context context, MenuItem[] items){
		settingsButton = new ChallengeIcon(context,headerIcon.resId,0);
		settingsButton.setLayout(headerIcon.x, headerIcon.y, headerIcon.width, headerIcon.height, headerTint.x, headerTint.y, headerTint.width, headerTint.height);
		settingsButton.setEnabled(true);
		settingsButton.clickable=true;
		settingsButton.setListener(new ChallengeIcon.ButtonListener() {
			
			@Override
			public void onButtonClick(ChallengeIcon button) {
				// Pressing the settings button also sets the about screen's closing flag.
				AboutScreen.opening=false;
				AboutScreen.closing=true;
				
				if(isSoundEnabled()){
			    	SoundPlayer.playSound(12);
				}
				// Closed opens; a click while closing reopens; a click while open starts closing.
				if(open==false && closing==false){
					open = true;
				}else {
					if(closing){
						open = true;
						closing = false;
					} else if(closing==false){
						closing = true;
						open = false;
					}
				}
			}
		});
		itemButtons = new ChallengeIcon[items.length];
		
		for (int i = 0; i < itemButtons.length; i++){
			// Each button carries its item index, which the click listener passes to
			// onItemClicked.
			itemButtons[i] = new ChallengeIcon(context,items[i].getSortOrder(), 5, i);
			itemButtons[i].setLayout(items[i].getPosX(), items[i].getPosY(), itemLeft, itemTop, items[i].getWidth(), items[i].getHeight(), items[i].getRadius(), items[i].getScale());
			itemButtons[i].setEnabled(true);
			itemButtons[i].clickable=true;
			itemButtons[i].setListener(new ChallengeIcon.ButtonListener() {

				
				@Override
				public void onButtonClick(ChallengeIcon button) {
					if(isSoundEnabled()){
				    	SoundPlayer.playSound(12);
					}
					onItemClicked(button.index,button.context);
				}
			});
			
		}
	}
	public void loadIcons(){
		// Loads the header strip, the settings icon and each item's strip image through the shared
		// renderer; recycleIcons frees the same ids.
		drawer.loadBitmap(subButtonBgId, 90, 175, true);
		drawer.loadBitmap(	headerIcon.resId,
								64, 50, true);	
		for(int i = 0; i < menuItems.length; i++){
			drawer.loadBitmap(menuItems[i].backgroundId, 128, 175, true);
		}
	}
	public void recycleIcons(){
		drawer.recycleBitmap(subButtonBgId);
		drawer.recycleBitmap(headerIcon.resId);
		for(int i = 0; i < menuItems.length; i++){
			drawer.recycleBitmap(menuItems[i].backgroundId);
		}
	}
}
