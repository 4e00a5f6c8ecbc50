/*
 * Plain data holder for one About panel button's icon layout and the text strip that render
 * animates for it.
 */
package com.ralrozo.swiped2;

public class ButtonSpec {

	int x;
	int y;
	int kind;
	int backgroundId;
	int textImageId;
	float baseY;
	float textX;
	float textOffsetY;
	float textTop;
	float buttonHeight;
	float texLeft;
	float texTop;
	float texRight;
	float texBottom;
	float textTexLeft;
	float textTexTop;
	float textTexRight;

}
