/*
 * Holds one entry of a slide-out settings menu: its button layout, the values MenuManager passes
 * to its renderer to draw the entry's sliding strip, its action type, and its on/off or chosen
 * state. The static ids are indexes into MenuManager.menuItems. The static glow fields and
 * selectedIndex form one set shared by every entry, used to draw an overlay on disabled toggle
 * entries.
 */
package com.ralrozo.swiped2;

public class MenuItem {
	public static int notificationButtonId = 4;
	public static int soundButtonId = 3;
	public static int musicButtonId = 2;
	public static int vibrateButtonId = 1;
	public static int defaultButtonId = 0;
	/**
	 * MenuManager stores a drawable resource id here, not an index, and uses it as the overlay
	 * image.
	 */
	static int selectedIndex;
	static float glowX;
	static float glowY;
	static float glowWidth;
	static float glowHeight;
	int iconId;
	/**
	 * MenuManager stores a drawable resource id here and uses it as the item button's image.
	 */
	int sortOrder;
	float posX;
	float posY;
	String title;
	float fillHeight;
	float fillOffset;
	float height;
	float width;
	float radius;
	float scale;
	/**
	 * Index into choices for action type 1; it is saved under "SETTING_CHECK_BTN_VALUE" plus the
	 * item index.
	 */
	public int choice;
	String[] choices;
	float textOffsetX;
	float textOffsetY;
	public void setIconId(int iconId){
		this.iconId = iconId;
	}
	public int getSortOrder() {
		return sortOrder;
	}
	public void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}
	public void setBackgroundId(int backgroundId) {
		this.backgroundId = backgroundId;
	}
	int backgroundId;
	int textWidth;
	int hitX;
	/**
	 * Full slide length of the entry's strip; MenuManager grows its offset from 1 up to this
	 * value.
	 */
	int shadowSize;
	int shadowAlpha;
	public void setShadowSize(int s){
		shadowSize = s;
	}
	public void setShadowAlpha(int a){
		this.shadowAlpha = a;
	}
	/**
	 * 0 flips enabled; 1 opens a single-choice dialog over choices.
	 */
	int actionType;
	public int getActionType() {
		return actionType;
	}
	public void setActionType(int actionType) {
		this.actionType = actionType;
	}
	boolean enabled;
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public float getPosX() {
		return posX;
	}
	public void setPosX(float posX) {
		this.posX = posX;
	}
	public float getPosY() {
		return posY;
	}
	public void setPosY(float posY) {
		this.posY = posY;
	}
	public static void setSelectedIndex(int selectedIndex) {
		MenuItem.selectedIndex = selectedIndex;
	}
	public static void setGlowX(float glowX) {
		MenuItem.glowX = glowX;
	}
	public static void setGlowY(float glowY) {
		MenuItem.glowY = glowY;
	}
	public static void setGlowWidth(float glowWidth) {
		MenuItem.glowWidth = glowWidth;
	}
	public static void setGlowHeight(float glowHeight) {
		MenuItem.glowHeight = glowHeight;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getRadius() {
		return radius;
	}
	public void setRadius(float radius) {
		this.radius = radius;
	}
	public float getScale() {
		return scale;
	}
	public void setScale(float scale) {
		this.scale = scale;
	}
	public void setTextOffsetX(float textOffsetX) {
		this.textOffsetX = textOffsetX;
	}
	public void setTextOffsetY(float textOffsetY) {
		this.textOffsetY = textOffsetY;
	}
	public void setFillHeight(float fillHeight) {
		this.fillHeight = fillHeight;
	}
	public void setFillOffset(float fillOffset) {
		this.fillOffset = fillOffset;
	}
}
