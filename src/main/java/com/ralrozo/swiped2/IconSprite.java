package com.ralrozo.swiped2;

/**
 * An image id with its position and size on the 320x480 layout.
 */
public class IconSprite {
	int resId;
	int x;
	int y;
	int width;
	int height;
}
