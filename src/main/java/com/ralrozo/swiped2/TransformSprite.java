package com.ralrozo.swiped2;

/**
 * A rectangle; for texture regions the values are fractions 0..1 of the image.
 */
public class TransformSprite {
	float x;
	float y;
	float width;
	float height;
}
